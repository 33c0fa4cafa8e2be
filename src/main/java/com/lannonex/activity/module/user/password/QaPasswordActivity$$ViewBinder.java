/*
 * Butter Knife binder for QaPasswordActivity. bind casts three question labels, three answer
 * inputs and the next button into the activity's fields and routes next-button clicks to tv_next.
 * unbind sets all seven fields back to null.
 */
package com.lannonex.activity.module.user.password;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

public class QaPasswordActivity$$ViewBinder<T extends QaPasswordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup throws if the layout lacks the id or holds a view of another type, so the
        // layout must contain all seven views.
        target.tv_question1 = (TextView)finder.castView(finder.findRequiredView(source, R.id.tv_question1, "field 'tv_question1'"), R.id.tv_question1, "field 'tv_question1'");
        target.tv_question2 = (TextView)finder.castView(finder.findRequiredView(source, R.id.tv_question2, "field 'tv_question2'"), R.id.tv_question2, "field 'tv_question2'");
        target.tv_question3 = (TextView)finder.castView(finder.findRequiredView(source, R.id.tv_question3, "field 'tv_question3'"), R.id.tv_question3, "field 'tv_question3'");
        target.et_question1 = (EditText)finder.castView(finder.findRequiredView(source, R.id.et_question1, "field 'et_question1'"), R.id.et_question1, "field 'et_question1'");
        target.et_question2 = (EditText)finder.castView(finder.findRequiredView(source, R.id.et_question2, "field 'et_question2'"), R.id.et_question2, "field 'et_question2'");
        target.et_question3 = (EditText)finder.castView(finder.findRequiredView(source, R.id.et_question3, "field 'et_question3'"), R.id.et_question3, "field 'et_question3'");
        View view = (View)finder.findRequiredView(source, R.id.tv_next, "field \'tv_next\' and method \'tv_next\'");
        target.tv_next = (TextView)finder.castView(view, R.id.tv_next, "field 'tv_next'");
        // Only tv_next gets a listener; the debouncing wrapper collapses rapid repeat taps into
        // one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tv_next();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // After this, a call to tv_next would fail on the nulled inputs, so unbind belongs after
        // the screen stops taking input.
        target.tv_question1 = null;
        target.tv_question2 = null;
        target.tv_question3 = null;
        target.et_question1 = null;
        target.et_question2 = null;
        target.et_question3 = null;
        target.tv_next = null;
    }
}
