package com.garsavel.lawsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.PlayStoreBillingStandIn;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part of a device, for the start and the tests under Robolectric: shared storage,
 * the expansion file that Google Play puts in the obb folder at install, and the Play Store's
 * billing service (the stand-in, which answers unpaid).
 */
final class Device {

	/**
	 * Follows the expansion-file name form main.<version>.<package>.obb that Google Play uses.
	 */
	static final String OBB_NAME = "main.1.com.garsavel.lawsapp.obb";

	private Device() {
	}

	static File installExpansionFile() throws IOException {
		// Gives the device shared storage before getObbDir is asked for a folder.
		ShadowEnvironment.addExternalDir("sdcard");
		File obb = new File(RuntimeEnvironment.getApplication().getObbDir(), OBB_NAME);
		// The source path is relative to the working directory, so tests must run from the module
		// root. REPLACE_EXISTING lets a test reinstall the file after deleting or truncating it.
		Files.copy(new File("src/main/obb", OBB_NAME).toPath(), obb.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return obb;
	}

	static PlayStoreBillingStandIn installPlayStore() {
		Application app = RuntimeEnvironment.getApplication();
		PlayStoreBillingStandIn playStore = new PlayStoreBillingStandIn();
		// Any bind with the billing action and the com.android.vending package is answered by
		// playStore.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), playStore);
		return playStore;
	}

	/** Starts the app and taps a law on home, as a new user does: the first-use setup unzips the search index. */
	static IndexViewController startAndSetUp() throws Exception {
		installExpansionFile();
		IndexViewController home = Robolectric.buildActivity(IndexViewController.class).setup().get();
		// This first settle lets start-up work answer before the tap. The second lets the unzip
		// finish.
		settle();
		((ViewGroup) home.findViewById(R.id.tableView)).getChildAt(1).performClick();
		settle();
		return home;
	}

	/** Starts the activity the last one started, checking it is of the expected class. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// A wrong screen fails here, by name, instead of at a later cast or lookup.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		T to = Robolectric.buildActivity(cls, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return to;
	}

	/** Runs the main looper until the background work (AsyncTask, billing threads) has answered. */
	static void settle() throws InterruptedException {
		// 50 rounds of 20 ms give background threads about one second in total. Work that takes
		// longer is not waited for.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static CharSequence text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText();
	}
}
