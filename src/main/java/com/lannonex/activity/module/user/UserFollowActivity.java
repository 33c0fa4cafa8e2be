/*
 * Shows a list of users in a RecyclerView, either fans or followed users depending on the "type"
 * intent extra, and lets the user change a follow from a row button. initData reads the extras and
 * sets the layout manager, initUi builds the adapter and starts the matching load, and
 * initListener wires the row button; initListener uses the adapter made in initUi, so it must run
 * after it. Each load fetches from ApiClient, saves the reply to PlateCacheHelper under the
 * session's user key, then shows the cached list on completion. A successful follow change removes
 * the tapped row and posts a CHANGE_USRINFO event.
 */
package com.lannonex.activity.module.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.bean.FollowResult;
import com.lannonex.activity.bean.HttpResult;
import com.lannonex.activity.bean.User;
import com.lannonex.activity.bean.message.ResultType;
import com.lannonex.activity.common.cache.PlateCacheHelper;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.module.user.adapter.UserFollowAdapter;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 关注列表
 */
public class UserFollowActivity extends BaseActivity {

    /**
     * Backing list for the adapter; onNext may replace it with the server's list, and onComplete
     * refills it in place from the cache.
     */
    List<User> users = new ArrayList<>();
    UserFollowAdapter adapter;
    /**
     * The value "fans" selects the fans list and the follow request; any other value, including
     * null when the extra is absent, selects the following list and unfollow.
     */
    String type;
    /**
     * Defaults to 0 when the "uid" extra is missing; only the following request sends it.
     */
    Long userId;
    @Bind(R.id.rv_user_follow)
    RecyclerView rv_user_follow;
    /**
     * Adapter position of the last tapped row, read back in unfollowUser's onNext to remove that
     * row.
     */
    private int clickedPosition;



    @Override
    public int getLayoutId() {
        return R.layout.activity_user_follow;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setImmersiveStatusBar(this,0,findViewById(R.id.app_bar_layout));
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        rv_user_follow.setLayoutManager(new LinearLayoutManager(this));
        type = getIntent().getStringExtra("type");
        userId = getIntent().getLongExtra("uid",0);
    }


    @Override
    public void initUi() {
        // The adapter is built over the shared users list, which is still empty at this point, and
        // is given type as well.
        adapter = new UserFollowAdapter(users,type);
        rv_user_follow.setAdapter(adapter);
        // The literal is the receiver of equals, so a null type falls safely into the following
        // branch.
        if ("fans".equals(type)){
            setToolbarTitle("\u5173\u6ce8\u6211\u7684\u4eba");
            loadFans();
        }else {
            setToolbarTitle("\u6211\u5173\u6ce8\u7684\u4eba");
            loadFollowing();
        }
        setBackIcon();
    }

