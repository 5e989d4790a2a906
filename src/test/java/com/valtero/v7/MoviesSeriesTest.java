/*
 * Robolectric tests for the movie and series catalogues and the movie details player. The
 * catalogue screens show a category name with a Total count, and D-pad up and down switch
 * categories, wrapping at both ends. A first poster click previews the item's title, description
 * and trailer, and a second click opens the details screen with the item as a parcelable extra.
 * The details tests seed a profile and a saved position in shared preferences. They then check 10
 * s seeks, start over, continue watching, the pause on stop and the two-step back. Each failing
 * catalogue path must show its own toast.
 */
package com.valtero.v7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Movies, movie details and series. */
@RunWith(RobolectricTestRunner.class)
public class MoviesSeriesTest {
    /**
     * A movie with cve m1 whose fields go to the Movie constructor by position. The details tests
     * read its url and title back from the screen.
     */
    private static final MoviesActivity.Movie MOVIE = new MoviesActivity.Movie("m1", "El Último Tren", "", "2021",
            "1h 45m", "https://streaming.example/media/movie-m1.wav", "", "", "", "B", "Un tren nocturno guarda un secreto.",
            "1", "");

    @Before
    public void setUp() {
        Backend.setUp();
    }

    /**
     * Builds and sets up the screen, then waits for the given category name and total, so the test
     * starts on a loaded category.
     */
    private static <T extends Activity> T loaded(Class<T> screen, String category, String total) {
        T a = Robolectric.buildActivity(screen).setup().get();
        waitForCategory(a, category, total);
        return a;
    }

