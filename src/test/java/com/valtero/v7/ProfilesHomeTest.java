/*
 * Robolectric tests for the profile picker, the home button bar and the home carousel. The profile
 * tests open perfilesActivity through profiles, which clears Picasso's singleton first. They check
 * that D-pad, touch or a saved profile opens homeActivity with the profile name in the extra and
 * in profile_cache. The home tests send keys straight to the activity to walk the bar and check
 * the back confirmation dialog. They also drive the carousel, whose trailer player takes its place
 * after 7 s on a page and whose failing trailer moves it one page on. Reflection sets private
 * fields where a test needs fixed randomness or must replay a page event.
 */
package com.valtero.v7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.squareup.picasso.Picasso;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profiles, the home bar and the home carousel. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesHomeTest {
    /**
     * The screen each bar position opens, with index 0 as the start. Null marks a button that only
     * shows the unavailable toast. Positions 3 and 6 both open liveselection.
     */
    private static final Class<?>[] BAR = {null, MoviesActivity.class, SeriesActivity.class, liveselection.class,
            sportActivity.class, null, liveselection.class, null, buscador.class, settings.class};

    @Before
    public void setUp() {
        Backend.setUp();
    }

    private ActivityController<perfilesActivity> profiles() throws Exception {
        // perfilesActivity sets Picasso's process-wide singleton on every create, which Picasso allows once
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // Setting the static field to null lets this create set it again.
        singleton.set(null, null);
        ActivityController<perfilesActivity> c = Robolectric.buildActivity(perfilesActivity.class).setup();
        TextView title = c.get().findViewById(R.id.title_text);
        // The title shows one of the three image captions once the images have loaded.
        Backend.waitFor("the login images", () -> Arrays.asList("Estrenos de la semana", "Lo más visto", "Series nuevas")
                .contains(title.getText().toString()));
        return c;
    }

    private static void assertOpensHomeAs(perfilesActivity a, String profile) {
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(homeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(profile, home.getStringExtra("profile_name"));
        // The chosen profile is also saved as current_profile.
        assertEquals(profile, a.getSharedPreferences("profile_cache", Context.MODE_PRIVATE).getString("current_profile", null));
    }

    @Test
    public void dpadChoosesAProfileAndOpensHome() throws Exception {
        perfilesActivity a = profiles().get();
        // Starting on Perfil 1, three downs reach Perfil 4 and one up returns to Perfil 3.
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_UP}) {
            Backend.press(a, key);
        }
        Backend.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertOpensHomeAs(a, "Perfil 3");
    }

    @Test
    public void backgroundRotationLeavesTheSelectionAlone() throws Exception {
        perfilesActivity a = profiles().get();
        Field random = perfilesActivity.class.getDeclaredField("random");
        random.setAccessible(true);
        // A Random that always returns the last index, so the redraw below picks a known image
        // after the selection has moved.
        random.set(a, new Random() {
            @Override
            public int nextInt(int bound) {
                return bound - 1;
            }
        });
        Backend.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        // Redrawing the background must leave the selection on Perfil 2.
        a.showRandomImage();
        random.set(a, new Random()); // the screen's rotation timer outlives the test and redraws until the index differs
        Backend.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertOpensHomeAs(a, "Perfil 2");
    }

    @Test
    public void centerOpensTheSavedProfileThatIsHighlighted() throws Exception {
        // A saved Perfil 2 is highlighted on open, so center opens it, and down from it reaches
        // Perfil 3.
        RuntimeEnvironment.getApplication().getSharedPreferences("profile_cache", Context.MODE_PRIVATE).edit()
                .putString("current_profile", "Perfil 2").commit();
        perfilesActivity a = profiles().get();
        Backend.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertOpensHomeAs(a, "Perfil 2");
        Backend.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        Backend.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertOpensHomeAs(a, "Perfil 3");
    }

    @Test
    public void aClosedProfilesScreenStopsItsRotationAndOneOpensAgain() throws Exception {
        // Threads alive before the screen opens, so the rotation timer is the new thread whose
        // name starts with Timer-.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<perfilesActivity> first = profiles();
        Backend.waitFor("the rotation's timer", () -> newTimer(before) != null);
        Thread rotation = newTimer(before);
        // Destroying the screen must end the timer thread within 2 s.
        first.pause().stop().destroy();
        rotation.join(2000);
        assertFalse(rotation.isAlive());

        // A second screen opens with Perfil 1 focused.
        perfilesActivity again = Robolectric.buildActivity(perfilesActivity.class).setup().get();
        assertTrue(again.findViewById(R.id.perfil1).isFocused());
        Backend.waitForInfo(again);
    }

    private static Thread newTimer(Set<Thread> before) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads Timer- followed by a number unless given a name.
            if (t.getName().startsWith("Timer-") && !before.contains(t)) return t;
        }
        return null;
    }

    @Test
    public void touchChoosesAProfile() throws Exception {
        perfilesActivity a = profiles().get();
        View perfil5 = a.findViewById(R.id.perfil5);
        // A down and an up on the same spot, 50 ms apart, make a tap on Perfil 5.
        long now = SystemClock.uptimeMillis();
        perfil5.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        perfil5.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertOpensHomeAs(a, "Perfil 5");
    }

    /** A key that no focused view takes, as the window hands it to the activity. */
    private static void key(homeActivity home, int keyCode) {
        // Calls onKeyDown directly, then moves the clock 20 ms so posted work runs.
        home.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        Backend.advance(20);
    }

    @Test
    public void homeBarOpensEachScreen() {
        homeActivity home = Robolectric.buildActivity(homeActivity.class).setup().get();
        RecyclerView bar = home.findViewById(R.id.recyclerView);
        // Ten buttons, matching BAR.
        assertEquals(10, bar.getAdapter().getItemCount());
        for (int i = 1; i < BAR.length; i++) {
            // Each pass moves right once and presses center, so the loop checks buttons 1 to 9.
            key(home, KeyEvent.KEYCODE_DPAD_RIGHT);
            key(home, KeyEvent.KEYCODE_DPAD_CENTER);
            Intent started = shadowOf(home).getNextStartedActivity();
            if (BAR[i] == null) {
                assertNull(started);
                assertEquals("Esta función no está disponible actualmente", ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals("button " + i, BAR[i].getName(), started.getComponent().getClassName());
            }
        }
        key(home, KeyEvent.KEYCODE_DPAD_RIGHT); // stays on the last button
        // Eight lefts from button 9 reach button 1, which opens Movies.
        for (int i = 0; i < 8; i++) key(home, KeyEvent.KEYCODE_DPAD_LEFT);
        key(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(MoviesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A click on position 2 opens Series, as center does on that button.
        bar.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(SeriesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() {
        homeActivity home = Robolectric.buildActivity(homeActivity.class).setup().get();
        // The first back shows no dialog. The second asks, and its negative button keeps the
        // screen open.
        Backend.press(home, KeyEvent.KEYCODE_BACK);
        assertNull(ShadowDialog.getLatestDialog());
        Backend.press(home, KeyEvent.KEYCODE_BACK);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(home.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Backend.advance(20);
        assertFalse(home.isFinishing());

        // A third back asks again, and the positive button finishes the screen.
        Backend.press(home, KeyEvent.KEYCODE_BACK);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.advance(20);
        assertTrue(home.isFinishing());
    }

    /** Home with the carousel loaded and its root focused, as D-pad down from the bar leaves it. */
    private static ActivityController<homeActivity> carousel() {
        ActivityController<homeActivity> c = Robolectric.buildActivity(homeActivity.class).setup();
        ViewPager2 pager = c.get().findViewById(R.id.carouselViewPager);
        // Three carousel pages come from home.php.
        Backend.waitFor("home.php", () -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 3);
        Backend.advance(100);
        // Focus goes to the pager's parent, which takes the carousel's keys.
        assertTrue(((View) pager.getParent()).requestFocus());
        return c;
    }

    private static void assertCenterOpensDetailsOf(homeActivity home, String cve) {
        Backend.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), details.getComponent().getClassName());
        MoviesActivity.Movie movie = details.getParcelableExtra("movie");
        assertEquals(cve, movie.getCve());
        // The movie url is built from its cve.
        assertEquals("https://streaming.example/media/movie-" + cve + ".wav", movie.getUrl());
    }

    private static String trailer(homeActivity home) {
        // Null while the trailer player is hidden; otherwise the stream it plays.
        return home.findViewById(R.id.playerView1).getVisibility() != View.VISIBLE ? null : Backend.playing(home, R.id.playerView1);
    }

    @Test
    public void carouselShowsHomeItemsAndOpensTheCurrentOne() {
        homeActivity home = carousel().get();
        ViewPager2 pager = home.findViewById(R.id.carouselViewPager);
        TextView title = pager.findViewById(R.id.titleTextView);
        // The first page shows its title and year.
        assertEquals("El Último Tren 2021", title.getText().toString());

        Backend.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, pager.getCurrentItem());
        Backend.press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, pager.getCurrentItem());
        Backend.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, pager.getCurrentItem());
        assertCenterOpensDetailsOf(home, "m2");

        // after 7 s on a page with a trailer, the player takes the carousel's place and the carousel keeps the keys
        Backend.press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        Backend.advance(7000);
        // The pager is gone and m1's trailer plays, but focus stays on its parent, so center still
        // opens m1.
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals("trailer-m1", trailer(home));
        assertTrue(((View) pager.getParent()).isFocused());
        assertCenterOpensDetailsOf(home, "m1");
    }

    @Test
    public void aPageReportedTwicePlaysOnlyTheCurrentPagesTrailer() throws Exception {
        homeActivity home = carousel().get();
        ViewPager2 pager = home.findViewById(R.id.carouselViewPager);
        Backend.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        Backend.advance(1000);
        // Reaches ViewPager2's private page-change dispatcher through reflection so the event for
        // page 1 can be sent once more.
        Field dispatcher = ViewPager2.class.getDeclaredField("mPageChangeEventDispatcher");
        dispatcher.setAccessible(true);
        ((ViewPager2.OnPageChangeCallback) dispatcher.get(pager)).onPageSelected(1); // ViewPager2 reports page 2 again
        long page3 = SystemClock.uptimeMillis();
        Backend.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        // For just under 7 s after the move to page 3, every 100 ms step must show no trailer, so
        // the repeated event for page 2 started none.
        while (SystemClock.uptimeMillis() < page3 + 6900) {
            Backend.advance(100);
            assertNull(trailer(home)); // no trailer of page 2 over page 3
        }
        Backend.advance(200);
        // Just past 7 s, page 3's trailer plays.
        assertEquals("trailer-m3", trailer(home));
    }

    @Test
    public void aPauseKeepsTheItemAndATrailerThatFailsMovesOnOnePage() {
        ActivityController<homeActivity> c = carousel();
        ViewPager2 pager = c.get().findViewById(R.id.carouselViewPager);
        c.pause().resume().pause().resume(); // as opening the details twice and coming back
        // Pausing and resuming keeps the first page.
        assertEquals(0, pager.getCurrentItem());

        Backend.failing("/media/trailer-m1.wav");
        Backend.advance(7000);
        Backend.advance(1500); // still loading is not the end of the trailer
        assertEquals(0, pager.getCurrentItem());
        assertEquals("trailer-m1", trailer(c.get()));
        // Once the failing trailer ends, the carousel moves on by exactly one page.
        Backend.waitFor("the trailer's failure", () -> {
            Backend.advance(100);
            return pager.getCurrentItem() != 0;
        });
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aFailedHomeRequestShowsItsToast() {
        // When home.php fails, the screen shows its toast.
        Backend.failing("/api/home.php");
        homeActivity home = Robolectric.buildActivity(homeActivity.class).setup().get();
        Backend.waitFor("the toast", () -> "Error al cargar contenido".equals(ShadowToast.getTextOfLatestToast()));
        Backend.waitForInfo(home);
    }
}
