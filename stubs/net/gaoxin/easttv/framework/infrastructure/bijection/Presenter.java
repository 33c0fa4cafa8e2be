/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.infrastructure.bijection.Presenter):
 * the presenter of an activity or fragment. PresenterHolder creates it (public no-argument constructor)
 * and hands it the view's life-cycle: onCreate when the view is created, onCreateView once its views
 * exist, then onResume / onPause, onSave, onResult, onDestroyView and onDestroy; getView() is the view
 * from onCreate until onDestroy.
 */
package net.gaoxin.easttv.framework.infrastructure.bijection;

import android.content.Intent;
import android.os.Bundle;

public class Presenter<V> {

    private V view;

    public V getView() {
        return view;
    }

    /** Binds the view; then onCreate. */
    void create(V view, Bundle savedState) {
        this.view = view;
        onCreate(view, savedState);
    }

    /** onDestroy; then the view is let go. */
    void destroy() {
        onDestroy();
        view = null;
    }

    protected void onCreate(V view, Bundle savedState) {
    }

    protected void onCreateView(V view) {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onSave(Bundle state) {
    }

    protected void onResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onDestroyView() {
    }

    protected void onDestroy() {
    }
}
