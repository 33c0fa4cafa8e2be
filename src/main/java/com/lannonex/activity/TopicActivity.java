/*
 * Shows one forum topic as a pull-to-refresh list: the opening post comes first, then pages of
 * replies, and each part is flattened into TopicBean rows held in data. TopicThread fetches the
 * post body and ReplyThread fetches one reply page, both on worker threads. Each stores its result
 * in a shared field (content or reply) and posts a numbered message to mHandler, which rebuilds or
 * extends data on the UI thread and binds MopTopicAdapter. Page 1 of the replies keeps re-posting
 * itself until the body message sets postFlag, so the body rows always come first. Around this,
 * the screen handles quoting and replying, collecting, jumping to a page or floor, text and theme
 * settings, sharing, a swipe-to-close gesture and a banner ad pager that its own thread fills.
 */
package com.lannonex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.oauth.SocialConfig;
import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListHeaderListView;
import com.lannonex.adapter.MopTopicAdapter;
import com.lannonex.arraylistfragment.MopArrayListFragment;
import com.lannonex.data.Commons;
import com.lannonex.database.MopDataBaseServer;
import com.lannonex.manager.Session;
import com.lannonex.model.ResponeInfo;
import com.lannonex.model.TopicBean;
import com.lannonex.model.TopicContent;
import com.lannonex.model.TopicListItem;
import com.lannonex.model.TopicReply;
import com.lannonex.model.UserSetting;
import com.lannonex.net.NetFactory;
import com.lannonex.utils.MopUtils;
import com.lannonex.utils.SpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Opened either with the extras "item", "stat" and "boardName" or with an intent data string.
 * Every path needs topicListItem to be non-null before initViews reads it.
 */
public class TopicActivity extends FragmentActivity {

	private String TAG = "TopicActivity";

	private PullToRefreshStickyListHeaderListView topicListView;
	/**
	 * Local database that initViews reads for the saved collect flag. collectTopic and
	 * unCollectTopic write to it before they make the server call.
	 */
	private MopDataBaseServer topicServer;// 插入收藏
	private Session session;
	private View topicHeaderView;
	private View moreLinearLayout;
	private View replyFloorLinearLayout;
	private PopupWindow replyFloorPopupWindow;
	private ImageView replyFloorImageView;
	private PopupWindow morePopupWindow;

	private RelativeLayout rl_return;
	private RelativeLayout rl_lz;
	private RelativeLayout rl_reply;
	private RelativeLayout rl_collect;
	private RelativeLayout rl_refresh;
	private RelativeLayout rl_more;

	private TextView lzTextView;
	private TextView boardNameTextView;
	private TextView topicTitleTextView;
	private TextView replyNumTextView;
	private TextView publishTimeTextView;
	private TextView publishUserTextView;
	private ImageView collectImageView;
	private ListView actrualListView;

	private TextView emptyTextView;
	private LinearLayout loadingmoreLayout;
	private TextView loadingTextView;

	private TopicContent content;
	private TopicListItem topicListItem;
	private MopTopicAdapter topicAdapter;
	private UserSetting userSetting;
	/**
	 * Request mode read from the "stat" extra and passed to getTopicContent on the first load
	 * only. Pull-to-refresh, the author-only toggle and reload all pass 0.
	 */
	private int stat;
	/**
	 * Next picture number to hand out while rows are built. Each non-face image row takes the
	 * current value and its URL is appended to pictureUrl, so a row's pictureIndex is that URL's
	 * position in the list. Both are reset together before a rebuild.
	 */
	private int picindex = 0;

	private String boardName;

	/**
	 * Page of replies last requested. ReplyThread's constructor writes it, so it already holds the
	 * requested page while the fetch is in flight.
	 */
	private int currentPage = 1;
	/**
	 * Page count taken from pageCount of the first reply on each loaded page. It is 1 when a page
	 * comes back empty.
	 */
	private int maxPage = 1;
	/**
	 * Replies per page, parsed from userSetting.replyNum in onCreate. It is also used to turn a
	 * floor number into its page.
	 */
	private int count = 20;
	/**
	 * Sent to getTopicReply with each page request. The author-only button toggles it and then
	 * reloads from page 1.
	 */
	private int feature = 0;// 0为默认的 非 只看楼主
	/**
	 * Target of a reply: the floor, id and user name of the quoted reply, or 0, 0 and "" for a
	 * plain reply. These are passed as extras to ReplyActivity.
	 */
	private int quoteFloor;
	private int quoteId;
	private String quoteName;

	/**
	 * Row index in data where the replies start after a page jump. Messages 4 and 9 set it to the
	 * row count just after the body rows.
	 */
	private int pageSelectionIndex = 0;
	/**
	 * Row index of the floor typed in the more pop-up. putReply2Bean finds it while building rows,
	 * and message 5 uses it for selection.
	 */
	private int floorSelectionIndex = 0;

	private ArrayList<String> pictureUrl = new ArrayList<String>();
	/**
	 * Rows backing the list adapter. They are cleared and rebuilt on the UI thread, in handler
	 * messages and in initFirstPageData.
	 */
	private ArrayList<TopicBean> data = new ArrayList<TopicBean>();
	/**
	 * Latest reply page. ReplyThread replaces this reference with the list it fetched, and the
	 * handler reads it when the matching message arrives.
	 */
	private ArrayList<TopicReply> reply = new ArrayList<TopicReply>();

	private Thread tTopic;
	private Thread tReply;

	private int apptheme;
	/**
	 * Set by message 1 or 3 once the body request has finished. Message 2 on page 1 waits for it
	 * and clears it after use.
	 */
	private boolean postFlag = false;// 定义一个变量来标识post方法是否执行完毕
	/**
	 * Guards collectTopic so that a second tap while a request is pending only shows a toast.
	 * Messages 6 and 7 clear it.
	 */
	private boolean isCollecting = false;
	/**
	 * 0 when pictures load automatically, 1 when images load only on tap. It drives the click
	 * handling for image rows and is handed to the adapter.
	 */
	private int modle;

	private FrameLayout bannerADFrameLayout;
	private Button closeADButton;
	private ViewPager bannerADViewPager;
	private BannerADAdapter bannerAdAdapter;

	/**
	 * Base code for banner messages: the base plus 60 gives 120 (show the pager), and the base
	 * plus 65 gives 125 (hide it).
	 */
	private int bannerADmsgNum;

	/**
	 * Ads the pager currently shows. It is filled only from tempBannerADData in message 120, so
	 * the adapter's list changes on the UI thread.
	 */
	private ArrayList<TopicListItem> bannerADData = new ArrayList<TopicListItem>();
	/**
	 * Ads as fetched by getBannerADThread, after removing those dismissed today. The list is
	 * filtered again on return from an opened ad.
	 */
	private ArrayList<TopicListItem> tempBannerADData = new ArrayList<TopicListItem>();
	private Calendar cal = Calendar.getInstance();

	/**
	 * Whether the topic was already collected when the screen opened. finish compares it with the
	 * current flag.
	 */
	private boolean collectFlag = false;
	/**
	 * True while a scroll-triggered page load is running. Messages 2, 63 and 65 clear it so that
	 * the next idle scroll can request another page.
	 */
	private boolean isLoadingReply = false;
	private ImageLoadingListener mDownloader = new AnimateFirstDisplayListener();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	/**
	 * Scroll position saved before the theme switch rebuilds the layout: the first visible
	 * position as converted by the night-mode handler, and the top offset of the first child in
	 * pixels. Message 8 restores them when tempselection is not negative.
	 */
	private int tempselection = 0;
	private int tempY = 0;

	/**
	 * 弹出栏控件
	 */
	private TextView pop_maxfloorTextView;
	private TextView pop_maxpageTextView;
	private Button pop_gofloorButton;
	private Button pop_gopageButton;
	private EditText pop_floorEditText;
	private EditText pop_pageEditText;
	private Button pop_enlargeTextButton;
	private Button pop_enlargeLineSpaceButton;
	private Button pop_reduceTextButton;
	private Button pop_reduceLineSpaceButton;
	private RelativeLayout pop_rl_share;
	private RelativeLayout pop_rl_night;

	private TextView pop_tv_night;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Application object is the Session; it carries the theme, the user settings and the
		// login info that screens share.
		session = (Session) getApplicationContext();
		apptheme = session.getApptheme();
		// The theme has to be set before setContentView for the inflated layout to use it.
		setTheme(apptheme);
		setContentView(R.layout.activity_topic);
		bannerADmsgNum = 60;

