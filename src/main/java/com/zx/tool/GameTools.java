/*
 * Helpers the game calls for device data, storage paths, network state, SMS payment, sharing and
 * opening URLs. Instance methods use the Activity set by setContext on the getInstance singleton;
 * getIMEI, getIMSI and vibrate return defaults or do nothing without it. setContext also runs
 * initDebug, which reads debug flags into GameConfig from a properties file in the folder built by
 * getSdcardPath. sendSMS reports the payment result to native code through
 * GameJniTools.CallGamePayBilling once the system reports whether the message was sent. Static
 * helpers need at most a Context passed in.
 */
package com.zx.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.zx.config.GameConfig;
import com.zx.jni.GameJniTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Properties;
import java.util.UUID;

public class GameTools {
	
	public static final byte NETSTATE_NONE = 0;			// 无网
	public static final byte NETSTATE_WIFI = 1;			// wifi
	public static final byte NETSTATE_3G = 2;			// 3g
	
	private static final int THUMB_SIZE = 64;
	
	/**
	 * Looked up by initDebug inside the directory returned by getSdcardPath.
	 */
	private static final String m_debugFile="luyoudebug.txt";		// 调试文件
	
	
	private static GameTools instance=null;
	private Activity context;
	/**
	 * Cache for getSdcardPath; empty means not yet built.
	 */
	private static String sdcardPath = "";
	
	private GameTools(){
		
	}
	
	/** 位图转byte[] 
	 * @param bmp
	 * @param needRecycle 是否需回收
	 * @return
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
	    ByteArrayOutputStream output = new ByteArrayOutputStream();  
	    // PNG is lossless, so the quality value has no effect; compression must come before
	    // recycle because a recycled bitmap can no longer be read.
	    bmp.compress(Bitmap.CompressFormat.PNG, 100, output);  
		if (needRecycle) {
			bmp.recycle();
		}
	      
	    byte[] result = output.toByteArray();  
	    try {  
	        output.close();  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }  
	      
	    return result;
	}
	
	// 获取应用版本
public static String getAppVer(Context context, String packagename){
		
        PackageManager pm = context.getPackageManager();
        // Stays null when the package lookup throws, e.g. for a package that is not installed.
        String appVer = null;
        try {
            PackageInfo pi = pm.getPackageInfo(packagename, 0);
            appVer = pi.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return appVer;
	}

	public static GameTools getInstance(){
		if( instance == null ){
			instance = new GameTools();
		}
		return instance;
	}
	
	/**
	 * 获取当前日期年月日时分秒
	 * @return 格式:如2012年8月5日12时1分33秒=>20120805120133
	 */
	public static String getNowDateTime() {
		StringBuffer dateTimeSb = new StringBuffer();
		Calendar calendar = Calendar.getInstance();
		int nYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence +1; each field below 10 gets a leading zero, so a
		// four-digit year gives a 14-digit string.
		int nMonth = calendar.get(Calendar.MONTH) + 1;
		int nDay = calendar.get(Calendar.DAY_OF_MONTH);
		int nHour = calendar.get(Calendar.HOUR_OF_DAY);
		int nMinute = calendar.get(Calendar.MINUTE);
		int nSecond = calendar.get(Calendar.SECOND);
		dateTimeSb.append(nYear);
		if (nMonth < 10) {
			dateTimeSb.append("0");
		}
		dateTimeSb.append(nMonth);
		if (nDay < 10) {
			dateTimeSb.append("0");
		}
		dateTimeSb.append(nDay);
		if (nHour < 10) {
			dateTimeSb.append("0");
		}
		dateTimeSb.append(nHour);
		if (nMinute < 10) {
			dateTimeSb.append("0");
		}
		dateTimeSb.append(nMinute);
		if (nSecond < 10) {
			dateTimeSb.append("0");
		}
		dateTimeSb.append(nSecond);
		return dateTimeSb.toString();
	}
	
	// 得到SD卡路径 /数据卡名/mzdmx/下
	public static String getSdcardPath(){
		// Built only once: the external storage root plus the folder name, created if missing,
		// then a trailing slash is added so callers can append file names.
		if( sdcardPath == null || sdcardPath.length() <= 0 ){
		    String sdDir = Environment.getExternalStorageDirectory().getPath();
			sdcardPath = sdDir + "/" + "mzdmx";
			File file=new File(sdcardPath);
			if (!file.exists()){
				file.mkdirs();
			}
			sdcardPath = sdcardPath + "/";
		}
		return sdcardPath;
	}
	
	public static String getSystemMemory(Context context){	
		String memory = "";
		try{
			ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);  
			ActivityManager.MemoryInfo  memoryInfo =  new ActivityManager.MemoryInfo();  
			activityManager.getMemoryInfo(memoryInfo);
			// availMem is in bytes and integer division truncates, e.g. 1,610,612,736 bytes gives
			// "1536MB"; any exception leaves the empty string.
			memory = String.valueOf(memoryInfo.availMem/(1024*1024)) + "MB";
		}	
		catch(Exception e){}
		
