/*
 * Records what the native game would have been told. Robolectric shadows replace the native bridge
 * methods of GameJniTools and the static purchase callbacks of MZRun. Each replacement appends one
 * line to a shared list: a short label followed by its arguments separated by spaces, for example
 * "billing 1 3 order-2 false 1". Tests compare that list with the calls they expect.
 */
package com.zx.jni;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import com.zx.meizhirun.MZRun;

/**
 * What the native game was told: shadows of the native methods of GameJniTools and MZRun record
 * each call in calls.
 */
public class NativeCalls {
	/**
	 * The list is static, so it outlives each test. Every test class clears it after starting its
	 * activity.
	 */
	public static final List<String> calls = new ArrayList<String>();

	@Implements(GameJniTools.class)
	public static class ShadowGameJniTools {
		@Implementation
		protected static void nativeCallGamePayInit(int payType, boolean isInited, int price) {
			calls.add("init " + payType + " " + isInited + " " + price);
		}

		@Implementation
		protected static void nativeCallGamePayBilling(int type, int resultCode, String order,
				boolean isSendSucSms, int price) {
			calls.add("billing " + type + " " + resultCode + " " + order + " " + isSendSucSms + " " + price);
		}

		@Implementation
		protected static void nativeCallGameCancelBilling(String order) {
			calls.add("cancel " + order);
		}

		@Implementation
		protected static void nativeLoginSDKSuc(int sys, String str1, String str2) {
			calls.add("loginSuc " + sys + " " + str1 + " " + str2);
		}

		@Implementation
		protected static void nativeLoginFailSuc(int sys, int subSys, String str1) {
			calls.add("loginFail " + sys + " " + subSys + " " + str1);
		}
	}

	@Implements(MZRun.class)
	public static class ShadowMZRun extends ShadowActivity {
		@Implementation
		protected static void buySuccess(String paycode, int result) {
			calls.add("buySuccess " + paycode + " " + result);
		}

		@Implementation
		protected static void Failfuhuo() {
			calls.add("Failfuhuo");
		}
	}
}
