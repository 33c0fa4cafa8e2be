/*
 * Binds post summaries (Hotchppotch1Bean) into item_mixture rows of a RecyclerView through
 * BaseQuickAdapter, which calls convert for each row and hands it to bindMixtureItem. The
 * constructor chosen fixes the display mode, a default author profile used when a bean lacks its
 * own fields, or the plate context and whether post times show. Binding fills author, title,
 * summary, tag, level, sex icon and counts, then builds a nested image grid whose source depends
 * on displayMode, and wires taps on the avatar, the tag and the grid. An optional header view is
 * spliced into the first row, and setHeaderText keeps its label across rebinding.
 */
package com.lannonex.activity.module.mixture.adapter;

import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lannonex.activity.R;
import com.lannonex.activity.bean.ImageBean;
import com.lannonex.activity.bean.mixture.Hotchppotch1Bean;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.module.video.adapter.ImageAdapter;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.NumberFormatUtils;
import com.lannonex.activity.utils.ThemeUtils;
import com.lannonex.activity.utils.TimeFormatter;
import com.lannonex.activity.utils.UserProfileNavigator;

import java.util.ArrayList;
import java.util.List;

public class MixtureListAdapter extends BaseQuickAdapter<Hotchppotch1Bean, BaseViewHolder> {
    /**
     * Fallback author id for the avatar when a bean's uid is null.
     */
    long userId = 0;
    String defaultUserName = "";
    /**
     * Chooses the image source and which row parts show: 1 uses the bean's URL list, 2 hides the
     * tag and shows the divider, 3 hides the counts, and any other value uses the bean's image
     * list.
     */
    int displayMode = 0;
    String defaultLevelText = "";
    /**
     * Sex code for the icon: 0 shows female, 1 shows male, any other value hides it. Each non-null
     * bean sex overwrites this field, so a later bean without one shows the last stored value.
     */
    int sex = 2;
    boolean showHeader = false;
    boolean showPostTime = true;
    /**
     * Set once the header is inflated; until then setHeaderText does nothing.
     */
    TextView headerTextView = null;
    /**
     * Last header label, reapplied whenever row 0 is rebound.
     */
    String headerText;
    View headerView;
    Plate plate;
    @Override
    protected void convert(BaseViewHolder helper, Hotchppotch1Bean item) {
        bindMixtureItem(helper, item);
    }

    public MixtureListAdapter(List<Hotchppotch1Bean> data, int displayMode) {
        super(R.layout.item_mixture, data);
        this.displayMode = displayMode;
    }

    public MixtureListAdapter(@Nullable List<Hotchppotch1Bean> data, Plate plate) {
        super(R.layout.item_mixture, data);
        this.plate = plate;
    }

    /**
     * Profile-list constructor: fixes mode 1 and supplies default name, avatar id, level and sex.
     * userId must be non-null because it is unboxed into a long field.
     */
    public MixtureListAdapter(@Nullable List<Hotchppotch1Bean> data, String userName, Long userId, String levelText, int sex) {
        super(R.layout.item_mixture, data);
        this.userId = userId;
        this.defaultUserName = userName;
        this.defaultLevelText = levelText;
        this.displayMode = 1;
        this.sex = sex;
    }

