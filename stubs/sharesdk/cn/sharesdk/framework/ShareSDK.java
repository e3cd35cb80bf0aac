/*
 * Plain stand-in for the ShareSDK library, which is not served. It holds only the members the app
 * calls; initSDK does nothing. Sharing goes through OnekeyShare, which uses Android's own share sheet.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

}
