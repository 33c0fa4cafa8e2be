/*
 * Fills the rows of a list from a list of Post items and recycles each row's views through a
 * ViewHolder stored in the row's tag. getView inflates a row only when no recycled view is given.
 * It then reads the post's cover URL, owner nickname, description and praise and comment counts
 * into the holder's views. The holder's fields are filled by ButterKnife in its constructor, which
 * uses the generated binder for this holder type.
 */
package com.lannonex.activity.module.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseListAdapter;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.util.CommonUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.cyralin.imageloader.ImageLoader2;
import com.cyralin.uicore.widget.DfttOtherListView;

import java.util.ArrayList;

import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Adapter for a list view (DfttOtherListView) of Post items. Each item shows a cover image, the author
 * nickname, the post text, and the praise and comment counts.
 */
public class AcuiVideoDetailAdapter extends BaseListAdapter<Post, DfttOtherListView> {
    public AcuiVideoDetailAdapter(Context context, ArrayList<Post> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse: inflate a new one and keep its
        // holder in the tag. Otherwise the holder saved in the tag is reused, which avoids
        // repeated view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.acui_item_video_detail, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Post post = list.get(position);
        String csmRecommendCover = post.getVideo().getPicUrl();
        String attentionNum = post.getLikedNum();
        String commentNum = post.getCommentNum();
        // CollectionUtils.isEmpty is applied to the owner; the nickname is written only when it
        // reports non-empty, otherwise the view keeps whatever text it already holds.
        if (!CollectionUtils.isEmpty(post.getOwner())) {
            String nikeName = post.getOwner().getNickName();
            holder.tvNickname.setText(nikeName);
        }
        //设置背景图片
        ImageLoader2.getInstance().displayImage(StringUtils.startsWithAny(csmRecommendCover, new CharSequence[]{"http://", "https://"}) ? csmRecommendCover : ImageDownloader.Scheme.DRAWABLE.wrap(csmRecommendCover), holder.imgRecommend, defaultOptions);
        holder.tvContent.setText(post.getDesc());
        // NumberUtils.toInt returns 0 for a null or non-numeric string, so a missing count is
        // shown as the formatted value of 0.
        holder.tvAttentionNum.setText(CommonUtils.formatNumber(NumberUtils.toInt(attentionNum)));
        holder.tvCommentNum.setText(CommonUtils.formatNumber(NumberUtils.toInt(commentNum)));

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.img_bg_recommend)
        ImageView imgRecommend;
        @Bind(R.id.tv_video_nickname)
        TextView tvNickname;
        @Bind(R.id.tv_video_content)
        TextView tvContent;
        @Bind(R.id.tv_attention_num)
        TextView tvAttentionNum;
        @Bind(R.id.tv_comment_num)
        TextView tvCommentNum;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

    }
}
