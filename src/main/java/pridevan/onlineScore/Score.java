/*
 * Hosts the leaderboard screen as four tabs, Localtop, Daytop, Monthtop and Yeartop, each launched
 * as its own activity, with a bottom ad image below them. fetchAdd records the WebView user agent
 * in Ads.AppUserAgent, sets the image from Ads.bottomImage or a built-in drawable, and starts a
 * timer. Every 10 seconds the timer starts a short thread that posts doUpdateAds to the UI
 * handler, so the image follows Ads.bottomImage. isDBottomTarget records which image is shown and
 * decides where a click leads.
 */
package pridevan.onlineScore;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;

import java.util.Timer;
import java.util.TimerTask;

import obdanex.ballbruster.Ads;
import obdanex.ballbruster.R;

public class Score extends TabActivity {
	TabHost tabHost;
	Intent result;
	
	ImageView imgAdsTop;	
	WebView mwebView;
	ImageView imgAdsBottom;
	/**
	 * Built while the activity is constructed on the main thread, so posted runnables run on the
	 * UI thread and may touch views.
	 */
	private Handler handler = new Handler();
	private String UserAgent;
	String defaultUrl = "http://www.adportal.example/wap/index.aspx?Cid=10004";
	/**
	 * True only while the image shown came from Ads.bottomImage.
	 */
	boolean isDBottomTarget = false;
	Timer myTimer;
	private Runnable doBackGroundProcessing = new Runnable() {
		public void run() {
			backgroundThreadProcessing();
		}
	};

	/** Refreshes the bottom ad image on the UI thread **/
	private Runnable doUpdateAds = new Runnable() {

		public void run() {
			if(Ads.bottomImage!=null)
			{
				isDBottomTarget = true;
				imgAdsBottom.setImageBitmap(Ads.bottomImage);
			}   
			else
			{
				imgAdsBottom.setImageResource(R.drawable.addimagebottom);
				isDBottomTarget = false;
			}
			
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score);
		Resources res = getResources(); // Resource object to get Drawables
		tabHost = getTabHost();  // The activity TabHost
		Intent intent;  // Reusable Intent for each tab
		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent().setClass(this, Localtop.class);

		// Initialize a TabSpec for each tab and add it to the TabHost
		TabHost.TabSpec spec = tabHost.newTabSpec("1st").setIndicator(
				" Local Top", res.getDrawable(R.drawable.ic_tab_artists))
				.setContent(intent);
		tabHost.addTab(spec);

		// Do the same for the other tabs
		intent = new Intent().setClass(this, Daytop.class);
		spec = tabHost.newTabSpec("2nd").setIndicator("Day's Top",
				res.getDrawable(R.drawable.ic_tab_artists)).setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, Monthtop.class);
		spec = tabHost.newTabSpec("3rd").setIndicator("Month's Top",
				res.getDrawable(R.drawable.ic_tab_artists)).setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent().setClass(this, Yeartop.class);
		spec = tabHost.newTabSpec("4th").setIndicator(" Year's Top",
				res.getDrawable(R.drawable.ic_tab_artists)).setContent(intent);
		tabHost.addTab(spec);
		
		
		fetchAdd();		
	}
	
	private void fetchAdd()
	{		
		mwebView = (WebView) findViewById(R.id.webView1);
		// Copies the WebView's default user agent string into the shared Ads.AppUserAgent.
		UserAgent = mwebView.getSettings().getUserAgentString();
		Ads.AppUserAgent = UserAgent;
		imgAdsBottom = (ImageView) findViewById(R.id.bottomAds);
		if(Ads.bottomImage!=null)
		{
			isDBottomTarget = true;
			imgAdsBottom.setImageBitmap(Ads.bottomImage);
		}
		else
		{
			imgAdsBottom.setImageResource(R.drawable.addimagebottom);
			isDBottomTarget = false;
		}
		runNewTimer();
}
	
	public void runNewTimer() {
		myTimer = new Timer();
		// The first run happens at once and then every 10000 ms on the Timer's own thread, which
		// must not touch views directly.
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				MainProcessing();
			}
		}, 0, 10000);

	}
	
	@Override
	protected void onDestroy() {
		// Stops the repeating task. Without this, the timer would keep posting image updates after
		// the activity is destroyed.
		myTimer.cancel();
		super.onDestroy();
	}
	
	/**
	 * Takes a View so it fits the click-handler signature. It opens the ad's own click URL only
	 * when the ad image is shown, and otherwise opens defaultUrl.
	 */
	public void BottomAdsClick(View view)
	{
		if(!isDBottomTarget)
		{
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(defaultUrl));
			startActivity(viewIntent);
		}
		else
		{
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(Ads.bottomAdsClickUrl));
			startActivity(viewIntent);
		}
	}
	
	private void MainProcessing() {

		// The timer thread hands off to a new thread, which in turn posts to handler, so only the
		// posted step touches views.
		Thread thread = new Thread(null, doBackGroundProcessing, "Background");
		thread.start();
	}

	private void backgroundThreadProcessing() {
		System.out.println("timermethod ");
		handler.post(doUpdateAds);

	}
}
