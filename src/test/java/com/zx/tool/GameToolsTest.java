/*
 * Starts MZRun first, then checks several GameTools helpers: a record written under a key reads
 * back, the timestamp format, the app version lookup and the Chinese-character test.
 */
package com.zx.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.zx.meizhirun.MZRun;

@RunWith(RobolectricTestRunner.class)
public class GameToolsTest {
	@Test
	public void recordsDateAndAppVersion() {
		MZRun activity = Robolectric.buildActivity(MZRun.class).setup().get();
		GameTools tools = GameTools.getInstance();
		assertTrue(tools.writeRecords("best", "1200"));
		// The value written under "best" reads back unchanged.
		assertEquals("1200", tools.readRecords(0, "best"));

		String now = GameTools.getNowDateTime();
		// The timestamp is 14 digits and begins with the current year.
		assertTrue(now, now.matches("\\d{14}"));
		assertTrue(now.startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));

		assertEquals("1.3.0", GameTools.getAppVer(activity, activity.getPackageName()));
		// A CJK character counts as Chinese, and an ASCII letter does not.
		assertTrue(GameTools.isChinese('跑'));
		assertFalse(GameTools.isChinese('a'));
	}
}
