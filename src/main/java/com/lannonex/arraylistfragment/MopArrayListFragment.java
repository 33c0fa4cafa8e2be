/*
 * Supplies the face-icon grid adapter and a set of small pager fragments that show one picture
 * each: home-page ads, top items, recommended extensions, banners, app-center banners, app
 * screenshots and a zoomable big picture. Topic fragments get their item, position and theme from
 * a setter that must run before onCreateView, while app and picture fragments read theirs from the
 * argument Bundle filled by newInstance. In onCreateView each builds day or night image options
 * from the theme and passes the image url to the shared ImageLoader. Clicks on topic items go
 * through a per-class openTopic that picks a web page, a topic page or a list page and tags the
 * visit with a stat number. Clicks on app items open AppDetailActivity.
 */
package com.lannonex.arraylistfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannonex.activity.AppDetailActivity;
import com.lannonex.activity.R;
import com.lannonex.activity.TopicActivity;
import com.lannonex.activity.TopicListActivity;
import com.lannonex.activity.WebViewActivity;
import com.lannonex.data.Commons;
import com.lannonex.database.MopDataBaseServer;
import com.lannonex.model.AppListItem;
import com.lannonex.model.TopicListItem;
import com.lannonex.utils.ActivityUtils;
import com.lannonex.utils.FaceParser;
import com.lannonex.utils.SpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

public class MopArrayListFragment {
	/** An ad's click-day key: its url cut at its last '&', or the whole url when it has none. */
	private static String adClickKey(String url) {
		// lastIndexOf gives -1 when there is no '&', which keeps the whole url; for "p?a=1&b=2"
		// the key is "p?a=1", so links that differ only in their last parameter share one key.
		int cut = url.lastIndexOf("&");
		return cut < 0 ? url : url.substring(0, cut);
	}

	// 表情图标的Adapter
	public static class FaceAdapter extends BaseAdapter {
		/** Context */
		private Context context;
		/**
		 * Offset of this page's first icon in FaceParser.FACES.sIconIds; cell i shows icon
		 * firstIndex + i.
		 */
		private int firstIndex;
		/**
		 * Number of cells the grid shows. firstIndex + count must stay within sIconIds, or getView
		 * fails on the last cells.
		 */
		private int count;

		/**
		 * Package-private, so only code in this package builds the adapter, one per page of icons.
		 */
		FaceAdapter(Context context, int firstIndex, int count) {
			this.context = context;
			this.firstIndex = firstIndex;
			this.count = count;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int item) {
			// Returns the position itself, so a click handler can add firstIndex to it to find the
			// icon.
			return item;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled convertView is reused when the grid offers one, and a new wrap-content
			// ImageView is made only when none is given.
			ImageView imageView = null;
			if (convertView == null) {
				imageView = new ImageView(context);
				imageView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.WRAP_CONTENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
			} else {
				imageView = (ImageView) convertView;
			}

			// The icon index is offset by firstIndex, so with firstIndex 20 the cell at position 3
			// shows icon 23.
			imageView
					.setImageResource(FaceParser.FACES.sIconIds[firstIndex
							+ position]);
			return imageView;
		}
	}

	// 主页左侧广告的Fragment
	public static class LeftAdArrayListFragment extends Fragment {
		/**
		 * These three fields are filled only by setLeftItemMsg and are not kept in the arguments.
		 * If the framework rebuilds the fragment through the empty constructor, leftADItem is
		 * null, position is 0 and apptheme is 0. Theme 0 fails the day check, so night images are
		 * used.
		 */
		TopicListItem leftADItem;
		ImageView leftAdView;
		int position;
		private DisplayImageOptions options;
		private int apptheme;

		/**
		 * Reports each image that finished loading to a list shared by every instance of this
		 * fragment class.
		 */
		private ImageLoadingListener mDownloader = new AnimateFirstDisplayListener();
		protected ImageLoader imageLoader;
		/**
		 * Replaced by a fresh instance in openTopic, so the recorded click day is the day of the
		 * click and not the day the fragment was made.
		 */
		private Calendar cal = Calendar.getInstance();

