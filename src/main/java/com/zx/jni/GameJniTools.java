/*
 * Connects native game code to the Java side: native code calls the static methods here to set up
 * a payment SDK, place orders, open URLs, share, read device data and set shared config, and
 * results go back through the native callbacks declared here. The single PayOrder in mPayOrder is
 * shared state: initPaySDK and toPayCallSDK reset and fill it, and the CallGame* methods read it
 * when they report cancel, payment or init results to native code. SDK and UI work is wrapped in a
 * Runnable and posted to MZRun's handler, so it runs on that handler's thread, not inside the
 * calling method. MZPayManager.isReqPayIng links the steps: toPayCallSDK sets it, and
 * CallGamePayInit clears it and resubmits the stored order.
 */
package com.zx.jni;

import android.util.Log;

import com.zx.config.GameConfig;
import com.zx.meizhirun.MZRun;
import com.zx.pay.MZPayManager;
import com.zx.tool.GameTools;

public class GameJniTools {
	public static final String TAG = "GameJni";

	/**
	 * Codes for the dataType argument: values 1 to 9 are queries answered by getSystemData, and
	 * values from 50 up are commands for toSystemEvent, which acts only on 50 to 53.
	 */
	public static final byte						eSysDataType_IMSI = 1;
	public static final byte						eSysDataType_IMEI = 2;
	public static final byte						eSysDataType_DEVICEINFO  = 3;
	public static final byte						eSysDataType_CHANNEL  = 4;
	public static final byte						eSysDataType_VER = 5;
	public static final byte						eSysDataType_VER_INFO = 6;
	public static final byte						eSysDataType_LOCATION = 7;
	public static final byte						eSysDataType_TestOpen=8;//联网测试使用
	public static final byte						eSysDataType_IsNight=9;//此时是否为夜晚，0为否，1为是
	public static final byte						eSysDataType_To_SetUserID=50;//设置userID用
	public static final byte						eSysDataType_To_SetPayFailOpenjfq=51;//设置支付失败后弹出积分墙
	public static final byte						eSysDataType_To_Jifenqiang_Open=52;//初始化积分墙
	public static final byte						eSysDataType_To_Jifenqiang_Wanpu=53;//完普积分墙
	public static final byte						eSysDataType_To_Jifenqiang_Domob=54;//多盟积分墙
	public static final byte						eSysDataType_To_Jifenqiang_Youmi=55;//有米的积分墙


	/**
	 * Returned for the CHANNEL, VER and VER_INFO queries through the private getters near the end
	 * of the class.
	 */
	private static String mChannelID = "110_2";  
	private final static String mVersionName = "1.3.0";
	private final static String mVersionInfo = "1.3.0(110_20625)";


	/**
	 * One pending order is shared by all requests and callbacks, and each new init or pay request
	 * resets it, so a later request replaces the details of an earlier one.
	 */
	public static PayOrder mPayOrder=new PayOrder();

	/**
	 * These are implemented in native code, and the Java methods below forward to them with the
	 * stored order fields.
	 */
	public static native void nativeLoginSDKSuc(int sys,String str1,String str2);
	public static native void nativeLoginFailSuc(int sys,int subSys,String str1);

	public static native void updateNetState(int nState);//更新网络状况
	public static native void updatePhoneSignal(int nValue);//更新信号强度
	public static native void updatePhonePower(int nValue);//更新电池电量


	public static native void nativeCallGameCancelBilling(String order);
	public static native void nativeCallGamePayBilling(int type, int resultCode, String order,
														 boolean isSendSucSms, int price);
	public static native void nativeCallGamePayInit(int payType, boolean isInited, int price);

