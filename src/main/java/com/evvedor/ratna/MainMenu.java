/*
 * Hosts a WebView that shows bundled HTML pages, along with a banner ad, an interstitial ad,
 * share/quit/restart buttons and a back-key handler. Page JavaScript calls back into the activity
 * through the WebAppInterface bridge, which can open another asset page or start another activity.
 * A WebViewClient watches resource loads, and on marker URLs it requests interstitials based on
 * elapsed time (previousTime) and a load counter (c1, firstThree). The quit button and the back
 * key on the index page show the same exit dialog, which stops music and finishes the activity.
 */
package com.evvedor.ratna;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;
import java.util.Timer;

public class MainMenu extends Activity {
	public WebView wvMainMenu; 
	public Button btnShare,btnQuit,btnRestart;	
	public TextView txtScore;
	public MediaPlayer mediaPlayer;	
	public Timer myTimer;
	public AdView adView;
	public WebAppInterface jsInterface;
	
	/**
	 * Ad unit IDs are read only when the ad objects are built in onCreate and loadAdvt, so
	 * changing them later does not affect existing ads.
	 */
	public static String INTERSTITIAL_1 = "YOUR_INTERSTITIAL_1_AD_UNIT_ID";
	public static String INTERSTITIAL_2 = "YOUR_INTERSTITIAL_2_AD_UNIT_ID";

	public static String BANNER_1 = "YOUR_BANNER_1_AD_UNIT_ID";
		 	
	/**
	 * Created once in onCreate, then shared by the load listener, displayInterstitial2 and every
	 * caller of that method.
	 */
	private InterstitialAd interstitial2; 
	private int done = 0;
	 
	/**
	 * c1 counts marker loads, and firstThree becomes 1 after the first counter-triggered
	 * interstitial, which turns that trigger off for the rest of the activity's life.
	 */
	public int c1=0; public int c2=0;
	/**
	 * Start of the 120-second interstitial window, set when the activity object is constructed.
	 */
	public Date previousTime = new Date();
	public int firstThree = 0;
	
	  public static String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
	 
	@Override
	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
	    // The layout must be set before any findViewById call below, or those calls find no views.
	    setContentView(R.layout.main);
	    btnShare = findViewById(R.id.btnShare);
	    		 
			jsInterface = new WebAppInterface();
		 wvMainMenu=findViewById(R.id.wvMainMenu);
		WebSettings webSettings = wvMainMenu.getSettings();
		 	webSettings.setJavaScriptEnabled(true);
		 	webSettings.setLightTouchEnabled(true); 
	         // Page scripts reach the bridge as the global object "Android", and only methods
	         // marked @JavascriptInterface are exposed.
	         wvMainMenu.addJavascriptInterface(jsInterface, "Android");
	         wvMainMenu.loadUrl("file:///android_asset/ratna_index.html");
	 	 
			 interstitial2 = new InterstitialAd(this);
		     interstitial2.setAdUnitId(INTERSTITIAL_2);
		    
		     // This listener is registered once, so every load that finishes is shown, including
		     // loads started by displayInterstitial2.
		     interstitial2.setAdListener(new AdListener() {
		          // The ad is shown when its request finishes loading, since it can only be shown
		          // once it is loaded; no new request is sent here.
		          @Override
		         public void onAdLoaded() { 
		               interstitial2.show();
		          }
		     });
	    
		 wvMainMenu.setWebViewClient(new WebViewClient() {
		        @Override
		    public void onLoadResource (WebView view, String url) {
		       // only some pages load these marker resources
		       if (url.contains("2.txt.2") || url.contains("1.txt.1")) {
		    	   // Trace: a marker load 130 s after previousTime gives 130 >= 120, so an ad is
		    	   // requested and the window restarts; a load at 90 s skips this branch. This
		    	   // check and the counter below can both request an ad on the same load.
		    	   if(dateDiff(previousTime, 'S') >=120) {   
		    		   displayInterstitial2();
				    	 previousTime = new Date(); 
		    	    }
		    	
		    	// Trace from c1=0: the first four marker loads raise c1 to 4, and the fifth load
		    	// sees 4>3 with firstThree 0, so it requests an ad and sets firstThree. Later
		    	// loads only keep incrementing c1.
		    	if(c1>3 && firstThree==0 ) { 
				    	
				    		displayInterstitial2(); 
				    	c1=0; firstThree=1;
				        }else
				        { c1++;}
		    	 
		       }
		   }
		});
		 
