/*
 * Checks, on Robolectric's empty per-test preferences, that the player type reads the same stored
 * value that setEpgStyle writes, and that the saved domain setting reads back unchanged.
 */
package com.privavel.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPreferencesUtilsTest {

    @Test
    public void playerChoiceIsTheEpgStylePreference() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing has been stored yet, so the getter falls back to an empty string.
        assertEquals("", SharedPreferencesUtils.getPlayerType(context));
        SharedPreferencesUtils.setEpgStyle(context, "0");
        // No player type was written, so this "0" can only come from the EPG style preference
        // written just above.
        assertEquals("0", SharedPreferencesUtils.getPlayerType(context));
        assertEquals("0", SharedPreferencesUtils.getEpgStyle(context));
    }

    @Test
    public void domainSettingIsOneValue() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", SharedPreferencesUtils.getJavaDomain(context));
        SharedPreferencesUtils.saveJavaDomain(context, "eyJhcGkiOltdfQ==");
        // The string is compared as an opaque value and must come back exactly as saved.
        assertEquals("eyJhcGkiOltdfQ==", SharedPreferencesUtils.getJavaDomain(context));
    }
}
