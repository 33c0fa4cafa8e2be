/*
 * Drives the mixture post screen for post 2001 under Robolectric. Before each test the backend is
 * started, the account logged in, the mobile marked bound, and the screen opened; setUp then waits
 * until the comment list holds its three comments. The post itself is drawn in the header layout
 * of the comment adapter and read through header(). Actions are done by clicking views or calling
 * the adapter's listeners directly, and results are checked on screen and through ApiClient.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.bean.mixture.BodyContent;
import com.lannonex.activity.bean.mixture.MixtureCommentBean;
import com.lannonex.activity.module.mixture.MixtureDetailActivity;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.widget.GRecyclerView;
import com.lannonex.activity.widget.ToolBottomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The newer version's mixture post screen: the post, its body rows and comments; like; comment; praise a comment. */
@RunWith(RobolectricTestRunner.class)
public class NewerMixtureDetailTest {

	/**
	 * Both fields are set anew in setUp for each test; comments is the adapter of the detail list,
	 * whose header carries the post.
	 */
	private MixtureDetailActivity screen;
	private BaseQuickAdapter comments;

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		AccountSteps.login("老猫", "maomao123");
		// Set before the screen starts, so the whole test runs with the mobile marked as bound.
		UserSession.setMobileBound(true);
		// The subId and productSource extras select the post; no test acts until the wait below
		// has seen its three comments.
		screen = Screens.start(MixtureDetailActivity.class, new Intent().putExtra("subId", 2001L).putExtra("productSource", 1));
		comments = (BaseQuickAdapter) ((GRecyclerView) screen.findViewById(R.id.rv_mixture_detail)).getAdapter();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return comments.getData().size() == 3;
			}
		}));
	}

	/**
	 * Finds a TextView inside the comment adapter's header layout, where the title, author and
	 * like label are drawn.
	 */
	private TextView header(int id) {
		return (TextView) comments.getHeaderLayout().findViewById(id);
	}

	/** The post (title, author, text and picture rows, its comments in floor order); like it, and the stand-in counts it. */
	@Test
	public void postShownAndLiked() throws Exception {
		assertEquals("办公室里最奇葩的同事是什么样的？", header(R.id.tv_mixture_title).getText().toString());
		assertEquals("老猫", header(R.id.tv_user_name).getText().toString());
		// The body list nested in the header holds two rows; row 1 is the picture row, whose
		// content is the image address.
		BaseQuickAdapter body = (BaseQuickAdapter) ((GRecyclerView) comments.getHeaderLayout().findViewById(R.id.rv_img)).getAdapter();
		assertEquals(2, body.getData().size());
		assertEquals("http://images.example/pic/2001_1_400x300.jpg", ((BodyContent) body.getData().get(1)).getContent());
		// Comments come in floor order, starting at floor 1.
		assertEquals(1, ((MixtureCommentBean) comments.getData().get(0)).getFloor());
		assertEquals("我们公司有人在工位上养乌龟。", ((MixtureCommentBean) comments.getData().get(0)).getContent());

		assertEquals("点个赞吧", header(R.id.tv_like).getText().toString());
		// Tapping the like icon turns the label from its "not liked" text to the liked text once
		// the answer arrives.
		comments.getHeaderLayout().findViewById(R.id.iv_like).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已赞".equals(header(R.id.tv_like).getText().toString());
			}
		}));
		// The detail fetched again with the same "dzh" type and id reports the subject as praised,
		// so the like was stored.
		assertTrue(ApiClient.getInstance().getMixtureDetail("dzh", 2001).compose(
				new ResultTransformer<com.lannonex.activity.bean.mixture.Hotchppotch1DetailBean>()).blockingFirst().isPraiseSubject());
	}

	/** An empty comment is refused; a written one is sent and shown as the next floor; a comment praised once only. */
	@Test
	public void commentSentAndPraisedOnce() throws Exception {
		((EditText) screen.findViewById(R.id.et_input)).setText("  ");
		// Blank input is refused with a toast and no comment is added.
		screen.findViewById(R.id.tv_send).performClick();
		assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());
		assertEquals(3, comments.getData().size());

		((EditText) screen.findViewById(R.id.et_input)).setText("我们那儿有人午休打呼噜");
		screen.findViewById(R.id.tv_send).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return comments.getData().size() == 4;
			}
		}));
		// The new comment is the fourth row, with floor 4, one past the three existing floors.
		MixtureCommentBean mine = (MixtureCommentBean) comments.getData().get(3);
		assertEquals("我们那儿有人午休打呼噜", mine.getContent());
		assertEquals(4, mine.getFloor());
		assertEquals("", ((EditText) screen.findViewById(R.id.et_input)).getText().toString());
		// After the send the backend's comment list reports 4 comments in total.
		assertEquals(4, ApiClient.getInstance().getCommentList("dzh", 2001, 1, 1).compose(
				new ResultTransformer<com.lannonex.activity.bean.mixture.MixtureCommentListBean>()).blockingFirst()
				.getReplyList().getTotalCounts());

		// A new View given the praiseView id is passed as the clicked child for row 1; the id is
		// all the test sets on it.
		View praise = new View(screen);
		praise.setId(R.id.praiseView);
		comments.getOnItemChildClickListener().onItemChildClick(comments, praise, 1);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "点赞成功!".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		// Praising the same comment a second time gets the repeat warning instead of a second
		// praise.
		comments.getOnItemChildClickListener().onItemChildClick(comments, praise, 1);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "请勿重复点赞!".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
	}

	/** The jump dialog tells a page number too long for a number that the page doesn't exist, and the screen stays. */
	@Test
	public void jumpToAnOverlongPageIsRefused() throws Exception {
		// Opens the toolbar's bottom sheet, then its jump-to-page entry, which shows an input
		// dialog.
		screen.findViewById(R.id.iv_toolbar_right).performClick();
		Screens.settle(100);
		((ToolBottomDialog) screen.getSupportFragmentManager().findFragmentByTag("ToolBottomDialog")).getView()
				.findViewById(R.id.tv_jump_page).performClick();
		MaterialDialog jump = (MaterialDialog) ShadowDialog.getLatestDialog();
		assertTrue(jump.isShowing());
		// Eleven digits exceed an int's largest value, 2147483647, so the entry cannot be taken as
		// a page number; the answer is the "page does not exist" toast, and both the dialog and
		// the screen stay open.
		jump.getInputEditText().setText("99999999999");
		jump.getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals("该页不存在,请重新输入", ShadowToast.getTextOfLatestToast());
		assertTrue(jump.isShowing());
		assertFalse(screen.isFinishing());
	}
}
