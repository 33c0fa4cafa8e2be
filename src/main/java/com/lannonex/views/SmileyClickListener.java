/*
 * Handles a tap on one cell of the smiley picker grid. Cells before the last insert their face
 * text at the cursor of the picker's EditText, drawn as its image. The last cell acts as a delete
 * key. Face texts and image resources are looked up by the same position index.
 */
package com.lannonex.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;

import com.lannonex.util.SmileyParser;

class SmileyClickListener implements View.OnClickListener {
	final SmileyPicker.SmileyAdapter smileyItems;
	private final int position;

	SmileyClickListener(SmileyPicker.SmileyAdapter smileyItems, int _position) {
		this.smileyItems = smileyItems;
		position = _position;
	}

	public void onClick(View v) {
		System.out.println("pos = " + position + "  "
				+ smileyItems.faceTexts.length);
		// The upper bound leaves out the last index, which is the delete cell. For example, with
		// 21 face texts, positions 0 to 19 insert and 20 deletes. Positions outside 0..length-1 do
		// nothing.
		if (position >= 0 && position < smileyItems.faceTexts.length - 1) {
			// 从资源中读取表情图片
			Bitmap bitmap = BitmapFactory.decodeResource(
					smileyItems.picker.getResources(),
					SmileyParser.FaceResources.imageIds[position]);

			ImageSpan span = new ImageSpan(smileyItems.picker.context, bitmap);
			String faceText = smileyItems.faceTexts[position];
			SpannableString spannableString = new SpannableString(faceText);
			// The span covers the whole face text, so the text stays in the buffer but is drawn as
			// the bitmap.
			spannableString.setSpan(span, 0, faceText.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			smileyItems.picker.editText.getText().insert(
					smileyItems.picker.editText.getSelectionStart(),
					spannableString);
		}else if(position == smileyItems.faceTexts.length -1){
			// 最后一项为删除键
			smileyItems.picker.editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.KEYCODE_DEL, 0));
		}
	}
}
