package com.zx.pay;

import android.app.Activity;

import com.zx.jni.GameJniTools;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * The purchase SDK (PAYTYPE_Sms_mm) behind MZPayManager. The order id that GameJniTools hands
 * to reqOrder is the pay code.
 */
public class MMPaySdk implements MPaySdkInterface, OnPurchaseListener {
	private Activity m_context;

	@Override
	public void initPaySDK(String appid, String appkey, boolean isDebug) {
		Purchase purchase = Purchase.getInstance();
		purchase.setAppInfo(appid, appkey);
		// Init uses m_context, so setContext has to be called first. This object listens for both
		// the init and billing answers.
		purchase.init(m_context, this);
	}

	@Override
	public void onInitFinish(int code) {
		// Any code other than INIT_OK marks the pay type unusable, so reqOrder then returns an
		// empty string.
		boolean ok = (code == Purchase.INIT_OK);
		MZPayManager.setPayTypeInitState(MZPayManager.PAYTYPE_Sms_mm, ok);
		GameJniTools.CallGamePayInit(ok, 0);
	}

	@Override
	public String reqOrder(String orderId, String productionId,
			String userId, int powerNum, String mcServerId) {
		// Before init completes CallGamePayInit re-issues the pending request, so nothing is
		// ordered here.
		if( !MZPayManager.getIsCanUsePayType(MZPayManager.PAYTYPE_Sms_mm) ) {
			return "";
		}
		return Purchase.getInstance().order(m_context, orderId, this);
	}

	@Override
	public void onBillingFinish(int code, String payCode) {
		if(code == Purchase.ORDER_OK) {
			GameJniTools.CallGamePayBilling(true, 0); // 成功
		}else if(code == Purchase.ORDER_CANCEL) {
			GameJniTools.CallGameCancelBilling();
		}else{
			GameJniTools.CallGamePayBilling(false, 1); // 失败
		}
	}

	@Override
	public boolean openPage() {
		// There is no SDK page, so GameJniTools.openSDKPage returns false for this pay type.
		return false;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void setContext(Activity context) {
		m_context = context;
	}
}
