/*
 * Keeps the app's settings in static fields and copies them to and from the private
 * SharedPreferences file named by PREFS_NAME. loadSettings must run first: it stores the context
 * that firstRun and resetAllPrefs use, chooses the free or paid store link, and reads five flags
 * with defaults. saveSettings writes those flags back and marks the first run as done.
 * resetAllPrefs clears this file and the default preferences, then reloads, so every flag returns
 * to its default.
 */
package org.telrinex.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class Settings {
	
	protected static final String TAG = "coolflashlight";
	
	/**
	 * Set only by loadSettings; firstRun and resetAllPrefs read it, so calling them earlier
	 * dereferences null.
	 */
	public static Context context;
	
	// PREF NAMES. don't need to change
    public static String PREFS_NAME = "all prefs";
    /**
     * Keys inside the preferences file; renaming one hides the saved value, and loadSettings then
     * falls back to that key's default.
     */
    public static String points_name = "points";
    public static String show_ads_name = "show_ads";
    public static String rate_dialog_confirmed_name = "rate_dialog_confirmed";
    public static String show_more_apps_dialog_name = "show_more_apps_dialog";
    public static String ad_type_setted_name = "ad_type_setted";
    public static String ad_type_name = "ad_type";
    
    // CHANGE THIS DEPENDING IF YOURE BUILDING FREE/PAID VERSION
    public static boolean isFreeVersion = true;
    
    // PAID/FREE URL. don't need to change
    public static String app_market_paid_url     = "market://details?id=telrinex.coolflashlight";
    public static String app_market_free_url     = "market://details?id=telrinex.coolflashlightfree";
    
    // The one set automatically to one of the market urls
    public static String app_market_url          = "";
    
    // Values of the settings
    public static boolean enable_sound           = true;

    /**
     * Follows the "firstRun" key, which stays true until saveSettings has run once; it is
     * refreshed each time firstRun() is called.
     */
    public static boolean firstRun               = true;
    public static boolean show_hint              = true;
    public static boolean show_more_apps_dialog  = true;
    /**
     * These initial values match the defaults passed to getBoolean in loadSettings, so a missing
     * key and a fresh process give the same flags.
     */
    public static boolean showAds 	             = true;
    public static boolean rateDialogConfirmed	 = false;
    public static boolean ad_type_setted 			 = false;
    public static boolean ad_type_is_airpush 		 = true;
    
	public static void loadSettings(Context c) { 
    	Log.v(TAG, "loadSettings");
		// Stored before anything else because firstRun() below reads the static context.
		context = c;
		
		if (isFreeVersion)
			app_market_url = app_market_free_url;
		else
			app_market_url = app_market_paid_url;
		
		if(afterUpdate()){			
			SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = settings.edit(); 
		    editor.clear(); 
		    editor.commit();
		}
		
		// Get our preferences
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    // A missing key yields its default; for example, after resetAllPrefs clears the file,
	    // showAds reads true and rateDialogConfirmed reads false.
	    showAds      		= settings.getBoolean(show_ads_name, true);
	    rateDialogConfirmed = settings.getBoolean(rate_dialog_confirmed_name, false);
	    show_more_apps_dialog = settings.getBoolean(show_more_apps_dialog_name, true);
	    ad_type_setted = settings.getBoolean(ad_type_setted_name, false);
	    ad_type_is_airpush = settings.getBoolean(ad_type_name, true);

	    if(firstRun()){
	    	initializeDefaults();
	    }
	}
	
	public static void saveSettings(Context c) { 
    	Log.v(TAG, "saveSettings");
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit(); 
	    // Writing false here makes firstRun() return false on later loads; this key is a literal
	    // rather than one of the name fields.
	    editor.putBoolean("firstRun"              , false);
	    editor.putBoolean(show_ads_name           , showAds);
	    editor.putBoolean(rate_dialog_confirmed_name, rateDialogConfirmed);
	    editor.putBoolean(show_more_apps_dialog_name, show_more_apps_dialog);
	    editor.putBoolean(ad_type_setted_name, ad_type_setted);
	    editor.putBoolean(ad_type_name, ad_type_is_airpush);
    	
	    // commit writes synchronously, so a loadSettings that follows in the same process sees the
	    // new values.
	    editor.commit();
	}
	
	private static boolean firstRun(){
		firstRun = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("firstRun", true);
		return firstRun;
	}
	
	private static boolean afterUpdate(){
		return false;
	}
	
	private static void initializeDefaults(){
	}
	
	public static void resetAllPrefs(){
    	Log.v(TAG, "resetAllPrefs");
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE); 
	    SharedPreferences.Editor editor = settings.edit(); 
	    editor.clear(); 
	    editor.commit();
	    
	    // The default preferences file is separate from the PREFS_NAME file, so both are cleared.
	    editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
	    editor.clear();
	    editor.commit();
	    
	    // Reloading after the clears puts every static flag back to its default; this relies on
	    // context having been set by an earlier loadSettings.
	    loadSettings(context);
	}
}