    /**
     * Delegates to the plate constructor, so displayMode stays 0 and the bean's image list is
     * used.
     */
    public MixtureListAdapter(@Nullable List<Hotchppotch1Bean> data, Plate plate, boolean showPostTime) {
        this(data,plate);
        this.showPostTime = showPostTime;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    protected void bindMixtureItem(final BaseViewHolder helper, final Hotchppotch1Bean bean) {
        RecyclerView picRv = helper.getView(R.id.rv_img);
        LinearLayout llAll = helper.getView(R.id.ll_all);
        TextView tvUserName = helper.getView(R.id.tv_user_name);
        tvUserName.setText(TextUtils.isEmpty(bean.getUserName()) ? defaultUserName : bean.getUserName());
        TextView tvTitle = helper.getView(R.id.tv_mixture_title);
        TextView tv_lv = helper.getView(R.id.tv_lv);
        TextView tvCont = helper.getView(R.id.tv_mixture_content);
        TextView tvCommentNum = helper.getView(R.id.tv_comment_num);
        TextView tvWatchNum = helper.getView(R.id.tv_watch_num);
        TextView tvPostTime = helper.getView(R.id.tv_post_time);
        RoundedImageView ivAvatar = helper.getView(R.id.iv_user_avatar);
        ImageView ivSex = helper.getView(R.id.iv_sex);
        FrameLayout flBottomMixture = helper.getView(R.id.fl_bottom_mixture);
        View vLine = helper.getView(R.id.v_line);
        LinearLayout allNum = helper.getView(R.id.ll_all_num);
        //加载用户头像
        ImageLoader2.loadAvatar(mContext,bean.getUid()==null?userId:bean.getUid(),ivAvatar);
        // Rows are recycled, so the header must be added or removed on every bind. A
        // RelativeLayout first child means the header is absent, and it is inserted at index 0. In
        // any other row a LinearLayout first child is taken as a leftover header and removed.
        if(helper.getLayoutPosition()==0&&showHeader){
            if (llAll.getChildAt(0) instanceof RelativeLayout) {
                headerView = View.inflate(mContext, R.layout.header_subjects, null);
                headerTextView = (TextView) headerView.findViewById(R.id.tv_type);
                llAll.addView(headerView, 0);
            }
            if(!TextUtils.isEmpty(headerText)){
                headerTextView.setText(headerText);
            }
            // Clicks on the header label and the switch area reach the adapter's child-click
            // listener.
            helper.addOnClickListener(R.id.tv_type).addOnClickListener(R.id.ll_switch);
        } else if(llAll.getChildAt(0) instanceof LinearLayout){
            llAll.removeViewAt(0);
        }
        if(showPostTime) {
            tvPostTime.setText(TimeFormatter.formatTime(bean.getPostTime()));
        }else{
            tvPostTime.setVisibility(View.GONE);
        }
        tvCommentNum.setText( "" + NumberFormatUtils.formatCount(bean.getReplyNum()) );
        // Read and unread colours are applied only inside this branch, so a row without a title
        // leaves both text colours as they were.
        if (TextUtils.isEmpty(bean.getTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            // FROM_HTML_MODE_COMPACT needs API 24; older devices use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvTitle.setText(Html.fromHtml(bean.getTitle(),Html.FROM_HTML_MODE_COMPACT));
            } else {
                tvTitle.setText(Html.fromHtml(bean.getTitle()));
            }

            if (bean.isRead()) {
                tvCont.setTextColor(ThemeUtils.getAttrColor(this.mContext, R.attr.text_hint));
                tvTitle.setTextColor(ThemeUtils.getAttrColor(this.mContext, R.attr.text_hint));
            } else {
                tvCont.setTextColor(ThemeUtils.getAttrColor(this.mContext, R.attr.text_content));
                tvTitle.setTextColor(ThemeUtils.getAttrColor(this.mContext, R.attr.text_title));
            }

        }
        if (TextUtils.isEmpty(bean.getSummary())) {
            tvCont.setVisibility(View.GONE);
        } else {
            tvCont.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvCont.setText(Html.fromHtml(bean.getSummary(),Html.FROM_HTML_MODE_COMPACT));
            } else {
                tvCont.setText(Html.fromHtml(bean.getSummary()));
            }
        }


        final TextView tvTag = helper.getView(R.id.tv_tag);

        // With a sub-plate name the tag opens that sub-plate. Otherwise it shows the main plate
        // name, and any listener left from a recycled row is cleared.
        if (!TextUtils.isEmpty(bean.getSubPlateName())) {
            tvTag.setText(bean.getSubPlateName());
            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    com.lannonex.activity.bean.plate.Plate plate = new com.lannonex.activity.bean.plate.Plate();
                    plate.setPlateSource(bean.getProductSource());
                    plate.setMainPlateId(bean.getMainPlate());
                    // subPlate is preferred; zero counts as unset, so subPlateId is used instead.
                    plate.setPlateId(bean.getSubPlate() != 0 ? bean.getSubPlate() : bean.getSubPlateId());
                    UserProfileNavigator.openPlate(mContext, plate);
                }
            });
        } else {
            tvTag.setText(bean.getMainPlateName());
            tvTag.setOnClickListener(null);
            tvTag.setClickable(false);
        }

        tv_lv.setVisibility(View.VISIBLE);
        // The level falls back from the bean's own description to the adapter default, and is
        // hidden when both are empty.
        if (!TextUtils.isEmpty(bean.getLevelDesc())) {
            tv_lv.setText(bean.getLevelDesc());
        } else if (!TextUtils.isEmpty(defaultLevelText)) {
            tv_lv.setText(defaultLevelText);
        } else {
            tv_lv.setVisibility(View.GONE);
        }

        if (picRv.getTag() == null) {
            picRv.setTag(1);


        }
        if (bean.getSex() != null) {
            sex = bean.getSex();
        }
        ivSex.setVisibility(View.VISIBLE);
        if (sex == 0) {
            ivSex.setImageResource(R.drawable.female);
        } else if (sex == 1) {
            ivSex.setImageResource(R.drawable.male);
        } else {
            ivSex.setVisibility(View.GONE);
        }
        // Reset on each bind because a recycled row may have hidden the grid further down.
        picRv.setVisibility(View.VISIBLE);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setMaxLines(2);
        tvCont.setEllipsize(TextUtils.TruncateAt.END);
        tvCont.setMaxLines(2);
        List<ImageBean> list = new ArrayList<>();
        tvWatchNum.setText(NumberFormatUtils.formatCount(bean.getReadNum()));

        switch (displayMode) {
            case 1:
                if (bean.getPicUrlList() != null && bean.getPicUrlList().size() > 0) {
                    list.addAll(NumberFormatUtils.toImageBeans(bean.getPicUrlList()));
                }
                break;
            case 2:
                vLine.setVisibility(View.VISIBLE);
                tvTag.setVisibility(View.GONE);
                if (bean.getImageBeanList() != null && bean.getImageBeanList().size() > 0) {
                    list.addAll(bean.getImageBeanList());
                }
                break;
            case 3:
                allNum.setVisibility(View.GONE);
                if (bean.getImageBeanList() != null && bean.getImageBeanList().size() > 0) {
                    list.addAll(bean.getImageBeanList());
                }
                break;
            default:
                if (bean.getImageBeanList() != null && bean.getImageBeanList().size() > 0) {
                    list.addAll(bean.getImageBeanList());
                }
                break;
        }

        // Column count follows the image count: 1 image gives 1 column, 2 give 2, and 3 or more
        // give 3, so 5 images lay out as a row of three and a row of two.
        if (list != null && list.size() > 0) {
            if (list.size() == 1) {
                picRv.setLayoutManager(new GridLayoutManager(mContext, 1));
            } else if (list.size() == 2) {
                picRv.setLayoutManager(new GridLayoutManager(mContext, 2));
            } else if (list.size() > 2) {
                picRv.setLayoutManager(new GridLayoutManager(mContext, 3));
            }
            // A new ImageAdapter is created on each bind and replaces whatever the recycled row
            // held.
            ImageAdapter adapter = new ImageAdapter(list, "MIXTURE");
            picRv.setAdapter(adapter);
        } else {
            picRv.setVisibility(View.GONE);
        }
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar taps do nothing when the bean has no uid, even though a fallback avatar
                // is shown.
                if(bean.getUid()!=null){
                    UserProfileNavigator.openUserProfile(mContext,bean.getUid(),bean.getUserName());
                }
            }
        });
        // Returning true consumes every touch on the grid, so the nested images never get their
        // own clicks; lifting the finger anywhere on it opens the post.
        picRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        UserProfileNavigator.openPost(mContext, bean.getSubId(), bean.getProductSource());
                        Log.d("helperPostion", "" + helper.getAdapterPosition());
                        // Rebinds this row after the post is opened.
                        MixtureListAdapter.this.notifyItemChanged(helper.getAdapterPosition());
                        float p = (helper.getAdapterPosition() + 1) / 20f;
                        int per = ((int) ((p - (long) p) * 20f));
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Text given before the header exists is discarded, because it is stored only when
     * headerTextView is set.
     */
    public void setHeaderText(String text){
        if(headerTextView!=null){
            this.headerText = text;
            headerTextView.setText(text);
        }
    }
}
