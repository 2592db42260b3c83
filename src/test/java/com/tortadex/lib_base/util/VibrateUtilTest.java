package com.tortadex.lib_base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class VibrateUtilTest {

    @Test
    public void vibratesForTheGivenTimeAndCancels() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowVibrator vibrator = Shadows.shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));

        VibrateUtil.vibrate(app, 300);
        assertTrue(vibrator.isVibrating());
        assertEquals(300, vibrator.getMilliseconds());

        VibrateUtil.vibrateCancel(app);
        assertFalse(vibrator.isVibrating());
    }
}
