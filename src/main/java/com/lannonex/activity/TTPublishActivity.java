/*
 * Builds and sends a picture post: the user adds photos from the camera or the gallery, writes a
 * title and an optional description, and picks a destination board on a three-wheel picker. Chosen
 * paths live in BitmapUtils.pathList and are loaded into picPaths and picTexts by a background
 * ImageSaveRunnable; PicListAdapter shows them between the title header and the button footer.
 * Pressing OK runs a fixed order: log in if needed, validate, fetch an upload signature into sign,
 * upload the images, then publish(). Each step is started by a callback handler or an activity
 * result. The last request sends the board ids, title, description and a JSON list of picture
 * paths with their descriptions.
 */
package com.lannonex.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.db.CacheManager;
import com.lannonex.image.BitmapUtils;
import com.lannonex.model.BoardItem;
import com.lannonex.model.PicTextBean;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.SmileyParser;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

@SuppressLint("HandlerLeak")
public class TTPublishActivity extends BaseFragmentActivity implements View.OnClickListener, OnWheelChangedListener {

    /**
     * Kept in a field because the camera writes its photo to this URI and the 903 result only
     * reports success, so onActivityResult reads the path from here.
     */
    private Uri cameraUri; 					// 用于保存拍照后的图片uri
    private LinearLayout mainLayout, headLayout, footLayout;		
    private View headView, footView;		// 列表的头部View和脚部View
    private EditText titleEdit;				// 标题输入框
    private LinearLayout publishToLayout;	// 选择发帖位置的Layout
    private TextView publishToText;			// 发表于...
    private FrameLayout describeLayout ;			// 添加描述的布局
    private TextView describeText;			// 描述内容

    private View cameraButton;				// 照相按钮
    private View footPicButton;				// 从相册中获取图片按钮
    private TextView wheelCancelText, wheelOkText;
    private WheelView firstWheel, secondWheel, thirdWheel;
    private LinearLayout wheelLayout;
    private int catId;
    private int parentCatId;

    ListView listView;
    ProgressDialog progressDialog;
    PicListAdapter picAdapter;
    Handler handler;
    /**
     * Set in applyTheme() and read by initToolbar() and the adapter, so applyTheme() must run
     * before either of them.
     */
    private boolean nightMode;
    /**
     * Set by finish() so that publish() does not show the progress dialog once the activity is
     * closing.
     */
    private boolean finished;
    private boolean fromMain;
    /**
     * Keyed by picture path, not by list position, so a description stays with its picture when
     * the list changes.
     */
    Map<String, CharSequence> descMap = new HashMap<String, CharSequence>();	// 图片描述Map
    List<PicTextBean> picTexts = new ArrayList<PicTextBean>();					// 图片路径,图片描述Bean
    protected ArrayList<String> picPaths = new ArrayList<String>();				// 图片路径List
    private List<BoardItem> parentBoards = new ArrayList<BoardItem>();			// 父版块
    private List<BoardItem> childBoards = new ArrayList<BoardItem>();			// 子版块
    private String describe = "";
    private BoardItem[] childBoardItems;
    /**
     * Request code for the per-picture description screen; its result carries "picPath" and
     * "pic_desc".
     */
    private final int picDescRequestCode = 8295;
    private SmileyParser formatter;
    Context context;
    String sign;							// 上传图片所需的签名
    