	/**
	 * These getters return constant values and make no device query.
	 */
	public static String getPackageName() {
		return "";
	}
	public static int getPhonePower() {
		return 0;
	}
	public static int getPhoneSignal() {
		return 0;
	}
	public static int getNetType() {
		return GameTools.getInstance().getNetState();
	}
	public static boolean getIsNetOk() {
		return GameTools.getInstance().isNetOK();
	}
	//设置当前使用的支付方式，如果方式错误，则视为不使用计费
	//alertFlag=1,表示需要提示才能使用计费方式
	public static boolean initPaySDK(int payType,String appID,String appKEY,int alertFlag) {
		// The result is false only when payType is neither PAYTYPE_TO_sms nor a type that
		// MZPayManager has. A type that is already usable returns true without touching mPayOrder,
		// and in the other case setup is queued and true is returned before it finishes.
		boolean iRet=true;
		if(GameConfig.m_openLog) {
			Log.v(TAG, "GameJniTools initPaySDK");
		}
		// PAYTYPE_TO_sms needs no SDK setup, so it reports itself initialized right away.
		// CallGamePayInit also resumes any pay request that is still pending.
		if(payType==MZPayManager.PAYTYPE_TO_sms) {
			//设置保留的数据
			mPayOrder.reset();
			mPayOrder.buyType=payType;

			CallGamePayInit(true, 0);
		}else{
			if(!MZPayManager.isHavePayType(payType)) {//暂不支持此类型
				iRet=false;
				if(GameConfig.m_openLog) {
					Log.v(TAG, "GameJniTools initPaySDK 暂不支持此支付方式");
				}
			}else if(MZPayManager.getIsCanUsePayType(payType)) {//已经初始化过，则直接返回完成
				return iRet;
			}else{//执行初始化
				mPayOrder.reset();
				mPayOrder.buyType=payType;

				// Any positive alertFlag becomes true for the SDK's alert argument.
				Runnable run=new Runnable() {
					public void run() {
						MZPayManager.getInstance().initPaySDK(appID, appKEY,alertFlag>0);
					}
				};
				MZRun.getInstance().sendHandlerMsg(run);
			}
		}
		return iRet;
	}
	//调用购买功能
	public static boolean toPayCallSDK(int buyType, int payType,String code,String billOrderId,
							String requestPayType, String goodsName,
							int money, String gameParams) {
		// A true result means only that the request was queued; it says nothing about whether the
		// payment succeeded.
		boolean iRet=false;
		if(GameConfig.m_openLog) {
			Log.v(TAG, "GameJniTools toPayCallSDK:type="+payType+",code="+code+",order="+billOrderId);
		}
		if(!MZPayManager.isHavePayType(payType)) {//暂不支持此类型
			iRet=false;
		}else{
			iRet=true;
			// This is set before the request is queued so that CallGamePayInit, if it is called,
			// resubmits this same order from mPayOrder.
			MZPayManager.isReqPayIng=true;

			//设置保留的数据
			mPayOrder.reset();
			mPayOrder.buyType=payType;
			mPayOrder.buyCode=code;
			mPayOrder.orderId=billOrderId;

			mPayOrder.buyWhat=buyType;
			mPayOrder.payTypeParam=requestPayType;
			mPayOrder.buyGoodsName=goodsName;
			// money is stored in buyGoodsCount and is passed in that position when CallGamePayInit
			// resubmits the order.
			mPayOrder.buyGoodsCount=money;
			mPayOrder.buyGoodsNo=gameParams;

			Runnable run=new Runnable() {
				public void run() {
					// PAYTYPE_TO_sms sends an SMS built from requestPayType and code instead of
					// going through MZPayManager.
					if(payType==MZPayManager.PAYTYPE_TO_sms) {//短信计费方式
						GameTools.getInstance().sendSMS(mPayOrder.payTypeParam, mPayOrder.buyCode);
					}else{
						// The SMS branch reads mPayOrder at run time, so a request made in between
						// changes what it sends. This branch uses the captured arguments instead.
						MZPayManager.getInstance().reqOrder(code, 
								billOrderId,
								goodsName, 
								money, 
								gameParams);
					}
				}
			};
			MZRun.getInstance().sendHandlerMsg(run);
		}

		return iRet;
	}
	public static boolean openSDKPage() {
		return MZPayManager.getInstance().openPage();
	}
	public static void CallGameCancelBilling() {
		//取消本次的支付操作
		MZPayManager.isReqPayIng=false;
		// This sends the orderId stored by the last toPayCallSDK, or an empty string if mPayOrder
		// was reset after it.
		nativeCallGameCancelBilling(mPayOrder.orderId);
	}
	public static void CallGamePayBilling(boolean isSendSucSms, int price) {
		//支付结束
		MZPayManager.isReqPayIng=false;
		// buyWhat is passed in the native resultCode position. For example, toPayCallSDK(3, 2,
		// ...) followed by this call reports type 2 and resultCode 3.
		nativeCallGamePayBilling(
				mPayOrder.buyType, 
				mPayOrder.buyWhat, 
				mPayOrder.orderId, 
				isSendSucSms, 
				price);
	}
	public static void CallGamePayInit(boolean isInited,int price) {
		// Init is reported first, and then any order left pending by toPayCallSDK is resubmitted.
		// The flag is cleared before posting, so a second init report does not resubmit the same
		// order.
		nativeCallGamePayInit(mPayOrder.buyType, isInited, price);
		if(MZPayManager.isReqPayIng) {//现在想请求支付，则继续支付
			MZPayManager.isReqPayIng=false;

			Runnable run=new Runnable() {
				public void run() {
					MZPayManager.getInstance().reqOrder(
							mPayOrder.buyCode, 
							mPayOrder.orderId,
							mPayOrder.buyGoodsName, 
							mPayOrder.buyGoodsCount, 
							mPayOrder.buyGoodsNo);
				}
			};
			MZRun.getInstance().sendHandlerMsg(run);
		}
	}