    /**
     * Both catalogue screens show the previewed item's title in seriesTitle.
     */
    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.seriesTitle)).getText().toString();
    }

    /** Clicks the poster at that position; clicks closer than 500 ms of real time count once. */
    private static void clickPoster(Activity a, int position) {
        // Waits 600 ms first, so this click falls outside the 500 ms window of any earlier click.
        Backend.idle(600);
        ((RecyclerView) a.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void moviesPreviewOnFirstClickAndOpenOnSecond() {
        // Acción is the first category and holds three movies. The total text ends with a space.
        MoviesActivity a = loaded(MoviesActivity.class, "Acción", "Total 3 ");
        clickPoster(a, 1);
        assertEquals("Ciudad de Fuego", title(a));
        assertEquals("Bomberos contra un incendio imposible.", ((TextView) a.findViewById(R.id.seriesDescription)).getText().toString());
        // The preview plays m2's trailer in the VideoView, and no screen is started yet.
        assertEquals("https://streaming.example/media/trailer-m2.wav",
                shadowOf((VideoView) a.findViewById(R.id.videoView)).getVideoURIString());
        assertNull(shadowOf(a).getNextStartedActivity());

        // A second click on the same poster opens the details for m2.
        clickPoster(a, 1);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("m2", ((MoviesActivity.Movie) details.getParcelableExtra("movie")).getCve());
    }

    @Test
    public void downAndUpChangeCategoryBothWaysRound() {
        MoviesActivity a = loaded(MoviesActivity.class, "Acción", "Total 3 ");
        // With two categories, down from Acción gives Comedia, down again wraps to Acción, and up
        // from Acción wraps to Comedia.
        Backend.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        waitForCategory(a, "Comedia", "Total 2 ");
        Backend.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        waitForCategory(a, "Acción", "Total 3 ");
        Backend.press(a, KeyEvent.KEYCODE_DPAD_UP);
        waitForCategory(a, "Comedia", "Total 2 ");
    }

    private static void waitForCategory(Activity a, String category, String total) {
        TextView name = a.findViewById(R.id.categoryName);
        TextView num = a.findViewById(R.id.num);
        Backend.waitFor(category, () -> {
            // Each check moves the clock 20 ms so the answers can land. Both the name and the
            // total must match, so a name shown before its items arrive does not pass.
            Backend.advance(20);
            return name.getText().toString().equals(category) && num.getText().toString().equals(total);
        });
    }

    @Test
    public void failedCatalogueRequestShowsItsToast() {
        // With the server down, the category request fails and its toast shows.
        Backend.down();
        Robolectric.buildActivity(MoviesActivity.class).setup();
        Backend.waitFor("the toast", () -> "Error al obtener categorías".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A server error on that path shows the toast; up and down before any category do nothing. */
    private static void serverError(Class<? extends Activity> screen, String path, String toast) {
        Backend.failing(path);
        // Clears earlier toasts so one left by the previous call cannot satisfy this wait. The
        // error test calls this helper four times in a row.
        ShadowToast.reset();
        Activity a = Robolectric.buildActivity(screen).setup().get();
        Backend.waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
        Backend.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        Backend.press(a, KeyEvent.KEYCODE_DPAD_UP);
    }

    @Test
    public void serverErrorsShowTheirToasts() {
        serverError(MoviesActivity.class, "/apicatmovies.php", "Error al obtener categorías");
        // When only the movie list path fails, the categories still load, so this toast differs
        // from the category toast.
        serverError(MoviesActivity.class, "/apimovies.php", "Error al obtener datos de películas");
        serverError(SeriesActivity.class, "/apicatseries.php", "Error al obtener categorías");
        serverError(SeriesActivity.class, "/apiseries.php", "Error al obtener datos de series");
    }

    @Test
    public void movieDetailsPlayFromTheProfilesPositionAndSeekOncePerPress() {
        Context app = RuntimeEnvironment.getApplication();
        // The profile name becomes part of the preferences file name, and the position key ends
        // with the cve. Perfil 2 and m1 give the file and key seeded below.
        app.getSharedPreferences("profile_cache", Context.MODE_PRIVATE).edit().putString("current_profile", "Perfil 2").commit();
        app.getSharedPreferences("your_shared_prefs_prefixPerfil 2", Context.MODE_PRIVATE).edit()
                .putLong("video_position-m1", 30000).commit();
        ActivityController<MovieDetailsActivity> controller = Robolectric.buildActivity(MovieDetailsActivity.class,
                new Intent(app, MovieDetailsActivity.class).putExtra("movie", MOVIE)).create();
        MovieDetailsActivity a = controller.get();
        Player player = ((PlayerView) a.findViewById(R.id.player_view)).getPlayer();
        // The host's audio track counts audio as played once written, so the position jumps on whenever the
        // looper runs: the checks read it only before the looper has run, or read the seeks the app asked for.
        assertEquals(30000, player.getCurrentPosition());
        // The rest of the lifecycle starts the movie's url playing.
        controller.start().postCreate(null).resume().visible();
        assertEquals(MOVIE.getUrl(), player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals("El Último Tren", ((TextView) a.findViewById(R.id.title_text_view)).getText().toString());
        List<Long> seeks = new ArrayList<>();
        // Records the new position of each discontinuity, which is what a seek reports, so seeks
        // can be checked without reading the moving position.
        player.addListener(new Player.Listener() {
            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition,
                    int reason) {
                seeks.add(newPosition.positionMs);
            }
        });

        // Fast forward seeks 10 s past the position read just before it.
        long before = player.getCurrentPosition();
        Backend.press(a, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertEquals(List.of(before + 10000), seeks);
        before = player.getCurrentPosition();
        // D-pad left seeks 10 s back and is recorded after the first seek.
        Backend.press(a, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(List.of(seeks.get(0), before - 10000), seeks);

        // Start over seeks to 0. assertNear allows for up to 2 s of play.
        a.findViewById(R.id.start_over_button).performClick();
        assertNear(0, player.getCurrentPosition());
        // Pausing saves the current position under the profile's file and the movie's key.
        controller.pause();
        long saved = app.getSharedPreferences("your_shared_prefs_prefixPerfil 2", Context.MODE_PRIVATE)
                .getLong("video_position-m1", -1);
        assertNear(0, saved);
        // From 50 s, continue watching returns to the saved position.
        player.seekTo(50000);
        a.findViewById(R.id.continue_watching_button).performClick();
        assertNear(saved, player.getCurrentPosition());

        controller.stop(); // home while the movie plays
        // Stop clears play-when-ready, and restart sets it again.
        assertFalse(player.getPlayWhenReady());
        controller.restart();
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void movieDetailsFirstBackPausesAndShowsTheOverlaySecondLeaves() {
        MovieDetailsActivity a = Robolectric.buildActivity(MovieDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class).putExtra("movie", MOVIE)).setup().get();
        // After 4 s the overlay is hidden, and its title is gone.
        Backend.advance(4000);
        View title = a.findViewById(R.id.title_text_view);
        assertEquals(View.GONE, title.getVisibility());
        Player player = ((PlayerView) a.findViewById(R.id.player_view)).getPlayer();

        // The first back pauses and shows the overlay without finishing; the second back finishes.
        a.onBackPressed();
        assertFalse(player.getPlayWhenReady());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    private static void assertNear(long expected, long actual) {
        // Accepts actual from expected up to, but not including, expected + 2000, because the
        // position moves on while the looper runs.
        assertTrue("expected about " + expected + " but was " + actual, actual >= expected && actual < expected + 2000);
    }

    @Test
    public void seriesPreviewOnFocusOrFirstClickAndOpenDetailsOnSecondClick() {
        SeriesActivity a = loaded(SeriesActivity.class, "Drama", "Total 2 ");
        assertEquals("Misterios del Sur", title(a)); // the first serie has the focus
        // a new category's first serie is previewed when it gets the focus, whatever was selected before
        Backend.idle(600);
        Backend.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        waitForCategory(a, "Estilo de vida", "Total 1 ");
        // The preview of the new category's first serie can arrive after the category itself, so
        // it is waited for on its own.
        Backend.waitFor("the preview", () -> {
            Backend.advance(20);
            return title(a).equals("Cocina de Barrio");
        });
        Backend.press(a, KeyEvent.KEYCODE_DPAD_UP);
        waitForCategory(a, "Drama", "Total 2 ");

        // The same two-click rule as movies: the first click previews s2 and the second opens
        // openSerieDetailsActivity with it.
        clickPoster(a, 1);
        assertEquals("La Casa de Papel Azul", title(a));
        assertNull(shadowOf(a).getNextStartedActivity());
        clickPoster(a, 1);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(openSerieDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("s2", ((SeriesActivity.Serie) details.getParcelableExtra("serie")).getCve());
    }
}
