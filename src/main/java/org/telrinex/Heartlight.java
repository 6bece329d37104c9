/*
 * Sets up a full-brightness screen that shows a HeartView, an exit button at the right, and a
 * bottom panel of Speed and Density seek bars, all built in code. The seek bar listeners write
 * straight into the view's speed, density and showtime fields, while the view shows and hides
 * controlsLayout, so the two classes share that state. onResume starts a looping sound and
 * acquires the wake lock, and onPause pauses that stream and releases the lock. The exit button
 * and onDestroy both recycle the view's bitmaps.
 */
package org.telrinex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobfox.R;

public class Heartlight extends Activity {
	
	HeartView heartView;
	LinearLayout controlsLayout;
	/** The stream of the thunder loop that onResume starts and onPause pauses. */
	int thunderStream;
	/**
	 * Created in onCreate, acquired in onResume and released in onPause, so the screen is held on
	 * only while the activity is in the foreground.
	 */
	private PowerManager.WakeLock wakeLock; 
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 1.0f is the maximum window brightness, which overrides the user's setting while this
		// window is shown.
		lp.screenBrightness = 1.0f;
		getWindow().setAttributes(lp);
		
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen"); 
		
        
        // HeartView casts its context to Heartlight and reads controlsLayout on its ticks and
        // touches, so this activity must be its context and controlsLayout must be assigned before
        // onCreate returns.
        heartView = new HeartView(this);
        
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        
    	LinearLayout ll2 = new LinearLayout(this);
    	ll2.setOrientation(LinearLayout.VERTICAL);	
    	ll.addView(ll2);
    	
    	//Frame layout stacking the hearts, the button row and the controls
    	FrameLayout fl = new FrameLayout(this);	
    	ll2.addView(fl);
    	
    	LinearLayout fll = new LinearLayout(this);	
    	fll.setOrientation(LinearLayout.HORIZONTAL);
    	fll.setGravity(Gravity.RIGHT);
    	ImageButton ib = new ImageButton(this);
    	ib.setImageResource(R.drawable.icon);
    	ib.setBackgroundResource(telrinex.coolflashlightfree.R.color.invisible);
    	ib.setScaleType(ImageView.ScaleType.FIT_CENTER);
    	ViewGroup.LayoutParams lapa = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
    			ViewGroup.LayoutParams.WRAP_CONTENT);
    	
    	ib.setAdjustViewBounds(true);
		 // 50 dp in pixels for this screen, e.g. 100 px at a density of 2.0, caps the button's
		 // size.
		 int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
		                                              50,
		                                              getResources()
		                                              .getDisplayMetrics());
		 ib.setMaxHeight(pixels);
		 ib.setMaxWidth(pixels);

    	ib.setLayoutParams(lapa);
    	// Any touch event on the button, including the first down, recycles the bitmaps and closes
    	// the activity; returning true consumes the event.
    	ib.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    heartView.recyclebitmaps();
            		finish();
                    return true;
            }
    	});
        
        fll.addView(ib);
        fl.addView(heartView);
        // Index 1 places the button row above heartView in drawing order; controlsLayout, added
        // later, is drawn on top of both.
        fl.addView(fll, 1);
        
        controlsLayout = new LinearLayout(this);
        controlsLayout.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity puts the controls at the bottom, where a touch in HeartView's bottom
        // fifth shows them again.
        controlsLayout.setGravity(Gravity.BOTTOM);
    	ViewGroup.LayoutParams lapa2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
    			ViewGroup.LayoutParams.WRAP_CONTENT);
        
    	TextView txview1 = new TextView(this);
    	txview1.setText("Speed");
    	// An alpha of 100 out of 255 gives translucent white labels over the hearts.
    	txview1.setTextColor(Color.argb(100, 255, 255, 255));
    	txview1.setTextSize(20);
    	SeekBar sbar1 = new SeekBar(this);
    	sbar1.setLayoutParams(lapa2);
    	// A maximum of 10 keeps speed in 0..10, starting from the view's default.
    	sbar1.setMax(10);
    	sbar1.setProgress(heartView.speed);
    	sbar1.setPadding(20, 20, 20, 20);
    	// Every callback shows the controls and resets showtime, which restarts HeartView's 2 s
    	// hide timeout while the bar is in use.
    	sbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				controlsLayout.setVisibility(View.VISIBLE);
				heartView.showtime = System.currentTimeMillis();
				
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				controlsLayout.setVisibility(View.VISIBLE);
				heartView.showtime = System.currentTimeMillis();
				
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				heartView.speed= progress;
				// The clamp keeps speed non-negative, since the view subtracts it from each
				// heart's top.
				heartView.speed = heartView.speed<0 ? 0 : heartView.speed;
				controlsLayout.setVisibility(View.VISIBLE);
				heartView.showtime = System.currentTimeMillis();
				
			}
		});

		TextView txview2 = new TextView(this);
    	txview2.setText("Density");
    	txview2.setTextColor(Color.argb(100, 255, 255, 255));
    	txview2.setTextSize(20);
    	SeekBar sbar2 = new SeekBar(this);
    	sbar2.setLayoutParams(lapa2);
    	sbar2.setMax(10);
    	sbar2.setProgress(heartView.density);
    	sbar2.setPadding(20, 20, 20, 20);
    	sbar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				controlsLayout.setVisibility(View.VISIBLE);
				heartView.showtime = System.currentTimeMillis();
				
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				controlsLayout.setVisibility(View.VISIBLE);
				heartView.showtime = System.currentTimeMillis();
				
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				heartView.density= progress; //Density between 0 - 10
				controlsLayout.setVisibility(View.VISIBLE);
				heartView.showtime = System.currentTimeMillis();
				
			}
		});
	
    	
    	controlsLayout.addView(txview1);
    	controlsLayout.addView(sbar1);
    	controlsLayout.addView(txview2);
    	controlsLayout.addView(sbar2);
    
        // Starting the timer here keeps the controls visible for the first 2 s.
        heartView.showtime= System.currentTimeMillis();
    	fl.addView(controlsLayout);
    	
    	FrameLayout mainLayout = new FrameLayout(this);
        // adView is an empty container stacked over the content in mainLayout and handed to
        // Light.initializeAdWhirl after setContentView.
        LinearLayout adView = new LinearLayout (Heartlight.this);
    	
        mainLayout.addView(ll);
        mainLayout.addView(adView);
        setContentView(mainLayout);
        Light.initializeAdWhirl(this, adView);
        
	}
	
	
    @Override
    protected void onDestroy() {
    	// Once the screen is gone, detaches the tick animation before the bitmaps it uses are recycled.
    	heartView.setAnimation(null);
    	
                heartView.recyclebitmaps();
    	super.onDestroy();
    }
    
    @Override
    protected void onPause() {
	    super.onPause();
	    // Pauses the stream id stored by onResume; the release below matches the acquire in
	    // onResume.
	    Sound.pauseSound(thunderStream);
	    System.gc();
	    wakeLock.release();
    }
    @Override
    protected void onResume() {
	    super.onResume();
	    // Runs on every resume, and the return value of repeatSound is kept in thunderStream so
	    // that onPause pauses that same stream.
	    Sound.initSounds(this);
	    thunderStream = Sound.repeatSound(Sound.THUNDER[0]);
	    wakeLock.acquire();
    }
    
    
}
