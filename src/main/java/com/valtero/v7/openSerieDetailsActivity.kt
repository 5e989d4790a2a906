/*
 * Plays a serie's episodes one at a time with ExoPlayer and remembers, for each profile, where
 * each episode stopped. onCreate reads the serie and the cached profile, then fetchEpisodes
 * downloads the list off the main thread and hands it to the UI thread, which starts episode 0.
 * playEpisode saves the outgoing episode's position before switching. Positions are also saved on
 * pause, stop, end of playback and back. The overlay of text and buttons hides after four seconds
 * or on resume, and it reappears on pause.
 */
package com.valtero.v7

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.util.Log
import com.google.gson.Gson
import com.valtero.v7.databinding.ActivityOpenSerieDetailsBinding

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

/**
 * Plays the episodes of the serie passed in the intent, one at a time, and keeps each episode's
 * position per profile the way MovieDetailsActivity keeps a movie's.
 */
class openSerieDetailsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityOpenSerieDetailsBinding
    private lateinit var player: SimpleExoPlayer
    private lateinit var serie: SeriesActivity.Serie
    /**
     * This is empty when no profile is cached, and positions then go to the preferences file named
     * by the prefix alone.
     */
    private lateinit var currentProfileName: String
    private lateinit var overlayViews: List<View>
    private var episodios: List<Episodio> = emptyList()
    /**
     * Raw JSON of the episode array, passed unchanged to SeasonsActivity; it stays "[]" until a
     * fetch succeeds.
     */
    private var contenidoArray = "[]"
    /**
     * -1 means no episode yet: saved-position reads return 0 and saves are skipped.
     */
    private var currentEpisode = -1
    private var isVideoPaused = false

    // SeasonsActivity answers "más capítulos" with the cve of the chosen episode
    private val newEpisodeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Episodes are matched by cve, so an unknown cve, or one that arrives before the list
            // loads, is ignored.
            val index = episodios.indexOfFirst { it.cve == intent.getStringExtra("cve_capitulo") }
            if (index >= 0) playEpisode(index)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOpenSerieDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        supportActionBar?.hide()

        // Without the serie extra the activity throws during creation.
        serie = intent.getParcelableExtra("serie") ?: throw IllegalArgumentException("Serie data not found")
        currentProfileName = getSharedPreferences("profile_cache", MODE_PRIVATE).getString("current_profile", "") ?: ""
        binding.titleTextView.text = serie.title
        binding.descriptionTextView.text = serie.description

        player = SimpleExoPlayer.Builder(this).build()
        binding.playerView.player = player
        player.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                Log.e("openSerieDetails", "Player Error: ${error.message}")
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // Saving at STATE_ENDED stores the final position, so a later playEpisode of that
                // episode seeks to its end.
                if (playbackState == Player.STATE_ENDED) saveEpisodePosition()
            }
        })

        overlayViews = listOf(
            binding.backgroundImage1, binding.titleTextView, binding.seasonAndEpisodeTextView,
            binding.descriptionTextView, binding.continueWatchingButton, binding.startOverButton,
            binding.nextChapterButton, binding.mascap
        )
        // Continue watching seeks to this profile's saved position for the current episode, and
        // start over seeks to 0; both of them hide the overlay.
        binding.continueWatchingButton.setOnClickListener { resume(getSavedPosition()) }
        binding.startOverButton.setOnClickListener { resume(0) }
        // nextChapterButton and sigCap both call playNextEpisode, which does nothing at the last
        // episode.
        binding.nextChapterButton.setOnClickListener { playNextEpisode() }
        binding.sigCap.setOnClickListener { playNextEpisode() }
        binding.mascap.setOnClickListener { openSeasons() }

        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, and onDestroy unregisters
        // the receiver.
        ContextCompat.registerReceiver(this, newEpisodeReceiver, IntentFilter(ACTION_NEW_EPISODE), ContextCompat.RECEIVER_NOT_EXPORTED)
        fetchEpisodes()

        // This runs once after 4000 ms and hides the overlay whatever playback is doing.
        Handler(Looper.getMainLooper()).postDelayed({ hideViews() }, 4000)
    }

    private fun fetchEpisodes() {
        val request = Request.Builder().url("https://app.mediaserver.example/apicapitulos.php?serie=${serie.cve}").build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // OkHttp calls back on its own thread, so the Toast is moved to the UI thread.
                runOnUiThread {
                    Toast.makeText(applicationContext, "Error al obtener capítulos", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // A missing body becomes "", which JSONObject rejects. That, or a missing
                    // "contenido" array, lands in the catch and leaves the list empty with nothing
                    // playing.
                    val array = JSONObject(response.body?.string() ?: "").getJSONArray("contenido").toString()
                    val lista = Gson().fromJson(array, Array<Episodio>::class.java).toList()
                    // The list and its JSON are set together on the UI thread, where the receiver
                    // and the click handlers read them.
                    runOnUiThread {
                        contenidoArray = array
                        episodios = lista
                        if (lista.isNotEmpty()) playEpisode(0)
                    }
                } catch (e: Exception) {
                    Log.e("openSerieDetails", "Error al leer los capítulos: ${e.message}")
                }
            }
        })
    }

    private fun playEpisode(index: Int) {
        // The save runs while currentEpisode and the player still refer to the outgoing episode;
        // run after the switch, it would file the old position under the new episode's key.
        saveEpisodePosition()
        currentEpisode = index
        val episodio = episodios[index]
        binding.seasonAndEpisodeTextView.text =
            "Temporada ${episodio.temporada} - Capítulo ${episodio.capitulo}: ${episodio.title}"
        player.setMediaItem(MediaItem.fromUri(Uri.parse(episodio.url)))
        // Each episode starts where this profile left it, or at 0
        player.seekTo(getSavedPosition())
        player.prepare()
        player.playWhenReady = true
        isVideoPaused = false
    }

    private fun playNextEpisode() {
        // Example: with 5 episodes and index 4, 4+1 is not below 5, so nothing plays.
        if (currentEpisode + 1 < episodios.size) playEpisode(currentEpisode + 1)
    }

    private fun openSeasons() {
        // Before the fetch succeeds, SeasonsActivity receives "[]" as the episode list.
        val intent = Intent(this, SeasonsActivity::class.java)
            .putExtra("contenidoArray", contenidoArray)
            .putExtra("seriename", serie.title)
            .putExtra("serieposter", serie.poster)
            .putExtra("seriefondo", serie.fondo)
            .putExtra("serieId", serie.cve)
        startActivity(intent)
    }

    /**
     * The file name is MovieDetailsActivity's prefix plus the profile name, so each profile keeps
     * its own positions.
     */
    private fun positions() = getSharedPreferences(
        MovieDetailsActivity.SHARED_PREFS_PREFIX + currentProfileName, Context.MODE_PRIVATE
    )

    /**
     * The key is VIDEO_POSITION, a dash and the episode's cve. Callers check currentEpisode >= 0
     * first, because index -1 would throw.
     */
    private fun positionKey() = "${MovieDetailsActivity.VIDEO_POSITION}-${episodios[currentEpisode].cve}"

    private fun getSavedPosition(): Long = if (currentEpisode < 0) 0 else positions().getLong(positionKey(), 0)

    private fun saveEpisodePosition() {
        if (currentEpisode >= 0) positions().edit().putLong(positionKey(), player.currentPosition).apply()
    }

    private fun resume(position: Long) {
        player.seekTo(position)
        player.playWhenReady = true
        hideViews()
        isVideoPaused = false
    }

    /**
     * The position is saved before playback stops, so back or leaving right after a pause keeps
     * it.
     */
    private fun pause() {
        saveEpisodePosition()
        player.playWhenReady = false
        showViews()
        isVideoPaused = true
    }

    private fun hideViews() = overlayViews.forEach { it.visibility = View.GONE }

    private fun showViews() = overlayViews.forEach { it.visibility = View.VISIBLE }

    override fun onPause() {
        super.onPause()
        // onPause and onStop both save, and the later write simply overwrites the earlier one.
        saveEpisodePosition()
    }

    override fun onStop() {
        super.onStop()
        saveEpisodePosition()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(newEpisodeReceiver)
        // After release the player must not be used, so the receiver is unregistered first.
        player.release()
    }

    // First back pauses and shows the overlay; a second one, while paused, leaves
    override fun onBackPressed() {
        // Paused alone is not enough, because the overlay must also be showing. A back press while
        // playing, or after the four-second hide, pauses instead.
        if (isVideoPaused && overlayViews.any { it.visibility == View.VISIBLE }) {
            saveEpisodePosition()
            super.onBackPressed()
        } else {
            pause()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val offset = when (event.keyCode) {
            // Rewind, previous and left seek back 10 s, while fast forward, next and right seek
            // ahead; the three play and pause keys only pause. Every other key goes on to the
            // normal dispatch.
            KeyEvent.KEYCODE_MEDIA_REWIND, KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_DPAD_LEFT -> -SEEK_INTERVAL
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_DPAD_RIGHT -> SEEK_INTERVAL
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE -> 0L
            else -> return super.dispatchKeyEvent(event)
        }
        // Only the down event acts, but down and up of these keys are both consumed, so focused
        // views never get them; each repeated down of a held key seeks again.
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (offset == 0L) pause() else player.seekTo(player.currentPosition + offset)
        }
        return true
    }

    companion object {
        /**
         * The receiver hears only broadcasts with exactly this action string.
         */
        const val ACTION_NEW_EPISODE = "com.example.budtvmega.ACTION_NEW_EPISODE"
        private const val SEEK_INTERVAL = 10000L
    }
}
