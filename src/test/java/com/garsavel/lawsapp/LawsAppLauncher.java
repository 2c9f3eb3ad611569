package com.garsavel.lawsapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way a device does: Robolectric is the host. LawApplication is created
 * first, then IndexViewController is launched. The host's part is done here and no more:
 * the device gets its shared storage, the expansion file is put in the obb folder as Google
 * Play does at install, and the billing stand-in is registered as the device's Play Store.
 * Run with: mvn -q test -Dtest=LawsAppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LawsAppLauncher {

	@Test
	public void start() throws Exception {
		Device.installExpansionFile();
		Device.installPlayStore();

		IndexViewController home = Robolectric.buildActivity(IndexViewController.class).setup().get();
		Device.settle();

		ActionBar actionBar = home.findViewById(R.id.actionbar);
		// Child 1 of the action bar is the title.
		System.out.println("Action bar: " + ((TextView) actionBar.getChildAt(1)).getText());
		ViewGroup rows = home.findViewById(R.id.tableView);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			System.out.println("Row " + i + ": " + Device.text(row, R.id.title) + " | " + Device.text(row, R.id.subtitle)
					+ " | " + Device.text(row, R.id.itemCount));
		}

		View screen = home.getWindow().getDecorView();
		// The decor view has its size after setup. @GraphicsMode NATIVE is needed so draw() puts
		// real pixels into the bitmap.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory; each run overwrites it.
		File png = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + png.getPath());
	}
}
