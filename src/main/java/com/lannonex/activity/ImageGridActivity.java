/*
 * Shows the images of one folder as a selectable grid. The paths arrive as a serializable list
 * under IMAGE_LIST_KEY. The selected count comes from the static BitmapUtils.pathList, which is
 * shared across screens, and is shown on a custom toolbar button as "完成(n/9)". Selection changes
 * go to ImageGridSelectionListener and the button to ImageGridDoneListener. A result with request
 * code 918 redraws the grid and the count. initViews must run before bindConfirmButton, because it
 * creates confirmButton.
 */
package com.lannonex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonex.adapter.ImageGridAdapter;
import com.lannonex.image.BitmapUtils;
import com.lannonex.image.ImageManager;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

import java.util.List;

@SuppressLint("HandlerLeak")
public class ImageGridActivity extends BaseFragmentActivity {
    private ImageManager imageManager;
    private GridView gridView;
    private ImageGridAdapter gridAdapter;
    Button confirmButton;
    private List<String> imagePaths;
    boolean isTTPublish;

    final static public String IMAGE_LIST_KEY = "imagelist";

    private TextView titleText;
    private LinearLayout mainLayout;
    private boolean nightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        imageManager = ImageManager.getInstance();
        imageManager.init(getApplicationContext());
        isTTPublish = getIntent().getBooleanExtra("isTTPublish", false);
        // Unchecked cast: the extra must be a serializable List of path strings, which is handed
        // straight to the adapter.
        imagePaths = (List<String>) getIntent().getSerializableExtra(IMAGE_LIST_KEY);

        initViews();
        bindConfirmButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items appear; the toolbar's controls
        // come from the layout added in initViews instead.
        return true;
    }

    private void initViews() {
        nightMode = SettingsPrefs.isNightMode(this);
        mainLayout = (LinearLayout) findViewById(R.id.llayout_image_grid_main);
        mainLayout.setBackgroundColor(MopUtils.getColorByTheme(this,
                nightMode, R.color.bg_main_color_day,
                R.color.bg_main_color_night));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar, "选择图片",
                true);
        // Inflated with no parent, so the root's layout params are not applied; explicit
        // match-parent params are supplied when the view is added to the toolbar.
        View inflate = LayoutInflater.from(this).inflate(R.layout.btn_more, null);
        titleText = (TextView) inflate.findViewById(R.id.toolbar_mytitle);
        titleText.setText("选择图片");
        titleText.setTextColor(MopUtils.getColorByTheme(this,
                nightMode, R.color.color_six3,
                R.color.color_six9));
        confirmButton = (Button) inflate.findViewById(R.id.btn_ok);
        confirmButton.setText("确定");
        confirmButton.setTextColor(MopUtils.getColorByTheme(this,
                nightMode, R.color.white,
                R.color.green_btn_text_color_night));
        // The count is read from the shared static list. For example, three selected paths give
        // "完成(3/9)".
        confirmButton.setText("完成("+BitmapUtils.pathList.size()+"/9)");
        toolbar.addView(inflate,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        gridView = (GridView) findViewById(R.id.gridview);
        // A transparent selector removes the grid's default press and selection highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridAdapter = new ImageGridAdapter(this, imagePaths);
        gridView.setAdapter(gridAdapter);
        gridAdapter
                .setSelectionListener(new ImageGridSelectionListener(ImageGridActivity.this));
    }

    private void bindConfirmButton(){
        confirmButton.setOnClickListener(new ImageGridDoneListener(ImageGridActivity.this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 918 returning OK means the shared selection may have changed on another screen,
        // so the cells are redrawn and the count text is rebuilt from BitmapUtils.pathList.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 918:
                    gridAdapter.notifyDataSetChanged();
                    confirmButton.setText("完成("+BitmapUtils.pathList.size()+"/9)");
                    break;
                default:
                    break;
            }
        }
    }
}
