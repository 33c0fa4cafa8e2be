/*
 * Composes a new 大杂烩 topic or a reply and sends it. onCreate reads the reply extras, builds the
 * views and offers any saved draft. The board wheels, the smiley picker and the soft keyboard
 * share the lower area and are shown one at a time. Sending with pictures is a chain of requests:
 * requestSign, then uploadFile once per picture through the response handlers, collecting the
 * returned URLs in uploadedUrls, then submitPost or submitReply, which append those URLs to the
 * text. BitmapUtils.pathList is a static list shared with the picture screens, so it is cleared on
 * entry and on finish.
 */
package com.lannonex.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.db.CacheManager;
import com.lannonex.image.BitmapUtils;
import com.lannonex.model.BoardItem;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.SmileyParser;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;
import com.lannonex.views.SmileyPicker;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 大杂烩发帖 / 回复: a new topic (board picked on the wheels, title, body) or, with isReply, a reply to a post or to
 * one of its floors (extras channel, subId, replyId, replyFloor, replyUser). Smileys, an anonymous option, up to 9
 * pictures (resized into FileUtils.TEMP_DIR, then sign → upload each → submit), and a draft that is offered back.
 */
@SuppressLint("HandlerLeak")
public class DzhPublishActivity extends BaseFragmentActivity implements View.OnClickListener, OnWheelChangedListener {

	/**
	 * Base address for the sign, topic and reply endpoints; the picture upload goes to its own
	 * host in uploadFile.
	 */
	static final String API = "http://rest.3g.forum.example/";

	boolean isReply;
	/**
	 * This is 1 unless the caller passes another value; 2 sends the reply to the tt/ path instead
	 * of dzh/ in submitReply.
	 */
	int channel;
	String subId;
	String replyId;
	int replyFloor;
	private String replyUser;
	/**
	 * Sent as niming 1 when true and 0 otherwise, with both topics and replies.
	 */
	boolean isHiddenPost;
	/**
	 * catId stays 0 until pickBoard runs, and checkInput refuses a topic while it is 0.
	 * parentCatId is the first wheel's board, so it equals catId when that board has no
	 * sub-boards.
	 */
	private int catId;
	private int parentCatId;
	/**
	 * Filled from the sign response and sent with every upload, so the sign request must complete
	 * before uploadFile is called.
	 */
	String uploadSign;
	/**
	 * Loaded in offerDraft for the restore dialog: draftReply for a reply, and draftArray for a
	 * topic, whose first two entries are checked for content.
	 */
	String draftReply;
	String[] draftArray;

	EditText titleEdit;
	EditText contentEdit;
	GridView picGrid;
	LinearLayout wheelLayout;
	private LinearLayout topLayout;
	private LinearLayout publishToLayout;
	private TextView publishToText;
	private SmileyPicker smileyPicker;
	private ImageView smileyButton;
	private ImageView pictureButton;
	private CheckBox hiddenCheck;
	private WheelView firstWheel;
	private WheelView secondWheel;
	private List<BoardItem> parentBoards = new ArrayList<BoardItem>();
	private List<BoardItem> childBoards = new ArrayList<BoardItem>();
	/**
	 * Height from MopUtils.getAdjustedHeight, fixed on the top area while the smiley picker is
	 * open.
	 */
	private int keyboardHeight;
	ProgressDialog progressDialog;
	SmileyParser textConverter;
	PublishImageAdapter imageAdapter;
	Handler handler;

	/**
	 * Local paths of the pictures to post, shown by PublishImageAdapter. checkInput accepts a
	 * picture alone as content.
	 */
	final ArrayList<String> picPaths = new ArrayList<String>();
	/**
	 * URLs returned by the uploads, in upload order. requestSign empties this list so a retry
	 * starts over, and bodyWithPictures appends the URLs as [img] tags.
	 */
	final List<String> uploadedUrls = new ArrayList<String>();