		/**
		 * Must be called before the view is created, because onCreateView reads these values once.
		 */
		public void setLeftItemMsg(TopicListItem leftADItem, int position,
				int apptheme) {
			this.leftADItem = leftADItem;
			this.position = position;
			this.apptheme = apptheme;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Options are built once per fragment instance. Any theme other than Theme_App_Day
			// falls into the night branch.
			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance();
				if (apptheme == R.style.Theme_App_Day) {
					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.img_top)
							.showImageForEmptyUri(R.drawable.img_top)
							.showImageOnFail(R.drawable.img_fail)
							.cacheInMemory(true).cacheOnDisc(true).build();
				} else {
					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.img_top_night)
							.showImageForEmptyUri(R.drawable.img_top_night)
							.showImageOnFail(R.drawable.img_fail_night)
							.cacheInMemory(true).cacheOnDisc(true).build();
				}
			}
			// Built in code with FIT_XY, so the ad stretches to fill whatever size the pager gives
			// it.
			leftAdView = new ImageView(getActivity());
			leftAdView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Only the first image is shown, so images must hold at least one entry whenever
			// leftADItem is set.
			if (leftADItem != null) {
				imageLoader
						.displayImage(leftADItem.images.get(0), leftAdView,
								options, mDownloader);
			}

			leftAdView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (leftADItem != null) {
						Log.i("position", "$$$$" + position);

						// displayStyle must be non-null here. Node-style ads open a topic list for
						// the item, and every other style goes through openTopic.
						if (leftADItem.displayStyle
								.equals(TopicListItem.DISPLAY_STYLE_AD_NODES)) {
							Intent i = new Intent(getActivity(), TopicListActivity.class);
							i.putExtra("item", leftADItem);
							startActivity(i);
						} else {
							openTopic(leftADItem, position);
						}

					}
				}
			});
			return leftAdView;
		}

		/**
		 * displayedImages is static, so one list is shared by all LeftAdArrayListFragment
		 * instances. Only loads that return a bitmap add their uri, and each uri is added at most
		 * once.
		 */
		private static class AnimateFirstDisplayListener extends
				SimpleImageLoadingListener {

			final static List<String> displayedImages = Collections
					.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					if (!displayedImages.contains(imageUri)) {
						displayedImages.add(imageUri);
					}
				}
			}
		}

		/**
		 * Items with a non-empty url open in WebViewActivity; all others are marked read and open
		 * in TopicActivity. Both start through the activity with OPENAD_REQUESTCODE, so the result
		 * goes to the host activity rather than to this fragment.
		 */
		final void openTopic(TopicListItem topicListItem, int position) {
			MopDataBaseServer topicServer = MopDataBaseServer.Instance();

			if (topicListItem.url != null && topicListItem.url.length() > 0) {

				// The day string joins year, zero-based month and day without padding, so it can
				// be ambiguous: month index 1 with day 12 and month index 11 with day 2 both give
				// the year followed by "112".
				cal = Calendar.getInstance();
				// The click time is stored under the url cut at its last '&'. A url with no '&'
				// is stored whole. The day string joins
				// year, zero-based month and day with no padding, so month index 2 and day 5 give
				// the year followed by "25".
				SpUtils.setClickADTime(
						getActivity(),
						adClickKey(topicListItem.url),
						cal.get(Calendar.YEAR) + "" + cal.get(Calendar.MONTH)
								+ cal.get(Calendar.DATE));

				Intent i = new Intent(getActivity(), WebViewActivity.class);
				// The stat parameter starts with '&' if the url already has a query, or with '?'
				// if it has none. A '0' is placed before the number, so position 0 gives
				// "stat=03010001", followed by "&" and Commons.appinfo.
				if (topicListItem.url.contains("?")) {
					i.putExtra("url", topicListItem.url + "&stat=0"
							+ (3010000 + position + 1) + "&"
							+ Commons.appinfo);
				} else {
					i.putExtra("url", topicListItem.url + "?stat=0"
							+ (3010000 + position + 1) + "&"
							+ Commons.appinfo);
				}
				getActivity().startActivityForResult(i,
						Commons.OPENAD_REQUESTCODE);
			} else {
				// The item is marked read in the database before the topic screen opens.
				topicServer.setReadFlag(topicListItem);

				Intent i = new Intent(getActivity(), TopicActivity.class);
				i.putExtra("item", topicListItem);
				// Here stat is passed as an int without the leading '0': position 2 gives 3010003.
				i.putExtra("stat", 3010000 + position + 1);
				i.putExtra("boardName", "");
				getActivity().startActivityForResult(i,
						Commons.OPENAD_REQUESTCODE);
			}

		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

		/**
		 * The framework recreates fragments through a public no-argument constructor, so this one
		 * has to stay.
		 */
		public LeftAdArrayListFragment() {
		}
	}

	/**
	 * Top-of-list picture with a title. It uses the same setter scheme as the left ad, with stat
	 * base 1010000.
	 */
	public static class TopicListTopArrayListFragment extends Fragment {
		/**
		 * Set only through setTopItemMsg. A fragment rebuilt by the framework has topItem null and
		 * shows an empty layout.
		 */
		TopicListItem topItem;
		ImageView iv_topPic;
		TextView tv_topTitle;
		int position;
		private DisplayImageOptions options;
		private int apptheme;

		private ImageLoadingListener mDownloader = new AnimateFirstDisplayListener();
		protected ImageLoader imageLoader;

		public void setTopItemMsg(TopicListItem topItem, int position,
				int apptheme) {
			this.topItem = topItem;
			this.position = position;
			this.apptheme = apptheme;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance();
				if (apptheme == R.style.Theme_App_Day) {
					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.img_top)
							.showImageForEmptyUri(R.drawable.img_top)
							.showImageOnFail(R.drawable.img_fail)
							.cacheInMemory(true).cacheOnDisc(true).build();
				} else {
					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.img_top_night)
							.showImageForEmptyUri(R.drawable.img_top_night)
							.showImageOnFail(R.drawable.img_fail_night)
							.cacheInMemory(true).cacheOnDisc(true).build();
				}
			}
			View topView = inflater.inflate(
					R.layout.sublayout_topiclisttop_item, container, false);
			iv_topPic = (ImageView) topView
					.findViewById(R.id.iv_topiclisttopitem_pictures);
			tv_topTitle = (TextView) topView
					.findViewById(R.id.tv_topiclisttopitem_title);
			// The title, the image and the click listener are all set only when topItem is
			// present, so a fragment with no item ignores taps.
			if (topItem != null) {
				tv_topTitle.setText(topItem.title);
				// Needs at least one entry in topItem.images.
				imageLoader
						.displayImage(topItem.images.get(0), iv_topPic,
								options, mDownloader);

				iv_topPic.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (topItem != null) {
							openTopic(topItem, position);
						}
					}
				});

			}
			return topView;
		}

		private static class AnimateFirstDisplayListener extends
				SimpleImageLoadingListener {

			final static List<String> displayedImages = Collections
					.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					if (!displayedImages.contains(imageUri)) {
						displayedImages.add(imageUri);
					}
				}
			}
		}

		/**
		 * Unlike the ad fragments, this version records no click day. Its web branch uses
		 * startActivity, so no result comes back from the web page.
		 */
		final void openTopic(TopicListItem topicListItem, int position) {
			MopDataBaseServer topicServer = MopDataBaseServer.Instance();

			if (topicListItem.url != null && topicListItem.url.length() > 0) {
				Intent i = new Intent(getActivity(), WebViewActivity.class);
				if (topicListItem.url.contains("?")) {
					// The base is 1010000, so position 0 gives "stat=01010001".
					i.putExtra("url", topicListItem.url + "&stat=0"
							+ (1010000 + position + 1) + "&"
							+ Commons.appinfo);
				} else {
					i.putExtra("url", topicListItem.url + "?stat=0"
							+ (1010000 + position + 1) + "&"
							+ Commons.appinfo);
				}
				getActivity().startActivity(i);
			} else {
				// Non-url items are marked read and opened for a result under OPENAD_REQUESTCODE,
				// the same as the ad fragments.
				topicServer.setReadFlag(topicListItem);

				Intent i = new Intent(getActivity(), TopicActivity.class);
				i.putExtra("item", topicListItem);
				i.putExtra("stat", 1010000 + position + 1);
				i.putExtra("boardName", "");
				getActivity().startActivityForResult(i,
						Commons.OPENAD_REQUESTCODE);
			}

		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);

		}

		/**
		 * Required by the framework for recreation; fields are not restored by it.
		 */
		public TopicListTopArrayListFragment() {

		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

	}

	// 主页"推荐"栏目的Fragment，其中推荐内容的扩展内容有图片也有文字
	public static class ExtendArrayListFragment extends Fragment {
		/**
		 * Filled only by setExtendItemMsg. The title, the brief text and the picture come from
		 * this item.
		 */
		TopicListItem extendItem;
		ImageView iv_extendPic;
		TextView tv_extendTitle;
		TextView tv_extendBodybrief;
		int position;
		private DisplayImageOptions options;
		private int apptheme;
		private ImageLoadingListener mDownloader = new AnimateFirstDisplayListener();
		protected ImageLoader imageLoader;
		/**
		 * Refreshed in openTopic before the click day is recorded.
		 */
		private Calendar cal = Calendar.getInstance();
		/**
		 * On a confirmed single tap this performs the picture's click, which checks extendItem
		 * and sends AD_NODES items to TopicListActivity.
		 */
		GestureDetector mVfDetector = new GestureDetector(
				new SimpleOnGestureListener() {
					// Returning false leaves the tap unconsumed. The real work is the performClick
					// call, which runs the OnClickListener set in onCreateView.
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						// The detector can receive events before the picture view exists, so the
						// null check guards that window.
						if (iv_extendPic != null) {
							iv_extendPic.performClick();
						}
						return false;
					}
				});

		/**
		 * Must run before onCreateView. Values are held only in fields, not in the arguments.
		 */
		public void setExtendItemMsg(TopicListItem extendItem, int position,
				int apptheme) {
			this.extendItem = extendItem;
			this.position = position;
			this.apptheme = apptheme;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance();
				if (apptheme == R.style.Theme_App_Day) {
					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.img_top)
							.showImageForEmptyUri(R.drawable.img_top)
							.showImageOnFail(R.drawable.img_fail)
							.cacheInMemory(true).cacheOnDisc(true).build();
				} else {
					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.img_top_night)
							.showImageForEmptyUri(R.drawable.img_top_night)
							.showImageOnFail(R.drawable.img_fail_night)
							.cacheInMemory(true).cacheOnDisc(true).build();
				}
			}
			View extendView = inflater.inflate(R.layout.sublayout_extend_item,
					container, false);
			iv_extendPic = (ImageView) extendView
					.findViewById(R.id.iv_extenditem_pictures);
			tv_extendTitle = (TextView) extendView
					.findViewById(R.id.tv_extenditem_title);
			tv_extendBodybrief = (TextView) extendView
					.findViewById(R.id.tv_extenditem_bodyBrief);
			// When extendItem is null, the layout keeps its default title and brief text and no
			// image is requested.
			if (extendItem != null) {
				tv_extendTitle.setText(extendItem.title);
				tv_extendBodybrief.setText(extendItem.bodyBrief);
				// Needs at least one entry in extendItem.images.
				imageLoader
						.displayImage(extendItem.images.get(0), iv_extendPic,
								options, mDownloader);
			}

			// This listener is attached even when there is no item; the null check inside then
			// turns the click into a no-op.
			iv_extendPic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (extendItem != null) {
						Log.i("position", "$$$$" + position);

						// displayStyle must be non-null. Node-style items go to TopicListActivity,
						// and others go to openTopic with this fragment's position.
						if (extendItem.displayStyle
								.equals(TopicListItem.DISPLAY_STYLE_AD_NODES)) {
							Intent i = new Intent(getActivity(),
									TopicListActivity.class);
							i.putExtra("item", extendItem);
							startActivity(i);
						} else {
							openTopic(extendItem, position);
						}
					}
				}
			});

			// Touches go to mVfDetector and are consumed, so the click runs only from a confirmed
			// single tap.
			iv_extendPic.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// All touch events go to the detector, which tells single taps apart from
					// swipes in the pager.
					mVfDetector.onTouchEvent(event);
					return true;
				}
			});
			return extendView;
		}

		private static class AnimateFirstDisplayListener extends
				SimpleImageLoadingListener {

			final static List<String> displayedImages = Collections
					.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					if (!displayedImages.contains(imageUri)) {
						displayedImages.add(imageUri);
					}
				}
			}
		}

		/*
		 * 打开扩展内容：广告链接、帖子，或提示该页无法打开
		 */
		final void openTopic(TopicListItem topicListItem, int position) {
			// There are three outcomes: an item with a url opens the web page; an item with a
			// usable id opens the topic; an item with neither only shows a toast saying the page
			// is for display only.
			MopDataBaseServer topicServer = MopDataBaseServer.Instance();
			// The url branch records the click day under adClickKey, the same as the left ad and
			// banner fragments.
			if (topicListItem.url != null && topicListItem.url.length() > 0) {
				cal = Calendar.getInstance();
				SpUtils.setClickADTime(
						getActivity(),
						adClickKey(topicListItem.url),
						cal.get(Calendar.YEAR) + "" + cal.get(Calendar.MONTH)
								+ cal.get(Calendar.DATE));

				Intent i = new Intent(getActivity(), WebViewActivity.class);
				if (topicListItem.url.contains("?")) {
					// The base is 2010000, so position 4 gives "stat=02010005".
					i.putExtra("url", topicListItem.url + "&stat=0"
							+ (2010000 + position + 1) + "&"
							+ Commons.appinfo);
				} else {
					i.putExtra("url", topicListItem.url + "?stat=0"
							+ (2010000 + position + 1) + "&"
							+ Commons.appinfo);
				}

				getActivity().startActivityForResult(i,
						Commons.OPENAD_REQUESTCODE);
			} else if (topicListItem.id != null && !topicListItem.id.equals("0") && !topicListItem.id.equals("")) {

				// This branch is reached only when the url is null or empty and the id is non-null
				// and neither "0" nor "". An item whose id is "0" therefore falls through to the
				// toast.
				topicServer.setReadFlag(topicListItem);
				Intent i = new Intent(getActivity(), TopicActivity.class);
				i.putExtra("item", topicListItem);
				i.putExtra("stat", 2010000 + position + 1);
				i.putExtra("boardName", "");
				getActivity().startActivityForResult(i,
						Commons.OPENAD_REQUESTCODE);
			} else {
				// getActivity is null after the fragment detaches, so the toast is skipped rather
				// than built without a context.
				if(getActivity() != null) {
					Toast.makeText(getActivity(), "此页仅为展示页，无法打开", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

	}

	// 横幅广告的Fragment
	public static class BannerADArrayListFragment extends Fragment {
		/**
		 * Filled only by setBannerItemMsg. With no item, the banner layout shows no image and has
		 * no click listener.
		 */
		TopicListItem topItem;
		ImageView iv_topPic;
		int position;
		private DisplayImageOptions options;
		private int apptheme;
		private ImageLoadingListener mDownloader = new AnimateFirstDisplayListener();
		protected ImageLoader imageLoader;
		private Calendar cal = Calendar.getInstance();

		public void setBannerItemMsg(TopicListItem topItem, int position,
				int apptheme) {
			this.topItem = topItem;
			this.position = position;
			this.apptheme = apptheme;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance();
				if (apptheme == R.style.Theme_App_Day) {
					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.img_top)
							.showImageForEmptyUri(R.drawable.img_top)
							.showImageOnFail(R.drawable.img_fail)
							.cacheInMemory(true).cacheOnDisc(true).build();
				} else {
					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.img_top_night)
							.showImageForEmptyUri(R.drawable.img_top_night)
							.showImageOnFail(R.drawable.img_fail_night)
							.cacheInMemory(true).cacheOnDisc(true).build();
				}
			}
			View topView = inflater.inflate(R.layout.sublayout_bannerad_item,
					container, false);
			iv_topPic = (ImageView) topView
					.findViewById(R.id.iv_banneraditem_pictures);

			// Needs at least one entry in topItem.images. The click listener exists only when an
			// item is present.
			if (topItem != null) {
				imageLoader
						.displayImage(topItem.images.get(0), iv_topPic,
								options, mDownloader);
				iv_topPic.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (topItem != null) {
							openTopic(topItem, position);
						}
					}
				});

			}
			return topView;
		}

		private static class AnimateFirstDisplayListener extends
				SimpleImageLoadingListener {

			final static List<String> displayedImages = Collections
					.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					if (!displayedImages.contains(imageUri)) {
						displayedImages.add(imageUri);
					}
				}
			}
		}

		/**
		 * Same flow as the left ad: it records the click day, then opens the web page or the topic
		 * for a result. The stat base is 4010000, so position 0 gives "stat=04010001" or the int
		 * 4010001.
		 */
		final void openTopic(TopicListItem topicListItem, int position) {
			MopDataBaseServer topicServer = MopDataBaseServer.Instance();

			if (topicListItem.url != null && topicListItem.url.length() > 0) {
				cal = Calendar.getInstance();
				SpUtils.setClickADTime(
						getActivity(),
						adClickKey(topicListItem.url),
						cal.get(Calendar.YEAR) + "" + cal.get(Calendar.MONTH)
								+ cal.get(Calendar.DATE));

				Intent i = new Intent(getActivity(), WebViewActivity.class);
				if (topicListItem.url.contains("?")) {
					i.putExtra("url", topicListItem.url + "&stat=0"
							+ (4010000 + position + 1) + "&"
							+ Commons.appinfo);
				} else {
					i.putExtra("url", topicListItem.url + "?stat=0"
							+ (4010000 + position + 1) + "&"
							+ Commons.appinfo);
				}

				getActivity().startActivityForResult(i,
						Commons.OPENAD_REQUESTCODE);
			} else {
				topicServer.setReadFlag(topicListItem);

				Intent i = new Intent(getActivity(), TopicActivity.class);
				i.putExtra("item", topicListItem);
				i.putExtra("stat", 4010000 + position + 1);
				i.putExtra("boardName", "");

				getActivity().startActivityForResult(i,
						Commons.OPENAD_REQUESTCODE);
			}

		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

	}

	// 应用中心顶部banner的Fragment
	public static class AppCenterTopArrayListFragment extends Fragment {
		/**
		 * Read in onCreate from the arguments. The item must be Parcelable, because newInstance
		 * stores it with putParcelable.
		 */
		AppListItem appItem;
		ImageView iv_topPic;
		TextView tv_topTitle;// 应用中心的顶部广告
		int position;
		private DisplayImageOptions options;
		private int apptheme;

		private ImageLoadingListener mDownloader = new AnimateFirstDisplayListener();
		protected ImageLoader imageLoader;

		/**
		 * Because the values go into the argument Bundle, they survive the framework rebuilding
		 * the fragment, unlike the setter-based topic fragments.
		 */
		public static AppCenterTopArrayListFragment newInstance(
				AppListItem appItem, int position, int apptheme) {
			AppCenterTopArrayListFragment f = new AppCenterTopArrayListFragment();

			// Supply index input as an argument.
			Bundle args = new Bundle();

			args.putParcelable("appItem", appItem);
			args.putInt("position", position);
			args.putInt("apptheme", apptheme);

			f.setArguments(args);

			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Without arguments the fragment falls back to no item, position 0 and the day theme.
			appItem = getArguments() != null ? (AppListItem) getArguments()
					.getParcelable("appItem") : null;
			position = getArguments() != null ? getArguments().getInt(
					"position", 0) : 0;
			apptheme = getArguments() != null ? getArguments().getInt(
					"apptheme", R.style.Theme_App_Day) : R.style.Theme_App_Day;

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance();
				if (apptheme == R.style.Theme_App_Day) {
					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.img_top)
							.showImageForEmptyUri(R.drawable.img_top)
							.showImageOnFail(R.drawable.img_fail)
							.cacheInMemory(true).cacheOnDisc(true).build();
				} else {
					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.img_top_night)
							.showImageForEmptyUri(R.drawable.img_top_night)
							.showImageOnFail(R.drawable.img_fail_night)
							.cacheInMemory(true).cacheOnDisc(true).build();
				}
			}
			View topView = inflater.inflate(
					R.layout.sublayout_applisttop_item, container, false);
			iv_topPic = (ImageView) topView
					.findViewById(R.id.iv_applisttopitem_pictures);
			tv_topTitle = (TextView) topView
					.findViewById(R.id.tv_applisttopitem_title);
			if (appItem != null) {
				// The title comes from pic_title, and the image path is joined to a fixed host
				// prefix, so image_url must be a path rather than a full url.
				tv_topTitle.setText(appItem.pic_title);
				imageLoader
						.displayImage("http://udl.portal.example" + appItem.image_url,
								iv_topPic, options, mDownloader);
			}

			iv_topPic.setOnClickListener(new OnClickListener() {
				// jump to app detail activity start
				@Override
				public void onClick(View v) {
					// A fragment without an item makes the banner tap do nothing.
					if (appItem == null) {
						return;
					}
					// Carries the app id and name under ActivityUtils keys to AppDetailActivity;
					// REQUEST_IGNORE is passed as the request code.
					Bundle param = new Bundle();
					param.putString(ActivityUtils.DEFAULT_APPID_STRING,
							appItem.app_id);
					param.putString(ActivityUtils.DEFAULT_APPNAME_STRING,
							appItem.app_title);

					// open_url must be non-null. Only a value longer than four characters that
					// starts with "http" is passed on as the detail url; otherwise the detail
					// screen opens with just the id and name.
					if (appItem.open_url.length() > 4
							&& appItem.open_url.substring(0, 4).equals(
									"http")) {
						// Only the http-prefixed case adds the url key. Both branches then make
						// the same jump call.
						param.putString(ActivityUtils.DEFAULT_APPURL_STRING,
								appItem.open_url);
						ActivityUtils
								.jump2Activity(getActivity(),
										AppDetailActivity.class,
										param,
										ActivityUtils.TRANSFORM_KEY_NIL,
										Commons.REQUEST_IGNORE);
					} else {
						ActivityUtils.jump2Activity(getActivity(),
								AppDetailActivity.class, param,
								ActivityUtils.TRANSFORM_KEY_NIL,
								Commons.REQUEST_IGNORE);
					}

				}
				// jump to app detail activity end
			});
			return topView;

		}

		private static class AnimateFirstDisplayListener extends
				SimpleImageLoadingListener {

			final static List<String> displayedImages = Collections
					.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					if (!displayedImages.contains(imageUri)) {
						displayedImages.add(imageUri);
					}
				}
			}
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

	}

	// 应用详情截图的Fragment
	public static class AppDetailScreenPicArrayListFragment extends Fragment {
		/**
		 * A full-size screenshot built in code; its url and theme come from the arguments.
		 */
		ImageView iv_screenPic;
		private DisplayImageOptions options;
		private int apptheme;
		private ImageLoadingListener mDownloader = new AnimateFirstDisplayListener();
		protected ImageLoader imageLoader;
		String picUrl;

		/**
		 * Stores the url and theme as arguments, so a rebuilt fragment shows the same picture.
		 */
		public static AppDetailScreenPicArrayListFragment newInstance(
				String picUrl, int apptheme) {
			AppDetailScreenPicArrayListFragment f = new AppDetailScreenPicArrayListFragment();

			// Supply index input as an argument.
			Bundle args = new Bundle();

			args.putString("picUrl", picUrl);
			args.putInt("apptheme", apptheme);

			f.setArguments(args);

			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Without arguments picUrl is null, and onCreateView calls contains on it, so this
			// fragment must be made through newInstance.
			picUrl = getArguments() != null ? getArguments().getString(
					"picUrl") : null;
			apptheme = getArguments() != null ? getArguments().getInt(
					"apptheme", R.style.Theme_App_Day) : R.style.Theme_App_Day;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance();
				if (apptheme == R.style.Theme_App_Day) {
					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.img_top)
							.showImageForEmptyUri(R.drawable.img_top)
							.showImageOnFail(R.drawable.img_fail)
							.cacheInMemory(true).cacheOnDisc(true).build();
				} else {
					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.img_top_night)
							.showImageForEmptyUri(R.drawable.img_top_night)
							.showImageOnFail(R.drawable.img_fail_night)
							.cacheInMemory(true).cacheOnDisc(true).build();
				}
			}

			// Built in code to fill its parent, and given no scale type or click handling.
			iv_screenPic = new ImageView(getActivity());
			iv_screenPic.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			if (picUrl.contains("http://")) {
				imageLoader.displayImage(picUrl, iv_screenPic, options,
						mDownloader);
			} else {
				imageLoader.displayImage("http://udl.portal.example" + picUrl,
						iv_screenPic, options, mDownloader);
			}
			return iv_screenPic;
		}

		private static class AnimateFirstDisplayListener extends
				SimpleImageLoadingListener {

			final static List<String> displayedImages = Collections
					.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					if (!displayedImages.contains(imageUri)) {
						displayedImages.add(imageUri);
					}
				}
			}
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

	}

	// 大图预览
	public static class BigPicArrayListFragment extends Fragment {

		/**
		 * Raw picture url from the arguments; it may hold a "{picwidth}" placeholder.
		 */
		String bigpicurlItem;
		PhotoView bigpicImageView;
		/**
		 * Tap-cycle state that runs 1, 2, 3 and back to 1. Each tap uses the current value, then
		 * advances it.
		 */
		float i = 1;
		private DisplayImageOptions options;
		private int apptheme;
		private ImageLoadingListener mDownloader = new AnimateFirstDisplayListener();
		protected ImageLoader imageLoader;

		/**
		 * Stores the url and theme in the arguments so a recreated page shows the same picture.
		 */
		public static BigPicArrayListFragment newInstance(
				String bigpicurlString, int apptheme) {
			BigPicArrayListFragment f = new BigPicArrayListFragment();

			// Supply index input as an argument.
			Bundle args = new Bundle();

			args.putString("bigpicurlItem", bigpicurlString);
			args.putInt("apptheme", apptheme);

			f.setArguments(args);

			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Without arguments the url is "", which skips loading but still builds the view.
			bigpicurlItem = getArguments() != null ? getArguments().getString(
					"bigpicurlItem") : "";
			apptheme = getArguments() != null ? getArguments().getInt(
					"apptheme", R.style.Theme_App_Day) : R.style.Theme_App_Day;

		}

		/**
		 * Returns null until onCreateView has run, and returns the newest view after a rebuild.
		 */
		public PhotoView getPhotoView() {
			return bigpicImageView;
		}

		// Using Photoview
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance();
				if (apptheme == R.style.Theme_App_Day) {
					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.img_top)
							.showImageForEmptyUri(R.drawable.img_top)
							.showImageOnFail(R.drawable.img_fail)
							.cacheInMemory(true).cacheOnDisc(true).build();
				} else {
					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.img_top_night)
							.showImageForEmptyUri(R.drawable.img_top_night)
							.showImageOnFail(R.drawable.img_fail_night)
							.cacheInMemory(true).cacheOnDisc(true).build();
				}
			}

			// Takes its context from the container, so container must be non-null when the pager
			// creates this view.
			bigpicImageView = new PhotoView(container.getContext());
			if (bigpicurlItem != null && !bigpicurlItem.equals("")) {
				// Each "{picwidth}" is replaced with "_500x", so "a{picwidth}.jpg" loads
				// "a_500x.jpg". The url is trimmed first.
				String urlString = bigpicurlItem.trim().replaceAll(
						"\\{picwidth\\}", "_500x");
				// An exception from displayImage is logged, and the view is still returned without
				// its picture.
				try {
					imageLoader.displayImage(urlString, bigpicImageView,
							options, mDownloader);
				} catch (Exception e) {
					Log.i("BigPicArrayListFragment", e.toString());

				}

			}
			// The tag holds the url as received, untrimmed and with any placeholder, so a caller
			// can tell which picture the view shows.
			bigpicImageView.setTag(bigpicurlItem);

			bigpicImageView.setOnPhotoTapListener(new OnPhotoTapListener() {

				@Override
				public void onPhotoTap(View view, float x, float y) {
					// Traced over taps: with i = 1 it crops to 3x and i becomes 2; with i = 2 it
					// fits at 2x and i becomes 3; with i = 3 it fits at 3x and i returns to 1.
					// These view scales are separate from PhotoView's own pinch zoom.
					if (i == 1) {
						bigpicImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						bigpicImageView.setScaleX(3f);
						bigpicImageView.setScaleY(3f);
					} else {
						bigpicImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						bigpicImageView.setScaleX(i);
						bigpicImageView.setScaleY(i);
					}
					if (i == 3) {
						i = 1;
					} else {
						i++;
					}

				}
			});
			return bigpicImageView;

		}

		private static class AnimateFirstDisplayListener extends
				SimpleImageLoadingListener {

			final static List<String> displayedImages = Collections
					.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					if (!displayedImages.contains(imageUri)) {
						displayedImages.add(imageUri);
					}
				}
			}
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

	}

	// 应用中心顶部小图的Fragment
	public static class AppCenterLittleTopArrayListFragment extends Fragment {
		/**
		 * Read from the arguments in onCreate, so the item survives the framework rebuilding the
		 * fragment.
		 */
		AppListItem appItem;
		ImageView iv_topPic;
		int position;
		private DisplayImageOptions options;
		private int apptheme;

		private ImageLoadingListener mDownloader = new AnimateFirstDisplayListener();
		protected ImageLoader imageLoader;

		/**
		 * Same arguments as the large app banner; this fragment differs only in showing no title.
		 */
		public static AppCenterLittleTopArrayListFragment newInstance(
				AppListItem appItem, int position, int apptheme) {
			AppCenterLittleTopArrayListFragment f = new AppCenterLittleTopArrayListFragment();

			// Supply index input as an argument.
			Bundle args = new Bundle();

			args.putParcelable("appItem", appItem);
			args.putInt("position", position);
			args.putInt("apptheme", apptheme);

			f.setArguments(args);

			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Without arguments the item is null and position is 0. The tap then does nothing and
			// no image is requested.
			appItem = getArguments() != null ? (AppListItem) getArguments()
					.getParcelable("appItem") : null;
			position = getArguments() != null ? getArguments().getInt(
					"position", 0) : 0;
			apptheme = getArguments() != null ? getArguments().getInt(
					"apptheme", R.style.Theme_App_Day) : R.style.Theme_App_Day;

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance();
				if (apptheme == R.style.Theme_App_Day) {
					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.img_top)
							.showImageForEmptyUri(R.drawable.img_top)
							.showImageOnFail(R.drawable.img_fail)
							.cacheInMemory(true).cacheOnDisc(true).build();
				} else {
					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.img_top_night)
							.showImageForEmptyUri(R.drawable.img_top_night)
							.showImageOnFail(R.drawable.img_fail_night)
							.cacheInMemory(true).cacheOnDisc(true).build();
				}
			}

			// Built in code with FIT_XY, so the small banner fills its pager cell.
			iv_topPic = new ImageView(getActivity());
			iv_topPic.setScaleType(ImageView.ScaleType.FIT_XY);
			if (appItem != null) {
				// image_url is a path joined to the fixed host prefix.
				imageLoader
						.displayImage("http://udl.portal.example" + appItem.image_url,
								iv_topPic, options, mDownloader);
			}

			iv_topPic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (appItem == null) {
						return;
					}
					// Carries the app id and name to AppDetailActivity; the url key is added only
					// in the http-prefixed branch.
					Bundle param = new Bundle();
					param.putString(ActivityUtils.DEFAULT_APPID_STRING,
							appItem.app_id);
					param.putString(ActivityUtils.DEFAULT_APPNAME_STRING,
							appItem.app_title);

					// open_url must be non-null. Only a value longer than four characters that
					// starts with "http" is passed on; otherwise just the id and name are sent.
					if (appItem.open_url.length() > 4
							&& appItem.open_url.substring(0, 4).equals(
									"http")) {
						param.putString(ActivityUtils.DEFAULT_APPURL_STRING,
								appItem.open_url);
						ActivityUtils
								.jump2Activity(getActivity(),
										AppDetailActivity.class,
										param,
										ActivityUtils.TRANSFORM_KEY_NIL,
										Commons.REQUEST_IGNORE);
					} else {
						ActivityUtils.jump2Activity(getActivity(),
								AppDetailActivity.class, param,
								ActivityUtils.TRANSFORM_KEY_NIL,
								Commons.REQUEST_IGNORE);
					}

				}
			});

			return iv_topPic;
		}

		/**
		 * As in the other fragments, the static list is shared by all instances of this class and
		 * holds each uri that loaded a bitmap, once each.
		 */
		private static class AnimateFirstDisplayListener extends
				SimpleImageLoadingListener {

			final static List<String> displayedImages = Collections
					.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					if (!displayedImages.contains(imageUri)) {
						displayedImages.add(imageUri);
					}
				}
			}
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

	}
}
