/*
 * Checks the video comment dialog on its own, shown over a bare activity, with a listener that
 * records each committed text. setUp starts the backend and logs in before each test. The test
 * checks that a blank text is refused with a toast and no commit, and that a padded text reaches
 * onCommit with its spaces removed.
 */
package com.lannonex.activity;

import static com.lannonex.activity.PostTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.lannonex.activity.module.video.dialog.VideoInputDialog;
import com.lannonex.activity.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoInputDialogTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		// The login runs before each test so the dialog finds a session.
		login("小鱼儿", "fish2024", 1002);
		AppUtils.UserSession.setMobileBound(true);
	}

	/** The video comment box refuses an empty comment and hands on a written one, trimmed. */
	@Test
	public void emptyCommentRefusedWrittenOneCommitted() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> committed = new ArrayList<>();
		// The style passed here is the one the app uses for its comment dialog.
		VideoInputDialog dialog = new VideoInputDialog(activity, R.style.comment_dialog);
		dialog.setCommentListener(new VideoInputDialog.CommentListener() {
			@Override public void onDismiss() {
			}

			@Override public void onCommit(String comment) {
				// Each committed text is kept so the test can count how often onCommit ran and
				// read what it received.
				committed.add(comment);
			}
		});
		dialog.show();
		EditText edit = dialog.findViewById(R.id.et_comment);

		// Three spaces count as empty: the text is trimmed before the emptiness check, so the
		// toast shows and nothing is committed.
		edit.setText("   ");
		dialog.findViewById(R.id.tv_commit).performClick();
		assertEquals("评论不能为空哦亲~", ShadowToast.getTextOfLatestToast());
		assertTrue(committed.isEmpty());

		// " 好看 " reaches onCommit exactly once, as "好看" with both spaces removed.
		edit.setText(" 好看 ");
		dialog.findViewById(R.id.tv_commit).performClick();
		assertEquals(1, committed.size());
		assertEquals("好看", committed.get(0));
	}
}
