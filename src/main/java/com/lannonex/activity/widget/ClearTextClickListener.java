/*
 * Click handler that empties one EditText when its view is tapped, replacing the field's content
 * with an empty string.
 */
package com.lannonex.activity.widget;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener {

  final EditText editText;

  final EditTextChangeListener outer;

  ClearTextClickListener(EditTextChangeListener editTextChangeListener, EditText editText) {
    this.outer = editTextChangeListener;
    this.editText = editText;
  }

  @Override
  public void onClick(View v) {
    editText.setText("");
  }
}
