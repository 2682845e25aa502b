/*
 * Holds path names that callers append to server_host, which ends in a slash, to form request
 * URLs, for example server_host + "doReg".
 */
package cn.gallanex.util;

/**
 * The app's server and its paths. server_host is a setting: the system property "server_host",
 * else this machine; a run or test may set it.
 */
public class Constants {
	public static String server_host = System.getProperty("server_host", "http://localhost:8080/");
	/**
	 * Sent as the agentId parameter in request URLs.
	 */
	public static final String server_agent_id = "10000";
	public static final String server_extSysLogin_url = "extSysLogin";
	public static final String server_doReg_url = "doReg";
	public static final String server_createtgqrcode_url = "createtgqrcode";
	public static final String server_queryMerInfo_url = "queryMerInfo";
}
