/*
 * Bottom-anchored input dialog for writing a comment on a post or a reply to a comment. The
 * constructor builds everything through initViews, so bindReplyData and clearComment can run
 * before show(). bindReplyData picks by type code which header to fill and whether to show it,
 * resizing the window to match. show() opens the soft keyboard after a delay. A valid submit hands
 * the trimmed text to the CommentListener, and dismiss hides the keyboard and notifies that
 * listener before closing.
 */
package com.lannonex.activity.module.dynamic.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.module.douyinvideo.manager.DouYinManager;
import com.lannonex.activity.module.douyinvideo.view.widget.EventPreImeRelativeLayout;
import com.lannonex.activity.utils.ToastUtils;

import net.gaoxin.easttv.framework.utils.DensityUtils;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

/**
 * 动态评论弹窗
 */

public class FeedCommentDialog extends Dialog implements View.OnClickListener {

  private TextView commitView;
  private TextView nickNameView;
  private EditText commentEdit;
  private TextView contentView;
  private RelativeLayout feedInfoLayout;
  private View lineView;
  /**
   * Null until setCommentListener is called; while null, commit does nothing and dismiss skips the
   * callback.
   */
  private CommentListener listener;
  private EventPreImeRelativeLayout rootLayout;
  private Context context;
  /**
   * Header height in dp, added to the 45 dp input row when the header is visible.
   */
  private int feedHeight = 69;
  // 键盘监听
  private EventPreImeRelativeLayout.KeyPreImeListener preImeListener = new EventPreImeRelativeLayout.KeyPreImeListener() {
    @Override
    public boolean onKeyPreIme(KeyEvent event) {
      // Each key event the root layout passes here closes the whole dialog through the overridden
      // dismiss, and returning true marks the event as consumed.
      FeedCommentDialog.this.dismiss();
      return true;
    }
  };
  boolean ready = true;

  /**
   * The theme goes straight to Dialog; views are inflated and the window sized before the
   * constructor returns.
   */
  public FeedCommentDialog(Context context, int theme) {
    super(context, theme);
    this.context = context;
    // 初始化界面
    initViews();
  }

  /**
   * 清除输入框内容
   */
  public void clearComment() {
    if (!CollectionUtils.isEmpty(commentEdit)) {
      commentEdit.setText("");
    }
  }

