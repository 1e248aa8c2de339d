/*
 * Stand-in for the purchase SDK's listener, which no registry serves. Purchase calls it on the
 * main thread after init and after each order.
 */
package mm.purchasesdk;

public interface OnPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, String payCode);
}
