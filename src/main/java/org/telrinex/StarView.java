/*
 * Touch-driven star effect: each touch event adds one animated star per pointer, and a repeating
 * 30 ms no-op animation serves as the clock that advances and prunes the stars. On the first tick,
 * setbitmaps builds every frame bitmap at a fifth of the view width in seven tints, marks them
 * ready and dismisses the dialog of the owning Starlight activity; touches are ignored until then.
 * Each star steps through 11 frames while circling its touch point, and onDraw paints a black
 * background followed by the current frame of every star.
 */
package org.telrinex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import telrinex.coolflashlightfree.R;

import java.util.ArrayList;

public class StarView extends View implements Animation.AnimationListener {
	/**
	 * The constructor casts its context, so the host must be a Starlight activity.
	 */
	Starlight context;
	/**
	 * Frames indexed as [size][tint][frame], filled by setbitmaps.
	 */
	Bitmap[][][] bitmapstars;
	boolean needsBitmaps=true;
	ArrayList<star> stars = new ArrayList<star>();
	boolean bitmapinitfineshed = false;
	PointF previouspoint = new PointF();

	public StarView(Context context) {
		super(context);
		this.context = (Starlight) context;
		RotateAnimation anim = new RotateAnimation(0, 0);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(30);
		anim.setAnimationListener(this);
		this.setAnimation(anim);
	}

