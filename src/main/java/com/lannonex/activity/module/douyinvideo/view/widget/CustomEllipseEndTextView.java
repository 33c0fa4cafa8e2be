/*
 * A TextView that, once setNeedReOnDraw(true) is called, cuts its text to six lines ending in
 * "...". In onDraw it reads the current layout, and if there are more than six lines it trims the
 * sixth line until that line plus "..." fits the layout width. It then replaces the text and draws
 * normally.
 */
package com.lannonex.activity.module.douyinvideo.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * 带"..."后缀的自定义TextView，
 * 超过6行时自动移除多余的文本，并在末尾添加"..."
 */
public class CustomEllipseEndTextView extends AppCompatTextView {
    //"..."的长度，用于计算文本移除的长度
    private int ellipsisWidth;
    //用于标记调用onDraw()时是否需要执行移除文本操作
    private boolean needReOnDraw;

    public CustomEllipseEndTextView(Context context) {
        super(context);
    }

    public CustomEllipseEndTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEllipseEndTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //设置是否需要在执行onDraw()时移除多余文本并添加"..."
    public void setNeedReOnDraw(boolean needReOnDraw) {
        this.needReOnDraw = needReOnDraw;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Trimming runs only while the flag is set; otherwise the text draws unchanged.
        if (needReOnDraw) {
            Layout layout = super.getLayout();
            int lines = layout.getLineCount();
            // Line index 5 is the sixth line; with six lines or fewer, nothing changes.
            if (lines > 6) {
                // The sixth line's end is first moved back past trailing newlines, then reduced by
                // an estimate that treats each character as textSize wide; for example, an
                // overflow of 25px with textSize 12 gives 2 whole characters, and since 25 % 12 is
                // not 0, 3 are removed.
                int end;
                //拿到"..."的长度
                if (ellipsisWidth == 0) {
                    // Measured once with the current paint, then cached.
                    ellipsisWidth = (int)getPaint().measureText("...");
                }

                //拿到当前文本内容
                CharSequence text = super.getText();
                //控件宽度
                int layoutWidth = layout.getWidth();
                //第六行的内容宽度
                int lineWidth = (int)layout.getLineWidth(5);
                //第六行末尾的位置
                end = layout.getLineEnd(5);
                //第六行开始的位置
                int start = layout.getLineStart(5);
                //去掉第六行末尾的换行符
                while (end > start && text.charAt(end - 1) == '\n') {
                    end--;
                }
                //第六行内容宽度+"..."的宽度超出了控件宽度
                if(lineWidth + ellipsisWidth > layoutWidth){
                    //超出的宽度
                    int delWidth = lineWidth + ellipsisWidth - layoutWidth;
                    //需要删掉的字符数
                    int delStrNum = (int) (delWidth / super.getTextSize());

                    //文本内容的长度
                    end = end - (delWidth % super.getTextSize() == 0 ? delStrNum : delStrNum + 1);
                }
                //估算不足时继续删除，直到第六行内容+"..."不超出控件宽度
                while (end > start && getPaint().measureText(text.subSequence(start, end) + "...") > layoutWidth) {
                    // This loop corrects the estimate by measuring the real width of the sixth
                    // line plus "...", dropping one character at a time but never going past the
                    // line start; the text is then replaced by everything up to end plus "...".
                    end--;
                }
                //设置文本内容移除多余文本并添加"..."
                super.setText(text.subSequence(0, end) + "...");
            }
        }

        // After the replacement the text ends within the sixth line, so at the same width the
        // check above no longer finds more than six lines.
        super.onDraw(canvas);
    }
}
