/*
 * Builds the screen for writing and posting a new forum topic: the user picks a sub-board, types a
 * title and a body, may insert face icons, attach one gallery or camera picture, and toggle
 * anonymous posting. Pressing the title bar's right button validates the input and starts
 * PublishThread, which uploads the picture if one is attached, then posts the topic and reports
 * back through mHandler. On success the handler clears the saved draft, opens TopicActivity for
 * the new topic and finishes. The draft is kept in SpUtils as a title and body pair: it is offered
 * for loading in onCreate and saved or cleared when leaving through showDialog.
 */
package com.lannonex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lannonex.adapter.MopAdapter;
import com.lannonex.data.Commons;
import com.lannonex.database.MopDataBaseServer;
import com.lannonex.manager.Session;
import com.lannonex.media.UriImage;
import com.lannonex.model.ResponeInfo;
import com.lannonex.model.SubBoardItem;
import com.lannonex.model.TopicListItem;
import com.lannonex.net.NetFactory;
import com.lannonex.utils.FaceParser;
import com.lannonex.utils.MopUtils;
import com.lannonex.utils.SpUtils;
import com.lannonex.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds the editing state in fields shared by the UI listeners, the background PublishThread and
 * mHandler. The selected sub-board id and name, hiddenName, isHaveUploadPic and imageUri are read
 * by the thread when it posts.
 */
public class PublishActivity extends FragmentActivity {

	private String TAG = "PublishActivity";
	private TitleBar titleBar;
	private EditText titleEditText;
	public EditText bodyEditText;

	private ImageView anonymousImageView, addFaceImageView, addPicImageView,
			takePhotoImageView, uploadPicImageView;
	private TextView anonymousTextView;
	/**
	 * Tracks the anonymous toggle; hiddenName mirrors it as 1 or 0 because the publish call takes
	 * it as a string.
	 */
	private boolean isAnonymous;
	/**
	 * True only while a decoded picture is shown in uploadPicImageView; PublishThread uploads
	 * imageUri only when this is set.
	 */
	private boolean isHaveUploadPic;
	private int hiddenName = 0;

	private ResponeInfo rInfo = null;
	private ResponeInfo info = null;
	private ProgressDialog pd;
	private InputMethodManager imm;
	private ArrayList<SubBoardItem> subBoardList;
	private ArrayList<String> subBoardNameList;

	/**
	 * Resized picture bytes produced by UriImage inside PublishThread and passed to the upload
	 * call.
	 */
	private byte[] bt;
	private InputStream inputStream;

	private ContentResolver cr;

	private Button subboardSelectButton;
	private PopupWindow subboardSelectpPopupWindow;
	private LinearLayout listviewLayout;
	private ListView subboardListView;
	private int subboardselectId;
	private String subboardselectName;
	private int publishType;

	/**
	 * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
	 */
	private static final int PICTURE_REQUEST = 1024;
	private static final int PHOTO_REUQEST = 1025;

	private int apptheme;

	private MopDataBaseServer boardListServer;

	private CirclePageIndicator faceIndicator;
	private ViewPager faceViewPager;

	private FaceParser parser;
	private Thread publishThread;
	private Bitmap picBitmap;
	/**
	 * imageUri is the source the thread re-reads for upload; photoUri is the MediaStore entry
	 * created before launching the camera; uri is the one just returned.
	 */
	private Uri imageUri, photoUri, uri;
	/**
	 * Two-element draft from SpUtils: index 0 is the title, index 1 is the body text with face
	 * codes.
	 */
	private String[] topicdraft;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. The codes are 1
	 * (leave to the topic), 2 (failure with the message in obj) and 10 (success, then code 1 after
	 * 1500 ms).
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reached only through the delayed message sent by case 10, so info has already been
			// filled by PublishThread.
			case 1:
				pd.dismiss();
				// The post went through, so the stored draft is blanked and will not be offered
				// again.
				SpUtils.saveTopicDraft(PublishActivity.this, "", "");
				Intent i = new Intent(PublishActivity.this, TopicActivity.class);
				TopicListItem item = new TopicListItem();
				item.boardId = String.valueOf(subboardselectId);
				item.id = info.subjectId;
				item.title = titleEditText.getText().toString();
				i.putExtra("item", item);

