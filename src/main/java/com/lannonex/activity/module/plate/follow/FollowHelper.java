/*
 * Sends a follow or unfollow request for a plate, but only after the login check passes; otherwise
 * nothing is sent and an empty Disposable comes back. A reply that carries error text is shown as
 * a toast and posts no event. Otherwise the success text is shown and a PlateFollowCode with the
 * follow flag and the position goes out on the default EventBus. The intent builders open the
 * plate screen by its class name.
 */
package com.lannonex.activity.module.plate.follow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lannonex.activity.bean.BaseOldApiResult;
import com.lannonex.activity.bean.HttpResult;
import com.lannonex.activity.bean.event.PlateFollowCode;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks.BaseObserver;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * Follows and unfollows a plate for the logged-in user; the outcome goes out as a {@link PlateFollowCode}
 * carrying the list position it was asked from (0 when unknown).
 */
public class FollowHelper {

    /**
     * The screen is named by a string and set with setClassName, so a wrong name fails only when
     * the intent is started.
     */
    private static final String FOLLOW_SCREEN = "com.lannonex.activity.module.plate.detail.PlateDetailActivity";

    public static Disposable followPlate(Context context, Plate plate) {
        return follow(context, plate, 0);
    }

    public static Disposable follow(Context context, Plate plate, int position) {
        return request(context, true, plate, position);
    }

    public static Disposable unfollowPlate(Context context, Plate plate) {
        return request(context, false, plate, 0);
    }

    /** The plate's own screen, where its follow button is; the position rides along. */
    public static Intent createIntent(Context context, Plate plate, int position) {
        // The cast means Plate must be Serializable at runtime; the position travels under the
        // "position" key.
        return new Intent().setClassName(context, FOLLOW_SCREEN).putExtra("plate", (java.io.Serializable) plate).putExtra("position", position);
    }

    public static Intent createFollowIntent(Context context, Plate plate, int position) {
        return createIntent(context, plate, position);
    }

    private static Disposable request(final Context context, final boolean follow, Plate plate, final int position) {
        if (!UserSession.checkLogin(context)) {
            // Returning an empty Disposable instead of null lets callers keep or dispose the
            // result without a null check.
            return Disposables.empty();
        }
        Observable<HttpResult<BaseOldApiResult>> call = follow
                ? ApiClient.getInstance().followPlate(plate.getPlateSource(), plate.getPlateId())
                : ApiClient.getInstance().unfollowPlate(plate.getPlateSource(), plate.getPlateId());
        return call.compose(new ResultTransformer<BaseOldApiResult>())
                .compose(RxSchedulers.<BaseOldApiResult>io_main())
                .subscribeWith(new BaseObserver<BaseOldApiResult>() {
                    @Override
                    public void onResult(BaseOldApiResult result) {
                        // Error text takes priority: the event is posted only when it is empty, so
                        // listeners never see a failed follow.
                        if (!TextUtils.isEmpty(result.getError())) {
                            ToastUtils.showToast(context, result.getError());
                            return;
                        }
                        ToastUtils.showToast(context, result.getSuccess());
                        EventBus.getDefault().post(PlateFollowCode.getInstance(follow, position));
                    }
                });
    }
}
