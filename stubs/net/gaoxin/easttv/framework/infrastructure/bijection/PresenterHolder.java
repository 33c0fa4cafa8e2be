/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.infrastructure.bijection): the part of the
 * presenter binding that BeamBaseActivity and BeamFragment share. It creates the presenter that the view's
 * @PresenterBinding names (none when the view has no binding) and passes the view's life-cycle on to it.
 */
package net.gaoxin.easttv.framework.infrastructure.bijection;

import android.content.Intent;
import android.os.Bundle;

public class PresenterHolder<T extends Presenter> {

    private T presenter;

    @SuppressWarnings("unchecked")
    public void create(Object view, Bundle savedState) {
        if (presenter != null) {
            return;
        }
        PresenterBinding binding = view.getClass().getAnnotation(PresenterBinding.class);
        if (binding == null) {
            return;
        }
        Class<? extends Presenter> type = binding.presenter() != Presenter.class ? binding.presenter() : binding.value();
        if (type == Presenter.class) {
            return;
        }
        try {
            presenter = (T) type.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("cannot create presenter " + type.getName(), e);
        }
        presenter.create(view, savedState);
    }

    public T getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    public void onCreateView(Object view) {
        if (presenter != null) {
            presenter.onCreateView(view);
        }
    }

    public void onResume() {
        if (presenter != null) {
            presenter.onResume();
        }
    }

    public void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
    }

    public void onSave(Bundle state) {
        if (presenter != null) {
            presenter.onSave(state);
        }
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        if (presenter != null) {
            presenter.onResult(requestCode, resultCode, data);
        }
    }

    public void onDestroyView() {
        if (presenter != null) {
            presenter.onDestroyView();
        }
    }

    public void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
