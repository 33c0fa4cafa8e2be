/*
 * Builds three list adapters, each an anonymous BaseAdapter returned by a static factory: a grid
 * of icon resources taken from FaceParser.FACES, an app list, and a category grid with two
 * categories per row. The app and category adapters create their image loader and display options
 * lazily on the first getView, choosing day or night placeholders from the theme id, and reuse row
 * views through a holder stored as the view's tag. App rows compare the installed package's
 * version with the item's version to pick the button style, and each clickable style opens
 * WebViewActivity with a download URL that carries tracking parameters. Category cells open
 * AppListActivity for their category.
 */
package com.lannonex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lannonex.activity.AppListActivity;
import com.lannonex.activity.R;
import com.lannonex.activity.WebViewActivity;
import com.lannonex.data.Commons;
import com.lannonex.model.AppListItem;
import com.lannonex.model.AppType;
import com.lannonex.utils.FaceParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MopAdapter
{
		
	

	/**
	 * Shows a window of count icons starting at firstIndex in FaceParser.FACES.sIconIds, so the
	 * caller must keep firstIndex+count within that array. With firstIndex 20 and count 20, the
	 * cells show entries 20 to 39.
	 */
	public static BaseAdapter getFaceAdapter(final Activity activity,final int firstIndex,final int count){
		BaseAdapter adapter=new BaseAdapter(){
			@Override
			public int getCount() {
				return count;
			}

			@Override
			public Object getItem(int position) {
				// getItem and getItemId return the position itself rather than a data object, so
				// callers have to map a position back to an icon index themselves.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ImageView iv ;
				// A fresh ImageView gets AbsListView layout params because the parent is an
				// AdapterView. A recycled view is reused as it is, and only its image is swapped.
				if(convertView==null)
				{
					iv=new ImageView(activity);
					AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
					iv.setLayoutParams(lp);
				}else
					iv=(ImageView)convertView;
				
				// Position is relative to the window, so firstIndex is added to reach the absolute
				// icon index.
				iv.setImageResource(FaceParser.FACES.sIconIds[firstIndex+position]);
				
				return iv;
			}};
			
		return adapter;
	}
	
	
	/**
	 * 白天模式的，应用列表的adapter.
	 * @param apppagetype 该应用所在列表的类型.
	 */
	public static BaseAdapter getAppAdapter_Day(final Activity activity, final String apppagetype, final String issearchApp,final String appBoard, final ArrayList<AppListItem> appData,final int apptheme, ImageLoadingListener mDownloader)
	{
		// Each row shows one AppListItem from appData. Its action button is rebuilt on every bind
		// from the package manager's view of the installed app.
		BaseAdapter adapter=new BaseAdapter() 
		{
			// options and imageLoader stay null until the first getView fills them. Both then last
			// for the adapter's lifetime, so a later theme change does not affect them.
			private DisplayImageOptions options;
			
			protected ImageLoader imageLoader;
			
			class ViewHolder
			{
				ImageView appLogo;
				TextView appTitle;
				TextView downloadTimes;
				RatingBar appRating;
				Button appOperate;
			}
			
			@Override
			public int getCount()
			{
				return appData.size();
			}

			@Override
			public Object getItem(int position)
			{
				return position;
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent)
			{
				if(imageLoader==null){
					imageLoader = ImageLoader.getInstance();
					// The theme test compares apptheme with the day style resource id, and any
					// other value falls through to the night placeholders.
					if(apptheme==R.style.Theme_App_Day){
						options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.img_top)
						.showImageForEmptyUri(R.drawable.img_top)
						.showImageOnFail(R.drawable.img_fail)
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.build();
					}else{
						options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.img_top_night)
						.showImageForEmptyUri(R.drawable.img_top_night)
						.showImageOnFail(R.drawable.img_fail_night)
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.build();
					}
				}
				
				ViewHolder vh=null;
				// The layout is chosen by theme only when a row is first inflated. The holder
				// saved with setTag lets recycled rows skip the findViewById lookups.
				if (null==convertView)
				{
					if(apptheme==R.style.Theme_App_Day){
						convertView=activity.getLayoutInflater().inflate(R.layout.listitem_apps, null);
					}else{
						convertView=activity.getLayoutInflater().inflate(R.layout.listitem_apps_night, null);
					}
					vh=new ViewHolder();
					vh.appLogo=(ImageView) convertView.findViewById(R.id.iv_listitemapps_appicon);
					vh.appTitle=(TextView) convertView.findViewById(R.id.tv_listitemapps_appsname);
					vh.downloadTimes=(TextView) convertView.findViewById(R.id.tv_listitem_downloadtime);
					vh.appRating=(RatingBar) convertView.findViewById(R.id.rb_listitemapps_apprate);
					vh.appOperate=(Button) convertView.findViewById(R.id.bt_listitem_download);
					convertView.setTag(vh);
				}else
					vh=(ViewHolder) convertView.getTag();
			
				
				final AppListItem item=appData.get(position);
				
				
				
				vh.appTitle.setText(item.app_title);
				
				//动态设置上面的下载次数...
				StringBuilder sb=new StringBuilder();
				sb.append(item.downloadTimes);
				sb.append("次下载");
				SpannableString sp=new SpannableString(sb.toString());
				// The colour span runs from index 0 to two characters before the end. For 12
				// downloads the text is five characters long, so characters 0 to 2 are coloured
				// and the last two are not.
				sp.setSpan(new ForegroundColorSpan(Color.rgb(76, 160, 217)), 0, sb.toString().length()-2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				vh.downloadTimes.setText(sp);
							
				vh.appRating.setRating(item.Score);
				
				// A logo URL without the scheme text is treated as a path on the portal host and
				// prefixed with it. A full URL is passed on unchanged.
				if (item.logo_url.contains("http://"))
				{
					imageLoader.displayImage(item.logo_url,vh.appLogo,options,mDownloader);
				}else
				{
					imageLoader.displayImage("http://udl.portal.example"+item.logo_url, vh.appLogo,options,mDownloader);
				}
				
				PackageInfo pi=null;
				try
				{
					// NameNotFoundException means the package is not installed, and pi stays null
					// to mark that.
					pi = activity.getPackageManager().getPackageInfo(item.packageName, 0);
				}catch(PackageManager.NameNotFoundException e)
				{
					pi=null;
				}
				
				//说明应用程序有更新版本..
				if(pi!=null&& pi.versionCode<item.versionNum)
				{
					if(apptheme==R.style.Theme_App_Day){
						vh.appOperate.setBackgroundResource(R.drawable.selector_btn_storeupdate);
					}else{
						vh.appOperate.setBackgroundResource(R.drawable.selector_btn_storeupdate_night);
					}
					
					
					vh.appOperate.setOnClickListener(new View.OnClickListener() 
					{
						// These fields are overwritten on every click, so they carry no state
						// between clicks.
						private String appPageType="";
						private String appStype="";
						private String isSearchApp="";
						@Override
						public void onClick(View v)
						{
							// An explicit apppagetype from the caller wins, and an empty or null
							// one falls back to the item's parentType. Only page types "-1" and
							// "3" log an analytics event, and they pass the position counted from
							// 1.
							if(apppagetype!=null&&!apppagetype.equals("")){
								appPageType=apppagetype;
							}else{
								appPageType=item.parentType;
							}
							
							if(appPageType.equals("-1")){
								MobclickAgent.onEvent(activity, "appdownload",position+1+"");
							}else if(appPageType.equals("3")){
								MobclickAgent.onEvent(activity, "recommenddownload",position+1+"");
							}
							
							appStype=item.appType;
							if(issearchApp!=null&&!issearchApp.equals("")){
								isSearchApp=issearchApp;
							}else{
								isSearchApp="0";
							}
							
							String url="http://app.portal.example/api/client/app/download.htm?id="+item.app_id+"&is_search="+isSearchApp;
							// The tracking value joins the fields with underscores, and appBoard
							// is appended directly before "button.0." with no separator. For
							// example, page type "3", appType "2", board "home", row 0 and app id
							// 55 give "1_3_2_homebutton.0.1_55".
							String appStat="1_"+appPageType+"_"+appStype+"_"+appBoard+"button.0."+(position+1)+"_"+item.app_id;	
							
							if(url.contains("?")){
								url=url+"&position="+appStat+"&product=1&"+Commons.appinfo;
							}else{
								url=url+"?position="+appStat+"&product=1&"+Commons.appinfo;
							}
							
							// The download page opens in WebViewActivity, which receives the
							// finished URL as the "url" extra.
							Intent i=new Intent(activity, WebViewActivity.class);
							i.putExtra("url", url);
							activity.startActivity(i);
						}
						
					});
				}
				else if(pi==null)
				{
					//应用可以安装
					if(item.open_type.equals("0"))
					{
						if(apptheme==R.style.Theme_App_Day){
							vh.appOperate.setBackgroundResource(R.drawable.selector_btn_storedk);
						}else{
							vh.appOperate.setBackgroundResource(R.drawable.selector_btn_storedk_night);
						}
						
						
						// This listener builds the same tracking URL and launches the same
						// activity as the update listener. Only the button background differs.
						vh.appOperate.setOnClickListener(new View.OnClickListener()
						{

							private String appPageType="";
							private String appStype="";
							private String isSearchApp="";
							@Override
							public void onClick(View v) {
								if(apppagetype!=null&&!apppagetype.equals("")){
									appPageType=apppagetype;
								}else{
									appPageType=item.parentType;
								}
								
								if(appPageType.equals("-1")){
									MobclickAgent.onEvent(activity, "appdownload",position+1+"");
								}else if(appPageType.equals("3")){
									MobclickAgent.onEvent(activity, "recommenddownload",position+1+"");
								}
								
								appStype=item.appType;
								if(issearchApp!=null&&!issearchApp.equals("")){
									isSearchApp=issearchApp;
								}else{
									isSearchApp="0";
								}
								
								String url="http://app.portal.example/api/client/app/download.htm?id="+item.app_id+"&is_search="+isSearchApp;
								String appStat="1_"+appPageType+"_"+appStype+"_"+appBoard+"button.0."+(position+1)+"_"+item.app_id;	
								
								if(url.contains("?")){
									url=url+"&position="+appStat+"&product=1&"+Commons.appinfo;
								}else{
									url=url+"?position="+appStat+"&product=1&"+Commons.appinfo;
								}
								
								Intent i=new Intent(activity, WebViewActivity.class);
								i.putExtra("url", url);
								activity.startActivity(i);
								
							}
						});
					}else
					{
						if(apptheme==R.style.Theme_App_Day){
							vh.appOperate.setBackgroundResource(R.drawable.selector_btn_storexz);
						}else{
							vh.appOperate.setBackgroundResource(R.drawable.selector_btn_storexz_night);
						}
						
						
						// This is the same click flow again, used when open_type is anything other
						// than "0". A null open_type would throw on the equals call above.
						vh.appOperate.setOnClickListener(new View.OnClickListener() 
						{

							private String appPageType="";
							private String appStype="";
							private String isSearchApp="";
							@Override
							public void onClick(View v) {
								if(apppagetype!=null&&!apppagetype.equals("")){
									appPageType=apppagetype;
								}else{
									appPageType=item.parentType;
								}
								
								if(appPageType.equals("-1")){
									MobclickAgent.onEvent(activity, "appdownload",position+1+"");
								}else if(appPageType.equals("3")){
									MobclickAgent.onEvent(activity, "recommenddownload",position+1+"");
								}
								
								appStype=item.appType;
								if(issearchApp!=null&&!issearchApp.equals("")){
									isSearchApp=issearchApp;
								}else{
									isSearchApp="0";
								}
								
								String url="http://app.portal.example/api/client/app/download.htm?id="+item.app_id+"&is_search="+isSearchApp;
								String appStat="1_"+appPageType+"_"+appStype+"_"+appBoard+"button.0."+(position+1)+"_"+item.app_id;	
								
								if(url.contains("?")){
									url=url+"&position="+appStat+"&product=1&"+Commons.appinfo;
								}else{
									url=url+"?position="+appStat+"&product=1&"+Commons.appinfo;
								}
								
								Intent i=new Intent(activity, WebViewActivity.class);
								i.putExtra("url", url);
								activity.startActivity(i);
								
							}
						});
						
					}
				}else
				{
					if(apptheme==R.style.Theme_App_Day){
						vh.appOperate.setBackgroundResource(R.drawable.btn_installed);
					}else{
						vh.appOperate.setBackgroundResource(R.drawable.btn_installed_night);
					}
					
					
					// Clearing the listener stops a recycled row from keeping a click handler left
					// over from a previous item that was not installed.
					vh.appOperate.setOnClickListener(null);
				}
				
				
				return convertView;
			}
		};
		
		return adapter;
		
	};
	
	
	public static BaseAdapter getAppTypeAdapter_Day(final Activity activity,final ArrayList<AppType>appTypeData,final int apptheme, ImageLoadingListener mDownloader)
	{
		// Each adapter row pairs two categories. Tapping either picture opens AppListActivity with
		// that category's type_id and type_name.
		BaseAdapter adapter=new BaseAdapter()
		{
			// Image options are built lazily and by theme exactly as in the app list adapter. The
			// row layout, however, is the same for both themes.
			private DisplayImageOptions options;
			protected ImageLoader imageLoader;
			
			class ViewHolder
			{
				ImageView picture;
				ImageView picture2;
			}
			
			// 每行显示两个分类
			@Override
			public int getCount()
			{
				// Rounding up puts two categories in each row and gives an odd last category a row
				// of its own: 7 categories give 4 rows and the 7th sits alone in the last one.
				return (appTypeData.size()+1)/2;
			}

			@Override
			public Object getItem(int position)
			{
				return position;
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				if(imageLoader==null){
					imageLoader = ImageLoader.getInstance();
					if(apptheme==R.style.Theme_App_Day){
						options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.img_top)
						.showImageForEmptyUri(R.drawable.img_top)
						.showImageOnFail(R.drawable.img_fail)
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.build();
					}else{
						options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.img_top_night)
						.showImageForEmptyUri(R.drawable.img_top_night)
						.showImageOnFail(R.drawable.img_fail_night)
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.build();
					}
				}
				
				ViewHolder vh=null;
				if(convertView==null)
				{
					
					vh=new ViewHolder();
					
					convertView=activity.getLayoutInflater().inflate(R.layout.listitem_apptypes,null);
					vh.picture=(ImageView) convertView.findViewById(R.id.iv_apptypesitem1_pict);
					vh.picture2=(ImageView) convertView.findViewById(R.id.iv_apptypesitem2_pict);
					convertView.setTag(vh);
				}else
				{
					vh=(ViewHolder) convertView.getTag();
				}
				
				// Row n shows categories 2n and 2n+1, so row 2 shows entries 4 and 5. The last
				// row of an odd list has no second entry and hides its second picture.
				final AppType item1=appTypeData.get(position*2);
				// The bounds check keeps the odd last row from reading past the list. item2 is
				// null there.
				final AppType item2=position*2+1<appTypeData.size()?appTypeData.get(position*2+1):null;
				// The second picture is set visible or invisible on every bind, because a recycled
				// row may come from a full row or from a half row.
				vh.picture2.setVisibility(item2==null?View.INVISIBLE:View.VISIBLE);
				vh.picture.setOnClickListener(new View.OnClickListener() 
				{	@Override
					public void onClick(View v)
					{
						Intent i=new Intent(activity, AppListActivity.class);
						i.putExtra("type_id", item1.type_id);
						i.putExtra("type_name", item1.type_name);
						activity.startActivity(i);
					}
				});
				vh.picture2.setOnClickListener(new View.OnClickListener() 
				{
					
					@Override
					public void onClick(View v)
					{
						Intent i=new Intent(activity, AppListActivity.class);
						i.putExtra("type_id", item2.type_id);
						i.putExtra("type_name", item2.type_name);
						activity.startActivity(i);
					}
				});
				
				  imageLoader.displayImage(item1.typeImage_url,vh.picture, options, mDownloader);  
			      // The second image loads only when a second category exists, so a half row keeps
			      // whatever bitmap its recycled view last had, hidden behind INVISIBLE.
			      if(item2!=null) imageLoader.displayImage(item2.typeImage_url,vh.picture2, options, mDownloader);
				
				// The row background is forced to white on every bind, whatever the theme.
				convertView.setBackgroundColor(Color.WHITE);
				
				return convertView;
			}
			
		};
		
		return adapter;
		
		
	};
	

}
