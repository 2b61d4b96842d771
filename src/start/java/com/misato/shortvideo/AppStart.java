/*
 * Runs the whole app as a single Robolectric JUnit test against a local back end. The main looper
 * is paused and stepped in 20 ms slices. Each new activity started by the one showing replaces it
 * after its screen is drawn to a file. The loop stops once the splash time has passed and no new
 * activity has appeared for the rest time.
 */
package com.misato.shortvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;
import com.misato.shortvideo.activity.SplashActivity;
import com.misato.shortvideo.utils.Constants;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part, as a device's launcher would. It starts the back-end stand-in
 * on this machine, launches the app from SplashActivity, runs the main looper until the app rests,
 * opens each activity the app starts, and saves a picture of each screen under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Looper time the loop always covers, so delayed splash navigation still gets to fire.
     */
    private static final long SPLASH_MS = 7000;
    /**
     * Looper time with no new activity that counts as the app resting.
     */
    private static final long REST_MS = 3000;

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        // Set before any activity is built, so every request, and every Retrofit client built
        // afterwards, goes to this server.
        Constants.BASE_URL = server.baseUrl();
        // Creates Picasso's content provider, whose onCreate gives Picasso.get() the context it
        // needs to build its singleton.
        Robolectric.setupContentProvider(PicassoProvider.class);
        File pictures = new File("target/start");
        pictures.mkdirs();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity showing = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            int screen = 1;
            System.out.println("showing: " + showing.getClass().getName());
            long quietMs = 0;
            long looperMs = 0;
            // If the splash starts its next screen at 3000 ms and nothing follows, the loop stops
            // at 7000 ms; if a screen starts at 6500 ms, quietMs resets and the loop runs until
            // 9500 ms.
            while (looperMs < SPLASH_MS || quietMs < REST_MS) {
                // idleFor advances the looper clock and runs the tasks that fall due; the short
                // real sleep lets background threads, such as Volley's and Picasso's, post their
                // results back to the looper.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(5);
                looperMs += 20;
                quietMs += 20;
                // getNextStartedActivity consumes the recorded intent, so each start is seen once;
                // only starts made by the showing activity are checked.
                Intent next = shadowOf(showing).getNextStartedActivity();
                if (next != null) {
                    // The old screen is saved before the switch, named by its order and class, for
                    // example 1-SplashActivity.png.
                    save(showing, new File(pictures, screen++ + "-" + showing.getClass().getSimpleName() + ".png"));
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    // setup() runs create, start and resume and makes the activity visible, so the
                    // new screen is laid out before it is drawn.
                    showing = Robolectric.buildActivity(type, next).setup().get();
                    System.out.println("showing: " + showing.getClass().getName());
                    quietMs = 0;
                }
            }
            // The final screen takes the current number without incrementing it, since no later
            // save follows.
            save(showing, new File(pictures, screen + "-" + showing.getClass().getSimpleName() + ".png"));
            System.out.println("the app rests on " + showing.getClass().getName() + "; pictures in " + pictures.getAbsolutePath());
        } finally {
            // Stopping the server in finally releases it even when a step throws.
            server.stop();
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; a view that was never laid out has size 0, which
        // createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
