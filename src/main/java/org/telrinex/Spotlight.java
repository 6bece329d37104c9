/*
 * Dim single-colour light adjusted by dragging: horizontal travel turns the background hue, and
 * vertical travel changes the alpha of the image overlay and, when the finger lifts, the window
 * brightness. ACTION_DOWN records the start point, ACTION_MOVE previews the new overlay alpha and
 * hue from that point without storing them, and ACTION_UP recomputes the same values from the
 * start point, stores them in alpha and hsv, and also updates brightness. A full wake lock is held
 * from onResume to onPause.
 */
package org.telrinex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import telrinex.coolflashlightfree.R;

public class Spotlight extends Activity implements View.OnTouchListener {
	/**
	 * Static and reused for two views in onCreate; it ends up holding the back button.
	 */
	static View view;
	PointF start = new PointF();
	private int alpha = 0;
	private PowerManager.WakeLock wl;
	/**
	 * Window brightness as a fraction kept in 0.01..1; it starts at the lowest value the clamp
	 * allows.
	 */
	private float brightness=0.01f;
	/**
	 * Hue, saturation and value for HSVToColor, which reads the first three entries; only the hue
	 * is ever changed.
	 */
	float[] hsv = {180,1, 1, 0};
	
	public void onCreate(Bundle sis)
	{
		super.onCreate(sis);
		setContentView(R.layout.spot);
		WindowManager.LayoutParams layout=getWindow().getAttributes();
		layout.screenBrightness=this.brightness;
		getWindow().setAttributes(layout);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		view=findViewById(R.id.imview1);
		view.setOnTouchListener(this);
		view=findViewById(R.id.s_backbutton);
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
				case R.id.s_backbutton:
					finish();
					break;

				default:
					break;
				}
				return false;
			}
		});
		ImageView im=(ImageView) findViewById(R.id.imview1);
		im.setAlpha(alpha);
		View bg = findViewById(R.id.s_frameLayout1);
		// A black band in an otherwise transparent gradient over the frame, drawn at alpha 200 of
		// 255; it is rebuilt the same way on every move and lift.
		final GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Color.TRANSPARENT, Color.TRANSPARENT,Color.BLACK,Color.TRANSPARENT });
		gd.setAlpha(200);
		bg.setBackgroundDrawable(gd);
		bg = findViewById(R.id.s_linearlayout1);
		bg.setBackgroundColor(Color.HSVToColor(hsv));
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
	    LinearLayout adView = (LinearLayout) findViewById(R.id.adView);
	    Light.initializeAdWhirl(this, adView);
	}

	protected void onPause() {
		super.onPause();
		wl.release();
	}

	protected void onResume() {
		super.onResume();
		wl.acquire();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float xdisp = 0, ydisp = 0;// >0 means it is right and down
		// Masking drops the pointer index bits, so extra fingers arrive as ACTION_POINTER_DOWN and
		// ACTION_POINTER_UP and are ignored.
		switch (event.getAction()&MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			start.set(event.getX(), event.getY());
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			// preview only; alpha and hue are kept on ACTION_UP
			xdisp = (event.getX() - start.x) / v.getWidth();
			// Displacements are relative to the view size: dragging up a quarter of the height
			// gives ydisp −125, raising the overlay alpha by 125, and dragging right half the
			// width gives xdisp 45 after the next line, turning the hue 45 degrees.
			ydisp = (event.getY() - start.y) / v.getHeight() * 500;
			xdisp *= 90;
			ImageView im=(ImageView) findViewById(R.id.imview1);
			int tempalpha=alpha;
			tempalpha-=ydisp;
			tempalpha=tempalpha<0?0:tempalpha;
			tempalpha=tempalpha>255?255:tempalpha;
			im.setAlpha(tempalpha);
			float[] temphsv = {hsv[0], hsv[1], hsv[2], 0};
			temphsv[0] += xdisp;
			// Wraps the hue by one turn, e.g. 350 + 45 = 395 becomes 35.
			temphsv[0]=temphsv[0]>360?temphsv[0]-360:temphsv[0];
			temphsv[0]=temphsv[0]<0?temphsv[0]+360:temphsv[0];
			View bg = findViewById(R.id.s_frameLayout1);
			final GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { Color.TRANSPARENT, Color.TRANSPARENT,Color.BLACK,Color.TRANSPARENT });
			gd.setAlpha(200);
			bg.setBackgroundDrawable(gd);
			bg = findViewById(R.id.s_linearlayout1);
			bg.setBackgroundColor(Color.HSVToColor(temphsv));
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_UP:
			float ypdisp=(event.getY() - start.y) / v.getHeight();
			// Dragging up brightens: a lift a quarter of the height above the start adds 0.25 to
			// brightness before the clamp.
			brightness -= ypdisp;
			brightness=brightness<.01f?.01f:brightness;
			brightness=brightness>1f?1f:brightness;
			WindowManager.LayoutParams layout=getWindow().getAttributes();
			layout.screenBrightness=this.brightness;
			getWindow().setAttributes(layout);
			xdisp = (event.getX() - start.x) / v.getWidth();
			ydisp = (event.getY() - start.y) / v.getHeight() * 500;
			xdisp *= 90;
			im=(ImageView) findViewById(R.id.imview1);
			// The int compound assignment truncates the float change toward zero before the 0..255
			// clamp.
			alpha-=ydisp;
			alpha=alpha<0?0:alpha;
			alpha=alpha>255?255:alpha;
			im.setAlpha(alpha);
			hsv[0] += xdisp;
			hsv[0]=hsv[0]>360?hsv[0]-360:hsv[0];
			hsv[0]=hsv[0]<0?hsv[0]+360:hsv[0];
			bg = findViewById(R.id.s_frameLayout1);
			final GradientDrawable gd1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { Color.TRANSPARENT, Color.TRANSPARENT,Color.BLACK,Color.TRANSPARENT });
			gd1.setAlpha(200);
			bg.setBackgroundDrawable(gd1);
			bg = findViewById(R.id.s_linearlayout1);
			bg.setBackgroundColor(Color.HSVToColor(hsv));
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		default:
			break;
		}
		// Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
		return true;
	}

}
