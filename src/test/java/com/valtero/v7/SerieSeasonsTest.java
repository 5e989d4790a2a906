/*
 * Checks the serie details screen (openSerieDetailsActivity) and SeasonsActivity. It covers which
 * episode the player plays, the labels shown, the positions saved per profile in
 * SharedPreferences, and the intent that carries the episode list to the seasons screen. Every
 * test opens details with the fixed serie s1 as the serie extra and waits until the player reports
 * a file. playing() turns that file name into an episode id such as s1-t1c1. The last test keeps
 * the details activity alive while it drives SeasonsActivity, then checks that the episode chosen
 * there plays in details.
 */
package com.valtero.v7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Serie details and seasons. */
@RunWith(RobolectricTestRunner.class)
public class SerieSeasonsTest {
    private static final SeriesActivity.Serie SERIE = new SeriesActivity.Serie("s1", "Misterios del Sur",
            "Una detective investiga casos en el sur.", "https://images.example/img/poster-s1.png",
            "https://images.example/img/fondo-s1.png", "");
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.setUp();
    }

    private openSerieDetailsActivity details() {
        openSerieDetailsActivity a = Robolectric.buildActivity(openSerieDetailsActivity.class,
                new Intent(app, openSerieDetailsActivity.class).putExtra("serie", SERIE)).setup().get();
        Backend.waitFor("the episodes", () -> playing(a) != null);
        return a;
    }

    private static String playing(openSerieDetailsActivity a) {
        String file = Backend.playing(a, R.id.player_view);
        // The leading ep- is dropped, so ep-s1-t2c1 reads as s1-t2c1. A null from Backend.playing
        // passes through unchanged, and that null is what details() keeps waiting on.
        return file == null ? null : file.replaceFirst("^ep-", "");
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsPlayTheEpisodesInTurn() {
        openSerieDetailsActivity a = details();
        assertEquals("s1-t1c1", playing(a));
        assertEquals("Misterios del Sur", text(a, R.id.title_text_view));
        assertEquals("Una detective investiga casos en el sur.", text(a, R.id.description_text_view));
        // Labels read Temporada season - Capítulo number: title.
        assertEquals("Temporada 1 - Capítulo 1: Capítulo 1", text(a, R.id.season_and_episode_text_view));

        // next_chapter_button moves from chapter 1 to chapter 2 of season 1. sig_cap, pressed on
        // that second chapter, goes on to chapter 1 of season 2, and the label follows.
        a.findViewById(R.id.next_chapter_button).performClick();
        assertEquals("s1-t1c2", playing(a));
        a.findViewById(R.id.sig_cap).performClick();
        assertEquals("s1-t2c1", playing(a));
        assertEquals("Temporada 2 - Capítulo 1: Capítulo 1", text(a, R.id.season_and_episode_text_view));
    }

    @Test
    public void eachEpisodeStartsWhereTheProfileLeftIt() {
        // commit() writes at once, before the activity reads the profile. The current profile
        // comes from profile_cache. Its positions live in a file named your_shared_prefs_prefix
        // plus the profile name, under video_position- plus the episode id. Here only s1-t1c2 has
        // a position, at 65000 ms.
        app.getSharedPreferences("profile_cache", Context.MODE_PRIVATE).edit().putString("current_profile", "Perfil 4").commit();
        app.getSharedPreferences("your_shared_prefs_prefixPerfil 4", Context.MODE_PRIVATE).edit()
                .putLong("video_position-s1-t1c2", 65000).commit();
        openSerieDetailsActivity a = details();
        Player player = ((PlayerView) a.findViewById(R.id.player_view)).getPlayer();
        // t1c1 has no saved position, so it starts near zero. Moving to t1c2 then seeks to the
        // saved 65000.
        assertTrue(player.getCurrentPosition() < 2000);
        a.findViewById(R.id.next_chapter_button).performClick();
        assertTrue(String.valueOf(player.getCurrentPosition()), player.getCurrentPosition() >= 65000);

        // After start_over, the first back press pauses the player and saves the position, now
        // under 2000, over the 65000. Only the second back press finishes the activity.
        a.findViewById(R.id.start_over_button).performClick();
        a.onBackPressed();
        assertFalse(player.getPlayWhenReady());
        long saved = app.getSharedPreferences("your_shared_prefs_prefixPerfil 4", Context.MODE_PRIVATE)
                .getLong("video_position-s1-t1c2", -1);
        assertTrue(String.valueOf(saved), saved < 2000);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void moreChaptersOpensSeasonsAndTheChosenEpisodePlays() throws Exception {
        openSerieDetailsActivity details = details();
        // mascap starts SeasonsActivity with the episodes as a JSON string of six entries,
        // covering the three seasons listed below. The intent also carries the serie's name,
        // poster, background and id.
        details.findViewById(R.id.mascap).performClick();
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(SeasonsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(6, new JSONArray(open.getStringExtra("contenidoArray")).length());
        assertEquals("Misterios del Sur", open.getStringExtra("seriename"));
        assertEquals(SERIE.getPoster(), open.getStringExtra("serieposter"));
        assertEquals(SERIE.getFondo(), open.getStringExtra("seriefondo"));
        assertEquals("s1", open.getStringExtra("serieId"));

        // The captured intent is fed straight into a new SeasonsActivity, as the system would
        // deliver it.
        SeasonsActivity seasons = Robolectric.buildActivity(SeasonsActivity.class, open).setup().get();
        Backend.advance(20);
        assertEquals(List.of("Temporada 1", "Temporada 2", "Temporada 3"), rows(seasons, R.id.rvSeasons, R.id.tvSeasonNumber));
        assertEquals(List.of("Capítulo 1", "Capítulo 2"), rows(seasons, R.id.rvEpisodes, R.id.tvEpisodeTitle));

        // up and down step from the selected season, through all of them
        Backend.press(seasons, KeyEvent.KEYCODE_DPAD_DOWN);
        Backend.press(seasons, KeyEvent.KEYCODE_DPAD_DOWN);
        // Two Downs from the first season reach season 3. The first episode's description begins
        // with its season, and its first 12 characters are exactly Temporada 3,.
        assertEquals("Temporada 3,", firstEpisodeDescription(seasons).substring(0, 12));
        Backend.press(seasons, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("Temporada 2,", firstEpisodeDescription(seasons).substring(0, 12));
        // Down again selects season 3 before an episode is chosen.
        Backend.press(seasons, KeyEvent.KEYCODE_DPAD_DOWN);

        RecyclerView episodes = seasons.findViewById(R.id.rvEpisodes);
        // Choosing the second episode finishes SeasonsActivity. Once the clock moves, details
        // plays s1-t3c2 and shows the matching label.
        episodes.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(seasons.isFinishing());
        Backend.advance(20);
        assertEquals("s1-t3c2", playing(details));
        assertEquals("Temporada 3 - Capítulo 2: Capítulo 2", text(details, R.id.season_and_episode_text_view));
    }

    private static String firstEpisodeDescription(SeasonsActivity a) {
        return rows(a, R.id.rvEpisodes, R.id.tvEpisodeDescription).get(0);
    }

    /**
     * Collects the text of view text from every row of list, in adapter order. Every row must
     * already be laid out, since a missing view holder ends in a NullPointerException.
     */
    private static List<String> rows(SeasonsActivity a, int list, int text) {
        RecyclerView rv = a.findViewById(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(text)).getText().toString());
        }
        return out;
    }
}
