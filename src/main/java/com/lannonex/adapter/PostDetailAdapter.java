/*
 * Turns a list of PostDetailBean items into the rows of a post's detail screen. Each item's type
 * picks a row layout (0 text, 1 image, 2 reply info, 3 hot reply, 4 all replies with an ad, 6 sub
 * replies), and getView inflates or recycles that layout and fills it from the item in day or
 * night colours. The per-type holders live in adapter fields, which the package's listener classes
 * read along with postList and context. Those listeners call openUserProfile and openReplyEditor,
 * or the two host interfaces registered through setReplyMenuListener and setReplyItemListener.
 * Night mode, text size and line spacing are read from SettingsPrefs on every getView, and image
 * auto-loading is read once at construction.
 */
package com.lannonex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannonex.activity.DzhPublishActivity;
import com.lannonex.activity.PostDetailActivity;
import com.lannonex.activity.R;
import com.lannonex.activity.UserTaHiActivity;
import com.lannonex.manager.Session;
import com.lannonex.model.PostDetailBean;
import com.lannonex.model.ReplyBean;
import com.lannonex.util.DateFormatter;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.SmileyParser;
import com.lannonex.util.SpanUtils;
import com.lannonex.util.StringUtils;
import com.lannonex.views.CircleImageView;
import com.lannonex.views.MopImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PostDetailAdapter extends BaseAdapter {

	/**
	 * The constructor keeps the caller's list itself, so rows and listeners see changes the caller
	 * makes to it after the adapter is notified.
	 */
	List<PostDetailBean> postList;
	private List<String> stringList;
	/**
	 * The screen this adapter lists for; the listener classes start their screens from it.
	 */
	Context context;
	/**
	 * Sent as the "channel" extra when the reply editor is opened.
	 */
	private int channel;
	/**
	 * Re-read from SettingsPrefs on every getView and used there for each themed colour and
	 * drawable.
	 */
	private boolean night;
	/**
	 * Converts post text and sub-reply pieces into the Spannable set on text views.
	 */
	private SmileyParser contentParser;
	/**
	 * pos is the row whose sub-replies are wanted and page is the next page number, which
	 * LoadMoreClickListener computes as the row's pageNum plus one.
	 */
	public interface OnPageRequestListener{
		public void onPageRequest(int pos, int page);
	}
	/**
	 * Fired by LoadPreviousClickListener when the all-reply row's previous-floors label is tapped.
	 */
	public interface OnLoadMoreListener{
		public void onLoadMore();
	}
	/**
	 * pageListener may stay null, and the load-more click then does nothing. loadMoreListener is
	 * called without a check, so it must be set before a previous-floors label can be tapped.
	 */
	OnPageRequestListener pageListener;
	OnLoadMoreListener loadMoreListener;
	/**
	 * true - don't load image
	 * false - load image
	 */
	protected boolean noImageLoad;
	
	/**
	 * noImageLoad is the negation of the "isAutoLoadpicture" preference, which defaults to true,
	 * so images load unless the user switched the setting off. A later change to that setting is
	 * not seen by this adapter.
	 */
	public PostDetailAdapter(Context context, List<PostDetailBean> postList, List<String> stringList, int channel) {
		this.context = context;
		this.contentParser = SmileyParser.getInstance(context);
		this.postList = postList;
		this.channel = channel;
		this.stringList = stringList;
		noImageLoad = !SettingsPrefs.getUserPrefs(context).getBoolean("isAutoLoadpicture",true);
	}
	
	/**
	 * Runs when a post image finishes loading. Bitmaps taller than the stored phone height stop
	 * being height-adjusted, and each URL fades in over 500 ms only the first time it completes.
	 */
	private static class PostImageLoadListener extends SimpleImageLoadingListener {
		
		/**
		 * Static and synchronized, so the fade-once record is shared by every adapter instance and
		 * every image-loading thread.
		 */
		static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				MopImageView imageView = (MopImageView) view;
				// Height adjusting is turned back on in getView each time an image row is rebound,
				// so this decision only applies to the current bitmap.
				if (loadedImage.getHeight() > SettingsPrefs.getPhoneHeight(Session.getInstance())) {
					imageView.setAdjustHeight(false);
				}
				// When the same URL completes again, for example after a recycled row is rebound,
				// the image appears without the fade.
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
			}
		}
	}
	
	/**
	 * Each adapter has its own listener, but all of them share the static URL record.
	 */
	private ImageLoadingListener imageListener = new PostImageLoadListener();
	
	/**
	 * The bean's type is used directly and must lie between 0 and 6 to fit getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		return postList.get(position).type;
	}
	/**
	 * Each holder caches the child views of one row layout and is stored as that row's tag, so a
	 * recycled row skips findViewById.
	 */
	static class TextHolder{
		TextView text;
	}
	static class ImageHolder{
		MopImageView image;
		ImageView faceImage, gifFlag;
	}

	static class HotReplyHolder{
		TextView count;
		RelativeLayout layout;
	}

	static class ReplyInfoHolder{
		TextView floorName, userName, time, equipment, praise;
		CircleImageView avatar;
		View divider;
	}
	static class SubReplyHolder{
		LinearLayout container;
		TextView getMoreButton;
	}
	/**
	 * AdCloseClickListener and LoadPreviousClickListener also reach into this holder through the
	 * allReplyHolder field.
	 */
	static class AllReplyHolder{
		TextView replyCount, replyHint, adTitle, previousLoad;
		RelativeLayout allReplyLayout;
		FrameLayout adLayout;
		ImageView adBanner;
		ImageView adClose;
	}
	
	
	/**
	 * Each field keeps the holder of the row of that type that getView bound most recently, not
	 * one per row. The listeners that read allReplyHolder or subReplyHolder therefore act on that
	 * last-bound row.
	 */
	TextHolder textHolder;
	ImageHolder imageHolder;
	HotReplyHolder hotReplyHolder;
	AllReplyHolder allReplyHolder;
	ReplyInfoHolder replyInfoHolder;
	SubReplyHolder subReplyHolder;
	
	/**
	 * Covers types 0 through 6 as returned by getItemViewType.
	 */
	@Override
	public int getViewTypeCount() {
		return 7;
	}

	@Override
	public int getCount() {
		return postList.size();
	}

	@Override
	public Object getItem(int position) {
		return postList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Works in three steps. First it builds a holder for a fresh row or takes it from a recycled
	 * row's tag, then it refreshes the night flag, and finally it fills the holder for the row's
	 * type. num and line are read on each call, so changes to text size or spacing show on the
	 * next redraw.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		int num = SettingsPrefs.getNum(context);
		int line = SettingsPrefs.getLine(context);
		// A non-null convertView was recycled for this same view type, so its tag already holds
		// the matching holder.
		if(convertView == null){
			switch (type) {
			case 0:
				textHolder = new TextHolder();
				// Inflating with a null parent means the root's layout_* attributes from the XML
				// are not applied.
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_post_detail_text, null);
				textHolder.text = (TextView) convertView.findViewById(R.id.tv_post_detail_text);
				convertView.setTag(textHolder);
				break;
			case 1:
				imageHolder = new ImageHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_post_detail_img, null);
				imageHolder.image = (MopImageView) convertView.findViewById(R.id.iv_post_detail_image);
				imageHolder.faceImage = (ImageView) convertView.findViewById(R.id.iv_post_detail_face);
				imageHolder.gifFlag = (ImageView) convertView.findViewById(R.id.iv_gif_flag);
				convertView.setTag(imageHolder);
				break;
			case 2:
				replyInfoHolder = new ReplyInfoHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_post_detail_reply_info, null);
				replyInfoHolder.floorName = (TextView) convertView.findViewById(R.id.tv_floor_name);
				replyInfoHolder.userName = (TextView) convertView.findViewById(R.id.tv_reply_user_name);
				replyInfoHolder.time = (TextView) convertView.findViewById(R.id.tv_reply_time);
				replyInfoHolder.praise = (TextView) convertView.findViewById(R.id.tv_reply_praise);
				replyInfoHolder.equipment = (TextView) convertView.findViewById(R.id.tv_reply_equipment);
				replyInfoHolder.divider = convertView.findViewById(R.id.view_reply_line);
				replyInfoHolder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_reply_profile);
				convertView.setTag(replyInfoHolder);
				break;
			case 3:
				hotReplyHolder = new HotReplyHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_post_detail_hot_reply, null);
				hotReplyHolder.count = (TextView) convertView.findViewById(R.id.tv_hot_reply_count);
				hotReplyHolder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_hot_reply);
				convertView.setTag(hotReplyHolder);
				break;
			case 4:
				allReplyHolder = new AllReplyHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_post_detail_all_reply, null);
				allReplyHolder.replyCount = (TextView) convertView.findViewById(R.id.tv_all_reply_count);
				allReplyHolder.replyHint = (TextView) convertView.findViewById(R.id.tv_all_reply_hint);
				allReplyHolder.adTitle = (TextView) convertView.findViewById(R.id.tv_detail_ad_title);
				allReplyHolder.adBanner = (ImageView) convertView.findViewById(R.id.iv_detail_bannerad);
				allReplyHolder.adClose = (ImageView) convertView.findViewById(R.id.btn_detail_ad_close);
				allReplyHolder.adLayout = (FrameLayout) convertView.findViewById(R.id.fl_detail_bannerad);
				allReplyHolder.allReplyLayout = (RelativeLayout) convertView.findViewById(R.id.layout_all_reply);
				allReplyHolder.previousLoad = (TextView) convertView.findViewById(R.id.tv_load_more_previous);
				convertView.setTag(allReplyHolder);
				break;
			case 6:
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_post_detail_sub_reply, null);
				subReplyHolder = new SubReplyHolder();
				subReplyHolder.container = (LinearLayout) convertView.findViewById(R.id.layout_sub_reply);
				subReplyHolder.getMoreButton = (TextView) convertView.findViewById(R.id.tv_get_sub_reply);
				convertView.setTag(subReplyHolder);
				break;
			}
		}else{
			switch (type) {
			case 0:
				textHolder = (TextHolder) convertView.getTag();
				break;
			case 1:
				imageHolder = (ImageHolder) convertView.getTag();
				break;
			case 2:
				replyInfoHolder = (ReplyInfoHolder) convertView.getTag();
				break;
			case 3:
				hotReplyHolder = (HotReplyHolder) convertView.getTag();
				break;
			case 4:
				allReplyHolder = (AllReplyHolder) convertView.getTag();
				break;
			case 6:
				subReplyHolder = (SubReplyHolder) convertView.getTag();
				break;
			}
		}
		night = SettingsPrefs.isNightMode(context);
		switch (type) {
		case 0:
			textHolder.text.setTextColor(MopUtils.getColorByTheme(context, night, R.color.posts_detail_text_color_day, R.color.posts_detail_text_color_night));
			// num values 1 to 4 select 14, 16, 18 or 22 sp. Any other value leaves the size the
			// view already has, which on a recycled row is the size it was last given.
			switch (num) {
			case 1:
				textHolder.text.setTextSize(14);
				break;
			case 2:
				textHolder.text.setTextSize(16);
				break;
			case 3:
				textHolder.text.setTextSize(18);
				break;
			case 4:
				textHolder.text.setTextSize(22);
				break;
			}

			if(line == 0){
				textHolder.text.setLineSpacing(textHolder.text.getTextSize(), 0.2f);
			}else if(line == 1){
				textHolder.text.setLineSpacing(textHolder.text.getTextSize(), 0.6f);
			}
			// Null or whitespace-only content hides the view, so the row takes no space.
			if (postList.get(position).content != null && postList.get(position).content.trim().length() > 0) {
				textHolder.text.setVisibility(View.VISIBLE);
				textHolder.text.setText(contentParser.toSpannable(postList.get(position).content));
			} else {
				textHolder.text.setVisibility(View.GONE);
			}
			break;
		case 1:
			// contains runs before the null test on the next line, so image rows need a non-null
			// imgUrl. URLs containing "face" go to the small faceImage with default options,
			// bypassing the no-image setting and the fade listener.
			boolean isFace = postList.get(position).imgUrl.contains("face");
			if(postList.get(position).imgUrl != null && isFace){
				imageHolder.gifFlag.setVisibility(View.GONE);
				imageHolder.image.setVisibility(View.GONE);
				imageHolder.faceImage.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(postList.get(position).imgUrl, imageHolder.faceImage);
			}else{
				// Only a lowercase "gif" ending shows the GIF badge.
				if (postList.get(position).imgUrl.endsWith("gif")) {
					imageHolder.gifFlag.setVisibility(View.VISIBLE);
				} else {
					imageHolder.gifFlag.setVisibility(View.GONE);
				}
				imageHolder.image.setVisibility(View.VISIBLE);
				imageHolder.faceImage.setVisibility(View.GONE);
				// Reset on every bind because PostImageLoadListener may have disabled adjusting
				// for a tall image that this recycled view showed earlier.
				imageHolder.image.setAdjustHeight(true);
				imageHolder.image.setAdjustViewBounds(true);
				// With auto-load off and the item's isLoaded still false, a day or night
				// placeholder is shown and the GIF badge is hidden. Once isLoaded is true, a
				// rebind loads the real image.
				if(noImageLoad && !postList.get(position).isLoaded && !isFace){
					imageHolder.gifFlag.setVisibility(View.GONE);
					imageHolder.image.setImageResource(night ? R.drawable.bg_djjz01_night : R.drawable.bg_djjz01);
				}else{
					// Catching Error, such as an OutOfMemoryError from a large bitmap, means a
					// failed display only logs the stack trace.
					try {
						ImageLoader.getInstance().displayImage(postList.get(position).imgUrl, imageHolder.image,
								MopUtils.getThemedImageOptions(context),imageListener);
					} catch (Error e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case 2:
			int floor = postList.get(position).floor;
			// The divider is hidden for floor 1 and for items whose arg0 is "0". Every other reply
			// gets the themed line colour.
			if(floor == 1 ||"0".equals(postList.get(position).arg0)){
				replyInfoHolder.divider.setVisibility(View.GONE);
			}else{
				replyInfoHolder.divider.setBackgroundColor(MopUtils.getColorByTheme(context, night, R.color.default_line, R.color.title_bottom_line_color_night));
				replyInfoHolder.divider.setVisibility(View.VISIBLE);
			}
			replyInfoHolder.floorName.setBackgroundResource(night ? R.drawable.selector_btn_gray_bg_night : R.drawable.floor_name_bg);
			// When MopUtils.isFirstBitSet(floor) holds, the label is "猫" plus the floor. Otherwise
			// floor 0 shows "推广" and any other floor shows "扑" plus the floor.
			replyInfoHolder.floorName.setText(MopUtils.isFirstBitSet(floor) ? "猫" + floor : floor == 0 ? "推广" : "扑" + floor);
			replyInfoHolder.time.setTextColor(MopUtils.getColorByTheme(context, night, R.color.color_six3, R.color.color_80));
			replyInfoHolder.floorName.setTextColor(MopUtils.getColorByTheme(context, night, R.color.white, R.color.floor_text_color_night));
			replyInfoHolder.praise.setCompoundDrawablesWithIntrinsicBounds(night ? R.drawable.posts_detail_praise_night : R.drawable.posts_detail_praise, 0, 0, 0);
			replyInfoHolder.praise.setTextColor(MopUtils.getColorByTheme(context, night, R.color.posts_detail_attend_num_color_day, R.color.posts_detail_attend_num_color_night));
			// time must be a numeric string, because Long.valueOf throws NumberFormatException
			// otherwise.
			replyInfoHolder.time.setText(DateFormatter.formatRelativeTime(Long.valueOf(postList.get(position).time)));
			replyInfoHolder.praise.setText(String.valueOf(postList.get(position).praiseCount));
			if(!StringUtils.isEmpty(postList.get(position).equipName)){
				replyInfoHolder.equipment.setTextColor(context.getResources().getColor(night ? R.color.color_40 : R.color.color_six9));
				// The colour span runs from index 1 to the name length plus 3. For the name "ABC"
				// the text is "用[ABC]发表" and the span is 1 to 6, which is "[ABC]" if the end is
				// exclusive.
				final String name = "用[" + postList.get(position).equipName +"]" + "发表";
				SpanUtils.setColorSpan(replyInfoHolder.equipment, name,1,postList.get(position).equipName.length() +3, context.getResources().getColor(night ? R.color.publish_text : R.color.equipment));
				// The same listener instance is shared by every equipment label.
				replyInfoHolder.equipment.setOnClickListener(equipmentClickListener);
			}else{
				replyInfoHolder.equipment.setText("");
			}
			// Listeners are cleared for anonymous replies so that a recycled row doesn't keep the
			// previous user's profile click.
			if(postList.get(position).hiddenFlag == 1){
				replyInfoHolder.userName.setText("匿名用户");
				replyInfoHolder.userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				replyInfoHolder.avatar.setImageResource(R.drawable.userinfo_default_portrait);
				replyInfoHolder.avatar.setOnClickListener(null);
				replyInfoHolder.userName.setOnClickListener(null);

			}else{
				if(postList.get(position).isAuther){
					replyInfoHolder.userName.setCompoundDrawablesWithIntrinsicBounds(0, 0,night ? R.drawable.poster_night : R.drawable.poster, 0);
				}else{
					replyInfoHolder.userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				// The user name is parsed as HTML before it is displayed.
				replyInfoHolder.userName.setText(Html.fromHtml(postList.get(position).user));
				// The avatar URL is built from userId with a fixed 50x50 path suffix.
				ImageLoader.getInstance().displayImage("http://images.example/head/"+postList.get(position).userId+"/50x50", replyInfoHolder.avatar,MopUtils.getPortraitOptionsRound(context));
				// New listeners are created on each bind so they capture this row's position, not
				// the position the recycled view had before.
				replyInfoHolder.avatar.setOnClickListener(new UserAvatarClickListener(this, position));
				replyInfoHolder.userName.setOnClickListener(new UserNameClickListener(this, position));
			}

			break;
		case 3:
			hotReplyHolder.count.setCompoundDrawablesWithIntrinsicBounds(night ? R.drawable.hot_night : R.drawable.hot_post, 0, 0, 0);
			hotReplyHolder.count.setTextColor(MopUtils.getColorByTheme(context, night, R.color.hot_reply_count_day, R.color.hot_reply_count_night));
			hotReplyHolder.layout.setBackgroundColor(MopUtils.getColorByTheme(context, night, R.color.color_e_6, R.color.bg_title_night));
			// For this row type, arg0 carries the hot-reply count text.
			hotReplyHolder.count.setText(postList.get(position).arg0);
			break;
		case 4:
			allReplyHolder.replyCount.setCompoundDrawablesWithIntrinsicBounds(night ? R.drawable.comment_night : R.drawable.comment, 0, 0, 0);
			allReplyHolder.replyCount.setTextColor(MopUtils.getColorByTheme(context, night, R.color.all_reply_count_day, R.color.all_reply_count_night));
			allReplyHolder.allReplyLayout.setBackgroundColor(MopUtils.getColorByTheme(context, night, R.color.color_e_6, R.color.bg_title_night));
			allReplyHolder.replyCount.setText(postList.get(position).arg0);
			allReplyHolder.previousLoad.setTextColor(MopUtils.getColorByTheme(context, night, R.color.posts_detail_text_color_day, R.color.posts_detail_text_color_night));
			// When isLoaded is true, the label's text and clickability are restored, undoing the
			// loading state set by LoadPreviousClickListener.
			if(postList.get(position).isLoaded){
				allReplyHolder.previousLoad.setVisibility(View.VISIBLE);
				allReplyHolder.previousLoad.setText("点击加载之前的楼层");
				allReplyHolder.previousLoad.setClickable(true);
			}else{
				allReplyHolder.previousLoad.setVisibility(View.GONE);
			}
			allReplyHolder.previousLoad.setOnClickListener(new LoadPreviousClickListener(this));
			// The hint is only written when isAuther is true.
			if(postList.get(position).isAuther){
				allReplyHolder.replyHint.setText("楼主回复");
			}
			// On this row, imgUrl and content describe the ad. Both empty hides the frame, and
			// when both are present the image wins.
			if(StringUtils.isEmpty(postList.get(position).imgUrl) && StringUtils.isEmpty(postList.get(position).content)){
				allReplyHolder.adLayout.setVisibility(View.GONE);
			}else{
				allReplyHolder.adLayout.setVisibility(View.VISIBLE);
				if (!StringUtils.isEmpty(postList.get(position).imgUrl)) {//图片广告
					allReplyHolder.adTitle.setVisibility(View.GONE);
					// The banner is one eighth of the phone width, so 1080 px gives a 135 px
					// frame.
					allReplyHolder.adLayout.getLayoutParams().height = SettingsPrefs.getPhoneWidth(context)/8;
					ImageLoader.getInstance().displayImage(postList.get(position).imgUrl, allReplyHolder.adBanner,MopUtils.getPlainImageOptions(context));
					allReplyHolder.adBanner.setOnClickListener(new AdImageClickListener(this, position));
					allReplyHolder.adClose.setOnClickListener(new AdCloseClickListener(this));
				} else {//文字广告
					allReplyHolder.adClose.setVisibility(View.GONE);
					allReplyHolder.adBanner.setVisibility(View.GONE);
					allReplyHolder.adTitle.setVisibility(View.VISIBLE);
					allReplyHolder.adTitle.setText(postList.get(position).content);
					allReplyHolder.adTitle.setOnClickListener(new AdTextClickListener(this, position));
				}
			}
			break;
		case 6:
			subReplyHolder.container.setBackgroundColor(MopUtils.getColorByTheme(context, night, R.color.sub_reply_bg_color_day, R.color.bg_title_night));
			subReplyHolder.getMoreButton.setBackgroundColor(MopUtils.getColorByTheme(context, night, R.color.get_sub_reply_text_color_day, R.color.get_sub_reply_text_color_night));
			subReplyHolder.getMoreButton.setTextColor(MopUtils.getColorByTheme(context, night, R.color.white, R.color.color_80));
			// The container is rebuilt on every bind. A recycled container's old children are
			// removed first so that another row's sub-replies don't remain.
			subReplyHolder.container.removeAllViews();
			// Pages hold five sub-replies. With pageNum 2 and subReplyCount 12, 10 < 12 and the
			// button shows. With pageNum 3, 15 >= 12 and the button is hidden.
			if (postList.get(position).pageNum * 5 >= postList.get(position).subReplyCount) {
				subReplyHolder.getMoreButton.setVisibility(View.GONE);
			} else {
				subReplyHolder.getMoreButton.setClickable(true);
				subReplyHolder.getMoreButton.setVisibility(View.VISIBLE);
				subReplyHolder.container.setTag(position);
				subReplyHolder.getMoreButton.setText("点击加载更多回复");
			}
			if (postList.get(position).subReplyList.size() > 0) {
				for (ReplyBean reply : postList.get(position).subReplyList) {
					String user;
					// Replies by the row's own user get two spaces before the colon. The poster
					// badge ImageSpan below covers the second of those spaces.
					if(postList.get(position).userId == reply.getUserId()){
						user = reply.getUserName() + "  ：" + reply.getBody();
					}else{
						user = reply.getUserName() + "：" + reply.getBody();
					}
					// odd pieces sit between [img] and [/img] and are image URLs
					String[] replyWithImage = StringUtils.normalizeBody(user).split("\\[img\\]|\\[/img\\]");
					// For example, "a[img]u[/img]b" splits into "a", "u" and "b". A leading [img]
					// produces an empty first piece, which the isEmpty test skips.
					for (int i = 0; i < replyWithImage.length; i++) {
						// Image pieces get plain ImageViews with default loader options. Tapping
						// one opens the reply editor for this sub-reply.
						if (MopUtils.isFirstBitSet(i)) {
							ImageView imageView = new ImageView(context);
							ImageLoader.getInstance().displayImage(replyWithImage[i], imageView);
							imageView.setTag(reply.getUserName());
							imageView.setOnClickListener(new SubReplyImageClickListener(this, position, reply));
							subReplyHolder.container.addView(imageView);
						} else if (!StringUtils.isEmpty(replyWithImage[i])) {
							TextView t = new TextView(context);
							t.setPadding(5, 5, 5, 5);
							t.setTextColor(MopUtils.getColorByTheme(context, night, R.color.posts_detail_text_color_day, R.color.posts_detail_text_color_night));
							// contains only checks that the name is present. The colour span
							// always covers the first name-length characters, which is the name
							// when the piece starts with it, as the first piece does.
							if (replyWithImage[i].contains(reply.getUserName())) {
								SpannableStringBuilder spanString = new SpannableStringBuilder(replyWithImage[i]);
								spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sub_reply_user_name_color)), 0, reply.getUserName().length(),
										Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
								if(postList.get(position).userId == reply.getUserId()){
									Drawable drawable = night ? context.getResources().getDrawable(R.drawable.poster_night) : context.getResources().getDrawable(R.drawable.poster);
									drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
									// For the name "Tom" the text "Tom  ：hi" gets the badge at
									// index 4 to 5, the second space.
									spanString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), reply.getUserName().length()+1, reply.getUserName().length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
								t.setText(contentParser.toSpannable(spanString));
							} else {
								t.setText(contentParser.toSpannable(replyWithImage[i]));
							}
							t.setTag(reply.getUserName());
							// ReplyClickListener captures this row's position and the reply.
							t.setOnClickListener(new ReplyClickListener(this, position, reply));
							subReplyHolder.container.addView(t);
						}
					}
					// A 1 px line as wide as the phone follows each sub-reply.
					TextView lineView = new TextView(context);
					lineView.setBackgroundColor(MopUtils.getColorByTheme(context, night, R.color.default_line, R.color.title_bottom_line_color_night));
					lineView.setWidth(SettingsPrefs.getPhoneWidth(context));
					lineView.setHeight(1);
					subReplyHolder.container.addView(lineView);
				}
			}
			// Rebound with this position on every bind, so a recycled button requests pages for
			// the row it now shows.
			subReplyHolder.getMoreButton.setOnClickListener(new LoadMoreClickListener(this, position));

			break;
		}
		return convertView;
	}
	/**
	 * context must be a PostDetailActivity because of the cast, or a ClassCastException is thrown.
	 */
	void openUserProfile(int userId, String userName){
		final Intent intent = new Intent(context, UserTaHiActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("userName", userName);
		((PostDetailActivity)context).startActivity(intent);
	}
	/**
	 * The subject and reply ids travel as strings, together with the floor and the replied user.
	 * The result returns to the activity's onActivityResult with request code 900, and context
	 * must be a PostDetailActivity because of the cast.
	 */
	void openReplyEditor(ReplyBean reply, int floor){
		final Intent intent = new Intent(context, DzhPublishActivity.class);
		intent.putExtra("isReply", true);
		intent.putExtra("channel", channel);
		intent.putExtra("subId", String.valueOf(reply.getSubjectId()));
		intent.putExtra("replyId", String.valueOf(reply.getReplyId()));
		intent.putExtra("replyFloor", floor);
		intent.putExtra("replyUser", reply.getUserName());
		((PostDetailActivity)context).startActivityForResult(intent, 900);
	}

	/**
	 * Registers the host that loads further sub-reply pages for type 6 rows.
	 */
	public void setReplyMenuListener(OnPageRequestListener pageListener) {
		this.pageListener = pageListener;
	}

	/**
	 * Registers the host that loads earlier floors when the all-reply row's label is tapped.
	 */
	public void setReplyItemListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * Created during field initialization, before the constructor assigns context.
	 * EquipmentClickListener only stores the adapter and reads context when clicked.
	 */
	private View.OnClickListener equipmentClickListener = new EquipmentClickListener(this);
}