		// loadAdvt needs the lytAdvt container from the layout, so it must run after
		// setContentView.
		loadAdvt();
		btnShare_Click(); 
		btnQuit = findViewById(R.id.btnQuit);
	    btnQuit_Click();	    	     
   		btnRestart = findViewById(R.id.btnRestart);
   		btnRestart_Click();
   		// The exit handlers and onDestroy read mediaPlayer, so it is created here during onCreate.
   		playMusic(); 
   	 	
	 	 
	}
	
	/**
	 * Subtracts epoch milliseconds and integer-divides by the chosen unit, which truncates;
	 * 150,000 ms with 'M' gives 2. Any other type character leaves diff at 0, and the long result
	 * is cast to int.
	 */
	public static int dateDiff(Date myDate, char type){
        // Get msec from each, and subtract.
	    Date cu = new Date(); 
        long diff = 0, diffDays=0,diffSeconds=0, diffMinutes=0, diffHours=0;
        switch (type){
            case 'S':
                diffSeconds = (cu.getTime() - myDate.getTime())/1000;
                diff = diffSeconds;
                break;
            case 'M':
                  diffMinutes = (cu.getTime() - myDate.getTime())/(60*1000);
                diff = diffMinutes;
                break;
            case 'H':
                  diffHours = (cu.getTime() - myDate.getTime())/(60*60*1000);
                diff = diffHours;
                break;
            case 'D':
                  diffDays = (cu.getTime() - myDate.getTime())/(24*60*60*1000);
                diff = diffDays;
                break;
        }
        return (int)diff;
    }
 	 /**
 	  * The request includes the test devices. isLoaded is true only if an ad is already ready, so
 	  * in the usual case the onAdLoaded listener shows the ad once this request completes.
 	  */
 	 public void displayInterstitial2() {
		       
		 AdRequest adRequest = new AdRequest.Builder()
         .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)       
         .addTestDevice("YOUR_SECOND_TEST_DEVICE_ID") 
         .build();	 		 
	     interstitial2.loadAd(adRequest); 
	     if (interstitial2.isLoaded()) {
	         interstitial2.show();
	     } 
	    
	}
	
	      
		/**
		 * Sends a plain-text ACTION_SEND intent with a store link and lets the system choose the
		 * receiving app.
		 */
		public void btnShare_Click() 
		{ 		
			btnShare.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View arg0)
				{ 
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND); 
					String sharedText = "I like reading \u091c\u094d\u092f\u094b\u0924\u093f\u0937-\u0930\u0924\u094d\u0928: https://play.google.com/store/apps/details?id=com.evvedor.ratna "; 
					sendIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
					sendIntent.setType("text/plain");
					startActivity(sendIntent);	
				}
			}); 	
		}
		 
		  
		/**
		 * A null Cancel listener just dismisses the dialog. Rate Now opens the store and then
		 * finishes the activity.
		 */
		public void btnQuit_Click() 
		{
			btnQuit.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View arg0)
				{ 
					new AlertDialog.Builder(MainMenu.this)
				   .setIcon(android.R.drawable.ic_dialog_alert)
				   .setTitle("\u091c\u094d\u092f\u094b\u0924\u093f\u0937-\u0930\u0924\u094d\u0928")
				   .setMessage("Press Exit to close this app or Press Cancel to continue. \nPlease rate us if you have not rated yet, your suggestions are always welcomed.")
				   .setPositiveButton("Exit", new DialogInterface.OnClickListener() 
				   {

				       public void onClick(DialogInterface dialog, int which) 
				       {   
				    	 	// Stops playback only if it is active, and leaves release to
				    	 	// onDestroy.
				    	 	if( mediaPlayer.isPlaying() )	
				 		   	 	mediaPlayer.stop(); 
				    	 	finish(); 
				       }           

				   })
				   .setNegativeButton("Cancel", null)
				   .setNeutralButton("     Rate Now!     ", new DialogInterface.OnClickListener() 
				   {

				       public void onClick(DialogInterface dialog, int which) 
				       {   
				    	   rateApplication(); 
				    	   finish(); 
				       }           

				   })
				   .show();
				}
			});
		}
		
		/**
		 * Requests an interstitial and reloads the index page, which also returns the back key to
		 * its exit-dialog behaviour.
		 */
		public void btnRestart_Click() 
		{
			btnRestart.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View arg0)
				{ 
					displayInterstitial2();
					wvMainMenu.loadUrl("file:///android_asset/ratna_index.html"); 
				} 
			});
		}
		
		/**
		 * Sets the WebView height to the screen height minus 50 pixels; a 1920-pixel display gives
		 * 1870.
		 */
		public void autoResize() 
        {
            DisplayMetrics displaymetrics = new DisplayMetrics();
               this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            
           int Sheight= displaymetrics.heightPixels;
                                            
              ViewGroup.LayoutParams params=wvMainMenu.getLayoutParams();
              params.height= Sheight-50; 
                                  
              wvMainMenu.setLayoutParams(params); 
        }
		
		 /**
		  * Builds the banner in code, adds it to the lytAdvt container, then loads it with a
		  * request that lists test devices.
		  */
		 private void loadAdvt() 
	{
	       	 adView = new AdView(this);
	       	 adView.setAdSize(AdSize.BANNER); 
	       		 
	       	 adView.setAdUnitId(BANNER_1);

   		    LinearLayout layout = findViewById(R.id.lytAdvt); 
   		    layout.addView(adView); 
   		    AdRequest adRequest = new AdRequest.Builder()  
               .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)       
               .addTestDevice(DEVICE_ID) 
               .build();
   		    
   		    adView.loadAd(adRequest);
  
	}  
	          	 
		
		
	/**
	 * The market: URI needs an installed store app; if none handles it, the exception is caught
	 * and a toast is shown instead.
	 */
	public void rateApplication()
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
	    i.setData(Uri.parse("market://details?id=com.evvedor.ratna"));
	    try {
	    	startActivity(i); 
	    } catch (ActivityNotFoundException e) {
	    	Toast.makeText(getApplicationContext(), "No app store found", Toast.LENGTH_LONG).show();
	    }
	  }
	
	   /**
	    * Returning true for the back key, whichever branch runs, stops the default handling that
	    * would finish the activity. Other keys go to the superclass.
	    */
	   @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) 
	   {
	   	if((keyCode==KeyEvent.KEYCODE_BACK))
	   	{
	   		String c=wvMainMenu.getUrl();
			
			  // The index URL contains "index" and so shows the exit dialog; a page opened through
			  // load_page whose name lacks it goes back to the index instead.
			  if(!(c.contains("index")))
		   	  {
		   		wvMainMenu.loadUrl("file:///android_asset/ratna_index.html");
		   	  }
			  else
			  {
	   	    new AlertDialog.Builder(this)
	         .setIcon(android.R.drawable.ic_dialog_alert)
	         .setTitle("\u091c\u094d\u092f\u094b\u0924\u093f\u0937-\u0930\u0924\u094d\u0928")
	         .setMessage("Press Exit to close this app or Press Cancel to continue. \nPlease rate us if you have not rated yet, your suggestions are always welcomed.")
	         .setPositiveButton("Exit", new DialogInterface.OnClickListener()
	         {
	  
	             public void onClick(DialogInterface dialog, int which) 
	             { 
	            	 if( mediaPlayer.isPlaying() )	
	    		   	 	mediaPlayer.stop(); 
	            	 finish(); 
	             }           
	  
	         })
	         .setNegativeButton("Cancel", null)
	         .setNeutralButton("     Rate Now!     ", new DialogInterface.OnClickListener() 
			   {			
				       public void onClick(DialogInterface dialog, int which) 
				       {   
				    	   rateApplication(); 
				    	   finish(); 
				       }           

				   })	         
	         .show();

			}
			  return true;
	    }
	    return super.onKeyDown(keyCode, event);
	    }   
	   	
	   			public void runAdvt()
	   			{
					// The intent is resolved by action string alone, so startActivity throws
					// ActivityNotFoundException if no activity declares that action.
					Intent i = new Intent("SelfAdvPage");
					startActivity(i);		
	   			}	
	   			
	   			public void playMusic()
	   			{
	   				// Loads the raw resource d and sets it to play once, without looping.
	   				mediaPlayer= MediaPlayer.create(MainMenu.this, R.raw.d);	 	   			
	   				mediaPlayer.setLooping(false); 
	   			}	
	   			
	   			@Override
	   			protected void onDestroy()
	   			{
	   				// Releases the player before the superclass teardown.
	   				mediaPlayer.release();
	   				super.onDestroy();
	   			}
	   			
	   			public void display_tost()
	   			{
	   				 Toast.makeText(getApplicationContext(),"Working man!", Toast.LENGTH_LONG).show();
	   			}	
	   			
	   	         /**
	   	          * Each annotated method is callable from page scripts, for example
	   	          * Android.run_ad().
	   	          */
	   	         public class WebAppInterface {
	   	             WebAppInterface() {
	   	             }	   	            
	   	           @JavascriptInterface
	   	           public void run_ad() {
	   	             runAdvt();
	   	           }
	   	           
	   	          @JavascriptInterface
	   	           public void load_page(final String toLoad) {
	   	            // The bridge runs on a background thread; the web view takes calls on the UI thread only.
	   	            runOnUiThread(new Runnable() { public void run() {
	   	            wvMainMenu.loadUrl("file:///android_asset/"+toLoad) ;
	   	            }});
	   	           }
	   	           
	   	         }
	   	     	
}
