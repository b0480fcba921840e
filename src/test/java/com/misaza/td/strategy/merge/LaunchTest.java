/*
 * Checks the launch splash. It starts visible with the banner and FAQ views gone. It is hidden
 * either by hideAndroidSplash after a short delay, which also sets the progress text to 100%, or
 * on its own after about twenty seconds.
 */
package com.misaza.td.strategy.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.misaza.td.strategy.mergemod.R;

import org.junit.Test;

public class LaunchTest extends AppTestBase {

    @Test
    public void launchShowsSplashThenHidesItOnRequestOrAfterTwentySeconds() {
        UnityPlayerActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.faq).getVisibility());

        UnityPlayerActivity.hideAndroidSplash();
        advance(2000);
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
        assertEquals("100%", ((TextView) activity.findViewById(R.id.progress_text)).getText().toString());

        // The first activity is destroyed so the next launch starts fresh and the static
        // sPlayerActivity moves to the new one.
        controller.pause().stop().destroy();
        UnityPlayerActivity second = launch();
        advance(21000);
        assertEquals(View.GONE, second.findViewById(R.id.splash).getVisibility());
        assertTrue(UnityPlayerActivity.sPlayerActivity == second);
    }
}
