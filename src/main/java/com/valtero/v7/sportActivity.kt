/*
 * Plays live sport streams picked from a channel list fetched over HTTP. On creation the activity
 * builds an ExoPlayer bound to the PlayerView, shows the channel selector and schedules it to
 * hide, then requests the JSON list on an OkHttp background thread. When the response holds a
 * "live" array, the UI thread builds one TextView per entry and plays the current index; clicks
 * and left/right D-pad keys then change the index and call playChannel. One Handler carries the
 * selector hide timer, the channel-name hide and empty-URL retries, so clearing it in playChannel
 * or onDestroy cancels all of them.
 */
package com.valtero.v7

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class sportActivity : AppCompatActivity() {
    /**
     * Used both for hiding the selector after creation and for hiding the channel-name label after
     * a channel starts.
     */
    private val HIDE_CHANNEL_DELAY = 5000L // 5 seconds

    private lateinit var playerView: PlayerView
    private lateinit var player: SimpleExoPlayer
    private lateinit var channelList: JSONArray
    /**
     * Position in channelList of the channel being played; the key handlers wrap it so it stays
     * within 0 until channelList.length().
     */
    private var currentChannelIndex = 0
    private lateinit var channelNameTextView: TextView
    /**
     * Key handlers only act while this is true; only showChannelSelector and hideChannelSelector
     * change it.
     */
    private var isChannelSelectorVisible = false
    /**
     * Built on the thread constructing the activity, the main thread, so posted runnables may
     * touch views and the player.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sport)

        playerView = findViewById(R.id.playerView)
        channelNameTextView = findViewById(R.id.channelNameTextView)
        // Turns off ExoPlayer's built-in controls, so channels change only through the selector
        // views and onKeyDown.
        playerView.useController = false

        val trackSelector = DefaultTrackSelector(this)
        player = SimpleExoPlayer.Builder(this)
            .setTrackSelector(trackSelector)
            .build()


        playerView.player = player

        // The request returns at once and the list arrives later, so the selector is shown and its
        // hide timer started while it may still be empty.
        loadChannelList()
        showChannelSelector()
        startChannelSelectorHideTimer()
    }

    private fun hideChannelSelector() {
        val channelListLayout = findViewById<LinearLayout>(R.id.channelListLayout)
        channelListLayout.visibility = View.GONE
        isChannelSelectorVisible = false
    }

    private fun showChannelSelector() {
        val channelListLayout = findViewById<LinearLayout>(R.id.channelListLayout)
        channelListLayout.visibility = View.VISIBLE
        isChannelSelectorVisible = true
    }

    private fun loadChannelList() {
        val client = OkHttpClient()
        val request = Request.Builder().url("https://streams.example/apisport.php").build()
        // enqueue runs these callbacks on OkHttp's worker thread, which is why view and player
        // work goes through runOnUiThread.
        client.newCall(request).enqueue(object : Callback {
            // A network failure is only logged; channelList stays unassigned and nothing plays.
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                // A null body skips the block, malformed JSON is caught below, and an object
                // without "live" is ignored.
                response.body?.string()?.let {
                    try {
                        val jsonResponse = JSONObject(it)
                        val liveArray = jsonResponse.optJSONArray("live")
                        if (liveArray != null) {
                            // channelList is assigned only when the response holds a "live" array;
                            // the keys do nothing before that.
                            channelList = liveArray
                            runOnUiThread {
                                createChannelList()
                                playChannel(currentChannelIndex)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    private fun playChannel(index: Int) {
        player.stop() // Stop any current playback before switching channels
        val channelListLayout = findViewById<LinearLayout>(R.id.channelListLayout)
        // getJSONObject and getString throw JSONException when the entry or "channelname" is
        // absent, while optString yields an empty url, which leads to the retry branch below.
        val channel = channelList.getJSONObject(index)
        val channelName = channel.getString("channelname")
        val hlsUrl = channel.getJSONObject("mediaContent").optString("url")

        // Highlight the selected channel and dim others
        for (i in 0 until channelListLayout.childCount) {
            // The cast holds because createChannelList adds only inflated TextViews, one per
            // channel in the same order.
            val view = channelListLayout.getChildAt(i) as TextView
            if (i == index) {
                view.setTextColor(Color.parseColor("#fafaf7")) // Highlighted color for selected channel
                view.requestFocus() // Keep focus on the selected channel
            } else {
                view.setTextColor(Color.parseColor("#c4c4c4")) // Dimmed color for others
            }
        }

        if (hlsUrl.isNotEmpty()) {
            val mediaItem = MediaItem.fromUri(Uri.parse(hlsUrl))
            player.setMediaItem(mediaItem)
            try {
                player.prepare()
                player.playWhenReady = true
                channelNameTextView.text = channelName
                channelNameTextView.visibility = View.VISIBLE
                // This also removes the selector hide timer and any pending retry, leaving only
                // this channel's label timer.
                handler.removeCallbacksAndMessages(null) // Clear any existing callbacks
                handler.postDelayed({
                    channelNameTextView.visibility = View.GONE
                }, HIDE_CHANNEL_DELAY)
            } catch (e: Exception) {
                player.stop()
                val errorMessage = e.message ?: "Unknown error occurred"
                channelNameTextView.text = getString(R.string.error_occurred) + errorMessage
                channelNameTextView.visibility = View.VISIBLE
            }
        } else {
            channelNameTextView.text = getString(R.string.channel_not_available)
            channelNameTextView.visibility = View.VISIBLE
            // The retry re-reads the same JSON entry, which never changes, so an empty URL keeps
            // reposting itself every 5 seconds until another channel is played or the activity is
            // destroyed, either of which clears the handler.
            handler.postDelayed({
                playChannel(index) // Retry the channel after 5 seconds
            }, 5000)
        }
    }
    /**
     * Clears and rebuilds the selector so child position i matches channelList index i, which the
     * highlight loop in playChannel relies on.
     */
    private fun createChannelList() {
        val channelListLayout = findViewById<LinearLayout>(R.id.channelListLayout)
        val inflater = LayoutInflater.from(this)
        channelListLayout.removeAllViews()
        for (i in 0 until channelList.length()) {
            val channelName = channelList.getJSONObject(i).getString("channelname")
            val channelView = inflater.inflate(R.layout.item_channel, channelListLayout, false) as TextView
            channelView.text = channelName
            channelView.setOnClickListener {
                // Each listener captures its own i, so a click plays that entry and later key
                // presses step from it.
                currentChannelIndex = i // Update the current channel index
                playChannel(i)
            }
            channelListLayout.addView(channelView)
        }
    }

    /**
     * Runs once after 5 seconds; the visibility check avoids re-hiding a selector that is already
     * gone.
     */
    private fun startChannelSelectorHideTimer() {
        handler.postDelayed({
            if (isChannelSelectorVisible) {
                hideChannelSelector()
            }
        }, HIDE_CHANNEL_DELAY)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (isChannelSelectorVisible && ::channelList.isInitialized) {
                    // Wraps forward: with 4 channels, index 3 becomes 4, which fails the check, so
                    // the index returns to 0.
                    currentChannelIndex = (currentChannelIndex + 1).takeIf { it < channelList.length() } ?: 0
                    playChannel(currentChannelIndex)
                }
                // Left and right are consumed even when ignored, so they never reach the default
                // key handling.
                true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (isChannelSelectorVisible && ::channelList.isInitialized) {
                    // Wraps backward: with 4 channels, index 0 becomes -1, which fails the check,
                    // so the index becomes 3.
                    currentChannelIndex = (currentChannelIndex - 1).takeIf { it >= 0 } ?: channelList.length() - 1
                    playChannel(currentChannelIndex)
                }
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onStart() {
        super.onStart()
        // Resumes the prepared item when the activity becomes visible again; onStop only pauses,
        // so the player keeps its media until onDestroy.
        player.playWhenReady = true
    }

    override fun onStop() {
        super.onStop()
        player.playWhenReady = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing callbacks before release keeps a queued retry or label runnable from calling
        // into the released player.
        handler.removeCallbacksAndMessages(null)
        player.release()
    }
}
