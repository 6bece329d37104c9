/*
 * Animates hearts that rise from the bottom of a black screen and, when touched, grow through a
 * series of larger frames before vanishing. A zero-angle animation repeating every 10 ms calls
 * onAnimationRepeat, and that tick does several jobs: it builds the bitmap table on its first run
 * and hides the owning Heartlight's controls after 2 s without interaction. It may also spawn a
 * heart, then drops destroyed hearts and advances the rest. onTouchEvent marks hearts near a touch
 * as exploding and reveals the controls for touches in the bottom fifth. onDraw paints each
 * heart's current bitmap.
 */
package org.telrinex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import telrinex.coolflashlightfree.R;

import java.util.ArrayList;

public class HeartView extends View implements Animation.AnimationListener {
	
	/**
	 * Extra upward pixels per tick added to every heart's own speed, and a factor in the spawn
	 * chance; the activity's seek bar sets it to 0..10.
	 */
	int speed=5;
	/**
	 * Used only in the spawn chance; the activity sets it to 0..10.
	 */
	int density=5;
	/**
	 * Filled by setbitmaps with 60 square bitmaps in 12 groups of 5 sizes, where index = group * 5
	 * + size column, so adding 5 moves to the same size column in the next group.
	 */
	ArrayList<Bitmap> heartbitmap=new ArrayList<Bitmap>();
	ArrayList<Heart> hearts=new ArrayList<Heart>();
	/**
	 * Set by a cast in the constructor, so this view works only with a Heartlight as its context,
	 * whose controlsLayout it shows and hides.
	 */
	Heartlight context;
	/**
	 * The bitmap sizes depend on getWidth, so the table is built on the first tick rather than in
	 * the constructor.
	 */
	boolean needsBitmaps=true;
	/**
	 * Time of the last interaction that showed the controls; the tick hides them once more than
	 * 2000 ms have passed since.
	 */
	long showtime; 
	
	public HeartView(Context context) {
		super(context);
		this.context = (Heartlight)context;
		// A no-op rotation repeated forever serves as the frame timer
		RotateAnimation anim=new RotateAnimation(0, 0);
		anim.setAnimationListener(this);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(10);
		startAnimation(anim);
		
		
	}
	
	
	/**
	 * Recycles each table bitmap but leaves it in the list; drawing a recycled bitmap throws,
	 * which the catch in onDraw absorbs.
	 */
	void recyclebitmaps(){
		
		for (int i=0;i<heartbitmap.size();i++){
			heartbitmap.get(i).recycle();
		}
	}
	
	public boolean onTouchEvent (MotionEvent event){
		
		// Each pointer is handled on its own, so two fingers can explode hearts in two places at
		// once.
		for (int t=0;t<event.getPointerCount();t++){
		float x = event.getX(t);
		float y = event.getY(t);
		
		// A touch in the bottom fifth, e.g. y > 640 on an 800 px tall view, reveals the controls
		// and restarts their 2 s timeout.
		if (y>getHeight()-getHeight()/5){
			
			HeartView.this.context.controlsLayout.setVisibility(View.VISIBLE);
			showtime = System.currentTimeMillis();
		}
		
		// Hit test against each heart's centre: a heart explodes if the touch lies within a
		// quarter of the view width or within its own width of that centre, e.g. 120 px on a 480
		// px wide view; setting the flag again changes nothing.
		for (int i=hearts.size()-1; i>=0; i--){
			
			int px=(int) hearts.get(i).pos.left+hearts.get(i).size/2;
			int py=(int) hearts.get(i).pos.top+hearts.get(i).size/2;
			
			
			double distance = Math.sqrt(Math.pow((px-x), 2) + Math.pow((( py-y)), 2));
			if (distance<getWidth()/4 || distance<hearts.get(i).size){
				hearts.get(i).explosion=true;
			}
		}
		}
		return true;
	}
	
