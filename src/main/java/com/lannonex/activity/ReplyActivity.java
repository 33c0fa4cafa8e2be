/*
 * Lets the user compose a reply to a topic, with face icons, an optional attached picture and an
 * anonymity toggle, and posts it in the background. The topic and quote details arrive as intent
 * extras in onCreate, the title bar's right button validates the text and starts ReplyThread, and
 * that thread uploads any picture, sends the reply, and reports back through mHandler, which
 * closes the screen on success. An attached picture comes from the gallery or camera via
 * onActivityResult, which stores imageUri and sets isHaveUploadPic for the thread to read. Unsent
 * text is kept as a draft in SpUtils: it is offered for loading at startup, saved or cleared when
 * leaving, and cleared after a successful post. The face keyboard is a ViewPager of
 * FaceArrayListFragment pages that append spans to bodyEditText.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannonex.adapter.MopAdapter;
import com.lannonex.data.Commons;
import com.lannonex.manager.Session;
import com.lannonex.media.UriImage;
import com.lannonex.model.ResponeInfo;
import com.lannonex.model.TopicListItem;
import com.lannonex.net.NetFactory;
import com.lannonex.utils.FaceParser;
import com.lannonex.utils.MopUtils;
import com.lannonex.utils.SpUtils;
import com.lannonex.widget.TitleBar;
import com.lannonex.widget.TitleBar.OnTitlebarClickListener;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReplyActivity extends FragmentActivity{
	
	/**
	 * Request codes that onActivityResult matches as the literals 1024 and 1025, so changing these
	 * values also means changing those literals.
	 */
	private static final int PICTURE_REQUEST = 1024;
	private static final int PHOTO_REUQEST = 1025;
	private String TAG = "ReplyActivity";
	
	private TitleBar titleBar;
	private ImageView addFaceImageView, addPicImageView, takePhotoImageView, anonymousImageView, uploadPicImageView;
	private TextView anonymousTextView;
	/**
	 * Public so FaceArrayListFragment can append face spans to it through its host activity.
	 */
	public EditText bodyEditText;
	/**
	 * Resized picture bytes filled by ReplyThread just before the upload call.
	 */
	private byte[] bt;
	private boolean isAnonymous;
	private boolean isHaveUploadPic;
	private int apptheme;
	private ViewPager faceViewPager;
	private CirclePageIndicator faceIndicator;
	private InputMethodManager imm;
	/**
	 * Anonymity flag sent with the reply: 1 when isAnonymous is on, 0 otherwise; both anonymity
	 * listeners keep it in step with isAnonymous.
	 */
	private int hiddenName = 0;
	private TopicListItem topicItem;
	private int quoteFloor;
	private int quoteId;
	private String quoteName;
	private ProgressDialog pd;
	private Thread replyThread;
	private FaceParser parser;
	/**
	 * uri is the last picked or captured image, photoUri the MediaStore row made for the camera to
	 * write to, and imageUri the picture ReplyThread will upload.
	 */
	private Uri uri, photoUri, imageUri;
	private Bitmap picBitmap;
	private ContentResolver cr;
	private InputStream inputStream;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView so the layout inflates with it; initViews
		// and the anonymity listeners also compare against it to pick day or night drawables.
		apptheme = ((Session) getApplicationContext()).getApptheme();
		setTheme(apptheme);
		setContentView(R.layout.activity_reply);
		Bundle bundle = getIntent().getExtras();
		// topicItem supplies the board id, topic id and title for the reply call; the quote values
		// are passed through to it unchanged.
		topicItem = bundle.getParcelable("item");
		quoteFloor = bundle.getInt("quoteFloor");
		quoteId = bundle.getInt("quoteId");
		quoteName = bundle.getString("quoteName");
		parser = FaceParser.getInstance(this);
		isAnonymous = false;
		isHaveUploadPic = false;
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initViews();
		initListeners();
		// Runs after initViews because loading a draft writes into bodyEditText.
		if(SpUtils.getReplyDraft(this).length() > 0)
			showDraftDialog();
	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.tb_reply_titlebar);
		anonymousImageView = (ImageView) findViewById(R.id.iv_reply_anonymous);
		if (apptheme == R.style.Theme_App_Day) {
			titleBar.initTitleBar(R.color.publishtitlebgcolor, R.drawable.selector_btn_cancle, "回复", -1, R.drawable.selector_btn_sure);
			anonymousImageView.setBackgroundResource(R.drawable.btn_funcheck);
			titleBar.initButtonBackground(R.drawable.selector_publishtitlebutton_color, R.drawable.selector_publishtitlebutton_color);
		} else {
			titleBar.initTitleBar(R.color.publishtitlebgcolor_night, R.drawable.selector_btn_cancle_night, "回复", 0xffb6babf, R.drawable.selector_btn_sure_night);
			anonymousImageView.setBackgroundResource(R.drawable.btn_funcheck_night);
			titleBar.initButtonBackground(R.drawable.selector_publishtitlebutton_color_night, R.drawable.selector_publishtitlebutton_color_night);
		}
		anonymousTextView = (TextView) findViewById(R.id.tv_reply_anonymous);
		addFaceImageView = (ImageView)findViewById(R.id.iv_reply_addface);
		addPicImageView = (ImageView)findViewById(R.id.iv_reply_addpic);
		takePhotoImageView =  (ImageView)findViewById(R.id.iv_reply_takephoto);
		
		uploadPicImageView = (ImageView)findViewById(R.id.iv_reply_image);
		
		bodyEditText = (EditText) findViewById(R.id.et_reply_body);
		faceViewPager = (ViewPager)findViewById(R.id.vp_reply_face);
		// Sizes the face pager to the full screen width and a quarter of the screen height from
		// Commons.
		faceViewPager.setLayoutParams(new LinearLayout.LayoutParams(
				Commons.phoneWidth, Commons.phoneHeight / 4));
		faceViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		faceIndicator = (CirclePageIndicator)findViewById(R.id.fi_reply_faceIndicator);
		faceIndicator.setPageColor(Color.GRAY);
		faceIndicator.setFillColor(0xffec4c3c);
		faceIndicator.setViewPager(faceViewPager);
		
		// Built once and reused; it is not cancelable, so it stays up until mHandler dismisses it
		// with message 1 or 2.
		pd = new ProgressDialog(ReplyActivity.this);
		pd.setIcon(R.drawable.ico_xp);
		pd.setTitle("回复");
		pd.setMessage("正在提交回复，请稍候...");
		pd.setCancelable(false);
	}

	private void initListeners() {
		titleBar.setOnTitlebarClickListener(new OnTitlebarClickListener() {

			@Override
			public void onRightButtonClick() {
				MopUtils.hideSoftInput(ReplyActivity.this, bodyEditText);
				// Face spans are turned back into their text form by addFaceUrl before checking,
				// so both the 5000-character limit and the empty check apply to the converted
				// text, not to the characters shown.
				String replybody = parser.addFaceUrl(bodyEditText.getText().toString().trim()).toString();
				if (replybody != null && replybody.length() > 5000) {
					MopUtils.showAlertDialog(ReplyActivity.this, "提示", "您输入的字数过多，回复最多5000个字");
					return;
				}
				if (replybody != null && replybody.length() == 0) {
					MopUtils.showAlertDialog(ReplyActivity.this, "提示", "回复内容不能为空");
					return;
				}
				// The dialog is shown on the UI thread before the network thread starts;
				// ReplyThread never touches views and reports only through mHandler.
				pd.show();
				replyThread = new ReplyThread(replybody);
				replyThread.start();
			}

			@Override
			public void onLeftButtonClick() {
				showDialog();
			}
			
		});
		addFaceImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard so the face pager can take its place; a fresh MyAdapter
				// rebuilds the face pages each time it is opened.
				imm.hideSoftInputFromWindow(bodyEditText.getWindowToken(), 0);
				faceViewPager.setVisibility(View.VISIBLE);
				faceViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
				faceIndicator.setVisibility(View.VISIBLE);
			}
		});
		
		addPicImageView.setOnClickListener(new OnClickListener() {
			
			@Override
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
		
		takePhotoImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try 
				{
					// The camera writes the full-size photo to the MediaStore row inserted here,
					// titled with the current time to the second, e.g. 2015_03_02_14_05_09; its
					// uri is kept in photoUri because the camera result may carry no data uri.
					Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				    SimpleDateFormat  timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
				    String photoName = timeStampFormat.format(new Date());
				    String filename = photoName;
				    ContentValues values = new ContentValues();
				    values.put(MediaStore.Images.Media.TITLE, filename);
				    photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				    takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				    startActivityForResult(takeIntent, PHOTO_REUQEST);
				} 
				catch (Exception e)
				{
		         Toast.makeText(ReplyActivity.this, "请插入存储卡", Toast.LENGTH_SHORT).show();
				}   
			}
		});
		
		anonymousImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap flips anonymity, updates hiddenName to 1 or 0, and swaps the checkbox
				// drawable for the current theme.
				isAnonymous = !isAnonymous;
				if (apptheme == R.style.Theme_App_Day) {
					if (isAnonymous) {
						hiddenName = 1;
						anonymousImageView.setBackgroundResource(R.drawable.selector_btn_fchecked);
					} else {
						hiddenName = 0;
						anonymousImageView.setBackgroundResource(R.drawable.btn_funcheck);
					}
				} else {
					if (isAnonymous) {
						hiddenName = 1;
						anonymousImageView.setBackgroundResource(R.drawable.selector_btn_fchecked_night);
					} else {
						hiddenName = 0;
						anonymousImageView.setBackgroundResource(R.drawable.btn_funcheck_night);
					}
				}
			}
		});

		anonymousTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same toggle as the checkbox image so tapping the label works too; both must be
				// changed together to stay consistent.
				isAnonymous = !isAnonymous;
				if (apptheme == R.style.Theme_App_Day) {
					if (isAnonymous) {
						hiddenName = 1;
						anonymousImageView.setBackgroundResource(R.drawable.selector_btn_fchecked);
					} else {
						hiddenName = 0;
						anonymousImageView.setBackgroundResource(R.drawable.btn_funcheck);
					}
				} else {
					if (isAnonymous) {
						hiddenName = 1;
						anonymousImageView.setBackgroundResource(R.drawable.selector_btn_fchecked_night);
					} else {
						hiddenName = 0;
						anonymousImageView.setBackgroundResource(R.drawable.btn_funcheck_night);
					}
				}
			}
		});	
		
		bodyEditText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Tapping the text field hides the face pager and its indicator so the keyboard
				// can use the space.
				faceViewPager.setVisibility(View.GONE);
				faceIndicator.setVisibility(View.GONE);
			}
		});	
		
		uploadPicImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the shown picture removes the attachment; clearing isHaveUploadPic stops
				// ReplyThread from uploading it, while imageUri is left as is.
				if(isHaveUploadPic)
				{
					uploadPicImageView.setImageBitmap(null);
					uploadPicImageView.setVisibility(View.GONE);
					isHaveUploadPic = false;
				}
			}
		});	
		
	}
	
	public void showDialog(){
    	// Only non-blank text prompts to save; a blank body finishes straight away without setting
    	// a result.
    	if(bodyEditText.getText().toString().trim().length() != 0){
	        new AlertDialog.Builder(this)
	        .setIcon(R.drawable.ico_xp)
	        .setTitle("提示")
	        .setMessage("您有正在编辑的回复，是否保存？")
	        .setPositiveButton("确定",new DialogInterface.OnClickListener() {
	        	
	            @Override
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	// Saves the untrimmed text, with faces as their text codes, so showDraftDialog
	            	// can restore it with addFaceSpans.
	            	SpUtils.saveReplyDraft(ReplyActivity.this, bodyEditText.getText().toString());
	            	setResult(RESULT_CANCELED);
	            	finish();
	            }
	        })
	        .setNegativeButton("取消",new DialogInterface.OnClickListener() {
	        	
	            @Override
	            public void onClick(DialogInterface dialog, int whichButton) {
                	// Declining to save clears any older draft so it is not offered next time.
                	SpUtils.saveReplyDraft(ReplyActivity.this, "");
                	setResult(RESULT_CANCELED);
	            	finish();
	            }
	        })
	        .show().setCanceledOnTouchOutside(true);
    	}
    	else{
    		finish();
    	}
    	
    }

   public void showDraftDialog(){
    	
        new AlertDialog.Builder(this)
        .setIcon(R.drawable.ico_xp)
        .setTitle("提示")
        .setMessage("您有正在编辑的回复，是否加载？")
        .setPositiveButton("确定",new DialogInterface.OnClickListener() {
        	
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            	// Replaces the current body with the stored draft, turning face codes back into
            	// image spans.
            	bodyEditText.setText(parser.addFaceSpans(SpUtils.getReplyDraft(ReplyActivity.this)));
            }
        })
        .setNeutralButton("删除",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deleting clears the draft without loading it; cancel leaves the draft stored for
				// the next visit.
				SpUtils.saveReplyDraft(ReplyActivity.this, "");
			}
		})
        .setNegativeButton("取消",new DialogInterface.OnClickListener() {
        	
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        })
        .show().setCanceledOnTouchOutside(true);
    }
    
    @Override
    public void onBackPressed(){
    	// Back first closes an open face pager; only when it is already hidden does back lead to
    	// the save-draft prompt.
    	if(faceViewPager.getVisibility() == View.VISIBLE){
    		faceIndicator.setVisibility(View.GONE);
    		faceViewPager.setVisibility(View.GONE);
    	}
    	else{
    		showDialog();
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        //当选择的是图片的时候（requestCode，标示请求哪个应用的回调。）
        if (requestCode == 1024) 
        {
            if (resultCode == RESULT_OK) 
            { 
                // A gallery result normally carries the picked uri; if not, the camera row is used
                // only when no earlier uri exists.
                if(data != null && data.getData() != null)
                {
                    uri = data.getData();
                }
                else if(uri == null && photoUri != null)
                {
                    uri = photoUri;
                }
                cr = this.getContentResolver();
                try  
                { 
                    inputStream = cr.openInputStream(uri); 
                    BitmapFactory.Options options = new BitmapFactory.Options();  
                    // inSampleSize 8 decodes at one eighth of each side, e.g. a 3264x2448 image
                    // becomes a 408x306 preview; the upload is resized separately from imageUri in
                    // ReplyThread.
                    options.inSampleSize = 8;  
                    picBitmap = BitmapFactory.decodeStream(inputStream, null, options); 
                    imageUri = uri;
                    isHaveUploadPic = true;
                    uploadPicImageView.setVisibility(View.VISIBLE);
                    uploadPicImageView.setImageBitmap(picBitmap); //将图片设置到ImageView上
                } 
                catch (Exception e) 
                {
                	// A failed open or decode is only logged, leaving isHaveUploadPic and imageUri
                	// unchanged.
                	Log.e("Exception", e.getMessage(),e);
                }
                finally
                {
                	try 
                	{
						if(inputStream != null)
						{
							inputStream.close();
						}
					} 
                	catch (IOException e) 
                	{
						e.printStackTrace();
					}
                }       
            }
                 
        }
        else if (requestCode == 1025)  
        {
                if (resultCode == RESULT_OK)  
                {
                        // For the camera, photoUri is used whenever the result has no data uri,
                        // replacing any earlier uri.
                        if(data != null && data.getData() != null)
                        {
                        	uri = data.getData();
                        }
                        else if(photoUri != null)
                        {
                                uri = photoUri;
                        }
                        cr = this.getContentResolver();
                        try  
                        {
                            BitmapFactory.Options options = new BitmapFactory.Options();  
                            options.inSampleSize = 8;  //大于1时起作用
                            // Decodes the preview at one eighth size; if that yields no bitmap, it
                            // opens the uri once more and decodes again.
                            picBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
                            if(picBitmap == null)
                            {
                            	inputStream = cr.openInputStream(uri); 
                                picBitmap = BitmapFactory.decodeStream(inputStream, null, options); //得到被缩放后的位图
                            }
                            imageUri = uri;
                            isHaveUploadPic = true;
                            uploadPicImageView.setVisibility(View.VISIBLE);
                            uploadPicImageView.setImageBitmap(picBitmap); //将图片设置到ImageView上 
                        }
                        catch (Exception e) 
                        {
                        	Log.d(TAG,e.toString());
                        }
                        
                }
                else
                {
                	// Any camera result other than OK is reported as a cancelled photo.
                	Toast.makeText(ReplyActivity.this, "取消拍照", Toast.LENGTH_SHORT).show();
                }
                         
        }
    } 
	
    /**
     * Created on the UI thread, so ReplyThread's messages run here: 10 means posted, 1 closes the
     * screen, 2 shows a failure with the reason in msg.obj.
     */
    Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				pd.dismiss();
				SpUtils.saveReplyDraft(ReplyActivity.this, "");
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case 2:
				pd.dismiss();
				MopUtils.showAlertDialog(ReplyActivity.this, "回复失败",
						"原因：" + (String) msg.obj);
				break;
			case 10:
				pd.setTitle("回复成功");
				pd.setMessage("恭喜您，回复成功!!!");
				// The preview bitmap is released once the reply is posted, before the screen
				// closes.
				MopUtils.distoryBitmap(picBitmap);
				picBitmap = null;
				// Keeps the success text visible for 1.5 seconds, then message 1 dismisses the
				// dialog, clears the draft, returns RESULT_OK and finishes.
				this.sendEmptyMessageDelayed(1, 1500);
				break;
			}
		};
	};
	
    /**
     * Does the network work off the UI thread, using the text checked at click time plus activity
     * state read when it runs.
     */
    class ReplyThread extends Thread
    {
        String replyBody;
        public ReplyThread(String body)
        {
        	replyBody = body;
        }
        
        @Override
        public void run() 
        {
        	try 
        	{
                if(isHaveUploadPic)
                {
                    // The picture is uploaded first because the reply body must include the
                    // address the server returns for it.
                    UriImage image = new UriImage(ReplyActivity.this,imageUri);
                    bt = image.getResizedImageData(800*1024);
                    ResponeInfo uploadPictInfo = NetFactory.getInstance(getApplicationContext()).uploadPict(bt);
                    // A state of "0" means success; any other state becomes an exception so the
                    // catch below reports it as a failure.
                    if(!uploadPictInfo.state.equals("0"))
                    {
						Log.d(TAG, "上传图片失败");
						throw new Exception("上传图片失败");
                    }
                    else
                    {
                        // Appends the returned message, used as the image location, as an [img]
                        // tag at the end of the body.
                        replyBody = replyBody +"[img]"+uploadPictInfo.message+"[/img]";
                    }
                }
                // The session's login info supplies the user id and key the reply call needs.
                ResponeInfo info = ((Session)getApplicationContext()).getResponeInfo();
                ResponeInfo rinfo = NetFactory.getInstance(getApplicationContext()).reply(
        				topicItem.boardId, topicItem.id, topicItem.title,
        				info.userId, info.key, replyBody, hiddenName, quoteFloor, quoteId, quoteName);
                if(rinfo.state.equals("0")){
                    mHandler.sendEmptyMessage(10);
                } else{
                    // Server-side failures forward the server's message as the reason shown in the
                    // failure dialog.
                    Message msg = mHandler.obtainMessage();
                    msg.what = 2;
                    msg.obj = rinfo.message;
                    mHandler.sendMessage(msg);
                }
			} catch (Exception e) {
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				// Exceptions with no message get a generic network-unstable text so the dialog
				// always has a reason.
				msg.obj = e.getMessage() == null ? "网络不稳定，请稍后再试！" : e.getMessage();
				Log.d(TAG,e.toString());
				mHandler.sendMessage(msg);
			}
        }
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Pairs each resume with the pause below so the MobclickAgent analytics session matches
    	// the screen's visible time.
    	MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
    
    @Override
    public void finish() {
    	super.finish();
    	overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
	
	/**
	 * One page of the face keyboard; pageId selects which slice of the face icons and codes it
	 * shows.
	 */
	public static class FaceArrayListFragment extends Fragment {
		int pageId;
		FaceParser faceParser = FaceParser.getInstance(getActivity());
		String[] mfaceTexts;
		BaseAdapter faceAdapter;
		GridView faceGridView;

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
			// With no arguments it falls back to the first page.
			pageId = getArguments() != null ? getArguments().getInt("pageId")
					: 0;
			mfaceTexts = getActivity().getResources().getStringArray(
					R.array.default_face_texts);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View extendView = inflater.inflate(R.layout.sublayout_face_item, container,
					false);
			faceGridView = (GridView) extendView.findViewById(R.id.gv_face);
			// Starts the page at pageId * FACENUMFORPAGE and shows a full page unless that would
			// pass FACENUM; e.g. with 50 faces and 20 per page, page 2 starts at 40 and shows 50 -
			// 40 = 10.
			faceAdapter = MopAdapter.getFaceAdapter(getActivity(),
					pageId * FaceParser.FACENUMFORPAGE,
					(pageId + 1) * FaceParser.FACENUMFORPAGE < FaceParser.FACENUM ? FaceParser.FACENUMFORPAGE
							: (FaceParser.FACENUM - pageId
									* FaceParser.FACENUMFORPAGE));
			faceGridView.setAdapter(faceAdapter);
			faceGridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The same index, page start plus grid position, picks both the icon resource
					// and its text code, so both arrays must list faces in the same order.
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
							FaceParser.FACES.sIconIds[pageId
							                           * FaceParser.FACENUMFORPAGE + position]);
					ImageSpan imageSpan = new ImageSpan(getActivity(), bitmap);
					String faceText = mfaceTexts[pageId
							* FaceParser.FACENUMFORPAGE + position];
					SpannableString spannableString = new SpannableString(faceText);
					// The image span covers the whole code, so the field shows the icon while its
					// text stays the code that addFaceUrl converts on send.
					spannableString.setSpan(imageSpan, 0, faceText.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					((ReplyActivity)getActivity()).bodyEditText.append(spannableString);
				}
			});
			return extendView;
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
	
	/**
	 * Feeds one FaceArrayListFragment per page into the face ViewPager.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager drop and rebuild its pages whenever the data
			// set changes, instead of keeping old fragments.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			// Integer division plus one covers a partial last page, e.g. 50 / 20 + 1 = 3 pages;
			// when FACENUM is an exact multiple, e.g. 40 / 20 + 1 = 3, the last page gets 40 - 40
			// = 0 faces.
			return FaceParser.FACENUM / FaceParser.FACENUMFORPAGE + 1;
		}

		@Override
		public Fragment getItem(int position) {
			return FaceArrayListFragment.newInstance(position);
		}
	}
}