		return memory;
	}
	
	private void initDebug(){
		// Both flags are reset first, so a missing file, missing key or any value other than
		// exactly "true" leaves them off; an exception while reading keeps whatever was set before
		// it.
		GameConfig.m_netTest = false;
		GameConfig.m_openLog = false;
		
		String path = getSdcardPath();
		File debugFile = new File( path, m_debugFile );
		if( debugFile.exists() ){
	        try {
	        	Properties prop = new Properties();  
	            InputStream in = new FileInputStream(debugFile);  
	            prop.load(in);
	            if( "true".equals(prop.getProperty("testNet"))){
	            	GameConfig.m_netTest = true;
	            }	           
	            if( "true".equals(prop.getProperty("openLog"))){
	            	GameConfig.m_openLog = true;
	            }
	            in.close();
	        }
	        catch(Exception e) {
	        	
	        }
		}
	}
	
	/* 判断是否为中文字符*/ 
    public static boolean isChinese(char c) { 
        // Matches only the basic CJK ideograph range, so Chinese punctuation and extension
        // characters return false.
        return String.valueOf(c).matches("[\u4e00-\u9fa5]"); 
    } 
           
    /* 检测SD卡上是否存在文件 */
	public static boolean isSDFileExist(String fileName){
		
		String path = getSdcardPath();
		File fileSD = new File( path, fileName );
		return fileSD.exists();		
	}
	
	// 得到设备信息n=HTC|s=2.3.2|m=30M|son=中国移动
	public String getDeviceInfo(){
		// Builds n=model|s=release|m=memory|son=operator; if anything throws partway, the part
		// built so far is returned.
		StringBuffer sb = new StringBuffer();
		try {
			String deviceName = Build.MODEL; 
			String systemVer = Build.VERSION.RELEASE;
			sb.append("n=").append(deviceName).append("|");
			sb.append("s=").append(systemVer).append("|");
			String memory = getSystemMemory(context);
			sb.append("m=").append(memory).append("|");
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String son = tm.getSimOperatorName();
			sb.append("son=").append(son);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sb.toString();
	}
	
	// 得到手机imei
	public String getIMEI(){
		String strImei = "";
		
		if( context != null ){
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// A null device id is turned into "" so callers always receive a string.
			strImei = tm.getDeviceId();
			if( strImei == null ){
				strImei = "";
			}
			Log.v("tool", "imei:"+strImei);	
		}
		return strImei;
	}
	
	public String getIMSI(){
		String strImsi = "";
		
		if( context != null ){
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		    strImsi = tm.getSubscriberId(); 
			if( strImsi == null ){
				strImsi = "";
			}
			Log.v("tool", "imsi:"+strImsi);	
		}
		return strImsi;
	}
	
	// 得到坐标 类型|纬度|经度  格式:"GPS|112.23|23.00" or ""
	public String getLocation(){
		StringBuffer sb = new StringBuffer();
		try {
			LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();  
			// Asks for a free, low-power, coarse provider; getBestProvider with true considers
			// only enabled providers.
			criteria.setCostAllowed(false); 
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setPowerRequirement(Criteria.POWER_LOW);
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        String provider = locationManager.getBestProvider(criteria, true);

		Log.i("8023", "------位置服务："+provider);
        // Result is "" when no provider qualifies, no last known fix exists, or an exception
        // occurs; otherwise it is provider|latitude|longitude.
        if(provider!=null){
        	
        Location location = locationManager.getLastKnownLocation(provider);
        if(location==null){
        	return "";
        }
        Log.i("8023", "-------"+location);
        double latitude = location.getLatitude();

        double longitude = location.getLongitude(); //经度
        sb.append(provider).append("|").append(latitude).append("|").append(longitude);
        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sb.toString();
	}
	
	// 是否夜晚
	public boolean isNight(){
		
		Calendar calendar = Calendar.getInstance();
		int nHour = calendar.get(Calendar.HOUR_OF_DAY);
		// Night is hours 0–6 and 20–23, e.g. 19:59 counts as day and 20:00 as night.
		if( nHour < 7 || nHour > 19 ){
			return true;
		}
		return false;
	}
	
	// 得到网络状态
	public byte getNetState(){
		byte state = GameTools.NETSTATE_NONE;
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
    	NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    	// A device without a mobile network gives null here, which matches neither state below.
    	NetworkInfo.State mobile = (mobileInfo == null) ? null : mobileInfo.getState();
    	NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
    	// Wi-Fi is checked first, so with both up the result is NETSTATE_WIFI; CONNECTING counts
    	// as up.
    	if( wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING ){
    		state = GameTools.NETSTATE_WIFI;
    	}
    	else if( mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING ){
    		state = GameTools.NETSTATE_3G;
    	}
		return state;
	}	
	
	public boolean isNetOK(){
		boolean bState = false;
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				
		NetworkInfo nkinfo = manager.getActiveNetworkInfo();
		// No active network means false.
		if( nkinfo != null ){			
			bState = nkinfo.isAvailable();
		}
		
		return bState;
	}
	
	public String readRecords(int index, String name){
		SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key yields "".
		return preferences.getString(name, "");
	}
	
	public boolean writeRecords(String name, String data){
		boolean stat=false;
		try {
			SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(name, data);
		    editor.commit();
		    // true means only that no exception was thrown.
		    stat=true;
		} catch (Exception e) {}
		return stat;
	}
	
	public void vibrate(long millisecond){
		if( context != null ){
			try {
				((Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(millisecond);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean sendSMS(String dest, String text){
		try {
			SmsManager smsManager = SmsManager.getDefault();
			//处理短信是否发送成功
			String SENT_SMS_ACTION = "SENT_SMS_ACTION." + UUID.randomUUID().toString();  
	        Intent sentIntent = new Intent(SENT_SMS_ACTION);  
	        sentIntent.setPackage(context.getPackageName());
	        PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, 0);  
	        context.registerReceiver(new BroadcastReceiver() {  
	            @Override  
	            public void onReceive(Context _context, Intent _intent) {  
	  
	                // The receiver unregisters on its first callback; RESULT_OK reports billing
	                // success (true, 0), any other code reports failure (false, 1) and shows a
	                // toast.
	                _context.unregisterReceiver(this);
	                switch (getResultCode()) {  
	                case Activity.RESULT_OK:  
	                	GameJniTools.CallGamePayBilling(true,0); // 成功
	                    break;  
	                default:    
	                	GameJniTools.CallGamePayBilling(false,1); // 失败
	                	Toast.makeText(context, "支付短信发送失败,请检查手机设置并重试", Toast.LENGTH_SHORT).show();	                
	                    break;  
	                }  
	            }  
	        }, new IntentFilter(SENT_SMS_ACTION));  
	          
	        //处理返回的送达报告
	        String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";  
	        Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);  
	        PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0,  deliverIntent, 0);  
	          
	        context.registerReceiver(new BroadcastReceiver(){  
	            @Override  
	            public void onReceive(Context _context, Intent _intent) {  
	            	// The delivery receiver only logs and unregisters; billing depends solely on
	            	// the sent result.
	            	_context.unregisterReceiver(this);
	            	Log.d("Tool", "对方已经成功接收到短信");	            		                    
	            }  
	        }, new IntentFilter(DELIVERED_SMS_ACTION));  
	          
			// Returning true means only that the send was requested; the payment result arrives
			// later through the sent receiver.
			smsManager.sendTextMessage(dest, null, text, sentPI, deliverPI);
			return true;
		} catch (Exception e) {
			// Any exception before sending reports billing failure at once.
			GameJniTools.CallGamePayBilling(false,1); // 失败
			e.printStackTrace();
		}		
		
		return false;
	}
			
	public void setContext(Activity c){
		context=c;
		// Runs on every context change, so debug flags are reread from the file each time.
		initDebug();
	}

	
	// 分享到微信
	public void shareWeixin(String info){
		String text = "";
		try {
			// Takes the text after the first "||", e.g. "abc||hello" gives pos 3 and text "hello";
			// a "||" at index 0 is not used.
			if( info.length() > 4 ){
				int pos = info.indexOf("||");
				if( pos > 0 ){
					text = info.substring(pos + 2);
				}
			}		
		} catch (Exception e) {}
		
		if( text.length() < 4 ){
			
		}
		
	}
	
	// 分享图片到微信 (file为图片路径名)
	public void shareWeixinForImg(String file){
		if( file.length() < 2 ){		
		}
	}
	
	
	public boolean toOpenUrl(String url, boolean isOut){		
		
		// A null or empty URL falls back to a built-in default page.
		if( url == null || url.length() <= 0 ){
			url = "http://www.game.example/gamemobile/index.html";
		}
		
		// true opens the URL in an external viewer through ACTION_VIEW; false shows it inside a
		// full-screen WebDialog.
		if( isOut ){			
			Intent intent = new Intent();
	        intent.setAction(Intent.ACTION_VIEW);
	        Uri content_url = Uri.parse(url);
	        intent.setData(content_url);
	        context.startActivity(intent);
		}else{			
			new WebDialog(context, android.R.style.Theme_NoTitleBar_Fullscreen).setUrl( url );
		}

		return true;		
	}
	
	// 分享--短信
	public void shareSms(String info){
	    // "smsto:" with no number opens the messaging app with the body filled in and the
	    // recipient left empty.
	    Uri uri = Uri.parse("smsto:");
	    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
	    it.putExtra("sms_body", info);
	    context.startActivity(it);		
	}
	
	// 分享--其它
	public void shareOther(String info){
		
		//分享到不明平台
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain"); // 纯文本
		
		intent.putExtra(Intent.EXTRA_SUBJECT, "好友推荐");
		intent.putExtra(Intent.EXTRA_TEXT,	info);
		// The chooser started below is titled for sharing; the inner intent carries the subject
		// and text.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, "邀请分享"));		
	}
}
