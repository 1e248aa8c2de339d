package com.zx.meizhirun;

import android.util.Log;

import com.zx.config.GameConfig;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * The purchase SDK's answers to MZRun's init and buy calls. A paid order reaches the native game
 * through buySuccess; any other answer through Failfuhuo.
 */
public class PurcharListener implements OnPurchaseListener {
	private static final String TAG = "PurcharListener";

	@Override
	public void onInitFinish(int code) {
		if(GameConfig.m_openLog) {
			Log.v(TAG, "init finish, code=" + code);
		}
	}

	@Override
	public void onBillingFinish(int code, String payCode) {
		// Only ORDER_OK counts as paid. Cancel, unpaid and every other code end in Failfuhuo.
		if(code == Purchase.ORDER_OK) {
			MZRun.buySuccess(payCode, code);
		}else{
			MZRun.Failfuhuo();
		}
	}
}
