/*
 * Handles taps on rows of the post detail list by mapping the row to a postItems entry and acting
 * on its kind. A text reply floor opens the reply menu, with the praise button set from the item's
 * praised flag. An image row either loads a deferred image in place or opens the picture viewer.
 * An ad row with a URL opens that URL in WebViewActivity. The chosen index is stored in the
 * activity's selectedPosition, which later reply and praise actions read.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

class PostDetailItemClickListener implements AdapterView.OnItemClickListener {
	final PostDetailActivity activity;

	PostDetailItemClickListener(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
		// List positions run two ahead of postItems indices, so position 2 is item 0. Rows 0 and
		// 1, and any position past the list, fail the check below and are ignored.
		activity.selectedPosition = position - 2;
		// 位置小于0或超出postItems长度时点击的不是回复item，不需要处理
		if (activity.selectedPosition >= 0 && activity.selectedPosition < activity.postItems.size()) {
			int type = activity.postItems.get(activity.selectedPosition).type;
			if (activity.postItems.get(activity.selectedPosition).floor > 0 && type == 0) {
				// 点击一楼，二楼等回复内容楼层
				activity.selectedReplyId = "" + activity.postItems.get(activity.selectedPosition).id;
				activity.replyFloor = activity.postItems.get(activity.selectedPosition).floor;
				// The y offset is imageMaxSize minus the phone height from SettingsPrefs, the same
				// offset the long-press popup uses.
				activity.replyMenuPopup.showAsDropDown(activity.mainLayout, 0, activity.imageMaxSize - SettingsPrefs.getPhoneHeight(activity));
				// 弹出popupwindow之前设置点赞的状态（已经点过赞就显示已赞且不可点击）
				if (activity.postItems.get(activity.selectedPosition).isPraised) {
					// Both branches use the same text color; only clickability, label and icon
					// differ.
					activity.replyPraiseText.setClickable(false);
					activity.replyPraiseText.setText("已赞");
					activity.replyPraiseText.setTextColor(MopUtils.getColorByTheme(activity, activity.nightMode, R.color.color_ed, R.color.color_six6));
					activity.replyPraiseText.setCompoundDrawablesWithIntrinsicBounds(0, activity.nightMode ? R.drawable.comment_praised_night : R.drawable.comment_praised, 0, 0);
				} else {
					activity.replyPraiseText.setClickable(true);
					activity.replyPraiseText.setText("赞");
					activity.replyPraiseText.setTextColor(MopUtils.getColorByTheme(activity, activity.nightMode, R.color.color_ed, R.color.color_six6));
					activity.replyPraiseText.setCompoundDrawablesWithIntrinsicBounds(0, activity.nightMode ? R.drawable.comment_praise_night : R.drawable.comment_praise, 0, 0);
				}
			} else if ((activity.postItems.get(activity.selectedPosition).floor == -1 || activity.postItems.get(activity.selectedPosition).floor > 0) && type == 1 && !activity.postItems.get(activity.selectedPosition).imgUrl.contains("face")) {
				// 图片楼层：未加载时先加载图片，否则查看大图
				if (activity.noPictureMode && (!activity.postItems.get(activity.selectedPosition).isLoaded)) {
					// For GIFs the second FrameLayout child is made visible as well, while the
					// image itself goes into the first child.
					if (activity.postItems.get(activity.selectedPosition).imgUrl.endsWith("gif")) {
						((ImageView) ((FrameLayout) view).getChildAt(1)).setVisibility(View.VISIBLE);
					}
					ImageLoader.getInstance().displayImage(activity.postItems.get(activity.selectedPosition).imgUrl, (ImageView) ((FrameLayout) view).getChildAt(0), MopUtils.getThemedImageOptions(activity));
					// Marking the item loaded means the next tap on it opens the picture viewer
					// instead of loading again.
					activity.postItems.get(activity.selectedPosition).isLoaded = true;
				} else {
					activity.openBigPicture(activity.postItems.get(activity.selectedPosition).pictureIndex);
				}
			} else if (activity.postItems.get(activity.selectedPosition).floor == 0 && !StringUtils.isEmpty(activity.postItems.get(activity.selectedPosition).adUrl)) {
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("url", activity.postItems.get(activity.selectedPosition).adUrl);
				activity.startActivity(intent);
			}
		}
	}
}
