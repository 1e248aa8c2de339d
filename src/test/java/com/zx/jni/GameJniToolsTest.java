/*
 * Tests the Java side of the JNI bridge inside a Robolectric-started MZRun: opening URLs, reading
 * phone and app data, network state, sharing, vibration, system events, game-state setters and
 * login callbacks. The native methods of GameJniTools are shadowed by
 * NativeCalls.ShadowGameJniTools, so every call aimed at the game is recorded in
 * NativeCalls.calls. Several bridge calls post their work to the main thread, so a test must idle
 * the main looper before it reads a started intent or a shown dialog.
 */
package com.zx.jni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.zx.config.GameConfig;
import com.zx.meizhirun.MZRun;
import com.zx.pay.MZPayManager;
import com.zx.tool.GameTools;
import com.zx.tool.WebDialog;

/**
 * Registering the shadow here makes the native methods of GameJniTools record their arguments
 * instead of calling into the game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { NativeCalls.ShadowGameJniTools.class })
public class GameJniToolsTest {
	// A fresh activity for each test. nextStarted reads the intents this activity launched.
	private MZRun activity;

	@Before
	public void setUp() {
		activity = startGame();
		// The list is cleared after startup so that each test sees only the native calls it caused
		// itself.
		NativeCalls.calls.clear();
	}

	// setup() drives the activity through create, start and resume. Idling then runs whatever that
	// startup posted. The second test also calls this in its middle, so that a new start reads the
	// debug file again.
	private static MZRun startGame() {
		MZRun run = Robolectric.buildActivity(MZRun.class).setup().get();
		idleMainLooper();
		return run;
	}

	// Each call pops the oldest intent not yet read, so the order of calls has to match the order
	// of launches.
	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	// Mode 1 opens the URL in a browser through ACTION_VIEW. Mode 0 shows it inside the game in a
	// WebDialog. The work is posted to the main thread, which is why each call is followed by
	// idleMainLooper.
	@Test
	public void openUrlInBrowserOrWebDialog() {
		assertTrue(GameJniTools.toOpenUrl("http://page.example/a", 1));
		idleMainLooper();
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://page.example/a", intent.getDataString());

		GameJniTools.toOpenUrl("http://page.example/b", 0);
		idleMainLooper();
		WebDialog dialog = (WebDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// WebDialog sets its WebView as the content view, so the WebView is the first child of
		// android.R.id.content.
		WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://page.example/b", shadowOf(web).getLastLoadedUrl());

		// An empty URL is not an error: it falls back to a fixed default page, which still opens
		// through the browser intent.
		GameJniTools.toOpenUrl("", 1);
		idleMainLooper();
		assertEquals("http://www.game.example/gamemobile/index.html", nextStarted().getDataString());
	}

	@Test
	public void systemDataFromThePhone() throws Exception {
		Application app = activity.getApplication();
		// Permissions are granted before any read, because the IMSI, IMEI and location reads need
		// them.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId("460001234567890");
		shadowOf(tm).setDeviceId("867530900000001");
		assertEquals("460001234567890", GameJniTools.getSystemData(GameJniTools.eSysDataType_IMSI));
		assertEquals("867530900000001", GameJniTools.getSystemData(GameJniTools.eSysDataType_IMEI));
		// Device info is four pipe-separated key=value fields, and the m field is a whole number
		// followed by MB.
		assertTrue(GameJniTools.getSystemData(GameJniTools.eSysDataType_DEVICEINFO)
				.matches("n=[^|]*\\|s=[^|]*\\|m=\\d+MB\\|son=[^|]*"));
		assertEquals("110_2", GameJniTools.getSystemData(GameJniTools.eSysDataType_CHANNEL));
		assertEquals("1.3.0", GameJniTools.getSystemData(GameJniTools.eSysDataType_VER));
		// VER_INFO is the version string followed by a code in parentheses.
		assertEquals("1.3.0(110_20625)", GameJniTools.getSystemData(GameJniTools.eSysDataType_VER_INFO));
		// A type the bridge does not know gives an empty string.
		assertEquals("", GameJniTools.getSystemData(100));

		// With no location fix yet, the answer is an empty string.
		assertEquals("", GameJniTools.getSystemData(GameJniTools.eSysDataType_LOCATION));
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The same fix is simulated on every provider, so it is found whichever provider the
		// bridge reads. The expected answer is the provider name, then latitude, then longitude,
		// separated by pipes.
		for (String provider : lm.getAllProviders()) {
			Location location = new Location(provider);
			location.setLatitude(22.5);
			location.setLongitude(114.25);
			shadowOf(lm).simulateLocation(location);
		}
		String location = GameJniTools.getSystemData(GameJniTools.eSysDataType_LOCATION);
		assertTrue(location, location.matches("\\w+\\|22\\.5\\|114\\.25"));

		File debug = new File(GameTools.getSdcardPath(), "luyoudebug.txt");
		debug.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(debug)) {
			writer.write("testNet=true\nopenLog=true\n");
		}
		assertTrue(GameTools.isSDFileExist("luyoudebug.txt"));
		// Starting a new activity re-reads the debug file. The testNet line makes TestOpen answer
		// "testNet", and the openLog line sets GameConfig.m_openLog.
		startGame();
		assertEquals("testNet", GameJniTools.getSystemData(GameJniTools.eSysDataType_TestOpen));
		assertTrue(GameConfig.m_openLog);
		debug.delete();
		// After the file is deleted, a new start resets both flags, so neither value carries over
		// from an earlier start.
		startGame();
		assertEquals("", GameJniTools.getSystemData(GameJniTools.eSysDataType_TestOpen));
		assertFalse(GameConfig.m_openLog);
	}

	@Test
	public void networkTypeAndState() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		NetworkInfo wifiOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
		NetworkInfo mobileOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED);

		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		// The codes are 1 when wifi is connected (even if mobile is connected too), 2 when only
		// mobile is connected, and 0 when neither is.
		assertEquals(1, GameJniTools.getNetType());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiOff);
		assertEquals(2, GameJniTools.getNetType());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileOff);
		assertEquals(0, GameJniTools.getNetType());
		// a wifi-only device has no mobile network info
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// A missing mobile entry must still give 0, not an exception.
		assertEquals(0, GameJniTools.getNetType());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		assertEquals(1, GameJniTools.getNetType());

		// getIsNetOk looks only at the active network, whatever the per-type entries say.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(GameJniTools.getIsNetOk());
		shadowOf(cm).setActiveNetworkInfo(wifi);
		assertTrue(GameJniTools.getIsNetOk());
	}

	@Test
	public void shareBySmsOrChooser() {
		// Type 2 opens the SMS composer with the text in sms_body. The loop below shows that types
		// 3 and 9 instead wrap an ACTION_SEND with the text in a chooser.
		GameJniTools.toShare(2, "来玩吧", "");
		idleMainLooper();
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals("来玩吧", sms.getStringExtra("sms_body"));

		for (int type : new int[] { 3, 9 }) {
			GameJniTools.toShare(type, "来玩吧", "");
			idleMainLooper();
			Intent chooser = nextStarted();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("来玩吧", send.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void vibrateShakesHalfASecond() {
		GameJniTools.vibrateShake();
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// A vibration lasts 500 ms.
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void systemEventsSetUserAndPayFailFlag() {
		// Both events answer with an empty string and work only through their side effects.
		assertEquals("", GameJniTools.toSystemEvent(GameJniTools.eSysDataType_To_SetUserID, "user-7"));
		assertEquals("user-7", MZRun.m_userID);
		// MZPayManager is a shared instance, so the flag is cleared first. The assertion then
		// proves that the event set it.
		MZPayManager.getInstance().m_isOpenPayFailToJfq = false;
		assertEquals("", GameJniTools.toSystemEvent(GameJniTools.eSysDataType_To_SetPayFailOpenjfq, ""));
		assertTrue(MZPayManager.getInstance().m_isOpenPayFailToJfq);
	}

	@Test
	public void gameStateSetters() {
		GameJniTools.setServerBaseUrl("http://server.example/");
		GameJniTools.setServerBaseUrl("https://other.example/");
		GameJniTools.setServerBaseUrl(null);
		// Only the first URL is kept: the later URL and the null are both ignored.
		assertEquals("http://server.example/", GameConfig.m_serverBaseUrl);

		// Indices 1 to 3 each fill one position array with x and y. Index 4 changes none of them,
		// as the assertions that follow show.
		GameJniTools.setParseIDPos(1, 10, 11);
		GameJniTools.setParseIDPos(2, 20, 21);
		GameJniTools.setParseIDPos(3, 30, 31);
		GameJniTools.setParseIDPos(4, 40, 41);
		assertArrayEquals(new int[] { 10, 11 }, GameConfig.djPos_Qicaiyunqiao);
		assertArrayEquals(new int[] { 20, 21 }, GameConfig.djPos_Zhufushui);
		assertArrayEquals(new int[] { 30, 31 }, GameConfig.djPos_Chongwusuhuaji);
		// Index 0 resets all three arrays to {0, 0} and ignores the x and y it is given.
		GameJniTools.setParseIDPos(0, 5, 5);
		assertArrayEquals(new int[] { 0, 0 }, GameConfig.djPos_Qicaiyunqiao);
		assertArrayEquals(new int[] { 0, 0 }, GameConfig.djPos_Zhufushui);
		assertArrayEquals(new int[] { 0, 0 }, GameConfig.djPos_Chongwusuhuaji);
	}

	@Test
	public void loginCallbacksReachNativeSide() {
		GameJniTools.loginSDKSuc(1, "1234567890123", "extra");
		GameJniTools.loginFailSuc(2, 3, "why");
		// Both callbacks reach the native side unchanged and in the order they were called.
		assertEquals(Arrays.asList("loginSuc 1 1234567890123 extra", "loginFail 2 3 why"), NativeCalls.calls);
	}
}