    /**
     * The handler is created here, before onCreate, and keeps a reference to this activity.
     */
    public TTPublishActivity() {
        handler = new PublishImageHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The order below matters: initViews() finds the views that applyTheme() colours, and
        // applyTheme() sets nightMode, which initToolbar() uses for the title colour.
        setContentView(R.layout.activity_tt_publish);
        fromMain = getIntent().getBooleanExtra("isFromMain", false);
        formatter =  SmileyParser.getInstance(this);
        initViews();
        applyTheme();				// 开始皮肤切换
        initToolbar();
        bindListeners();
        if (fromMain) {
            openCamera();			// 从主页进入时直接打开照相机
        } else {
            loadPicturesAsync();    // 否则，加载已选中的图片
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar gets only the custom view added
        // in initToolbar().
        return true;
    }

    private void initViews() {
        mainLayout = (LinearLayout) findViewById(R.id.llayout_tt_publish_main);
        listView = (ListView) findViewById(R.id.lv_tt_publish);

        wheelLayout = (LinearLayout) findViewById(R.id.layout_wheel);
        wheelCancelText = (TextView) findViewById(R.id.tv_wheel_cancel);
        wheelOkText = (TextView) findViewById(R.id.tv_wheel_ok);

        picAdapter = new PicListAdapter(this);

        headView = LayoutInflater.from(this).inflate(R.layout.tt_publish_head, null);
        footView = LayoutInflater.from(this).inflate(R.layout.tt_publish_foot, null);
        headLayout = (LinearLayout) headView.findViewById(R.id.llayout_tt_publish_head);
        footLayout = (LinearLayout) footView.findViewById(R.id.llayout_tt_publish_foot);
        footPicButton = footView.findViewById(R.id.iv_tt_publish_foot_pic);
        cameraButton = footView.findViewById(R.id.iv_tt_publish_foot_camera);
        cameraButton.setOnClickListener(this);
        titleEdit = (EditText) headView.findViewById(R.id.et_tt_publish_title);

        // The title row and board picker are the list header, and the camera, gallery and
        // description buttons are its footer, so they scroll together with the pictures.
        listView.addHeaderView(headView);
        listView.addFooterView(footView);
        describeLayout = (FrameLayout) footView.findViewById(R.id.layout_add_describe);
        describeText = (TextView)findViewById(R.id.tv_tt_describe);
        describeLayout.setOnClickListener(this);
        publishToText = (TextView) headView.findViewById(R.id.tv_publish_to);
        publishToLayout = (LinearLayout) headView.findViewById(R.id.layout_publish_to);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("发表新帖");
        progressDialog.setMessage("正在提交新帖子，请稍候...");
        // Cancelable, so the user can dismiss the dialog while a request is still running.
        progressDialog.setCancelable(true);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar, "贴贴发帖", true);
        
        View view = LayoutInflater.from(this).inflate(R.layout.btn_more, null);
        final TextView toolbar_mytitle = (TextView) view.findViewById(R.id.toolbar_mytitle);
        toolbar_mytitle.setText("贴贴发帖");
        toolbar_mytitle.setTextColor(MopUtils.getColorByTheme(context,nightMode, R.color.color_six3, R.color.color_six9));
        
        okButton = (Button) view.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        toolbar.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    private Button okButton;
    private void applyTheme(){
        nightMode = SettingsPrefs.isNightMode(this);
        mainLayout.setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.bg_main_color_day, R.color.bg_main_color_night));
        headLayout.setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.bg_main_color_day, R.color.bg_main_color_night));
        footLayout.setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.bg_main_color_day, R.color.bg_main_color_night));
        titleEdit.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.color_six3, R.color.color_80));
        describeText.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.color_six3, R.color.color_80));
    }

    private void setWheelVisible(boolean visible) {
        // Slides the picker up from the bottom when showing it and down when hiding it; visibility
        // changes at once, and the animation only decorates the change.
        Animation anim = AnimationUtils.loadAnimation(this, visible ? R.anim.push_bottom_in : R.anim.push_bottom_out);
        wheelLayout.setAnimation(anim);
        wheelLayout.startAnimation(anim);
        wheelLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    /**
     * Runs each time the picker opens, so it re-reads the boards from CacheManager and resets the
     * second wheel to its first entry.
     */
    private void initWheels() {
        firstWheel = (WheelView) findViewById(R.id.wv_first);
        secondWheel = (WheelView) findViewById(R.id.wv_second);
        thirdWheel = (WheelView) findViewById(R.id.wv_third);
        // 第一个wheel滚轮写死
        parentBoards = CacheManager.getInstance().getTopBoards(1);
        // The first wheel always has this one entry with id 0; its id is never copied into catId
        // or parentCatId.
        BoardItem top = new BoardItem();
        top.setId(0);
        top.setName("贴贴");
        BoardItem[] topBoards = {top};
        kankan.wheel.widget.adapters.ArrayWheelAdapter firstAdapter = new kankan.wheel.widget.adapters.ArrayWheelAdapter(this, topBoards);
        firstWheel.setViewAdapter(firstAdapter);
        firstWheel.addChangingListener(this);
        secondWheel.addChangingListener(this);
        thirdWheel.addChangingListener(this);
        firstWheel.setVisibleItems(5);
        secondWheel.setVisibleItems(5);
        thirdWheel.setVisibleItems(5);
        BoardItem[] boards = new BoardItem[parentBoards.size()];
        for(int i=0;i<parentBoards.size();i++)
            boards[i] = parentBoards.get(i);
        kankan.wheel.widget.adapters.ArrayWheelAdapter secondAdapter = new kankan.wheel.widget.adapters.ArrayWheelAdapter(this, boards);
        secondWheel.setViewAdapter(secondAdapter);
        secondWheel.setCurrentItem(0);
        // Requires at least one top board in the cache, because get(0) fails on an empty list.
        loadChildBoards(parentBoards.get(0).getId());	// 先加载第一个父版块的子版块
    }

    private void loadChildBoards(int parentId) {
        childBoards.clear();
        // The field is replaced with the cached list, and childBoardItems is rebuilt from it so
        // that it matches the wheel adapter's contents.
        childBoards = CacheManager.getInstance().getSubBoards(parentId);
        childBoardItems = new BoardItem[childBoards.size()];
        for (int i = 0; i < childBoards.size(); i++) {
            childBoardItems[i] = childBoards.get(i);
        }
        kankan.wheel.widget.adapters.ArrayWheelAdapter thirdAdapter = new kankan.wheel.widget.adapters.ArrayWheelAdapter(this, childBoardItems);
        thirdWheel.setViewAdapter(thirdAdapter);
        // Resets the child selection, so the third wheel never points past the end of a shorter
        // new list.
        thirdWheel.setCurrentItem(0);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the parent wheel changes the data, because the first wheel has a single entry and
        // the third wheel's choice is read when OK is pressed.
        if (wheel == secondWheel) {
            loadChildBoards(parentBoards.get(newValue).getId());
        }
    }

    public void loadPicturesAsync() {
        // Starts a new thread on every call; it is called again after each camera or gallery
        // result.
        new Thread(new ImageSaveRunnable(this)).start();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open board picker before it closes the activity.
        if (wheelLayout.isShown()) {
            setWheelVisible(false);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
	
            case R.id.tv_wheel_ok:
                setWheelVisible(false);
                Drawable d = getResources().getDrawable(
                		R.drawable.publish_right_arrow);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                String first = "贴贴 ";
                SpannableString ss = new SpannableString(first);
                ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), first.length() - 1, first.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                BoardItem one = parentBoards.get(secondWheel.getCurrentItem());
                // A board without sub-boards is itself the board posted to.
                BoardItem two = childBoards.isEmpty() ? one : childBoards.get(thirdWheel.getCurrentItem());
                parentCatId = one.getId();
                catId = two.getId();
                // For example, parent "A" with child "B" shows "贴贴>A>B". When A has no sub-boards,
                // two is the same object as one, the text is "贴贴>A", and catId equals parentCatId.
                publishToText.setText("贴贴" + ">" + one.getName() + (two == one ? "" : ">" + two.getName()));
                break;
            case R.id.tv_wheel_cancel:
                setWheelVisible(false);
                break;
            case R.id.layout_publish_to:
                // Hides the keyboard first, so it does not cover the picker sliding up from the
                // bottom.
                if (MopUtils.isKeyboardShown(this)) {
                    MopUtils.hideSoftInputIfFocused(this);
                }
                if (wheelLayout.isShown()) {
                    setWheelVisible(false);
                } else {
                    setWheelVisible(true);
                    initWheels();
                }
                break;
            case R.id.layout_add_describe:
                Intent intent = new Intent(TTPublishActivity.this, TTPicDescribeActivity.class);
                intent.putExtra("content", describe);
                intent.putExtra("fromDescribe", true);
                // Opens the description editor with the current text; code 902 stores the edited
                // result in describe.
                startActivityForResult(intent,902);
                break;
            case R.id.et_tt_publish_title:
                if (wheelLayout.isShown()) {
                    setWheelVisible(false);
                }
                break;
            case R.id.iv_tt_publish_foot_pic:
                Intent i = new Intent (this, ImageBucketActivity.class);
                i.putExtra("isTTPublish",false);
                startActivityForResult(i, 1000);
                break;
            case R.id.iv_tt_publish_foot_camera:
                openCamera();
                break;
            case R.id.btn_ok:
                // Login is started with code 906, and that result runs the same check. When there
                // are pictures but validateInput() fails, it shows its own toast. The empty-list
                // toast appears only when there are no pictures at all.
                if(!SettingsPrefs.isLoggedIn(this)){
                    Intent intent1 = new Intent(this,LoginActivity.class);
                    startActivityForResult(intent1, 906);
                }else if(picPaths.size() > 0 && validateInput())
                    fetchSign();
                    else if(picPaths.isEmpty())
                        ToastHelper.showToast(context, "贴贴发帖请至少上传一张图片");
                break;
        }
    }

    /**
     * 打开照相机拍照获取图片，并保存到相册中
     */
    @SuppressLint("SimpleDateFormat")
    private void openCamera(){
        // Photos are saved under a forum/Camera folder on external storage, and the folder is
        // created if it is missing.
        String sdStatus = Environment.getExternalStorageState();
		String path = "", picName = "";
		File file;
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/forum/Camera/";
			file = new File(path);
			if(!file.exists()) 
				file.mkdirs();
		} else {
			if (StringUtils.isEmpty(path)) {
				Toast.makeText(this, "请插入存储卡", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		// A 14-digit timestamp makes the name unique per second, giving "forum_" plus the
		// timestamp plus ".jpg".
		picName = "forum_" + timeStampFormat.format(new java.util.Date()) + ".jpg";
		cameraUri = Uri
				.fromFile(new File(path,picName));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(intent, 903);
    }
    
    /**
     * 上传贴贴图片
     * @param file 要上传的本地图片文件
     */
    void uploadImage(File file) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // These two values match the signStr that fetchSign() asks to have signed, so changing one
        // needs the same change in the other.
        params.put("upfileElemName", "upfile");
        params.put("projectName","tt");
        params.put("sign", sign);
        try {
            // A missing file is only logged, and the request is still posted.
            params.put("upfile", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        client.post(this, "http://upimg3.forum.example/file/uploadImg", params, new UploadResponseHandler(this));
    }

    final void publish() {
        if (validateInput()) {
            // The dialog may already be showing from fetchSign().
            if (!progressDialog.isShowing() && !finished) {
                progressDialog.show();
            }
            MopAsyncHttpClient client = new MopAsyncHttpClient();
            client.setCookieStore(new PersistentCookieStore(TTPublishActivity.this));
            RequestParams params = new RequestParams();
            params.put("pCatId", parentCatId);
            params.put("catId", catId);
            // This is the JSON list from buildPicValues(). "niming" is always sent as 0.
            params.put("picValues", buildPicValues());
            params.put("title", titleEdit.getText().toString());
            params.put("subjectContent", describe);
            params.put("niming", 0);
            client.post(this, "http://rest.3g.forum.example/tt/subject/save.json", params, new PublishPostHandler(this));
        }
    }

    private String buildPicValues() {
        // Assumes picTexts and picPaths hold the same pictures in the same order, because each
        // description is looked up through the path at the same index. Example: paths [a, b] with
        // descMap {b: "x"} give descriptions "" and "x".
        for (int i=0;i<picTexts.size();i++){
            CharSequence desc = descMap.get(picPaths.get(i));
            picTexts.get(i).setDesc(desc == null ? "" : String.valueOf(desc));
        }
        Gson gson = new Gson();
        return gson.toJson(picTexts);
    }

    @Override
    public void finish() {
        finished = true;
        // Clears the shared selection list, so the next time this screen opens it starts with no
        // pictures.
        BitmapUtils.pathList.clear();
        super.finish();
    }

    private boolean validateInput() {
        // Zero means no board has been chosen, because both ids start at 0 and are set only by the
        // picker's OK button.
        if (parentCatId == 0 || catId == 0) {
            ToastHelper.showToast(this, "发表于不能为空");
        } else if (StringUtils.isEmpty(titleEdit.getText().toString())) {
            ToastHelper.showToast(this, "标题不能为空");
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 902:
                    // The text is kept raw for the request, and only the display text is converted
                    // to smileys.
                    describe = data.getStringExtra("content");
                    describeText.setText(formatter.toSpannable(describe));
                    break;
                case 903:
                    String imagePath = cameraUri.getPath();
                    // The new photo is added to the shared selection list before it is reloaded,
                    // so the loader picks it up with the earlier pictures.
                    BitmapUtils.pathList.add(imagePath);
                    loadPicturesAsync();
                    picAdapter.notifyDataSetChanged();
                    break;
                case 918:
                    loadPicturesAsync();
                    picAdapter.notifyDataSetChanged();
                    break;
                case 1000:
                    loadPicturesAsync();
                    break;
                case picDescRequestCode:
                    // Stores the edited description under its picture path, then redraws so that
                    // the hint and text update.
                    descMap.put(data.getExtras().getString("picPath"), formatter.toSpannable(data.getExtras().getString("pic_desc")));
                    picAdapter.notifyDataSetChanged();
                    break;
                case 906:
                    // Resumes sending after a successful login by running the same check as the OK
                    // button.
                    if(picPaths.size() > 0 && validateInput())
                        fetchSign();
                    break;
                case 907:
                    publish();
                    break;
            }
        } else if (requestCode == 903 || requestCode == 918) {
            loadPicturesAsync();
            picAdapter.notifyDataSetChanged();
        }
    }

    private void fetchSign() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        MopAsyncHttpClient client = new MopAsyncHttpClient();
        RequestParams params = new RequestParams();
        // Asks the server to sign the same key=value pairs that uploadImage() sends;
        // ImageSignHandler receives the response.
        params.put("signStr","upfileElemName=upfile,projectName=tt");
        client.get(this, "http://rest.3g.forum.example/getSign.json", params, new ImageSignHandler(this));
    }

    private void bindListeners() {
        publishToLayout.setOnClickListener(this);
        wheelCancelText.setOnClickListener(this);
        wheelOkText.setOnClickListener(this);
        footPicButton.setOnClickListener(this);
        titleEdit.setOnClickListener(this);
        // The camera button and description layout are wired in initViews(), and okButton in
        // initToolbar().
        listView.setOnItemClickListener(new PicItemClickListener(this));
    }

    public class PicListAdapter extends BaseAdapter {
        final TTPublishActivity activity = TTPublishActivity.this;
        private LayoutInflater inflater;
        private View.OnClickListener picClickListener = new PicThumbClickListener(this);

        public class PicViewHolder {
            public ImageView picImage;
            public TextView descText;
            public TextView descHint;
            public ImageView deleteButton;
        }

        public PicListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Header and footer are not counted; ListView adds them, so positions here index
            // picPaths directly.
            return picPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are recycled through a view holder stored in the row's tag, so the child views are
         * found only once per inflated row.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PicViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_tt_publish, null);
                viewHolder = new PicViewHolder();
                viewHolder.picImage = (ImageView) convertView.findViewById(R.id.iv_list_item_pic);
                viewHolder.descText = (TextView) convertView.findViewById(R.id.tv_item_tt_publish_pic_desc);
                viewHolder.descHint = (TextView) convertView.findViewById(R.id.tv_item_tt_publish_pic_desc_hint);
                viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_tt_publish_pic_delete);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PicViewHolder) convertView.getTag();
            }
            Log.i("sky", picPaths.get(position));
            ImageLoader.getInstance().displayImage("file://" + picPaths.get(position), viewHolder.picImage);
            // The position is kept in the image's tag, so one shared click listener can tell which
            // picture was tapped.
            viewHolder.picImage.setTag(position);
            viewHolder.picImage.setOnClickListener(picClickListener);
            viewHolder.descText.setText(descMap.get(picPaths.get(position)));
            viewHolder.descText.setTextColor(MopUtils.getColorByTheme(TTPublishActivity.this, nightMode, R.color.color_six3, R.color.color_80));
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            // A new remove listener is made on every bind, so a recycled row always removes its
            // current position.
            viewHolder.deleteButton.setOnClickListener(new PicRemoveClickListener(this, position));
            // The "add description" hint shows when there is no entry for the path or when the
            // entry is an empty string.
            if("".equals(descMap.get(picPaths.get(position))) || descMap.get(picPaths.get(position)) == null) {
                viewHolder.descHint.setVisibility(View.VISIBLE);
            } else {
                viewHolder.descHint.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