	public DzhPublishActivity() {
		handler = new DzhPublishHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dzh_publish);
		// The defaults describe a new topic on channel 1. replyFloor and replyUser are used only
		// to build the hint in initViews.
		isReply = getIntent().getBooleanExtra("isReply", false);
		channel = getIntent().getIntExtra("channel", 1);
		subId = getIntent().getStringExtra("subId");
		replyId = getIntent().getStringExtra("replyId");
		replyFloor = getIntent().getIntExtra("replyFloor", 0);
		replyUser = getIntent().getStringExtra("replyUser");
		textConverter = SmileyParser.getInstance(this);
		// pathList is static and shared with the picture picker, so pictures left over from an
		// earlier screen are dropped before anything is picked.
		BitmapUtils.pathList.clear();
		// Must come after the extras are read, because initViews hides the title and board row and
		// builds the hint from isReply.
		initViews();
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setupToolbar(toolbar, isReply ? "回复" : "发表新帖", true);
		toolbar.setOnMenuItemClickListener(new DzhPublishMenuListener(this));
		offerDraft();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.dzh_publish, menu);
		return true;
	}

	private void initViews() {
		topLayout = (LinearLayout) findViewById(R.id.layout_dzh_publish_top);
		publishToLayout = (LinearLayout) findViewById(R.id.layout_publish_to);
		publishToText = (TextView) findViewById(R.id.tv_publish_to);
		titleEdit = (EditText) findViewById(R.id.et_dzh_publish_title);
		contentEdit = (EditText) findViewById(R.id.et_dzh_publish_content);
		picGrid = (GridView) findViewById(R.id.gv_dzh_publish_pics);
		smileyButton = (ImageView) findViewById(R.id.iv_dzh_publish_smiley);
		pictureButton = (ImageView) findViewById(R.id.iv_dzh_publish_pic);
		hiddenCheck = (CheckBox) findViewById(R.id.cb_dzh_publish_hidden);
		smileyPicker = (SmileyPicker) findViewById(R.id.sp_dzh_publish_smiley);
		wheelLayout = (LinearLayout) findViewById(R.id.layout_wheel);
		firstWheel = (WheelView) findViewById(R.id.wv_first);
		secondWheel = (WheelView) findViewById(R.id.wv_second);

		if (isReply) {
			publishToLayout.setVisibility(View.GONE);
			titleEdit.setVisibility(View.GONE);
			// Example: replyUser "abc" with replyFloor 5 gives "回复5楼 abc", while an empty
			// replyUser gives "回复楼主".
			contentEdit.setHint(StringUtils.isEmpty(replyUser) ? "回复楼主" : "回复" + replyFloor + "楼 " + replyUser);
		}
		smileyPicker.setInputTarget(this, contentEdit);
		imageAdapter = new PublishImageAdapter();
		picGrid.setAdapter(imageAdapter);
		hiddenCheck.setOnCheckedChangeListener(new DzhCheckedChangeListener(this));
		titleEdit.setOnFocusChangeListener(new DzhFocusChangeListener(this));
		contentEdit.setOnFocusChangeListener(new DzhFocusChangeListener(this));
		publishToLayout.setOnClickListener(this);
		smileyButton.setOnClickListener(this);
		pictureButton.setOnClickListener(this);
		findViewById(R.id.tv_wheel_ok).setOnClickListener(this);
		findViewById(R.id.tv_wheel_cancel).setOnClickListener(this);
		// Only the first wheel is watched; moving it reloads the second wheel's sub-boards in
		// onChanged.
		firstWheel.addChangingListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(isReply ? "回复" : "发表新帖");
		progressDialog.setMessage("正在提交，请稍候...");
		// The dialog is cancelable, so the user can dismiss the spinner while a request is still
		// running; dismissing it does not stop the request.
		progressDialog.setCancelable(true);
	}

	/** A saved draft is offered back: restore it or clear it. */
	private void offerDraft() {
		boolean hasDraft;
		if (isReply) {
			draftReply = SettingsPrefs.getReplyDraft(this);
			hasDraft = !StringUtils.isEmpty(draftReply);
		} else {
			draftArray = SettingsPrefs.getTopicDraft(this);
			// A topic draft counts when either of its first two entries is non-empty.
			hasDraft = !StringUtils.isEmpty(draftArray[0]) || !StringUtils.isEmpty(draftArray[1]);
		}
		if (hasDraft) {
			new AlertDialog.Builder(this).setTitle("草稿").setMessage("有未发表的草稿，是否恢复？")
					.setPositiveButton("恢复", new DzhPublishRestoreListener(this))
					.setNegativeButton("清除", new DzhPublishClearListener(this)).show();
		}
	}

	@Override
	public void onBackPressed() {
		// Each press closes one layer: the wheels first, then the smileys, then the draft question
		// when there is text, and only after that does the screen close.
		if (wheelLayout.isShown()) {
			toggleWheel(false);
		} else if (smileyPicker.isShown()) {
			closeSmileyPicker(false);
		} else if (contentEdit.getText().length() > 0 || (!isReply && titleEdit.getText().length() > 0)) {
			new AlertDialog.Builder(this).setTitle("草稿").setMessage("是否保存草稿？")
					.setPositiveButton("保存", new DzhPublishSaveListener(this))
					.setNegativeButton("不保存", new DzhPublishDiscardListener(this))
					.setNeutralButton("取消", new DzhPublishNoopListener(this)).show();
		} else {
			finish();
		}
	}

	@Override
	public void finish() {
		// Clearing the list here covers every exit through finish(), so the static list does not
		// carry pictures to the next screen.
		BitmapUtils.pathList.clear();
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_publish_to:
				// The keyboard and smileys are closed first so that only the wheels occupy the
				// lower area.
				MopUtils.hideSoftInputIfFocused(this);
				closeSmileyPicker(false);
				toggleWheel(!wheelLayout.isShown());
				break;
			case R.id.tv_wheel_ok:
				// OK takes the board before hiding the wheels; cancel leaves the earlier choice in
				// catId untouched.
				pickBoard();
				toggleWheel(false);
				break;
			case R.id.tv_wheel_cancel:
				toggleWheel(false);
				break;
			case R.id.iv_dzh_publish_smiley:
				if (smileyPicker.isShown()) {
					// Closing through the smiley button brings the keyboard back for typing, while
					// closing with the back key does not.
					closeSmileyPicker(true);
				} else {
					showSmileyPicker();
				}
				break;
			case R.id.iv_dzh_publish_pic:
				// The limit is checked against the shared pathList, not against picPaths.
				if (BitmapUtils.pathList.size() >= BitmapUtils.MAX_COUNT) {
					ToastHelper.showToast(this, "最多只能选9张图片！");
				} else {
					Intent intent = new Intent(this, ImageBucketActivity.class);
					intent.putExtra("isTTPublish", false);
					// Request code 1000 comes back to onActivityResult, which starts
					// ImageSyncTask.
					startActivityForResult(intent, 1000);
				}
				break;
			default:
				break;
		}
	}

	private void showSmileyPicker() {
		if (wheelLayout.isShown()) {
			toggleWheel(false);
		}
		smileyPicker.showPicker(this);
		keyboardHeight = MopUtils.getAdjustedHeight(this, 0);
		// A fixed height with weight 0 replaces the top area's flexible weight, pinning it while
		// the picker is shown; restoreTopWeight undoes this.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
		params.height = keyboardHeight;
		params.weight = 0;
		topLayout.setLayoutParams(params);
	}

	/** Hides the smileys; with showKeyboard the keyboard comes back and the top area gets its weight back after it. */
	void closeSmileyPicker(boolean showKeyboard) {
		if (smileyPicker.isShown()) {
			smileyPicker.hidePicker(this);
			if (showKeyboard) {
				MopUtils.focusAndShowInput(contentEdit);
				// The 200 ms delay lets the keyboard begin to open before DzhPublishRefreshTask
				// runs.
				contentEdit.postDelayed(new DzhPublishRefreshTask(this), 200);
			} else {
				restoreTopWeight();
			}
		}
	}

	void restoreTopWeight() {
		// Height 0 with weight 1 makes the top area fill the remaining space, the usual
		// LinearLayout pattern for a weighted child.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
		params.height = 0;
		params.weight = 1.0f;
		topLayout.setLayoutParams(params);
	}

	/** Shows the board wheels (大杂烩's boards, then their sub-boards) or hides them. */
	void toggleWheel(boolean show) {
		if (show) {
			// The boards are reloaded from the cache each time the wheels open, so both wheels go
			// back to their first entry.
			initWheels();
		}
		Animation anim = AnimationUtils.loadAnimation(this, show ? R.anim.push_bottom_in : R.anim.push_bottom_out);
		// Visibility is set right after the animation starts, so on hide the view becomes GONE
		// immediately.
		wheelLayout.startAnimation(anim);
		wheelLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void initWheels() {
		// With an empty board list the first wheel is empty, no sub-boards are loaded, and
		// pickBoard then returns without changing anything.
		parentBoards = CacheManager.getInstance().getTopBoards(0);
		firstWheel.setVisibleItems(5);
		secondWheel.setVisibleItems(5);
		firstWheel.setViewAdapter(new kankan.wheel.widget.adapters.ArrayWheelAdapter<BoardItem>(this, parentBoards.toArray(new BoardItem[parentBoards.size()])));
		firstWheel.setCurrentItem(0);
		if (!parentBoards.isEmpty()) {
			loadChildBoards(parentBoards.get(firstWheel.getCurrentItem()).getId());
		}
	}

	private void loadChildBoards(int parentId) {
		childBoards = CacheManager.getInstance().getSubBoards(parentId);
		secondWheel.setViewAdapter(new kankan.wheel.widget.adapters.ArrayWheelAdapter<BoardItem>(this, childBoards.toArray(new BoardItem[childBoards.size()])));
		// The second wheel restarts at its first sub-board whenever the first wheel moves.
		secondWheel.setCurrentItem(0);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The size check ignores a reported index beyond the current board list.
		if (wheel == firstWheel && newValue < parentBoards.size()) {
			loadChildBoards(parentBoards.get(newValue).getId());
		}
	}

	/** The board on the wheels: its sub-board, or the board itself when it has none. */
	private void pickBoard() {
		if (parentBoards.isEmpty()) {
			return;
		}
		BoardItem parent = parentBoards.get(firstWheel.getCurrentItem());
		// Example: parent A with sub-board B picked gives catId B, parentCatId A and the label
		// 大杂烩>A>B. If A has no sub-boards, both ids are A's and the label is 大杂烩>A.
		BoardItem board = childBoards.isEmpty() ? parent : childBoards.get(secondWheel.getCurrentItem());
		parentCatId = parent.getId();
		catId = board.getId();
		publishToText.setText(board == parent ? "大杂烩>" + parent.getName() : "大杂烩>" + parent.getName() + ">" + board.getName());
	}

	/** A reply needs text; a topic a board, a title and text or a picture. */
	boolean checkInput() {
		// The text is trimmed, so whitespace alone counts as empty. For a reply, the board and
		// title are never checked.
		String content = contentEdit.getText().toString().trim();
		if (isReply) {
			if (StringUtils.isEmpty(content) && picPaths.isEmpty()) {
				ToastHelper.showToast(this, "回复内容不能为空");
				return false;
			}
		} else if (catId == 0) {
			ToastHelper.showToast(this, "请选择版块");
			return false;
		} else if (StringUtils.isEmpty(titleEdit.getText().toString().trim())) {
			ToastHelper.showToast(this, "标题不能为空");
			return false;
		} else if (StringUtils.isEmpty(content) && picPaths.isEmpty()) {
			ToastHelper.showToast(this, "内容不能为空");
			return false;
		}
		return true;
	}

	/**
	 * A new client is made for each request and given a PersistentCookieStore, so cookies
	 * persisted by earlier requests are sent with the call.
	 */
	private MopAsyncHttpClient client() {
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(this));
		return client;
	}

	private void showProgress() {
		// This keeps the dialog from being shown twice across the chained requests, and from being
		// shown on a finishing activity.
		if (!progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();
		}
	}

	/** Asks for the upload sign; DzhSignResponseHandler then uploads the first picture. */
	void requestSign() {
		showProgress();
		// Because the list is cleared here, a retry after a failed upload starts with no URLs from
		// the earlier attempt.
		uploadedUrls.clear();
		RequestParams params = new RequestParams();
		params.put("signStr", "upfileElemName=upfile,projectName=dzh");
		client().get(this, API + "getSign.json", params, new DzhSignResponseHandler(this));
	}

	/** Uploads one picture; DzhUploadResponseHandler goes on with the next one or submits. */
	void uploadFile(File file) {
		AsyncHttpClient client = new AsyncHttpClient();
		// Uses a plain AsyncHttpClient with no cookie store; uploadSign from the sign request goes
		// in the form instead.
		RequestParams params = new RequestParams();
		params.put("upfileElemName", "upfile");
		params.put("projectName", "dzh");
		params.put("sign", uploadSign);
		try {
			params.put("upfile", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		client.post(this, "http://upimg3.forum.example/file/uploadImg", params, new DzhUploadResponseHandler(this));
	}

	/** The text with each uploaded picture after it as [img]url[/img]. */
	private String bodyWithPictures() {
		// Example: text "hi" with two uploads gives hi[img]u1[/img][img]u2[/img].
		// PostDetailActivity splits bodies at the same tags.
		StringBuilder body = new StringBuilder(contentEdit.getText().toString().trim());
		for (String url : uploadedUrls) {
			body.append("[img]").append(url).append("[/img]");
		}
		return body.toString();
	}

	void submitPost() {
		// checkInput runs again here because submitPost is also reached from onActivityResult
		// after request 908.
		if (!checkInput()) {
			return;
		}
		showProgress();
		RequestParams params = new RequestParams();
		// pCatId and catId come from pickBoard, and the title is trimmed in the same way as the
		// text.
		params.put("pCatId", parentCatId);
		params.put("catId", catId);
		params.put("title", titleEdit.getText().toString().trim());
		params.put("subjectContent", bodyWithPictures());
		params.put("niming", isHiddenPost ? 1 : 0);
		client().post(this, API + "dzh/subject/save.json", params, new DzhPublishResponseHandler(this));
	}

	void submitReply() {
		if (!checkInput()) {
			return;
		}
		showProgress();
		RequestParams params = new RequestParams();
		params.put("subId", subId);
		if (!StringUtils.isEmpty(replyId)) {
			params.put("replyId", replyId);
		}
		params.put("body", bodyWithPictures());
		params.put("niming", isHiddenPost ? 1 : 0);
		// Channel 2 posts to tt/reply.json and any other value to dzh/reply.json; replyId is sent
		// only when replying to a floor.
		client().post(this, API + (channel == 2 ? "tt/" : "dzh/") + "reply.json", params, new DzhReplyResponseHandler(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1000 (from the picker) and 918 (from the preview) resync the pictures
		// whatever resultCode says.
		switch (requestCode) {
			case 1000:
			case 918:
				// Pictures picked or unpicked: resize the new ones, then DzhPublishHandler rebuilds the grid.
				new Thread(new ImageSyncTask(this)).start();
				break;
			// Requests 908 and 909 send the topic or the reply once the screen started for them
			// returns RESULT_OK.
			case 908:
				if (resultCode == RESULT_OK) {
					submitPost();
				}
				break;
			case 909:
				if (resultCode == RESULT_OK) {
					submitReply();
				}
				break;
			default:
				break;
		}
	}

	/** The picked pictures: a thumbnail (opens the preview) and a remove button each. */
	class PublishImageAdapter extends BaseAdapter {
		/**
		 * The outer activity is exposed so that listeners given this adapter can reach its fields.
		 */
		final DzhPublishActivity activity = DzhPublishActivity.this;
		/**
		 * One listener serves every thumbnail and tells them apart by the position tag set in
		 * getView.
		 */
		private final View.OnClickListener thumbClickListener = new ImageThumbClickListener(this);

		@Override
		public int getCount() {
			return picPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return picPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated once and then reused. The image, tag and both listeners are
				// set again on every bind, so a recycled row never keeps an earlier picture's
				// position.
				convertView = LayoutInflater.from(DzhPublishActivity.this).inflate(R.layout.list_item_dzh_publish_pic, null);
			}
			ImageView thumb = (ImageView) convertView.findViewById(R.id.iv_dzh_publish_pic_item);
			ImageView remove = (ImageView) convertView.findViewById(R.id.iv_dzh_publish_pic_delete);
			ImageLoader.getInstance().displayImage("file://" + picPaths.get(position), thumb);
			thumb.setTag(position);
			thumb.setOnClickListener(thumbClickListener);
			// A new remove listener is created on each bind, carrying the position it removes.
			remove.setOnClickListener(new ImageRemoveListener(this, position));
			return convertView;
		}
	}
}
