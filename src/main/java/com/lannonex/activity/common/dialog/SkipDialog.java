/*
 * A bottom dialog lets the user jump to a page in four ways: tap the first-page button, tap the
 * last-page button, type a page and press Enter, or slide the seek bar. bindView reads currentPage
 * and totalPages once, through updateViews, to fill the hint, the selected states and the seek bar
 * range, so pages set after binding don't reach the views. Each accepted choice gives the chosen
 * page in all three arguments to pageListener, if one is set, and then dismisses the dialog.
 * Rejected typed input only shows a toast and leaves the dialog open.
 */
package com.lannonex.activity.common.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.lannonex.activity.utils.ToastUtils;
import com.cyralin.uicore.widget.TextThumbSeekBar;

import me.shaohui.bottomdialog.BaseBottomDialog;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 跳转页码对话框
 */

public class SkipDialog extends BaseBottomDialog {

    @Override
    public int getLayoutRes() {
        return R.layout.mop_layout_dialog_skip;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    /**
     * These views are found in bindView and stay null until then, so updateViews and every
     * listener depend on bindView having run.
     */
    TextView topTextView;
    EditText pageInput;
    TextView lastTextView;
    TextThumbSeekBar seekBar;

    /**
     * Pages count from minPage, which is 1 and never changed here. The defaults of 1 give a dialog
     * shown without setPages a one-page range.
     */
    private int currentPage = 1;
    private int totalPages = 1;
    private int minPage = 1;

    @Override
    public void bindView(View view) {
        topTextView = (TextView) view.findViewById(R.id.tv_skip_top);
        pageInput = (EditText) view.findViewById(R.id.et_skip);
        lastTextView = (TextView) view.findViewById(R.id.tv_skip_last);
        seekBar = (TextThumbSeekBar) view.findViewById(R.id.ttsb_skip);
        // updateViews runs before bindListeners, so the initial setProgress call can't reach
        // onProgressChanged, which would otherwise overwrite the input text and currentPage.
        updateViews();
        bindListeners();
    }

    private void updateViews() {
        // The hint shows the current page over the total, for example 3/10页 on page 3 of 10.
        pageInput.setHint(CommonUtils.formatNumber(currentPage) + "/" + CommonUtils.formatNumber(totalPages) + "页");
        topTextView.setSelected(currentPage == 1);
        lastTextView.setSelected(currentPage == totalPages);
        // The bar runs from 0 to totalPages - minPage and holds pages offset by minPage. With 10
        // pages the max is 9, and page 3 sits at progress 2.
        seekBar.setMax(totalPages - minPage);
        seekBar.setMix(minPage);
        seekBar.setProgress(currentPage - minPage);
    }

    private void bindListeners() {
        topTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // When currentPage is 1 the first-page button is already selected, so a tap does
                // nothing and the dialog stays open. The exit call is still made before returning,
                // so each enter call has a matching exit.
                if (topTextView.isSelected()) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                topTextView.setSelected(true);
                // The listener gets page 1 for all three arguments.
                if (pageListener != null) pageListener.onAction(1, 1, 1);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        lastTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // As with the first-page button, a tap does nothing when currentPage already
                // equals totalPages.
                if (lastTextView.isSelected()) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                lastTextView.setSelected(true);
                if (pageListener != null)
                    pageListener.onAction(totalPages, totalPages, totalPages);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        pageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pageStr = s.toString();
                // Clearing the field restores the hint from the raw current and total pages. A
                // leading zero only shows a warning and keeps the text.
                if (StringUtils.isEmpty(pageStr)) {
                    pageInput.setHint(currentPage + "/" + totalPages + "页");
                } else {
                    if (StringUtils.startsWith(pageStr, "0")) {
                        ToastUtils.show(getContext(), "输入页码不合法");
                    }
                }
            }
        });

        pageInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                boolean isKeyHandled = false;
                // Only the down event of Enter is handled. The up event and other keys return
                // false and pass on to the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // the enter key is consumed even when the input is rejected
                    isKeyHandled = true;
                    String pageStr = pageInput.getText().toString().trim();
                    if (StringUtils.isEmpty(pageStr)) {
                        ToastUtils.show(getContext(), "请输入页码");
                    } else if (StringUtils.startsWith(pageStr, "0")) {
                        ToastUtils.show(getContext(), "输入页码不合法");
                    } else if (NumberUtils.toInt(pageStr) > totalPages)
                        ToastUtils.show(getContext(), "页码不能大于总页数");
                    else {
                        if (pageListener != null) {
                            int page = NumberUtils.toInt(pageStr);
                            pageListener.onAction(page, page, page);
                        }
                        // The window token comes from the view that received the key, which is the
                        // input field.
                        hideKeyboard(view);
                        dismiss();
                    }
                }
                return isKeyHandled;
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps back to a page by adding minPage. Progress 4 with minPage 1 gives
                // page 5, which is written into the field as 5/10页 when there are 10 pages.
                currentPage = minPage + progress;
                if (currentPage != 0) {
                    pageInput.setText(currentPage + "/" + totalPages + "页");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A currentPage of 0 becomes page 1, and the bar moves with it, before the page is
                // reported. Releasing the bar always reports a page and dismisses, even when the
                // page did not change.
                if (currentPage == 0) {
                    seekBar.setProgress(currentPage = 1);
                }
                if (pageListener != null) {
                    pageListener.onAction(currentPage, currentPage, currentPage);
                }
                dismiss();
            }
        });
    }

    private ActionListener pageListener;

    /** The page chosen (first, last, typed or slid to) goes to this listener. */
    public void setPageListener(ActionListener pageListener) {
        this.pageListener = pageListener;
    }

    /** The current page and the number of pages, set before the dialog shows. */
    public void setPages(int currentPage, int totalPages) {
        this.currentPage = currentPage;
        this.totalPages = totalPages;
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method manager reports that it is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

}