    private void loadFollowing() {
        // getFollowing is sent both type and userId, while getFans takes no arguments; the
        // subscription is handed to addDisposable.
        addDisposable(ApiClient.getInstance().getFollowing(type,userId)
                .compose(new ResultTransformer<FollowResult>())
                .compose(RxSchedulers.<FollowResult>ioToMain())
                .subscribeWith(new HttpCallbacks.ProgressObserver<FollowResult>(this, true) {
                    @Override
                    public void onNext(FollowResult result) {
                        // Both branches save the reply under the current user key, so the cache
                        // matches the newest reply; only the display step differs. For example, a
                        // reply of 3 users shows them here, saves them, and onComplete reloads
                        // those 3 from the cache.
                        if(result.getEntityList().size() > 0){
                            users = result.getEntityList();
                            adapter.setNewData(users);
                            PlateCacheHelper.saveFollowing(UserFollowActivity.this,users,UserSession.getUserKey());
                        }else{
                            PlateCacheHelper.saveFollowing(UserFollowActivity.this,result.getEntityList(),UserSession.getUserKey());
                            setAdapterEmptyView(adapter,getString(R.string.no_follow));
                        }
                    }

                    // Runs after onNext, so the cached list replaces whatever onNext showed. An
                    // empty server reply also empties the cache first, so the empty view shows.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Show the cached list, or the empty view if there is none
                        List<User> cacheList = PlateCacheHelper.readFollowing(UserFollowActivity.this,UserSession.getUserKey());
                        if(!CollectionUtils.isEmpty(cacheList)){
                            // Clearing and refilling keeps the field and the adapter pointing at
                            // one list object.
                            users.clear();
                            users.addAll(cacheList);
                            adapter.setNewData(users);
                        }else {
                            setAdapterEmptyView(adapter,getString(R.string.no_follow));
                        }
                    }
                }));
    }

    private void loadFans() {
        addDisposable(ApiClient.getInstance().getFans()
                .compose(new ResultTransformer<FollowResult>())
                .compose(RxSchedulers.<FollowResult>ioToMain())
                .subscribeWith(new HttpCallbacks.ProgressObserver<FollowResult>(this, true) {
                    @Override
                    public void onNext(FollowResult result) {
                        // Same flow as the following list, but no empty view is set here;
                        // onComplete chooses that from the cache.
                        if(result.getEntityList().size() > 0){
                            users = result.getEntityList();
                            adapter.setNewData(users);
                            PlateCacheHelper.saveFans(UserFollowActivity.this,users,UserSession.getUserKey());
                        }else{
                            PlateCacheHelper.saveFans(UserFollowActivity.this,result.getEntityList(),UserSession.getUserKey());
                        }
                    }

                    // As with the following list, the cache read here overrides onNext. An empty
                    // server reply has emptied the cache, so this branch shows the empty view.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Show the cached list, or the empty view if there is none
                        List<User> cacheList = PlateCacheHelper.readFans(UserFollowActivity.this,UserSession.getUserKey());
                        if(!CollectionUtils.isEmpty(cacheList)){
                            users.clear();
                            users.addAll(cacheList);
                            adapter.setNewData(users);
                        }else{
                            // The fans list uses the no_fans text, where the following list uses
                            // no_follow.
                            setAdapterEmptyView(adapter,getString(R.string.no_fans));
                        }
                    }
                }));
    }

    @Override
    public void initListener() {
        super.initListener();
        // Only taps on the tv_is_follow child act; other child views and null items are ignored.
        // The position is stored before the request so onNext can later remove that same row.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                clickedPosition = position;
                final User user = (User) adapter.getItem(position);
                if (user != null) {
                    switch (view.getId()) {
                        case R.id.tv_is_follow:
                            unfollowUser(user.getUid());
                            break;
                    }
                }
            }
        });
    }



    /**
     * The request kind comes from requestFollowChange, so on the fans list this sends a follow and
     * on the following list an unfollow.
     */
    private void unfollowUser(long uid) {
        addDisposable(requestFollowChange(uid)
                .compose(new ResultTransformer<ResultType>())
                .compose(RxSchedulers.<ResultType>ioToMain())
                .subscribeWith(new HttpCallbacks.ProgressObserver<ResultType>(this) {

                    @Override
                    public void onNext(ResultType result) {
                        // The toast shows the server's success text, then the stored row is
                        // removed and the change is broadcast.
                        ToastUtils.show(result.getSuccess());
                        adapter.remove(clickedPosition);
                        postUserInfoChanged();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // With one row left, removing it brings the count to 0, so the empty text
                        // matching the list kind is set.
                        if(adapter.getItemCount() == 0){
                            if ("fans".equals(type)){
                                setAdapterEmptyView(adapter,getString(R.string.no_fans));
                            }else {
                                setAdapterEmptyView(adapter,getString(R.string.no_follow));
                            }
                        }
                    }

                }));
    }

    /**
     * Returns the raw HttpResult observable; callers apply ResultTransformer and scheduling
     * themselves, as unfollowUser does.
     */
    public Observable<HttpResult<ResultType>> requestFollowChange(long uid) {
        if ("fans".equals(type)){
            return ApiClient.getInstance().follow(uid);
        }else {
            return ApiClient.getInstance().unfollow(uid);
        }
    }

    private void postUserInfoChanged() {
        // Posts on the default EventBus, so every subscriber registered for EventMessage receives
        // it and can check its type.
        EventBus eventBus = EventBus.getDefault();
        EventMessage message = EventMessage.obtain();
        message.type = EventEnum.CHANGE_USRINFO;
        eventBus.post(message);
    }
}
