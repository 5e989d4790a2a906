package com.valtero.v7

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.Log

/**
 * Plays one movie passed in the intent and stores each profile's playback position in
 * SharedPreferences so the movie can resume later.
 */
class MovieDetailsActivity : AppCompatActivity() {

    private lateinit var player: SimpleExoPlayer
    private lateinit var playerView: PlayerView
    private var playbackPosition: Long = 0
    private var isVideoPaused: Boolean = false
    private lateinit var textViews: List<TextView>
    private lateinit var movie: MoviesActivity.Movie

    private lateinit var currentProfileName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movie_details)

        // Mantener la pantalla encendida
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Obtener el objeto Movie pasado como Parcelable
        movie = intent.getParcelableExtra("movie") ?: throw IllegalArgumentException("Movie data not found")
        // The extra is required: without "movie" the activity throws before any view or player is
        // set up.
        Log.d("MovieDetailsActivity", "Movie URL: ${movie.url}")

        // Historial
        currentProfileName = getCurrentProfileFromCache() // Obtener el nombre del perfil actual desde la caché

        // Mostrar en el logcat la verificación del perfil
        Log.d("MovieDetailsActivity", "Consultando información desde el perfil: $currentProfileName")

        // Inicializar la vista y el reproductor con los datos pasados
        displayMovieDetails(movie)
        // The profile must be read first because the saved position is looked up per profile while
        // the player is built.
        setupVideoPlayer(movie.cve, movie.url)

        // Asegurarse de que todos los TextView sean inicializados
        textViews = listOf(
            findViewById(R.id.title_text_view),
            findViewById(R.id.description_text_view),
            findViewById(R.id.duration_text_view),
            findViewById(R.id.rating_text_view),
            findViewById(R.id.year_text_view),
            findViewById<TextView>(R.id.start_over_button),
            findViewById<TextView>(R.id.continue_watching_button)
        )

        // Configurar el botón de reanudación
        val continueButton = findViewById<Button>(R.id.continue_watching_button)
        // Views are looked up again by id here, so the textViews list only affects hiding and
        // showing, not these listeners.
        continueButton.setOnClickListener {
            startVideoFromSavedPosition() // Reanudar el video desde la posición guardada
        }

        val startOverButton = findViewById<Button>(R.id.start_over_button)
        startOverButton.setOnClickListener {
            startVideoFromBeginning()
        }

        // Hide text views and image after 4 seconds
        Handler(Looper.getMainLooper()).postDelayed({
            hideViews()
        }, 4000)
    }

    /**
     * Returns "" when no profile was ever stored. The preferences file name is then just the
     * prefix.
     */
    private fun getCurrentProfileFromCache(): String {
        val sharedPreferences = getSharedPreferences("profile_cache", MODE_PRIVATE)
        return sharedPreferences.getString("current_profile", "") ?: ""
    }

    private fun displayMovieDetails(movie: MoviesActivity.Movie) {
        findViewById<TextView>(R.id.title_text_view).text = movie.title
        findViewById<TextView>(R.id.description_text_view).text = movie.description
        findViewById<TextView>(R.id.duration_text_view).text = movie.duration
        findViewById<TextView>(R.id.rating_text_view).text = movie.clasificacion
        findViewById<TextView>(R.id.year_text_view).text = movie.pubDate
    }

    private fun setupVideoPlayer(movieId: String, videoUrl: String) {
        // An empty URL is only logged. The player is still built and prepared with it.
        if (videoUrl.isNotEmpty()) {
            Log.d("MovieDetailsActivity", "Setting up player with URL: $videoUrl")
        } else {
            Log.e("MovieDetailsActivity", "The video URL is empty or invalid")
        }

        playerView = findViewById(R.id.player_view)
        player = SimpleExoPlayer.Builder(this).build()
        playerView.player = player
        val mediaItem = MediaItem.fromUri(Uri.parse(videoUrl))
        player.setMediaItem(mediaItem)

        // Obtener la posición guardada para el perfil actual
        playbackPosition = getSavedVideoPositionForProfile(movieId, currentProfileName)
        // The seek is queued before prepare(), so playback starts at the stored position, or at 0
        // when nothing is saved.
        player.seekTo(playbackPosition)

        player.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                Log.e("MovieDetailsActivity", "Player Error: ${error.message}")
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // On completion the end position is stored, so reopening this movie for the same
                // profile seeks to its end.
                if (playbackState == Player.STATE_ENDED) {
                    // Guardar la posición del video para el perfil actual al finalizar
                    saveVideoPositionForProfile(movieId, currentProfileName, player.currentPosition)
                }
            }
        })

        player.prepare()
        player.playWhenReady = true // Start playing automatically
    }

    /**
     * Saving in onPause, onStop and on back keeps the latest position even when the activity is
     * killed without onDestroy.
     */
    override fun onStop() {
        super.onStop()
        // Guardar la posición del video al detener la actividad
        saveVideoPositionForProfile(movie.cve, currentProfileName, player.currentPosition)
        // Nothing plays while the screen is away; onRestart plays on unless back had paused it.
        player.playWhenReady = false
    }

    override fun onRestart() {
        super.onRestart()
        player.playWhenReady = !isVideoPaused
    }

    override fun onPause() {
        super.onPause()
        // Guardar la posición del video cuando la actividad se pausa
        saveVideoPositionForProfile(movie.cve, currentProfileName, player.currentPosition)
    }

    /**
     * Back works in two steps. The first press pauses and shows the overlay. A second press, while
     * paused with the overlay visible, leaves the activity.
     */
    override fun onBackPressed() {
        // Guardar la posición del video para el perfil actual
        saveVideoPositionForProfile(movie.cve, currentProfileName, player.currentPosition)
        if (isVideoPaused && viewsAreVisible()) {
            super.onBackPressed()
        } else {
            player.playWhenReady = false
            showViews()
            isVideoPaused = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released only here. The other lifecycle callbacks save the position, and
        // onStop also pauses.
        player.release()
    }

    private fun getSavedVideoPositionForProfile(movieId: String?, profileName: String): Long {
        val sharedPreferences =
            getSharedPreferences(getSharedPreferencesName(profileName), Context.MODE_PRIVATE)
        // The key is "video_position-" followed by the movie id. A null id becomes the text "null"
        // through the string template.
        return sharedPreferences.getLong("$VIDEO_POSITION-$movieId", 0)
    }

    private fun saveVideoPositionForProfile(
        movieId: String?,
        profileName: String,
        currentPosition: Long
    ) {
        val sharedPreferences =
            getSharedPreferences(getSharedPreferencesName(profileName), Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        Log.d("MovieDetailsActivity", "Consulting save from profile: $currentProfileName")
        editor.putLong("$VIDEO_POSITION-$movieId", currentPosition)
        // apply() writes asynchronously, so a read right after still sees the new value from the
        // in-memory map.
        editor.apply()
    }

    private fun startVideoFromBeginning() {
        Log.d("MovieDetailsActivity", "Consulting information from profile: $currentProfileName")
        player.seekTo(0)
        player.playWhenReady = true
        hideViews()
        isVideoPaused = false
    }

    private fun startVideoFromSavedPosition() {
        Log.d("MovieDetailsActivity", "Consulting information from profile: $currentProfileName")

        // Obtener la posición guardada para el perfil actual
        val savedPosition = getSavedVideoPositionForProfile(movie.cve, currentProfileName)

        // Si la posición guardada no es 0, reanudar desde esa posición
        if (savedPosition != 0L) {
            player.seekTo(savedPosition)
        } else {
            // Si no hay posición guardada, empezar desde el principio
            player.seekTo(0)
        }

        player.playWhenReady = true
        hideViews()
        isVideoPaused = false
    }


    private fun hideViews() {
        textViews.forEach { it.visibility = View.GONE }
        findViewById<ImageView>(R.id.backgroundImage1)?.visibility = View.GONE
    }

    private fun viewsAreVisible(): Boolean {
        // One visible view is enough to count the overlay as shown.
        return textViews.any { it.visibility == View.VISIBLE } || findViewById<ImageView>(R.id.backgroundImage1)?.visibility == View.VISIBLE
    }

    private fun showViews() {
        textViews.forEach { it.visibility = View.VISIBLE }
        findViewById<ImageView>(R.id.backgroundImage1)?.visibility = View.VISIBLE
    }

    private fun getSharedPreferencesName(profileName: String): String {
        return "$SHARED_PREFS_PREFIX$profileName"
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Both the down and up events of a key reach these branches; the seeks act on the down
        // event only, so one press moves once.
        return when (event.keyCode) {
            KeyEvent.KEYCODE_MEDIA_REWIND, KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (event.action == KeyEvent.ACTION_DOWN) rewind()
                true
            }

            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (event.action == KeyEvent.ACTION_DOWN) fastForward()
                true
            }

            // All three play and pause keys only pause and show the overlay. Playback resumes
            // through the two buttons.
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                saveVideoPositionForProfile(
                    movie.cve,
                    currentProfileName,
                    player.currentPosition
                )
                player.playWhenReady = false
                showViews()
                isVideoPaused = true
                true
            }

            else -> {
                super.dispatchKeyEvent(event)
            }
        }
    }

    private fun fastForward() {

        player.seekTo(player.currentPosition + FAST_FORWARD_INTERVAL)
    }

    private fun rewind() {

        // Subtracting 10 000 ms near the start asks for a negative position, for example -4 000 at
        // 6 000 ms.
        player.seekTo(player.currentPosition - REWIND_INTERVAL)
    }

    companion object {
        const val SHARED_PREFS_PREFIX = "your_shared_prefs_prefix"
        const val VIDEO_POSITION = "video_position"
        /**
         * Intervals are in milliseconds: 10000 means 10 seconds per seek.
         */
        private const val REWIND_INTERVAL = 10000
        private const val FAST_FORWARD_INTERVAL = 10000
    }
}
