/*
 * Binds the fragment's replies list to reply rows, keeping a ViewHolder in each row's tag. Besides
 * the sender label, the title and the relative time, each bind rebuilds a LinearLayout of content.
 * The formatted reply text is split on [img] and [/img] markers, and each piece becomes a text or
 * image child. Children are reused by index, and any left over are removed. Images load through
 * the shared image loader. In noImageLoad mode, non-face images show a placeholder until tapped.
 */
package com.lannonex.fragments;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonex.activity.R;
import com.lannonex.model.ListItemImageTag;
import com.lannonex.model.NoticeListItem;
import com.lannonex.util.DateFormatter;
import com.lannonex.util.MopUtils;
import com.lannonex.util.StringUtils;

class ReplyListAdapter extends BaseAdapter
 {
     final MessageReplyListFragement fragment;

     ReplyListAdapter(MessageReplyListFragement fragment) {
         this.fragment = fragment;
     }

     @Override public View getView(int position, View convertView,ViewGroup parent)
     {
         // Reads replies directly, so changes to that list need notifyDataSetChanged, as
         // ReplyListLoadHandler calls.
         NoticeListItem notice = fragment.replies.get(position);
         ReplyViewHolder viewHolder;
         if (convertView == null)
         {
             convertView = fragment.inflater.inflate(R.layout.ucenter_fragment_list_item_replynotice, null);
             viewHolder = new ReplyViewHolder();
             viewHolder.typeText = (TextView)convertView.findViewById(R.id.tv_noticereply_type);
             viewHolder.contentLayout = (LinearLayout)convertView.findViewById(R.id.lay_noticereply_content);
             viewHolder.titleText = (TextView)convertView.findViewById(R.id.tv_noticereply_title);
             viewHolder.nameTimeText = (TextView)convertView.findViewById(R.id.tv_noticereply_nametime);
             viewHolder.divider = convertView.findViewById(R.id.view_list_devider);
             convertView.setTag(viewHolder);
         }
         else
         {
             viewHolder = (ReplyViewHolder)convertView.getTag();
         }
         //change the color according to the theme
         fragment.nightMode = fragment.prefs.getBoolean("isNight", false);
         // nightMode is re-read from preferences on every bind, so rebound rows follow a theme
         // switch.
         viewHolder.titleText.setTextColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode, R.color.list_comment_count_color_day,
                 R.color.list_comment_count_color_night));
         viewHolder.divider.setBackgroundColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode, R.color.title_bottom_line_color_day,
                 R.color.title_bottom_line_color_night));
         // A null entry leaves the recycled row showing its previous reply.
         if (notice != null) {
             viewHolder.typeText.setText(notice.getSendUser() + ":");
             
             // Only a sender with a positive uid whose name differs from the system-prompt string
             // gets a clickable label that opens the user page.
             if(notice.getSendUid() > 0 && !"系统提示".equals(notice.getSenderName())){
                 viewHolder.typeText.setTag(notice);
                 viewHolder.typeText.setOnClickListener(userClickListener);
             }else{
                 // Clearing the tag and clickability keeps a recycled row from opening the
                 // previous sender's page.
                 viewHolder.typeText.setTag(null);
                 viewHolder.typeText.setClickable(false);
             }
             // The subject title is wrapped in full-width quotes after the "replied to my post"
             // text.
             viewHolder.titleText.setText("回复了我的帖子：“"+ notice.getSubjectTitle() + "” ");
             viewHolder.nameTimeText.setText(DateFormatter.formatRelativeTime(notice.getCreateTime()));
             // For example, "hi[img]u[/img]ok" splits into "hi", "u" and "ok", so the URL sits at
             // index 1 between two text pieces.
             String[] uriSplit = StringUtils.formatContent(notice.getReplyContent()).split("\\[img\\]|\\[/img\\]");
             int i=0;
             for (String uri : uriSplit) {
                 // Children are reused by position, so a row rebound to content of the same shape
                 // keeps its views.
                 View child = viewHolder.contentLayout.getChildAt(i);
                 viewHolder.contentLayout.getChildAt(i);
                 // Pieces at the indices isFirstBitSet accepts are handled as image URLs, and the
                 // others as text.
                 if(MopUtils.isFirstBitSet(i)){//处理图片
                     if(child==null) {
                         child=new ImageView(fragment.activity);
                         ((ImageView)child).setAdjustViewBounds(true);
                         ((ImageView)child).setScaleType(ImageView.ScaleType.FIT_CENTER);
                         // New image children are inserted at index i with the fragment's item
                         // layout params.
                         viewHolder.contentLayout.addView(child, i, fragment.itemLayoutParams);
                     }
                     // A URL containing "face" counts as an emoticon. Emoticons use the rounded
                     // portrait options and always load, even in noImageLoad mode.
                     final boolean isGif = (TextUtils.isEmpty(uri)?false:uri.contains("face"));
                     
                     child.setMinimumWidth(fragment.itemPadding);//fake the size of image
                     child.setMinimumHeight(fragment.itemPadding);
                     // In noImageLoad mode, an image loads only if its URL is already in headers;
                     // otherwise it shows the placeholder.
                     if (fragment.noImageLoad && !isGif) {
                         if(!TextUtils.isEmpty(fragment.headers.get(uri))){
                             // isGif is false in this branch, so the themed image options are the
                             // ones used.
                             ImageLoader.getInstance().displayImage(uri, (ImageView)child, (isGif?MopUtils.getPortraitOptionsRound((Context)fragment.activity):MopUtils.getThemedImageOptions((Context)fragment.activity)));
                             // A loaded image no longer responds to taps.
                             child.setOnClickListener(null);
                         }else{
                             ((ImageView)child).setImageResource(fragment.nightMode?R.drawable.bg_djjz01_night:R.drawable.bg_djjz01);
                             // The tag carries the subject id, product source and URL that
                             // ReplyImageClickListener needs to load the image or open the post.
                             child.setTag(new ListItemImageTag(notice.getSubjectId(), notice.getProductSource(), uri));
                             child.setOnClickListener(imageClickListener);
                         }
                     }else{
                         // Reached for emoticons, and for all images when noImageLoad is off.
                         ImageLoader.getInstance().displayImage(uri, (ImageView)child, (isGif?MopUtils.getPortraitOptionsRound((Context)fragment.activity):MopUtils.getThemedImageOptions((Context)fragment.activity)));
                     }
                 }else{//文本信息处理
                     if(child==null) {
                         child=new TextView(fragment.activity);
                         viewHolder.contentLayout.addView(child, i);
                     }
                     // Blank pieces, such as the empty string left before a leading [img], are set
                     // as plain text without padding or spans.
                     if(!StringUtils.isBlank(uri)){
                         // The second setText replaces the plain text with the helper's spannable
                         // version of the same piece.
                         child.setPadding(5, 5, 5, 5);
                         ((TextView)child).setText(uri);
                         ((TextView)child).setTextColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode, 
                                 R.color.posts_detail_text_color_day, R.color.posts_detail_text_color_night));
                         ((TextView)child).setText(fragment.helper.toSpannable(uri));
                     }else{
                         ((TextView)child).setText(uri);
                     }
                 }
                 i++;
             }
             // Removes children left from a longer previous bind, counting down so the remaining
             // indexes stay valid. For example, 5 children and 3 pieces remove index 4 and then
             // index 3.
             for(int j = viewHolder.contentLayout.getChildCount()-1;j>=uriSplit.length;j--){
                 viewHolder.contentLayout.removeViewAt(j);
             }
         }
         return convertView;
     }

     @Override public Object getItem(int position) {
         return fragment.replies.get(position);
     }

     @Override public int getCount() {
         return fragment.replies.size();
     }

     /**
      * The position itself serves as the item id.
      */
     @Override public long getItemId(int id) {
         return id;
     }

     /**
      * Holds the row's views so they are looked up only when the row is first inflated.
      */
     class ReplyViewHolder
     {
         protected TextView typeText;
         protected LinearLayout contentLayout;
         protected TextView titleText;
         protected TextView nameTimeText;
         protected View divider;
     }

     /**
      * Created once per adapter and shared by all rows; each one reads its data from the clicked
      * view's tag.
      */
     private  View.OnClickListener userClickListener = new ReplyUserClickListener(this);
     private  View.OnClickListener imageClickListener = new ReplyImageClickListener(this);
 }