		// Placeholder and failure images follow the day or night theme. Both variants cache in
		// memory and on disc.
		if (apptheme == R.style.Theme_App_Day) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.img_top)
					.showImageForEmptyUri(R.drawable.img_top)
					.showImageOnFail(R.drawable.img_fail).cacheInMemory(true)
					.cacheOnDisc(true).build();
		} else {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.img_top_night)
					.showImageForEmptyUri(R.drawable.img_top_night)
					.showImageOnFail(R.drawable.img_fail_night)
					.cacheInMemory(true).cacheOnDisc(true).build();
		}
		topicServer = MopDataBaseServer.Instance();
		userSetting = session.getUserSetting();
		// Settings not yet in the session are loaded from preferences and cached there, so other
		// screens share the same object.
		if (userSetting == null) {
			userSetting = SpUtils.getUserSetting(TopicActivity.this);
			session.setUserSetting(userSetting);
		}
		modle = userSetting.isAutoLoadpicture ? 0 : 1;
		// replyNum must hold a whole number; otherwise parseInt throws and onCreate fails.
		count = Integer.parseInt(userSetting.replyNum.trim());

		// With extras the topic arrives ready-made; otherwise it is parsed from the data string.
		// The characters from index 12 up to the first '&' become the first TopicListItem
		// argument, and everything after that '&' becomes the second. For a 12-character prefix
		// followed by "77&901" this gives "77" and "901". A string with no '&' makes indexOf
		// return -1, and substring then throws.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			topicListItem = bundle.getParcelable("item");
			stat = bundle.getInt("stat", 0);
			boardName = bundle.getString("boardName");
		} else {
			String dataString = getIntent().getDataString();
			if (dataString != null && dataString.length() != 0) {
				topicListItem = new TopicListItem(dataString.substring(12,
						dataString.indexOf("&")),
						dataString.substring(dataString.indexOf("&") + 1,
								dataString.length()));
			}
		}
		// Views must exist before listeners are attached, and initFirstPageData needs
		// topicListItem and the list. The banner thread starts last and reports through mHandler.
		initViews();
		initListeners();
		initFirstPageData(stat);
		getBannerADThread.start();
	}
	
	/**
	 * Finds or inflates every view and restores the collect icon. It is also called after a theme
	 * switch, where it rebinds all view fields to the newly set content view.
	 */
	private void initViews() {
		topicListView = (PullToRefreshStickyListHeaderListView) findViewById(R.id.ptr_topic_list);
		topicHeaderView = getLayoutInflater().inflate(
				R.layout.sublayout_topic_header, null);
		boardNameTextView = (TextView) topicHeaderView
				.findViewById(R.id.tv_topicheader_subboardname);
		topicTitleTextView = (TextView) topicHeaderView
				.findViewById(R.id.tv_topicheader_title);
		publishTimeTextView = (TextView) topicHeaderView
				.findViewById(R.id.tv_topicheader_publishtime);
		publishUserTextView = (TextView) topicHeaderView
				.findViewById(R.id.tv_topicheader_username);
		replyNumTextView = (TextView) topicHeaderView
				.findViewById(R.id.tv_topicheader_replynum);
		loadingmoreLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.sublayout_topic_loadingmore, null);
		loadingTextView = (TextView) loadingmoreLayout
				.findViewById(R.id.tv_topic_loadingmore);
		loadingTextView.setText("加载更多");
		// The inner ListView of the pull-to-refresh wrapper. Header, footer, selection and scroll
		// handling all go through it.
		actrualListView = topicListView.getRefreshableView();

		bannerADViewPager = (ViewPager) topicHeaderView
				.findViewById(R.id.vp_topic_bannerad);
		// The banner height is one eighth of the screen width, for example 90 px on a 720 px wide
		// screen.
		bannerADViewPager.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
				Commons.phoneWidth, Commons.phoneWidth / 8));
		bannerADFrameLayout = (FrameLayout) topicHeaderView
				.findViewById(R.id.fl_topic_bannerad);
		closeADButton = (Button) topicHeaderView
				.findViewById(R.id.btn_topic_closebanner);

		// Adding the header shifts adapter positions, which the click handlers subtract before
		// indexing data.
		actrualListView.addHeaderView(topicHeaderView);
		actrualListView.addFooterView(loadingmoreLayout);
		actrualListView.setFastScrollEnabled(true);

		rl_return = (RelativeLayout) findViewById(R.id.rl_topic_return);
		rl_lz = (RelativeLayout) findViewById(R.id.rl_topic_lz);
		rl_reply = (RelativeLayout) findViewById(R.id.rl_topic_reply);
		rl_collect = (RelativeLayout) findViewById(R.id.rl_topic_collect);
		rl_refresh = (RelativeLayout) findViewById(R.id.rl_topic_refresh);
		rl_more = (RelativeLayout) findViewById(R.id.rl_topic_more);

		lzTextView = (TextView) findViewById(R.id.tv_topic_lz);
		collectImageView = (ImageView) findViewById(R.id.iv_topic_collect);

		// For a logged-in user the locally stored flag decides the icon. Element 1 of the returned
		// array is the flag, and "1" means collected; no record counts as not collected.
		if (MopUtils.isLogin(TopicActivity.this)) {

			String[] s = topicServer.getTopicListFlag(topicListItem.boardId,
					topicListItem.id, session.getResponeInfo().userId);

			if (apptheme == R.style.Theme_App_Day) {
				if (s != null) {
					topicListItem.collectflag = Integer.parseInt(s[1]);
					if (s[1].equals("1")) {
						collectImageView
								.setImageResource(R.drawable.btn_topiccollect3);
						collectFlag = true;
					} else {
						collectImageView
								.setImageResource(R.drawable.selector_btn_topiccollect);
						collectFlag = false;
					}

				} else {
					collectImageView
							.setImageResource(R.drawable.selector_btn_topiccollect);
					collectFlag = false;
				}
			} else {
				if (s != null) {
					topicListItem.collectflag = Integer.parseInt(s[1]);
					if (s[1].equals("1")) {
						collectImageView
								.setImageResource(R.drawable.btn_topiccollect3_night);
						collectFlag = true;
					} else {
						collectImageView
								.setImageResource(R.drawable.selector_btn_topiccollect_night);
						collectFlag = false;
					}

				} else {
					collectImageView
							.setImageResource(R.drawable.selector_btn_topiccollect_night);
					collectFlag = false;
				}
			}
		} else {
			if (apptheme == R.style.Theme_App_Day) {
				collectImageView
						.setImageResource(R.drawable.selector_btn_topiccollect);
			} else {
				collectImageView
						.setImageResource(R.drawable.selector_btn_topiccollect_night);
			}
			// -1 marks "not collected" for a guest, so after login the collect button calls
			// collectTopic.
			topicListItem.collectflag = -1;
			collectFlag = false;
		}
		emptyTextView = new TextView(this);
		emptyTextView.setGravity(Gravity.CENTER);
		emptyTextView.setText("努力为您加载帖子内容中，请稍后。。");
		// Shown until the adapter has rows.
		topicListView.setEmptyView(emptyTextView);
		// Until the body arrives, the header shows the list item's title, author and reply count,
		// with no publish time.
		setTitle(null, topicListItem.title, topicListItem.userName,
				topicListItem.replyNum, boardName);
	}

	private void initListeners() {
		// The bottom buttons stay inert until message 1 (body loaded) or message 8 (theme switch)
		// installs their listeners.
		setBottomBarUnable();
		// Further pages load from the scroll listener. The footer's clickable state only switches
		// between the "more" and "no more" states.
		loadingmoreLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});

		topicListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reloads the body and page 1, always with request mode 0.
				initFirstPageData(0);
			}

		});

		topicListView.getRefreshableView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int itemPosition, long itemId) {

						// One header row sits before the data rows, so positions are offset by one
						// here. Taps on the header or footer fall outside data and are ignored.
						int position = itemPosition - 1;
						if (position < 0 || position >= data.size()) {
							return false;
						}
						final TopicBean bean = data.get(position);
						// Only text rows (type 0) offer the copy-text pop-up. Image rows, reply
						// footers and the body end marker do nothing.
						switch (bean.type) {
						case 0:
							// 判断为回复楼层
							replyFloorLinearLayout = LayoutInflater.from(
									TopicActivity.this).inflate(
									R.layout.sublayout_pop_replyfloor, null);
							replyFloorImageView = (ImageView) replyFloorLinearLayout
									.findViewById(R.id.iv_popwindow_replymore);
							if (apptheme == R.style.Theme_App_Day) {
								replyFloorImageView
										.setImageResource(R.drawable.img_copytext);

							} else {
								replyFloorImageView
										.setImageResource(R.drawable.img_copytext_night);
							}
							replyFloorImageView
									.setOnClickListener(new View.OnClickListener() {

										@SuppressLint("NewApi")
										public void onClick(View v) {
											// Before API 11 only the older android.text clipboard
											// exists. Both branches copy the row text and close
											// the pop-up.
											if (Build.VERSION.SDK_INT < 11) {
												android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
												cmb.setText(bean.content);
												replyFloorPopupWindow.dismiss();
												Toast.makeText(
														TopicActivity.this,
														"已成功复制到剪贴板",
														Toast.LENGTH_SHORT)
														.show();
											} else {

												android.content.ClipboardManager cmb = (android.content.ClipboardManager) getSystemService(TopicActivity.CLIPBOARD_SERVICE);
												cmb.setText(bean.content);
												replyFloorPopupWindow.dismiss();
												Toast.makeText(
														TopicActivity.this,
														"已成功复制到剪贴板",
														Toast.LENGTH_SHORT)
														.show();
											}

										}
									});
							replyFloorPopupWindow = new PopupWindow(
									TopicActivity.this);
							// A background drawable is set so that touches outside the pop-up
							// dismiss it.
							replyFloorPopupWindow
									.setBackgroundDrawable(new BitmapDrawable());
							// The pop-up is full screen width and one eighth of the screen height.
							// It opens with a negative y offset of a sixth of the screen height,
							// so it sits over the pressed row.
							replyFloorPopupWindow.setWidth(getWindowManager()
									.getDefaultDisplay().getWidth());
							replyFloorPopupWindow.setHeight(getWindowManager()
									.getDefaultDisplay().getHeight() / 8);
							replyFloorPopupWindow.setOutsideTouchable(true);
							replyFloorPopupWindow.setFocusable(true);
							replyFloorPopupWindow
									.setContentView(replyFloorLinearLayout);
							replyFloorPopupWindow.showAsDropDown(view, 0,
									-Commons.phoneHeight / 6);

							replyFloorPopupWindow
									.setOnDismissListener(new OnDismissListener() {

										@Override
										public void onDismiss() {

										}
									});

							break;
						default:
							break;
						}
						// Returning false leaves the long press unconsumed.
						return false;
					}

				});

		topicListView.getRefreshableView().setOnScrollListener(
				new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

						// A new page is requested only when scrolling stops with the footer on
						// screen, more pages exist and no page load is running. For example, on
						// page 2 of 5 this asks for page 3 with message code 2, which appends rows
						// instead of rebuilding them.
						if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
								&& loadingmoreLayout.isShown() && maxPage > currentPage && !isLoadingReply) {
							isLoadingReply = true;
							loadingTextView.setText("正在加载，请稍后..");
							// The pre-increment and ReplyThread's constructor both leave
							// currentPage at the requested page. A timeout later steps it back
							// through message 63.
							tReply = new ReplyThread(topicListItem.boardId,
									topicListItem.id,
									String.valueOf(++currentPage), 2);
							tReply.start();

						}

					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

					}

				});

		topicListView.getRefreshableView().setOnTouchListener(
				new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						// The detector consumes a touch only for a right swipe that closes the
						// screen, so ordinary scrolling still reaches the list.
						return mVfDetector.onTouchEvent(event);
					}
				});

		closeADButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the banner and, for every ad, stores today's date string under the ad URL
				// cut at its last '&'. Both banner filters then drop that ad for the rest of the
				// day. The date string joins YEAR, the zero-based MONTH and DAY_OF_MONTH with no
				// separators.
				bannerADFrameLayout.setVisibility(View.GONE);
				if (bannerADData != null) {
					cal = Calendar.getInstance();
				}
				for (int i = 0; i < bannerADData.size(); i++) {
					if (bannerADData.get(i).url != null) {
						SpUtils.setClickADTime(
								TopicActivity.this,
								bannerADData
										.get(i).url.substring(
												0,
												bannerADData.get(i).url
														.lastIndexOf("&")),
								String.valueOf(cal.get(Calendar.YEAR))
										+ cal.get(Calendar.MONTH)
										+ cal.get(Calendar.DAY_OF_MONTH));
					}
				}

			}
		});

		topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int itemPosition, long itemId) {

						// Item clicks are offset by two positions before indexing data; anything
						// outside data is ignored.
						int position = itemPosition - 2;
						if (position < 0 || position >= data.size()) {
							return;
						}
						final TopicBean bean = data.get(position);

						switch (bean.type) {
						case 0:
							// Floor 0 rows belong to the opening post, so only reply text offers
							// the reply-to-floor pop-up.
							if (bean.floor != 0) {
								replyFloorLinearLayout = LayoutInflater.from(
										TopicActivity.this)
										.inflate(
												R.layout.sublayout_pop_replyfloor,
												null);
								replyFloorImageView = (ImageView) replyFloorLinearLayout
										.findViewById(R.id.iv_popwindow_replymore);
								if (apptheme == R.style.Theme_App_Day) {
									replyFloorImageView
											.setImageResource(R.drawable.img_replyfloor);

								} else {
									replyFloorImageView
											.setImageResource(R.drawable.img_replyfloor_night);
								}
								replyFloorImageView
										.setOnClickListener(new View.OnClickListener() {

											public void onClick(View v) {

												
												// The quote fields are set before the login check
												// because a login result calls doAfterLoginOrRegist,
												// which reads them to open ReplyActivity.
												quoteFloor = bean.floor;
												quoteId = bean.id;
												quoteName = bean.user;

												setQuoteMsg(
														quoteName,
														quoteFloor,
														quoteId);
												replyFloorPopupWindow
														.dismiss();

												if (!MopUtils.isLogin(TopicActivity.this)) {
													Intent i = new Intent(
															TopicActivity.this,
															LoginActivity.class);
													i.putExtra("LogRegStat",
															"06000000");
													startActivityForResult(
															i,
															Commons.LOGIN_REQUESTCODE);
												} else {
													Intent i = new Intent(
															TopicActivity.this,
															ReplyActivity.class);
													i.putExtra("item",
															topicListItem);
													i.putExtra("quoteName",
															quoteName);
													i.putExtra("quoteFloor",
															quoteFloor);
													i.putExtra("quoteId",
															quoteId);
													startActivityForResult(
															i,
															Commons.REPLY_REQUESTCODE);
												}
											}
										});

								replyFloorPopupWindow = new PopupWindow(
										TopicActivity.this);
								replyFloorPopupWindow
										.setBackgroundDrawable(new BitmapDrawable());
								replyFloorPopupWindow
										.setWidth(getWindowManager()
												.getDefaultDisplay().getWidth());
								replyFloorPopupWindow
										.setHeight(getWindowManager()
												.getDefaultDisplay().getHeight() / 8);
								replyFloorPopupWindow.setOutsideTouchable(true);
								replyFloorPopupWindow.setFocusable(true);
								replyFloorPopupWindow
										.setContentView(replyFloorLinearLayout);
								replyFloorPopupWindow.showAsDropDown(view, 0,
										-Commons.phoneHeight / 6);

								replyFloorPopupWindow
										.setOnDismissListener(new OnDismissListener() {

											@Override
											public void onDismiss() {

											}
										});
							}
							break;
						// In tap-to-load mode (modle 1), the first tap loads the image into the
						// row and marks it loaded, and a later tap opens the viewer. In auto mode,
						// an arg0 of "false" means the image was not loaded, so the tap loads it;
						// otherwise the viewer opens. Face images never open the viewer.
						case 1:
							if (modle == 1) {
								// 按流量模式显示，当没有下载图片，则不进入大图浏览
								if (bean.isLoad) {
									if (!isFace(bean.content)) {
										gotoPictureView(bean.pictureIndex);
									}
								} else {
									imageLoader.displayImage(bean.content,
											(ImageView) view, options,
											mDownloader);
									bean.isLoad = true;
								}
							} else {
								if (bean.arg0 != null
										&& bean.arg0.equals("false")) {
									// 在正常模式内，点击可以下载图片
									imageLoader.displayImage(bean.content,
											(ImageView) view, options,
											mDownloader);
								} else {
									if (!isFace(bean.content)) {
										gotoPictureView(bean.pictureIndex);
									}
								}
							}

							break;
						default:
							break;
						}

					}
					
				});
	}

	/**
	 * Empties the rows and pictures and tells any existing adapter, so stale rows disappear. It
	 * then starts the body fetch and page 1 of the replies in parallel, and message 2 for page 1
	 * waits until the body message has arrived.
	 */
	public void initFirstPageData(int stat) {
		picindex = 0;
		pictureUrl.clear();
		data.clear();
		if (topicAdapter != null) {
			topicAdapter.notifyDataSetChanged();
		}
		tTopic = new TopicThread(stat);
		tTopic.start();
		tReply = new ReplyThread(topicListItem.boardId, topicListItem.id, "1",
				2);
		tReply.start();
	}
	
	/**
	 * Turns the post body into rows by splitting on image tags. Even segments become text rows
	 * (type 0) and odd segments image rows (type 1), all on floor 0 and marked as the author. For
	 * example, "hi[img]u1[/img]bye" splits into "hi", "u1" and "bye", giving text, image, text. A
	 * final type 3 row with no content closes the body.
	 */
	public void putShow2Bean(TopicContent content) {
		String sbody = content.body.trim();
		String[] s = regSplit(sbody);
		for (int i = 0; i < s.length; i++) {
			TopicBean bean;
			if (isOddNumber(i)) {
				bean = new TopicBean();
				bean.floor = 0;
				bean.type = 1;
				bean.user = content.userName;
				bean.content = s[i];
				bean.isAuther = true;
				if (!isFace(bean.content)) {
					// Face images get no picture number and stay out of pictureUrl, so the viewer
					// only pages through real pictures.
					bean.pictureIndex = picindex++;
					pictureUrl.add(bean.content);
				}
			} else {
				bean = new TopicBean();
				bean.floor = 0;
				bean.type = 0;
				bean.user = content.userName;
				bean.content = s[i];
				bean.isAuther = true;
			}
			data.add(bean);
		}
		TopicBean bean = new TopicBean();
		bean.floor = 0;
		bean.type = 3;
		data.add(bean);
	}

	/**
	 * Appends each reply as rows. When the reply quotes another floor, it first adds a type 0
	 * heading with the quoted floor and name, followed by the split quoted body. Then come the
	 * reply's own text and image rows, and finally a type 2 row holding replyTime in arg0. Every
	 * row carries the reply's floor and id, parsed with parseInt, so a non-numeric floor or id
	 * throws.
	 */
	public void putReply2Bean(ArrayList<TopicReply> list) {
		for (int i = 0; i < list.size(); i++) {
			TopicReply tr = list.get(i);
			String[] s = regSplit(tr.body);
			TopicBean beanquoteFloor = null;
			if (list.get(i).quoteMsg != null) {
				// 判断是否引用了楼层
				beanquoteFloor = new TopicBean();
				beanquoteFloor.floor = Integer.parseInt(tr.floor);
				beanquoteFloor.id = Integer.parseInt(tr.id);
				beanquoteFloor.type = 0;
				beanquoteFloor.user = tr.userName;
				beanquoteFloor.content = "引用（" + tr.quoteMsg.quoteFloor + "）楼   "
						+ tr.quoteMsg.quoteName;
				data.add(beanquoteFloor);
				// Wrapping the quoted body in double quotes keeps the split parity. The quote
				// marks join the first and last text segments, so image URLs still fall on odd
				// indices.
				String[] strings = regSplit("\"" + tr.quoteMsg.quoteBody + "\"");
				for (int j = 0; j < strings.length; j++) {
					if (isOddNumber(j)) {
						TopicBean beanquoteBody = new TopicBean();
						beanquoteBody.floor = Integer.parseInt(tr.floor);
						beanquoteBody.id = Integer.parseInt(tr.id);
						beanquoteBody.type = 1;
						beanquoteBody.user = tr.userName;
						beanquoteBody.content = strings[j];
						if (!isFace(beanquoteBody.content)) {
							beanquoteBody.pictureIndex = picindex++;
							pictureUrl.add(beanquoteBody.content);
						}
						data.add(beanquoteBody);

					} else {
						TopicBean beanquoteBody = new TopicBean();
						beanquoteBody.floor = Integer.parseInt(tr.floor);
						beanquoteBody.id = Integer.parseInt(tr.id);
						beanquoteBody.type = 0;
						beanquoteBody.user = tr.userName;
						beanquoteBody.content = strings[j].toString();
						data.add(beanquoteBody);
					}
				}

			}
			for (int j = 0; j < s.length; j++) {
				// This runs before each segment is added. When the floor typed in the more pop-up
				// matches, floorSelectionIndex ends on the row index of this reply's last segment.
				if (pop_floorEditText != null
						&& pop_floorEditText.getText().toString() != null
						&& pop_floorEditText.getText().toString()
								.equals(tr.floor)) {
					// 找到楼层列表位置
					floorSelectionIndex = data.size();
				}
				if (isOddNumber(j)) {
					TopicBean bean = new TopicBean();
					bean.floor = Integer.parseInt(tr.floor);
					bean.id = Integer.parseInt(tr.id);
					bean.type = 1;
					bean.user = tr.userName;
					bean.content = s[j];
					if (!isFace(bean.content)) {
						bean.pictureIndex = picindex++;
						pictureUrl.add(bean.content);
					}
					data.add(bean);
				} else {
					TopicBean bean = new TopicBean();
					bean.floor = Integer.parseInt(tr.floor);
					bean.id = Integer.parseInt(tr.id);
					bean.type = 0;
					bean.user = tr.userName;
					// Reply text rows are indented by seven spaces. When the reply quotes someone,
					// the first occurrence of the quote label plus the quoted name is removed from
					// its text.
					if (tr.quoteMsg != null) {
						// 如果引用内容 中有引用的用户名 删除
						bean.content = "       "
								+ s[j].toString().replaceFirst(
										"引用 " + tr.quoteMsg.quoteName, "");
					} else {
						bean.content = "       " + s[j].toString();
					}

					data.add(bean);
				}
			}
			TopicBean bean = new TopicBean();
			bean.floor = Integer.parseInt(tr.floor);
			bean.id = Integer.parseInt(tr.id);
			bean.type = 2;
			bean.user = tr.userName;
			bean.arg0 = tr.replyTime;
			data.add(bean);
		}
	}

	/**
	 * Copies the fetched values onto the list item so that later ReplyActivity extras, collection
	 * and the pop-up's floor count use current data.
	 */
	public void setItem(TopicListItem item, TopicContent content) {
		item.images = content.images;
		item.imagesCount = content.imagesCount;
		item.lastreplyTime = content.lastReplyTime;
		item.postTime = content.postTime;
		item.replyNum = content.replyNum;
		item.source = content.source;
		item.title = content.title;
		item.userName = content.userName;
	}
	
	/**
	 * The board name argument wins, and content's board name comes second. If both are empty, the
	 * label keeps its previous text.
	 */
	public void setTitle(String sPublishTime, String sTitle, String sUserName,
			String sreplyNum, String boardName) {
		if (boardName != null && boardName.length() > 0) {
			boardNameTextView.setText(boardName);

		} else if (content != null && content.boardName != null
				&& content.boardName.length() > 0) {
			boardNameTextView.setText(content.boardName);

		}
		topicTitleTextView.setText(sTitle);
		publishTimeTextView.setText(sPublishTime);
		publishUserTextView.setText(sUserName);
		replyNumTextView.setText(sreplyNum);
	}

	/**
	 * Splits on both the opening and the closing image tag, so text and URLs alternate. Leading
	 * empty text is kept, which keeps URLs on odd indices, while String.split drops trailing empty
	 * strings; "[img]u[/img]" gives "" and "u".
	 */
	public String[] regSplit(String s) {
		String reg = "\\[img\\]|\\[/img\\]";
		return s.split(reg);
	}

	/**
	 * Any URL containing "face" counts as an emoticon.
	 */
	public boolean isFace(String url) {

		return url.contains("face");
	}

	/**
	 * Opens the viewer on the whole pictureUrl list with pictIndex selected, and also passes the
	 * topic content.
	 */
	public void gotoPictureView(int pictIndex) {
		Intent i = new Intent(TopicActivity.this, BigPicViewActivity.class);
		i.putStringArrayListExtra("picture", pictureUrl);
		i.putExtra("select", pictIndex);
		i.putExtra("content", content);
		startActivity(i);
	}

	/**
	 * Tests the lowest bit. For negatives in two's complement this still matches odd values; for
	 * example, -3 & 1 is 1.
	 */
	public boolean isOddNumber(int i) {
		// 0x00000001用来判断二进制数最低位的数是否为1
		if ((i & 1) != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Removing the listeners keeps the buttons from acting on a topic whose body has not loaded.
	 */
	private void setBottomBarUnable() {
		rl_collect.setOnClickListener(null);
		rl_lz.setOnClickListener(null);
		rl_more.setOnClickListener(null);
		rl_refresh.setOnClickListener(null);
		rl_reply.setOnClickListener(null);
		rl_return.setOnClickListener(null);
	}

	/**
	 * Installs the bottom-bar actions. It is called again after a theme switch because initViews
	 * bound new views.
	 */
	private void setBottomBarEnable() {

		rl_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TopicActivity.this.finish();
			}
		});

		rl_lz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips between all replies and author-only replies and reloads page 1, since the
				// pages differ between the two modes.
				if (feature == 0) {
					feature = 1;
					lzTextView.setText("全部回复");
					initFirstPageData(0);
				} else {
					feature = 0;
					lzTextView.setText("只看楼主");
					initFirstPageData(0);
				}
			}
		});

		rl_reply.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A plain reply clears the quote fields, so ReplyActivity gets no quote.
				quoteFloor = 0;
				quoteId = 0;
				quoteName = "";
				if (MopUtils.isLogin(TopicActivity.this)) {
					doAfterLoginOrRegist();
				} else {
					Intent i = new Intent(TopicActivity.this,
							LoginActivity.class);
					i.putExtra("LogRegStat", "06000000");
					startActivityForResult(i, Commons.LOGIN_REQUESTCODE);
				}
			}
		});

		// The local flag decides the direction: 1 uncollects, anything else collects. Guests go
		// through login, and onActivityResult repeats this toggle for COLLECT_REQUESTCODE.
		rl_collect.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (MopUtils.isLogin(TopicActivity.this)) {
					if (topicListItem.collectflag == 1) {
						unCollectTopic(topicListItem);
					} else {
						collectTopic(topicListItem);
					}
					Toast.makeText(TopicActivity.this, "收藏同步中", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent i = new Intent(TopicActivity.this,
							LoginActivity.class);
					i.putExtra("LogRegStat", "06000000");
					startActivityForResult(i, Commons.COLLECT_REQUESTCODE);
				}

			}
		});

		rl_refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the same reload that a pull-down starts.
				topicListView.setRefreshing();
			}
		});

		rl_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pop-up layout is inflated anew on every open, so the pop_ fields always
				// refer to the latest pop-up.
				moreLinearLayout = LayoutInflater.from(TopicActivity.this)
						.inflate(R.layout.sublayout_pop_topicmore, null);
				morePopupWindow = new PopupWindow(TopicActivity.this);
				morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
				morePopupWindow.setWidth(getWindowManager().getDefaultDisplay()
						.getWidth() * 2 / 3);
				morePopupWindow.setHeight(getWindowManager()
						.getDefaultDisplay().getHeight() / 2);
				morePopupWindow.setOutsideTouchable(true);
				morePopupWindow.setFocusable(true);
				morePopupWindow.setContentView(moreLinearLayout);
				initPopViews();
				initPopListeners();
				// Shows the floor and page limits next to the inputs.
				pop_maxfloorTextView
						.setText("/" + topicListItem.replyNum + "楼");
				pop_maxpageTextView.setText("/" + maxPage + "页");

				morePopupWindow.showAsDropDown(findViewById(R.id.rl_topic_reply), -30, 10);

				morePopupWindow.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss() {

					}
				});
			}

			// Button states follow the limits the listeners enforce: text size runs from 0 to 2
			// and line space from 0 to 3. At each end, the button that would pass the limit is
			// disabled.
			private void initPopViews() {
				pop_maxfloorTextView = (TextView) moreLinearLayout
						.findViewById(R.id.tv_poptopicmore_maxfloor);
				pop_maxpageTextView = (TextView) moreLinearLayout
						.findViewById(R.id.tv_poptopicmore_maxpage);
				pop_gofloorButton = (Button) moreLinearLayout
						.findViewById(R.id.btn_poptopicmore_gofloor);
				pop_gopageButton = (Button) moreLinearLayout
						.findViewById(R.id.btn_poptopicmore_gopage);
				pop_floorEditText = (EditText) moreLinearLayout
						.findViewById(R.id.ed_poptopicmore_floor);
				pop_pageEditText = (EditText) moreLinearLayout
						.findViewById(R.id.ed_poptopicmore_page);
				pop_enlargeTextButton = (Button) moreLinearLayout
						.findViewById(R.id.btn_poptopicmore_fontenlarge);
				pop_enlargeLineSpaceButton = (Button) moreLinearLayout
						.findViewById(R.id.btn_poptopicmore_rowpitchlarge);
				pop_reduceTextButton = (Button) moreLinearLayout
						.findViewById(R.id.btn_poptopicmore_fontreduce);
				pop_reduceLineSpaceButton = (Button) moreLinearLayout
						.findViewById(R.id.btn_poptopicmore_rowpitchreduce);
				pop_rl_share = (RelativeLayout) moreLinearLayout
						.findViewById(R.id.rl_poptopicmore_share);
				pop_rl_night = (RelativeLayout) moreLinearLayout
						.findViewById(R.id.rl_poptopicmore_nightmode);
				pop_tv_night = (TextView) moreLinearLayout
						.findViewById(R.id.tv_poptopicmore_nightmode);

				if (apptheme == R.style.Theme_App_Day) {
					pop_tv_night.setText("夜间模式");
				} else {
					pop_tv_night.setText("日间模式");
				}
				if (userSetting.textSize == 0) {
					pop_reduceTextButton.setEnabled(false);
					pop_enlargeTextButton.setEnabled(true);
				} else if (userSetting.textSize == 2) {
					pop_reduceTextButton.setEnabled(true);
					pop_enlargeTextButton.setEnabled(false);
				} else {
					pop_reduceTextButton.setEnabled(true);
					pop_enlargeTextButton.setEnabled(true);
				}

				if (userSetting.lineSpace == 0) {
					pop_reduceLineSpaceButton.setEnabled(false);
					pop_enlargeLineSpaceButton.setEnabled(true);
				} else if (userSetting.lineSpace == 3) {
					pop_reduceLineSpaceButton.setEnabled(true);
					pop_enlargeLineSpaceButton.setEnabled(false);
				} else {
					pop_reduceLineSpaceButton.setEnabled(true);
					pop_enlargeLineSpaceButton.setEnabled(true);
				}
			}

			private void initPopListeners() {
				// Page jump. Empty input shows a toast, 0 scrolls to just below the header, and a
				// page beyond maxPage is clamped to maxPage. The fetch uses code 4, which rebuilds
				// the rows as the body plus that one page.
				pop_gopageButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (pop_pageEditText.getText().toString().equals("")) {
							Toast.makeText(TopicActivity.this, "请输入想去的页数",
									Toast.LENGTH_SHORT).show();
						} else {
							if (Integer.parseInt(pop_pageEditText.getText()
									.toString()) == 0) {
								actrualListView.setSelectionAfterHeaderView();
							} else if (Integer.parseInt(pop_pageEditText
									.getText().toString()) > maxPage) {
								pictureUrl.clear();
								picindex = 0;
								tReply = new ReplyThread(topicListItem.boardId,
										topicListItem.id, String.valueOf(maxPage), 4);
								tReply.start();
							} else {
								pictureUrl.clear();
								picindex = 0;
								tReply = new ReplyThread(topicListItem.boardId,
										topicListItem.id, pop_pageEditText
												.getText().toString(), 4);
								tReply.start();
							}

						}
					}
				});

				// Floor jump. The page is the floor divided by count, rounded up: with count 20,
				// floor 45 gives 45/20+1 = 3, while floor 40 gives 40/20 = 2. A floor beyond
				// replyNum goes to the page of the last reply. Code 5 then selects the row that
				// putReply2Bean found for the typed floor.
				pop_gofloorButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (pop_floorEditText.getText().toString().equals("")) {
							Toast.makeText(TopicActivity.this, "请输入想跳的楼层",
									Toast.LENGTH_SHORT).show();
						} else {
							if (Integer.parseInt(pop_floorEditText.getText()
									.toString()) == 0) {
								actrualListView.setSelectionAfterHeaderView();
							} else if (Integer.parseInt(pop_floorEditText
									.getText().toString()) > Integer
									.parseInt(content.replyNum)) {
								pictureUrl.clear();
								picindex = 0;
								if (Integer.parseInt(content.replyNum) % count == 0) {
									tReply = new ReplyThread(
											topicListItem.boardId,
											topicListItem.id,
											String.valueOf(Integer
													.parseInt(content.replyNum)
													/ count), 5);
									tReply.start();
								} else {
									tReply = new ReplyThread(
											topicListItem.boardId,
											topicListItem.id,
											String.valueOf(Integer
													.parseInt(content.replyNum)
													/ count + 1), 5);
									tReply.start();
								}

							} else {
								pictureUrl.clear();
								picindex = 0;
								if (Integer.parseInt(pop_floorEditText
										.getText().toString())
										% count == 0) {
									tReply = new ReplyThread(
											topicListItem.boardId,
											topicListItem.id,
											String.valueOf(Integer
													.parseInt(pop_floorEditText
															.getText()
															.toString())
													/ count), 5);
									tReply.start();
								} else {
									tReply = new ReplyThread(
											topicListItem.boardId,
											topicListItem.id,
											String.valueOf(Integer
													.parseInt(pop_floorEditText
															.getText()
															.toString())
													/ count + 1), 5);
									tReply.start();
								}
							}
						}
					}
				});

				pop_enlargeLineSpaceButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Each tap moves one step. Reaching 3 disables enlarge, and reduce is
						// enabled again. The adapter gets the new value and redraws.
						if (++userSetting.lineSpace == 3)
							pop_enlargeLineSpaceButton.setEnabled(false);
						pop_reduceLineSpaceButton.setEnabled(true);
						topicAdapter.setLineSpace(userSetting.lineSpace);
						topicAdapter.notifyDataSetChanged();
					}
				});

				pop_enlargeTextButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same pattern for text size, with an upper limit of 2.
						if (++userSetting.textSize == 2) {
							pop_enlargeTextButton.setEnabled(false);
						}
						pop_reduceTextButton.setEnabled(true);
						topicAdapter.setTextSize(userSetting.textSize);
						topicAdapter.notifyDataSetChanged();
					}
				});

				pop_reduceLineSpaceButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Reaching the lower limit of 0 disables reduce.
						if (--userSetting.lineSpace == 0) {
							pop_reduceLineSpaceButton.setEnabled(false);
						}
						pop_enlargeLineSpaceButton.setEnabled(true);
						topicAdapter.setLineSpace(userSetting.lineSpace);
						topicAdapter.notifyDataSetChanged();
					}
				});

				pop_reduceTextButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (--userSetting.textSize == 0) {
							pop_reduceTextButton.setEnabled(false);
						}
						pop_enlargeTextButton.setEnabled(true);
						topicAdapter.setTextSize(userSetting.textSize);
						topicAdapter.notifyDataSetChanged();
					}
				});

				pop_rl_night.setOnClickListener(new OnClickListener() {

					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						if (morePopupWindow != null) {
							morePopupWindow.dismiss();
						}
						// Converts the first visible position into tempselection before the layout
						// is replaced. For example, fvp 11 gives m = (11-7)/2 = 2 and
						// tempselection = 11 - (1+2+5) - 1 = 2. fvp 4 gives m = -1 (integer
						// division truncates) and tempselection = 4 - 4 - 1 = -1, which message 8
						// skips. fvp 1 maps to 0 and fvp 3 to 1, while fvp 0 or 2 leaves the
						// previous value.
						int fvp = actrualListView.getFirstVisiblePosition();

						// 这个是每个帖子第一项开始的m值算法
						int m = (fvp - 7) / 2;

						if (fvp > 3) {
							// 算出这一页开始楼层跟刚进入帖子开始楼层的差值
							tempselection = fvp - (m / 2 + m + 5) - 1;

						} else if (fvp == 1) {
							// 即 没有回复上来或是只有楼主的帖子 或是 引用
							tempselection = 0;
						} else if (fvp == 3) {
							// 即 发帖子的点进去
							tempselection = 1;
						}
						// Pixel offset of the first child's top, reapplied later with
						// setSelectionFromTop.
						tempY = actrualListView.getChildAt(0).getTop();

						// Flips the theme and stores it in the session and preferences, then
						// replaces the content view and rebuilds views and listeners. Both
						// adapters are dropped because they belong to the old views, and message 8
						// creates a new topic adapter. data is kept, so nothing is fetched again.
						if (apptheme == R.style.Theme_App_Day) {
							apptheme = R.style.Theme_App_Night;
							TopicActivity.this
									.setTheme(R.style.Theme_SlidIn_Night);

						} else {
							apptheme = R.style.Theme_App_Day;
							TopicActivity.this.setTheme(R.style.Theme_SlidIn);

						}
						session.setApptheme(apptheme);
						SpUtils.setAppTheme(TopicActivity.this, apptheme);
						setContentView(R.layout.activity_topic);
						initViews();
						initListeners();
						topicAdapter = null;
						bannerAdAdapter = null;
						mHandler.sendEmptyMessage(8);

					}
				});

				// 分享按钮监听事件
				pop_rl_share.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The share link is built from the board id and topic id plus a fixed code
						// and Commons.CHANNELID, and the title doubles as the text. SocialShare
						// shows its share panel over the decor view and reports to
						// DefaultListener.
						String title = content.title + "（来自掌上社区）";
						String url = "http://share.example/share/show.do?params=1_"
								+ content.boardId
								+ "_"
								+ content.id
								+ "_10218"
								+ Commons.CHANNELID;

						ShareContent sContent = new ShareContent();
						sContent.setTitle(title);
						sContent.setContent(title);
						sContent.setLinkUrl(url);

						String clientID = SocialConfig
								.getInstance(TopicActivity.this).getClientId(
										MediaType.BAIDU);
						// 处理回调
						DefaultListener mDefaultListener = new DefaultListener();
						SocialShare.getInstance(TopicActivity.this, clientID)
								.show(TopicActivity.this.getWindow()
										.getDecorView(), sContent,
										SocialShare.UIWidgetStyle.DEFAULT,
										mDefaultListener);
					}
				});
			}
		});
	}

	/**
	 * Opens the reply screen with the current quote fields. The REPLY_REQUESTCODE result reloads
	 * the last page.
	 */
	protected void doAfterLoginOrRegist() {
		Intent i = new Intent(TopicActivity.this, ReplyActivity.class);

		i.putExtra("item", topicListItem);
		i.putExtra("quoteName", quoteName);
		i.putExtra("quoteFloor", quoteFloor);
		i.putExtra("quoteId", quoteId);
		startActivityForResult(i, Commons.REPLY_REQUESTCODE);
	}

	public void setQuoteMsg(String quoteName, int quoteFloor, int quoteId) {
		this.quoteFloor = quoteFloor;
		this.quoteId = quoteId;
		this.quoteName = quoteName;
	}

	/**
	 * Created on the thread that constructs the activity, which is the main thread, so every case
	 * runs on the UI thread. Codes 1 and 3 end the body fetch; 2, 4, 5 and 9 carry a reply page; 6
	 * and 7 end collect requests; 8 follows a theme switch; 63 and 65 report reply failures; 120
	 * and 125 show or hide the banner.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The body has arrived: its rows are appended at once, and postFlag lets the
				// page-1 replies follow.
				postFlag = true;
				putShow2Bean(content);
				if (topicAdapter != null) {
					topicAdapter.notifyDataSetChanged();
				}
				setBottomBarEnable();
				if (SpUtils.getGuide(TopicActivity.this, R.drawable.guide_topic)) { // 加上引导
					MopUtils.showGuide(TopicActivity.this,
							R.drawable.guide_topic);
				}
				break;

			// maxPage comes from the first reply's pageCount string. An empty page resets both
			// counters to 1.
			case 2:
				isLoadingReply = false;
				if (reply.size() == 0) {
					currentPage = 1;
					maxPage = 1;
				} else {
					maxPage = Integer.parseInt(reply.get(0).pageCount);
				}

				if (currentPage == 1) {
					// 判断是否进入帖子的第一页
					if (postFlag) {
						// 判断进入帖子的第一页已经全部执行
						postFlag = false;
						if (content != null) {
							setTitle(content.postTime, content.title,
									content.userName, content.replyNum,
									boardName);
							setItem(topicListItem, content);
						}
						putReply2Bean(reply);
						// Page 1 always gets a new adapter over data, built with the theme, text
						// size and picture mode in effect now.
						topicAdapter = new MopTopicAdapter(TopicActivity.this,
								data, userSetting.textSize, modle, pictureUrl,
								content, userSetting.lineSpace, mDownloader,
								apptheme);
						topicListView.setAdapter(topicAdapter);
						topicListView.onRefreshComplete();
					} else {
						// Reply pages and the topic body load in parallel. While postFlag is false
						// the body has not been put into data yet, so this message re-posts itself
						// every 500 ms until message 1 or 3 arrives. That way the replies are always
						// appended after the body.
						mHandler.sendEmptyMessageDelayed(2, 500);
					}
				} else {
					// Later pages append to the existing rows and adapter.
					putReply2Bean(reply);
					topicAdapter.notifyDataSetChanged();
					topicListView.onRefreshComplete();
				}
				// The footer text and clickability follow whether pages remain.
				if (currentPage >= maxPage) {
					loadingTextView.setText("没有更多啦");
					loadingmoreLayout.setClickable(false);
				} else {
					loadingTextView.setText("加载更多");
					loadingmoreLayout.setClickable(true);
				}

				break;
			case 3:
				// The body failed to load, so waiting page-1 replies are shown without it.
				postFlag = true;
				break;
			// Jump to a page. The rows are rebuilt as the body plus this page only,
			// pageSelectionIndex marks the first reply row, and the list scrolls there. An empty
			// page only shows a toast, and nothing happens while content is still null.
			case 4:
				if (content != null) {
					data.clear();
					putShow2Bean(content);
					pageSelectionIndex = data.size();
					if (reply == null || reply.size() == 0) {
						Toast.makeText(TopicActivity.this,
								"第" + currentPage + "页数据加载失败",
								Toast.LENGTH_SHORT).show();
					} else {
						maxPage = Integer.parseInt(reply.get(0).pageCount);
						if (content != null) {
							setTitle(content.postTime, content.title,
									content.userName, content.replyNum,
									boardName);
							setItem(topicListItem, content);
						}

						putReply2Bean(reply);
						if (topicAdapter == null) {
							topicAdapter = new MopTopicAdapter(
									TopicActivity.this, data,
									userSetting.textSize, modle, pictureUrl,
									content, userSetting.lineSpace,
									mDownloader, apptheme);
						} else {
							topicAdapter.notifyDataSetChanged();
						}

						topicListView.setAdapter(topicAdapter);
						topicListView.onRefreshComplete();
						actrualListView.setSelection(pageSelectionIndex);
						if (morePopupWindow != null)
							morePopupWindow.dismiss();
						if (currentPage >= maxPage) {
							loadingTextView.setText("没有更多啦");
							loadingmoreLayout.setClickable(false);
						} else {

							loadingTextView.setText("加载更多");
							loadingmoreLayout.setClickable(true);
						}
					}
				}
				break;

			// Same rebuild as code 4, but it selects floorSelectionIndex for the typed floor.
			case 5:
				if (content != null) {
					data.clear();
					putShow2Bean(content);
					if (reply == null || reply.size() == 0) {
						Toast.makeText(TopicActivity.this,
								"第" + currentPage + "页数据加载失败",
								Toast.LENGTH_SHORT).show();
					} else {
						maxPage = Integer.parseInt(reply.get(0).pageCount);
						if (content != null) {
							setTitle(content.postTime, content.title,
									content.userName, content.replyNum,
									boardName);
							setItem(topicListItem, content);
						}
						putReply2Bean(reply);
						if (topicAdapter == null) {
							topicAdapter = new MopTopicAdapter(
									TopicActivity.this, data,
									userSetting.textSize, modle, pictureUrl,
									content, userSetting.lineSpace,
									mDownloader, apptheme);
						} else {

							topicAdapter.notifyDataSetChanged();
						}

						topicListView.setAdapter(topicAdapter);

						topicListView.onRefreshComplete();

						actrualListView.setSelection(floorSelectionIndex);
						if (morePopupWindow != null)
							morePopupWindow.dismiss();
						if (currentPage >= maxPage) {
							loadingTextView.setText("没有更多啦");
							loadingmoreLayout.setClickable(false);
						} else {
							loadingTextView.setText("加载更多");
							loadingmoreLayout.setClickable(true);
						}
					}
				}

				break;
			// Collect done: the icon switches to the filled variant for the theme, and
			// isCollecting is cleared.
			case 6:
				if (apptheme == R.style.Theme_App_Day) {
					collectImageView
							.setImageResource(R.drawable.btn_topiccollect3);
				} else {
					collectImageView
							.setImageResource(R.drawable.btn_topiccollect3_night);
				}
				isCollecting = false;
				Toast.makeText(TopicActivity.this, "已收藏至个人中心",
						Toast.LENGTH_SHORT).show();
				break;
			// Uncollect done: the icon returns to the normal selector for the theme.
			case 7:
				if (apptheme == R.style.Theme_App_Day) {
					collectImageView
							.setImageResource(R.drawable.selector_btn_topiccollect);
				} else {
					collectImageView
							.setImageResource(R.drawable.selector_btn_topiccollect_night);
				}

				isCollecting = false;
				Toast.makeText(TopicActivity.this, "取消收藏成功",
						Toast.LENGTH_SHORT).show();
				break;
			// After a theme switch: sets the header and bottom bar and creates a new adapter over
			// the kept rows. The scroll position is restored when tempselection is not negative.
			case 8:
				if (content != null) {

					setTitle(content.postTime, content.title,
							content.userName, content.replyNum, boardName);
					setItem(topicListItem, content);
				}
				setBottomBarEnable();

				topicAdapter = new MopTopicAdapter(TopicActivity.this, data,
						userSetting.textSize, modle, pictureUrl, content,
						userSetting.lineSpace, mDownloader, apptheme);
				topicListView.setAdapter(topicAdapter);
				topicListView.onRefreshComplete();
				if (tempselection >= 0)
					actrualListView.setSelectionFromTop(tempselection, tempY);

				if (currentPage >= maxPage) {
					loadingTextView.setText("没有更多啦");
					loadingmoreLayout.setClickable(false);
				} else {
					loadingTextView.setText("加载更多");
					loadingmoreLayout.setClickable(true);
				}

				break;
			// After a reply is posted: rebuilds the rows as the body plus the last page and
			// selects the final row.
			case 9:// 回复之后刷新界面
				if (content != null) {
					data.clear();
					putShow2Bean(content);
					pageSelectionIndex = data.size();
					if (reply == null || reply.size() == 0) {
						Toast.makeText(TopicActivity.this,
								"第" + currentPage + "页数据加载失败",
								Toast.LENGTH_SHORT).show();
					} else {
						maxPage = Integer.parseInt(reply.get(0).pageCount);
						if (content != null) {
							setTitle(content.postTime, content.title,
									content.userName, content.replyNum,
									boardName);
							setItem(topicListItem, content);
						}

						putReply2Bean(reply);
						if (topicAdapter == null) {
							topicAdapter = new MopTopicAdapter(
									TopicActivity.this, data,
									userSetting.textSize, modle, pictureUrl,
									content, userSetting.lineSpace,
									mDownloader, apptheme);
						} else {
							topicAdapter.notifyDataSetChanged();
						}

						topicListView.setAdapter(topicAdapter);
						topicListView.onRefreshComplete();
						actrualListView.setSelection(data.size() - 1);
						if (morePopupWindow != null)
							morePopupWindow.dismiss();
						if (currentPage >= maxPage) {
							loadingTextView.setText("没有更多啦");
							loadingmoreLayout.setClickable(false);
						} else {

							loadingTextView.setText("加载更多");
							loadingmoreLayout.setClickable(true);
						}
					}
				}
				break;

			// Copies the filtered ads into the pager's list on the UI thread. The adapter is
			// created on first use and refreshed afterwards.
			case 120:
				// 更新ViewPage显示
				MopUtils.OutputLog(TAG + "AD", "拉取数据成功~~");
				bannerADFrameLayout.setVisibility(View.VISIBLE);
				bannerADData.clear();
				bannerADData.addAll(tempBannerADData);
				if (bannerAdAdapter == null) {
					bannerAdAdapter = new BannerADAdapter(
							getSupportFragmentManager());
					bannerADViewPager.setAdapter(bannerAdAdapter);

				} else {
					bannerAdAdapter.notifyDataSetChanged();
				}

				break;

			// Timeout: arg1 carries the request code. Only a scroll load (code 2) past page 1
			// steps currentPage back, so the next idle scroll asks for the same page again.
			case 63:
				isLoadingReply = false;
				if (msg.arg1 == 2 && currentPage > 1) {
					currentPage--;
				}
				break;

			// A failed or null result is treated as an empty page by clearing reply and running
			// code 2.
			case 65:
				isLoadingReply = false;
				reply.clear();
				mHandler.sendEmptyMessage(2);
				break;

			case 125:
				bannerADFrameLayout.setVisibility(View.GONE);
				break;
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Intent parameter is named data, and inside this method it hides the row list field.
		super.onActivityResult(requestCode, resultCode, data);
		// A successful reply reloads the last known page with code 9.
		if (requestCode == Commons.REPLY_REQUESTCODE) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				pictureUrl.clear();
				picindex = 0;
				tReply = new ReplyThread(topicListItem.boardId,
						topicListItem.id, String.valueOf(maxPage), 9);
				tReply.start();
				break;
			case Activity.RESULT_CANCELED:
				break;
			}
		} else if (requestCode == Commons.LOGIN_REQUESTCODE) {
			// After login, the reply screen opens with the quote fields that were set before the
			// login.
			if (resultCode == Activity.RESULT_OK) {
				doAfterLoginOrRegist();
			}
		} else if (requestCode == Commons.OPENAD_REQUESTCODE
				&& tempBannerADData != null && tempBannerADData.size() != 0) {
			// On return from an opened ad, the fetched ads are filtered again by today's dismissal
			// dates. The rest are then shown (120), or the banner is hidden if none are left
			// (125).
			cal = Calendar.getInstance();
			for (int i = 0; i < tempBannerADData.size(); i++) {

				if (SpUtils.getClickADTime(
						this,
						this.tempBannerADData
								.get(i).url.substring(
										0,
										this.tempBannerADData
												.get(i).url.lastIndexOf("&")))
						.equals(String.valueOf(cal.get(Calendar.YEAR))
								+ cal.get(Calendar.MONTH)
								+ cal.get(Calendar.DAY_OF_MONTH))) {
					// After remove, the next ad shifts into slot i, so i is stepped back to test
					// it too.
					tempBannerADData.remove(i);
					i--;
				}
			}

			if (tempBannerADData.size() != 0) {
				mHandler.sendEmptyMessage(bannerADmsgNum + 60);
			} else {
				mHandler.sendEmptyMessage(bannerADmsgNum + 65);
			}
		} else if (requestCode == Commons.COLLECT_REQUESTCODE) {
			// Completes the collect toggle requested before login; a cancelled login only shows a
			// toast.
			if (resultCode == Activity.RESULT_OK) {
				if (topicListItem.collectflag == 1) {
					unCollectTopic(topicListItem);
				} else {
					collectTopic(topicListItem);
				}
				Toast.makeText(TopicActivity.this, "收藏同步中", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(TopicActivity.this, "取消登录", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Fetches the topic body off the UI thread with the given request mode and stores it in
	 * content. Message 1 means a body is available; message 3 means none is, including after any
	 * exception.
	 */
	class TopicThread extends Thread {

		int stat;

		public TopicThread(int stat) {
			this.stat = stat;
		}

		@Override
		public void run() {
			try {
				content = NetFactory.getInstance(getApplicationContext())
						.getTopicContent(
								Integer.parseInt(topicListItem.boardId),
								Integer.parseInt(topicListItem.id), stat);
				// The rows are added on the UI thread in message 1.
				if (content != null && content.body != null) {
					mHandler.sendEmptyMessage(1);
				} else {
					mHandler.sendEmptyMessage(3);
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				mHandler.sendEmptyMessage(3);
			}

		}

	}

	/**
	 * Fetches one reply page of count replies with the current author filter. It then posts the
	 * code given in what, which tells the handler whether to append, jump or rebuild. A null
	 * result or any other exception posts 65, and a socket timeout posts 63.
	 */
	class ReplyThread extends Thread {

		String boardId;
		String id;
		String curPage;
		int what;

		public ReplyThread(String boardId, String id, String curPage, int what) {
			this.boardId = boardId;
			this.id = id;
			this.curPage = curPage;
			this.what = what;
			// The constructor runs on the caller's thread, so currentPage equals the requested
			// page as soon as the thread is created. curPage must be numeric.
			currentPage = Integer.parseInt(curPage);
		}

		@Override
		public void run() {
			try {
				loadingmoreLayout.setClickable(false);
				// The old list is cleared, and then the field points to the list returned by
				// getTopicReply.
				reply.clear();
				reply = (ArrayList<TopicReply>) NetFactory.getInstance(getApplicationContext())
						.getTopicReply(Integer.parseInt(boardId),
								Integer.parseInt(id),
								Integer.parseInt(curPage), count, feature);
							
				if (reply != null) {
					mHandler.sendEmptyMessage(what);
				} else {
					mHandler.sendEmptyMessage(65);
				}

			} catch (SocketTimeoutException ste) {
				Log.e(TAG, ste.toString());
				// A timeout clears the loading flag, and a scrolled page load steps the page
				// counter back. The rows already shown stay.
				mHandler.sendMessage(mHandler.obtainMessage(63, what, 0));
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				mHandler.sendEmptyMessage(65);
			}
		}

	}

	/**
	 * Records each image URI the first time it loads successfully. The list is static and
	 * synchronized, so all instances share it.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		public AnimateFirstDisplayListener() {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Text size and line space changed in the pop-up live in userSetting. They are saved to the
	 * session and preferences whenever the screen pauses.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		session.setUserSetting(userSetting);
		SpUtils.setUserSetting(this, userSetting);
		MobclickAgent.onPause(this);
	}

	/**
	 * Analytics tracking is paired between onPause and onResume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// 右滑关闭当前帖子
	private GestureDetector mVfDetector = new GestureDetector(
			new GestureDetector.OnGestureListener() {

				// The minimum distance and minimum speed are both a third of the screen width, for
				// example 240 px and 240 px per second on a 720 px screen.
				private final int SWIPE_MIN_DISTANCE = Commons.phoneWidth / 3;
				private final int SWIPE_THRESHOLD_VELOCITY = Commons.phoneWidth / 3;

				@Override
				public boolean onDown(MotionEvent e) {
					return false;
				}

				// Closes the screen on a rightward fling when four conditions hold: vertical drift
				// under 150 px, horizontal travel over the minimum distance, horizontal travel
				// more than twice the drift, and speed over the minimum. On a 720 px screen, dx
				// 300 with dy 100 passes, since 100 < 150, 300 > 240 and 300 > 200. Any exception
				// is logged, and the fling is then not consumed.
				@Override
				public boolean onFling(MotionEvent e1,
						MotionEvent e2, float velocityX,
						float velocityY) {
					boolean isconsume = false;
					try {
						if (Math.abs(e1.getY()
								- e2.getY()) < 150.0) {
							if (((e2.getX() - e1
									.getX()) > SWIPE_MIN_DISTANCE)
									&& (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
									&& e2.getX()
											- e1.getX() > 2 * Math
												.abs(e1.getY()
														- e2
																.getY())) {
								TopicActivity.this.finish();
								isconsume = true;
							}
						}
					} catch (Exception e) {
						Log.e(TAG, "再图片上滑动");
					}
					return isconsume;
				}

				@Override
				public void onLongPress(MotionEvent e) {

				}

				@Override
				public boolean onScroll(MotionEvent e1,
						MotionEvent e2, float distanceX,
						float distanceY) {
					return false;
				}

				@Override
				public void onShowPress(MotionEvent e) {

				}

				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					return false;
				}

			});

	/**
	 * Builds one banner fragment per ad. instantiateItem passes the ad, its position and the theme
	 * every time a page is attached.
	 */
	public class BannerADAdapter extends FragmentPagerAdapter {

		public BannerADAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			MopArrayListFragment.BannerADArrayListFragment f = (MopArrayListFragment.BannerADArrayListFragment) super
					.instantiateItem(container, position);
			f.setBannerItemMsg(bannerADData.get(position), position, apptheme);
			return f;
		}

		/**
		 * POSITION_NONE makes notifyDataSetChanged run instantiateItem again for each page, which
		 * pushes the current ad into it.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return bannerADData.size();
		}

		@Override
		public Fragment getItem(int position) {
			return new MopArrayListFragment.BannerADArrayListFragment();
		}

	}

	/**
	 * Started from onCreate. It fetches the ads and drops any whose URL prefix was dismissed
	 * today. It posts 120 when some ads remain and 125 when none came back or the fetch failed; if
	 * every ad was dismissed today, no message is posted. tempBannerADData is written from this
	 * thread and read in message 120.
	 */
	Thread getBannerADThread = new Thread() {
		public void run() {
			try {
				tempBannerADData = (ArrayList<TopicListItem>) NetFactory
						.getInstance(getApplicationContext())
						.getExtendPicture("1");
				// 若获得的json对象为空或者是没有数据，则mHandler给出提示
				if (tempBannerADData != null
						&& tempBannerADData.size() != 0) {
					cal = Calendar.getInstance();
					for (int i = 0; i < tempBannerADData.size(); i++) {
						if (SpUtils.getClickADTime(
								TopicActivity.this,
								TopicActivity.this.tempBannerADData
										.get(i).url.substring(
												0,
												TopicActivity.this.tempBannerADData
														.get(i).url
														.lastIndexOf("&")))
								.equals(String.valueOf(cal.get(Calendar.YEAR))
										+ cal.get(Calendar.MONTH)
										+ cal.get(Calendar.DAY_OF_MONTH))) {
							TopicActivity.this.tempBannerADData
									.remove(i);
							i--;
						}
					}
					if (tempBannerADData.size() != 0)
						mHandler.sendEmptyMessage(bannerADmsgNum + 60);
				} else
					mHandler.sendEmptyMessage(bannerADmsgNum + 65);
			} catch (SocketTimeoutException ste) {
				Log.e(TAG, ste.toString());
				mHandler.sendEmptyMessage(bannerADmsgNum + 63);
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				mHandler.sendEmptyMessage(bannerADmsgNum + 65);
			}
		}
	};

	/**
	 * Share callbacks: each completion variant shows the same toast, while cancel and error are
	 * only logged.
	 */
	private class DefaultListener implements IBaiduListener {

		@Override
		public void onComplete(JSONObject json) {
			Log.d(TAG, "onComplete" + json.toString());
			Toast.makeText(TopicActivity.this, R.string.share_complete,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(JSONArray json) {

			Log.d(TAG, "onComplete" + json.toString());
			Toast.makeText(TopicActivity.this, R.string.share_complete,
					Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onCancel() {
			Log.d(TAG, "onCancel");
		}

		@Override
		public void onError(BaiduException ex) {
			Log.d(TAG, "onError" + ex.toString());
		}

		@Override
		public void onComplete() {
			Log.d(TAG, "onComplete");
			Toast.makeText(TopicActivity.this, R.string.share_complete,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Marks the item collected at once. Then, on a worker thread, it writes the flag to the local
	 * database, with the user id when logged in, and sends the collect request with the user's
	 * key. Message 6 follows 300 ms later.
	 */
	private void collectTopic(final TopicListItem item) {
		if (!isCollecting) {
			isCollecting = true;
			item.collectflag = 1;
			new Thread() {
				public void run() {
					Message msg = new Message();
					msg.what = 6;
					ResponeInfo info = session.getResponeInfo();
					if (info != null) {
						topicServer.setCollectFlag(item, info.userId);
						try {
							ResponeInfo collectInfo = NetFactory
									.getInstance(TopicActivity.this)
									.collectTopic(info.userId, info.key,
											topicListItem);
							// State "0" means success. Any other state is only logged, and the
							// icon still changes when message 6 arrives.
							if (!collectInfo.state.equals("0")) {
								Log.d(TAG, "收藏失败：" + collectInfo.message);
							}
						} catch (Exception e) {
							Log.d(TAG, e.toString());
						}
					} else {
						topicServer.setCollectFlag(item);
					}
					mHandler.sendMessageDelayed(msg, 300);
				}
			}.start();
		} else {
			Toast.makeText(TopicActivity.this, "正在收藏,请稍候", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Mirror of collectTopic: sets the flag to -1, stores it locally, sends the cancel request and
	 * posts message 7 after 300 ms, whatever the server answers.
	 */
	private void unCollectTopic(final TopicListItem item) {
		if (!isCollecting) {
			isCollecting = false;
			item.collectflag = -1;
			new Thread() {
				public void run() {
					Message msg = new Message();
					msg.what = 7;
					ResponeInfo info = session.getResponeInfo();
					if (info != null) {
						topicServer.setCollectFlag(item, info.userId);
						try {
							ResponeInfo collectInfo = NetFactory
									.getInstance(TopicActivity.this)
									.cancleCollectTopic(info.userId, info.key,
											topicListItem);
							if (!collectInfo.state.equals("0")) {
								Log.d(TAG, "取消收藏失败：" + collectInfo.message);
							}
						} catch (Exception e) {
							Log.d(TAG, e.toString());
						}
					} else {
						topicServer.setCollectFlag(item);
					}
					mHandler.sendMessageDelayed(msg, 300);
				}
			}.start();
		} else {
			Toast.makeText(TopicActivity.this, "正在取消收藏,请稍候",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Reports RESULT_OK only when the topic was collected on entry and no longer is; every other
	 * exit reports RESULT_CANCELED. The slide animation is applied after super.finish.
	 */
	@Override
	public void finish() {
		if (collectFlag && topicListItem.collectflag != 1) {
			setResult(Activity.RESULT_OK);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}

}
