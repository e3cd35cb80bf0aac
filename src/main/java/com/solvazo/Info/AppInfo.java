/*
 * Keeps a token and a cook string in static fields, so one value is shared by all callers in the
 * process; both stay null until their setters run.
 */
package com.solvazo.Info;

public class AppInfo {
	
	private static String token;
	private static String cook;
	
	public static String getToken() {
		return token;
	}
	public static void setToken(String token) {
		AppInfo.token = token;
	}
	
	public static String getCook() {
		return cook;
	}
	public static void setCook(String cook) {
		AppInfo.cook = cook;
	}
	
	
	

}
