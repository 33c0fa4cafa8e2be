/*
 * The same watcher is registered on both fields, so an edit in either one reruns afterTextChanged.
 * That method recomputes the button states from the fields' current text rather than from the
 * edit. The constructor wires everything up and applies the starting state, so the views are
 * correct before the user types.
 */
package com.lannonex.activity.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Watches a form's two fields (or one): the action button is enabled only while they hold text, and the
 * clear button (when given) shows while the first field holds text and empties it on a tap.
 */
public class EditTextChangeListener implements TextWatcher {

    private final EditText first;
    private final EditText second;
    private final TextView actionView;
    private final View clearView;

    public EditTextChangeListener(EditText first, EditText second, TextView actionView, View clearView) {
        this.first = first;
        this.second = second;
        this.actionView = actionView;
        this.clearView = clearView;
        first.addTextChangedListener(this);
        // The second field is optional; when it is null, the first field alone decides.
        if (second != null) {
            second.addTextChangedListener(this);
        }
        if (clearView != null) {
            clearView.setOnClickListener(new ClearTextClickListener(this, first));
        }
        // Called once with null to apply the starting state; afterTextChanged never reads its
        // argument, so null is harmless.
        afterTextChanged(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // TextUtils.isEmpty treats null and zero-length text alike, and whitespace counts as text.
        boolean firstFilled = !TextUtils.isEmpty(first.getText());
        if (actionView != null) {
            // When a second field is present, both must be non-empty; a null actionView is left
            // untouched.
            actionView.setEnabled(firstFilled && (second == null || !TextUtils.isEmpty(second.getText())));
        }
        if (clearView != null) {
            clearView.setVisibility(firstFilled ? View.VISIBLE : View.GONE);
        }
    }
}
