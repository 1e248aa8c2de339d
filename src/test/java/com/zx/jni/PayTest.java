/*
 * Runs payments through GameJniTools.initPaySDK and toPayCallSDK for pay type 1, which goes
 * through Purchase, and pay type 6, which sends an SMS. It checks the native calls each answer
 * produces. Purchase answers on the main looper after the call returns, so tests idle it. Each
 * order answers unpaid unless setNextOrderResult chose the next answer. The static pay state is
 * reset before each activity starts, because it outlives each test.
 */
package com.zx.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import java.util.Arrays;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;

import com.zx.meizhirun.MZRun;
import com.zx.pay.MZPayManager;

import mm.purchasesdk.Purchase;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { NativeCalls.ShadowGameJniTools.class })
public class PayTest {
	private MZRun activity;

	@Before
	public void setUp() {
		// Without these resets, an init from an earlier test would leave a pay type marked ready,
		// and a leftover request flag or order would change the next payment.
		Arrays.fill(MZPayManager.misInitSucPay, false);
		MZPayManager.isReqPayIng = false;
		GameJniTools.mPayOrder.reset();
		activity = Robolectric.buildActivity(MZRun.class).setup().get();
		idleMainLooper();
		NativeCalls.calls.clear();
	}

	// Counts orders through the log line Purchase.order writes under its tag, for example "order
	// 30000899588401".
	private static int ordersOf(String code) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Purchase.TAG)) {
			if (item.msg.equals("order " + code)) {
				n++;
			}
		}
		return n;
	}

	// Every argument except pay type, code, order id and destination is fixed. The boolean
	// returned says whether the pay type was accepted.
	private static boolean pay(int payType, String code, String order, String dest) {
		return GameJniTools.toPayCallSDK(3, payType, code, order, dest, "goods", 600, "params");
	}

	@Test
	public void initCompletesOnceThroughPurchaseSdk() {
		// Init is reported to the native side only after the posted Purchase answer runs.
		assertTrue(GameJniTools.initPaySDK(1, "id", "key", 0));
		idleMainLooper();
		assertEquals(Arrays.asList("init 1 true 0"), NativeCalls.calls);
		assertTrue(MZPayManager.getIsCanUsePayType(1));
		assertFalse(GameJniTools.openSDKPage());

		// A second init still returns true, but it produces no second init call on the native
		// side.
		assertTrue(GameJniTools.initPaySDK(1, "id", "key", 0));
		idleMainLooper();
		assertEquals(1, NativeCalls.calls.size());
	}

	@Test
	public void payBeforeInitCompletedOrdersOnce() {
		GameJniTools.initPaySDK(1, "id", "key", 0);
		// The payment is requested before the init answer has run. After idling there is exactly
		// one order, and its default unpaid answer reaches the native side as a failed billing
		// with false and 1.
		assertTrue(pay(1, "30000899588401", "order-1", ""));
		idleMainLooper();
		assertEquals(1, ordersOf("30000899588401"));
		assertEquals(Arrays.asList("init 1 true 0", "billing 1 3 order-1 false 1"), NativeCalls.calls);
	}

	@Test
	public void orderAnswersReachNativeSide() {
		GameJniTools.initPaySDK(1, "id", "key", 0);
		idleMainLooper();
		NativeCalls.calls.clear();

		// No result is set for this order, so it answers unpaid (false 1). ORDER_OK gives true 0,
		// and ORDER_CANCEL gives a cancel carrying the order id.
		pay(1, "30000899588402", "order-2", "");
		idleMainLooper();
		Purchase.setNextOrderResult(Purchase.ORDER_OK);
		pay(1, "30000899588403", "order-3", "");
		idleMainLooper();
		Purchase.setNextOrderResult(Purchase.ORDER_CANCEL);
		pay(1, "30000899588404", "order-4", "");
		idleMainLooper();
		assertEquals(Arrays.asList("billing 1 3 order-2 false 1", "billing 1 3 order-3 true 0", "cancel order-4"),
				NativeCalls.calls);
		// The request-in-progress flag is clear again once all three answers are handled.
		assertFalse(MZPayManager.isReqPayIng);
	}

	@Test
	public void smsPayReportsSentResult() {
		// The SMS type reports init without idling the looper.
		assertTrue(GameJniTools.initPaySDK(6, "", "", 0));
		assertEquals(Arrays.asList("init 6 true 0"), NativeCalls.calls);

		int[] results = { Activity.RESULT_OK, SmsManager.RESULT_ERROR_GENERIC_FAILURE };
		for (int result : results) {
			NativeCalls.calls.clear();
			pay(6, "PAY01", "order-6", "10086");
			idleMainLooper();
			ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
			assertEquals("10086", sms.getDestinationAddress());
			assertEquals("PAY01", sms.getText());

			// The saved intent of the sent PendingIntent is broadcast with the chosen result code,
			// in the way the SMS manager reports a send.
			Intent sent = shadowOf(sms.getSentIntent()).getSavedIntent();
			activity.sendOrderedBroadcast(sent, null, null, null, result, null, null);
			idleMainLooper();
			boolean ok = (result == Activity.RESULT_OK);
			// RESULT_OK gives true 0. The generic failure gives false 1.
			assertEquals(Arrays.asList("billing 6 3 order-6 " + ok + " " + (ok ? 0 : 1)), NativeCalls.calls);
		}
	}

	@Test
	public void unsupportedPayTypesAreRefused() {
		// A refused request must not replace the pending order. orderId keeps this marker, and
		// buyType keeps the 1 that reset() left.
		GameJniTools.mPayOrder.orderId = "pending";
		for (int type : new int[] { 0, 2, 5, 7 }) {
			assertFalse(GameJniTools.initPaySDK(type, "id", "key", 0));
			assertFalse(pay(type, "c", "order-x", ""));
		}
		idleMainLooper();
		assertEquals("pending", GameJniTools.mPayOrder.orderId);
		assertEquals(1, GameJniTools.mPayOrder.buyType);
		assertTrue(NativeCalls.calls.isEmpty());
	}
}
