/*
 * Lets the user pick a province and city, either from a server-fetched area list or from a device
 * location fix, and returns the choice to the caller. onCreate swaps part of the shared layout for
 * the location panel and starts the location client. It then fills the list of top-level areas
 * from the static cache, or requests them for the root code. Each top-level area becomes an
 * AreaGroupView: a header row above a four-column grid, which stays hidden until bindAreas gives
 * it sub-areas. bindLocation sets the provinceCode, cityCode and addressStr fields that
 * confirmSelection checks and returns.
 */
package com.lannonex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.model.AreaLevel;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.ToastHelper;
import com.lannonex.views.MyGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyLoactionActivity extends BaseFragmentActivity {
	Context mContext;
	private TextView confirmButton;
	int textColorDay;
	int textColorNight;
	private LinearLayout rootLayout;
	private LinearLayout locationLayout;
	LinearLayout locationList;
	TextView locationText;
	TextView autoLocateButton;
	Bitmap arrowBitmap=null;
	Bitmap rotatedArrowBitmap;
	ProgressBar progressBar;
	/**
	 * Parent code sent when requesting the top level of the area tree, and the cache key checked
	 * for it in onCreate.
	 */
	private final String rootAreaCode="1000";
	String provinceCode;
	String cityCode;
	String addressStr;
	
	private View.OnClickListener clickListener =new LocationClickListener(this);

	private boolean isNightMode;
	
	/**
	 * Static, so area lists outlive this screen and are shared by every instance; keys are parent
	 * codes such as rootAreaCode. This class only reads it, in onCreate.
	 */
	static Map<String, List<AreaLevel>> areaCache = new HashMap<String, List<AreaLevel>>();
	
	com.baidu.location.LocationClient locationManager =null;
	private com.baidu.location.BDLocationListener  locationListener = new LocationResultListener(this);
	/**
	 * Read by bindLocation, which needs this and currentProvince set before it runs.
	 */
	protected com.baidu.location.BDLocation locationInfo;
	protected AreaLevel currentProvince;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		rootLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_equpment_list, null);
		setContentView(rootLayout);
		// initViews must run before applyThemeColors, which colors locationText, and before
		// startLocation, which shows progressBar; otherwise both would hit null views.
		initViews();

		confirmButton=new TextView(mContext);
		confirmButton.setText("确定");
		int tb_padding = MopUtils.dpToPx(this, 4f);
		int lr_padding = MopUtils.dpToPx(this, 8f);
		confirmButton.setPadding(lr_padding, tb_padding, lr_padding, tb_padding);
		confirmButton.setBackgroundResource(R.drawable.selector_btn_green_bg);
		
		isNightMode = SettingsPrefs.isNightMode(this);
		applyThemeColors();
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setupToolbar(toolbar,"所在地",true);

		initPlaceholder();
		startLocation();
		
		// A missing entry and an empty entry both trigger a request; position 0 is passed for this
		// root request.
		List<AreaLevel> rootAreas = areaCache.get(rootAreaCode);
		if(rootAreas == null  || rootAreas.isEmpty()){
			getAreaList(rootAreaCode,0);
		}else{
			fillAreaList(rootAreas);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.btn_more, menu);
		menu.getItem(0).setTitle("确定");
		menu.getItem(0).setIcon(R.drawable.jump_go);
		// Uses the toolbar field assigned in onCreate, so it depends on onCreate having run first.
		toolbar.setOnMenuItemClickListener(new LocationMenuListener(this));
		return true;
	}

	
	private void applyThemeColors() {
		findViewById(R.id.mainTitleFrame).setBackgroundColor(
				MopUtils.getColorByTheme(this, isNightMode, R.color.bg_main_color_day, R.color.bg_main_color_night));
		
		// Despite their names, both colors follow the current mode. textColorDay is color_six3 by
		// day and color_six9 at night, and is used for locationText and header names.
		// textColorNight is color_six9 by day and color_five_c at night, and is used for grid
		// cells.
		textColorDay= MopUtils.getColorByTheme(this, isNightMode, R.color.color_six3,	R.color.color_six9);
		textColorNight= MopUtils.getColorByTheme(this,isNightMode, R.color.color_six9,R.color.color_five_c);
		
		locationText.setTextColor(textColorDay);
		
	}
	
	private void initViews(){
		// 用定位布局替换第三个子视图
		rootLayout.removeViewAt(2);
		// An exception is only printed, which can leave arrowBitmap or rotatedArrowBitmap null for
		// the header rows built later.
		try {
			arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.right_arrow);
			rotatedArrowBitmap=rotateBitmap(arrowBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		locationLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.location, null);
		// The inflated layout needs at least three children for removeViewAt(2); the panel is
		// appended at the end rather than at index 2.
		rootLayout.addView(locationLayout);

		locationList = (LinearLayout) locationLayout.findViewById(R.id.layout_localtion_list);

		locationText = (TextView) locationLayout.findViewById(R.id.tv_localtion);
		autoLocateButton = (TextView) locationLayout.findViewById(R.id.btn_localtion_delauto);
		autoLocateButton.setOnClickListener(clickListener);
		locationText.setOnClickListener(clickListener);
		progressBar =(ProgressBar)locationLayout.findViewById(R.id.progressBar1);
		 
	}
	

	/**
	 * Picks the first area whose name appears inside the trimmed located city text. For example,
	 * with three areas where only the second matches, the loop stops after the second. The label
	 * shows the located province and city text, while addressStr is built from the area names.
	 * Needs locationInfo and currentProvince non-null; if nothing matches, the three fields keep
	 * their previous values.
	 */
	void bindLocation(List<AreaLevel> areas){
		for(AreaLevel area : areas){
			if(locationInfo.getCity().trim().contains(area.getAreaName())){
				locationText.setText(locationInfo.getProvince().trim()
						+ " "+locationInfo.getCity().trim());
				provinceCode=currentProvince.getAreaCode();
				cityCode=area.getAreaCode();
				addressStr = currentProvince.getAreaName()+" "+area.getAreaName();
				break;
			}
		}
	}
	
	private void startLocation() {
		
		// A new client each call; onDestroy unregisters the listener and stops it.
		locationManager = new com.baidu.location.LocationClient(this);
		locationManager.registerLocationListener(this.locationListener);
		locationManager.start();
		progressBar.setVisibility(View.VISIBLE);
		com.baidu.location.LocationClientOption option = new com.baidu.location.LocationClientOption();
		option.setServiceName("com.baidu.location.service_v2.9");
		option.c(true);
		option.setAddrType("all");
		option.setPriority(1);
		option.setPoiNumber(10);
		option.d(true);
		
		locationManager.setLocOption(option);
	}

	@Override
	protected void onDestroy() {
		// The client keeps locating until it is stopped, and its listener holds this screen.
		if (locationManager != null) {
			locationManager.unRegisterLocationListener(locationListener);
			locationManager.stop();
		}
		super.onDestroy();
	}
	protected void confirmSelection() {
		// All three fields must be non-empty; otherwise the user is asked to choose a city and the
		// screen stays open.
		if(TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(addressStr)){
			ToastHelper.showToast(mContext, "请先选择一个城市");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("provinceCode", provinceCode);
		intent.putExtra("cityCode", cityCode);
		// The address goes under the key addStr, not addressStr.
		intent.putExtra("addStr", addressStr);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Builds a new client per request, with a cookie store persisted through mContext. The
	 * response handler is given the activity, the requested parent code and the position.
	 */
	void getAreaList(final String parentCode,final int position) {
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(mContext));
		RequestParams params = new RequestParams();
		params.put("parentCode", parentCode);
		client.get(mContext,"http://area.example/area/getAreaByParentCode",  params, new AreaListResponseHandler(this,parentCode,position));
	}
	protected void bindAreas(AreaGroupView group,List<AreaLevel> areas){
		
		// setAreas ignores a null or empty list, so in that case the group keeps its previous
		// grid.
		group.setAreas(areas);
		 
	}
	protected void fillAreaList(List<AreaLevel> areas){
		 // Clearing first stops repeated calls from stacking duplicate groups. Each area gets its
		 // list index as the group index, and no sub-areas yet.
		 locationList.removeAllViews();
		 for (int i=0;i<areas.size();i++) {
			 locationList.addView(new AreaGroupView(mContext, areas.get(i), null,i));
		 }
	}
	
	/**
	 * Full width and one pixel high: the shape of every divider built by createDivider.
	 */
	private ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
	int selectedIndex = -1;
	private void initPlaceholder() {
		
	}
	private View createDivider(){
		View divider = new View(mContext);
		divider.setLayoutParams(itemLayoutParams);
		divider.setBackgroundColor(MopUtils.getColorByTheme(this, isNightMode,
				R.color.title_bottom_line_color_day, R.color.title_bottom_line_color_night));
		return divider;
	}
	/**
	 * Returns a new bitmap turned by 90 degrees, so width and height swap; for example, 20 x 40
	 * becomes 40 x 20. Filtering is on.
	 */
	public static Bitmap rotateBitmap(Bitmap origin) {  
		int width = origin.getWidth();  
		int height = origin.getHeight();  
		Matrix matrix = new Matrix();  
		matrix.postRotate(90);  
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);  
		return newBM; 
	}	
	
	/**
	 * Header row of a group, with the name on the left and the arrow on the right. Clicks go to
	 * clickHandler, which is built with this row and so can read its position, group and listener
	 * fields.
	 */
	class LocationItemView extends RelativeLayout{
		
		public  TextView nameView;
		public  ImageView arrowView;
		public  LayoutParams nameParams;
		public  LayoutParams arrowParams;
		
		public  LocationItemView(Context context,AreaGroupView group,int position){
			super(context);
			this.position=position;
			this.group=group;
			this.setGravity(Gravity.CENTER_VERTICAL);
			this.nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
			nameParams.addRule(ALIGN_PARENT_LEFT);
			this.arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);  
			arrowParams.addRule(ALIGN_PARENT_RIGHT);
			arrowParams.addRule(CENTER_VERTICAL);
			this.nameView =new TextView(context);
			this.nameView.setTextSize(16f);
			// Fixed ids 1 and 2 tell the two children apart inside this RelativeLayout.
			this.nameView.setId(1);
			this.nameView.setTextColor(textColorDay);
			this.nameView.setSingleLine();
			this.arrowView =new ImageView(context);
			this.arrowView.setImageBitmap(arrowBitmap);
			this.arrowView.setId(2);
			this.addView(nameView,nameParams);
			this.addView(arrowView,arrowParams);
			this.setPadding(1, 10, 1, 10);
			// clickHandler is declared below, but field initializers run before this constructor
			// body, so it is already set here.
			this.setOnClickListener(clickHandler );
		}
		public void setListener(OnAreaPickListener listener){
			this.listener=listener;
		}
		OnAreaPickListener listener;
		int position;
		AreaGroupView group;
		private OnClickListener clickHandler = new AreaConfirmClickListener(this);
		
	}
	/**
	 * Passed to every header by AreaGroupView; like the other field initializers, it is set before
	 * onCreate runs.
	 */
	private OnAreaPickListener areaPickListener= new AreaExpandListener(this);

	interface OnAreaPickListener{
		void onAreaPicked(AreaGroupView view,int position);
	}
	/**
	 * One top-level area, with children in this order: header, divider, grid, trailing divider.
	 * The grid and the trailing divider start GONE; setAreas gives the grid its adapter and item
	 * listener.
	 */
	@SuppressWarnings("deprecation")
	class AreaGroupView extends LinearLayout{
		
		public int index;
		AreaLevel level;
		List<AreaLevel> subAreas;
		LocationItemView header;
		GridView gridView;
		View divider;
		/**
		 * Per group, starting at -1; separate from the activity's field of the same name.
		 */
		int selectedIndex =-1;
		final MyLoactionActivity activity = MyLoactionActivity.this;
		private AdapterView.OnItemClickListener itemClickListener =new AreaItemSelectListener(this);
		
		public AreaGroupView(Context context,AreaLevel levelTemp,List<AreaLevel> subLevels,int position){
			super(context);
			this.setOrientation(LinearLayout.VERTICAL);
			index=position;
			this.level=levelTemp;
			header=new LocationItemView(context,this,position);
			gridView =new MyGridView(context);
			gridView.setPadding(1, 10, 1, 10);
			gridView.setNumColumns(4);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setBackgroundColor(Color.TRANSPARENT);
			gridView.setCacheColorHint(Color.TRANSPARENT);
			gridView.setHorizontalSpacing(1);
			gridView.setVerticalSpacing(1);
			gridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			gridView.setGravity(Gravity.CENTER);
			
			this.addView(header);
			this.addView(createDivider());
			this.addView(gridView);
			this.divider =createDivider();
			this.addView(divider);
			
			gridView.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			header.setListener(areaPickListener);
			// A null level leaves the header name empty and sets no tag.
			if(levelTemp!=null){
				header.nameView.setText(levelTemp.getAreaName());
				this.setTag(levelTemp);
			}
			this.subAreas=subLevels;
		}
		
		public void setAreas(List<AreaLevel> elements){
			if(elements==null ||  elements.size() <=0){
				return;
			}
			this.subAreas=elements;
			gridView.setAdapter(new AreaAdapter(elements));
			gridView.setOnItemClickListener(itemClickListener);

		}
		
	}
	/**
	 * Shows each sub-area name as a single-line TextView; the item id is simply the position.
	 */
	private class  AreaAdapter extends BaseAdapter{
		
		private List<AreaLevel> areas;
		
		public AreaAdapter(List<AreaLevel> subElements){
			this.areas =subElements;
		}
		
		@Override
		public int getCount() {
			return areas.size();
		}

		@Override
		public Object getItem(int position) {
			return areas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AreaLevel level = areas.get(position);
			// Only new views get single-line and padding; reused views keep those settings and
			// just get new text and color.
			if(convertView ==null){
				convertView = new TextView(mContext);
				((TextView)convertView).setSingleLine();
				convertView.setPadding(1, 12, 1, 12);
			}
			((TextView)convertView).setText(level.getAreaName());
			((TextView)convertView).setTextColor(textColorNight);
		
			return convertView;
		}
		
	}
}
