package com.zx.pay;

import android.app.Activity;

/**
 * A pay SDK as MZPayManager drives it. MZPayManager forwards each call to the instance handed to
 * setSDKInstance.
 */
public interface MPaySdkInterface {
	public void initPaySDK(String appid, String appkey, boolean isDebug);	// 初始化支付
	public void onDestroy();
	public void onPause();
	public void onResume();
	public boolean openPage();
	/**
	 * In MMPaySdk, an empty return means the pay type was not ready and nothing was ordered.
	 */
	public String reqOrder(String orderId, String productionId,
			String userId, int powerNum, String mcServerId);				// 请求订单信息
	public void setContext(Activity context);
}