	/**
	 * Frees every generated frame; no method in this class calls it.
	 */
	public void recycleBitmaps() {
		for (int i = 0; i < bitmapstars.length; i++) {
			for (int j = 0; j < bitmapstars[i].length; j++) {
				for (int k = 0; k < bitmapstars[i][j].length; k++) {
					bitmapstars[i][j][k].recycle();
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Until the frames exist, events are left unhandled, since building a star indexes into
		// bitmapstars.
		if (!bitmapinitfineshed)
			return false;
		float x, y;
		for (int i = 0; i < event.getPointerCount(); i++) {
			x = event.getX(i);
			y = event.getY(i);
			// A star is added for each pointer on every event, moves included, so a drag leaves a
			// trail of stars.
			stars.add(new star((int) x, (int) y));
			previouspoint.set(x, y);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		p.setColor(Color.BLACK);
		canvas.drawRect(0, 0, getWidth(), getHeight(), p);
		Paint cPaint = new Paint();
		cPaint.setColor(Color.RED);
		cPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		for (int i = 0; i < stars.size(); i++) {
			canvas.drawBitmap(
					bitmapstars[stars.get(i).bitmapindexi][stars.get(i).bitmapindexj][stars
							.get(i).bitmapindexk], (int) stars.get(i).pos.left,
					(int) stars.get(i).pos.top, cPaint);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		if(needsBitmaps)
		{
			// Built on the first tick rather than in the constructor, because the frame size is
			// read from getWidth(), which is 0 until layout.
			setbitmaps();
			needsBitmaps=false;
		}
		for (int i = 0; i < stars.size(); i++) {
			stars.get(i).drawing();
		}
		for (int i = 0; i < stars.size(); i++) {
			if (stars.get(i).destroyed)
				stars.remove(i);
		}

	}

	class star {
		int centerx, centery;
		int r, teta;
		boolean destroyed;
		boolean alphastatus, reverseexpand;
		float tbitmapindexk;
		int bitmapindexi, bitmapindexj, bitmapindexk;
		RectF pos;

		public star(int x, int y) {
			this.centerx = x;
			this.centery = y;
			// Random index in 0..length−1; with a single size it is always 0, while the tint index
			// picks one of the seven colours.
			this.bitmapindexi = (int) (Math.random() * 10000)
					% (bitmapstars.length);
			this.bitmapindexj = (int) (Math.random() * 10000)
					% (bitmapstars[bitmapindexi].length);
			r = (int) (Math.random() * 10000)
					% (bitmapstars[bitmapindexi][bitmapindexj][this.bitmapindexk]
							.getWidth());
			r = bitmapstars[bitmapindexi][bitmapindexj][this.bitmapindexk]
					.getWidth();
			r = 0;
			teta = ((int) (Math.random() * 10000)) % 360;
			// Every star starts on frame 0, centred on its touch point because r is 0.
			this.bitmapindexk = 0;
			this.destroyed = false;
			pos = new RectF(
					x
							- bitmapstars[bitmapindexi][bitmapindexj][this.bitmapindexk]
									.getWidth()
							/ 2 + (int) (r * Math.sin(teta)), y
							- bitmapstars[bitmapindexi][bitmapindexj][this.bitmapindexk]
									.getWidth()
							/ 2 + (int) (r * Math.cos(teta)), 0, 0);

		}

		void drawing() {
			// Adds half a frame per tick, so each of the 11 frames shows for two ticks and a star
			// lasts 22 ticks, about 0.66 s at 30 ms.
			tbitmapindexk += .5f;
			this.bitmapindexk=(int) tbitmapindexk;
			if (reverseexpand)
				r -= bitmapstars[bitmapindexi][bitmapindexj][0].getWidth() / 20;
			else {
				r += bitmapstars[bitmapindexi][bitmapindexj][0].getWidth() / 20;
				if (r >= bitmapstars[bitmapindexi][bitmapindexj][0].getWidth() / 2)
					reverseexpand = true;
			}
			teta += 1;
			pos = new RectF(
					centerx
							- bitmapstars[bitmapindexi][bitmapindexj][0]
									.getWidth()
							/ 2 + (int) (r * Math.sin(teta)), centery
							- bitmapstars[bitmapindexi][bitmapindexj][0]
									.getWidth()
							/ 2 + (int) (r * Math.cos(teta)), 0, 0);
			// Past the last frame the index is clamped to 10 and the star is flagged destroyed,
			// which the removal pass in the same tick checks.
			if (bitmapindexk >= bitmapstars[bitmapindexi][bitmapindexj].length) {
				bitmapindexk = bitmapstars[bitmapindexi][bitmapindexj].length-1;
				destroyed = true;
			}
		}
	}

	void setbitmaps() {
		int o, p, q;
		// One size only: a square a fifth of the view width, e.g. 96 pixels on a 480-pixel view.
		int[] size = { getWidth() / 5, };
		// RGB only; the alpha of each pixel is kept from the source bitmap
		int[] color = { 0x00ff00, 0x0000ff, 0x00ffff, 0xff0000, 0xffffff, 0xff00ff,
				0xffff00, };
		// The third dimension matches the 11 source bitmaps decoded below.
		bitmapstars = new Bitmap[size.length][color.length][11];
		// s01 to s08, followed by s03, s02 and s01, so a star's frames play forward and then back.
		Bitmap[] bitm = { BitmapFactory.decodeResource(getResources(),
				R.drawable.s01), BitmapFactory.decodeResource(getResources(),
				R.drawable.s02), BitmapFactory.decodeResource(getResources(),
				R.drawable.s03), BitmapFactory.decodeResource(getResources(),
				R.drawable.s04), BitmapFactory.decodeResource(getResources(),
				R.drawable.s05), BitmapFactory.decodeResource(getResources(),
				R.drawable.s06), BitmapFactory.decodeResource(getResources(),
				R.drawable.s07), BitmapFactory.decodeResource(getResources(),
				R.drawable.s08), BitmapFactory.decodeResource(getResources(),
				R.drawable.s03), BitmapFactory.decodeResource(getResources(),
				R.drawable.s02), BitmapFactory.decodeResource(getResources(),
				R.drawable.s01), };
		for (o = 0; o < size.length; o++) {
			for (p = 0; p < color.length; p++) {
				for (q = 0; q < bitm.length; q++) {
					bitmapstars[o][p][q] = Bitmap.createScaledBitmap(
							bitm[q], size[o], size[o], true);
					for (int i = 0; i < bitmapstars[o][p][q].getWidth(); i++) {
						for (int j = 0; j < bitmapstars[o][p][q]
								.getHeight(); j++) {
							// Keeps each pixel's alpha byte and replaces its RGB with the tint:
							// 0x80123456 tinted green becomes 0x8000ff00.
							bitmapstars[o][p][q].setPixel(
									i,
									j,
									(bitmapstars[o][p][q].getPixel(i, j)&0xff000000)| color[p]);
						}
					}
				}
			}
		}
		// From here on onTouchEvent accepts touches.
		bitmapinitfineshed = true;
		context.dialog.dismiss();
	}
}
