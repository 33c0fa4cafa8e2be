/*
 * A process-wide singleton drives one self-reposting Runnable on a main-Looper Handler. Each tick
 * writes the next comment into the bound TextView, wraps at the end of the list, and asks the
 * RollListener once for more when few comments remain. start and stop gate the loop through
 * running. setComments replaces the list and allows another request only when the list grew, and
 * addComment inserts at the cursor and, while running, shows the comment at once.
 */
package com.lannonex.activity.widget.verticalroll;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The rolling comment strip over a playing video: the bound view shows the comments one after
 * another (a new one every ROLL_MS); a comment the user just sent is shown next. When the strip
 * nears the end of what it holds, the listener is asked for more.
 */
public class VerticalRollManager {

    private static final long ROLL_MS = 2000;
    private static final VerticalRollManager INSTANCE = new VerticalRollManager();

    public interface RollListener {
        void loadMoreComments();
    }

    /**
     * Bound to the main looper, so the roll runs on the UI thread and may touch the TextView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Comment> comments = new ArrayList<>();
    private RollListener listener;
    private TextView rollView;
    /**
     * Index of the comment the next tick shows. It may equal the list size after the last comment,
     * and the tick then wraps it to 0.
     */
    private int next;
    private boolean running;
    private boolean rollEnabled = true;
    private boolean moreAsked;

    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // When rolling is disabled, no view is bound or the list is empty, the tick skips
            // showing but still reposts, so rolling resumes without another start.
            if (rollEnabled && rollView != null && !comments.isEmpty()) {
                if (next >= comments.size()) {
                    next = 0;
                }
                rollView.setText(text(comments.get(next++)));
                rollView.setVisibility(View.VISIBLE);
                // For example, with 10 comments, after index 7 is shown next is 8, which is at
                // least 10 - 2, so more comments are asked for once. moreAsked stays true until
                // setComments brings a longer list.
                if (!moreAsked && next >= comments.size() - 2 && listener != null) {
                    moreAsked = true;
                    listener.loadMoreComments();
                }
            }
            handler.postDelayed(this, ROLL_MS);
        }
    };

    public static VerticalRollManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, RollListener listener) {
        this.listener = listener;
    }

    public void bindView(TextView view) {
        // The previous view is hidden so it does not go on showing a stale comment.
        if (rollView != null && rollView != view) {
            rollView.setVisibility(View.INVISIBLE);
        }
        rollView = view;
    }

    public void setComments(List<Comment> list) {
        int before = comments.size();
        comments.clear();
        comments.addAll(list);
        // Asking again only makes sense when the last answer brought new comments.
        moreAsked = comments.size() <= before;
        // A shorter list restarts rolling from its first comment.
        if (comments.size() < before) {
            next = 0;
        }
    }

    /** A comment just sent rolls in next. */
    public void addComment(Comment comment) {
        // Inserted at the cursor so the next tick shows it; the index is clamped when next lies
        // past the end.
        comments.add(Math.min(next, comments.size()), comment);
        if (running) {
            // Removing the pending tick first keeps a single loop running. The new post shows the
            // comment now and restarts the ROLL_MS spacing.
            handler.removeCallbacks(roll);
            handler.post(roll);
        }
    }

    public void setRollEnabled(boolean enabled) {
        this.rollEnabled = enabled;
    }

    public void start(Activity activity) {
        // Stopping first means a repeated start cannot leave two ticks posted.
        stop();
        running = true;
        next = 0;
        handler.post(roll);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(roll);
    }

    private static String text(Comment comment) {
        User sender = comment.getSender();
        String name = sender == null ? "" : sender.getNickName();
        // A full-width colon joins the name and the content; a missing sender or a blank nickname
        // shows the content alone.
        return (name == null || name.isEmpty() ? "" : name + "：") + comment.getContent();
    }
}
