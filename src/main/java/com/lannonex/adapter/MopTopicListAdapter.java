/*
 * Builds the list adapters used by the topic screens: a multi-layout topic list whose rows hold
 * one or two topics, a picture gallery, an expandable board and sub-board chooser, an expandable
 * "more" menu, a two-per-row picture list and a user-center topic list. Each static factory
 * returns an anonymous adapter that captures the caller's final arguments and reads the caller's
 * lists directly, so the adapter shows whatever those lists hold when the list asks it for views.
 * The topic adapters share one click flow: a numeric stat code is built from the row position,
 * then either WebViewActivity opens the topic's url with the stat appended, or TopicActivity is
 * started for a result with the item, stat and board name. Adapters that show pictures create the
 * ImageLoader singleton and their display options lazily on the first getView call. The apptheme
 * argument is compared with R.style.Theme_App_Day to choose day or night drawables, and any other
 * value selects the night set.
 */
package com.lannonex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.TopicActivity;
import com.lannonex.activity.UserCenterActivity;
import com.lannonex.activity.WebViewActivity;
import com.lannonex.data.Commons;
import com.lannonex.database.MopDataBaseServer;
import com.lannonex.model.BoardItem;
import com.lannonex.model.SubBoardItem;
import com.lannonex.model.TopicListBean;
import com.lannonex.model.TopicListItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * Holds only static factory methods and no fields, so each returned adapter keeps all of its state
 * inside its own anonymous instance.
 */
public class MopTopicListAdapter {