  /**
   * All closes come through here, including the pre-IME key path, so the keyboard is always hidden
   * and the listener told before the window goes.
   */
  @Override public void dismiss() {
    // 隐藏软键盘
    InputMethodManager imm = (InputMethodManager)
        context.getSystemService(Context.INPUT_METHOD_SERVICE);
    // The keyboard is hidden while the focused view still has a window token; after super.dismiss
    // the focus and token would be gone.
    if (imm != null && getCurrentFocus() != null) {
      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
          0);
    }
    // 通知上层控件关闭弹窗
    if (listener != null) {
      listener.onDismissed();
    }
    super.dismiss();
  }

  private void initViews() {
    // Inflated without a parent; the window width and height are set separately in
    // updateWindowSize.
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment_feed, null);
    setContentView(view);
    rootLayout = (EventPreImeRelativeLayout) view.findViewById(R.id.layout_root);
    rootLayout.setEventPreImeRelativeLayoutListener(preImeListener);
    feedInfoLayout = (RelativeLayout) findViewById(R.id.rl_feed_info);
    commentEdit = (EditText) findViewById(R.id.et_comment);
    commitView = (TextView) findViewById(R.id.tv_commit);
    lineView = findViewById(R.id.view_line);
    nickNameView = (TextView) findViewById(R.id.tv_nick_name);
    contentView = (TextView) findViewById(R.id.tv_feed_content);
    commitView.setOnClickListener(this);
    attachTextWatcher();
    // 设置布局大小
    updateWindowSize(true);
  }

  /**
   * 设置布局大小
   *
   * @param flag true为显示完整布局, false隐藏动态信息
   */
  private void updateWindowSize(boolean flag) {
    // With flag true the height is 69 + 45 = 114 dp, and with flag false it is 45 dp, the input
    // row alone; dp2px converts the result for the current screen density.
    Window window = this.getWindow();
    window.setGravity(Gravity.BOTTOM);
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    int feedH = flag ? feedHeight + 45 : 45;
    params.height = DensityUtils.dp2px(context, feedH);
    window.setAttributes(params);
  }

  /**
   * 添加输入框文字变化监听
   */
  private void attachTextWatcher() {
    commentEdit.addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimmed length is used, so text of only spaces still counts as empty and keeps the
        // commit button in the hint color.
        int number = commentEdit.getText().toString().trim().length();

        if (number > 0) {
          commitView.setTextColor(context.getResources().getColor(R.color.text_color_blue));
        } else {
          commitView.setTextColor(context.getResources().getColor(R.color.mop_text_hint));
        }
        // 输入框字数限制提醒
        if (number >= 400) {
          ToastUtils.show(context, R.string.commit_limit_hint);
        }
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
  }

  /**
   * 绑定评论相关数据
   *
   * @param type post/comment/reply
   */
  public void bindReplyData(int type, Post feed, Comment comment, Comment reply) {
    // Type 1001 binds a post, 1003 a comment, and 1004 a reply under a comment; any other value
    // leaves the views unchanged.
    switch (type) {
      case 1001:
        if (feed != null) {
          updateWindowSize(true);
          feedInfoLayout.setVisibility(View.VISIBLE);
          lineView.setVisibility(View.VISIBLE);
          User user = feed.getOwner();
          nickNameView.setText(user.getNickName());
          contentView.setText(feed.getHtmlContent());
          int commentNum =
              org.apache.commons.lang3.math.NumberUtils.toInt(feed.getCommentNum());
          String hint = commentNum > 0 ? "回复 " + user.getNickName() + ": " : "快来评论抢沙发吧!";
          commentEdit.setHint(hint);
        }
        break;
      case 1003:
        if (comment != null) {
          updateWindowSize(true);
          feedInfoLayout.setVisibility(View.VISIBLE);
          lineView.setVisibility(View.VISIBLE);
          User user = comment.getSender();
          nickNameView.setText(user.getNickName());
          contentView.setText(comment.getQuality());
          commentEdit.setHint("回复 " + user.getNickName() + ": ");
        }
        break;
      case 1004:
        // 回复其他人的信息
        if (comment != null) {
          User user = comment.getSender();
          nickNameView.setText(user.getNickName());
          contentView.setText(comment.getQuality());
        }

        // Only a non-null reply collapses the header to the 45 dp window; with a null reply the
        // header and size stay as the last bind left them.
        if (reply != null) {
          if (feedInfoLayout != null) {
            feedInfoLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            updateWindowSize(false);
          }

          User user = reply.getSender();
          if (user != null) {
            commentEdit.setHint("回复 " + user.getNickName() + ": ");
          }
        }
        break;
    }
  }

  public void setCommentListener(CommentListener listener) {
    this.listener = listener;
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_commit:
        // 校验通过且有输入内容时提交评论
        if (UserSession.checkLogin(context) && UserSession.checkMobileBound(context)
            && UserSession.check()
            && commentEdit.getText().toString().trim().length() > 0 && listener != null) {
          DouYinManager.getInstance().onCommentCommit();
          listener.onCommentSubmit(commentEdit.getText().toString().trim());
        }
        break;
    }
  }

  @Override public void show() {
    super.show();
    if (commentEdit != null) {
      // 延迟打开软键盘
      commentEdit.postDelayed(new Runnable() {
        @Override public void run() {
          showKeyboard(commentEdit);
        }
      }, 350);
    }
  }

  /**
   * 显示键盘
   *
   * @param editText 目标view
   */
  public static void showKeyboard(View editText) {
    InputMethodManager imm = (InputMethodManager)
        editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
  }

  /**
   * 评论弹窗回调
   */
  public interface CommentListener {
    /**
     * 弹窗关闭
     */
    void onDismissed();

    /**
     * 提交评论
     */
    void onCommentSubmit(String comment);
  }
}
