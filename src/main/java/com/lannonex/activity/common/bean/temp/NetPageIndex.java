/*
 * Tracks paging for a post list that grows at both ends: a refresh puts a batch at the front, and
 * a load-more appends one at the back. Each end keeps its own page and offset pair, and setRefresh
 * picks which pair becomes the current page and index. A caller first chooses the direction with
 * setRefresh and fetches. It then passes the batch and the buffered ad posts to mergePosts, which
 * places ads by position inside the batch, reports their exposure and adds the batch to the shared
 * list. The state is parcelled as six ints, then two booleans.
 */
package com.lannonex.activity.common.bean.temp;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannonex.activity.MopApplication;
import com.lannonex.activity.common.bean.Ads;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.module.ads.presenter.AdDisplayHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.gaoxin.easttv.framework.log.AppLogger;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

public class NetPageIndex implements Parcelable {

    private int page = 0; // 当前页码
    private int index = 0; //当前下标

    private int indexRefresh = 0; //刷新时的下标
    private int indexLoadmore = 0; //加载更多时的下标

    /**
     * setRefresh moves pageRefresh down by one and pageLoadmore up by one per call on its side.
     */
    private int pageRefresh = 0; //刷新后的最新页码
    private int pageLoadmore = 0; //刷新后的最早页码

    private boolean isFirstRefresh = true;
    private boolean isRefresh = true;

    /**
     * Restores the saved state as is; unlike the no-argument constructor, it does not reset.
     */
    public NetPageIndex(Parcel in) {
        page = in.readInt();
        index = in.readInt();
        indexRefresh = in.readInt();
        indexLoadmore = in.readInt();
        pageRefresh = in.readInt();
        pageLoadmore = in.readInt();
        isFirstRefresh = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isRefresh = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
    }

    public static final Creator<NetPageIndex> CREATOR = new Creator<NetPageIndex>() {
        @Override
        public NetPageIndex createFromParcel(Parcel in) {
            return new NetPageIndex(in);
        }

        @Override
        public NetPageIndex[] newArray(int size) {
            return new NetPageIndex[size];
        }
    };

    public NetPageIndex() {
        resetIndex();
    }

    public int getPage() {
        return page;
    }


    /**
     * Returns indexRefresh, the front offset, not the index field.
     */
    public int getIndex() {
        return indexRefresh;
    }

    public void setIndexRefresh(int indexRefresh) {
        this.indexRefresh = indexRefresh;
    }


    public int getIndexLoadmore() {
        return indexLoadmore;
    }

    public void setIndexLoadmore(int indexLoadmore) {
        this.indexLoadmore = indexLoadmore;
    }

    public int getPageRefresh() {
        return pageRefresh;
    }

    public void setPageRefresh(int pageRefresh) {
        this.pageRefresh = pageRefresh;
    }


    public int getPageLoadmore() {
        return pageLoadmore;
    }

    public void setPageLoadmore(int pageLoadmore) {
        this.pageLoadmore = pageLoadmore;
    }

    public boolean isFirstRefresh() {
        return isFirstRefresh;
    }

