/*
 * Shows a post's long picture either in a SubsamplingScaleImageView with panning and zooming
 * turned off, or as a thumbnail in a plain ImageView. A text label flips between the two modes.
 * setLongImageMode swaps which view is visible, records the mode in isLongImageMode and updates
 * the label. Switching to thumbnail mode also calls bindLongImage, which for a long-image post
 * sets the tag, shows the label, loads the post's picture URL into the thumbnail and sizes it with
 * resizeThumb.
 */
package com.lannonex.activity.module.dynamic.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lannonex.activity.R;
import com.lannonex.activity.common.bean.Pic;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.AppContext;
import com.cyralin.imageloader.ImageLoader2;
import com.cyralin.imageloader.config.DisplayOptions;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.gaoxin.easttv.framework.utils.DensityUtils;

/**
 * Long image viewer that can switch to a thumbnail.
 */
public class SuperImgView extends FrameLayout {
    private static final String TAG = SuperImgView.class.getSimpleName();
    protected DisplayOptions displayOptions;
    private Context context;
    private SubsamplingScaleImageView longImageView;
    private ImageView thumbView;
    private TextView modeView;
    private TextView tagView;
    private Post post;

    BigDecimal defaultRatio = new BigDecimal(-1.0);
    /**
     * Package-private so ModeSwitchClickListener can read it and toggle. Until setLongImageMode is
     * called, visibility comes from the layout alone.
     */
    boolean isLongImageMode = true;

    private Pic thumbPic;
    private Pic pic;


    public SuperImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SuperImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.mop_view_super_img, this);
        longImageView = (SubsamplingScaleImageView) findViewById(R.id.ssiv);
        thumbView = (ImageView) findViewById(R.id.iv_thumb);
        modeView = (TextView) findViewById(R.id.tv_pic_mode);
        tagView = (TextView) findViewById(R.id.tv_tag);
        //init long image
        longImageView.setPanEnabled(false);
        longImageView.setZoomEnabled(false);
        setImageClickListener();
    }

    /**
     * Does nothing for posts that are not long images. The URL comes from the post, while the size
     * comes from thumbPic.
     */
    private void bindLongImage() {
        if (post.isLargeImg()) {
            tagView.setText(R.string.long_image);
            modeView.setVisibility(VISIBLE);
            ImageLoader2.getInstance().display(post.getPicUrl(), thumbView, displayOptions);
            resizeThumb(thumbPic);
        }
    }

    /**
     * The field is updated after the views are swapped. The label names the string for the
     * opposite mode, which a tap switches to.
     */
    void setLongImageMode(boolean isLongImageMode) {
        if (isLongImageMode) {
            longImageView.setVisibility(VISIBLE);
            thumbView.setVisibility(GONE);
        } else {
            longImageView.setVisibility(GONE);
            thumbView.setVisibility(VISIBLE);
            // The thumbnail is reloaded and resized on every switch into thumbnail mode, not only
            // the first.
            bindLongImage();
        }
        this.isLongImageMode = isLongImageMode;
        modeView.setText(isLongImageMode ? getContext().getString(R.string.show_thumb_image) : getContext().getString(R.string.show_long_image));
    }

    /**
     * Only the long-image view gets a click handler, so tapping the thumbnail does not open the
     * browser from here.
     */
    private void setImageClickListener() {
        longImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pic != null) {
                    ArrayList<Pic> pics = new ArrayList<Pic>();
                    pics.add(pic);
                    UserProfileNavigator.startPhotoBrowser(context, pics, 0);
                }
            }
        });
    }

    /**
     * Height defaults to 200 dp and width to the screen width less 24 dp. A picture narrower than
     * 200 uses its width as dp instead: at density 3, width 150 becomes 450 px. A 150x600 picture
     * then gets height 450/0.25 = 1800, with no cap. A zero width or height keeps the defaults.
     */
    private void resizeThumb(Pic pic) {
        if (pic != null) {
            int imageWidth = pic.getWidth();
            int imageHeight = pic.getHeight();
            int screenWidth = DensityUtils.getScreenWidth(AppContext.getContext()) - DensityUtils.dp2px(AppContext.getContext(), 24);
            int screenHeight = DensityUtils.getScreenHeight(AppContext.getContext());
            int newHeight = DensityUtils.dp2px(AppContext.getContext(), 200);
            // narrow images keep their own width, taken as dp
            if (imageWidth > 0 && imageWidth < 200) {
                screenWidth = DensityUtils.dp2px(AppContext.getContext(), imageWidth);
            }
            if (imageWidth != 0 && imageHeight != 0) {
                newHeight = (int) (screenWidth / ((float) imageWidth / imageHeight));
            }
            // FIT_CENTER shows the whole picture inside the box, so nothing is cropped.
            thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Edits the existing params in place, so margins and gravity from the layout are kept;
            // setLayoutParams then requests a new layout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) thumbView.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = newHeight;
            thumbView.setLayoutParams(layoutParams);
        }
    }
}
