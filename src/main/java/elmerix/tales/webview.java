/*
 * Shows a web page whose URL arrives in the launching intent's "bStringwebv" extra, while playing
 * a narration track picked from TalesMainActivity.mp3_counter, with play and pause buttons, a seek
 * bar and a banner ad. Links with the file scheme load in the same WebView, and any other link is
 * handed to another app through an ACTION_VIEW intent. A Timer fires every 500 ms and posts
 * Timer_Tick to the UI thread, which moves the seek bar to the player's position as a percentage
 * of duration while the timer flag is true. The pausing and timer flags are shared by the buttons,
 * the seek bar and the lifecycle methods. playaudio must run before any position update, because
 * it sets duration.
 */
package elmerix.tales;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class webview extends Activity implements DialogInterface.OnClickListener {
	
	private WebView myWebView;
  	
  	private static final FrameLayout.LayoutParams ZOOM_PARAMS = new FrameLayout.LayoutParams(
                                                                    ViewGroup.LayoutParams.FILL_PARENT,
                                                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                    Gravity.BOTTOM
                                                                  );

	/**
	 * Static, so one player is shared by every instance of this activity; playaudio swaps in a new
	 * player for each track.
	 */
	static MediaPlayer mediaPlayer;
	/**
	 * Set only by the pause button; cleared by its second press, by a user seek and by playaudio.
	 */
	boolean pausing=false;
	AudioManager audioManager;
	SeekBar seekBar;
	int maxVolume;
	/**
	 * Holds the music stream volume after onCreate, then the last seek bar progress once the bar
	 * moves.
	 */
	int currentpos=0;

	/**
	 * Gates Timer_Tick: while false, ticks still arrive but leave the seek bar alone.
	 */
	boolean timer=false;
	/**
	 * Track length in milliseconds, used to convert between a percentage and a position in both
	 * directions.
	 */
	int duration=0;
	private AdView adView;
	    
 
	private Timer myTimer;
 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.webview1);
		myWebView=findViewById(R.id.webview1);
            myWebView.getSettings().setSupportZoom(true);
            myWebView.getSettings().setBuiltInZoomControls(true);
          myWebView.getSettings().setDisplayZoomControls(true);
	
		adView=findViewById(R.id.adView);
		AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);


		/**********************************Music*************************************************************/
		seekBar=findViewById(R.id.seekBar);
    /* Initialize audio */
	   audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	   maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentpos = audioManager.
				getStreamVolume(AudioManager.STREAM_MUSIC);
		ImageButton play_btn_audioplayer = findViewById(R.id.playaudioplayer);
		ImageButton pause_btn_audioplayer = findViewById(R.id.pauseaudioplayer);
		
		 getWindow().setFormat(PixelFormat.UNKNOWN);
		 mediaPlayer = new MediaPlayer();
		 
      Intent intent = getIntent();
      // Assumes the extras bundle and this key are present; the text is loaded as a URL unchanged.
      CharSequence bString = intent.getExtras().getCharSequence("bStringwebv");
      myWebView.loadUrl(bString.toString());
       playaudio();

	    
  		// Devices on API 24 and newer get the WebResourceRequest overload; older ones get the
  		// String overload of shouldOverrideUrlLoading.
  		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
  			
  		 myWebView.setWebViewClient(new WebViewClient(){
  		 public boolean shouldOverrideUrlLoading
			(WebView view, WebResourceRequest request) {
  		   if (request.getUrl().getScheme().equals("file")){
  			 view.loadUrl(request.getUrl().toString());
  		    }else{
  		    view.getContext()
  		    .startActivity(new Intent(Intent.ACTION_VIEW,request.getUrl()));
  		     }
  		
  		      // Returning true tells the WebView that this code handled the navigation itself.
  		      return true;
  		  }
  		 });
  			
  		}else{
			 myWebView.setWebViewClient(new WebViewClient(){			
				public boolean shouldOverrideUrlLoading
				(WebView view,
				String url){
				if (Uri.parse(url).getScheme().equals("file")){
				view.loadUrl(url);
				} else{

				view.getContext()
				.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}

				return true;
				}
			  });
  			
			 
  		}  	
  	 
		play_btn_audioplayer.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) {
		     	// Play always restarts the current track from the beginning.
		     	playaudio();
		     	
			}
			
		});
		//*****************Pause Event
		pause_btn_audioplayer.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) {
		     	// Toggles playback: resuming also restarts the position updates, and pausing stops
		     	// them by cancelling the timer.
		     	if (pausing) {	
					pausing = false;
					timer=true;
					mytimerOn(); 
					mediaPlayer.start();		

				} else {
					timer=false;
					pausing = true;
					if (myTimer != null) 
					myTimer.cancel();

					mediaPlayer.pause();				

				}
			}
			
		});		
		 /* Advanced Seekbar with callbacks */
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {				
				currentpos = progress;
				// The fromUser check keeps the timer's own setProgress calls from seeking the
				// player back to a rounded position.
				if(mediaPlayer != null && fromUser)
				{
					// Progress counts as a percent: progress 40 with duration 90000 seeks to
					// 40*90000/100 = 36000 ms.
					mediaPlayer.seekTo(progress*duration/100);
					mediaPlayer.start();
					// Seeking while paused also resumes playback, so the flags and the timer are
					// switched back on.
					if (pausing) {
						pausing = false;
						timer=true;
						mytimerOn();
					}
				 }
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	//*******************End of Music*****************************************************************/	 
	}
	
	/**
	 * Runs TimerMethod at once and then every 500 ms on the Timer's background thread.
	 */
	private void mytimerOn() {

		// Only one timer updates the bar: the one from an earlier call stops here.
		if (myTimer != null)
		myTimer.cancel();
		myTimer = new Timer();
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				TimerMethod();
			}

		}, 0, 500);
	}

	private void TimerMethod() {
		//This method is called directly by the timer
		//and runs in the same thread as the timer.

		//We call the method that will work with the UI
		//through the runOnUiThread method.
		this.runOnUiThread(Timer_Tick);
	}

	/**
	 * Runs on the UI thread; integer division truncates, so 30000 ms of 120000 gives 25.
	 */
	private Runnable Timer_Tick = new Runnable() {
		public void run() {

		 if(timer)
		 {
		 int result=(mediaPlayer.getCurrentPosition()*100)/duration;
		 seekBar.setProgress(result);
		
		 }
	}
	};


		
	/**
	 * Turns off the updates, and stops the player and cancels the timer only when a timer was
	 * created.
	 */
	public void onTerminate()
	{
		super.onDestroy();
		timer=false;
		 if (myTimer != null){
				mediaPlayer.stop();   
				myTimer.cancel();
		 }
	}
	public void onResume() {
		super.onResume();
		if (adView!=null){
			// Restarts the ad view that onPause paused.
			adView.resume();
		}
		// onPause stopped the position updates; they start again unless the narration is paused.
		if (!pausing) {
			timer=true;
			mytimerOn();
		}
	}
	public void onPause() {
		 
		if (adView!=null){

			adView.pause();
		}
		// Cleared before cancelling, so a tick that is already posted to the UI thread does
		// nothing.
		timer=false;
		if (myTimer != null){
			myTimer.cancel();
		}
		
		super.onPause();
	}
	public void onDestroy() {
		if (adView!=null){
			adView.destroy();
		}
		 
		timer=false;
		 // The player is stopped and released only when a timer was started, which playaudio always does.
		 if (myTimer != null){
				mediaPlayer.stop();   
				mediaPlayer.release();
				// The field is static, so it is cleared after release rather than left pointing at
				// a freed player.
				mediaPlayer = null;
				myTimer.cancel();
		 }
		super.onDestroy();
	}

	public void onClick(DialogInterface arg0, int arg1) {

	}
	
	/**playaudio Methode**/
	void playaudio()
	{
		pausing=false;
		// A track that is still playing is reset before a new player replaces it.
		if (mediaPlayer.isPlaying()) {		
			mediaPlayer.reset();

		}
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Kept so that the old player can be released once a new one has been assigned.
		MediaPlayer previous = mediaPlayer;
		try {
			  // Each counter value from 0 to 23 selects one raw resource; the checks are not
			  // chained with else, but at most one can match.
			  if(TalesMainActivity.mp3_counter==0)
			  { 
				 mediaPlayer = MediaPlayer.create(this, R.raw.s0_k);
			  }
			  if(TalesMainActivity.mp3_counter==1)
			  { 
				 mediaPlayer = MediaPlayer.create(this, R.raw.s4_von_einem_maya_final);
			  }
			  if(TalesMainActivity.mp3_counter==2)
			  {  				  
				mediaPlayer = MediaPlayer.create(this, R.raw.s6_kdoctor_allwissend);
			  }
			  if(TalesMainActivity.mp3_counter==3)
			  {  				  
				mediaPlayer = MediaPlayer.create(this, R.raw.s7_ksterntaler);
			  }
			  if(TalesMainActivity.mp3_counter==4)
			  {  				  
				mediaPlayer = MediaPlayer.create(this, R.raw.s8_kschneewittchen);
			  }
			  
			  if(TalesMainActivity.mp3_counter==5)
			  {  				  
				mediaPlayer = MediaPlayer.create(this, R.raw.s11_kfischer);
			  }			  
			  if(TalesMainActivity.mp3_counter==6)
			  {  				  
				mediaPlayer = MediaPlayer.create(this, R.raw.s15_khaensel_und_gretel);
			  }
			  
			  if(TalesMainActivity.mp3_counter==7)
			  {  				  
				mediaPlayer = MediaPlayer.create(this, R.raw.s18_kbruederchen);
			  }
			  
			  if(TalesMainActivity.mp3_counter==8)
			  {  				  
				mediaPlayer = MediaPlayer.create(this, R.raw.s21_kdaumesdick);
			  }
			  
			  if(TalesMainActivity.mp3_counter==9)
			  {  				  
				mediaPlayer = MediaPlayer.create(this, R.raw.s23_kder_fliegende_koffer);
			  }
			  
			  if(TalesMainActivity.mp3_counter==10)
			  {  				  
				mediaPlayer = MediaPlayer.create(this, R.raw.s26_krapunzel);
			  }
			  
			  if(TalesMainActivity.mp3_counter==11)
			  {  				  
				mediaPlayer = MediaPlayer.create(this, R.raw.s27_kdie_gaensemagd);
			  }
			  
			  if(TalesMainActivity.mp3_counter==12)
			  {  				  
				mediaPlayer = MediaPlayer.create(this, R.raw.s30_kdornroeschen);
			  }
			  
			  if(TalesMainActivity.mp3_counter==13)
			  {  				  
				mediaPlayer = MediaPlayer.create(this, R.raw.s32_die_wilden_schwaene_elke_final);
			  }
			  
			  if(TalesMainActivity.mp3_counter==14)
			  {  				  
				mediaPlayer = MediaPlayer.create(this,R.raw.s38_kgoldene_gans);
			  } 
			  
			  if(TalesMainActivity.mp3_counter==15)
			  {  				  
				mediaPlayer = MediaPlayer.create(this,R.raw.s40_kholle);
			  }
			  
			  if(TalesMainActivity.mp3_counter==16)
			  {  				  
				mediaPlayer = MediaPlayer.create(this,R.raw.s41_kder_eisenhans);
			  }
			  
			  if(TalesMainActivity.mp3_counter==17)
			  {  				  
				mediaPlayer = MediaPlayer.create(this,R.raw.s45_kaschenputtel);
			  }
			  
			  if(TalesMainActivity.mp3_counter==18)
			  {  				  
				mediaPlayer = MediaPlayer.create(this,R.raw.s47_kder_spielhansl);
			  }
			  
			  if(TalesMainActivity.mp3_counter==19)
			  {  				  
				mediaPlayer = MediaPlayer.create(this,R.raw.s49_kkleider);
			  }
			  
			  if(TalesMainActivity.mp3_counter==20)
			  {  				  
				mediaPlayer = MediaPlayer.create(this,R.raw.s51_kdrosselbart);
			  }
			  
			  if(TalesMainActivity.mp3_counter==21)
			  {  				  
				mediaPlayer = MediaPlayer.create(this,R.raw.s53_krotkaeppchen);
			  }
			  
			  if(TalesMainActivity.mp3_counter==22)
			  {  				  
				mediaPlayer = MediaPlayer.create(this,R.raw.s55_kzwerg_nase);
			  }
			  
			  if(TalesMainActivity.mp3_counter==23)
			  {  				  
				mediaPlayer = MediaPlayer.create(this,R.raw.s61_kder_raeuberbraeutigam);
			  }
			  
			  // The replaced player is freed; an unknown value kept the old one.
			  if (previous != mediaPlayer) {
				  previous.release();
			  }
			  try {
				// An IOException from prepare is printed, and the code below still runs.
				mediaPlayer.prepare();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}	
		timer=true;
		// Read before the timer starts, because Timer_Tick divides by it.
		duration=mediaPlayer.getDuration();
		mytimerOn(); 
       mediaPlayer.start();
		
	 }
	
}