    public void setFirstRefresh(boolean firstRefresh) {
        isFirstRefresh = firstRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    /**
     * While isFirstRefresh is true the pages stay put; once a caller clears it, each call steps
     * one side. From a reset state with isFirstRefresh cleared, setRefresh(true) gives page -1,
     * another gives -2, and setRefresh(false) then gives page 1.
     */
    public void setRefresh(boolean refresh) {
        isRefresh = refresh;

        if (!isFirstRefresh) {
            if (isRefresh) {
                page = --pageRefresh;
                index = indexRefresh;
            } else {
                page = ++pageLoadmore;
                index = indexLoadmore;
            }
        }
    }

    /**
     * An empty batch returns at once with no counter changes.
     */
    public void addPosts(CopyOnWriteArrayList<Post> listAll, List list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // The first load, like a load-more, appends and advances the back offset: 10 posts from 0
        // give indexLoadmore and index 10.
        if (isFirstRefresh) {
            indexLoadmore = indexLoadmore + list.size();
            index = indexLoadmore;
            pageLoadmore = CollectionUtils.isEmpty(list) ? --pageLoadmore : pageLoadmore;

            if (!CollectionUtils.isEmpty(list)) {
                listAll.addAll(list);
            }
        } else {
            if (isRefresh) {
                // A refresh prepends, so the front offset goes negative: 5 posts from 0 give
                // indexRefresh -5 and go to position 0 of listAll.
                indexRefresh = indexRefresh - list.size();
                index = indexRefresh;
                pageRefresh = CollectionUtils.isEmpty(list) ? ++pageRefresh : pageRefresh;

                if (!CollectionUtils.isEmpty(list)) {
                    listAll.addAll(0, list);
                }
            } else {
                // Load-more after the first load: 10 more posts take indexLoadmore from 10 to 20.
                indexLoadmore = indexLoadmore + list.size();
                index = indexLoadmore;
                pageLoadmore = CollectionUtils.isEmpty(list) ? --pageLoadmore : pageLoadmore;

                if (!CollectionUtils.isEmpty(list)) {
                    listAll.addAll(list);
                }
            }
        }
    }

    public void mergePosts(CopyOnWriteArrayList<Post> listAll, LinkedList<Post> list, LinkedList<Post> listBuffer) {
        // Ads go in before addPosts runs, so they count toward the batch size added to the
        // offsets.
        insertAds(list, listBuffer);
        addPosts(listAll, list);
    }

    /**
     * Treats each buffered ad's postId as a slot within the incoming batch, from 0 up to the batch
     * size; ads whose id falls outside that range are left out.
     */
    private void insertAds(List<Post> list, List<Post> listBuffer) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        if (CollectionUtils.isEmpty(listBuffer)) {
            return;
        }

        Collections.sort(listBuffer, new Comparator<Post>() {
            @Override
            public int compare(Post lhs, Post rhs) {
                return lhs.getAds().getPostId() - rhs.getAds().getPostId();
            }
        });
        List postIdList = new ArrayList();
        List indexList = new ArrayList();

        AppLogger.log("insert:" + listBuffer);

        for (Post post : listBuffer) {
            postIdList.add(post.getAds().getPostId());
        }

        // The bound is inclusive, so an ad can land after the last post; list is not changed
        // inside this loop.
        for (int i = 0; i <= list.size(); i++) {
            if (postIdList.contains(i)) {
                indexList.add(i);
            }
        }


        AppLogger.log("insert:" + indexList);

        // j counts the ads already inserted, shifting later positions
        int j = 0;
        for (Object obj : indexList) {
            Integer index = (Integer) obj;
            Post post = findPostAt(index, listBuffer);
            if (post != null) {
                // With ad ids 2 and 5 in a batch of 8, the first lands at 2 and the second at 5 +
                // 1 = 6, just before the post originally at position 5.
                list.add(index + j, post);
                exposeAd(post);
                j++;
            }
        }
    }

    private Post findPostAt(int index, List<Post> postList) {
        Post post = null;
        for (Post item : postList) {
            // With no break, the last buffered ad with that id wins; null means no match, and the
            // caller skips it.
            if (item.getAds().getPostId() == index) {
                post = item;
            }
        }
        return post;
    }

    private void exposeAd(Post post) { // 曝光广告
        if (CollectionUtils.isEmpty(post))
            return;
        final Ads ads = post.getAds();
        if (CollectionUtils.isEmpty(ads))
            return;
        // Setting exposed before reporting keeps later merges of the same Ads object from
        // reporting it again; invalid ads are still inserted but not reported.
        if (ads.isValid() && !ads.isExposed()) {
            ads.setExposed(true);
            AdDisplayHelper.reportShow(MopApplication.getAppContext(), post);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeInt(page);
        dest.writeInt(index);
        dest.writeInt(indexRefresh);
        dest.writeInt(indexLoadmore);
        dest.writeInt(pageRefresh);
        dest.writeInt(pageLoadmore);
        dest.writeValue(isFirstRefresh);
        dest.writeValue(isRefresh);
    }



    /**
     * Also sets isFirstRefresh back to true, so setRefresh will not move pages until a caller
     * clears it again.
     */
    public void resetIndex(){
        page = 0;
        index = 0;
        indexRefresh = 0;
        indexLoadmore = 0;

        pageRefresh = 0;
        pageLoadmore = 0;

        isFirstRefresh = true;
        isRefresh = true;
    }

    @Override
    public String toString() {
        return "NetPageIndex{" + "\n" +
                "page=" + page + ", " + "\n" +
                "index=" + index + ", " + "\n" +
                "indexRefresh=" + indexRefresh + "," + "\n" +
                "indexLoadmore=" + indexLoadmore + ", " + "\n" +
                "pageRefresh=" + pageRefresh + ", " + "\n" +
                "pageLoadmore=" + pageLoadmore + ", " + "\n" +
                "isFirstRefresh=" + isFirstRefresh + ", " + "\n" +
                "isRefresh=" + isRefresh +
                '}';
    }
}