	/**
	 * This always returns true because the URL is opened later on the handler. isOutBrowser>0
	 * becomes the boolean passed to GameTools.
	 */
	public static boolean toOpenUrl(final String url, final int isOutBrowser) {
		Runnable run=new Runnable() {
			public void run() {
				GameTools.getInstance().toOpenUrl(url, isOutBrowser>0);
			}
		};
		MZRun.getInstance().sendHandlerMsg(run);


		return true;
	}

	//分享按钮
	public static boolean toShare(final int shareType, final String showInfo, final String filePath) {
		Runnable run=new Runnable() {
			public void run() {
				// shareType 3 and any other value not listed fall through to shareOther.
				switch(shareType) {
				case 1://微信分享
					GameTools.getInstance().shareWeixin(showInfo);
					break;
				case 2://短信分享
					GameTools.getInstance().shareSms(showInfo);
					break;
				case 4://微信图片分享
					GameTools.getInstance().shareWeixinForImg(showInfo);
					break;
				default:
					GameTools.getInstance().shareOther(showInfo);
					break;
				}
			}
		};
		MZRun.getInstance().sendHandlerMsg(run);
		return true;
	}

	public static int sendSMS(String sendString, String hintString) {
		return 0;
	}

	public static int isFileExist() {
		return 0;
	}
	public static void vibrateShake() {
		//震动500毫秒
		GameTools.getInstance().vibrate(500);
	}
	//根据系统的命令处理数据
	public static String toSystemEvent(final int dataType, final String strReData) {
		// This always returns an empty string because the commands only change shared state. Codes
		// 54 and 55, and any other value, are ignored.
		String retString="";
		switch(dataType) {
		case eSysDataType_To_SetUserID:
			MZRun.m_userID=strReData;
			break;
		case eSysDataType_To_Jifenqiang_Open://初始化
			MZRun.getInstance().openJfqInit();
			break;
		case eSysDataType_To_Jifenqiang_Wanpu://完普积分墙
			MZRun.getInstance().showJfq_wp(strReData);
			break;
		case eSysDataType_To_SetPayFailOpenjfq://设置支付不成功时弹出积分墙
			// The flag is only ever set to true here, and no command in this class clears it.
			MZPayManager.getInstance().m_isOpenPayFailToJfq=true;
			break;
		}


		return retString;
	}
	public static String getSystemData(int dataType) {
		// Unlisted dataType values, including the command codes, return an empty string, and
		// TestOpen also returns one when m_netTest is false.
		String retString="";

		switch(dataType) {
		case eSysDataType_IMSI:
			retString=GameTools.getInstance().getIMSI();
			break;
		case eSysDataType_IMEI:
			retString=GameTools.getInstance().getIMEI();
			break;
		case eSysDataType_DEVICEINFO:
			retString=GameTools.getInstance().getDeviceInfo();
			break;
		case eSysDataType_CHANNEL:
			retString=getChannel();
			break;
		case eSysDataType_VER:
			retString=getVersion();
			break;
		case eSysDataType_VER_INFO:
			retString=getVersionInfo();
			break;
		case eSysDataType_LOCATION:
			retString=GameTools.getInstance().getLocation();
			break;
		case eSysDataType_TestOpen:
			retString=(GameConfig.m_netTest?"testNet":"");
			break;
		case eSysDataType_IsNight:
			retString=(GameTools.getInstance().isNight()?"1":"0");
			break;
		}

		if(GameConfig.m_openLog) {
			Log.v(TAG, "getSystemData dataType="+dataType+",reData="+retString);
		}
		return retString;
	}
	public static int getLogLevel() {
		return 1;
	}
	private static String getChannel() {
		return mChannelID;
	}
	private static String getVersion() {
		return mVersionName;
	}
	private static String getVersionInfo() {
		return mVersionInfo;
	}
	public static String getTime() {
		return "";
	}
	public static String getSDCardDir() {
		return GameTools.getSdcardPath();
	}
	//返回当前使用的支付方式
	public static int getNowPayType(){
		return MZPayManager.getInstance().getNowPayType();
	}

