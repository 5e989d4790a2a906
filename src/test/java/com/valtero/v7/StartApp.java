/*
 * Boots the app from its launcher entry under Robolectric on a 960 by 540 dp landscape screen. It
 * waits until the activation code is shown and has reached the backend. It then prints three
 * on-screen texts and the received codes, and saves a PNG of the window. Its only assertion is
 * that a launcher activity exists.
 */
package com.valtero.v7;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start command (README: mvn -B test -Dtest=StartApp), not a test: surefire runs it only when
 * named. Robolectric launches the manifest's launcher activity against the backend stand-in, lets
 * it run past the intro, prints the texts on screen and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Backend.setUp();
        // Every MediaPlayer source reports 2000 ms of length and no preparation delay, so any clip
        // the app plays through MediaPlayer ends well inside the advance(6000) below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", launch);
        // The activity class comes from the launcher intent, so the start follows the manifest
        // rather than a fixed class.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        Backend.advance(6000);
        TextView code = activity.findViewById(R.id.codeTextView);
        Backend.waitFor("the activation code", () -> code.getText().toString().startsWith("CODE: "));
        // The displayed code without its CODE: prefix is what must then appear among the codes the
        // backend received.
        String shown = code.getText().toString().substring("CODE: ".length());
        Backend.waitFor("the code at the stand-in", () -> Backend.activationCodes().contains(shown));
        for (int id : new int[] {R.id.codeTextView, R.id.timerTextView, R.id.qr1}) {
            TextView view = activity.findViewById(id);
            System.out.println(activity.getResources().getResourceEntryName(id) + ": " + view.getText());
        }
        System.out.println("codes received by the stand-in: " + Backend.activationCodes());
        View root = activity.getWindow().getDecorView();
        // Drawing the decor view into a bitmap gives real pixels only under the NATIVE graphics
        // mode set on the class. FileOutputStream does not create the target folder, which exists
        // under a Maven build.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-screen.png");
    }
}
