/*
 * Robolectric tests for activation, the update service and the info line. LoginActivity starts
 * AutoActualizableService and shows a six-character code with a QR image and a countdown of about
 * two minutes. The code reaches activation.php, and the status check leaves the screen open. Other
 * tests cover the no-connection dialog, the storage permission dialog whose cancel closes the
 * screen, the update check toast and the settings info line. The setup gives every media source a
 * fixed length and sets a fixed ANDROID_ID, which the info line test reads back.
 */
package com.valtero.v7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Activation (LoginActivity), the update service and the activation info line. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Used to grant or deny permissions and to read started services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.setUp();
        // Any source handed to MediaPlayer reports a 2000 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // A fixed device id, which the info line test expects to see as ID: tv-0042.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "tv-0042");
    }

    @Test
    public void activationShowsTheCodeTheServerReceivesAndNeverPasses() {
        // With storage granted, the screen goes on to start the update service, unlike in the
        // denied case.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AutoActualizableService.class.getName(), service.getComponent().getClassName());

        Backend.advance(4800);
        TextView code = login.findViewById(R.id.codeTextView);
        Backend.waitFor("the code", () -> code.getText().toString().startsWith("CODE: "));
        String shown = code.getText().toString().substring("CODE: ".length());
        // Six characters, drawn from the letters without O and the digits without 0.
        assertTrue(shown, shown.matches("[ABCDEFGHIJKLMNPQRSTUVWXYZ1-9]{6}"));
        // The code on screen must be among the codes activation.php received.
        Backend.waitFor("the code at activation.php", () -> Backend.activationCodes().contains(shown));
        assertNotNull(((ImageView) login.findViewById(R.id.qrCodeImageView)).getDrawable());

        TextView timer = login.findViewById(R.id.timerTextView);
        // The countdown reads m:ss. The range 118 to 120 allows for the time spent waiting for the
        // code.
        int left = seconds(timer);
        assertTrue(timer.getText().toString(), left >= 118 && left <= 120);
        Backend.advance(1000);
        // One second later it must show exactly one second less.
        assertEquals(left - 1, seconds(timer));

        // the status poll starts 3.8 s later and keeps getting "false": the screen stays
        Backend.advance(3800);
        // After the poll has run for a while, nothing has been started, the screen is not
        // finishing and no dialog shows.
        Backend.idle(1500);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static int seconds(TextView timer) {
        // Splits the timer text at the colon into minutes and seconds, so 1:59 gives 1 * 60 + 59 =
        // 119.
        String[] mmss = timer.getText().toString().split(":");
        return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
    }

    @Test
    public void withoutInternetTheDialogClosesTheScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every request fails, so the no-connection dialog shows, and its positive button closes
        // the screen.
        Backend.down();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Backend.waitFor("the no-connection dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sin conexión a Internet o Falla de conexion al Servidor",
                shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.advance(20);
        assertTrue(login.isFinishing());
    }

    @Test
    public void deniedStorageAsksAndCancelClosesTheScreen() {
        // With storage denied, the screen asks through a dialog and starts no service; its
        // negative button closes the screen.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permisos de almacenamiento", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(app).getNextStartedService());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Backend.advance(20);
        assertTrue(login.isFinishing());
    }

    @Test
    public void updateServiceRunsTheCheckWhenStarted() {
        // Calling create and then startCommand with flags 0 and startId 1 is enough for the check
        // toast to show.
        Robolectric.buildService(AutoActualizableService.class).create().startCommand(0, 1);
        assertEquals("Verificando actualización...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoLineShowsTheActivationAnswerInAvenir() {
        settings screen = Robolectric.buildActivity(settings.class).setup().get();
        TextView info = screen.findViewById(R.id.textViewInfo);
        // The info line includes the device id set in setUp.
        Backend.waitFor("the info line", () -> info.getText().toString().contains("ID: tv-0042"));
        assertTrue(info.getText().toString().startsWith("User: "));
        // A non-default typeface is set on the info line.
        assertNotEquals(Typeface.DEFAULT, info.getTypeface());
    }
}
