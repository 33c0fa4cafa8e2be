/*
 * Shows another user's profile: a header with avatar, blurred background, name, sign, level and
 * counts above a paged list of that user's posts, plus follow and message actions. initData reads
 * the "uid" and "name" extras and inflates the header. initUi loads the avatars and starts two
 * requests: the signed-in user's info, which supplies userName, and this user's profile. The
 * profile response builds the adapter, attaches the header and the load-more listener, then
 * requests page 1; later pages come from onLoadMoreRequested. Follow state and fan count are kept
 * in fields and updated locally after each follow or unfollow call, and scrolling fades in the top
 * bar.
 */
package com.lannonex.activity.module.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.base.BaseSubscriber;
import com.lannonex.activity.bean.UserInfo;
import com.lannonex.activity.bean.message.ResultType;
import com.lannonex.activity.bean.mixture.Hotchppotch1Bean;
import com.lannonex.activity.bean.mixture.Hotchppotch1ListBean;
import com.lannonex.activity.module.message.call.CallDetailActivity;
import com.lannonex.activity.module.mixture.adapter.MixtureListAdapter;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.DensityUtils;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.ThemeUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.widget.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class UserHomeActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.iv_back)
    ImageView iv_back;

    @Bind(R.id.rv_user_home)
    RecyclerView rv_user_home;
    RoundedImageView iv_user_avatar;
    TextView tv_sign;
    ImageView img_bg;

    @Bind(R.id.tv_is_follow_)
    TextView tv_is_follow;

    @Bind(R.id.tv_send_msg)
    TextView tv_send_msg;
    TextView tv_name;
    TextView tv_lv_mp;
    LinearLayout ll_fans;
    LinearLayout ll_follow;
    TextView tv_fans_num;
    TextView tv_follow_num;
    TextView tv_post_num;

    @Bind(R.id.ll_home_tag)
    LinearLayout ll_home_tag;

    LinearLayout ll_userinfo;
    /**
     * Created only in the profile callback, so loadPosts and its error path run after the profile
     * has loaded.
     */
    MixtureListAdapter adapter;
    View headView;
    /**
     * Read from the "uid" extra; getLongExtra gives 0 when it is absent.
     */
    Long userId;
    String nickName = "";
    /**
     * Passed to the adapter constructor and appended with each non-empty page of posts.
     */
    List<Hotchppotch1Bean> dataList = new ArrayList<>();
    @Bind(R.id.fl_top)
    FrameLayout fl_top;
    FrameLayout fl_user_center_head;
    @Bind(R.id.fl_top_parent)
    FrameLayout fl_top_parent;

    /**
     * Set from the profile response; fansNum is then moved by one after each follow or unfollow
     * without refetching.
     */
    int followNum;
    int fansNum;

    /**
     * Decides whether a tap on tv_is_follow sends follow or unfollow; set from the profile and
     * flipped after each successful call.
     */
    boolean isFollowing;
    /**
     * 1-based number of the posts page most recently requested.
     */
    int pageIndex = 1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_user_home;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    protected void initStatusBar() {
        // Makes the status bar immersive with fl_top as the view adjusted for it; this uses the
        // field bound from the layout.
        BarUtils.setImmersiveStatusBar(this, 0, fl_top);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        userId = getIntent().getLongExtra("uid", 0L);
        nickName = getIntent().getStringExtra("name");
        rv_user_home.setLayoutManager(new LinearLayoutManager(this));
        // One-pixel theme divider between rows, with item view type 0 excluded from it.
        rv_user_home.addItemDecoration(new DividerDecoration.Builder()
                .setDrawable(ThemeUtils.getThemeDrawable(this, R.attr.line_divider))
                .setSize(1)
                .setExcludeTypes(new Integer[]{0})
                .build());

        // Inflated against the list's parent so it gets layout params, but not attached: the
        // adapter adds it as a header later.
        headView = getLayoutInflater().inflate(R.layout.head_home_user, (ViewGroup) rv_user_home.getParent(), false);
        iv_user_avatar = (RoundedImageView) headView.findViewById(R.id.iv_user_avatar);
        ll_follow = (LinearLayout) headView.findViewById(R.id.ll_follow);
        ll_fans = (LinearLayout) headView.findViewById(R.id.ll_fans);
        fl_user_center_head = (FrameLayout) headView.findViewById(R.id.fl_user_center_head);
        tv_lv_mp = (TextView) headView.findViewById(R.id.tv_lv_mp);
        tv_sign = (TextView) headView.findViewById(R.id.tv_sign);
        img_bg = (ImageView) headView.findViewById(R.id.img_bg);
        tv_name = (TextView) headView.findViewById(R.id.tv_name);
        ll_userinfo = (LinearLayout) headView.findViewById(R.id.ll_userinfo);
        tv_follow_num = (TextView) headView.findViewById(R.id.tv_follow_num);
        tv_post_num = (TextView) headView.findViewById(R.id.tv_post_num);
        tv_fans_num = (TextView) headView.findViewById(R.id.tv_fans_num);
        // From KitKat on, the header content is pushed down by the status bar height so it is not
        // drawn under the immersive bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ll_userinfo.setPadding(0, BarUtils.getStatusBarHeight(this), 0, 0);
        }

    }

    @Override
    public void initUi() {
        // The blurred avatar fills the header background and the plain one the avatar slot; both
        // are keyed by userId.
        ImageLoader2.loadBlurAvatar(this, userId, img_bg, 25);
        ImageLoader2.loadAvatar(this, userId, iv_user_avatar);
        tv_name.setText(nickName);

        // The two requests run independently, so userName may or may not be set by the time the
        // profile handler checks it.
        this.loadUserInfo(userId);
        this.addDisposable(UserSession.getUserInfo()
                .compose(RxSchedulers.<UserInfo>ioMain())
                .subscribeWith(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleUserInfo((UserInfo) o);

                    }

                    public void handleUserInfo(UserInfo o) {
                        // userName stays null unless the session returns a user with a non-null
                        // name.
                        if (o != null && o.getUser() != null && o.getUser().getUserName() != null) {
                            userName = o.getUser().getUserName();
                        }
                    }
                })
        );
    }

    String userName;


    public void loadUserInfo(Long userId) {
        addDisposable(ApiClient.getInstance().getUserInfo(
                userId)
                .compose(new ResultTransformer<UserInfo>())
                .compose(RxSchedulers.<UserInfo>ioMain())
                .subscribeWith(new HttpCallbacks.ProgressObserver<UserInfo>(this,true) {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        handleUserInfo(userInfo);
                    }


                    // Fills the header from the profile, builds the adapter and then starts the
                    // first posts request; posts are loaded only from here.
                    public void handleUserInfo(UserInfo o) {
                        tv_name.setText(o.getUser().getUserName());
                        adapter = new MixtureListAdapter(dataList, nickName, userId, o.getUser().getLevelDesc(), o.getUser().getSex());
                        iv_back.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(o.getUser().getSign())) {
                            tv_sign.setVisibility(View.GONE);
                        } else {
                            tv_sign.setText(o.getUser().getSign());
                        }
                        // The header must be added and the adapter set on the list before the
                        // load-more listener, which is given the same RecyclerView.
                        adapter.addHeaderView(headView);
                        rv_user_home.setAdapter(adapter);
                        adapter.setOnLoadMoreListener(UserHomeActivity.this, rv_user_home);
                        // Produces, for example, "MP  120  |   头衔 <levelDesc>  " from the mp and
                        // level fields.
                        tv_lv_mp.setText("MP  " + o.getUser().getMp() + "  |   头衔 " + o.getUser().getLevelDesc() + "  ");

                        Drawable nav_up = getResources().getDrawable(R.drawable.female);
                        // setCompoundDrawables draws with the drawable's own bounds, so each icon
                        // is given its intrinsic size first or it would have zero size.
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());

                        Drawable nav_up1 = getResources().getDrawable(R.drawable.male);
                        nav_up1.setBounds(0, 0, nav_up1.getMinimumWidth(), nav_up1.getMinimumHeight());

                        // Sex 0 shows the female icon, 1 the male icon; any other value leaves the
                        // name without an icon.
                        if (o.getUser().getSex() ==0){
                            tv_name.setCompoundDrawables(null, null, nav_up, null);
                        }else if (o.getUser().getSex() ==1){
                            tv_name.setCompoundDrawables(null, null, nav_up1, null);
                        }

                        followNum = o.getUser().getFollowNum();
                        fansNum = o.getUser().getFansNum();

                        tv_fans_num.setText("" + fansNum);


                        // isFollow values 1 and 3 count as following; every other value shows the
                        // follow label.
                        if (o.getUser().getIsFollow() == 1 || o.getUser().getIsFollow() == 3) {
                            isFollowing = true;
                            tv_is_follow.setText("取消关注");
                        } else {
                            isFollowing = false;
                            tv_is_follow.setText("关注");
                        }
                        tv_follow_num.setText("" + followNum);
                        // hide the follow / message bar on the signed-in user's own page
                        if(!TextUtils.isEmpty(userName)){
                            // Matches by display name; when userName has not arrived yet the bar
                            // keeps the visibility the layout gives it.
                            if (nickName.equals(userName)){
                                ll_home_tag.setVisibility(View.GONE);
                            }else {
                                ll_home_tag.setVisibility(View.VISIBLE);
                            }
                        }

                        // pageIndex is still 1 here on the first load, so this fills the list from
                        // the start.
                        loadPosts(pageIndex);

                    }
                })

        );
    }

    @OnClick(R.id.tv_send_msg)
    void tv_send_msg(){
        // Opens the chat screen with the keyboard raised; nothing happens when no user is logged
        // in.
        if(UserSession.isLoggedIn(this)){
            startActivity(new Intent(this,CallDetailActivity.class)
                    .putExtra("uid", userId).putExtra("userName", nickName).putExtra("openKeyBoard",true));
        }
    }

    @OnClick(R.id.tv_is_follow_)
    void tv_is_follow(){
        if(UserSession.isLoggedIn(this)){
            // The request is chosen from the current state; the label, count and flag change only
            // after the server returns a result.
            if (!isFollowing) {
                addDisposable(ApiClient.getInstance().follow(
                        userId)
                        .compose(new ResultTransformer<ResultType>())
                        .compose(RxSchedulers.<ResultType>ioMain())
                        .subscribeWith(new HttpCallbacks.ProgressObserver<ResultType>(this) {
                            @Override
                            public void onNext(ResultType resultType) {
                                handleResult(resultType);
                            }

                            public void handleResult(ResultType o) {
                                // For example 10 fans become 11 and the unfollow label is shown;
                                // unfollow below reverses this, 11 back to 10.
                                fansNum += 1;
                                ToastUtils.showToast(o.getSuccess());
                                tv_fans_num.setText("" + fansNum);
                                tv_is_follow.setText("取消关注");
                                isFollowing = true;
                            }
                        })
                );
            } else {
                addDisposable(ApiClient.getInstance().unfollow(
                        userId)
                        .compose(new ResultTransformer<ResultType>())
                        .compose(RxSchedulers.<ResultType>ioMain())
                        .subscribeWith(new HttpCallbacks.ProgressObserver<ResultType>(this) {
                            @Override
                            public void onNext(ResultType o) {
                                handleResult(o);
                            }

                            public void handleResult(ResultType o) {
                                ToastUtils.showToast(o.getSuccess());
                                tv_is_follow.setText("关注");
                                fansNum -= 1;
                                tv_fans_num.setText("" + fansNum);
                                isFollowing = false;
                            }
                        })
                );
            }
        }

    }

    /**
     * Fetches one page of this user's posts; page 1 replaces the adapter data, later pages are
     * appended, and the result also sets the load-more state and post count.
     */
    public void loadPosts(int pageIndex) {
        addDisposable(ApiClient.getInstance().getPosts(userId, pageIndex)
                .compose(new ResultTransformer<Hotchppotch1ListBean>())
                .compose(RxSchedulers.<Hotchppotch1ListBean>ioMain())
                .subscribeWith(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handlePosts((Hotchppotch1ListBean) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed later page marks load-more as failed and steps the page back so
                        // a retry asks for it again. A failed first page shows an empty-state
                        // footer under the list.
                        if (pageIndex > 1) {
                            // The parameter shadows the field, so the field is written explicitly:
                            // if page 3 fails it returns to 2, and the next load-more increments
                            // it to 3 again.
                            UserHomeActivity.this.pageIndex = pageIndex - 1;
                            adapter.loadMoreFail();
                        } else {
                            adapter.addFooterView(getEmptyView(getString(R.string.no_everything_)));
                        }
                    }

                    public void handlePosts(Hotchppotch1ListBean o) {
                        // A null or empty list only shows a hint toast; data, load-more state and
                        // post count are left unchanged.
                        if (o.getEntityList()!=null && o.getEntityList().size() > 0) {
                            dataList.addAll(o.getEntityList());
                            // Checks the parameter, the page this request asked for, not the
                            // field.
                            if (pageIndex == 1) {
                                adapter.setNewData(o.getEntityList());
                            } else {
                                adapter.addData(o.getEntityList());
                            }
                            // The click listener is set again on each non-empty page; the item at
                            // the tapped position is opened through its subId and product source.
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Hotchppotch1Bean data = (Hotchppotch1Bean) adapter.getItem(position);
                                    if(data!=null){
                                        UserProfileNavigator.navigate(UserHomeActivity.this, data.getSubId(), data.getProductSource());
                                    }
                                }
                            });

                            // When the page just loaded equals the total page count, load-more
                            // ends, e.g. allPage 3 and pageIndex 3; otherwise the footer resets
                            // for the next request.
                            if (o.getPageInfo().getAllPage() == pageIndex) {
                                adapter.loadMoreEnd(false);
                            } else {
                                adapter.loadMoreComplete();
                            }
                            // Shows the server's total post count, not the number of rows loaded
                            // so far.
                            tv_post_num.setText("" + o.getPageInfo().getTotalCounts());
                        }else
                        {
                            ToastUtils.showHint("暂无帖子");
                        }

                    }
                })
        );
    }

    @Override
    public void initListener() {
        super.initListener();
        rv_user_home.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollY sums every dy since the listener was added, so it tracks the list's
                // total vertical offset in pixels.
                scrollY += dy;

                // fade the top bar in while the header scrolls out of view
                if (scrollY > DensityUtils.dp2px(100.0f)) {
                    fl_top_parent.getBackground().mutate().setAlpha(255);
                    iv_back.setImageResource(R.drawable.icon_toolbar_back);
                } else {
                    // Alpha rises with distance in dp: at 50dp it is about 127, and near 100dp it
                    // reaches 255; past that the bar is opaque and the dark back icon replaces the
                    // white one.
                    fl_top_parent.getBackground().mutate().setAlpha((int) (DensityUtils.px2dp(scrollY) * 2.55));
                    iv_back.setImageResource(R.drawable.icon_toolbar_back_w);
                }
            }
        });
    }

    /**
     * Total vertical scroll in pixels, updated only by the scroll listener in initListener.
     */
    int scrollY;

    @OnClick(R.id.iv_back)
     void iv_back() {
        UserHomeActivity.this.finish();
    }


    @Override
    public void onLoadMoreRequested() {
        // The page number is advanced before the request, e.g. from 1 to 2; a failed page moves it
        // back in loadPosts.
        pageIndex++;
        loadPosts(pageIndex);
    }

}
