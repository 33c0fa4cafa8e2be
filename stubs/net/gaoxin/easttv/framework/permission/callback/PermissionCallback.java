/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.permission.callback.PermissionCallback):
 * the answer to a runtime permission request: onGranted / onDenied with the permissions concerned, then
 * onComplete once the request is over (onDeniedForever: one refused with "don't ask again"). A caller overrides the ones it needs. (The app also names it
 * permission.listener.PermissionListener and common.permission.PermissionCallback.)
 */
package net.gaoxin.easttv.framework.permission.callback;

public abstract class PermissionCallback {

    public void onGranted(String... permissions) {
    }

    public void onDenied(String... permissions) {
    }

    public void onDeniedForever(String permission) {
    }

    public void onComplete() {
    }
}
