package com.evvedor.ratna;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;

/**
 * The app's start in its host here, Robolectric (`mvn test -Dtest=Start`; not a test, so `mvn test`
 * leaves it out): launches the manifest's launcher activity, prints the URL its web view shows and
 * saves the screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/** Launches the launcher activity; first tells the host's media player about the sound R.raw.d. */
	static MainMenu launch() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.d),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		return (MainMenu) Robolectric.buildActivity(activity, launcher).setup().get();
	}

	@Test
	public void start() throws Exception {
		MainMenu menu = launch();
		System.out.println("MainMenu shows " + menu.wvMainMenu.getUrl());
		View screen = menu.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
