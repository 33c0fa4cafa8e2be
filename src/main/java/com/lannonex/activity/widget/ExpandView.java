/*
 * Displays one comment as a sender-name prefix plus body in a text view, with a toggle that
 * collapses long text and shows an image list only when expanded. bindComment stores the post,
 * image type, size and anonymous flag, then setTextComment builds the full text, installs the
 * image adapter and posts a runnable that reads the laid-out line count, splits the text into
 * lines and applies the collapsed state. Collapsing and the image tag both cut text using those
 * measured lines, so they give the intended result only after that runnable has run. The expanded
 * flag lives on the Comment, and taps on the name prefix reach onClick through the Clickable span.
 */
package com.lannonex.activity.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.module.home.adapter.ReplyImgAdapter;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.ThemeUtils;
import com.lannonex.activity.utils.ToastUtils;

import java.util.ArrayList;

import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class ExpandView extends FrameLayout implements View.OnClickListener {
    private final Context context;
    private TextView citeText, expandText;
    private RecyclerView imageList;
    /**
     * Shared by every instance since it is static; text with more laid-out lines than this is cut
     * when collapsed.
     */
    private static int collapseLineLimit = 11;
    private Comment comment;
    private boolean hasImages;
    /**
     * Set from citeText's line count inside a posted runnable, so it stays 0, or keeps the
     * previously bound comment's value, until that runnable runs.
     */
    private int lineCount;
    SpannableStringBuilder contentSpannable;
    /**
     * Prefixed, escaped comment text; every truncated version shown is cut from this string.
     */
    private String fullText;
    private Post post;
    private int imageType;
    private int textSize;
    /**
     * Text of each laid-out line of citeText, index 0 being the first line, filled by splitLines.
     */
    private String[] lineTexts;

    private boolean anonymous = false;//标识是否是匿名用户

    public ExpandView(Context context) {
        this(context, null);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.item_reply_view, this, true);
        citeText = findViewById(R.id.tv_cite);
        expandText = findViewById(R.id.expand_tv);
        imageList = findViewById(R.id.rlv_reply_img);
        // Toggles the expanded flag stored on the comment, so the state travels with the data
        // object when the view is bound again.
        expandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CollectionUtils.isEmpty(comment)) {
                    if (comment.isExpand()) {//展开状态--收起
                        expandText.setVisibility(VISIBLE);
                        comment.setExpand(false);
                        expandText.setText("展开");
                        // Collapsing cuts the text only when the last measurement reached the
                        // limit; shorter text just gets the image tag.
                        if (lineCount >= collapseLineLimit) {//超过最大行数
                            collapseContent();
                        } else {
                            appendImageTag();
                        }
                        imageList.setVisibility(GONE);
                    } else {//收起状态--展开
                        expandText.setVisibility(VISIBLE);
                        comment.setExpand(true);
                        expandText.setText("收起");
                        // Expanding always restores the untruncated fullText and shows images only
                        // when the comment has some.
                        setContentText(fullText, false);
                        imageList.setVisibility(hasImages ? VISIBLE : GONE);
                    }
                }
            }
        });
    }

    /**
     * 折叠文字
     */
    private void collapseContent() {
        expandText.setVisibility(VISIBLE);
        expandText.setText("展开");
        if (hasImages) {
            // Keeps the length of the first collapseLineLimit lines: six characters are dropped
            // and the six-character tag plus dots is added, e.g. 11 lines of 20 characters give
            // 214 kept characters plus the tag, 220 in total.
            String text = fullText.substring(0, sumLineLengths(collapseLineLimit) - 6) + "[图片]" + "..";
            contentSpannable = new SpannableStringBuilder(text);
            setContentText(text, true);
        } else {
            // Without images the last two characters make room for the two dots, again keeping the
            // measured length.
            setContentText(fullText.substring(0, sumLineLengths(collapseLineLimit) - 2) + "..", false);
        }
    }

    /**
     * 设置文字内容和展示图片列表
     */
    private void setTextComment(Comment comment) {
        this.comment = comment;
        String content = this.comment.getContent();//评论内容
        // prefixLength marks how many leading characters become the clickable name span; it is
        // reset so a comment without a sender gets no span.
        prefixLength = 0;
        if (!CollectionUtils.isEmpty(this.comment.getSender())) {//显示发送者的名称
            if (!CollectionUtils.isEmpty(post) && !CollectionUtils.isEmpty(post.getOwner()) && StringUtils.equals(this.comment.getSender().getUserId(), post.getOwner().getUserId())) {//判断是楼主
                if (anonymous) {//匿名用户显示匿名用户
                    content = "匿名用户" + " : " + content;
                    // Covers only the four-character anonymous label, not the separator.
                    prefixLength = 4;
                } else {//显示真实用户
                    content = this.comment.getSender().getNickName() + "（楼主）" + " : " + content;
                    // Covers the nickname and the four-character owner label, e.g. a three-letter
                    // nickname gives 7.
                    prefixLength = this.comment.getSender().getNickName().length() + 4;
                }
            } else {
                content = this.comment.getSender().getNickName() + ": " + content;
                // Only the nickname is clickable here; the colon and space fall outside the span.
                prefixLength = this.comment.getSender().getNickName().length();
            }
        }
        fullText = escapeHtml(content);
        setContentText(fullText, false);
        ArrayList<Type> imgs = CollectionUtils.isEmpty(this.comment) ? new ArrayList<Type>() : this.comment.getImageList();
        hasImages = !CollectionUtils.isEmpty(imgs);
        if (hasImages) {//图文混排
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            imageList.setLayoutManager(layoutManager);
            // A new adapter is built on every bind with the comment's image list and the image
            // type passed to bindComment.
            ReplyImgAdapter replyImgAdapter = new ReplyImgAdapter(context, imgs, imageType);
            imageList.setAdapter(replyImgAdapter);
        }

        if (this.comment.isExpand()) {//处于展开状态
            imageList.setVisibility(hasImages ? VISIBLE : GONE);
            expandText.setVisibility(VISIBLE);
            expandText.setText("收起");
            // The line count is read after layout here too, but the text stays full and
            // comment.setLines is not updated.
            post(new Runnable() {
                @Override
                public void run() {
                    lineCount = citeText.getLineCount();
                    splitLines();
                }
            });
        } else {//收起状态
            // The line count is only known after layout, so measuring is posted to the view's
            // queue.
            post(new Runnable() {
                @Override
                public void run() {
                    lineCount = citeText.getLineCount();
                    splitLines();
                    // Stores the measured line count on the comment before deciding whether to
                    // collapse.
                    ExpandView.this.comment.setLines(lineCount);
                    updateCollapseState();
                }
            });
        }
    }

    /**
     * 更新折叠状态
     */
    private void updateCollapseState() {
        // Images are hidden in the collapsed state whether or not the text is cut.
        imageList.setVisibility(GONE);
        if (lineCount > collapseLineLimit) {//超过最大行数,折叠状态图片不显示
            collapseContent();
        } else {//处于收起状态,要全部显示
            // With images the toggle stays visible even for short text so the images can be
            // opened; without images there is nothing to expand.
            expandText.setVisibility(hasImages ? VISIBLE : GONE);
            appendImageTag();
        }
    }

    /**
     * 拼接图片标识或者显示文字
     */
    private void appendImageTag() {
        if (hasImages) {
            if (lineCount > 0) {
                // Compares the last measured line, less the prefix length, with the six-character
                // tag: if it fits the tag is appended, otherwise the last six characters are
                // replaced, e.g. a 10-character last line with no prefix loses 6 characters.
                if (getLineText(lineCount).length() - prefixLength <= 6) {//最后一行较短,直接拼接
                    setContentText(fullText + "[图片]" + "..", true);
                } else {
                    setContentText(fullText.substring(0, fullText.length() - 6) + "[图片]" + "..", true);
                }
            } else {
                // Before any measurement lineCount is 0, so the tag is simply appended.
                setContentText(fullText + "[图片]" + "..", false);
            }
        }
    }

    private int prefixLength = 0;

    private void setContentText(String content, boolean isCollapse) {
        contentSpannable = new SpannableStringBuilder(content);
        // The span covers the first prefixLength characters, so with 0 it covers nothing; its
        // clicks go to this view's onClick.
        contentSpannable.setSpan(new Clickable(ExpandView.this), 0, prefixLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        citeText.setText(contentSpannable);
        // LinkMovementMethod is what delivers taps to the ClickableSpan.
        citeText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 分割每一行内容
     */
    private void splitLines() {
        lineTexts = new String[lineCount];
        for (int i = 0; i < lineCount; i++) {
            // Lines are cut from the layout's current text, which is fullText when called from the
            // posted runnables; getLineEnd includes a trailing line break when the line has one.
            Layout layout = citeText.getLayout();
            String text = layout.getText().toString();
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.substring(start, end);
            lineTexts[i] = line;
        }
    }

    /**
     * Takes a 1-based line number; an index outside lineTexts, or a call before splitLines, is
     * caught and yields an empty string.
     */
    private String getLineText(int line) {
        String lineText = "";
        try {
            lineText = lineTexts[line - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lineText;
    }

    /**
     * @param lineCount 行数
     */
    private int sumLineLengths(int lineCount) {
        int sum = 0;
        for (int i = 0; i < lineCount; i++) {
            sum += getLineText(i + 1).length();
        }
        return sum;
    }

    /**
     * Returns an empty string for null or empty input.
     */
    private String escapeHtml(String str) {
        // replace takes literal text, so "&$" and "$&" are removed as written.
        return StringUtils.isEmpty(str) ? "" : str.replace("&$", "")
                .replace("$&", "");
    }

    /**
     * unit is a TypedValue unit applied to both text views; post and anonymous are set first
     * because setTextComment reads them to build the prefix.
     */
    public void bindComment(int unit, int size, Comment comment, Post post, int imageType, boolean anonymous) {
        this.post = post;
        this.imageType = imageType;
        this.textSize = size;
        this.anonymous = anonymous;
        citeText.setTextSize(unit, size);
        expandText.setTextSize(unit, size);
        setTextComment(comment);
    }

    /**
     * updateDrawState does not call super, so the span takes the theme color without the default
     * link underline.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ThemeUtils.getThemeColor(context, R.attr.mop_user_tag_text_color));
        }
    }

    @Override
    public void onClick(View v) {
        // Repeats the owner test from setTextComment: an anonymous owner gets a toast instead of a
        // profile, and any other sender opens the profile with the user id parsed as a long,
        // falling back to 0 when it is not a number.
        if (!CollectionUtils.isEmpty(comment.getSender())) {
            if (!CollectionUtils.isEmpty(post) && !CollectionUtils.isEmpty(post.getOwner()) && StringUtils.equals(comment.getSender().getUserId(), post.getOwner().getUserId())) {//是楼主
                if (anonymous) {//是匿名用户
                    ToastUtils.showToast("匿名用户无法查看");
                } else {
                    UserProfileNavigator.openUserProfile(context, Long.valueOf(NumberUtils.toLong(comment.getSender().getUserId(), 0L)), comment.getSender().getNickName());
                }
            } else {
                UserProfileNavigator.openUserProfile(context, Long.valueOf(NumberUtils.toLong(comment.getSender().getUserId(), 0L)), comment.getSender().getNickName());
            }
        }
    }
}
