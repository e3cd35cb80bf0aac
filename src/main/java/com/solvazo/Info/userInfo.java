/*
 * Public static fields hold one set of user details process-wide; all start null and any code may
 * assign them.
 */
package com.solvazo.Info;

public class userInfo {
	public static String entityId;
	public static String address;
	public static String mobile;
	public static String emailAddr;
	public static String ownerCompanyName;
	public static String truename;
	public static String password;
}
