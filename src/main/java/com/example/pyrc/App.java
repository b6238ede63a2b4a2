/*
 * Keeps a static registry of opened activities so that clearActivity can finish every registered
 * one at once and then empty the list.
 */
package com.example.pyrc;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的子窗口
 */
public class App {
	private static List<Activity> activityList = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public static void clearActivity() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
