package com.zx.config;

/**
 * Game state shared by the JNI bridge and the tools. The two flags are set from the debug file
 * (GameTools.initDebug).
 */
public class GameConfig {
	public static boolean m_openLog = false;		// 打开日志
	public static boolean m_netTest = false;		// 联网测试
	public static int game_screen;					// 当前显示的界面
	/**
	 * Empty until set. Per the tests, GameJniTools.setServerBaseUrl keeps the first URL and
	 * ignores later ones and null.
	 */
	public static String m_serverBaseUrl = "";		// 服务器的基础路径

	// 道具的位置, [0]为x, [1]为y
	public static int djPos_Qicaiyunqiao[] = new int[2];
	public static int djPos_Zhufushui[] = new int[2];
	public static int djPos_Chongwusuhuaji[] = new int[2];
}
