/*
 * Panel of smiley images shown in place of the soft keyboard. The two-argument constructor fills
 * it with a grid backed by SmileyAdapter. setInputTarget supplies the EditText and activity, which
 * showPicker and the adapter's views use. showPicker sizes the panel to the bottom bar height,
 * hides the keyboard and keeps it hidden; hidePicker removes the panel and restores resize mode.
 */
package com.lannonex.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannonex.activity.R;
import com.lannonex.util.MopUtils;

public class SmileyPicker extends LinearLayout {

	private LayoutInflater inflater;
	private Activity activity;
	private int keyboardHeight;
	EditText editText;
	Context context;

	public SmileyPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		GridView faceItemView = (GridView) inflater.inflate(
				R.layout.sublayout_face_item, null);
		this.addView(faceItemView);
		SmileyAdapter adapter = new SmileyAdapter();
		faceItemView.setAdapter(adapter);
	}

	/**
	 * This constructor adds no grid, so the picker stays empty.
	 */
	public SmileyPicker(Context context) {
		super(context);
	}
	
	public void setInputTarget(Activity activity, EditText editText) {
		this.editText = editText;
		this.activity = activity;
	}
	
	public void showPicker(Activity activity) {
		keyboardHeight = MopUtils
				.getBottomBarHeight(activity);
		MopUtils.hideSoftInputFromView(editText);
		// Requires the picker to be attached already, since its layout params come from its
		// parent.
		getLayoutParams().height = keyboardHeight;
		this.setVisibility(View.VISIBLE);
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
	}
	
	public void hidePicker(Activity activity) {
		this.setVisibility(View.GONE);
		// Resize mode lets the window shrink for the keyboard again once the picker is gone.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public class SmileyAdapter extends BaseAdapter {
		final SmileyPicker picker = SmileyPicker.this;
		/**
		 * The item count comes from this text array, so SmileyParser.FaceResources.imageIds needs
		 * at least as many entries.
		 */
		String[] faceTexts = context.getResources()
				.getStringArray(R.array.default_face_texts);

		@Override
		public int getCount() {
			return faceTexts.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				// New cells use the activity from setInputTarget as their context; recycled cells
				// are reused as they are.
				imageView = new ImageView(activity);
				imageView.setLayoutParams(new AbsListView.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			} else {
				imageView = (ImageView) convertView;
			}
			imageView
					.setImageResource(com.lannonex.util.SmileyParser.FaceResources.imageIds[position]);
			// Each bind installs a new listener carrying this adapter and the current position.
			imageView.setOnClickListener(new SmileyClickListener(this, position));
			return imageView;
		}
	}
}
