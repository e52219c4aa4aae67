package com.minelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.minelor.N2.GooglePlay.A1GameActivity;
import com.minelor.platformsdk.EventTracker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The host's part for tests: what Android and Unity do before and while the game runs. */
public final class GameHost {

	/** Grants the manifest's permissions, as Android does at install, and lets no ad-id service bind. */
	public static Application install() throws PackageManager.NameNotFoundException {
		// Robolectric holds every permission as denied until it is granted here, so SDK code that
		// checks the manifest's permissions at runtime would take the refused path.
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
		// bindService for this action then returns false at once, so no code waits on an ad-id
		// service that never connects.
		shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
		return app;
	}

	/** Starts A1GameActivity as Unity does: create, start, resume. */
	public static ActivityController<A1GameActivity> start() throws Exception {
		install();
		// Each call builds a new activity, but static state left by an earlier start in the same
		// process stays.
		return Robolectric.buildActivity(A1GameActivity.class).create().start().resume();
	}

	/** Forgets the user data that a test gave TGTS, which keeps it for the whole process. */
	public static void forgetUser() {
		// Null clears each value. Tests call this after each run so that one test's user does not
		// appear in the next test's events.
		EventTracker.setUserID(null);
		EventTracker.setServerID(null);
		EventTracker.setUserRegisterDate(null);
	}

	/** Messages logged under the tag since the test began. */
	public static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** The messages under the tag that contain the text. */
	public static List<String> logs(String tag, String text) {
		List<String> found = new ArrayList<>();
		for (String msg : logs(tag)) {
			if (msg.contains(text)) {
				found.add(msg);
			}
		}
		return found;
	}

	/** Waits up to ten seconds for an SDK's own thread to log the text under the tag. */
	public static String await(String tag, String text) throws InterruptedException {
		// 100 tries at 100 ms each gives the ten seconds. The first matching message wins.
		for (int i = 0; i < 100; i++) {
			List<String> found = logs(tag, text);
			if (!found.isEmpty()) {
				return found.get(0);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no \"" + text + "\" under " + tag);
	}
}
