/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.infrastructure.expansion.BeamBaseActivity):
 * an AppCompatActivity bound to the presenter its @PresenterBinding names. The presenter is created in
 * onCreate before the subclass builds its views, gets onCreateView once the content view is set, and
 * follows the activity's life-cycle.
 */
package net.gaoxin.easttv.framework.infrastructure.expansion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import net.gaoxin.easttv.framework.infrastructure.bijection.Presenter;
import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterHolder;

public class BeamBaseActivity<T extends Presenter> extends AppCompatActivity {

    private final PresenterHolder<T> presenterHolder = new PresenterHolder<>();

    public T getPresenter() {
        return presenterHolder.getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenterHolder.create(this, savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        presenterHolder.onCreateView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenterHolder.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenterHolder.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenterHolder.onSave(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenterHolder.onResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenterHolder.onDestroy();
    }
}
