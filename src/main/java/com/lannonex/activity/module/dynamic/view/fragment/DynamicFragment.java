/*
 * Shows a feed of posts mixed with ads in a RecyclerView under a pull-to-refresh layout.
 * DynamicPresenter loads pages and calls back onDataLoaded, which either puts fresh posts at the
 * top or appends a page at the bottom. Two cursors drive paging: topCursor for pull-down loads,
 * which goes down, and pageIndex for load-more, which goes up. The posts list is shared with the
 * adapter, so each change is followed by notifyDataSetChanged. Other public methods change single
 * posts by position or id and update the matching item view only if it is on screen.
 */
package com.lannonex.activity.module.dynamic.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseFragment;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Ads;
import com.lannonex.activity.common.bean.AdsLocationPoint;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.dialog.ShareDialog;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.module.ads.presenter.AdDisplayHelper;
import com.lannonex.activity.module.dynamic.presenter.DynamicPresenter;
import com.lannonex.activity.module.dynamic.statistics.DynamicStatistics;
import com.lannonex.activity.module.dynamic.view.adapter.DynamicListAdapter;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.NetworkUtils;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.widget.CommentLoadMoreView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyralin.uicore.likeanimation.LikeButtonView;
import com.lannonex.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.log.AppLogger;
import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

@PresenterBinding(presenter = DynamicPresenter.class)
public class DynamicFragment extends BaseFragment<DynamicPresenter> {

  private LinearLayoutManager layoutManager;
  // 是否为自动触发的刷新
  private boolean pendingRefresh;
  private ImageView previewImage;
  /**
   * The same list instance is handed to the adapter, so adding here changes what the adapter shows
   * once notified.
   */
  private List<Post> posts = new ArrayList<>();
  private RecyclerView recyclerView;
  private SmartRefreshLayout refreshLayout;
  private TextView promView;
  private FrameLayout emptyLayout;
  // 记录下拉页数
  private int topCursor = -1;
  // 上拉页数
  private int pageIndex = 1;
  // 内容为空提示
  private TextView contentView;
  // 判断是否是第一页数据
  private boolean isFirstPage = true;
  private DynamicListAdapter adapter;

  @Override protected View createContentView(ViewGroup container, Bundle savedDate) {
    return View.inflate(activity, R.layout.mop_fragment_dynamic, null);
  }

  @Override protected void bindViews(View view) {
    View statusBar = findView(view, R.id.statusBar);
    emptyLayout = (FrameLayout) findView(view, R.id.fl_empty);
    contentView = (TextView) findView(view, R.id.tv_content);
    promView = (TextView) findView(view, R.id.tv_prom);
    previewImage = (ImageView) findView(view, R.id.iv_preview_image);
    refreshLayout = (SmartRefreshLayout) findView(view, R.id.srl_dynamic);
    recyclerView = (RecyclerView) findView(view, R.id.rlv_dynamic);

    // Pull-up loading on the refresh layout is off because paging at the bottom is done by the
    // adapter's own load-more.
    refreshLayout.setEnableRefresh(true);
    refreshLayout.setEnableLoadMore(false);
    refreshLayout.setEnableAutoLoadMore(false);

    // 设置状态栏占位高度
    int height = BarUtils.getStatusBarHeight(activity);
    // The placeholder view is given the system status bar height so content starts below it.
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
    statusBar.setLayoutParams(layoutParams);
  }

  @Override protected void initData(Bundle savedInstanceState) {
    layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setItemAnimator(null);

    // Item actions from the adapter are delivered to the presenter, which must implement
    // ActionListener or this cast fails.
    adapter = new DynamicListAdapter(posts, (ActionListener) getPresenter());
    adapter.setLoadMoreView(new CommentLoadMoreView());
    adapter.setEnableLoadMore(true);
    // The adapter requests the next page when the list is scrolled to within 2 items of its end.
    adapter.setAutoLoadMoreSize(2);
    recyclerView.setAdapter(adapter);
    // 初始加载数据
    loadData(false);
  }

