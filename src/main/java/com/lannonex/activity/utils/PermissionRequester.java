/*
 * Checks each permission against the activity and answers at once when none is missing. Otherwise
 * it adds a RequestFragment with no view that asks the system for the missing ones. The fragment
 * carries the callback, labels and required flag in plain fields and the permission list in its
 * arguments. Its result handler sorts the answer, calls the callback, ends with onComplete and
 * removes itself.
 */
package com.lannonex.activity.utils;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import net.gaoxin.easttv.framework.permission.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已有的直接算允许；缺的向系统申请（经一个不显示的 fragment 收到结果），再把允许的、拒绝的
 * 交给回调，最后 onComplete。required 的权限被拒时提示用户这些权限（labels 是它们的名字）已关闭。
 */
public class PermissionRequester {

    private static final int REQUEST_CODE = 0x7e;

    public static void request(FragmentActivity activity, String[] permissions, String[] labels, boolean required,
                               PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing is missing here, which also covers an empty permissions array. The callback gets
        // the full original array, not the missing list, and no fragment is added.
        if (missing.isEmpty()) {
            callback.onGranted(permissions);
            callback.onComplete();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.labels = labels;
        fragment.required = required;
        Bundle args = new Bundle();
        // Only the missing permissions are asked for, so the later answer names just those.
        args.putStringArray("permissions", missing.toArray(new String[0]));
        fragment.setArguments(args);
        // Added with no container, so the fragment shows nothing. commitAllowingStateLoss lets the
        // add go through even after the activity has saved its state, though such a change is not
        // kept in that state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss();
    }

    /** Asks for the missing permissions once it is attached and hands the answer on. */
    public static class RequestFragment extends Fragment {
        /**
         * Set directly before the fragment is added and never saved, so a fragment the system
         * recreates has them null or false.
         */
        PermissionCallback callback;
        String[] labels;
        boolean required;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A recreated fragment has lost its callback, so it removes itself instead of asking
            // with nobody to receive the answer.
            if (callback == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(getArguments().getStringArray("permissions"), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            // results is read in step with permissions, and each permission lands in exactly one
            // of the two lists.
            for (int i = 0; i < permissions.length; i++) {
                (results[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
            }
            // When any permission is denied, only onDenied is called, and the granted ones from
            // the same answer are not passed on.
            if (denied.isEmpty()) {
                callback.onGranted(granted.toArray(new String[0]));
            } else {
                callback.onDenied(denied.toArray(new String[0]));
                if (required) {
                    // labels are joined with 、, so {"相机","存储"} gives 相机、存储权限已关闭.
                    ToastUtils.showToast(TextUtils.join("、", labels) + "权限已关闭");
                }
            }
            callback.onComplete();
            // The fragment removes itself after onComplete, so one request adds and removes
            // exactly one fragment.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
