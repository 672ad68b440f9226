/*
 * Runs the launcher screen on a simulated clock until it starts the next screen, once offline and
 * once online. A third test checks that a splash recreated partway through still opens the home
 * screen only once. Each step of run sleeps 25 ms of real time and then advances the main looper
 * by 50 ms, so both background threads and main-thread timers make progress.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherRunsTheBarToTheHomeScreenOffline() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the device appear offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launchToHome();
    }

    @Test
    public void launcherRunsTheBarToTheHomeScreenOnline() throws Exception {
        launchToHome();
    }

    @Test
    public void aSplashRecreatedWhileLoadingOpensTheHomeScreenOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        // 40 steps are 2 simulated seconds, so the recreation happens while loading is under way.
        run(40);
        controller.recreate();
        int homeScreens = 0;
        for (int i = 0; i < 200; i++) {
            run(1);
            // getNextStartedActivity consumes what it returns, so each start is counted once.
            if (shadowOf(controller.get()).getNextStartedActivity() != null) {
                homeScreens++;
            }
        }
        assertTrue(controller.get().isFinishing());
        // The starts are counted over 200 steps, which is 10 simulated seconds after the
        // recreation.
        assertEquals(1, homeScreens);
    }

    private void run(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private void launchToHome() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        ShadowActivity shadow = shadowOf(splash);

        Intent next = null;
        // The loop allows up to 400 steps, or 20 simulated seconds, for the splash to start its
        // next screen.
        for (int i = 0; i < 400 && next == null; i++) {
            run(1);
            next = shadow.getNextStartedActivity();
        }
        assertEquals(StartActivity_main.class.getName(), next.getComponent().getClassName());
        assertEquals(100, ((ProgressBar) splash.findViewById(R.id.progressbar)).getProgress());
        // The expected text must match exactly, including its spacing and trailing spaces.
        assertEquals("Loading  100%  ", ((TextView) splash.findViewById(R.id.progress_num)).getText().toString());
        assertTrue(splash.isFinishing());
        // No second screen was started after the first.
        assertEquals(null, shadow.getNextStartedActivity());
    }
}
