/*
 * Shows the info preference screen built from R.layout.info, then calls Settings.loadSettings,
 * which also stores this context for later Settings calls.
 */
package org.telrinex.prefs;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import telrinex.coolflashlightfree.R;

@SuppressWarnings("deprecation")
public class InfoActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.info);
        Settings.loadSettings(this);
    }
}
