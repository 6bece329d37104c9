/*
 * Drives each screen of the app through Robolectric: Light is started, one of its buttons is
 * clicked, and the activity its intent names is launched. freshStart resets the ad cache and the
 * settings so every test begins like a first run. touch sends a synthetic motion event at given
 * coordinates, and idle advances the main looper's clock. Several tests call onAnimationRepeat by
 * hand to step a view one frame at a time, and they read the screens' package-visible fields to
 * check state.
 */
package org.telrinex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.inmobi.mediation.IMAdMBanner;
import com.inmobi.mediation.internal.objects.Cache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.telrinex.prefs.InfoActivity;
import org.telrinex.prefs.Settings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import telrinex.coolflashlightfree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each screen opened from Light's button, as a user opens it. The app's classes are instrumented
 * so that their clock is Robolectric's, which idleFor advances.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.telrinex")
public class ScreensTest {

    @Before
    public void freshStart() {
        // Cache and Settings hold static state across tests; loading and then resetting gives each
        // test the default prefs with firstRun true, which lightSavesTheSettingsWhenItStops relies
        // on.
        Cache.getInstance(RuntimeEnvironment.getApplication()).reset();
        Settings.loadSettings(RuntimeEnvironment.getApplication());
        Settings.resetAllPrefs();
    }

    private static <T extends Activity> T open(int button, Class<T> screen) {
        return launch(button, screen).get();
    }

