/*
 * Robolectric tests for the live-channel screens: the selection screen, the IPTV channel list and
 * its player, the sports screen and the live TV sample list. The selection screen starts the IPTV
 * screen with a categoria extra. Every test starts from Backend.setUp and drives the screens
 * through Backend helpers that move the clock, press keys and make server paths fail, reading the
 * playing stream through Backend.playing. The iptv helper returns only once the list has the
 * expected row count and a stream plays, so the IPTV tests begin on a loaded screen. Rows are read
 * by adapter position, where headers and channels share one list.
 */
package com.valtero.v7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.valtero.v7.iptv.iptvActivity;
import java.util.HashSet;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Live select, IPTV, sports and live TV. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    /**
     * The seven category buttons of the selection screen. The test clicks them in this order and
     * expects their categoria extras to be 1 to 7, in any order, because they are collected into a
     * set.
     */
    private static final int[] BUTTONS = {R.id.button_Canales_Latino, R.id.button_Canales_ingles,
            R.id.button_Canales_Internacionales, R.id.button_Canales_Canada, R.id.button_Canales_24_7, R.id.button_TP_HD,
            R.id.button_Casa_Famosos};

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from the same Backend setup.
        Backend.setUp();
    }

    @Test
    public void eachLiveButtonOpensIptvOnItsOwnCategory() {
        liveselection a = Robolectric.buildActivity(liveselection.class).setup().get();
        Set<Integer> categorias = new HashSet<>();
        // Each started intent is taken off the queue right after its click, so each pass reads the
        // intent of its own button.
        for (int button : BUTTONS) {
            a.findViewById(button).performClick();
            Intent iptv = shadowOf(a).getNextStartedActivity();
            assertEquals(iptvActivity.class.getName(), iptv.getComponent().getClassName());
            // A missing extra reads as -1, which would make the set below differ from 1 to 7.
            categorias.add(iptv.getIntExtra("categoria", -1));
        }
        assertEquals(Set.of(1, 2, 3, 4, 5, 6, 7), categorias);
        Backend.waitForInfo(a);
    }

    /**
     * Builds iptvActivity for a category and returns its controller once the adapter holds exactly
     * rows items and the PlayerView plays something. Rows count header rows too: category 1 gives
     * 6, which is two headers with two channels each, and category 2 gives 3, which is one header
     * with two channels.
     */
    private static ActivityController<iptvActivity> iptv(int categoria, int rows) {
        ActivityController<iptvActivity> c = Robolectric.buildActivity(iptvActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), iptvActivity.class).putExtra("categoria", categoria)).setup();
        RecyclerView list = c.get().findViewById(R.id.channelRecyclerView);
        Backend.waitFor("the channels", () -> {
            // Each check moves the clock 20 ms, so the category answers, the channel answers and
            // the player start can arrive between checks.
            Backend.advance(20);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == rows && Backend.playing(c.get(), R.id.PlayerView) != null;
        });
        return c;
    }

    /**
     * Returns the laid-out view at that adapter position, or null when the layout manager has not
     * laid it out.
     */
    private static View row(iptvActivity a, int position) {
        return ((RecyclerView) a.findViewById(R.id.channelRecyclerView)).getLayoutManager().findViewByPosition(position);
    }

    /** The stand-in's cve of the live category of that name. */
    private static String cve(String category) {
        // Any name other than Latino 1 maps to 102, so it is only called with the two category
        // names the list shows.
        return category.equals("Latino 1") ? "101" : "102";
    }

    @Test
    public void iptvListsCategoriesWithTheirChannelsAndPlaysTheFirst() {
        iptvActivity a = iptv(1, 6).get();
        // categories come in the order their answers arrive, each under its header row
        String first = ((TextView) row(a, 0).findViewById(R.id.textViewCategory)).getText().toString();
        // Row 3 is the second header: the first category takes row 0 for its header and rows 1 and
        // 2 for its two channels.
        String second = ((TextView) row(a, 3).findViewById(R.id.textViewCategory)).getText().toString();
        // Compared as sets because the two categories may arrive in either order.
        assertEquals(Set.of("Latino 1", "Latino 2"), Set.of(first, second));
        String firstCat = cve(first);
        // Channel names are the category name, a dash and the index. The stream is live, the cve
        // and the index, so the first channel of the first category is the one that starts.
        assertEquals(first + "-1", ((TextView) row(a, 1).findViewById(R.id.textViewChannel)).getText().toString());
        assertEquals("live-" + firstCat + "-1", Backend.playing(a, R.id.PlayerView));

        // Clicking the second channel row switches the stream to index 2 of the same category.
        row(a, 2).performClick();
        assertEquals("live-" + firstCat + "-2", Backend.playing(a, R.id.PlayerView));
    }

    @Test
    public void iptvListHidesAfterFiveSecondsAndKeysJumpCategories() {
        iptvActivity a = iptv(1, 6).get();
        RecyclerView list = a.findViewById(R.id.channelRecyclerView);
        // Five seconds with no key hide the list.
        Backend.advance(5000);
        assertEquals(View.GONE, list.getVisibility());
        Backend.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, list.getVisibility());

        Backend.press(a, KeyEvent.KEYCODE_DPAD_RIGHT); // onto the next category's header row
        // Right lands on row 3, the next header. Row 1, the channel that was playing, is left with
        // no background.
        assertTrue(row(a, 3).isFocused());
        assertNull(row(a, 1).getBackground());
        String next = ((TextView) row(a, 3).findViewById(R.id.textViewCategory)).getText().toString();
        // Down from the header moves to its first channel, and center plays it.
        Backend.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        Backend.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("live-" + cve(next) + "-1", Backend.playing(a, R.id.PlayerView));
        Backend.press(a, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(row(a, 0).isFocused());
        Backend.press(a, KeyEvent.KEYCODE_DPAD_LEFT); // no category before the first
        assertTrue(row(a, 0).isFocused());
        Backend.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        Backend.press(a, KeyEvent.KEYCODE_DPAD_RIGHT); // past the last category: back to the first
        assertTrue(row(a, 0).isFocused());
        // After wrapping to the first header, row 3 keeps no highlight either.
        assertNull(row(a, 3).getBackground());
    }

    @Test
    public void iptvRetriesAPlaybackThatStops() {
        iptvActivity a = iptv(2, 3).get();
        PlayerView view = a.findViewById(R.id.PlayerView);
        Player failed = view.getPlayer();
        String channel = Backend.playing(a, R.id.PlayerView);
        // Stopping the current player is the stopped playback. After 3 s the view holds a new
        // Player that plays the same channel.
        failed.stop();
        Backend.advance(3000);
        assertNotSame(failed, view.getPlayer());
        assertEquals(channel, Backend.playing(a, R.id.PlayerView));
    }

    @Test
    public void iptvRetriesAFailedStreamOncePerFailure() {
        // Only the first channel of category 2 fails, and it is the stream the screen starts with.
        Backend.failing("/media/live-103-1.wav");
        iptv(2, 3);
        Backend.waitFor("the stream's failure", () -> {
            Backend.advance(100);
            return !ShadowLog.getLogsForTag("RetryPlayback").isEmpty();
        });
        Backend.advance(1000); // the retry itself comes 3 s after the failure
        // A single failure is logged once. The second wait of 1 s shows that no second log line
        // follows before the retry.
        assertEquals(1, ShadowLog.getLogsForTag("RetryPlayback").size());
    }

    @Test
    public void iptvStopsRetryingOnceClosed() {
        ActivityController<iptvActivity> c = iptv(2, 3);
        PlayerView view = c.get().findViewById(R.id.PlayerView);
        // Moves to the second channel so that a stop there leaves a retry pending.
        row(c.get(), 2).performClick(); // the periodic check retries every channel but the first
        view.getPlayer().stop(); // a retry pending
        c.pause().stop().destroy();
        Player last = view.getPlayer();
        // Six seconds is twice the 3 s retry delay. The view must still hold the same Player, so
        // no retry ran after destroy.
        Backend.advance(6000);
        assertSame(last, view.getPlayer());
    }

    @Test
    public void iptvKeepsRunningWhenTheServerFails() {
        // With the category request failing and no categoria extra, the screen must still come up
        // without a crash.
        Backend.failing("/apicat.php");
        Robolectric.buildActivity(iptvActivity.class).setup();
        Backend.idle(1000);
        assertFalse(Backend.crashedIn(iptvActivity.class));

        Backend.failing("/apilives.php"); // each category is listed without channels
        iptvActivity a = Robolectric.buildActivity(iptvActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), iptvActivity.class).putExtra("categoria", 1)).setup().get();
        RecyclerView list = a.findViewById(R.id.channelRecyclerView);
        // Two items: the two category headers, with no channel rows under them.
        Backend.waitFor("the categories", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void smoothScrollerMovesAFewRowsInUnderASecond() {
        // A 300 px scroll must be timed at under one second.
        assertTrue(new CustomSmoothScroller(RuntimeEnvironment.getApplication()).calculateTimeForScrolling(300) < 1000);
    }

    @Test
    public void sportPlaysTheFirstChannelAndLeftRightChangeItRoundTheList() {
        sportActivity a = Robolectric.buildActivity(sportActivity.class).setup().get();
        LinearLayout list = a.findViewById(R.id.channelListLayout);
        // The sports list fills with three channels.
        Backend.waitFor("apisport.php", () -> list.getChildCount() == 3);
        assertEquals("sport-1", Backend.playing(a, R.id.playerView));
        assertEquals("Deportes 1", ((TextView) a.findViewById(R.id.channelNameTextView)).getText().toString());

        // Right steps forward and left steps back, wrapping at both ends. From sport-2, two lefts
        // go to 1 and then 3, and a right from 3 returns to 1.
        Backend.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("sport-2", Backend.playing(a, R.id.playerView));
        Backend.press(a, KeyEvent.KEYCODE_DPAD_LEFT);
        Backend.press(a, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("sport-3", Backend.playing(a, R.id.playerView));
        assertEquals("Tenis Total", ((TextView) a.findViewById(R.id.channelNameTextView)).getText().toString());
        Backend.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("sport-1", Backend.playing(a, R.id.playerView));

        // Clicking the second child of the list plays it directly.
        list.getChildAt(1).performClick();
        assertEquals("sport-2", Backend.playing(a, R.id.playerView));
    }

    @Test
    public void sportKeysBeforeTheChannelsArriveDoNothingAndClosingEndsItsTimers() {
        // With the server down no channels arrive, so the key presses find an empty list and
        // nothing plays.
        Backend.down();
        ActivityController<sportActivity> c = Robolectric.buildActivity(sportActivity.class).setup();
        Backend.press(c.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
        Backend.press(c.get(), KeyEvent.KEYCODE_DPAD_LEFT);
        assertNull(Backend.playing(c.get(), R.id.playerView));

        c.pause().stop().destroy();
        Backend.advance(5000); // when the selector would hide
        // The selector is still visible because its hide timer ended with the screen.
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.channelListLayout).getVisibility());
    }

    @Test
    public void liveTvListsTheSampleChannels() {
        livetvActivity a = Robolectric.buildActivity(livetvActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        Backend.advance(20);
        assertEquals(2, list.getAdapter().getItemCount());
        // The second row shows its name and description, and its logo has a drawable.
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Canal 2", ((TextView) second.findViewById(R.id.nombre_canal)).getText().toString());
        assertEquals("Descripción del Canal 2", ((TextView) second.findViewById(R.id.descripcion_canal)).getText().toString());
        assertNotNull(((ImageView) second.findViewById(R.id.logo_canal)).getDrawable());
    }
}
