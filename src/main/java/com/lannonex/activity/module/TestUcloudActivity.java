/*
 * Runs ten generated strings through an Rx pipeline. initUi appends "afasfasfasf" plus the indexes
 * 0 to 9 to items, maps each string with UcloudTestMapper, applies the RxSchedulers transformer
 * and subscribes UcloudTestSubscriber, passing the result to addDisposable.
 */
package com.lannonex.activity.module;

import android.widget.TextView;

import butterknife.Bind;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.utils.network.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class TestUcloudActivity extends BaseActivity {

    @Bind(R.id.tv_test)
    TextView tv_test;

    /**
     * Only appended to and never cleared, so a second initUi call would emit twenty strings.
     */
    List<String> items = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_ucloud;
    }

    @Override
    public void initUi() {
        for (int i = 0; i < 10; i++) {
            items.add("afasfasfasf" + i);
        }

        addDisposable(io.reactivex.Observable.fromIterable(items).map(new UcloudTestMapper(this))
                .compose(RxSchedulers.<String>applySchedulers())
                .subscribeWith(new UcloudTestSubscriber(this)));
    }
}