    private static <T extends Activity> ActivityController<T> launch(int button, Class<T> screen) {
        Light light = Robolectric.buildActivity(Light.class).setup().get();
        light.findViewById(button).performClick();
        Intent intent = shadowOf(light).getNextStartedActivity();
        // Asserting the class name catches a button wired to the wrong screen; the screen is then
        // built from that same intent, so any extras it carries reach it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down and up are sent as separate events with a downTime of 0; the event time comes from
        // the shadowed clock.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static void idle(long ms) {
        // idleFor runs every task that falls due within ms on the advanced clock, delayed posts
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void colorlightDragMovesHueAndClampsSaturation() {
        Colorlight colorlight = open(R.id.l_colorlight, Colorlight.class);
        View frame = colorlight.findViewById(R.id.c_frameLayout1);
        // Half the width to the right turns the hue by 45; the full height up takes saturation
        // below its floor of 0.2.
        touch(frame, MotionEvent.ACTION_DOWN, 0, frame.getHeight());
        touch(frame, MotionEvent.ACTION_UP, frame.getWidth() / 2f, 0);
        assertEquals(225f, colorlight.hsv[0], 0.01f);
        assertEquals(0.2f, colorlight.hsv[1], 0.001f);
        // The background must be rebuilt from the current hsv array after the drag.
        assertEquals(Color.HSVToColor(colorlight.hsv), ((ColorDrawable) frame.getBackground()).getColor());
        // A drag down past the full height keeps saturation at 1, and the hue wraps past 360.
        touch(frame, MotionEvent.ACTION_DOWN, 0, 0);
        touch(frame, MotionEvent.ACTION_UP, frame.getWidth() * 2f, frame.getHeight() * 2f);
        // Two widths turn the hue by 2 × 90 = 180, so 225 + 180 = 405 wraps to 45.
        assertEquals(45f, colorlight.hsv[0], 0.01f);
        assertEquals(1f, colorlight.hsv[1], 0.001f);
    }

    @Test
    public void coplightAnimatesBothLights() {
        Coplight coplight = open(R.id.l_coplight, Coplight.class);
        // Each of the two lights must carry a gradient drawable and an endless 200 ms animation.
        for (int id : new int[] { R.id.co_imageView1, R.id.co_imageView2 }) {
            ImageView light = (ImageView) coplight.findViewById(id);
            assertTrue(light.getDrawable() instanceof GradientDrawable);
            Animation animation = light.getAnimation();
            assertEquals(Animation.INFINITE, animation.getRepeatCount());
            assertEquals(200, animation.getDuration());
        }
        // After 100 ms of looper time, the first light's animation has begun.
        idle(100);
        assertTrue(((ImageView) coplight.findViewById(R.id.co_imageView1)).getAnimation().hasStarted());
    }

    @Test
    public void discolightTurnsAndTakesTheNextColourAtTwoHundred() {
        Discolight2 disco = open(R.id.l_discolight, Discolight2.class);
        Discolight2View view = findView(disco.getWindow().getDecorView(), Discolight2View.class);
        // The spin has already begun: turn until the first change of colour, at +200 or -200.
        int first = view.colorset;
        // The cap of 41 ends the loop if no change ever comes, so the assertion below fails
        // instead of the test hanging.
        for (int i = 0; i < 41 && view.colorset == first; i++) {
            view.onAnimationRepeat(null);
        }
        // Colour sets run modulo 10, so the one after 9 is 0.
        assertEquals((first + 1) % 10, view.colorset);
        // Then 39 steps of 5 from -5 (or 5) reach the other end, and the next colour.
        for (int i = 0; i < 38; i++) {
            view.onAnimationRepeat(null);
        }
        assertEquals((first + 1) % 10, view.colorset);
        view.onAnimationRepeat(null);
        assertEquals((first + 2) % 10, view.colorset);
    }

    /**
     * Depth-first search that returns the first view of the type, checking the root before its
     * children, or null if none matches.
     */
    private static <V extends View> V findView(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Robolectric's sound pool, which also records the streams it pauses. */
    @Implements(SoundPool.class)
    public static class PausingSoundPool extends ShadowSoundPool {
        /**
         * The list is static and shared by every shadow instance, so the test clears it before it
         * starts.
         */
        static final List<Integer> paused = new ArrayList<Integer>();

        @Implementation
        protected void pause(int streamId) {
            // Only records the stream; the shadow's own pause is not called.
            paused.add(streamId);
        }
    }

    @Test
    @Config(shadows = PausingSoundPool.class)
    public void heartlightSpawnsExplodesAndDropsHearts() {
        PausingSoundPool.paused.clear();
        ActivityController<Heartlight> controller = launch(R.id.l_heartlight, Heartlight.class);
        Heartlight heartlight = controller.get();
        HeartView hearts = heartlight.heartView;
        // The seek bars are taken by position, children 1 and 3 of controlsLayout, so reordering
        // that layout breaks these lookups.
        SeekBar speed = (SeekBar) heartlight.controlsLayout.getChildAt(1);
        SeekBar density = (SeekBar) heartlight.controlsLayout.getChildAt(3);
        speed.setProgress(10);
        density.setProgress(10);
        // Hearts appear only as frames run; up to 200 frames are stepped until two exist.
        for (int i = 0; i < 200 && hearts.hearts.size() < 2; i++) {
            hearts.onAnimationRepeat(null);
        }
        assertEquals(2, hearts.hearts.size());
        // With density at 0, no more hearts appear, so the list sizes below can be checked
        // exactly.
        density.setProgress(0);

        // A touch on the first heart explodes it; it is gone after its frames.
        HeartView.Heart touched = hearts.hearts.get(0);
        HeartView.Heart other = hearts.hearts.get(1);
        // The touched heart is moved to mid-screen and the other below the bottom, so a touch at
        // the first heart's centre cannot hit the other.
        touched.pos.top = hearts.getHeight() / 2f;
        other.pos.top = hearts.getHeight() * 2f;
        touch(hearts, MotionEvent.ACTION_DOWN, touched.pos.left + touched.size / 2f, touched.pos.top + touched.size / 2f);
        assertTrue(touched.explosion);
        assertFalse(other.explosion);
        // 14 frames are enough for the explosion to play out and the heart to leave the list.
        for (int i = 0; i < 14; i++) {
            hearts.onAnimationRepeat(null);
        }
        assertFalse(hearts.hearts.contains(touched));

        // The other one rises past the top and is dropped.
        assertTrue(hearts.hearts.contains(other));
        for (int i = 0; i < 200; i++) {
            hearts.onAnimationRepeat(null);
        }
        assertTrue(other.pos.top + other.size < 0);
        assertEquals(0, hearts.hearts.size());

        // Home and back: the thunder loop pauses, and the tick animation and the hearts' bitmaps
        // stay; they go once destroyed.
        controller.pause();
        // Pausing must pause exactly one stream, the thunder one.
        assertEquals(Arrays.asList(heartlight.thunderStream), PausingSoundPool.paused);
        // After stop and restart, the animation and the bitmaps are expected to be the ones
        // already in place, not recycled.
        controller.stop().restart().start().resume();
        assertNotNull(hearts.getAnimation());
        for (Bitmap bitmap : hearts.heartbitmap) {
            assertFalse(bitmap.isRecycled());
        }
        controller.destroy();
        for (Bitmap bitmap : hearts.heartbitmap) {
            assertTrue(bitmap.isRecycled());
        }
    }

    @Test
    public void heartlightAndDiscolightCloseButtonsFinish() {
        // Both screens are opened before either is touched; each close button is the first
        // ImageButton found in its window.
        for (Activity screen : new Activity[] { open(R.id.l_heartlight, Heartlight.class),
                open(R.id.l_discolight, Discolight2.class) }) {
            // A down event on its own is enough to finish the screen.
            touch(findView(screen.getWindow().getDecorView(), ImageButton.class), MotionEvent.ACTION_DOWN, 1, 1);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void heartlightControlsHideAfterTwoSeconds() {
        Heartlight heartlight = open(R.id.l_heartlight, Heartlight.class);
        heartlight.heartView.onAnimationRepeat(null);
        assertEquals(View.VISIBLE, heartlight.controlsLayout.getVisibility());
        idle(2100);
        // Hiding is applied during a frame, so a frame must run after the 2100 ms idle, which
        // passes the 2 s delay.
        heartlight.heartView.onAnimationRepeat(null);
        assertEquals(View.INVISIBLE, heartlight.controlsLayout.getVisibility());
        // A touch at the bottom shows them again.
        touch(heartlight.heartView, MotionEvent.ACTION_DOWN, 10, heartlight.heartView.getHeight() - 1);
        heartlight.heartView.onAnimationRepeat(null);
        assertEquals(View.VISIBLE, heartlight.controlsLayout.getVisibility());
    }

    @Test
    public void rainbowBarsSetSpeedAndRadiusAndControlsHide() {
        Rainbow rainbow = open(R.id.l_rainbow, Rainbow.class);
        View controls = rainbow.findViewById(R.id.r_tablelayout1);
        assertEquals(10, ((SeekBar) rainbow.findViewById(R.id.r_seekBar2)).getMax());
        SeekBar speed = (SeekBar) rainbow.findViewById(R.id.r_seekBar1);
        speed.setProgress(0);
        ((SeekBar) rainbow.findViewById(R.id.r_seekBar2)).setProgress(10);
        assertEquals(View.VISIBLE, controls.getVisibility());
        // At speed 0 the colours stand still; at 10 they turn. Radius 10 gives 60 colours.
        int[] colours = rainbowColours(rainbow);
        // 360 - 10 × 30 = 60 colours at radius 10, so each step of radius removes 30.
        assertEquals(360 - 10 * 30, colours.length);
        // At speed 0, two frames give the same first colour.
        assertEquals(colours[0], rainbowColours(rainbow)[0]);
        speed.setProgress(10);
        // A frame is run at speed 10 first; the next frame's first colour must then differ from
        // the one taken at speed 0.
        rainbowColours(rainbow);
        assertTrue(colours[0] != rainbowColours(rainbow)[0]);
        assertEquals(View.VISIBLE, controls.getVisibility());
        idle(2100);
        rainbow.onAnimationRepeat(null);
        assertEquals(View.INVISIBLE, controls.getVisibility());
    }

    private static int[] rainbowColours(Rainbow rainbow) {
        rainbow.onAnimationRepeat(null);
        // Colours are read back from the frame layout's gradient, which each frame replaces.
        return ((GradientDrawable) rainbow.findViewById(R.id.r_frameLayout1).getBackground()).getColors();
    }

    @Test
    public void spotlightDragKeepsBrightnessAndAlphaInRange() {
        Spotlight spotlight = open(R.id.l_spotlight, Spotlight.class);
        ImageView image = (ImageView) spotlight.findViewById(R.id.imview1);
        // Up the full height: brightness and alpha rise past their tops.
        touch(image, MotionEvent.ACTION_DOWN, 0, image.getHeight());
        touch(image, MotionEvent.ACTION_UP, 0, 0);
        // Dragging up past the top caps brightness at 1 and alpha at 255; dragging down twice the
        // height stops them at their floors of 0.01 and 0.
        assertEquals(1f, spotlight.getWindow().getAttributes().screenBrightness, 0.0001f);
        assertEquals(255, image.getImageAlpha());
        // Down twice the height: both fall past their floors.
        touch(image, MotionEvent.ACTION_DOWN, 0, 0);
        touch(image, MotionEvent.ACTION_UP, 0, image.getHeight() * 2f);
        assertEquals(0.01f, spotlight.getWindow().getAttributes().screenBrightness, 0.0001f);
        assertEquals(0, image.getImageAlpha());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void starlightDismissesItsDialogAndAddsAStarOnTouchAfterAStopToo() {
        ActivityController<Starlight> controller = launch(R.id.l_starlight, Starlight.class);
        Starlight starlight = controller.get();
        // The dialog shown on opening must be the screen's own.
        assertSame(starlight.dialog, ShadowDialog.getLatestDialog());
        // Within 100 ms, the star bitmaps must be ready and the dialog dismissed.
        idle(100);
        assertTrue(starlight.starView.bitmapinitfineshed);
        assertFalse(starlight.dialog.isShowing());
        touch(starlight.starView, MotionEvent.ACTION_DOWN, 50, 50);
        assertEquals(1, starlight.starView.stars.size());
        // 25 frames are enough for the star to play out and be removed.
        for (int i = 0; i < 25; i++) {
            starlight.starView.onAnimationRepeat(null);
        }
        assertEquals(0, starlight.starView.stars.size());

        // Home and back: the same frames draw the next star; they are recycled once destroyed.
        controller.pause().stop().restart().start().resume();
        touch(starlight.starView, MotionEvent.ACTION_DOWN, 50, 50);
        assertEquals(1, starlight.starView.stars.size());
        // Drawing into a real native bitmap uses the frames kept through the restart; destroying
        // then recycles them, checked on the first one.
        starlight.starView.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        controller.destroy();
        assertTrue(starlight.starView.bitmapstars[0][0][0].isRecycled());
    }

    @Test
    public void trafficlightCycleReachesYellowThenRed() {
        Trafficlight traffic = open(R.id.l_trafficlight, Trafficlight.class);
        ImageView green = (ImageView) traffic.findViewById(R.id.t_imageView1);
        ImageView yellow = (ImageView) traffic.findViewById(R.id.t_imageView2);
        ImageView red = (ImageView) traffic.findViewById(R.id.t_imageView3);
        assertEquals(255, green.getImageAlpha());
        // Green fades in (1 s), holds (4 s) and fades out (1 s), then yellow fades in.
        idle(6500);
        assertEquals(0, green.getImageAlpha());
        assertEquals(255, yellow.getImageAlpha());
        assertEquals(0, red.getImageAlpha());
        idle(6000);
        assertEquals(0, yellow.getImageAlpha());
        assertEquals(255, red.getImageAlpha());
    }

    @Test
    public void infoActivityOpens() {
        InfoActivity info = open(R.id.l_info, InfoActivity.class);
        // The info screen holds exactly one preference and sets itself as Settings.context.
        assertEquals(1, info.getPreferenceScreen().getPreferenceCount());
        assertEquals(info, Settings.context);
    }

    @Test
    public void lightSavesTheSettingsWhenItStops() {
        assertTrue(Settings.firstRun);
        // Light is only stopped; loading again afterwards reads what it saved, so firstRun must
        // now be false.
        Robolectric.buildActivity(Light.class).setup().stop();
        Settings.loadSettings(RuntimeEnvironment.getApplication());
        assertFalse(Settings.firstRun);
    }

    @Test
    public void bannerIsInAScreensAdViewOnlyWhileAdsAreOn() {
        Colorlight colorlight = open(R.id.l_colorlight, Colorlight.class);
        // Idling lets the banner's posted load run before the ad view is counted.
        idle(100);
        LinearLayout adView = (LinearLayout) colorlight.findViewById(R.id.adView);
        assertEquals(1, adView.getChildCount());
        IMAdMBanner banner = (IMAdMBanner) adView.getChildAt(0);
        assertEquals(Light.AD_SLOT, banner.getSlot());
        assertEquals(1, banner.getChildCount());

        // showAds is saved as false; a newly opened screen reads the saved setting and adds no
        // banner.
        Settings.showAds = false;
        Settings.saveSettings(colorlight);
        colorlight = open(R.id.l_colorlight, Colorlight.class);
        assertEquals(0, ((LinearLayout) colorlight.findViewById(R.id.adView)).getChildCount());
    }
}