	public static void loginSDKSuc(int code,String int64,String exdata){
		nativeLoginSDKSuc(code,int64,exdata);
	}
	public static void loginFailSuc(int code,int subCode,String exdata){
		nativeLoginFailSuc(code,subCode,exdata);
	}
	//设置当前显示的界面
	public static void setNowShowScreen(int game_screen) {
		GameConfig.game_screen=game_screen;
	}
	//设置服务器的基础路径
	public static void setServerBaseUrl(String url) {
		if(url!=null && url.startsWith("http://")) {
			GameConfig.m_serverBaseUrl=url;
		}
	}
	//pos为0时清空所有位置，1~3对应三个道具的位置
	public static void setParseIDPos(int pos,int LX,int LY) {
		// pos 0 zeroes all three pairs, pos 1 to 3 write [LX, LY] into the matching array, and any
		// other pos does nothing. For example, setParseIDPos(2, 40, 80) leaves djPos_Zhufushui as
		// {40, 80}.
		if(pos==0) {
			GameConfig.djPos_Qicaiyunqiao[0]=0;
			GameConfig.djPos_Qicaiyunqiao[1]=0;
			GameConfig.djPos_Zhufushui[0]=0;
			GameConfig.djPos_Zhufushui[1]=0;
			GameConfig.djPos_Chongwusuhuaji[0]=0;
			GameConfig.djPos_Chongwusuhuaji[1]=0;
		}else{
			switch(pos) {
			case 1:
				GameConfig.djPos_Qicaiyunqiao[0]=LX;
				GameConfig.djPos_Qicaiyunqiao[1]=LY;
				break;
			case 2:
				GameConfig.djPos_Zhufushui[0]=LX;
				GameConfig.djPos_Zhufushui[1]=LY;
				break;
			case 3:
				GameConfig.djPos_Chongwusuhuaji[0]=LX;
				GameConfig.djPos_Chongwusuhuaji[1]=LY;
				break;
			}
		}
	}

	/**
	 * A mutable record of the latest request. Its fields are package-private: GameJniTools writes
	 * them and the callbacks read them back.
	 */
	public static class PayOrder{
		int buyWhat;
		int buyType;
		String buyCode;
		String orderId;
		String payTypeParam;
		String buyGoodsName;
		int buyGoodsCount;
		String buyGoodsNo;

		public PayOrder() {
			// The constructor delegates to reset, so a new order has the same defaults as a
			// cleared one.
			reset();
		}
		/**
		 * buyType is reset to PAYTYPE_Sms_mm, not 0. Every field is reset to a non-null value, so
		 * the callbacks never pass null strings to native code.
		 */
		public void reset() {
			buyWhat=0;
			buyType=MZPayManager.PAYTYPE_Sms_mm;
			buyCode="";
			orderId="";
			buyGoodsName="";
			buyGoodsCount=0;
			buyGoodsNo="";
			payTypeParam="";
		}
	}
}