	/**
	 * 帖子列表的adapter
	 * 
	 * @param activity
	 *            Activity对象
	 * @param boardId
	 *            板块id
	 * @param subboardId
	 *            订阅板块的id
	 * @param data
	 *            数据
	 * @param boardName
	 *            板块名
	 * @param topicServer
	 * @return adapter
	 */
	public static BaseAdapter getTopicAdapter_Day(final Activity activity, final int boardId,
			final int subboardId, final ArrayList<TopicListBean> data,
			final String boardName, final MopDataBaseServer topicServer,final int apptheme,final ImageLoadingListener mDownloader) {
		// Each list row is one TopicListBean carrying firstTopic and, for the two-cell layouts,
		// secondTopic; the bean's type field, 0 to 6, selects one of seven row layouts and the
		// holder class that goes with it.
		BaseAdapter adapter = new BaseAdapter() {
			// Stays null until the first getView call; that null check is also what triggers
			// building options, so the loader and the options are set together and never
			// separately.
			protected ImageLoader imageLoader;
			private DisplayImageOptions options;

			// One holder field per view type; getView points the field for the current row's type
			// at that row's holder, either new or taken from the view's tag, and then binds
			// through it, so the other six fields may still refer to holders of rows bound
			// earlier.
			ViewHolder_MiniWithPic holder_miniwithpic = null;
			ViewHolder_MiniLeftWithPic holder_minileftwithpic = null;
			ViewHolder_MiniRightWithPic holder_minirightwithpic = null;
			ViewHolder_MiniNoPic holder_mininopic = null;
			ViewHolder_BigLeftWithPic holder_bigleftwithpic = null;
			ViewHolder_BigBottomWithPic holder_bigbottomwithpic = null;
			ViewHolder_BigNoPic holder_bignopic = null;

			// Holder classes cache the findViewById results of one inflated row; the Mini holders
			// address a left and a right topic cell in the same row, and the Big holders address a
			// single topic.
			class ViewHolder_MiniWithPic {
				RelativeLayout relativeLayout_left;
				RelativeLayout relativeLayout_right;

				ImageView imageViewleft_pic;
				ImageView imageViewright_pic;

				TextView textViewleft_title;
				TextView textViewright_title;
			}

			class ViewHolder_MiniLeftWithPic {
				RelativeLayout relativeLayout_left;
				RelativeLayout relativeLayout_right;

				ImageView imageViewleft_pic;

				TextView textViewleft_title;

				TextView textViewright_title;
				TextView textViewright_brief;
				TextView textViewright_username;
				TextView textViewright_replunum;
			}

			class ViewHolder_MiniRightWithPic {
				RelativeLayout relativeLayout_left;
				RelativeLayout relativeLayout_right;

				TextView textViewleft_title;
				TextView textViewleft_brief;
				TextView textViewleft_username;
				TextView textViewleft_replunum;

				ImageView imageViewright_pic;

				TextView textViewright_title;
			}

			class ViewHolder_MiniNoPic {
				RelativeLayout relativeLayout_left;
				RelativeLayout relativeLayout_right;

				TextView textViewleft_title;
				TextView textViewleft_brief;
				TextView textViewleft_username;
				TextView textViewleft_replunum;

				TextView textViewright_title;
				TextView textViewright_brief;
				TextView textViewright_username;
				TextView textViewright_replunum;
			}

			class ViewHolder_BigLeftWithPic {
				RelativeLayout relativeLayout;
				ImageView imageView_pic;
				TextView textView_title;
				TextView textView_brief;
				TextView textView_username;
				TextView textView_replunum;
			}

			class ViewHolder_BigBottomWithPic {
				RelativeLayout relativeLayout;
				ImageView imageView_pic;
				TextView textView_title;
				TextView textView_brief;
				TextView textView_username;
				TextView textView_replunum;
			}

			class ViewHolder_BigNoPic {
				RelativeLayout relativeLayout;
				TextView textView_title;
				TextView textView_brief;
				TextView textView_username;
				TextView textView_replunum;
			}

			// Opens the topic shown in one cell; position is the list row index, not an index into
			// the topics, and isright is true for the secondTopic cell, so both cells of a row
			// yield different stat codes.
			final void openTopic(TopicListItem topicListItem, int position,
					final MopDataBaseServer topicServer,boolean isright) {
				// Stays 0 when boardId is 3 or above 4, so those boards pass a stat of 0 and the
				// url gets "stat=00".
				int stat = 0;
				// 将列表行号换算为帖子序号，用于统计编号
				if(position % 4 == 0){
					position = position + position/4;
				}else{
					position = position + position/4 + 1;
				}
				// The right cell counts one past the left cell of the same row, for example row 1
				// maps to 2 on the left and 3 on the right.
				if(isright){
					position = position+1;
				}
				// Worked stat values: boardId 1 with subboardId 0 and mapped position 2 gives
				// 2*1000000+2+1=2000003; boardId 1 with subboardId 5 gives
				// 1000000+50000+3=1050003; boardId 4 gives 5000000+2+1=5000003.
				if(boardId < 3){
					if (subboardId == 0) {
						stat = (boardId + 1) * 1000000 + position + 1;
					} else {
						stat = boardId * 1000000 + subboardId * 10000 + position + 1;
					}
				}else if(boardId == 4){
					stat = 5000000 + position + 1;
				}
				
				// A non-empty url means the topic is a web page, so it opens in WebViewActivity
				// and skips the read flag and the for-result launch used for in-app topics.
				if (topicListItem.url != null && topicListItem.url.length() > 0) {
					Intent i = new Intent(activity, WebViewActivity.class);
					// The separator depends on whether the url already has a query: with "?" the
					// code appends "&stat=0" then the stat, for example "&stat=02000003&" followed
					// by Commons.appinfo; without it "?" starts the query instead.
					if (topicListItem.url.contains("?")) {
						i.putExtra("url", topicListItem.url + "&stat=0" + stat +"&"+ Commons.appinfo);
					} else {
						i.putExtra("url", topicListItem.url + "?stat=0" + stat +"&"+ Commons.appinfo);
					}
					activity.startActivity(i);
				} else {
					// The topic is marked read through topicServer before TopicActivity starts, so
					// the read state is stored even if the user leaves the topic at once.
					topicServer.setReadFlag(topicListItem);
					Intent i = new Intent(activity, TopicActivity.class);
					i.putExtra("item", topicListItem);
					i.putExtra("stat", stat);
					i.putExtra("boardName", boardName);
					// Started for a result under Commons.OPENAD_REQUESTCODE, so whatever
					// TopicActivity returns arrives in the hosting activity's onActivityResult.
					activity.startActivityForResult(i,Commons.OPENAD_REQUESTCODE);
				}
			}

			@Override
			public int getCount() {
				// One list row per bean, whether that bean carries one topic or two.
				return data.size();
			}

			@Override
			public Object getItem(int position) {
				// Returns the boxed position, not the bean; code that needs the data reads data at
				// that index itself.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public int getViewTypeCount() {
				// Must cover every value bean.type can hold: the ListView sizes its recycle pools
				// from this count and expects getItemViewType to stay within 0 to 6.
				return 7;
			}

			@Override
			public int getItemViewType(int position) {
				// Because this value also keys the ListView's recycling, a convertView handed back
				// for a row always came from a row of the same type, which is what makes the tag
				// casts further down match.
				return data.get(position).type;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {

				// Runs once per adapter on the first row drawn; the options then stay fixed, so a
				// theme change needs a new adapter.
				if (imageLoader == null) {
					imageLoader = ImageLoader.getInstance();
					// The day theme uses img_top while loading or when the uri is empty and
					// img_fail on error; any other theme uses the night variants; both cache in
					// memory and on disc.
					if(apptheme == R.style.Theme_App_Day){
						options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.img_top)
						.showImageForEmptyUri(R.drawable.img_top)
						.showImageOnFail(R.drawable.img_fail).cacheInMemory(true)
						.cacheOnDisc(true).build();
					}else{
						options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.img_top_night)
						.showImageForEmptyUri(R.drawable.img_top_night)
						.showImageOnFail(R.drawable.img_fail_night).cacheInMemory(true)
						.cacheOnDisc(true).build();
					}
				}

				// Declared final so the click listeners created below can capture the bean of this
				// exact bind.
				final TopicListBean bean = data.get(position);
				int type = getItemViewType(position);

				// A new row inflates the layout for its type, fills a new holder and stores it as
				// the view's tag; a recycled row only reads its holder back from the tag.
				if (convertView == null) {
					switch (type) {
					case 0:
						convertView = activity.getLayoutInflater()
								.inflate(R.layout.sublayout_topiclist_miniwithpic, null);
						holder_miniwithpic = new ViewHolder_MiniWithPic();
						holder_miniwithpic.relativeLayout_left = (RelativeLayout) convertView.findViewById(R.id.rl_miniwithpic_left);
						holder_miniwithpic.relativeLayout_right = (RelativeLayout) convertView.findViewById(R.id.rl_miniwithpic_right);
						holder_miniwithpic.imageViewleft_pic = (ImageView) convertView.findViewById(R.id.iv_miniwithpic_leftpic);
						holder_miniwithpic.imageViewright_pic = (ImageView) convertView.findViewById(R.id.iv_miniwithpic_rightpic);
						holder_miniwithpic.textViewleft_title = (TextView) convertView.findViewById(R.id.tv_miniwithpic_lefttitle);
						holder_miniwithpic.textViewright_title = (TextView) convertView.findViewById(R.id.tv_miniwithpic_righttitle);
						convertView.setTag(holder_miniwithpic);
						break;
					case 1:
						convertView = activity.getLayoutInflater().inflate(R.layout.sublayout_topiclist_minileftwithpic, null);
						holder_minileftwithpic = new ViewHolder_MiniLeftWithPic();
						holder_minileftwithpic.relativeLayout_left = (RelativeLayout) convertView.findViewById(R.id.rl_minileftwithpic_left);
						holder_minileftwithpic.relativeLayout_right = (RelativeLayout) convertView.findViewById(R.id.rl_minileftwithpic_right);
						holder_minileftwithpic.imageViewleft_pic = (ImageView) convertView.findViewById(R.id.iv_minileftwithpic_leftpic);
						holder_minileftwithpic.textViewleft_title = (TextView) convertView.findViewById(R.id.tv_minileftwithpic_lefttitle);
						holder_minileftwithpic.textViewright_title = (TextView) convertView.findViewById(R.id.tv_minileftwithpic_righttitle);
						holder_minileftwithpic.textViewright_brief = (TextView) convertView.findViewById(R.id.tv_minileftwithpic_rightbrief);
						holder_minileftwithpic.textViewright_username = (TextView) convertView.findViewById(R.id.tv_minileftwithpic_rightusername);
						holder_minileftwithpic.textViewright_replunum = (TextView) convertView.findViewById(R.id.tv_minileftwithpic_rightreplynum);
						convertView.setTag(holder_minileftwithpic);
						break;
					case 2:
						convertView = activity.getLayoutInflater().inflate(R.layout.sublayout_topiclist_minirightwithpic, null);
						holder_minirightwithpic = new ViewHolder_MiniRightWithPic();
						holder_minirightwithpic.relativeLayout_left = (RelativeLayout) convertView.findViewById(R.id.rl_minirightwithpic_left);
						holder_minirightwithpic.relativeLayout_right = (RelativeLayout) convertView.findViewById(R.id.rl_minirightwithpic_right);
						holder_minirightwithpic.textViewleft_title = (TextView) convertView.findViewById(R.id.tv_minirightwithpic_lefttitle);
						holder_minirightwithpic.textViewleft_brief = (TextView) convertView.findViewById(R.id.tv_minirightwithpic_leftbrief);
						holder_minirightwithpic.textViewleft_username = (TextView) convertView.findViewById(R.id.tv_minirightwithpic_leftusername);
						holder_minirightwithpic.textViewleft_replunum = (TextView) convertView.findViewById(R.id.tv_minirightwithpic_leftreplynum);
						holder_minirightwithpic.imageViewright_pic = (ImageView) convertView.findViewById(R.id.iv_minirightwithpic_rightpic);
						holder_minirightwithpic.textViewright_title = (TextView) convertView.findViewById(R.id.tv_minirightwithpic_righttitle);
						convertView.setTag(holder_minirightwithpic);
						break;
					case 3:
						convertView = activity.getLayoutInflater().inflate(R.layout.sublayout_topiclist_mininopic, null);
						holder_mininopic = new ViewHolder_MiniNoPic();
						holder_mininopic.relativeLayout_left = (RelativeLayout) convertView.findViewById(R.id.rl_mininopic_left);
						holder_mininopic.relativeLayout_right = (RelativeLayout) convertView.findViewById(R.id.rl_mininopic_right);
						holder_mininopic.textViewleft_title = (TextView) convertView.findViewById(R.id.tv_mininopic_lefttitle);
						holder_mininopic.textViewleft_brief = (TextView) convertView.findViewById(R.id.tv_mininopic_leftbrief);
						holder_mininopic.textViewleft_username = (TextView) convertView.findViewById(R.id.tv_mininopic_leftusername);
						holder_mininopic.textViewleft_replunum = (TextView) convertView.findViewById(R.id.tv_mininopic_leftreplynum);
						holder_mininopic.textViewright_title = (TextView) convertView.findViewById(R.id.tv_mininopic_righttitle);
						holder_mininopic.textViewright_brief = (TextView) convertView.findViewById(R.id.tv_mininopic_rightbrief);
						holder_mininopic.textViewright_username = (TextView) convertView.findViewById(R.id.tv_mininopic_rightusername);
						holder_mininopic.textViewright_replunum = (TextView) convertView.findViewById(R.id.tv_mininopic_rightreplynum);
						convertView.setTag(holder_mininopic);
						break;
					case 4:
						convertView = activity.getLayoutInflater().inflate(R.layout.sublayout_topiclist_bigleftwithpic, null);
						holder_bigleftwithpic = new ViewHolder_BigLeftWithPic();
						holder_bigleftwithpic.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bigleftwithpic_item);
						holder_bigleftwithpic.imageView_pic = (ImageView) convertView.findViewById(R.id.iv_bigleftwithpic_pic);
						holder_bigleftwithpic.textView_title = (TextView) convertView.findViewById(R.id.tv_bigleftwithpic_title);
						holder_bigleftwithpic.textView_brief = (TextView) convertView.findViewById(R.id.tv_bigleftwithpic_brief);
						holder_bigleftwithpic.textView_username = (TextView) convertView.findViewById(R.id.tv_bigleftwithpic_username);
						holder_bigleftwithpic.textView_replunum = (TextView)convertView.findViewById(R.id.tv_bigleftwithpic_replynum);
						convertView.setTag(holder_bigleftwithpic);
						break;
					case 5:
						convertView = activity.getLayoutInflater().inflate(R.layout.sublayout_topiclist_bigbottomwithpic, null);
						holder_bigbottomwithpic = new ViewHolder_BigBottomWithPic();
						holder_bigbottomwithpic.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bigbottomwithpic_item);
						holder_bigbottomwithpic.imageView_pic = (ImageView) convertView.findViewById(R.id.iv_bigbottomwithpic_pic);
						holder_bigbottomwithpic.textView_title = (TextView) convertView.findViewById(R.id.tv_bigbottomwithpic_title);
						holder_bigbottomwithpic.textView_brief = (TextView) convertView.findViewById(R.id.tv_bigbottomwithpic_brief);
						holder_bigbottomwithpic.textView_username = (TextView) convertView.findViewById(R.id.tv_bigbottomwithpic_username);
						holder_bigbottomwithpic.textView_replunum = (TextView)convertView.findViewById(R.id.tv_bigbottomwithpic_replynum);
						convertView.setTag(holder_bigbottomwithpic);
						break;
					case 6:
						convertView = activity.getLayoutInflater().inflate(R.layout.sublayout_topiclist_bignopic, null);
						holder_bignopic = new ViewHolder_BigNoPic();
						holder_bignopic.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bignopic_item);
						holder_bignopic.textView_title = (TextView) convertView.findViewById(R.id.tv_bignopic_title);
						holder_bignopic.textView_brief = (TextView) convertView.findViewById(R.id.tv_bignopic_brief);
						holder_bignopic.textView_username = (TextView) convertView.findViewById(R.id.tv_bignopic_username);
						holder_bignopic.textView_replunum = (TextView)convertView.findViewById(R.id.tv_bignopic_replynum);
						convertView.setTag(holder_bignopic);
						break;
					default:
						break;
					}
				} else {
					// Reads the holder back from the recycled view; the cast is sound because the
					// view came from a row of the same type.
					switch (type) {
					case 0:
						holder_miniwithpic = (ViewHolder_MiniWithPic) convertView.getTag();
						break;
					case 1:
						holder_minileftwithpic = (ViewHolder_MiniLeftWithPic) convertView.getTag();
						break;
					case 2:
						holder_minirightwithpic = (ViewHolder_MiniRightWithPic) convertView.getTag();
						break;
					case 3:
						holder_mininopic = (ViewHolder_MiniNoPic) convertView.getTag();
						break;
					case 4:
						holder_bigleftwithpic = (ViewHolder_BigLeftWithPic) convertView.getTag();
						break;
					case 5:
						holder_bigbottomwithpic = (ViewHolder_BigBottomWithPic) convertView.getTag();
						break;
					case 6:
						holder_bignopic = (ViewHolder_BigNoPic) convertView.getTag();
						break;
					default:
						break;
					}
				}

				// Binds the bean into the holder chosen above; every case sets its own click
				// listeners again, so a recycled row opens the bean it now shows, not the one it
				// showed before.
				switch (type) {
				case 0:
					// A topic with a web url shows its picture scaled to fit whole; an in-app
					// topic's picture is cropped to fill the cell.
					if (bean.firstTopic.url != null && bean.firstTopic.url.length() > 0) {
						holder_miniwithpic.imageViewleft_pic.setScaleType(ScaleType.FIT_CENTER);
					} else {
						holder_miniwithpic.imageViewleft_pic.setScaleType(ScaleType.CENTER_CROP);
					}
					if (bean.secondTopic.url != null && bean.secondTopic.url.length() > 0) {
						holder_miniwithpic.imageViewright_pic.setScaleType(ScaleType.FIT_CENTER);
					} else {
						holder_miniwithpic.imageViewright_pic.setScaleType(ScaleType.CENTER_CROP);
					}
					// Reads the first entry of images, so each pictured topic needs at least one
					// image uri; an empty list throws IndexOutOfBoundsException. This case passes
					// the themed options and mDownloader.
					imageLoader.displayImage(bean.firstTopic.images.get(0),
							holder_miniwithpic.imageViewleft_pic, options,mDownloader);
					imageLoader.displayImage(bean.secondTopic.images.get(0),
							holder_miniwithpic.imageViewright_pic, options,mDownloader);
					holder_miniwithpic.textViewleft_title
							.setText(bean.firstTopic.title);
					holder_miniwithpic.textViewright_title
							.setText(bean.secondTopic.title);
					// The left cell opens firstTopic with isright false and the right cell opens
					// secondTopic with isright true, both using the row position captured when the
					// row was bound.
					holder_miniwithpic.relativeLayout_left.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									openTopic(bean.firstTopic, position,topicServer,false);
								}
							});
					holder_miniwithpic.relativeLayout_right.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									openTopic(bean.secondTopic, position,topicServer,true);
								}
							});
					break;
				case 1:
					if (bean.firstTopic.url != null && bean.firstTopic.url.length() > 0) {
						holder_minileftwithpic.imageViewleft_pic.setScaleType(ScaleType.FIT_CENTER);
					} else {
						holder_minileftwithpic.imageViewleft_pic.setScaleType(ScaleType.CENTER_CROP);
					}
					// This call passes no options and no listener, so the loader's default display
					// options apply here rather than the themed placeholders, and mDownloader gets
					// no callbacks for this image.
					imageLoader.displayImage(bean.firstTopic.images.get(0), holder_minileftwithpic.imageViewleft_pic);
					holder_minileftwithpic.textViewleft_title.setText(bean.firstTopic.title);
					holder_minileftwithpic.textViewright_title.setText(bean.secondTopic.title);
					// trim is called on bodyBrief without a null check, so every topic shown in a
					// text cell needs a non-null bodyBrief.
					holder_minileftwithpic.textViewright_brief.setText(bean.secondTopic.bodyBrief.trim());
					holder_minileftwithpic.textViewright_username.setText(bean.secondTopic.userName);
					holder_minileftwithpic.textViewright_replunum.setText(bean.secondTopic.replyNum);
					holder_minileftwithpic.relativeLayout_left.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										openTopic(bean.firstTopic, position,topicServer,false);
									}
								});
					holder_minileftwithpic.relativeLayout_right.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										openTopic(bean.secondTopic,position,topicServer,true);
									}
								});
					break;
				case 2:
					if (bean.secondTopic.url != null && bean.secondTopic.url.length() > 0) {
						holder_minirightwithpic.imageViewright_pic.setScaleType(ScaleType.FIT_CENTER);
					} else {
						holder_minirightwithpic.imageViewright_pic.setScaleType(ScaleType.CENTER_CROP);
					}
					imageLoader.displayImage(bean.secondTopic.images.get(0), holder_minirightwithpic.imageViewright_pic);
					holder_minirightwithpic.textViewleft_title.setText(bean.firstTopic.title);
					holder_minirightwithpic.textViewleft_brief.setText(bean.firstTopic.bodyBrief.trim());
					holder_minirightwithpic.textViewleft_username.setText(bean.firstTopic.userName);
					holder_minirightwithpic.textViewleft_replunum.setText(bean.firstTopic.replyNum);
					holder_minirightwithpic.textViewright_title.setText(bean.secondTopic.title);
					holder_minirightwithpic.relativeLayout_left.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										openTopic(bean.firstTopic, position,topicServer,false);
									}
								});
					holder_minirightwithpic.relativeLayout_right.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										openTopic(bean.secondTopic, position,topicServer,true);
									}
								});
					break;
				case 3:
					// Both cells are text only, so no image loading happens for this type.
					holder_mininopic.textViewleft_title.setText(bean.firstTopic.title);
					holder_mininopic.textViewleft_brief.setText(bean.firstTopic.bodyBrief.trim());
					holder_mininopic.textViewleft_username.setText(bean.firstTopic.userName);
					holder_mininopic.textViewleft_replunum.setText(bean.firstTopic.replyNum);
					holder_mininopic.textViewright_title.setText(bean.secondTopic.title);
					holder_mininopic.textViewright_brief.setText(bean.secondTopic.bodyBrief.trim());
					holder_mininopic.textViewright_username.setText(bean.secondTopic.userName);
					holder_mininopic.textViewright_replunum.setText(bean.secondTopic.replyNum);
					holder_mininopic.relativeLayout_left.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										openTopic(bean.firstTopic, position,topicServer,false);
									}
								});
					holder_mininopic.relativeLayout_right.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										openTopic(bean.secondTopic, position,topicServer,true);
									}
								});
					break;
				// Single-topic layout: only firstTopic is read and only one click target is set,
				// with isright false.
				case 4:
					if (bean.firstTopic.url != null && bean.firstTopic.url.length() > 0) {
						holder_bigleftwithpic.imageView_pic.setScaleType(ScaleType.FIT_CENTER);
					} else {
						holder_bigleftwithpic.imageView_pic.setScaleType(ScaleType.CENTER_CROP);
					}
					imageLoader.displayImage(bean.firstTopic.images.get(0), holder_bigleftwithpic.imageView_pic);
					holder_bigleftwithpic.textView_title.setText(bean.firstTopic.title);
					holder_bigleftwithpic.textView_brief.setText(bean.firstTopic.bodyBrief.trim());
					holder_bigleftwithpic.textView_username.setText(bean.firstTopic.userName);
					holder_bigleftwithpic.textView_replunum.setText(bean.firstTopic.replyNum);
					holder_bigleftwithpic.relativeLayout.setOnClickListener(new OnClickListener() {								
								@Override
								public void onClick(View v) {
									openTopic(bean.firstTopic, position,topicServer,false);
								}
							});
					break;
				// Same binding as the previous case but with the picture placed in the bottom
				// layout; it also uses the loader's default options.
				case 5:
					if (bean.firstTopic.url != null && bean.firstTopic.url.length() > 0) {
						holder_bigbottomwithpic.imageView_pic.setScaleType(ScaleType.FIT_CENTER);
					} else {
						holder_bigbottomwithpic.imageView_pic.setScaleType(ScaleType.CENTER_CROP);
					}
					imageLoader.displayImage(bean.firstTopic.images.get(0), holder_bigbottomwithpic.imageView_pic);
					holder_bigbottomwithpic.textView_title.setText(bean.firstTopic.title);
					holder_bigbottomwithpic.textView_brief.setText(bean.firstTopic.bodyBrief.trim());
					holder_bigbottomwithpic.textView_username.setText(bean.firstTopic.userName);
					holder_bigbottomwithpic.textView_replunum.setText(bean.firstTopic.replyNum);
					holder_bigbottomwithpic.relativeLayout.setOnClickListener(new OnClickListener() {
								
						@Override
						public void onClick(View v) {
							openTopic(bean.firstTopic, position,topicServer,false);
						}
					});
					break;
				// Text-only single topic; the brief is the one field that can disappear.
				case 6:
					holder_bignopic.textView_title.setText(bean.firstTopic.title);
					// A blank brief, after trimming, hides the view with GONE so it takes no
					// space; the else branch makes it visible again because a recycled row may
					// have hidden it.
					if (bean.firstTopic.bodyBrief.trim().equals("")) {
						holder_bignopic.textView_brief.setVisibility(View.GONE);
					} else {
						holder_bignopic.textView_brief.setVisibility(View.VISIBLE);
						holder_bignopic.textView_brief.setText(bean.firstTopic.bodyBrief.trim());
					}
					holder_bignopic.textView_username.setText(bean.firstTopic.userName);
					holder_bignopic.textView_replunum.setText(bean.firstTopic.replyNum);
					holder_bignopic.relativeLayout.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									openTopic(bean.firstTopic, position,topicServer,false);
								}
							});
					break;
				default:
					break;
				}

				// Returns the inflated or recycled row; only a type outside 0 to 6 would leave
				// convertView as it came in.
				return convertView;
			}
		};
		return adapter;

	}

	/**
	 * 图集的adapter
	 * 
	 * @param activity
	 * @param picData
	 * @return
	 */
	public static BaseAdapter getGalleryAdapter(final Activity activity,
			final ArrayList<TopicListItem> picData,final int width,final int height,final int apptheme,final ImageLoadingListener mDownloader) {

		// Gallery cells are built in code rather than inflated: each is a centring RelativeLayout
		// holding one ImageView sized width by height, with the ImageView kept as the layout's
		// tag.
		BaseAdapter adapter = new BaseAdapter() {
			protected ImageLoader imageLoader;
			private DisplayImageOptions options;

			// Holds the item bound most recently; it is overwritten on each getView and only read
			// within that call.
			TopicListItem pict = null;

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public int getCount() {
				return picData.size();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Same lazy setup as the topic list: the singleton loader plus day or night
				// placeholders, built once on the first cell.
				if (imageLoader == null) {
					imageLoader = ImageLoader.getInstance();
					if(apptheme == R.style.Theme_App_Day){
						options = new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.img_top)
								.showImageForEmptyUri(R.drawable.img_top)
								.showImageOnFail(R.drawable.img_fail).cacheInMemory(true)
								.cacheOnDisc(true).build();
					}else{
						options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.img_top_night)
						.showImageForEmptyUri(R.drawable.img_top_night)
						.showImageOnFail(R.drawable.img_fail_night).cacheInMemory(true)
						.cacheOnDisc(true).build();
					}
				}
				// Each gallery entry shows the first uri in its images list, so each entry needs
				// at least one image.
				pict = picData.get(position);

				ImageView v = null;
				// A new cell gets a fresh RelativeLayout and ImageView; a recycled cell returns
				// the ImageView from its tag, which is already inside that layout.
				if (convertView == null) {
					convertView = new RelativeLayout(activity);
					((RelativeLayout)convertView).setGravity(RelativeLayout.CENTER_IN_PARENT);
					v = new ImageView(activity);
					convertView.setTag(v);
				} else {
					v = (ImageView) convertView.getTag();
				}
				// FIT_XY stretches the picture to the full width by height box, so the aspect
				// ratio is not kept.
				v.setScaleType(ScaleType.FIT_XY);
				imageLoader.displayImage(pict.images.get(0), v, options,mDownloader);
				// These params only take effect when the ImageView is first added below; on a
				// recycled cell the ImageView keeps the size it was given when first added.
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
				// 复用的view中图片已在布局内，不能重复添加
				if (v.getParent() == null) {
					((RelativeLayout)convertView).addView(v, params);
				}
				// Returns the layout, not the ImageView, so the centring gravity applies around
				// the picture.
				return convertView;
			}
		};
		return adapter;

	}
	
		// 订阅板块的Adapter
		/**
		 * 
		 * @param groupList
		 *            板块列表
		 * @param childList
		 *            各板块的子板块列表
		 * @param activity
		 *            Activity对象
		 * @param apptheme
		 * @return
		 */
		public static ExpandableListAdapter getBookingSubboardAdapter(final ArrayList<BoardItem> groupList,
				final ArrayList<ArrayList<SubBoardItem>> childList,final Activity activity,final int apptheme) {

			// Groups are boards and children are sub-boards; groupList and childList are read by
			// the same index, so entry i of childList must hold the sub-boards of groupList entry
			// i.
			ExpandableListAdapter adapter = new BaseExpandableListAdapter() {
				@Override
				public long getGroupId(int groupPosition) {
					return groupPosition;
				}

				// Child ids are the child positions alone, so children at the same position in
				// different groups get equal ids.
				@Override
				public long getChildId(int groupPosition, int childPosition) {
					return childPosition;
				}

				@Override
				public int getGroupCount() {
					// The group count comes from childList, so groupList needs at least as many
					// entries as childList or getGroup and getGroupView go out of range.
					return childList.size();
				}

				@Override
				public int getChildrenCount(int groupPosition) {
					return childList.get(groupPosition).size();
				}

				@Override
				public Object getGroup(int groupPosition) {
					return groupList.get(groupPosition);
				}

				// Shared holder field; each getGroupView call points it at the holder of the view
				// being bound before using it.
				GroupViewHolder groupViewHolder = null;
				@Override
				public View getGroupView(int groupPosition, boolean isExpanded,
						View convertView, ViewGroup parent) {
					if( convertView == null){
						convertView = activity.getLayoutInflater().inflate(
								R.layout.sublayout_bookingsubboard_groupitem, null);
						groupViewHolder = new GroupViewHolder();
						groupViewHolder.boardImageView = (ImageView)convertView.findViewById(R.id.iv_groupItem_boardimage);
						groupViewHolder.boardNameTextView = (TextView)convertView.findViewById(R.id.tv_groupItem_boardname);
						groupViewHolder.clickImageView = (ImageView) convertView.findViewById(R.id.iv_groupItem_click);
						convertView.setTag(groupViewHolder);
					}else{
						groupViewHolder = (GroupViewHolder)convertView.getTag();
					}
					// The board's image field holds a drawable resource id written as a decimal
					// string; Integer.parseInt throws NumberFormatException if it is not numeric,
					// and an id that is not a real resource fails when the drawable is loaded.
					groupViewHolder.boardImageView.setBackgroundResource(Integer.parseInt(groupList.get(groupPosition).image));
					groupViewHolder.boardNameTextView.setText(groupList.get(groupPosition).name);
					// The arrow shows the up drawable while the group is open and the down
					// drawable while it is closed, each in the day or night version.
					if (isExpanded) {
						if (apptheme == R.style.Theme_App_Day) {
							groupViewHolder.clickImageView.setBackgroundResource(R.drawable.selector_btn_up);
						} else {
							groupViewHolder.clickImageView.setBackgroundResource(R.drawable.selector_btn_up_night);
						}
					} else {
						if (apptheme == R.style.Theme_App_Day) {
							groupViewHolder.clickImageView.setBackgroundResource(R.drawable.selector_btn_down);
						} else {
							groupViewHolder.clickImageView.setBackgroundResource(R.drawable.selector_btn_down_night );
						}
					}
					return convertView;
				}

				@Override
				public Object getChild(int groupPosition, int childPosition) {
					return childList.get(groupPosition).get(childPosition);
				}

				ChildViewHolder childViewHolder = null;
				@Override
				public View getChildView(int groupPosition, int childPosition,
						boolean isLastChild, View convertView, ViewGroup parent) {					
					// The sub-board is looked up before the view is prepared so the theme and
					// booking state below can be read from it.
					final SubBoardItem subBoardItem = childList.get(groupPosition).get(childPosition);

					if (convertView == null) {
						convertView = activity.getLayoutInflater().inflate(
								R.layout.sublayout_bookingsubboard_childitem, null);
						childViewHolder = new ChildViewHolder();
						childViewHolder.subboardImageView = (ImageView)convertView.findViewById(R.id.iv_childItem_subboardimage);
						childViewHolder.subboardNameTextView = (TextView)convertView.findViewById(R.id.tv_childItem_subboardname);
						childViewHolder.chooseCheckBox = (ImageView)convertView.findViewById(R.id.cb_childItem_choose);
						convertView.setTag(childViewHolder);
					}else{
						childViewHolder = (ChildViewHolder)convertView.getTag();
					}
					
					// Day theme uses the image field and other themes use nightimage; both must be
					// numeric resource id strings for the same reason as the group image.
					if (apptheme == R.style.Theme_App_Day) {
						childViewHolder.subboardImageView.setImageResource(Integer.parseInt(subBoardItem.image));
					} else {
						childViewHolder.subboardImageView.setImageResource(Integer.parseInt(subBoardItem.nightimage));
					}
					childViewHolder.subboardNameTextView.setText(subBoardItem.name);

					// An isBooking value of exactly 1 shows the checked drawable; any other value,
					// including 0, shows the unchecked one.
					if (subBoardItem.isBooking == 1) {
						if (apptheme == R.style.Theme_App_Day) {
							childViewHolder.chooseCheckBox.setBackgroundResource(R.drawable.selector_btn_checked);
						} else {
							childViewHolder.chooseCheckBox.setBackgroundResource(R.drawable.selector_btn_checked_night);
						}
					}else{
						if (apptheme == R.style.Theme_App_Day) {
							childViewHolder.chooseCheckBox.setBackgroundResource(R.drawable.selector_btn_unchecked);
						} else {
							childViewHolder.chooseCheckBox.setBackgroundResource(R.drawable.selector_btn_unchecked_night);
						}
					}
					return convertView;
				}

				@Override
				public boolean isChildSelectable(int groupPosition, int childPosition) {
					// Every sub-board row is selectable, so the list reports child clicks for all
					// of them.
					return true;
				}

				// Reports stable ids while the ids are plain positions.
				@Override
				public boolean hasStableIds() {
					return true;
				}
				
				class GroupViewHolder{
					ImageView boardImageView;
					TextView boardNameTextView;
					ImageView clickImageView;
				}
				
				class ChildViewHolder{
					ImageView subboardImageView;
					TextView subboardNameTextView;
					ImageView chooseCheckBox;
				}
			};
			return adapter;

		}

		// 更多views的Adapter
		/**
		 * 
		 * @param activity
		 *            Activity对象
		 * @param apptheme
		 * @return
		 */
		public static ExpandableListAdapter getMoreAboutAdapter(final Activity activity,final int apptheme) {

			// A fixed menu: one group whose children are the strings in Commons.MOREABOUT, with
			// only the group's expand arrow depending on state.
			ExpandableListAdapter adapter = new BaseExpandableListAdapter() {
				@Override
				public long getGroupId(int groupPosition) {
					return groupPosition;
				}

				@Override
				public long getChildId(int groupPosition, int childPosition) {
					return childPosition;
				}

				@Override
				public int getGroupCount() {
					// The menu has exactly one group, so groupPosition is always 0 in the calls
					// below.
					return 1;
				}

				@Override
				public int getChildrenCount(int groupPosition) {
					return Commons.MOREABOUT.length;
				}

				@Override
				public Object getGroup(int groupPosition) {
					// The group carries no data object; its view is built entirely from the layout
					// and the expand state.
					return null;
				}

				@Override
				public Object getChild(int groupPosition, int childPosition) {
					// Children are read straight from the shared Commons.MOREABOUT array, so
					// getChildrenCount and getChild stay in step with its length.
					return Commons.MOREABOUT[childPosition];
				}

				// Shared holder field, pointed at the holder of the view being bound on each call.
				GroupViewHolder groupViewHolder = null;
				@Override
				public View getGroupView(int groupPosition, boolean isExpanded,
						View convertView, ViewGroup parent) {
					if(convertView == null){
						convertView = activity.getLayoutInflater().inflate(
								R.layout.sublayout_moreabout_groupitem, null);
						groupViewHolder = new GroupViewHolder();
						groupViewHolder.clickImageView = (ImageView) convertView.findViewById(R.id.iv_moreaboutgroup_click);
						convertView.setTag(groupViewHolder);
					}else{
						groupViewHolder = (GroupViewHolder)convertView.getTag();
					}
					
					// Same arrow choice as the board list: up while expanded, down while
					// collapsed, day or night drawable by theme.
					if (isExpanded) {
						if (apptheme == R.style.Theme_App_Day) {
							groupViewHolder.clickImageView.setBackgroundResource(R.drawable.selector_btn_up);
						} else {
							groupViewHolder.clickImageView.setBackgroundResource(R.drawable.selector_btn_up_night);
						}
					} else {
						if (apptheme == R.style.Theme_App_Day) {
							groupViewHolder.clickImageView.setBackgroundResource(R.drawable.selector_btn_down);
						} else {
							groupViewHolder.clickImageView.setBackgroundResource(R.drawable.selector_btn_down_night);
						}
					}
					return convertView;
				}

				ChildViewHolder childViewHolder = null;
				@Override
				public View getChildView(int groupPosition, int childPosition,
						boolean isLastChild, View convertView, ViewGroup parent) {
					if (convertView == null) {
						convertView = activity.getLayoutInflater().inflate(
								R.layout.sublayout_moreabout_childitem, null);
						childViewHolder = new ChildViewHolder();
						childViewHolder.moreAboutLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_moreabout_child);
						childViewHolder.moreAboutTextView = (TextView) convertView.findViewById(R.id.tv_moreabhoutchild_text);
						convertView.setTag(childViewHolder);
					} else {
						childViewHolder = (ChildViewHolder) convertView.getTag();
					}
					// Only the child at index 4 gets the bottom-gray background; other children
					// keep the background their layout or an earlier bind gave them.
					if (childPosition == 4) {
						if (apptheme == R.style.Theme_App_Day) {
							childViewHolder.moreAboutLinearLayout.setBackgroundResource(R.drawable.selector_moreitem_bottomgray);
						} else {
							childViewHolder.moreAboutLinearLayout.setBackgroundResource(R.drawable.selector_moreitem_bottomgray_night);
						}
					}
					// The text is taken through getChild, so the cast to String depends on
					// MOREABOUT holding strings.
					childViewHolder.moreAboutTextView.setText((String) getChild(groupPosition, childPosition));
					return convertView;
				}

				@Override
				public boolean isChildSelectable(int groupPosition, int childPosition) {
					return true;
				}

				@Override
				public boolean hasStableIds() {
					return true;
				}

				class GroupViewHolder{
					ImageView clickImageView;
				}
				
				class ChildViewHolder{
					LinearLayout moreAboutLinearLayout;
					TextView moreAboutTextView;
				}
			};
			return adapter;

		}
		
		/**
		 * 每行两条帖子的列表adapter
		 * 
		 * @param activity
		 *            Activity对象
		 * @param data
		 *            数据
		 * @param boardName
		 *            板块名
		 * @param topicServer
		 * @return adapter
		 */
		public static BaseAdapter getTopicTTAdapter_Day(final Activity activity, final ArrayList<TopicListItem> data,
				final String boardName, final MopDataBaseServer topicServer,final int apptheme,final ImageLoadingListener mDownloader) {
			// Each list row shows two consecutive items side by side: row p shows data entries 2p
			// on the left and 2p+1 on the right.
			BaseAdapter adapter = new BaseAdapter() {
				protected ImageLoader imageLoader;
				private DisplayImageOptions options;
				
				// Unlike the multi-layout list, the stat here ignores the board: it is 3000000
				// plus the 1-based item number passed in by the click listeners.
				final void openTopic(TopicListItem topicListItem, int position,
						final MopDataBaseServer topicServer) {
					// Worked values: row 0 left passes 1 and gives 3000001, row 0 right gives
					// 3000002, row 2 right passes 6 and gives 3000006.
					int stat = 3000000;
					
					stat = stat + position;
					
					// The url branch and the in-app branch match the multi-layout list, including
					// the read flag set only for in-app topics and Commons.OPENAD_REQUESTCODE.
					if (topicListItem.url != null && topicListItem.url.length() > 0) {
						Intent i = new Intent(activity, WebViewActivity.class);
						if (topicListItem.url.contains("?")) {
							i.putExtra("url", topicListItem.url + "&stat=0" + stat +"&"+ Commons.appinfo);
						} else {
							i.putExtra("url", topicListItem.url + "?stat=0" + stat +"&"+ Commons.appinfo);
						}
						activity.startActivity(i);
					} else {
						topicServer.setReadFlag(topicListItem);
						Intent i = new Intent(activity, TopicActivity.class);
						i.putExtra("item", topicListItem);
						i.putExtra("stat", stat);
						i.putExtra("boardName", boardName);
						activity.startActivityForResult(i,Commons.OPENAD_REQUESTCODE);
					}
				}

				@Override
				public int getCount() {
					// Integer division pairs the items: 7 entries give 3 rows, and entry 6 has no
					// row, so an odd last item is not shown.
					return data.size()/2;
				}

				@Override
				public Object getItem(int position) {
					return position;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {

					if (imageLoader == null) {
						imageLoader = ImageLoader.getInstance();
						if(apptheme == R.style.Theme_App_Day){
							options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.img_top)
							.showImageForEmptyUri(R.drawable.img_top)
							.showImageOnFail(R.drawable.img_fail).cacheInMemory(true)
							.cacheOnDisc(true).build();
						}else{
							options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.img_top_night)
							.showImageForEmptyUri(R.drawable.img_top_night)
							.showImageOnFail(R.drawable.img_fail_night).cacheInMemory(true)
							.cacheOnDisc(true).build();
						}
					}

					// The holder is a local here, taken from the tag of a recycled row or filled
					// for a new one.
					TTViewHolder ttViewHolder = null;
					if(convertView == null){
						ttViewHolder = new TTViewHolder();
						convertView = activity.getLayoutInflater().inflate(R.layout.sublayout_topiclist_ttitem, null);
						ttViewHolder.leftRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_ttitem_left);
						ttViewHolder.leftImageView = (ImageView)convertView.findViewById(R.id.iv_ttitem_leftpic);
						ttViewHolder.leTextView = (TextView)convertView.findViewById(R.id.tv_ttitem_lefttitle);
						ttViewHolder.rightRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_ttitem_right);
						ttViewHolder.rightImageView = (ImageView)convertView.findViewById(R.id.iv_ttitem_rightpic);
						ttViewHolder.rightTextView = (TextView)convertView.findViewById(R.id.tv_ttitem_righttitle);
						convertView.setTag(ttViewHolder);
					}else{
						ttViewHolder = (TTViewHolder)convertView.getTag();
					}
					// Final so the click listeners can capture both items; with the count from
					// getCount, index 2p+1 stays inside the list.
					final TopicListItem leftItem = data.get(position*2);
					final TopicListItem rightItem = data.get(position*2+1);
					// Both cells read the first image of their item, so every item in data needs a
					// non-empty images list.
					imageLoader.displayImage(leftItem.images.get(0), ttViewHolder.leftImageView, options,mDownloader);
					imageLoader.displayImage(rightItem.images.get(0), ttViewHolder.rightImageView, options,mDownloader);
					ttViewHolder.leTextView.setText(leftItem.title);
					ttViewHolder.rightTextView.setText(rightItem.title);
					ttViewHolder.leftRelativeLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Passes 2p+1 for the left cell and 2p+2 for the right, the 1-based
							// positions of the two items in data.
							openTopic(leftItem, position*2+1,topicServer);
						}
					});
					ttViewHolder.rightRelativeLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							openTopic(rightItem, position*2+2,topicServer);
						}
					});
					return convertView;
				}
				
				class TTViewHolder{
					RelativeLayout leftRelativeLayout;
					RelativeLayout rightRelativeLayout;
					
					ImageView leftImageView;
					ImageView rightImageView;
					
					TextView leTextView;
					TextView rightTextView;
				}

			};
			return adapter;

		}
		
		
		
		/**
		 * 用户中心帖子列表的adapter
		 * 
		 * @param activity
		 *            Activity对象
		 * @param boardId
		 *            板块id
		 * @param data
		 *            数据
		 * @param boardName
		 *            板块名
		 * @param topicServer
		 * @return adapter
		 */
		public static BaseAdapter getTopicUserListAdapter_Day(final Activity activity, final int boardId, final ArrayList<TopicListItem> data,
				final String boardName, final MopDataBaseServer topicServer) {
			// Single-layout list of topics for the user center; it does no image loading, and a
			// click also reports the opened position to the hosting activity.
			BaseAdapter adapter = new BaseAdapter() {
				
				// Builds stat as 4000000 plus boardId times 10000 plus the 1-based position, then
				// opens the topic the same way as the other lists, but with its own request code.
				final void openTopic(final TopicListItem topicListItem, final int position,
						final MopDataBaseServer topicServer) {
					int stat = 4000000;
					// Worked value: boardId 2 and position 5 give 4000000+20000+5+1=4020006.
					stat = stat + boardId*10000 + position + 1;	
					if (topicListItem.url != null && topicListItem.url.length() > 0) {
						Intent i = new Intent(activity, WebViewActivity.class);
						if (topicListItem.url.contains("?")) {
							i.putExtra("url", topicListItem.url + "&stat=0" + stat +"&"+ Commons.appinfo);
						} else {
							i.putExtra("url", topicListItem.url + "?stat=0" + stat +"&"+ Commons.appinfo);
						}
						activity.startActivity(i);
					} else {
						// For in-app topics the activity is cast to UserCenterActivity and told
						// the opened position before the launch, so this adapter must be hosted by
						// UserCenterActivity; the result comes back under
						// Commons.UCCOLLECT_REQUESTCODE, where that stored position identifies the
						// row.
						topicServer.setReadFlag(topicListItem);
						Intent i = new Intent(activity, TopicActivity.class);
						i.putExtra("item", topicListItem);
						i.putExtra("stat", stat);
						i.putExtra("boardName", boardName);
						((UserCenterActivity) activity).setOpenPositon(position);
						activity.startActivityForResult(i,Commons.UCCOLLECT_REQUESTCODE);
					}
				}

				@Override
				public int getCount() {
					return data.size();
				}

				@Override
				public Object getItem(int position) {
					return position;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {

					UserListViewHolder ulViewHolder = null;
					if( convertView == null){
						ulViewHolder = new UserListViewHolder();
						convertView = activity.getLayoutInflater().inflate(R.layout.sublayout_topiclist_userlist, null);
						ulViewHolder = new UserListViewHolder();
						ulViewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_userlist_item);
						ulViewHolder.textView_title = (TextView) convertView.findViewById(R.id.tv_userlist_title);
						ulViewHolder.textView_brief = (TextView) convertView.findViewById(R.id.tv_userlist_brief);
						ulViewHolder.textView_username = (TextView) convertView.findViewById(R.id.tv_userlist_username);
						ulViewHolder.textView_replunum = (TextView)convertView.findViewById(R.id.tv_userlist_replynum);
						ulViewHolder.textView_publishTime = (TextView)convertView.findViewById(R.id.tv_userlist_publishtime);
						convertView.setTag(ulViewHolder);
					}else{
						ulViewHolder = (UserListViewHolder)convertView.getTag();
					}
					// Final so the click listener can capture the item of this exact bind.
					final TopicListItem topicListItem = data.get(position);
					ulViewHolder.textView_title.setText(topicListItem.title);
					// Unlike the multi-layout list, a null brief is handled here: null or blank
					// hides the view with GONE, and a non-blank one is shown untrimmed; VISIBLE is
					// set again because a recycled row may have hidden it.
					if (topicListItem.bodyBrief ==null || topicListItem.bodyBrief.trim().equals("")) {
						ulViewHolder.textView_brief.setVisibility(View.GONE);
					} else {
						ulViewHolder.textView_brief.setVisibility(View.VISIBLE);
						ulViewHolder.textView_brief.setText(topicListItem.bodyBrief);
					}
					ulViewHolder.textView_brief.setText(topicListItem.bodyBrief);
					ulViewHolder.textView_username.setText(topicListItem.userName);
					ulViewHolder.textView_replunum.setText(topicListItem.replyNum);
					// Shows postTime as stored on the item; no date formatting happens here.
					ulViewHolder.textView_publishTime.setText(topicListItem.postTime);
					ulViewHolder.relativeLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The listener captures this bind's position, the same value used for
							// the stat and for setOpenPositon.
							openTopic(topicListItem, position,	topicServer);
						}
					});
					return convertView;
				}
				
				class UserListViewHolder{
					RelativeLayout relativeLayout;					
					TextView textView_title;
					TextView textView_brief;
					TextView textView_username;
					TextView textView_replunum;
					TextView textView_publishTime;
				}

			};
			return adapter;

		}
}
