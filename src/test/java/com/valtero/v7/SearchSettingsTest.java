/*
 * Drives the search screen (buscador), the settings screen and the profile layout's fragments
 * under Robolectric. It asserts on what the views show, which activity each action starts and
 * which toast appears. Each search test goes through searchFor, which waits until the expected
 * rows are laid out, and only then reads them with row() and text(). Keys go through
 * Backend.press, and the tests move the clock with Backend.advance, either directly or inside a
 * waitFor condition. Failure paths are reached by calling Backend.down() before the action that
 * needs the network.
 */
package com.valtero.v7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search, settings and the template fragments. */
@RunWith(RobolectricTestRunner.class)
public class SearchSettingsTest {
    @Before
    public void setUp() {
        Backend.setUp();
    }

    /**
     * Setting the text alone starts the search; no key is pressed. The wait holds until the
     * adapter has exactly results items and the last one has a view holder, so later row() calls
     * find laid-out rows. For searchFor("CASA", 2) it waits for the holder at position 1. The
     * condition advances the clock by 20 on each check, so the search can progress while it waits.
     */
    private static buscador searchFor(String text, int results) {
        buscador a = Robolectric.buildActivity(buscador.class).setup().get();
        ((EditText) a.findViewById(R.id.searchEditText)).setText(text);
        RecyclerView list = a.findViewById(R.id.searchResultsRecyclerView);
        Backend.waitFor("the results", () -> {
            Backend.advance(20);
            return list.getAdapter().getItemCount() == results && list.findViewHolderForAdapterPosition(results - 1) != null;
        });
        return a;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, and that would
     * end in a NullPointerException here. This is why searchFor waits for the last row.
     */
    private static View row(buscador a, int position) {
        return ((RecyclerView) a.findViewById(R.id.searchResultsRecyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void typingListsResultsAndEnterOpensTheSelectedMovie() {
        // Upper-case CASA matches titles holding Casa, so the search ignores case. The movie is
        // listed before the serie, and the first row starts selected.
        buscador a = searchFor("CASA", 2);
        assertEquals("La Casa del Lago", text(row(a, 0), R.id.titleTextView));
        assertEquals("Movie", text(row(a, 0), R.id.typeLabel));
        assertEquals("La Casa de Papel Azul", text(row(a, 1), R.id.titleTextView));
        assertEquals("Serie", text(row(a, 1), R.id.typeLabel));
        assertEquals("Un grupo planea un atraco.", text(row(a, 1), R.id.synopsisTextView));
        assertTrue(row(a, 0).isSelected());

        // Down and Up move the selection by one row, and Enter opens the movie in the selected
        // row. After the selection returns to row 0, the started intent carries movie m3 as the
        // Parcelable extra movie, together with its media URL, description and poster.
        Backend.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(row(a, 1).isSelected());
        Backend.press(a, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(row(a, 0).isSelected());
        Backend.press(a, KeyEvent.KEYCODE_ENTER);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), details.getComponent().getClassName());
        MoviesActivity.Movie movie = details.getParcelableExtra("movie");
        assertEquals("m3", movie.getCve());
        assertEquals("https://streaming.example/media/movie-m3.wav", movie.getUrl());
        assertEquals("Una familia hereda una casa junto al lago.", movie.getDescription());
        assertEquals("https://images.example/img/poster-m3.png", movie.getPoster());
    }

    @Test
    public void aSerieShowsItsToastAndAFailedSearchTheError() {
        buscador a = searchFor("azul", 1);
        // Clicking a serie row starts no activity and shows this toast instead.
        row(a, 0).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Buscador No Disponible En Series Hasta En La Proxima Actualizacion", ShadowToast.getTextOfLatestToast());

        // With the backend down, changing the text runs a new search, and its failure shows as a
        // toast starting with Error en la conexión. String.valueOf turns a missing toast into
        // "null", so the check can be repeated instead of throwing.
        Backend.down();
        ((EditText) a.findViewById(R.id.searchEditText)).setText("lago");
        Backend.waitFor("the error toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error en la conexión"));
    }

    @Test
    public void speedTestShowsTheDownloadSpeeds() {
        settings a = Robolectric.buildActivity(settings.class).setup().get();
        TextView status = a.findViewById(R.id.textViewStatus);
        a.findViewById(R.id.testdeconexion).performClick();
        Backend.waitFor("the speed test", () -> status.getText().toString().startsWith("Test de velocidad completado"));
        // the stand-in sends its 4 MB at 16 MB/s at most: timed over the whole body, in MB of 1048576 bytes
        double max = speed(status, "más alta"), average = speed(status, "promedio");
        // Each assertion's message is the whole status text, so a failure shows what the screen
        // said.
        assertTrue(status.getText().toString(), max > 2 && max <= 16);
        assertTrue(status.getText().toString(), average > 0 && average <= max);
    }

    @Test
    public void aFailedSpeedTestShowsItsError() {
        // The backend goes down before the activity is built, so the speed test's request fails
        // and the status reports the error.
        Backend.down();
        settings a = Robolectric.buildActivity(settings.class).setup().get();
        TextView status = a.findViewById(R.id.textViewStatus);
        a.findViewById(R.id.testdeconexion).performClick();
        Backend.waitFor("the error", () -> status.getText().toString().startsWith("Error en el test de velocidad"));
    }

    /**
     * Finds which followed by a number and MB in the status. For example, "promedio: 6.25 MB/s"
     * gives 6.25. Infinity is accepted so that such a value still parses and then fails the range
     * checks with the status as message, rather than failing the find. which goes into the pattern
     * unquoted, so it must hold no regex metacharacters.
     */
    private static double speed(TextView status, String which) {
        Matcher m = Pattern.compile(which + ": ([0-9.]+|Infinity) MB").matcher(status.getText());
        assertTrue(status.getText().toString(), m.find());
        return Double.parseDouble(m.group(1));
    }

    @Test
    public void upAndDownOnTheSpeedTestGoToAdultSettings() {
        settings a = Robolectric.buildActivity(settings.class).setup().get();
        Button test = a.findViewById(R.id.testdeconexion);
        Button adult = a.findViewById(R.id.buttonAjustesAdultos);
        // Focus is put back on the test button before each key, so Up and Down are both checked
        // from the same start. requestFocus returning true shows that the button can take focus.
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN}) {
            assertTrue(test.requestFocus());
            Backend.press(a, key);
            assertTrue(adult.isFocused());
        }
    }

    @Test
    public void templateFragmentsNavigateToEachOther() {
        // A bare AppCompatActivity hosts content_perfiles, whose fragments swap on their buttons.
        // After button_first is clicked, the first fragment's button is gone, and button_second
        // brings it back while removing itself. Each click is followed by advance(20) so that the
        // fragment transaction runs before the checks.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setContentView(R.layout.content_perfiles);
        Backend.advance(20);
        host.findViewById(R.id.button_first).performClick();
        Backend.advance(20);
        assertNull(host.findViewById(R.id.button_first));
        host.findViewById(R.id.button_second).performClick();
        Backend.advance(20);
        assertNotNull(host.findViewById(R.id.button_first));
        assertNull(host.findViewById(R.id.button_second));
    }
}
