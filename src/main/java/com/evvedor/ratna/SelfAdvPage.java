package com.evvedor.ratna;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Answers the "SelfAdvPage" action of MainMenu.runAdvt(): the page that advertises the maker's other app. */
public class SelfAdvPage extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl("file:///android_asset/self_adv.html");
	}
}
