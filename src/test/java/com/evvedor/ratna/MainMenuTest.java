package com.evvedor.ratna;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_NEUTRAL;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	private static final String INDEX = "file:///android_asset/ratna_index.html";
	private MainMenu menu;

	@Before
	public void launch() throws Exception {
		// A new activity for every test, so a page, dialog or timer left by one test does not
		// reach the next.
		menu = Start.launch();
	}

	private static void idle() {
		// Runs every task queued on the main looper, such as work that a dialog button's click
		// handler posts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Interstitials shown so far: the only dialogs that the tests using it bring up. */
	private static int interstitials() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Bounded, as an ad that sends a new request whenever it loads never lets the looper idle.
		for (int i = 0; i < 100 && !looper.isIdle(); i++) looper.runOneTask();
		// Robolectric resets its list of shown dialogs between tests, so this count starts at zero
		// in each test.
		return ShadowDialog.getShownDialogs().size();
	}

	@Test
	public void startShowsIndexWithBridgeBannerButtonsAndPreparedMusic() {
		assertEquals(INDEX, menu.wvMainMenu.getUrl());
		assertTrue(menu.wvMainMenu.getSettings().getJavaScriptEnabled());
		// "Android" is the name that page scripts use to reach the bridge object.
		assertSame(menu.jsInterface, shadowOf(menu.wvMainMenu).getJavascriptInterface("Android"));
		AdView banner = (AdView) ((ViewGroup) menu.findViewById(R.id.lytAdvt)).getChildAt(0);
		assertSame(AdSize.BANNER, banner.getAdSize());
		assertEquals(MainMenu.BANNER_1, banner.getAdUnitId());
		assertEquals("Ad", banner.getText().toString());
		assertEquals("Share Quit Restart", menu.btnShare.getText() + " " + menu.btnQuit.getText() + " " + menu.btnRestart.getText());
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(menu.mediaPlayer).getState());
		assertFalse(menu.mediaPlayer.isLooping());
	}

	@Test
	public void shareSendsPlainText() {
		menu.btnShare.performClick();
		Intent sent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		// The trailing space checks that the package id ends where the shared text continues.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.evvedor.ratna "));
	}

	private boolean pressBack() {
		return menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Back must report the key as handled (true), and the app-name title marks the dialog as the
	 * quit dialog.
	 */
	private void answerQuitDialog(boolean byBack, int button) {
		if (byBack) assertTrue(pressBack());
		else menu.btnQuit.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		idle();
	}

	/**
	 * Negative leaves the activity running; positive stops the started music and finishes; neutral
	 * opens the store page and finishes. Each finishing answer needs a relaunch before the next
	 * dialog.
	 */
	private void checkQuitDialog(boolean byBack) throws Exception {
		menu.mediaPlayer.start();
		answerQuitDialog(byBack, BUTTON_NEGATIVE);
		assertFalse(menu.isFinishing());
		answerQuitDialog(byBack, BUTTON_POSITIVE);
		assertFalse(menu.mediaPlayer.isPlaying());
		assertTrue(menu.isFinishing());
		menu = Start.launch();
		answerQuitDialog(byBack, BUTTON_NEUTRAL);
		assertEquals(Uri.parse("market://details?id=com.evvedor.ratna"), shadowOf(menu).getNextStartedActivity().getData());
		assertTrue(menu.isFinishing());
		// With activity checking on, a started intent that no installed activity matches throws,
		// so the next neutral answer shows how the app behaves when no store is installed.
		shadowOf(menu.getApplication()).checkActivities(true);
		menu = Start.launch();
		answerQuitDialog(byBack, BUTTON_NEUTRAL);
		assertTrue("no store: no crash", menu.isFinishing());
	}

	@Test
	public void quitDialogCancelsExitsOrRates() throws Exception {
		checkQuitDialog(false);
	}

	@Test
	public void backOnStartPageOpensQuitDialog() throws Exception {
		checkQuitDialog(true);
	}

	@Test
	public void backOnInnerPageReturnsToStartPage() {
		menu.jsInterface.load_page("page1.html");
		assertTrue(pressBack());
		assertEquals(INDEX, menu.wvMainMenu.getUrl());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void restartShowsInterstitialAndStartPage() {
		menu.jsInterface.load_page("page1.html");
		menu.btnRestart.performClick();
		assertEquals(INDEX, menu.wvMainMenu.getUrl());
		assertEquals(1, interstitials());
	}

	@Test
	public void loadPageShowsNamedAssetPage() throws Exception {
		menu.jsInterface.load_page("page1.html");
		assertEquals("file:///android_asset/page1.html", menu.wvMainMenu.getUrl());
		menu.getAssets().open("page1.html").close();
	}

	/**
	 * Expected trace: the first marker load is too recent for a timed ad, and style.css is not a
	 * marker. Backdating the clock makes the second marker load show one. Loads three and four
	 * fall inside the restarted interval, the fifth marker load shows a second ad, and six more
	 * loads add none.
	 */
	@Test
	public void markerLoadsBringTimedAndFifthLoadInterstitials() {
		WebViewClient client = shadowOf(menu.wvMainMenu).getWebViewClient();
		WebView view = menu.wvMainMenu;
		client.onLoadResource(view, "file:///android_asset/1.txt.1");
		client.onLoadResource(view, "file:///android_asset/style.css");
		assertEquals("no timed interstitial within 120 s", 0, interstitials());
		// Puts the last-ad time exactly 120 000 ms back, at the edge of the interval.
		menu.previousTime = new Date(System.currentTimeMillis() - 120_000);
		client.onLoadResource(view, "file:///android_asset/2.txt.2");
		assertEquals(1, interstitials());
		client.onLoadResource(view, "file:///android_asset/1.txt.1");
		client.onLoadResource(view, "file:///android_asset/1.txt.1");
		assertEquals("the clock restarted", 1, interstitials());
		client.onLoadResource(view, "file:///android_asset/1.txt.1");
		assertEquals("the fifth marker load", 2, interstitials());
		for (int i = 0; i < 6; i++) client.onLoadResource(view, "file:///android_asset/1.txt.1");
		assertEquals("once per screen", 2, interstitials());
	}

	@Test
	public void interstitialShowsOnceWhenLoaded() {
		menu.displayInterstitial2();
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		assertEquals(1, interstitials());
	}

	@Test
	public void runAdOpensSelfAdvertisementPage() {
		menu.jsInterface.run_ad();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(SelfAdvPage.class.getName(),
				menu.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
		// Builds the target activity from the same intent; the first child of the content frame is
		// the WebView that it set as content.
		SelfAdvPage page = Robolectric.buildActivity(SelfAdvPage.class, intent).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/self_adv.html", web.getUrl());
	}

	@Test
	public void autoResizeLeaves50PixelsOfScreenHeight() {
		menu.autoResize();
		// The web view is given the screen height less 50 pixels.
		assertEquals(menu.getResources().getDisplayMetrics().heightPixels - 50, menu.wvMainMenu.getLayoutParams().height);
	}

	@Test
	public void toastSaysWorkingMan() {
		menu.display_tost();
		assertEquals("Working man!", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void dateDiffCountsWholeUnitsSinceDate() {
		// 25 h 1 min 1 s back is 90 061 s, that is 1 501 whole minutes, 25 whole hours or 1 whole
		// day. An unknown unit letter gives 0, and a time 10.5 s ahead gives −10, not −11: the
		// division truncates toward zero.
		Date past = new Date(System.currentTimeMillis() - (((24 + 1) * 60 + 1) * 60 + 1) * 1000L);
		assertEquals(90061, MainMenu.dateDiff(past, 'S'));
		assertEquals(1501, MainMenu.dateDiff(past, 'M'));
		assertEquals(25, MainMenu.dateDiff(past, 'H'));
		assertEquals(1, MainMenu.dateDiff(past, 'D'));
		assertEquals(0, MainMenu.dateDiff(past, 'X'));
		assertEquals(-10, MainMenu.dateDiff(new Date(System.currentTimeMillis() + 10_500), 'S'));
	}
}
