/*
 * Tests MZRun itself. ShadowMZRun records buySuccess and Failfuhuo instead of letting them reach
 * the game. The tests cover the window flag and static instance set on start, the buy path through
 * Purchase and PurcharListener, and the handler messages that show or dismiss a progress dialog or
 * show a toast. Purchase answers and handler messages run on the main looper, so each step idles
 * it before checking.
 */
package com.zx.meizhirun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import java.util.Arrays;
import java.util.Collections;

import android.app.ProgressDialog;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.zx.jni.NativeCalls;

import mm.purchasesdk.Purchase;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { NativeCalls.ShadowMZRun.class })
public class MZRunTest {
	private MZRun activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MZRun.class).setup().get();
		idleMainLooper();
		NativeCalls.calls.clear();
	}

	@Test
	public void startKeepsScreenOnAndPublishesInstance() {
		int flags = activity.getWindow().getAttributes().flags;
		assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertSame(activity, MZRun.getInstance());
	}

	@Test
	public void buyOrdersPayCodeAndReportsResult() {
		// With no result set, the order answers unpaid, and PurcharListener turns that into
		// Failfuhuo.
		activity.buy(MZRun.FUHUO);
		idleMainLooper();
		assertEquals(Arrays.asList("Failfuhuo"), NativeCalls.calls);

		NativeCalls.calls.clear();
		Purchase.setNextOrderResult(Purchase.ORDER_OK);
		activity.buy(MZRun.FUHUO);
		idleMainLooper();
		// ORDER_OK reaches buySuccess with the pay code MZRun uses for FUHUO and the result code.
		assertEquals(Arrays.asList("buySuccess 30000899588411 " + Purchase.ORDER_OK), NativeCalls.calls);

		NativeCalls.calls.clear();
		// An unknown product places no order: the Purchase log does not grow and no callback is
		// recorded.
		int orders = ShadowLog.getLogsForTag(Purchase.TAG).size();
		activity.buy("com.xiaomeiren.unknown");
		idleMainLooper();
		assertEquals(orders, ShadowLog.getLogsForTag(Purchase.TAG).size());
		assertEquals(Collections.emptyList(), NativeCalls.calls);
	}

	@Test
	public void handlerMessagesShowAndDismissProgressDialog() {
		int[] ids = { MZRun.HANDLER_Show_ProgressDialog_def, MZRun.HANDLER_Show_ProgressDialog_initPay,
				MZRun.HANDLER_Show_ProgressDialog_openurl };
		String[] texts = { "请稍候...", "正在准备安全支付环境，请稍候...", "正在打开页面，请稍候..." };
		// Each show message opens a progress dialog with its own text. The latest dialog is the
		// one that message opened.
		for (int i = 0; i < ids.length; i++) {
			activity.sendHandlerMsg(ids[i]);
			idleMainLooper();
			ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals(texts[i], shadowOf(dialog).getMessage().toString());
		}
		activity.sendHandlerMsg(MZRun.HANDLER_Dismiss_ProgressDialog);
		idleMainLooper();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// An unknown message id is ignored, so the dismissed dialog stays hidden.
		activity.sendHandlerMsg(999);
		idleMainLooper();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		activity.showToast("你好");
		idleMainLooper();
		assertEquals("你好", ShadowToast.getTextOfLatestToast());
	}
}
