/*
 * Binds the fragment's notices list to rows of the notice layout, reusing row views through a
 * ViewHolder kept in each view's tag. Each bind re-reads the night-mode preference to color the
 * title and divider. It shows the delete icon only in edit mode and turns the notice's operation
 * code into a label. Two listeners are shared by all rows: the delete icon carries its row
 * position in its tag. For "like" notices from a real sender, the type label carries the notice
 * itself, so UserNameClickListener can open that user's page.
 */
package com.lannonex.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.model.NoticeListItem;
import com.lannonex.util.DateFormatter;
import com.lannonex.util.MopUtils;

class MessageListAdapter extends BaseAdapter {
    final MessageListFragement fragment;

    MessageListAdapter(MessageListFragement httpFragement) {
        this.fragment = httpFragement;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads notices directly, so any change to that list must be followed by
        // notifyDataSetChanged, as the load and delete handlers do.
        NoticeListItem notice = fragment.notices.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = fragment.inflater.inflate(R.layout.ucenter_fragment_list_item_notice, null);
            viewHolder = new ViewHolder();
            viewHolder.deleteIcon = (ImageView)convertView.findViewById(R.id.iv_notice_del);
            viewHolder.typeText = (TextView)convertView.findViewById(R.id.tv_notice_type);
            viewHolder.titleText = (TextView)convertView.findViewById(R.id.tv_notice_title);
            viewHolder.nameTimeText = (TextView)convertView.findViewById(R.id.tv_notice_nametime);
            viewHolder.divider = convertView.findViewById(R.id.view_list_devider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        //change the color according to the theme
        fragment.nightMode = fragment.prefs.getBoolean("isNight", false);
        // The preference is read on every bind and stored in the fragment's nightMode field, so a
        // theme switch shows on each row as soon as it is rebound.
        viewHolder.titleText.setTextColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode, R.color.list_comment_count_color_day,
                R.color.list_comment_count_color_night));
        viewHolder.divider.setBackgroundColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode, R.color.title_bottom_line_color_day,
                R.color.title_bottom_line_color_night));
        if(fragment.editMode){
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.deleteIcon.setVisibility(View.GONE);
        }
        // A null entry leaves the recycled row with the texts and tags of whatever item it last
        // showed.
        if (notice != null) {
            // The icon's tag holds the adapter position that the shared delete listener reads.
            viewHolder.deleteIcon.setTag(position);
            viewHolder.deleteIcon.setOnClickListener(deleteClickListener);
            String type = "";
            // Reset first because the row may be recycled from a clickable like notice; only
            // operation 3 can set the tag again.
            viewHolder.typeText.setTag(null);
            viewHolder.typeText.setClickable(false);
            // Codes 0, 1, 2 and -1 give fixed labels, 3 builds a label from the sender's name, and
            // any other code leaves the label empty.
            switch (notice.getOperation()) {
                case 0:
                    type = "系统消息";
                    break;
                case 1:
                    type = "您的帖子已通过审核";
                    break;
                case 2:
                    type = "您的帖子成为精华帖";
                    break;
                case -1:
                    type = "您的帖子未通过审核";
                    break;
                case 3:
                    type = notice.getSendUser() + "赞了您的帖子";
                    // Only senders with a positive uid whose name differs from the system-prompt
                    // string get a tagged label. setOnClickListener also makes the view clickable
                    // again.
                    if(notice.getSendUid() > 0 && !"系统提示".equals(notice.getSenderName())){
                        viewHolder.typeText.setTag(notice);
                        viewHolder.typeText.setOnClickListener(userClickListener);
                    }
                    break;
                default:
                    break;
            }
            viewHolder.typeText.setText(type);
            viewHolder.titleText.setText(notice.getSubjectTitle());
            // Sender name and relative creation time share one text view, separated by two spaces.
            viewHolder.nameTimeText.setText(notice.getSendUser() + "  " + DateFormatter.formatRelativeTime(notice.getCreateTime()));
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return fragment.notices.get(position);
    }

    @Override
    public int getCount() {
        return fragment.notices.size();
    }

    /**
     * The position itself serves as the item id.
     */
    @Override
    public long getItemId(int id) {
        return id;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        protected ImageView deleteIcon;
        protected TextView typeText;
        public TextView titleText;
        protected TextView nameTimeText;
        protected View divider;
    }

    /**
     * Created once per adapter and shared by every row; each one finds its item through the
     * clicked view's tag.
     */
    private View.OnClickListener userClickListener = new UserNameClickListener(this);
    private View.OnClickListener deleteClickListener = new NoticeDeleteClickListener(this);
}
