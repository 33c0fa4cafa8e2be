/*
 * Shows hot tags ten at a time as toggle buttons and sends the user's subscription choices.
 * loadHotTags() starts the request, and TagLoadHandler receives the response;
 * TagToggleClickListener flips a tag using the id and index stored on its button. Pressing send
 * requires a login: when the user is logged out, LoginActivity runs with code 916 and its result
 * calls submitTags(). submitTags() turns the tag lists into two comma-separated requests, one to
 * unsubscribe and one to subscribe.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.model.TagBean;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;
import com.lannonex.views.FlowLayout;
import com.lannonex.views.TagButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 有趣的事
 */
public class TagActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * One shared params object gives every tag button a 10-pixel left and top margin.
     */
    RelativeLayout.LayoutParams tagParams;
    FlowLayout tagContainer;
    /**
     * Start index in allTags of the next page that the next-page button will show.
     */
    int pageOffset;
    /**
     * Every hot tag, paged ten at a time; a subscription of 1 marks it as one to subscribe in
     * submitTags().
     */
    List<TagBean> allTags = new ArrayList<TagBean>();
    /**
     * In submitTags(), entries whose subscription is 0 are sent to the unsubscribe endpoint.
     */
    List<TagBean> otherTags = new ArrayList<TagBean>();
    Button nextPageButton;
    private Button sendButton;
    private LinearLayout mainLayout;
    private boolean nightMode;
    
    // 标签按钮的点击事件
    View.OnClickListener tagClickListener = new TagToggleClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interesting_thing);
        nightMode = SettingsPrefs.isNightMode(this);
        initToolbar();
        mainLayout = (LinearLayout) findViewById(R.id.llayout_tag_main);
        mainLayout.setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.bg_main_color_day, R.color.bg_main_color_night));
        tagParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagParams.leftMargin = 10;
        tagParams.topMargin = 10;
        tagContainer = (FlowLayout) findViewById(R.id.layout_tag_container);
        nextPageButton = (Button) findViewById(R.id.btn_next_page);
        nextPageButton.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.white, R.color.green_btn_text_color_night));
        nextPageButton.setOnClickListener(this);
        loadHotTags();
    }

    // 初始化标题栏
    private void initToolbar() {
        View view = LayoutInflater.from(this).inflate(R.layout.btn_send, null);
        sendButton = (Button) view.findViewById(R.id.btn_ok);
        sendButton.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.white, R.color.green_btn_text_color_night));
        sendButton.setOnClickListener(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar, "有趣的事", true);
        toolbar.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // 加载热门标签
    private void loadHotTags() {
        MopAsyncHttpClient client = new MopAsyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(this));
        client.get(this, "http://rest.3g.forum.example/getHotTag.json", new TagLoadHandler(this));
    }

    // 登录成功后，提交订阅的标签
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 916:
                    submitTags();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_page:
                tagContainer.removeAllViews();
                // The page ends at ten past the offset, capped at the list size. Example with 23
                // tags and an offset of 20: tags 20 to 22 are shown, the offset becomes 30, which
                // is past 23, so it wraps to 0.
                int until = pageOffset + 10;
                until = allTags.size() < until ? allTags.size() : until;
                for (int i=pageOffset;i<until;i++) {
                    TagButton tagButton = new TagButton(this);
                    // A button is drawn selected for any nonzero subscription value.
                    tagButton.setSelected(allTags.get(i).getSubscription() != 0);
                    tagButton.setLabel(allTags.get(i).getTitle());
                    // The tag string joins the tag id and its index in allTags with a semicolon.
                    tagButton.setTag(allTags.get(i).getId() + ";" + i);
                    tagButton.setOnClickListener(tagClickListener);
                    tagContainer.addView(tagButton, tagParams);
                }
                pageOffset += 10;
                if (allTags.size() < pageOffset) {
                    pageOffset = 0;
                }
                break;
            case R.id.btn_ok:
                // When the user is logged out, submitting waits for the 916 login result.
                if(!SettingsPrefs.isLoggedIn(this)){
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivityForResult(intent, 916);
                }
                else
                    submitTags();
                break;
        }
    }

    /*
     * 用于提交标签订阅信息
     */
    private void submitTags() {
        // Titles are joined with a comma after each one, and the trailing comma is then cut before
        // sending.
        StringBuffer otherBuffer = new StringBuffer();
        for (int i=0;i<otherTags.size();i++) {
            if (otherTags.get(i).getSubscription() == 0) {
                otherBuffer.append(otherTags.get(i).getTitle());
                otherBuffer.append(",");
            }
        }
        if (otherBuffer.length() > 2) {
            otherBuffer.delete(otherBuffer.length() - 1, otherBuffer.length());
        }
        if (!StringUtils.isEmpty(otherBuffer.toString())) {
            // Passing true selects the unsubscribe endpoint in updateSubscription().
            updateSubscription(otherBuffer.toString(), true);
        }
        StringBuffer notOtherBuffer = new StringBuffer();
        // Example: allTags A(1), B(0), C(1) gives "A,C", which is sent with false to the subscribe
        // endpoint.
        for (int i=0;i<allTags.size();i++) {
            if (allTags.get(i).getSubscription() == 1) {
                notOtherBuffer.append(allTags.get(i).getTitle());
                notOtherBuffer.append(",");
            }
        }
        if (notOtherBuffer.length() > 2) {
            notOtherBuffer.delete(notOtherBuffer.length() - 1, notOtherBuffer.length());
        }
        // The request is skipped when no title was collected, so no empty tag list is sent.
        if (!StringUtils.isEmpty(notOtherBuffer.toString())) {
            updateSubscription(notOtherBuffer.toString(), false);
        }
    }

    /*
     * 更新订阅
     * @param tagNames 要更新订阅的标签名称，用逗号分隔
     * @param subscribe 定义更新类型，true：取消订阅 false：恢复订阅
     */
    private void updateSubscription(String tagNames, boolean subscribe) {
        MopAsyncHttpClient client = new MopAsyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(this));
        RequestParams params = new RequestParams();
        params.put("tagNames", tagNames);
        String apiUrl = "http://rest.3g.forum.example/";
        apiUrl += subscribe ? "unsubscribeTag.json" : "subscribeTag.json";
        // Both requests share CommonResultHandler.
        client.get(this, apiUrl, params, new CommonResultHandler(this));
    }
}
