package org.telrinex;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import telrinex.coolflashlightfree.R;

import java.util.HashMap;

/**
 * Static sound holder. initSounds must run before any play, repeat or pause call.
 */
public class Sound {
	public static int[] THUNDER={0,1,2,3,4,5};
	public static int ROMANTIC = 6;
	public static int RAIN = 7;
	public static final int SOUND_EXPLOSION = 1;
	private static HashMap<Integer, Integer> soundPoolMap;
	private static AudioManager  mAudioManager;
	private static SoundPool soundPool;
	public static void initSounds(Activity c) {
	    c.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    mAudioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
	 
	    // At most 4 streams play at once.
	    soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	    soundPoolMap = new HashMap<Integer, Integer>();
	    // Keys are the THUNDER indexes and values are the sound IDs returned by SoundPool.load.
	    soundPoolMap.put(THUNDER[0], soundPool.load(c, R.raw.t1, 0));
	    soundPoolMap.put(THUNDER[1], soundPool.load(c, R.raw.t2, 1));
	    soundPoolMap.put(THUNDER[2], soundPool.load(c, R.raw.t3, 2));
	    soundPoolMap.put(THUNDER[3], soundPool.load(c, R.raw.t4, 3));
	    soundPoolMap.put(THUNDER[4], soundPool.load(c, R.raw.t5, 4));
	    soundPoolMap.put(THUNDER[5], soundPool.load(c, R.raw.t6, 5));
	}

	public static void playSound(int sound) {
		/* The next 2 lines calculate the current volume in a scale of 0 to 1.0 */
	    float volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    // For example, stream volume 9 out of a maximum of 15 gives 0.6 for both channels.
	    volume = volume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    /* Loop is 0 for don't loop, -1 loop forever or non-zero to loop N times */
	    soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, 1f);
	}

	/**
	 * Returns the stream ID that pauseSound takes.
	 */
	public static int repeatSound(int sound) {
		/* The next 2 lines calculate the current volume in a scale of 0 to 1.0 */
	    float volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    volume = volume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    /* Loops forever at a random rate between 0.5 and 2.5 */
	    return soundPool.play(soundPoolMap.get(sound), volume, volume, 1, -1,(float)Math.random()*2f+.5f);
	}
	
	/**
	 * Takes a stream ID as returned by SoundPool.play, not a map key.
	 */
	public static void pauseSound(int soundid)
	{
		soundPool.pause(soundid);
	}
}
