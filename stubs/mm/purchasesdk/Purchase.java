/*
 * Stand-in for the purchase SDK, which no registry serves; there is no billing server behind it.
 * It answers on the main thread after the call has returned: init succeeds, and every order comes
 * back unpaid, unless a test has called setNextOrderResult for the next one.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Purchase {
	public static final String TAG = "Purchase";

	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int ORDER_CANCEL = 401;
	public static final int ORDER_UNPAID = 402;

	private static Purchase instance;
	private static int nextOrderResult = ORDER_UNPAID;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** Only a test calls this: the next order answers with code instead of unpaid. */
	public static void setNextOrderResult(int code) {
		nextOrderResult = code;
	}

	/** There is no billing server to present the app's id and key to. */
	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinish(INIT_OK));
	}

	/** Returns the pay code ordered; the result comes later through the listener. */
	public String order(Context context, String payCode, OnPurchaseListener listener) {
		Log.i(TAG, "order " + payCode);
		int result = nextOrderResult;
		nextOrderResult = ORDER_UNPAID;
		new Handler(Looper.getMainLooper()).post(() -> listener.onBillingFinish(result, payCode));
		return payCode;
	}
}