				i.putExtra("boardName", subboardselectName);
				startActivity(i);
				finish();
				break;
			case 2:
				pd.dismiss();
				MopUtils.showAlertDialog(PublishActivity.this, "\u53d1\u5e16\u5931\u8d25",
						(String) msg.obj);
				break;
			// Sent by PublishThread when the server state is "0"; the dialog stays up with new
			// text for 1.5 seconds before case 1 navigates away.
			case 10:
				pd.setTitle("\u53d1\u5e16\u6210\u529f!");
				pd.setMessage("\u606d\u559c\u60a8\uff0c\u53d1\u5e16\u6210\u529f!!!");
				// The view is cleared before the bitmap is handed to MopUtils.distoryBitmap, so
				// the ImageView no longer draws it.
				uploadPicImageView.setImageBitmap(null);
				MopUtils.distoryBitmap(picBitmap);
				picBitmap = null;
				sendEmptyMessageDelayed(1, 1500);
				break;

			}
		};
	};

	/**
	 * The theme must be applied before setContentView so the inflated views use it. The sub-board
	 * list has to be loaded before initViews, which falls back to its first entry.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apptheme = ((Session) this.getApplicationContext()).getApptheme();
		setTheme(apptheme);
		setContentView(R.layout.activity_publish);

		// publishType 0 selects the general board list; any other value is passed to
		// getPostBoardList as a filter. selectId and selectName preselect a sub-board when both
		// are given.
		publishType = getIntent().getIntExtra("publishType", 0);
		subboardselectId = getIntent().getIntExtra("selectId", 0);
		subboardselectName = getIntent().getStringExtra("selectName");

		boardListServer = MopDataBaseServer.Instance();
		// subboard

		switch (publishType) {
		case 0:
			subBoardList = boardListServer.getPostBoardList();
			break;
		case 21:
			subBoardList = boardListServer.getPostBoardList(publishType);
			break;
		case 22:
			subBoardList = boardListServer.getPostBoardList(publishType);
			break;
		case 23:
			subBoardList = boardListServer.getPostBoardList(publishType);
			break;
		case 24:
			subBoardList = boardListServer.getPostBoardList(publishType);
			break;
		default:
			subBoardList = boardListServer.getPostBoardList(publishType);

		}
		// Names are copied in the same order as subBoardList, so a list position in the popup maps
		// to the same index in both lists.
		subBoardNameList = new ArrayList<String>();
		for (int i = 0; i < subBoardList.size(); i++) {
			subBoardNameList.add(subBoardList.get(i).name);
		}
		parser = FaceParser.getInstance(this);
		isAnonymous = false;
		isHaveUploadPic = false;

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		initViews();
		initListeners();

		// 草稿
		topicdraft = SpUtils.getTopicDraft(this);
		// The dialog is offered only when the stored title or body is non-empty.
		if (topicdraft[0].length() > 0 || topicdraft[1].length() > 0) {
			showDraftDialog();
		}

	}

	private void initViews() {
		titleBar = ((TitleBar) findViewById(R.id.tb_publish_titlebar));
		anonymousImageView = ((ImageView) findViewById(R.id.iv_publish_anonymous));
		// Every themed resource below is picked by comparing against the day theme; any other
		// theme gets the night variants.
		boolean isDay = apptheme == R.style.Theme_App_Day;
		int colorResId = isDay ? R.color.publishtitlebgcolor
				: R.color.publishtitlebgcolor_night;
		int btnResId = isDay ? R.drawable.selector_btn_cancle
				: R.drawable.selector_btn_cancle_night;
		int txColor = isDay ? Color.WHITE : 0xFFB6BABF;
		int btnResId2 = isDay ? R.drawable.selector_btn_sure
				: R.drawable.selector_btn_sure_night;
		int imgResId = isDay ? R.drawable.btn_funcheck
				: R.drawable.btn_funcheck_night;
		titleBar.initTitleBar(colorResId, btnResId, "\u53d1\u8868\u65b0\u5e16", txColor, btnResId2);
		anonymousImageView.setBackgroundResource(imgResId);
		// txColor is reused here to hold a drawable resource id for the title bar buttons, not a
		// colour.
		txColor = isDay ? R.drawable.selector_publishtitlebutton_color
				: R.drawable.selector_publishtitlebutton_color_night;
		titleBar.initButtonBackground(txColor, txColor);

		anonymousTextView = ((TextView) findViewById(R.id.tv_publish_anonymous));
		addFaceImageView = ((ImageView) findViewById(R.id.iv_publish_addface));
		addFaceImageView.setClickable(false);
		addPicImageView = ((ImageView) findViewById(R.id.iv_publish_addpic));
		takePhotoImageView = ((ImageView) findViewById(R.id.iv_publish_takephoto));
		uploadPicImageView = ((ImageView) findViewById(R.id.iv_publish_image));
		subboardSelectButton = ((Button) findViewById(R.id.btn_publish_subboardselect));
		titleEditText = ((EditText) findViewById(R.id.et_publish_title));
		bodyEditText = ((EditText) findViewById(R.id.et_publish_body));

		faceViewPager = ((ViewPager) findViewById(R.id.vp_publish_face));
		// The face pager is as wide as the screen and a quarter of its height, for example 1080 by
		// 480 on a 1080x1920 phone.
		faceViewPager.setLayoutParams(new LinearLayout.LayoutParams(
				Commons.phoneWidth, Commons.phoneHeight / 4));
		faceViewPager
				.setAdapter(new MyAdapter(getSupportFragmentManager()));

		faceIndicator = ((CirclePageIndicator) findViewById(R.id.fi_publish_faceIndicator));
		faceIndicator.setPageColor(0xFF888888);
		faceIndicator.setFillColor(0xFFEC4C3C);
		faceIndicator.setViewPager(faceViewPager);

		// Without both an id and a name from the intent, the first sub-board is selected, which
		// needs subBoardList to be non-empty.
		if (subboardselectId != 0 && subboardselectName != null) {
			subboardSelectButton.setText(subboardselectName);
		} else {
			// 若板块信息为空则默认选取第一个
			subboardselectId = subBoardList.get(0).id;
			subboardselectName = subBoardList.get(0).name;
			subboardSelectButton.setText(subboardselectName);

		}
		pd = new ProgressDialog(this);
		pd.setIcon(R.drawable.ico_xp);
		pd.setTitle("\u53d1\u8868");
		pd.setMessage("\u6b63\u5728\u63d0\u4ea4\u65b0\u5e16\uff0c\u8bf7\u7a0d\u5019...");
		// Not cancelable, so the user cannot dismiss it while PublishThread is running; only
		// mHandler dismisses it.
		pd.setCancelable(false);
	}

	private void initListeners() {
		titleBar.setOnTitlebarClickListener(new TitleBar.OnTitlebarClickListener() {

			@Override
			public void onRightButtonClick() {
				MopUtils.hideSoftInput(PublishActivity.this, titleEditText);
				MopUtils.hideSoftInput(PublishActivity.this, bodyEditText);
				// The title is checked first. The body is then converted by the face parser and
				// its length is measured on the converted text, so face codes count toward the
				// 5000 limit.
				if (titleEditText.getText().toString().trim().length() == 0) {
					MopUtils.showAnimAndDialog(PublishActivity.this, "\u63d0\u793a",
							"\u6807\u9898\u4e0d\u80fd\u4e3a\u7a7a", titleEditText);

				} else {
					String body = parser.addFaceUrl(
							bodyEditText.getText().toString().trim()).toString();

					if (body != null && body.length() > 5000) {
						MopUtils.showAlertDialog(PublishActivity.this, "\u63d0\u793a",
								"\u60a8\u8f93\u5165\u7684\u5b57\u6570\u8fc7\u591a\uff0c\u5185\u5bb9\u6700\u591a5000\u4e2a\u5b57");
					} else if (body != null && body.length() == 0) {
						MopUtils.showAlertDialog(PublishActivity.this, "\u63d0\u793a",
								"\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
					} else {
						// The dialog is shown before the thread starts, so the thread's later
						// messages always have a visible dialog to dismiss.
						pd.show();
						publishThread = new PublishThread();
						publishThread.start();
					}
				}
			}

			@Override
			public void onLeftButtonClick() {
				MopUtils.hideSoftInput(PublishActivity.this, titleEditText);
				MopUtils.hideSoftInput(PublishActivity.this, bodyEditText);
				showDialog();
			}

		});

		// The face pager is shown only while this view is clickable, which the body's focus
		// listener enables and the title's focus disables.
		addFaceImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The keyboard is hidden so the face grid is not covered by it.
				imm.hideSoftInputFromWindow(bodyEditText.getWindowToken(), 0);
				faceViewPager.setVisibility(View.VISIBLE);
				faceIndicator.setVisibility(View.VISIBLE);
			}
		});

		addPicImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setType("image/*");
				/* 使用Intent.ACTION_GET_CONTENT这个Action */
				intent.setAction(Intent.ACTION_GET_CONTENT);
				/* 取得相片后返回本画面 */
				startActivityForResult(intent, PICTURE_REQUEST);

			}

		});

		// A MediaStore entry named by the current time, for example 2015_03_09_14_05_07, is
		// created first so the camera writes its full-size image there. photoUri is kept because
		// some camera apps return no data Intent.
		takePhotoImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// 用来打开相机的Intent
					Intent takeIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					SimpleDateFormat timeStampFormat = new SimpleDateFormat(
							"yyyy_MM_dd_HH_mm_ss");
					String filename = timeStampFormat.format(new Date());
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.TITLE, filename);
					photoUri = getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);
					takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					startActivityForResult(takeIntent, PHOTO_REUQEST);
				} catch (Exception e) {
					Toast.makeText(PublishActivity.this, "\u8bf7\u63d2\u5165\u5b58\u50a8\u5361",
							Toast.LENGTH_SHORT).show();
				}
			}

		});

		anonymousImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both this view and the label below flip the same flag, so tapping either one
				// toggles anonymity and updates the image's background.
				isAnonymous = !isAnonymous;
				if (apptheme == R.style.Theme_App_Day) {
					if (isAnonymous) {
						hiddenName = 1;
						anonymousImageView
								.setBackgroundResource(R.drawable.selector_btn_fchecked);
					} else {
						hiddenName = 0;
						anonymousImageView
								.setBackgroundResource(R.drawable.btn_funcheck);
					}
				} else {
					if (isAnonymous) {
						hiddenName = 1;
						anonymousImageView
								.setBackgroundResource(R.drawable.selector_btn_fchecked_night);
					} else {
						hiddenName = 0;
						anonymousImageView
								.setBackgroundResource(R.drawable.btn_funcheck_night);
					}
				}

			}
		});

		anonymousTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isAnonymous = !isAnonymous;
				if (apptheme == R.style.Theme_App_Day) {
					if (isAnonymous) {
						hiddenName = 1;
						anonymousImageView
								.setBackgroundResource(R.drawable.selector_btn_fchecked);
					} else {
						hiddenName = 0;
						anonymousImageView
								.setBackgroundResource(R.drawable.btn_funcheck);
					}
				} else {
					if (isAnonymous) {
						hiddenName = 1;
						anonymousImageView
								.setBackgroundResource(R.drawable.selector_btn_fchecked_night);
					} else {
						hiddenName = 0;
						anonymousImageView
								.setBackgroundResource(R.drawable.btn_funcheck_night);
					}
				}

			}

		});

		// Each tap inflates a fresh list and a new popup anchored under the button, using the
		// current names list.
		subboardSelectButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (apptheme == R.style.Theme_App_Day) {
					v.setBackgroundResource(R.drawable.btn_publishsubboardselected);
				} else {
					v.setBackgroundResource(R.drawable.btn_publishsubboardselected_night);
				}

				LayoutInflater lf = LayoutInflater.from(PublishActivity.this);

				listviewLayout = (LinearLayout) lf.inflate(
						R.layout.sublayout_pop_listnumup, null);

				if (apptheme == R.style.Theme_App_Day) {

					((LinearLayout) listviewLayout.findViewById(R.id.ll_popwindow_list))
							.setBackgroundResource(R.drawable.bg_popwindow_up);
				} else {
					((LinearLayout) listviewLayout.findViewById(R.id.ll_popwindow_list))
							.setBackgroundResource(R.drawable.bg_popwindow_up_night);
				}

				subboardListView = ((ListView) listviewLayout
						.findViewById(R.id.lv_poplistnum_num));

				subboardListView
						.setAdapter(new ArrayAdapter<String>(
								PublishActivity.this,
								R.layout.sublayout_pop_listnum_item,
								R.id.tv_listnumitem_num, subBoardNameList));

				subboardSelectpPopupWindow = new PopupWindow(
						PublishActivity.this);
				// 需要设置一下此参数，点击外边可消失
				subboardSelectpPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				// The popup is 2/5 of the display width and 1/3 of its height, for example 432 by
				// 640 pixels on a 1080x1920 screen.
				subboardSelectpPopupWindow
						.setWidth(getWindowManager().getDefaultDisplay()
								.getWidth() * 2 / 5);
				subboardSelectpPopupWindow.setHeight(getWindowManager()
						.getDefaultDisplay().getHeight() / 3);
				// 设置点击窗口外边窗口消失
				subboardSelectpPopupWindow.setOutsideTouchable(true);
				// 设置此参数获得焦点，否则无法点击

				subboardSelectpPopupWindow.setFocusable(true);

				subboardSelectpPopupWindow.setContentView(listviewLayout);

				// Offset 30 pixels left and 10 down from the sub-board button.
				subboardSelectpPopupWindow.showAsDropDown(
						findViewById(R.id.btn_publish_subboardselect), -30, 10);
				// On dismiss the button returns to its normal themed selector, undoing the
				// "selected" background set when it was tapped.
				subboardSelectpPopupWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {
							public void onDismiss() {

								if (apptheme == R.style.Theme_App_Day) {
									subboardSelectButton
											.setBackgroundResource(R.drawable.selector_btn_publishsubboardselect);
								} else {
									subboardSelectButton
											.setBackgroundResource(R.drawable.selector_btn_publishsubboardselect_night);
								}

							}
						});
				// 设置popupwindow里的list的点击事件：
				subboardListView
						.setOnItemClickListener(new ListView.OnItemClickListener() {
							// The position indexes both parallel lists, keeping the shown name and
							// the posted id in step.
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								view.setSelected(true);
								subboardselectName = subBoardNameList
										.get(position);
								subboardselectId = subBoardList.get(position).id;
								subboardSelectButton
										.setText(subboardselectName);
								subboardSelectpPopupWindow.dismiss();
							}
						});
			}
		});

		// Tapping either text field hides the face pager so the keyboard can take its place.
		bodyEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				faceViewPager.setVisibility(View.GONE);
				faceIndicator.setVisibility(View.GONE);
				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			}

		});
		titleEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				faceViewPager.setVisibility(View.GONE);
				faceIndicator.setVisibility(View.GONE);
				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			}

		});

		// Leaving the body disables the face button and hides the pager, so faces can only be
		// added while the body has focus.
		bodyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!hasFocus) {
					addFaceImageView.setClickable(false);
					faceViewPager.setVisibility(View.GONE);
					faceIndicator.setVisibility(View.GONE);
				} else {
					addFaceImageView.setClickable(true);
				}

			}
		});

		titleEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					addFaceImageView.setClickable(false);
					faceViewPager.setVisibility(View.GONE);
					faceIndicator.setVisibility(View.GONE);
				}
			}
		});
		// Tapping the preview removes the attached picture; imageUri stays set but is ignored once
		// isHaveUploadPic is false.
		uploadPicImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isHaveUploadPic) {
					uploadPicImageView.setImageBitmap(null);
					uploadPicImageView.setVisibility(View.GONE);
					isHaveUploadPic = false;
				}

			}
		});

	}

	/**
	 * Both branches decode with inSampleSize 8 for the preview only; the upload later re-reads
	 * imageUri at a larger size.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICTURE_REQUEST) {// 相册
			if (resultCode == RESULT_OK) {
				uri = data.getData();
				/* 将Bitmap设定到ImageView */
				cr = this.getContentResolver();
				try {

					inputStream = cr.openInputStream(uri);
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// Sampling by 8 keeps roughly every eighth pixel each way, so a 4000x3000
					// photo previews at about 500x375.
					opts.inSampleSize = 8;
					picBitmap = BitmapFactory.decodeStream(inputStream, null,
							opts);
					imageUri = uri;
					isHaveUploadPic = true;
					uploadPicImageView.setVisibility(View.VISIBLE);
					uploadPicImageView.setImageBitmap(picBitmap);

				} catch (Exception e) {
					Log.e("Exception", e.getMessage(), e);
				} finally {
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		} else if (requestCode == PHOTO_REUQEST) {// 拍照
			if (resultCode == RESULT_OK) {
				// The returned data Uri is preferred; otherwise the MediaStore entry created
				// before launching the camera is used.
				if (data != null && data.getData() != null) {
					uri = data.getData();
				} else if (photoUri != null) {
					uri = photoUri;
				}
				cr = this.getContentResolver();
				try {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = 8;
					picBitmap = BitmapFactory.decodeStream(
							getContentResolver().openInputStream(uri), null,
							opts);
					// A second decode from a newly opened stream is tried when the first returns
					// null.
					if (picBitmap == null) {
						inputStream = cr.openInputStream(uri);
						picBitmap = BitmapFactory.decodeStream(inputStream,
								null, opts);
					}
					imageUri = uri;
					isHaveUploadPic = true;
					uploadPicImageView.setVisibility(View.VISIBLE);
					uploadPicImageView.setImageBitmap(picBitmap);
				} catch (Exception e) {
					Log.d(TAG, e.toString());
				}
			} else {
				// Any result other than OK from the camera only shows a toast and leaves the
				// current attachment as it was.
				Toast.makeText(PublishActivity.this, "\u53d6\u6d88\u62cd\u7167", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open face pager; only a second press goes on to the leave-or-save
		// logic.
		if (faceViewPager.getVisibility() == View.VISIBLE) {
			faceViewPager.setVisibility(View.GONE);
			faceIndicator.setVisibility(View.GONE);
		} else {
			showDialog();
		}
	}

	/**
	 * Confirm loads the draft, with face codes in the body turned back into image spans. The
	 * neutral button erases it, and cancel leaves it stored for next time.
	 */
	public void showDraftDialog() {
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ico_xp)
				.setTitle("\u63d0\u793a")
				.setMessage("\u60a8\u6709\u6b63\u5728\u7f16\u8f91\u7684\u8349\u7a3f\uff0c\u662f\u5426\u52a0\u8f7d\uff1f")
				.setPositiveButton("\u786e\u5b9a",
						new DialogInterface.OnClickListener() {// 添加确定按钮
							public void onClick(DialogInterface dialog,
									int whichButton) {
								titleEditText.setText(topicdraft[0]);
								bodyEditText.setText(parser
										.addFaceSpans(topicdraft[1]));

							}
						})
				.setNeutralButton("\u5220\u9664", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						SpUtils.saveTopicDraft(PublishActivity.this, "", "");
					}
				})
				.setNegativeButton("\u53d6\u6d88",
						new DialogInterface.OnClickListener() {// 添加取消按钮
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show().setCanceledOnTouchOutside(true);
	}

	/**
	 * An empty title and body leave at once with the stored draft untouched. Otherwise confirm
	 * saves the current text as the draft and cancel clears it; both finish the activity.
	 */
	public void showDialog() {
		if (titleEditText.getText().toString().trim().length() == 0
				&& bodyEditText.getText().toString().trim().length() == 0) {
			finish();
		} else {
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.ico_xp)
					.setTitle("\u63d0\u793a")
					.setMessage("\u60a8\u6709\u6b63\u5728\u7f16\u8f91\u7684\u5e16\u5b50\uff0c\u662f\u5426\u4fdd\u5b58\uff1f")
					.setPositiveButton("\u786e\u5b9a",
							new DialogInterface.OnClickListener() {// 添加确定按钮
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Body text is saved as plain text, so the face codes in it
									// become images again when showDraftDialog restores it.
									SpUtils.saveTopicDraft(
											PublishActivity.this,
											titleEditText.getText().toString(),
											bodyEditText.getText().toString());

									finish();

								}
							})
					.setNegativeButton("\u53d6\u6d88",
							new DialogInterface.OnClickListener() {// 添加取消按钮
								public void onClick(DialogInterface dialog,
										int whichButton) {
									SpUtils.saveTopicDraft(
											PublishActivity.this, "", "");
									finish();
								}
							}).show().setCanceledOnTouchOutside(true);

		}
	}

	/**
	 * One page of the face pager, showing a slice of the face icons in a grid. Tapping a cell
	 * appends its text code to the activity's body, drawn as the icon.
	 */
	public static class FaceArrayListFragment extends Fragment {

		int pageId;
		BaseAdapter faceAdapter;
		FaceParser faceParser = FaceParser.getInstance(getActivity());
		GridView faceGridView;
		String mfaceTexts[];

		public static FaceArrayListFragment newInstance(int pageId) {
			FaceArrayListFragment f = new FaceArrayListFragment();
			Bundle args = new Bundle();
			args.putInt("pageId", pageId);
			f.setArguments(args);
			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// A missing arguments bundle falls back to page 0.
			pageId = getArguments() != null ? getArguments().getInt("pageId")
					: 0;
			mfaceTexts = this.getActivity().getResources()
					.getStringArray(R.array.default_face_texts);

		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View extendView = inflater.inflate(
					R.layout.sublayout_face_item, container, false);
			faceGridView = ((GridView) extendView.findViewById(R.id.gv_face));

			// Page p starts at p times FACENUMFORPAGE and holds a full page unless the next page
			// would pass FACENUM. If a page held 20 and there were 45 faces, page 2 would start at
			// 40 and hold 5.
			faceAdapter = MopAdapter.getFaceAdapter(getActivity(),
					pageId * FaceParser.FACENUMFORPAGE,
					(pageId + 1) * FaceParser.FACENUMFORPAGE < FaceParser.FACENUM ? FaceParser.FACENUMFORPAGE
							: FaceParser.FACENUM - pageId
									* FaceParser.FACENUMFORPAGE);
			faceGridView.setAdapter(faceAdapter);

			faceGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// The grid position plus the page offset indexes both the icon ids and
							// the face texts, so the two arrays must be in the same order.
							Bitmap bitmap = BitmapFactory.decodeResource(
									getResources(),
									FaceParser.FACES.sIconIds[pageId
											* FaceParser.FACENUMFORPAGE + arg2]);
							ImageSpan imageSpan = new ImageSpan(
									getActivity(), bitmap);
							String faceText = mfaceTexts[pageId
									* FaceParser.FACENUMFORPAGE + arg2];
							SpannableString spannableString = new SpannableString(
									faceText);
							// The span covers the whole face text, so the body shows the icon
							// while its text still holds the code that addFaceUrl converts when
							// posting.
							spannableString.setSpan(imageSpan, 0,
									faceText.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							((PublishActivity) getActivity()).bodyEditText
									.append(spannableString);
						}
					});

			return extendView;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}
	}

	/**
	 * Feeds face pages to the pager, creating each fragment from its page number.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			// Integer division plus one page holds any remainder; with 20 per page and 45 faces it
			// gives 2 + 1 = 3 pages.
			return FaceParser.FACENUM / FaceParser.FACENUMFORPAGE + 1;
		}

		@Override
		public Fragment getItem(int position) {
			return FaceArrayListFragment.newInstance(position);
		}

	}

	/**
	 * Session start and stop are reported to the analytics agent in step with the activity
	 * lifecycle.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

	/**
	 * Every exit path goes through finish, so the slide animation is applied whichever way the
	 * screen is left.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Runs the network calls off the UI thread and reports only through mHandler; any exception,
	 * including a failed picture upload, becomes a code-2 message with a generic text.
	 */
	class PublishThread extends Thread {
		public void run() {
			try {
				String body = parser.addFaceUrl(
						bodyEditText.getText().toString().trim()).toString();
				if (isHaveUploadPic) {
					UriImage image = new UriImage(PublishActivity.this,
							imageUri);
					// Passes a size of 800 * 1024 = 819200 to UriImage for the resized image
					// bytes.
					bt = image.getResizedImageData(800 * 1024);
					ResponeInfo uploadPictInfo = NetFactory.getInstance(
							getApplicationContext()).uploadPict(bt);
					// A state other than "0" means the upload failed; throwing here skips the post
					// and goes to the generic failure message.
					if (!uploadPictInfo.state.equals("0")) {
						Log.d(TAG, "\u4e0a\u4f20\u56fe\u7247\u5931\u8d25");
						throw new Exception("\u4e0a\u4f20\u56fe\u7247\u5931\u8d25");
					}
					// The uploaded picture's returned message is appended in [img] tags at the end
					// of the body.
					body = body + "[img]" + uploadPictInfo.message + "[/img]";
				}
				// The user id and key come from the Session's stored response and are sent with
				// the post.
				rInfo = ((Session) PublishActivity.this.getApplicationContext())
						.getResponeInfo();
				info = NetFactory.getInstance(getApplicationContext()).publish(
						subboardselectId + "", titleEditText.getText()
								.toString(), rInfo.userId, rInfo.key, body,
						hiddenName + "");
				// A state of "0" counts as success; otherwise the server's message is passed on to
				// show in the failure dialog.
				if (info.state.equals("0")) {
					mHandler.sendEmptyMessage(10);
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = 2;
					msg.obj = info.message;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				// The failure message is built the same way as for a server rejection, so the
				// handler shows both with the same alert title.
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				msg.obj = "\u53d1\u5e16\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\u3002";
				mHandler.sendMessage(msg);
				Log.d(TAG, e.toString());
			}
		}
	}
}
