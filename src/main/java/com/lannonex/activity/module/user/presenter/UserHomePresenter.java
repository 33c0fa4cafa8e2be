/*
 * Loads one user's profile for UserHomePageActivity and sends follow or unfollow requests, each as
 * an RxJava chain that unwraps the HttpResult through ResultTransformer and delivers on the main
 * thread through RxSchedulers. Every subscription is kept in one CompositeDisposable, which
 * onDestroy clears so answers arriving later reach no consumer. Errors go to IGNORE, so a failed
 * load leaves the page as it was and a failed follow neither toasts nor toggles the button. toUser
 * turns the old API's user bean into the common User the page shows.
 */
package com.lannonex.activity.module.user.presenter;

import com.lannonex.activity.bean.HttpResult;
import com.lannonex.activity.bean.UserInfo;
import com.lannonex.activity.bean.message.ResultType;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.module.user.UserHomePageActivity;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import net.gaoxin.easttv.framework.infrastructure.bijection.Presenter;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 用户主页：这个用户的资料与计数（loadUserInfo），关注 / 取消关注（followUser）。
 */
public class UserHomePresenter extends Presenter<UserHomePageActivity> {

    /**
     * Holds every live request; clearing it disposes them all while the container stays usable for
     * new ones.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Shared error consumer that swallows failures; without an error consumer RxJava would pass
     * them on to its global error handler.
     */
    private static final Consumer<Throwable> IGNORE = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) {
        }
    };

    public void loadUserInfo() {
        // getView() must not be null here, since the uid is read from it before the request
        // starts.
        disposables.add(ApiClient.getInstance().getUserInfo(getView().getUid())
                .compose(new ResultTransformer<UserInfo>())
                .compose(RxSchedulers.<UserInfo>ioToMain())
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo info) {
                        // The view is checked again because the answer may arrive after the page
                        // has gone; an info without a user changes nothing.
                        if (getView() != null && info.getUser() != null) {
                            getView().updateUserInfo(toUser(info.getUser()));
                        }
                    }
                }, IGNORE));
    }

    /** Follows the user (or, when already following, unfollows); the page then toggles its button. */
    public void followUser(String uid, boolean following) {
        // A uid that does not parse as a number becomes 0 through NumberUtils.toLong, and the
        // request is still sent with that id.
        long id = NumberUtils.toLong(uid);
        // following is the current state: true sends unfollow, false sends follow.
        Observable<HttpResult<ResultType>> request = following ? ApiClient.getInstance().unfollow(id)
                : ApiClient.getInstance().follow(id);
        disposables.add(request
                .compose(new ResultTransformer<ResultType>())
                .compose(RxSchedulers.<ResultType>ioToMain())
                .subscribe(new Consumer<ResultType>() {
                    @Override
                    public void accept(ResultType result) {
                        // The toast and the toggle run only after the server accepted the change;
                        // a failure changes nothing on screen.
                        ToastUtils.show(result.getSuccess());
                        if (getView() != null) {
                            getView().toggleFollow();
                        }
                    }
                }, IGNORE));
    }

    /** The old API's user as the page's user: level title and MP, counts, whether I follow them. */
    static User toUser(com.lannonex.activity.bean.User old) {
        User user = new User();
        user.setId(String.valueOf(old.getUid()));
        user.setNickName(old.getUserName());
        // A null sex maps to -1; any other value is unboxed as it is.
        user.setSex(old.getSex() == null ? -1 : old.getSex());
        Type level = new Type();
        level.setTitle(old.getLevelDesc());
        user.setLevel(level);
        // The MP value is stored as text in accountName.
        user.setAccountName(String.valueOf(old.getMp()));
        user.setPostNum(String.valueOf(old.getPostNum()));
        user.setAttentionNum(String.valueOf(old.getFollowNum()));
        user.setFansNum(String.valueOf(old.getFansNum()));
        // isFollow values 1 and 3 both count as following; every other value, e.g. 0 or 2, shows
        // as not following.
        user.setAttention(old.getIsFollow() == 1 || old.getIsFollow() == 3);
        return user;
    }

    @Override
    protected void onDestroy() {
        // Disposes the pending requests so none of their consumers run after the page is
        // destroyed.
        disposables.clear();
    }
}
