/*
 * Routes the game's payment calls to whichever payment SDK object was installed with
 * setSDKInstance, and implements the same interface so callers see one front. Static flags record
 * which payment type ids are supported (isHavePayType) and which finished initialising
 * (setPayTypeInitState); getIsCanUsePayType requires both. Each forwarding method does nothing or
 * returns a default when no SDK is set, except reqOrder, which shows a toast and reports failure
 * to native game code. The Activity is stored so the SDK receives it whether setContext or
 * setSDKInstance is called first.
 */
package com.zx.pay;

import android.app.Activity;
import android.widget.Toast;

import com.zx.jni.GameJniTools;

public class MZPayManager implements MPaySdkInterface{
	  private static MZPayManager instance = null;
      private Activity m_context;
      
      public final static byte PAYTYPE_Cmwap = 0;
      public final static byte PAYTYPE_Sms_mm = 1;
      public final static byte PAYTYPE_Alipay = 2;
      public final static byte PAYTYPE_Xiaomi = 3;
      public final static byte PAYTYPE_UUcun = 4;
      public final static byte PAYTYPE_CMMCC_jd = 5;
      public final static byte PAYTYPE_TO_sms = 6;
      public final static byte PAYTYPE_IOS_store = 7;
      public final static byte PAYTYPE_Xinyinhe = 8; // 新银合支付
      
  	  /**
  	   * Indexed by the PAYTYPE_ constants 0..8, so nine slots cover every id; entries stay false
  	   * until setPayTypeInitState marks them.
  	   */
  	  public static boolean misInitSucPay[] = new boolean[9];				// 初始化成功支付方式
  	  public static boolean isReqPayIng = false;								// 正在请求支付
  	  public boolean m_isOpenPayFailToJfq = false; // 是否打开支付失败跳转积分墙
  	  
      private MPaySdkInterface m_sdk = null;
      private int m_nowPayType = PAYTYPE_Sms_mm;
      
      public static MZPayManager getInstance(){
  		if( instance == null ){
  			instance = new MZPayManager();
  		}
  		return instance;
  	  }
      
      /**
       * 支付方式 是否可用
       * @param type
       * @return
       */
      public static boolean getIsCanUsePayType(int type){
    	  // This check also keeps out-of-range ids away from the array, e.g. type 9 hits the
    	  // default case and returns false before misInitSucPay[9] is read.
    	  if( !isHavePayType(type) )
    		  return false;
    	  return misInitSucPay[type];
      }
      
      /**
       * 是否拥有此支付场景
       * @param type : PAYTYPE_
       * @return
       */
      public static boolean isHavePayType(int type){
    	  // Supported ids are 1, 3, 4, 6 and 8; Cmwap and Alipay break out, and CMMCC_jd and
    	  // IOS_store have no case, so they all return false.
    	  switch (type) {			// 可用支付场景
		case PAYTYPE_Cmwap:
			break;
		case PAYTYPE_Sms_mm:
			return true;
		case PAYTYPE_Alipay:
			break;
		case PAYTYPE_Xiaomi:
			return true;
		case PAYTYPE_UUcun:
			return true;
		case PAYTYPE_TO_sms:
			return true;
		case PAYTYPE_Xinyinhe:
			return true;
		default:
			break;
		}
		return false;
      }
      
      // 设置支付方式可用情况
      public static void setPayTypeInitState(int type,boolean isCan){
    	  // Unsupported ids are silently ignored, so their slot can never become true.
    	  if( isHavePayType(type) )
    		  misInitSucPay[type] = isCan;
      } 
      
      public void setSDKInstance(MPaySdkInterface sdk,int payType){
    	  m_sdk = sdk;
    	  m_nowPayType = payType;
    	  // Hands over a context stored earlier, so an SDK installed after setContext still gets
    	  // the Activity.
    	  if( m_sdk != null ) {
    		  if (m_context != null) {
    			  m_sdk.setContext(m_context);
    		  }
    	  }
      }

      public int getNowPayType() {
  		return m_nowPayType;
  	  }

      @Override
      public void initPaySDK(String appid, String appkey, boolean isDebug) {  // 初始化支付
  		// The field is read once, so the null check and the call use the same object.
  		MPaySdkInterface sdk = m_sdk;
  		if( sdk != null ){
  			sdk.initPaySDK(appid, appkey, isDebug);
  		}
      }

      @Override
  	  public void onDestroy() {
  		MPaySdkInterface sdk = m_sdk;
  		if( sdk != null ){
  			sdk.onDestroy();
  		}
  	  }

      @Override
  	  public void onPause() {
  		MPaySdkInterface sdk = m_sdk;
  		if( sdk != null ){
  			sdk.onPause();
  		}
  	  }

      @Override
  	  public void onResume() {
  		MPaySdkInterface sdk = m_sdk;
  		if( sdk != null ){
  			sdk.onResume();
  		}
  	  }

      @Override
  	  public boolean openPage() {
  		MPaySdkInterface sdk = m_sdk;
  		if( sdk != null ){
  			return sdk.openPage();
  		}
  		return false;
  	  }
  	  

      @Override
  	  public String reqOrder(String orderId, String productionId,
  			String userId, int powerNum, String mcServerId) {  // 请求订单信息
    	  MPaySdkInterface sdk = m_sdk;
    	  if( sdk != null ){
    		  return sdk.reqOrder(orderId, productionId, userId, powerNum, mcServerId);
    	  }else{
    		// With no SDK installed, the game is told through JNI that billing failed (false, code
    		// 1), and the empty string below is returned.
    		Toast.makeText(m_context, "当前无可用支付方式", Toast.LENGTH_SHORT).show();  
    		GameJniTools.CallGamePayBilling(false,1); // 失败
    	  }
    	  return "";
      }
      
      @Override
      public void setContext(Activity context){
  		m_context = context;
  		MPaySdkInterface sdk = m_sdk;
    	if( sdk != null ){
    		sdk.setContext(m_context);
    	}
      }
     
}
