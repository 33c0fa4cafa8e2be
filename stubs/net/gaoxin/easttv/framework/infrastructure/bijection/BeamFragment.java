/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.infrastructure.bijection.BeamFragment):
 * a support Fragment bound to the presenter its @PresenterBinding names. The subclass builds its views in
 * onCreateRootView; the presenter is created with the fragment, gets onCreateView once the fragment's view
 * exists, and follows its life-cycle.
 */
package net.gaoxin.easttv.framework.infrastructure.bijection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BeamFragment<T extends Presenter> extends Fragment {

    private final PresenterHolder<T> presenterHolder = new PresenterHolder<>();

    /** Builds the fragment's view. */
    public abstract View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public T getPresenter() {
        return presenterHolder.getPresenter();
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public Context getHostContext() {
        return getActivity() != null ? getActivity() : getContext();
    }

    /** True when the fragment handles the back key itself; the host then does nothing. */
    public boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterHolder.create(this, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateRootView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenterHolder.onCreateView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterHolder.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenterHolder.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenterHolder.onSave(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenterHolder.onResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenterHolder.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenterHolder.onDestroy();
    }
}