	protected void onDraw(Canvas canvas) {
		
		// Filling the whole view black first clears the hearts of the previous frame.
		Paint background = new Paint();
		background.setColor(Color.BLACK);
		canvas.drawRect(0f, 0f, getWidth(), getHeight(), background);
		Paint cPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		for (int i=0;i<hearts.size();i++){
			
			// An exception while drawing one heart is ignored, and the loop goes on with the next.
			try{
				canvas.drawBitmap(hearts.get(i).mybitmap, hearts.get(i).pos.left, hearts.get(i).pos.top,cPaint);
			}
			catch(Exception e){}
		}
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		if (needsBitmaps){
			needsBitmaps=false;
			setbitmaps();
		}
		
		// This check runs every tick, so the controls stay hidden until a touch or a seek bar
		// callback resets showtime.
		if (System.currentTimeMillis()-showtime>2000)
		{
			
			context.controlsLayout.setVisibility(View.INVISIBLE);
		}
		
		// The spawn chance per tick is (density*speed/10)/15 with integer division: the defaults 5
		// and 5 give 25/10 = 2, so 2/15. Any product below 10 gives 0, so no hearts spawn, and the
		// maximum 10*10 gives 10/15.
		if (Math.random()*15 < density*speed/10 ){
			
			hearts.add(new Heart());
			
		}
		
		// Removing at index i shifts the next heart into i, and the loop then skips it; that heart
		// is removed on a later tick.
		for (int i=0;i<hearts.size();i++){ //Clean up the dead
			if (hearts.get(i).destroyed){
				hearts.remove(i);
			}
		}
		
		
		for (int i=0;i<hearts.size();i++){ //Move and animate
			hearts.get(i).drawing();
			
		}
		
		
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	/**
	 * One sprite: pos.left and pos.top give its top-left corner, size is the width of its current
	 * bitmap, and bitmapindex is the table entry that the next explosion step uses.
	 */
	public class Heart {
		
		RectF pos ;
		boolean destroyed=false;
		float myspeed;
		int bitmapindex=1;
		Bitmap mybitmap;
		int size;
		boolean explosion=false;
		
		Heart(){
			// sizerand picks column 0..3, so spawned hearts use the 20, 30, 40 or 50 percent sizes
			// and never the 60 percent one; speedrand gives 1..4 px per tick.
			int sizerand=( int)(Math.random()*1000)%4;
			int speedrand=( int)(Math.random()*1000)%4+1;
			// The centre x is (0..999) modulo width, so it spans 0..width-1 when the width is at
			// most 1000 and 0..999 otherwise.
			int posrand=( int)(Math.random()*1000)%HeartView.this.getWidth();
			bitmapindex=sizerand;
			mybitmap=heartbitmap.get(bitmapindex);
			size=mybitmap.getWidth();
			// The top starts at the view's height, just below the bottom edge, with the heart
			// centred on posrand; right and bottom stay 0.
			pos=new RectF(posrand-size/2, HeartView.this.getHeight(), 0, 0);
			myspeed=speedrand;
			
		}
		
		void drawing(){
			// Explosion trace for column 0 on a 500 px wide view: the first step reuses index 0
			// (100 px, no shift), and the next uses index 5 (110 px, shifting left and top by 5 so
			// the centre stays put). This continues up to index 55 (200 px), and then 60 is past
			// the 60-entry table, so the heart is destroyed after 12 frames. An exploding heart no
			// longer rises.
			if (explosion){ //If exploded 
				
				if (bitmapindex>=heartbitmap.size()){
					destroyed=true;
				}
				else {
					
					mybitmap=heartbitmap.get(bitmapindex);
					bitmapindex=bitmapindex+5;
					float diffsize=mybitmap.getWidth()-size;
					
					size=mybitmap.getWidth();
					pos.left=pos.left-diffsize/2;
					pos.top=pos.top-diffsize/2;
				}
				
			}
			else {
				// With speed 0 the hearts stand still even though myspeed is at least 1; otherwise
				// top drops by myspeed + speed, e.g. 3 + 5 = 8 px per tick.
				if (HeartView.this.speed!=0)
					pos.top=pos.top-myspeed-HeartView.this.speed;
				
				// pos.bottom stays 0, so the heart is gone once its top plus its size is above the
				// view.
				if (pos.top+size<0){
					destroyed=true;
				}
			}
			
		}
		
	}
	
	/**
	 * Builds the table from five base widths at 20..60 percent of the view width, computed in
	 * integer arithmetic (96, 144, 192, 240 and 288 for 480 px). Group 0 is h02 at those widths,
	 * then h02 again and h03..h12 are enlarged by 10, 10, 20, 30, 40, 50, 60, 70, 80, 90 and 100
	 * percent.
	 */
	void setbitmaps(){
		float wid1=getWidth()*20/100;
		float wid2=getWidth()*30/100;
		float wid3=getWidth()*40/100;
		float wid4=getWidth()*50/100;
		float wid5=getWidth()*60/100;
		
		Bitmap bp=BitmapFactory.decodeResource(getResources(),R.drawable.h02);
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)wid1, (int)wid1, true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)wid2, (int)wid2, true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)wid3, (int)wid3, true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)wid4, (int)wid4, true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)wid5, (int)wid5, true));
		
		bp=BitmapFactory.decodeResource(getResources(),R.drawable.h02);
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid1+wid1*0.1f), (int)(wid1+wid1*0.1f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid2+wid2*0.1f), (int)(wid2+wid2*0.1f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid3+wid3*0.1f), (int)(wid3+wid3*0.1f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid4+wid4*0.1f), (int)(wid4+wid4*0.1f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid5+wid5*0.1f), (int)(wid5+wid5*0.1f), true));
		
		bp=BitmapFactory.decodeResource(getResources(),R.drawable.h03);
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid1+wid1*0.1f), (int)(wid1+wid1*0.1f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid2+wid2*0.1f), (int)(wid2+wid2*0.1f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid3+wid3*0.1f), (int)(wid3+wid3*0.1f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid4+wid4*0.1f), (int)(wid4+wid4*0.1f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid5+wid5*0.1f), (int)(wid5+wid5*0.1f), true));
		
		bp=BitmapFactory.decodeResource(getResources(),R.drawable.h04);
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid1+wid1*0.2f), (int)(wid1+wid1*0.2f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid2+wid2*0.2f), (int)(wid2+wid2*0.2f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid3+wid3*0.2f), (int)(wid3+wid3*0.2f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid4+wid4*0.2f), (int)(wid4+wid4*0.2f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid5+wid5*0.2f), (int)(wid5+wid5*0.2f), true));
		
		bp=BitmapFactory.decodeResource(getResources(),R.drawable.h05);
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid1+wid1*0.3f), (int)(wid1+wid1*0.3f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid2+wid2*0.3f), (int)(wid2+wid2*0.3f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid3+wid3*0.3f), (int)(wid3+wid3*0.3f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid4+wid4*0.3f), (int)(wid4+wid4*0.3f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid5+wid5*0.3f), (int)(wid5+wid5*0.3f), true));
		
		
		bp=BitmapFactory.decodeResource(getResources(),R.drawable.h06);
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid1+wid1*0.4f), (int)(wid1+wid1*0.4f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid2+wid2*0.4f), (int)(wid2+wid2*0.4f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid3+wid3*0.4f), (int)(wid3+wid3*0.4f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid4+wid4*0.4f), (int)(wid4+wid4*0.4f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid5+wid5*0.4f), (int)(wid5+wid5*0.4f), true));
		
		bp=BitmapFactory.decodeResource(getResources(),R.drawable.h07);
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid1+wid1*0.5f), (int)(wid1+wid1*0.5f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid2+wid2*0.5f), (int)(wid2+wid2*0.5f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid3+wid3*0.5f), (int)(wid3+wid3*0.5f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid4+wid4*0.5f), (int)(wid4+wid4*0.5f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid5+wid5*0.5f), (int)(wid5+wid5*0.5f), true));
		
		bp=BitmapFactory.decodeResource(getResources(),R.drawable.h08);
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid1+wid1*0.6f), (int)(wid1+wid1*0.6f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid2+wid2*0.6f), (int)(wid2+wid2*0.6f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid3+wid3*0.6f), (int)(wid3+wid3*0.6f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid4+wid4*0.6f), (int)(wid4+wid4*0.6f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid5+wid5*0.6f), (int)(wid5+wid5*0.6f), true));
		
		bp=BitmapFactory.decodeResource(getResources(),R.drawable.h09);
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid1+wid1*0.7f), (int)(wid1+wid1*0.7f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid2+wid2*0.7f), (int)(wid2+wid2*0.7f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid3+wid3*0.7f), (int)(wid3+wid3*0.7f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid4+wid4*0.7f), (int)(wid4+wid4*0.7f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid5+wid5*0.7f), (int)(wid5+wid5*0.7f), true));
		
		bp=BitmapFactory.decodeResource(getResources(),R.drawable.h10);
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid1+wid1*0.8f), (int)(wid1+wid1*0.8f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid2+wid2*0.8f), (int)(wid2+wid2*0.8f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid3+wid3*0.8f), (int)(wid3+wid3*0.8f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid4+wid4*0.8f), (int)(wid4+wid4*0.8f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid5+wid5*0.8f), (int)(wid5+wid5*0.8f), true));
		
		bp=BitmapFactory.decodeResource(getResources(),R.drawable.h11);
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid1+wid1*0.9f), (int)(wid1+wid1*0.9f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid2+wid2*0.9f), (int)(wid2+wid2*0.9f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid3+wid3*0.9f), (int)(wid3+wid3*0.9f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid4+wid4*0.9f), (int)(wid4+wid4*0.9f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid5+wid5*0.9f), (int)(wid5+wid5*0.9f), true));
		
		bp=BitmapFactory.decodeResource(getResources(),R.drawable.h12);
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid1+wid1*1f), (int)(wid1+wid1*1f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid2+wid2*1f), (int)(wid2+wid2*1f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid3+wid3*1f), (int)(wid3+wid3*1f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid4+wid4*1f), (int)(wid4+wid4*1f), true));
		heartbitmap.add(Bitmap.createScaledBitmap(bp, (int)(wid5+wid5*1f), (int)(wid5+wid5*1f), true));
		
	}
}
