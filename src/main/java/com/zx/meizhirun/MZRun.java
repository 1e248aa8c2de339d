/*
 * Serves as the game's main activity on top of Cocos2dxActivity. It loads the native library,
 * registers itself as the shared instance, and connects GameTools and MZPayManager to itself in
 * its constructor. onCreate sets up the Purchase SDK with one listener, and buy maps item
 * identifiers to pay codes for it. Resume, pause and destroy are forwarded to MZPayManager and the
 * analytics library. One Handler owned by the activity runs the Runnables that GameJniTools posts,
 * and it shows or hides a single progress dialog for message codes 1000 to 1003.
 */
package com.zx.meizhirun;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.tendcloud.tenddata.TalkingDataGA;
import com.zx.pay.MMPaySdk;
import com.zx.pay.MZPayManager;
import com.zx.tool.GameTools;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MZRun extends Cocos2dxActivity {
	public static String m_userID="";

	static {
		// The library is loaded when the class is initialized, before any instance exists, so the
		// native methods declared here can be resolved.
		System.loadLibrary("meizhiRun");
	}

	/**
	 * This is set by the constructor, so getInstance returns null until an activity object exists,
	 * and after a recreate it returns the newest object.
	 */
	private static MZRun instance;
	public MZRun() {
		instance=this;
		GameTools.getInstance().setContext(this);
		// An MMPaySdk is registered under PAYTYPE_Sms_mm, which is the same default that
		// PayOrder.reset writes to buyType.
		MZPayManager.getInstance().setSDKInstance(new MMPaySdk(), MZPayManager.PAYTYPE_Sms_mm);
		MZPayManager.getInstance().setContext(this);
	}
	public static MZRun getInstance() {
		return instance;
	}

	public static final String STRING_ERROR_CODE = "error_code";
	public static final String STRING_PAY_PRICE = "pay_price";
	public static final String STRING_PAY_STATUS = "pay_status";
	public static final String STRING_CHARGE_STATUS = "3rdpay_status";
	public static final String STRING_MSG_CODE = "msg_code";


	public static native void buySuccess(String paycode, int result);
	public static native void Failfuhuo();

	// ====================for mm=================================
	private static Purchase purchase;
	/**
	 * Both purchase and pListener stay null until onCreate runs, so buy needs onCreate to have run
	 * first.
	 */
	private static PurcharListener pListener;
	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";

	/**
	 * These are the item identifiers that buy accepts, and each one maps to its own pay code in
	 * that method.
	 */
	public static final String SHOP_DIAMOND_1 = "com.xiaomeiren.diamond1";
	public static final String SHOP_DIAMOND_2 = "com.xiaomeiren.diamond2";
	public static final String SHOP_DIAMOND_3 = "com.xiaomeiren.diamond3";
	public static final String SHOP_DIAMOND_4 = "com.xiaomeiren.diamond4";
	public static final String SHOP_DIAMOND_5 = "com.xiaomeiren.diamond5";
	public static final String SHOP_DIAMOND_6 = "com.xiaomeiren.diamond6";
	public static final String SHOP_DIAMOND_7 = "com.xiaomeiren.diamond7";
	public static final String SHOP_DIAMOND_8 = "com.xiaomeiren.diamond8";
	public static final String SHOP_DIAMOND_9 = "com.xiaomeiren.diamond9";
	public static final String LIBAO = "com.xiaomeiren.diamond10";
	public static final String FUHUO = "com.xiaomeiren.diamond11";
	public static final String SHOP_DIAMOND_12 = "com.xiaomeiren.diamond12";
	public static final String SHOP_DIAMOND_13 = "com.xiaomeiren.diamond13";
	public static final String SHOP_DIAMOND_14 = "com.xiaomeiren.diamond14";
	public static final String SHOP_DIAMOND_15 = "com.xiaomeiren.diamond15";

	// 微信支付的app_id，需要填入申请到的 app_id
	private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	// 租赁的计费点
	private static final String LEASE_PAYCODE = "";
	//================pay end===========================================

	static MZRun activity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);

		activity = this;// mmsdk
		pListener = new PurcharListener();
		// Purchase is obtained as a singleton, and init receives the same listener that every
		// order in buy reuses.
		purchase = Purchase.getInstance();
		purchase.setAppInfo(APPID, APPKEY);
		purchase.init(activity, pListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MZPayManager.getInstance().onDestroy();
	}
	@Override
	protected void onResume(){
		// The analytics library and the pay manager are notified before the super call, both here
		// and in onPause.
		TalkingDataGA.onResume(this);
		MZPayManager.getInstance().onResume();
		super.onResume();
	}
	@Override
	protected void onPause() {
		TalkingDataGA.onPause(this);
		MZPayManager.getInstance().onPause();
		super.onPause();
	}
	
	public void showToast(final String content) {
		// The toast is posted to the UI thread, so showToast can be called from any thread.
		runOnUiThread(new Runnable() {

			public void run() {
				Toast.makeText(MZRun.this, content, Toast.LENGTH_SHORT).show();
			}
		});
	}
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	private void showProgressDialog(String showStr)
	{
		// A null or empty string falls back to the default wait message.
		String msg = (showStr!=null && showStr.length()>0)?showStr:"请稍候...";

		// The dialog is created once and reused. Touching outside it and the back key cannot close
		// it, so dismissProgressDialog is what closes it.
		if (mProgressDialog == null)
		{
			mProgressDialog = new ProgressDialog(MZRun.this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCanceledOnTouchOutside(false); // 外部无效
			mProgressDialog.setCancelable(false); // 物理按键 返回键 失效
		}

		mProgressDialog.setMessage(msg);
		if (!mProgressDialog.isShowing())
		{
			mProgressDialog.show();
		}
	}

	public void buy(String XID) {
		// An identifier that matches none of the constants places no order. XID must not be null,
		// because equals is called on it.
		if (XID.equals(SHOP_DIAMOND_1)) {
			purchase.order(activity, "30000899588401", pListener);
		} else if (XID.equals(SHOP_DIAMOND_2)) {
			purchase.order(activity, "30000899588402", pListener);
		} else if (XID.equals(SHOP_DIAMOND_3)) {
			purchase.order(activity, "30000899588403", pListener);
		} else if (XID.equals(SHOP_DIAMOND_4)) {
			purchase.order(activity, "30000899588404", pListener);
		} else if (XID.equals(SHOP_DIAMOND_5)) {
			purchase.order(activity, "30000899588405", pListener);
		} else if (XID.equals(SHOP_DIAMOND_6)) {
			purchase.order(activity, "30000899588406", pListener);
		} else if (XID.equals(SHOP_DIAMOND_7)) {
			purchase.order(activity, "30000899588407", pListener);
		} else if (XID.equals(SHOP_DIAMOND_8)) {
			purchase.order(activity, "30000899588408", pListener);
		} else if (XID.equals(SHOP_DIAMOND_9)) {
			purchase.order(activity, "30000899588409", pListener);
		} else if (XID.equals(LIBAO)) {
			purchase.order(activity, "30000899588410", pListener);
		} else if (XID.equals(FUHUO)) {
			purchase.order(activity, "30000899588411", pListener);
		}

		else if (XID.equals(SHOP_DIAMOND_12)) {
			purchase.order(activity, "30000899588412", pListener);
		} else if (XID.equals(SHOP_DIAMOND_13)) {
			purchase.order(activity, "30000899588413", pListener);
		} else if (XID.equals(SHOP_DIAMOND_14)) {
			purchase.order(activity, "30000899588414", pListener);
		} else if (XID.equals(SHOP_DIAMOND_15)) {
			purchase.order(activity, "30000899588415", pListener);
		}

	}

        
        /**
         * These are the message codes that myHandler handles: 1000 shows the default dialog, 1001
         * the pay-setup dialog, 1002 dismisses it and 1003 shows the page-opening dialog.
         */
        public final static int HANDLER_Show_ProgressDialog_def=1000;
        public final static int HANDLER_Show_ProgressDialog_initPay=HANDLER_Show_ProgressDialog_def+1;
        public final static int HANDLER_Dismiss_ProgressDialog=HANDLER_Show_ProgressDialog_def+2;
        public final static int HANDLER_Show_ProgressDialog_openurl=HANDLER_Show_ProgressDialog_def+3;
        
	//提示对话框 
	private ProgressDialog mProgressDialog; 
	public  void sendHandlerMsg(int messageID)
	{
		myHandler.sendEmptyMessage(messageID);
	}

	public  void sendHandlerMsg(Message message)
	{
		myHandler.sendMessage(message);
	}
	

	public  void sendHandlerMsg(Runnable run)
	{
		// The Runnable runs on myHandler's looper. GameJniTools uses this overload to run SDK and
		// UI work there rather than on the caller's thread.
		myHandler.post(run);
	}
	   
    /**
     * It is built with the no-argument Handler constructor, so it binds to the looper of the
     * thread that constructs the activity.
     */
    private Handler myHandler = new Handler(){

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case HANDLER_Show_ProgressDialog_def:
				MZRun.this.showProgressDialog(null);
				break;
			case HANDLER_Show_ProgressDialog_initPay:
				MZRun.this.showProgressDialog("正在准备安全支付环境，请稍候...");
				break;
			case HANDLER_Show_ProgressDialog_openurl:
				MZRun.this.showProgressDialog("正在打开页面，请稍候...");
				break;
			case HANDLER_Dismiss_ProgressDialog:
				MZRun.this.dismissProgressDialog();
				break;
			// Other codes are ignored, and posted Runnables never reach handleMessage.
			default:
				break;
			}
			
		}
		
    };
    
    
  //========================积分墙=================================================   
    private boolean isInitWanpu=false;
    public void openJfqInit() {
    }
    public void showJfq_wp(final String emptyId) {
    	if(!isInitWanpu) {
			isInitWanpu=true;
		}
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
    	});
    }

    //========================积分墙=================================================
	
}
