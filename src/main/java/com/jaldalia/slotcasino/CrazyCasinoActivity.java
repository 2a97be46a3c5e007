/*
 * Runs the libGDX slot-casino game inside an Android activity and serves as the game's platform
 * services provider. onCreate stacks the game view and a banner ad view in one RelativeLayout.
 * Game code later calls hideAd, showAd, refreshAd or launchReviewTask, which only post a message
 * code to the Handler; the Handler then changes the ad view or opens the store page. The ad calls
 * rely on adView, which exists only after onCreate has run. File reads and writes go to the app's
 * private internal storage.
 */
package com.jaldalia.slotcasino;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.jaldalia.slotcasinoGame;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import zennerel.base.PlatformAuxProvider;

public class CrazyCasinoActivity extends AndroidApplication implements PlatformAuxProvider {
	
	/**
	 * Message codes passed from the request methods below to the Handler; each must stay distinct,
	 * because handleMessage checks them in turn.
	 */
	private final int	HIDE_AD	= 0;
	private final int	SHOW_AD	= 1;
	private final int	REFRESH_AD = 2;
	private final int	START_REVIEW	= 3;
	private AdView	adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);		
	   AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
	   cfg.useGL20 = true;
	   slotcasinoGame g = new slotcasinoGame();
	   // Set before initializeForView, so the game can reach platform services from its first
	   // lifecycle callback.
	   slotcasinoGame.auxProvider = this;
	   RelativeLayout layout = new RelativeLayout(this);
	   // Android requires window features to be requested before setContentView, which comes last
	   // in this method.
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
	   // Full screen
	   getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			   WindowManager.LayoutParams.FLAG_FULLSCREEN);
	   getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	   View gameView = initializeForView(g, cfg);
	   layout.addView(gameView);
	 //Configure ads
       AdSize adSize = AdSize.BANNER;
       
       Display display = getWindowManager().getDefaultDisplay();
       int dispHeight = display.getHeight();
       // Setup top ad, centred vertically in the top band of the screen
       int top = (int) ((dispHeight / 1024.0f * 100.0f - 72.0f) / 2.0f + 0.5f);
       this.adView = new AdView(this);
       adView.setAdSize(adSize);
       adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
       RelativeLayout.LayoutParams adParams = 
   		    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	   adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	   adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	   adParams.setMargins(0, top, 0, 0);
	   layout.addView(adView, adParams);
	   // The layout becomes the content view only after both children are added, so the ad draws
	   // over the game view.
	   setContentView(layout);
	}
	
	/**
	 * A Handler built with no Looper argument attaches to the thread that constructs the activity,
	 * so view changes and activity starts run there and not on the game's render thread.
	 */
	protected Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == SHOW_AD)
				adView.setVisibility(View.VISIBLE);
			else if(msg.what == HIDE_AD)
				adView.setVisibility(View.GONE);
			else if(msg.what == REFRESH_AD){
				// Every refresh builds a new request, and each request marks the emulator as a
				// test device.
				final AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
				adView.loadAd(adRequest);
			}
			else if(msg.what == START_REVIEW){
				// The market: URI opens the store listing for this app's own package.
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
				startActivity(marketIntent);
			}
		}
	};

	@Override
	public FileOutputStream openInternalFileOutput(String filename)
			throws FileNotFoundException {
		// MODE_PRIVATE replaces any existing file and keeps it readable only by this app.
		return openFileOutput(filename, Context.MODE_PRIVATE);
	}

	@Override
	public FileInputStream openInternalFileInput(String filename)
			throws FileNotFoundException {
		return openFileInput(filename);
	}

	@Override
	public void launchCheckinTask(String taskName) {
	}
	@Override
	public void hideAd() {
		handler.sendEmptyMessage(HIDE_AD);
	}
	@Override
	public void showAd() {
		handler.sendEmptyMessage(SHOW_AD);
	}
	@Override
	public void refreshAd() {
		handler.sendEmptyMessage(REFRESH_AD);
	}
	@Override
	public void launchReviewTask() {
		handler.sendEmptyMessage(START_REVIEW);
	}
	@Override
	public String getVersionString() {
		try{
			// Flags value 0 asks for the basic package info only, which is all that versionName
			// needs.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			return pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e){
			Gdx.app.log("version", e.getMessage());
			// If the package lookup fails, the fixed label "ANDROID" is returned instead of a
			// version name.
			return "ANDROID";
		}
	}	
}
