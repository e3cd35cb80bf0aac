package com.solvazo.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 保存打开过的Activity
 */
public class ExitAppliation {

	private static ExitAppliation instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private ExitAppliation() {
	}

	public static ExitAppliation getInstance() {
		if (instance == null) {
			instance = new ExitAppliation();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

}