  @Override protected void initListeners() {
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshLayout) {
        // 手动下拉刷新统计
        if (!pendingRefresh) {
          DynamicStatistics.onPullRefresh();
        }
        getPresenter().loadPosts(true, false, topCursor);
      }
    });

    // 上拉加载更多
    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override public void onLoadMoreRequested() {
        // 加载更多统计
        DynamicStatistics.onLoadMore();
        getPresenter().loadPosts(false, false, pageIndex);
      }
    }, recyclerView);

    // post item中控件点击
    adapter.setOnItemChildClickListener(new CustomerBaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position,
          AdsLocationPoint point) {
        // Position is an index into posts with no header offset, so it is bounds-checked against
        // the list.
        if (position >= 0 && position < posts.size()) {
          Post post = posts.get(position);
          // 文章点击/广告点击统计
          DynamicStatistics.onItemClick(post);
          NativeResponse nativeAd = post.getNativeResponse();
          // 1001 为广告类型
          if (post.getPostType() == 1001) {
            if (!CollectionUtils.isEmpty(nativeAd)) {
              // 广告点击上报
              AdDisplayHelper.reportSdkClick(activity, "list_dynamic", "", "",
                  post.getIndex() + "", post.getPage() + "", nativeAd.getTitle(),
                  nativeAd.O00000oO());
              // 百度广告点击处理
              nativeAd.handleClick(view);
              return;
            } else {
              Ads ads = post.getAds();
              // 记录广告点击位置
              if (!CollectionUtils.isEmpty(ads) && !CollectionUtils.isEmpty(point)) {
                ads.setLocationPoint(point);
              }
            }
          }

          UserProfileNavigator.navigate(activity, post, false);
        }
      }
    });

    // 点击空布局重新加载
    emptyLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        loadData(false);
      }
    });
  }

  /**
   * 加载数据
   *
   * @param flag true为强制刷新,false为加载数据
   */
  public void loadData(boolean flag) {
    if (!flag) {
      // 加载统计
      DynamicStatistics.onLoad();
    }
    if (flag) {
      // 强制刷新统计
      DynamicStatistics.onForceRefresh();
      layoutManager.scrollToPositionWithOffset(0, 0);
    }
    // 上一次刷新时间
    long lastTime = UserSession.getLastRefreshTime();
    AppLogger.d("lastTime:" + lastTime);
    // 间隔时间为半个小时内
    boolean isValid = System.currentTimeMillis() - lastTime < 30 * 60 * 1000;

    if (isValid && !flag) {
      getPresenter().loadPosts(true, true, topCursor);
    } else {
      pendingRefresh = true;
      // Starts the refresh with no delay and a 250 ms animation; the refresh listener then calls
      // loadPosts with topCursor, and pendingRefresh marks it as automatic.
      refreshLayout.autoRefresh(0, 250, 1.0f);
    }
  }

  /**
   * 更新刷新控件状态
   */
  private void setRefreshEnabled(boolean flag) {
    refreshLayout.O00000oo(flag);
  }

  /**
   * 显示提示文本
   */
  private void showPromptTemporarily() {
    // The prompt is hidden again 2000 ms later.
    promView.setVisibility(View.VISIBLE);
    promView.postDelayed(new Runnable() {
      @Override public void run() {
        promView.setVisibility(View.GONE);
      }
    }, 2000);
  }

  /**
   * 刷新数据返回回调
   */
  public void onDataLoaded(final boolean forceRefresh, boolean error, boolean hasMore,
      List<Post> newPosts) {
    previewImage.setVisibility(View.GONE);
    // When error is true the result is handled as top-of-list data; when it is false it is handled
    // as a bottom page for the adapter's load-more.
    if (error) {
      setRefreshEnabled(forceRefresh);
      // 没网判断
      if (!forceRefresh || !NetworkUtils.isConnected()) {
        showNoNetworkPrompt();
      }
      // 没有更多数据提示
      if (forceRefresh && CollectionUtils.isEmpty(newPosts) && !CollectionUtils.isEmpty(posts)
          && !hasMore) {
        ToastUtils.show(activity, "没有更多新内容了");
      }

      if (forceRefresh && !CollectionUtils.isEmpty(newPosts)) {
        // 获取post列表中第一个非广告post
        Post post = findFirstNormalPost(newPosts);
        // 获取最后一个非广告post
        Post lastPost = findLastNormalPost(newPosts);
        // 新数据首条与当前列表首条不同时插入到列表顶部
        if (post != null && !post.getId().equals(initDefaultImages())) {
          // 重置末尾post标志
          lastPost.setLastPost(true);
          for (Post post1 : posts) {
            post1.setLastPost(false);
          }
          posts.addAll(0, newPosts);
          adapter.notifyDataSetChanged();
          // 刷新数据提示
          if (pendingRefresh) {
            showPromptTemporarily();
          }
          // 记录前端刷新页数
          if (pendingRefresh && isFirstPage) {
            pageIndex++;
            isFirstPage = false;
          } else {
            topCursor--;
          }
        }
      }

      // 重置自动刷新标志
      pendingRefresh = false;
      // 更新空页面
      updateEmptyState();
    } else {
      // Here forceRefresh false means the page failed; true with no posts ends paging; true with
      // posts appends them and moves pageIndex on.
      if (!forceRefresh) {
        adapter.loadMoreFail();
      } else {
        if (CollectionUtils.isEmpty(newPosts)) {
          adapter.loadMoreEnd();
        } else {
          pageIndex++;
          adapter.loadMoreComplete();
          posts.addAll(newPosts);
          adapter.notifyDataSetChanged();
        }
      }
    }
  }

  /**
   * 查找第一个非广告post
   */
  private Post findFirstNormalPost(List<Post> posts) {
    // Skips ads (type 1001) and posts where isTop is true; returns null when none is left.
    Post firstPost = null;
    for (int i = 0; i < posts.size(); i++) {
      if (posts.get(i).getPostType() != 1001 && !posts.get(i).isTop()) {
        firstPost = posts.get(i);
        break;
      }
    }
    return firstPost;
  }

  /**
   * 获取最后一个非广告post
   */
  private Post findLastNormalPost(List<Post> posts) {
    // Skips only ads, so a post where isTop is true can be returned.
    Post lastPost = null;
    for (int i = posts.size() - 1; i >= 0; i--) {
      if (posts.get(i).getPostType() != 1001) {
        lastPost = posts.get(i);
        break;
      }
    }
    return lastPost;
  }

  /**
   * 更新赞按钮状态
   */
  public void updateLikeView(int position, Post post) {
    // Adapter positions include header rows, so the header count is added. Only the view is
    // changed here, and items that are off screen get no update.
    if (position >= 0 && position < posts.size()) {
      int pos = position + adapter.getHeaderLayoutCount();
      // 获取对应位置的item view
      View itemView = layoutManager.findViewByPosition(pos);
      if (itemView != null) {
        TextView likeView = (TextView) itemView.findViewById(R.id.tv_zan);
        LikeButtonView likeBtn = (LikeButtonView) itemView.findViewById(R.id.likeBtn);
        likeBtn.setChecked(post.isLiked());
        likeView.setSelected(post.isLiked());
        likeView.setText(UrlUtils.formatLikeCount(
            NumberUtils.toInt(post.getLikedNum())));
      }
    }
  }

  /**
   * 更新关注状态
   */
  public void updateAttentionState(int position, boolean attention) {
    // The owner's stored attention state is changed first, so an item that is off screen shows the
    // new state when it is bound again.
    if (position >= 0 && position < posts.size()) {
      // 更新post数据
      User owner = posts.get(position).getOwner();
      if (!CollectionUtils.isEmpty(owner)) {
        owner.setAttention(attention);
      }

      // 刷新当前view状态
      int pos = position + adapter.getHeaderLayoutCount();
      View itemView = layoutManager.findViewByPosition(pos);
      if (itemView != null) {
        TextView focusView = (TextView) itemView.findViewById(R.id.tv_attention);
        focusView.setSelected(attention);
      }
    }
  }

  /**
   * 显示无网络提示
   */
  private void showNoNetworkPrompt() {
    ToastUtils.show(activity, activity.getString(R.string.no_net_prom));
  }

  /**
   * 更新空页状态
   */
  private void updateEmptyState() {
    // The text depends on connectivity, and the empty layout shows only when posts is empty.
    if (contentView != null) {
      contentView.setText(NetworkUtils.isConnected()?
          activity.getResources().getString(R.string.no_data):
      activity.getResources().getString(R.string.no_network));
      emptyLayout.setVisibility(CollectionUtils.isEmpty(posts) ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * 获取第一个非广告post的id
   */
  public String initDefaultImages() {
    // Returns "" when posts is empty; onDataLoaded compares this id with the first normal post of
    // a new batch.
    return CollectionUtils.isEmpty(posts) ? "" : findFirstNormalPost(posts).getId();
  }

  /**
   * 获取最后一个非广告post的id
   */
  public String getLastPostId() {
    return CollectionUtils.isEmpty(posts) ? "" : findLastNormalPost(posts).getId();
  }

  /**
   * 显示分享弹窗
   *
   * @param post feed
   */
  public void showSharePanel(final Post post) {
    ShareDialog shareDialog = new ShareDialog();
    // Collect is hidden; the chosen item's extra is cast to Type and passed to the presenter
    // together with this post.
    shareDialog.setCollectVisible(false).setOnItemClickListener(new ActionListener() {
      @Override public void onAction(int position, Object item, Object extra) {
        Type share = (Type) extra;
        getPresenter().share(share, post);
      }
    }).show(getHostActivity().getSupportFragmentManager());
  }

  /**
   * 更新赞状态
   */
  public void updateLikeStatus(Post p) {
    // Matches by id and stops at the first match. The stored post's like state and count are
    // changed, so the state holds after rebinding, and the visible view is also changed at once.
    if (!CollectionUtils.isEmpty(posts)) {
      for (int i = 0; i < posts.size(); i++) {
        if (StringUtils.equals(p.getId(), posts.get(i).getId())) {
          posts.get(i).setLiked(p.isLiked());
          posts.get(i).setLikedNum(p.getLikedNum());
          int pos = adapter.getHeaderLayoutCount() + i;
          View itemView = layoutManager.findViewByPosition(pos);
          if (itemView != null) {
            TextView likeView = (TextView) itemView.findViewById(R.id.tv_zan);
            LikeButtonView likeBtn = (LikeButtonView) itemView.findViewById(R.id.likeBtn);
            likeBtn.setChecked(p.isLiked());
            likeView.setSelected(p.isLiked());
            likeView.setText(UrlUtils.formatLikeCount(
                NumberUtils.toInt(p.getLikedNum())));
          }
          break;
        }
      }
    }
  }

  /**
   * 更新评论数
   */
  public void updateCommentCount(Post p) {
    // Same id lookup as updateLikeStatus, but only the comment count is copied and redrawn.
    if (!CollectionUtils.isEmpty(posts)) {
      for (int i = 0; i < posts.size(); i++) {
        if (StringUtils.equals(p.getId(), posts.get(i).getId())) {
          posts.get(i).setCommentNum(p.getCommentNum());
          int pos = adapter.getHeaderLayoutCount() + i;
          View itemView = layoutManager.findViewByPosition(pos);
          if (itemView != null) {
            TextView commentView = (TextView) itemView.findViewById(R.id.tv_comment);
            commentView.setText(UrlUtils.formatCommentCount(
                NumberUtils.toInt(p.getCommentNum())));
          }
          break;
        }
      }
    }
  }

  /**
   * 更新posts数据
   */
  public void updatePostSummary(int position, Post p) {
    // Only the description is copied into the first post with the same id; it appears when the
    // adapter next binds that item.
    if (!CollectionUtils.isEmpty(posts)) {
      for (int i = 0; i < posts.size(); i++) {
        if (StringUtils.equals(p.getId(), posts.get(i).getId())) {
          posts.get(i).setDesc(p.getDesc());
          break;
        }
      }
    }
  }
}
