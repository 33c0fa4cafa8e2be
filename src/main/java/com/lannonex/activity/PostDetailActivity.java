/*
 * Shows one post and its replies as a single list of PostDetailBean rows held in postItems. The
 * body rows come first, then on the first reply page the hot replies and an "all replies" row,
 * then the reply pages. loadPost fetches the post for the channel, and its response handler binds
 * the header and body. After that, the reply handlers call addReplyItems and addReplyBeans,
 * appending later pages and inserting earlier ones at replyInsertIndex. Picture rows register
 * their URLs in pictureUrls, whose order gives each picture its index in the viewer. Praise,
 * follow and favourite read their current state back from the button texts.
 */
package com.lannonex.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.adapter.PostDetailAdapter;
import com.lannonex.db.CacheManager;
import com.lannonex.model.PicTextBean;
import com.lannonex.model.PostDetailBean;
import com.lannonex.model.PostsDetailObject;
import com.lannonex.model.ReplyBean;
import com.lannonex.result.DzhDetailResult;
import com.lannonex.result.ReplyResult;
import com.lannonex.result.TtPostsDetailResult;
import com.lannonex.util.DateFormatter;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A post of either channel (1 大杂烩, 2 贴贴) with its replies: the body, hot replies, all replies in pages of 20
 * (or only the poster's), sub-replies, praise, follow, favourite, reply, jump to a floor and a reading bookmark.
 * Started with the extras subId (String or int), channel and, after a reply, floor; else it opens at the bookmark.
 */
public class PostDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * One host serves every request here; channelPath() chooses the dzh/ or tt/ endpoints under
	 * it.
	 */
	static final String API = "http://rest.3g.forum.example/";
	/**
	 * The number of replies per page; jumpToFloor derives a floor's page from it.
	 */
	static final int PAGE_SIZE = 20;

	String subId;
	int channel;
	boolean nightMode;
	/**
	 * Read once in onCreate; it is the inverse of the isAutoLoadpicture preference, which defaults
	 * to loading pictures.
	 */
	boolean noPictureMode;
	boolean onlyPoster;
	/**
	 * Set to true by requestReplies whenever a page is requested.
	 */
	boolean loadingReplies;
	/**
	 * pageNum and loadedPageCount go back to 0 in clearReplies. addReplyItems reads pageNum to
	 * mark the all-replies row as loaded when the first page shown is past page 1.
	 */
	int pageNum;
	int loadedPageCount;
	/**
	 * The page that the last loadRepliesAndJump requested, starting at 1.
	 */
	int savedPageNum = 1;
	/**
	 * Set to pageNum when the all-replies row is added, recording the page the list opened on.
	 */
	int replyScrollIndex;
	/** Index in postItems right after the "all replies" row, where earlier pages are inserted. */
	int replyInsertIndex;
	/** Number of postItems that make up the post body. */
	private int bodyItemCount;
	/**
	 * Read by the reply popup's buttons: selectedPosition supplies the user name, and
	 * selectedReplyId and replyFloor address the editor and the floor praise.
	 */
	int selectedPosition;
	String selectedReplyId;
	int replyFloor;
	/**
	 * The floor to reopen at, taken from the floor extra, the bookmark or a just-sent reply; an
	 * empty string means none.
	 */
	String lastReadFloor = "";
	/** Greater than 0 while a jump to jumpFloor waits for its page. */
	int scrollToPosition;
	/**
	 * The floor that finishJump searches for, kept while its page loads.
	 */
	private int jumpFloor;
	/** y of the last touch, where the popups open. */
	int imageMaxSize;
	/** A right swipe must travel further than imageWidth and be faster than imageHeight to close the screen. */
	int imageWidth;
	int imageHeight;

	DzhDetailResult dzhDetailResult;
	TtPostsDetailResult ttDetailResult;
	/**
	 * Rows for the adapter. The first bodyItemCount entries are the post body and everything after
	 * them is replies, which clearReplies cuts away.
	 */
	final List<PostDetailBean> postItems = new ArrayList<PostDetailBean>();
	/**
	 * Every picture URL in display order; an image row's pictureIndex is its position in this list
	 * and is passed to the viewer as "select".
	 */
	final ArrayList<String> pictureUrls = new ArrayList<String>();
	PostDetailAdapter postAdapter;
	private String postTitle = "";

	View mainLayout;
	PullToRefreshListView pullListView;
	ListView contentListView;
	ProgressBar progressBar;
	View footerView;
	TextView footerText;
	View placeholderView;
	TextView posterNameText;
	TextView attentionText;
	TextView praiseCountText;
	TextView praiseButton;
	TextView favoriteButton;
	private TextView replyButton;
	private TextView titleText;
	private TextView boardText;
	private TextView timeText;
	private TextView readText;
	private ImageView avatarImage;
	View textLineLayout;
	View overlayLayout;
	EditText jumpFloorInput;
	ImageView jumpOkImage;
	PopupWindow replyMenuPopup;
	TextView replyPraiseText;
	PopupWindow moreMenuPopup;
	View moreMenuAnchor;
	private TextView onlyPosterText;
	GestureDetector gestureDetector;

	PostDetailAdapter.OnPageRequestListener replyMenuListener = new ReplyActionListener(this);
	PostDetailAdapter.OnLoadMoreListener replyItemListener = new NextPageListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_detail);
		Bundle extras = getIntent().getExtras();
		// subId may arrive as a String or an int, so the raw extra is read and turned into text;
		// with no extra the id is empty.
		Object id = extras == null ? null : extras.get("subId");
		subId = id == null ? "" : String.valueOf(id);
		channel = getIntent().getIntExtra("channel", 1);
		// A floor passed in the intent wins over a saved bookmark.
		if (getIntent().getIntExtra("floor", 0) > 0) {
			lastReadFloor = String.valueOf(getIntent().getIntExtra("floor", 0));
		} else if (CacheManager.getInstance().getBookmark(subId) != null) {
			// Reading goes on at the floor bookmarked when the post was last left.
			lastReadFloor = CacheManager.getInstance().getBookmark(subId);
		}
		nightMode = SettingsPrefs.isNightMode(this);
		noPictureMode = !SettingsPrefs.getUserPrefs(this).getBoolean("isAutoLoadpicture", true);
		// Swipe thresholds come from the screen width: on a 1080-pixel-wide screen a right fling
		// must travel more than 270 px at more than 540 px/s.
		int width = getResources().getDisplayMetrics().widthPixels;
		imageWidth = width / 4;
		imageHeight = width / 2;
		initViews();
		initPopups();
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setupToolbar(toolbar, channel == 1 ? "大杂烩" : "贴贴", true);
		toolbar.setOnMenuItemClickListener(new PostDetailMenuListener(this));
		// The more-menu popup opens under the toolbar.
		moreMenuAnchor = toolbar;
		progressBar.setVisibility(View.VISIBLE);
		loadPost();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.post_detail, menu);
		return true;
	}

	private void initViews() {
		mainLayout = findViewById(R.id.llayout_post_detail_main);
		pullListView = (PullToRefreshListView) findViewById(R.id.lv_post_detail);
		contentListView = pullListView.getRefreshableView();
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		textLineLayout = findViewById(R.id.layout_detail_text_line);
		overlayLayout = findViewById(R.id.layout_detail_jump);
		jumpFloorInput = (EditText) findViewById(R.id.et_detail_jump_floor);
		jumpOkImage = (ImageView) findViewById(R.id.iv_detail_jump_ok);
		replyButton = (TextView) findViewById(R.id.tv_detail_bottom_reply);
		praiseButton = (TextView) findViewById(R.id.tv_detail_bottom_praise);
		favoriteButton = (TextView) findViewById(R.id.tv_detail_bottom_favorite);

		View header = LayoutInflater.from(this).inflate(R.layout.sublayout_post_detail_head, null);
		titleText = (TextView) header.findViewById(R.id.tv_post_detail_title);
		boardText = (TextView) header.findViewById(R.id.tv_post_detail_board);
		timeText = (TextView) header.findViewById(R.id.tv_post_detail_time);
		readText = (TextView) header.findViewById(R.id.tv_post_detail_read);
		avatarImage = (ImageView) header.findViewById(R.id.iv_post_detail_avatar);
		posterNameText = (TextView) header.findViewById(R.id.tv_post_detail_poster);
		attentionText = (TextView) header.findViewById(R.id.tv_post_detail_attention);
		praiseCountText = (TextView) header.findViewById(R.id.tv_post_detail_praise_count);
		// With the pull-to-refresh list's own loading row, rows start at position 2 (as the row listeners count).
		contentListView.addHeaderView(header);
		footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer_layout, null);
		footerText = (TextView) footerView.findViewById(R.id.listview_footer);
		// The footer row shows the paging state through footerText.
		contentListView.addFooterView(footerView);

		// The adapter shares the postItems and pictureUrls lists, so changes to them appear only
		// after notifyDataSetChanged.
		postAdapter = new PostDetailAdapter(this, postItems, pictureUrls, channel);
		contentListView.setAdapter(postAdapter);
		contentListView.setOnItemClickListener(new PostDetailItemClickListener(this));
		contentListView.setOnItemLongClickListener(new PostDetailItemLongClickListener(this));
		contentListView.setOnScrollListener(new PostScrollListener(this));
		gestureDetector = new GestureDetector(this, new PostDetailGestureListener(this));
		contentListView.setOnTouchListener(new PostTouchListener(this));
		pullListView.setOnRefreshListener(new PostRefreshListener(this));
		jumpFloorInput.setOnEditorActionListener(new SubmitEditorActionListener(this));

		jumpOkImage.setOnClickListener(this);
		replyButton.setOnClickListener(this);
		praiseButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		attentionText.setOnClickListener(this);
		// Text-size and line-spacing choices; onClick reads each one's value from its tag.
		int[] textSizes = {R.id.tv_detail_text_size_1, R.id.tv_detail_text_size_2, R.id.tv_detail_text_size_3,
				R.id.tv_detail_text_size_4, R.id.tv_detail_line_0, R.id.tv_detail_line_1};
		for (int textSize : textSizes) {
			findViewById(textSize).setOnClickListener(this);
		}
		mainLayout.setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.bg_main_color_day, R.color.bg_main_color_night));
	}

	private void initPopups() {
		View replyMenu = LayoutInflater.from(this).inflate(R.layout.sublayout_pop_reply_menu, null);
		replyPraiseText = (TextView) replyMenu.findViewById(R.id.tv_pop_reply_praise);
		replyMenu.findViewById(R.id.tv_pop_reply_reply).setOnClickListener(this);
		replyPraiseText.setOnClickListener(this);
		replyMenuPopup = popup(replyMenu);

		View moreMenu = LayoutInflater.from(this).inflate(R.layout.sublayout_pop_detail_more, null);
		onlyPosterText = (TextView) moreMenu.findViewById(R.id.tv_more_only_poster);
		onlyPosterText.setOnClickListener(this);
		moreMenu.findViewById(R.id.tv_more_jump).setOnClickListener(this);
		moreMenu.findViewById(R.id.tv_more_text_size).setOnClickListener(this);
		moreMenu.findViewById(R.id.tv_more_refresh).setOnClickListener(this);
		moreMenuPopup = popup(moreMenu);
	}

	private PopupWindow popup(View content) {
		// The popup is focusable so it receives the back key and outside taps. The transparent
		// background is what lets an outside touch dismiss it on older Android versions.
		PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setOutsideTouchable(true);
		return window;
	}

	private void loadPost() {
		// Only channel 1 is fetched as 大杂烩; any other value is fetched as 贴贴, as in channelPath().
		if (channel == 1) {
			loadDzhPost();
		} else {
			loadTtPost();
		}
	}

	private MopAsyncHttpClient client() {
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(this));
		return client;
	}

	/** dzh/ for 大杂烩, tt/ for 贴贴. */
	private String channelPath() {
		return channel == 1 ? "dzh/" : "tt/";
	}

	private RequestParams subjectParams() {
		RequestParams params = new RequestParams();
		params.put("subId", subId);
		return params;
	}

	void loadDzhPost() {
		client().get(this, API + "dzh/getSubject.json", subjectParams(), new DzhDetailHandler(this));
	}

	void loadTtPost() {
		client().get(this, API + "tt/getSubject.json", subjectParams(), new TtPostsDetailHandler(this));
	}

	/** The title block, the poster row and the bottom bar, from the post. */
	void bindPostHeader(PostsDetailObject post) {
		// Resetting this lets the next first reply page add its hot and all-replies rows again.
		replyInsertIndex = 0;
		postTitle = post.getTitle();
		titleText.setText(Html.fromHtml(post.getTitle()));
		boardText.setText(post.getMainPlateName());
		timeText.setText(DateFormatter.formatRelativeTime(post.getPostTime()));
		readText.setText(post.getReadNum() + "阅读");
		// Anonymous posts hide the poster's name and the follow button; the follow button is also
		// hidden on the user's own post.
		if (post.getHiddenFlag() == 1) {
			posterNameText.setText("匿名用户");
			attentionText.setVisibility(View.GONE);
		} else {
			posterNameText.setText(post.getUserName());
			attentionText.setVisibility(post.getUid() == SettingsPrefs.getUserId(this) ? View.GONE : View.VISIBLE);
		}
		// The poster's uid is stored as the tag that posterId() and toggleAttention read back, so
		// it must be set before any reply rows are built.
		posterNameText.setTag(String.valueOf(post.getUid()));
		if (!StringUtils.isEmpty(post.getHeadImage())) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(post.getHeadImage(), avatarImage,
					MopUtils.getPortraitOptionsRound(this));
		}
		praiseCountText.setText(String.valueOf(post.getPraiseNum()));
		boolean followed = post.getIsFollow() == 1;
		// The button texts also hold state: toggleAttention, praisePost and toggleFavorite read
		// them back to choose which request to send.
		attentionText.setText(followed ? "取消" : "关注");
		attentionText.setCompoundDrawablesWithIntrinsicBounds(followed ? (nightMode ? R.drawable.cancel_attention_night
				: R.drawable.cancel_attention) : (nightMode ? R.drawable.attention_night : R.drawable.attention), 0, 0, 0);
		boolean praised = post.getIsPraise() == 1;
		praiseButton.setText(praised ? "取消赞" : "赞楼主");
		praiseButton.setCompoundDrawablesWithIntrinsicBounds(0, praised ? (nightMode ? R.drawable.comment_praised_night
				: R.drawable.comment_praised) : (nightMode ? R.drawable.selector_detail_bottom_praise_night
				: R.drawable.selector_detail_bottom_praise), 0, 0);
		boolean favorite = post.getIsFavorite() == 1;
		favoriteButton.setText(favorite ? "取消收藏" : "收藏");
		favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0, favorite ? (nightMode ? R.drawable.detail_bottom_favorited_night
				: R.drawable.detail_bottom_favorited) : (nightMode ? R.drawable.selector_detail_bottom_favorite_night
				: R.drawable.selector_detail_bottom_favorite), 0, 0);
	}

	void addDzhBodyItems(DzhDetailResult result) {
		addBodyItems(result.getResult());
	}

	void addTtBodyItems(TtPostsDetailResult result) {
		addBodyItems(result.getResult());
	}

	/** The body as text and picture rows (floor -1); a 贴贴 post's pictures, each with its description, come first. */
	private void addBodyItems(PostsDetailObject post) {
		if (post.getPics() != null) {
			for (PicTextBean pic : post.getPics()) {
				postItems.add(imageItem(pic.getUrl(), -1, 0, null));
				addContentItems(pic.getDesc(), -1, 0, null, false, postItems);
			}
		}
		addContentItems(post.getBody(), -1, 0, null, false, postItems);
		// This count is taken after the body, so clearReplies and floorIndex know where the
		// replies begin. It must be set before any reply rows are added.
		bodyItemCount = postItems.size();
	}

	private PostDetailBean imageItem(String url, int floor, int id, String user) {
		PostDetailBean item = new PostDetailBean();
		item.type = 1;
		item.floor = floor;
		item.id = id;
		item.user = user;
		item.imgUrl = url;
		// pictureIndex is taken before the add, so the first picture gets 0 and each later picture
		// the next index.
		item.pictureIndex = pictureUrls.size();
		pictureUrls.add(url);
		return item;
	}

	/** Splits a body at its [img] tags into text rows (type 0) and picture rows (type 1). */
	private void addContentItems(String body, int floor, int id, String user, boolean praised, List<PostDetailBean> out) {
		// Splitting at both tags leaves text at the even indexes and URLs at the odd ones:
		// "a[img]u[/img]b" gives a, u, b.
		String[] parts = StringUtils.normalizeBody(body == null ? "" : body).split("\\[img\\]|\\[/img\\]");
		for (int i = 0; i < parts.length; i++) {
			// Parts for which MopUtils.isFirstBitSet holds become picture rows, and blank URLs are
			// skipped.
			if (MopUtils.isFirstBitSet(i)) {
				if (!StringUtils.isEmpty(parts[i].trim())) {
					out.add(imageItem(parts[i].trim(), floor, id, user));
				}
			} else if (parts[i].trim().length() > 0 || (i == 0 && floor > 0)) {
				PostDetailBean item = new PostDetailBean();
				item.type = 0;
				item.floor = floor;
				item.id = id;
				item.user = user;
				item.isPraised = praised;
				item.content = parts[i].trim();
				out.add(item);
			}
		}
	}

	/** On the first page of a list: the hot replies and the "all replies" row. */
	void addReplyItems(int mode, ReplyResult result) {
		// Runs once per list: any later page finds replyInsertIndex already set and adds nothing,
		// and a missing result also adds nothing.
		if (replyInsertIndex > 0 || result.getResult() == null) {
			return;
		}
		List<ReplyBean> hot = result.getResult().getHotReplyList();
		// Mode 3, the poster's replies only, shows no hot replies.
		if (mode != 3 && hot != null && hot.size() > 0) {
			PostDetailBean hotRow = new PostDetailBean();
			hotRow.type = 3;
			hotRow.arg0 = "热门回复";
			postItems.add(hotRow);
			postItems.addAll(replyItems(hot));
		}
		PostDetailBean allRow = new PostDetailBean();
		allRow.type = 4;
		// With no reply list, the total is shown as 0.
		int total = result.getResult().getReplyList() == null ? 0 : result.getResult().getReplyList().getTotalCounts();
		allRow.arg0 = (mode == 3 ? "楼主回复 " : "全部回复 ") + total;
		allRow.isAuther = mode == 3;
		// True when the list opened past page 1; for example, a jump to floor 45 opens page 3.
		allRow.isLoaded = pageNum > 1;
		postItems.add(allRow);
		// Earlier pages are inserted at this index, directly above the first page shown.
		replyInsertIndex = postItems.size();
		replyScrollIndex = pageNum;
	}

	/** Rows of one page of replies: appended, or inserted before the pages already shown. */
	void addReplyBeans(List<ReplyBean> replies, boolean insert) {
		List<PostDetailBean> items = replyItems(replies);
		if (insert) {
			// Each earlier page is inserted at the same index, so it lands above the page inserted
			// before it. Pages arriving as 3, 2, 1 therefore end up in floor order.
			postItems.addAll(replyInsertIndex, items);
		} else {
			postItems.addAll(items);
		}
	}

	private List<PostDetailBean> replyItems(List<ReplyBean> replies) {
		List<PostDetailBean> items = new ArrayList<PostDetailBean>();
		// Read once per page from the poster tag; it is 0 when the tag is not a number.
		int posterId = posterId();
		for (ReplyBean reply : replies) {
			PostDetailBean info = new PostDetailBean();
			// Each reply becomes a header row (type 2) followed by its content rows, plus a type 6
			// row with its sub-replies and their count when it has any.
			info.type = 2;
			info.id = reply.getReplyId();
			info.replyId = info.id;
			info.floor = reply.getFloor();
			info.user = reply.getUserName();
			info.userId = reply.getUserId();
			info.time = String.valueOf(reply.getPostTime());
			info.praiseCount = reply.getPraiseNum();
			info.isPraised = reply.getIsPraise() == 1;
			info.equipName = reply.getEquipName();
			info.hiddenFlag = reply.getHiddenFlag();
			info.isAuther = reply.getUserId() == posterId;
			items.add(info);
			addContentItems(reply.getBody(), info.floor, info.id, info.user, info.isPraised, items);
			if (reply.getSubReplyCount() > 0) {
				PostDetailBean subs = new PostDetailBean();
				subs.type = 6;
				subs.floor = info.floor;
				subs.id = info.id;
				// The sub-reply row carries the poster's id, not the id of the user who replied.
				subs.userId = posterId;
				subs.subReplyCount = reply.getSubReplyCount();
				if (reply.getSubReplyList() != null) {
					subs.subReplyList.addAll(reply.getSubReplyList());
				}
				items.add(subs);
			}
		}
		return items;
	}

	private int posterId() {
		try {
			// A missing tag becomes the string "null", which fails to parse and gives 0.
			return Integer.valueOf(String.valueOf(posterNameText.getTag()));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private RequestParams replyParams(int mode, int page) {
		RequestParams params = subjectParams();
		params.put("pageNum", page);
		params.put("pageSize", PAGE_SIZE);
		// onlyPoster=1 is added only for mode 3; every other mode lists all replies.
		if (mode == 3) {
			params.put("onlyPoster", 1);
		}
		return params;
	}

	private void requestReplies(int mode, int page, AsyncHttpResponseHandler handler) {
		loadingReplies = true;
		client().get(this, API + channelPath() + "getReplyList.json", replyParams(mode, page), handler);
	}

	/** The first page after the body is loaded; the list is attached again and a pending floor is jumped to. */
	void loadRepliesAndJump(int mode, int page) {
		savedPageNum = page;
		// The last argument, 1 here and 0 in loadMessList, tells ReplyListHandler which kind of
		// load it is serving.
		requestReplies(mode, page, new ReplyListHandler(this, mode, 1));
	}

	/** The next page, appended as the list is scrolled to its end. */
	void loadMessList(int mode, int page) {
		requestReplies(mode, page, new ReplyListHandler(this, mode, 0));
	}

	/** An earlier page, inserted before the pages shown. */
	void loadReplies(int mode, int page) {
		// Pages below 1 do not exist, so nothing is requested.
		if (page < 1) {
			return;
		}
		requestReplies(mode, page, new ReplyPageHandler(this, mode));
	}

	/** The next page of sub-replies of the row at position. */
	void requestReplyPage(int position, int page) {
		RequestParams params = new RequestParams();
		// position must index a sub-reply row in postItems. Its id names the reply whose
		// sub-replies are requested, and SubReplyHandler receives the position so it can update
		// that row.
		params.put("replyId", String.valueOf(postItems.get(position).id));
		params.put("pageNum", page);
		client().get(this, API + "getSubReplyList.json", params, new SubReplyHandler(this, position));
	}

	/** Shows only the poster's replies, or all of them again, from the first page. */
	private void toggleOnlyPoster() {
		onlyPoster = !onlyPoster;
		onlyPosterText.setText(onlyPoster ? "查看全部" : "只看楼主");
		clearReplies();
		footerText.setText("");
		progressBar.setVisibility(View.VISIBLE);
		// Mode 3 requests only the poster's replies and mode 1 all replies, both from page 1.
		loadRepliesAndJump(onlyPoster ? 3 : 1, 1);
	}

	private void clearReplies() {
		// Cuts everything after the body rows and restarts paging from 0; the header and body
		// stay.
		if (postItems.size() > bodyItemCount) {
			postItems.subList(bodyItemCount, postItems.size()).clear();
		}
		replyInsertIndex = 0;
		pageNum = 0;
		loadedPageCount = 0;
		postAdapter.notifyDataSetChanged();
	}

	/** Scrolls to the floor typed into jumpFloorInput, loading its page first when it is not shown. */
	void jumpToFloor() {
		int floor;
		try {
			// Any input that is not a number, including an empty box, shows the prompt and leaves
			// the jump box open.
			floor = Integer.valueOf(jumpFloorInput.getText().toString().trim());
		} catch (NumberFormatException e) {
			ToastHelper.showToast(this, "请输入楼层");
			return;
		}
		overlayLayout.setVisibility(View.GONE);
		MopUtils.hideSoftInput(this, jumpFloorInput);
		jumpFloor = floor;
		// The jump is marked as pending before any page is requested, so it is still set when the
		// reply page loads.
		scrollToPosition = 1;
		// A floor that is already in the list is scrolled to at once.
		if (floorIndex(floor) >= 0) {
			finishJump();
		} else if (onlyPoster || floor < 1) {
			scrollToPosition = 0;
			ToastHelper.showToast(this, "没有这个楼层");
		} else {
			// Example: floor 45 gives 44 / 20 + 1 = page 3, which holds floors 41–60.
			int page = (floor - 1) / PAGE_SIZE + 1;
			clearReplies();
			progressBar.setVisibility(View.VISIBLE);
			loadRepliesAndJump(1, page);
		}
	}

	private int floorIndex(int floor) {
		// The search starts after the all-replies row, so a hot reply with the same floor is not
		// mistaken for the row in the page.
		for (int i = Math.max(replyInsertIndex, bodyItemCount); i < postItems.size(); i++) {
			if (postItems.get(i).type == 2 && postItems.get(i).floor == floor) {
				return i;
			}
		}
		return -1;
	}

	/** Ends a pending jump: the floor's row goes to the top of the list. */
	void finishJump() {
		scrollToPosition = 0;
		int index = floorIndex(jumpFloor);
		if (index >= 0) {
			// Header views come before the adapter's rows, so their count is added to turn the row
			// index into a list position.
			contentListView.setSelection(index + contentListView.getHeaderViewsCount());
		} else {
			ToastHelper.showToast(this, "没有这个楼层");
		}
	}

	void openBigPicture(int index) {
		Intent intent = new Intent(this, BigPicViewActivity.class);
		// The whole list is passed with the tapped index, so the viewer can page through every
		// picture of the post and its replies.
		intent.putStringArrayListExtra("picture", pictureUrls);
		intent.putExtra("select", index);
		intent.putExtra("title", postTitle);
		intent.putExtra("url", API + channelPath() + "getSubject.json?subId=" + subId);
		startActivity(intent);
	}

	void copyToClipboard(String text) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// A null text becomes empty, so a clip is always set.
		clipboard.setPrimaryClip(ClipData.newPlainText("floor", text == null ? "" : text));
		ToastHelper.showToast(this, "已复制到剪贴板");
	}

	private void openReplyEditor(String replyId, int floor, String user) {
		Intent intent = new Intent(this, DzhPublishActivity.class);
		intent.putExtra("isReply", true);
		intent.putExtra("channel", channel);
		intent.putExtra("subId", subId);
		// Without a replyId the reply goes to the post itself, and the editor's hint addresses the
		// original poster.
		if (replyId != null) {
			intent.putExtra("replyId", replyId);
			intent.putExtra("replyFloor", floor);
			intent.putExtra("replyUser", user);
		}
		// Request 900 returns to onActivityResult, which reloads the post and shows the new floor.
		startActivityForResult(intent, 900);
	}

	private void praisePost() {
		// The button text gives the current state: 取消赞 means the post is already praised, so
		// cancelPraise is sent.
		boolean praised = "取消赞".equals(praiseButton.getText().toString());
		client().get(this, API + channelPath() + (praised ? "cancelPraise.json" : "praise.json"), subjectParams(),
				new PraiseResponseHandler(this, praised));
	}

	private void praiseFloor() {
		replyMenuPopup.dismiss();
		RequestParams params = subjectParams();
		// selectedReplyId picks the floor; this screen has no cancel request for a floor praise.
		params.put("replyId", selectedReplyId);
		client().get(this, API + channelPath() + "praise.json", params, new PraiseHandler(this));
	}

	private void toggleFavorite() {
		boolean favorite = "取消收藏".equals(favoriteButton.getText().toString());
		client().get(this, API + channelPath() + (favorite ? "delFavorite.json" : "addFavorite.json"), subjectParams(),
				new FavoriteHandler(this, favorite));
	}

	private void toggleAttention() {
		boolean following = "取消".equals(attentionText.getText().toString());
		RequestParams params = new RequestParams();
		// The poster's uid from the tag is the follow target.
		params.put("targetUid", String.valueOf(posterNameText.getTag()));
		client().get(this, API + "hi/ugc/" + (following ? "removeFollow.json" : "addFollow.json"), params,
				new AttentionResponseHandler(this, following));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_detail_jump_ok:
				jumpToFloor();
				break;
			case R.id.tv_detail_bottom_reply:
				openReplyEditor(null, 0, null);
				break;
			case R.id.tv_detail_bottom_praise:
				praisePost();
				break;
			case R.id.tv_detail_bottom_favorite:
				toggleFavorite();
				break;
			case R.id.tv_post_detail_attention:
				toggleAttention();
				break;
			case R.id.tv_pop_reply_reply:
				replyMenuPopup.dismiss();
				// The user name comes from the row that opened the popup.
				openReplyEditor(selectedReplyId, replyFloor, postItems.get(selectedPosition).user);
				break;
			case R.id.tv_pop_reply_praise:
				praiseFloor();
				break;
			case R.id.tv_more_only_poster:
				moreMenuPopup.dismiss();
				toggleOnlyPoster();
				break;
			case R.id.tv_more_jump:
				moreMenuPopup.dismiss();
				// The jump box and the text-size bar share one place, so showing one hides the
				// other.
				textLineLayout.setVisibility(View.GONE);
				overlayLayout.setVisibility(View.VISIBLE);
				jumpFloorInput.requestFocus();
				break;
			case R.id.tv_more_text_size:
				moreMenuPopup.dismiss();
				overlayLayout.setVisibility(View.GONE);
				textLineLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.tv_more_refresh:
				moreMenuPopup.dismiss();
				progressBar.setVisibility(View.VISIBLE);
				loadPost();
				break;
			case R.id.tv_detail_text_size_1:
			case R.id.tv_detail_text_size_2:
			case R.id.tv_detail_text_size_3:
			case R.id.tv_detail_text_size_4:
				// The chosen size comes from the view's tag, and redrawing the rows applies it.
				SettingsPrefs.setNum(this, Integer.valueOf(v.getTag().toString()));
				postAdapter.notifyDataSetChanged();
				break;
			case R.id.tv_detail_line_0:
			case R.id.tv_detail_line_1:
				SettingsPrefs.setLine(this, Integer.valueOf(v.getTag().toString()));
				postAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 900 && resultCode == RESULT_OK && data != null) {
			// A reply was sent: reload, then show its floor.
			int floor = data.getIntExtra("floor", 0);
			// A result with no floor clears lastReadFloor, so the reload does not jump back to an
			// older bookmark.
			lastReadFloor = floor > 0 ? String.valueOf(floor) : "";
			progressBar.setVisibility(View.VISIBLE);
			loadPost();
		}
	}

	/** The floor of the reply row at the top of the list, or 0 while the body is shown. */
	private int topFloor() {
		// The adapter index of the first visible row, after taking off the header views.
		int first = contentListView.getFirstVisiblePosition() - contentListView.getHeaderViewsCount();
		for (int i = Math.max(first, 0); i < postItems.size(); i++) {
			// Only rows at or past replyInsertIndex with a floor above 0 count, so the body and
			// hot replies give no bookmark; the loop stops past the visible rows.
			if (i >= replyInsertIndex && replyInsertIndex > 0 && postItems.get(i).floor > 0) {
				return postItems.get(i).floor;
			}
			if (i >= first + contentListView.getChildCount()) {
				break;
			}
		}
		return 0;
	}

	@Override
	public void onBackPressed() {
		// An open jump box or text bar is closed first without leaving the screen.
		if (overlayLayout.isShown() || textLineLayout.isShown()) {
			overlayLayout.setVisibility(View.GONE);
			textLineLayout.setVisibility(View.GONE);
			return;
		}
		int floor = topFloor();
		// A bookmark is offered only when a reply floor is on screen, and FavoriteDialogListener
		// receives that floor.
		if (floor > 0) {
			new AlertDialog.Builder(this).setTitle("书签").setMessage("是否保存阅读位置（" + floor + "楼）？")
					.setPositiveButton("保存", new FavoriteDialogListener(this, String.valueOf(floor)))
					.setNegativeButton("不保存", new FinishDialogListener(this)).show();
		} else {
			finish();
		}
	}
}
