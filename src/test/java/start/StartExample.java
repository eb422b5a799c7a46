/*
 * Runs one full start under native graphics on a 1280x720 dp landscape mdpi screen and prints what
 * it shows instead of asserting anything. The server is up and its domain setting saved before
 * MainActivity is built, so the start's requests go to it. The finally block turns real service
 * binding off and stops the server even when the start throws.
 */
package start;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.SeekBar;

import com.privavel.activity.MainActivity;
import com.sun.live.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.server.ApiServer;

/**
 * The program's start as a user starts it: the stand-in API server, the saved domain setting
 * naming it, then MyApplication (from the manifest) and MainActivity, run until the screen
 * settles. Prints the screen's texts and saves target/screens/start.png.
 * Run: mvn -B --no-transfer-progress test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("[start] API server at " + server.host() + ", application " + app.getClass().getName());
            server.saveDomainSetting(app);
            AppHost.grantStorage(app);
            // A JVM-wide system property, so it is reset in the finally block rather than left on
            // for later tests in the same JVM.
            AppHost.bindRealServices(true);

            // setup() drives create, start, resume and visible, so the window has a laid-out decor
            // view to settle on and draw.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View screen = activity.getWindow().getDecorView();
            // Waits until the texts have stayed unchanged for 3 s, giving up after 30 s; a screen
            // still changing then is printed as it stands.
            AppHost.settle(screen, 3000, 30000);
            // The requests the server saw during the start, printed for inspection only.
            System.out.println("[start] requests: " + server.requests);
            SeekBar bar = activity.findViewById(R.id.sb_loading);
            System.out.println("[screen] " + String.join(" ", AppHost.texts(activity.findViewById(R.id.version_info))));
            System.out.println("[screen] loading bar " + bar.getProgress() + "/" + bar.getMax());
            System.out.println("[screen] " + String.join(" ", AppHost.texts(activity.findViewById(R.id.text_info))));
            System.out.println("[start] screen saved: " + save(screen, new File("target/screens/start.png")));
        } finally {
            AppHost.bindRealServices(false);
            server.stop();
        }
    }

    /**
     * Draws the view at its laid-out size into a new ARGB bitmap and writes it as PNG. A zero
     * width or height makes createBitmap throw, so the view must already be laid out. At mdpi one
     * dp is one pixel, so this screen is 1280x720 pixels.
     */
    static String save(View view, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates target/screens when it is missing; a failure here surfaces when the stream
        // opens.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Gives a line such as "target/screens/start.png (1280x720)".
        return png.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")";
    }
}
