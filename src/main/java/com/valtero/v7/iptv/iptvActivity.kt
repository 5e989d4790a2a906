/*
 * Plays live streams full screen in an ExoPlayer, with a channel list drawn over the video that
 * hides itself after five seconds without input. On create it asks the server for categories. Each
 * category then triggers its own channel request. Each answer is appended on the UI thread to
 * categoryLists, flattened into hlsList and shown through a new ChannelAdapter, with a header row
 * (empty URL) first in each category. selectedPosition is shared by row focus, D-pad keys and the
 * retry code. playVideo releases the current player and builds a new one per stream, with listener
 * retries every three seconds and a five-second poll that replays the selected row while the
 * player is idle.
 */
package com.valtero.v7.iptv

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.valtero.v7.R
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.util.Util
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.security.MessageDigest
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

const val BUFFER_PLAYBACK_DURATION = 2500

const val BUFFER_PLAYBACK_DURATION_FOR_LIVE = 5000

/**
 * Maximum buffer in milliseconds, passed to DefaultLoadControl in playVideo.
 */
const val MAX_BUFFER_DURATION = 10000

const val MIN_BUFFER_DURATION = 5000

class iptvActivity : Activity() {
    private lateinit var userAgent: String
    private lateinit var channelRecyclerView: RecyclerView
    /**
     * Index into hlsList, and also the adapter position, since both hold the same flattened rows;
     * 1 is the first row after the first category header.
     */
    private var selectedPosition = 1
    private lateinit var exoPlayer: SimpleExoPlayer
    /**
     * Runs the delayed hide of the list; resetHideListTimer clears and reposts it on each
     * interaction.
     */
    private var hideListTimer: Handler = Handler(Looper.getMainLooper())
    private val hideListDelay = 5000L
    private lateinit var playerView: PlayerView
    private lateinit var backgroundOverlay: View
    /**
     * Set by selectChannel; moveChannelSelection replays the selection on a zero offset only once
     * this is true.
     */
    private var channelSelected = false
    /**
     * Concatenation of categoryLists in the same order, rebuilt by updateRecyclerViewAdapter, so
     * every position used for selection indexes it directly.
     */
    private val hlsList = ArrayList<HLSChannel>()
    /**
     * One list per category answer, each starting with its header row; entries are added only on
     * the UI thread.
     */
    private val categoryLists = ArrayList<List<HLSChannel>>()
    /**
     * Sent as the tipo parameter on both the category and the channel requests; 6 when the intent
     * carries no "categoria" extra.
     */
    private var categoria = 6
    private lateinit var errorImageView: View
    private lateinit var loadingAnimation: ProgressBar


    /**
     * Gson models for the two server answers; property names must match the JSON keys.
     */
    data class LiveChannels(val live: List<Channel>)
    /**
     * Gson fills fields without Kotlin null checks, so mediaContent can still arrive null, which
     * parseChannelsFromJSON tests for.
     */
    data class Channel(val channelname: String, val mediaContent: MediaContent, val orden: String)
    data class MediaContent(val url: String)
    /**
     * Row model for the list; an empty url marks a category header rather than a playable channel.
     */
    data class HLSChannel(val name: String, val url: String)
    data class Categories(val cat: List<Category>)
    data class Category(val cve: String, val categorianame: String, val orden: String)

    /**
     * Shows channel rows and category header rows from one flat list, choosing the layout by
     * whether the row's URL is empty.
     */
    inner class ChannelAdapter(private val channelList: List<HLSChannel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val VIEW_TYPE_CHANNEL = 1
        private val VIEW_TYPE_CATEGORY = 2
        private var selectionDelayTimer: Handler = Handler(Looper.getMainLooper())
        private val selectionDelay = 600L

        inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val textViewChannel: TextView = itemView.findViewById(R.id.textViewChannel)

            fun bind(channel: HLSChannel) {
                textViewChannel.text = channel.name

                // A click both selects and plays, while focus alone only selects.
                itemView.setOnClickListener {
                    selectChannel(adapterPosition)
                    playVideo(channel.url)
                    resetHideListTimer()
                }

                // Enter or centre plays the focused row, which focus already selected, and returns
                // true to consume the key; every other key returns false and passes on.
                itemView.setOnKeyListener { _, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        when (keyCode) {
                            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                                playVideo(channel.url)
                                resetHideListTimer()
                                true
                            }
                            else -> false
                        }
                    } else {
                        false
                    }
                }

                // D-pad focus moving onto a row highlights and scrolls to it and keeps the list on
                // screen, without starting playback.
                itemView.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        selectChannel(adapterPosition)
                        resetHideListTimer()
                    }
                }
            }
        }

        /**
         * Header rows set no listeners, so they show a name and never play.
         */
        inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val textViewCategory: TextView = itemView.findViewById(R.id.textViewCategory)

            fun bind(category: HLSChannel) {
                textViewCategory.text = category.name
            }
        }

        // Category header rows carry an empty URL.
        override fun getItemViewType(position: Int): Int {
            return if (channelList[position].url.isEmpty()) VIEW_TYPE_CATEGORY else VIEW_TYPE_CHANNEL
        }

        /**
         * getItemViewType only yields the two known types, so the exception branch is reached only
         * by a type from elsewhere.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == VIEW_TYPE_CHANNEL) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_channel, parent, false)
                ChannelViewHolder(view)
            } else if (viewType == VIEW_TYPE_CATEGORY) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_category, parent, false)
                CategoryViewHolder(view)
            } else {
                throw IllegalArgumentException("Invalid view type")
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = channelList[position]
            // Dispatches on the type chosen in getItemViewType, so each cast matches the holder
            // built for that type.
            when (holder.itemViewType) {
                VIEW_TYPE_CHANNEL -> (holder as ChannelViewHolder).bind(item)
                VIEW_TYPE_CATEGORY -> (holder as CategoryViewHolder).bind(item)
            }
        }

        override fun getItemCount(): Int {
            return channelList.size
        }
    }

    /**
     * Scrolls a target row so its top lines up with the top of the list. calculateDtToFit ignores
     * the snap preference and returns boxStart - viewStart. For example, a row whose top is 340 px
     * below the list's top gives -340, which moves it up to the top.
     */
    class CustomSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            return boxStart - viewStart
        }
    }

    /**
     * Created on the main thread, so both the poll and the scheduled retries run there.
     */
    private val errorHandler = Handler()

    /**
     * Polls every 5 seconds until the activity is destroyed and retries when the player sits
     * idle.
     */
    private val checkErrorRunnable = object : Runnable {
        override fun run() {
            // exoPlayer is whichever player playVideo built last; the no-argument retryPlayback
            // replays the selected row from hlsList.
            if (exoPlayer.playbackState == Player.STATE_IDLE) {
                retryPlayback()
            }
            errorHandler.postDelayed(this, 5000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_iptv)

        // Must be read before the category request below, which puts it in the URL.
        categoria = intent.getIntExtra("categoria", 6)

        // post queues the first check behind the current message, so it runs after onCreate
        // returns, when exoPlayer is already set.
        errorHandler.post(checkErrorRunnable)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Gives the lateinit exoPlayer a value before the poll reads it and before stopVideo first
        // releases it; playVideo replaces it.
        exoPlayer = SimpleExoPlayer.Builder(this, DefaultRenderersFactory(this)).build()

        loadingAnimation = findViewById(R.id.loadingAnimation)
        playerView = findViewById(R.id.PlayerView)
        playerView.player = exoPlayer
        // Without controls, input comes only from the list and the keys.
        playerView.useController = false

        channelRecyclerView = findViewById(R.id.channelRecyclerView)
        channelRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        backgroundOverlay = findViewById(R.id.backgroundOverlay)
        channelRecyclerView.visibility = View.VISIBLE
        backgroundOverlay.visibility = View.VISIBLE

        userAgent = Util.getUserAgent(this, "tvplayer")

        errorImageView = findViewById(R.id.errorImageView)
        errorImageView.visibility = View.GONE

        // Starts the load chain: the category answer issues one channel request per category.
        val url = "https://api.streamhost.example/apicat.php?tipo=$categoria"
        val request = Request.Builder().url(url).build()
        val client = OkHttpClient()
        // Callbacks run on an OkHttp background thread; a failure only logs, leaving the list
        // empty.
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val categoryJsonString = response.body?.string()
                parseCategoryJSON(categoryJsonString)
            }

            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
            }
        })

        // hlsList is still empty here, so this call only logs; playback really starts when a
        // category answer calls it again.
        selectSecondChannelAndPlay()
        hideListTimer.postDelayed({ hideChannelList() }, hideListDelay)
    }

    /**
     * Returns the 16-byte digest when rawOutput is true, or else its 32-character lowercase hex
     * text as bytes; "%02x" on a negative Byte still gives two digits.
     */
    private fun md5(input: String, rawOutput: Boolean): ByteArray {
        val md = MessageDigest.getInstance("MD5")
        val bytes = md.digest(input.toByteArray())
        return if (rawOutput) {
            bytes
        } else {
            bytes.joinToString("") { "%02x".format(it) }.toByteArray()
        }
    }

    /**
     * Base64.DEFAULT wraps long output and ends it with a line break, unlike the NO_WRAP used in
     * getVodSignedLink.
     */
    private fun base64Encode(input: ByteArray): String {
        return Base64.encodeToString(input, Base64.DEFAULT)
    }

    private fun selectSecondChannelAndPlay() {
        // Position 1 is the first row after the first header, which a category without channels
        // lacks.
        if (hlsList.size > 1) {
            selectedPosition = 1
            selectChannel(selectedPosition)
            // The size check guarantees index 1 exists; it may still be a header when the first
            // category has no channels.
            val selectedChannel = hlsList[selectedPosition]
            playVideo(selectedChannel.url)
        } else {
            Log.e(ContentValues.TAG, "hlsList is empty")
        }
    }

    /**
     * Replays the selected row only when it is not position 1 and still lies inside hlsList. It
     * builds a new player with a retry count of zero.
     */
    private fun retryPlayback() {
        if (selectedPosition != 1 && selectedPosition < hlsList.size) {
            val selectedChannel = hlsList[selectedPosition]
            playVideo(selectedChannel.url)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the periodic check and any pending retry, which would build a player after this.
        errorHandler.removeCallbacksAndMessages(null)
        // Releases the player built last; earlier players were released by stopVideo inside
        // playVideo.
        exoPlayer.release()
    }

    /**
     * Hands the response body to callback, or "" on a null body or a failed call. Success is
     * delivered on the UI thread, but failure calls back on the OkHttp thread.
     */
    private fun getPublicIp(callback: (String) -> Unit) {
        val url = "https://api.ipify.org"
        val request = Request.Builder().url(url).build()
        val client = OkHttpClient()

        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val responseBody = response.body?.string() ?: ""
                runOnUiThread {
                    callback(responseBody)
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                callback("")
            }
        })
    }

    /**
     * Raw 16-byte MD5 of the string's UTF-8 bytes; the one-argument call in getVodSignedLink
     * resolves to this overload.
     */
    fun md5(input: String): ByteArray {
        val md = MessageDigest.getInstance("MD5")
        return md.digest(input.toByteArray())
    }

    /**
     * Builds scheme, host, optional port and path, and drops the link's own query and fragment. It
     * adds a token and a user stamp that expires 36 hours from now. Any failure is logged and
     * rethrown.
     */
    private fun getVodSignedLink(originalLink: String, ip: String): String {
        try {
            val myUri = Uri.parse(originalLink)
            // Uri.port is -1 when the link has no explicit port, and then no port is written.
            val server = "${myUri.scheme}://${myUri.host}" + if (myUri.port != -1) ":${myUri.port}" else ""
            val path = myUri.path

            // Unix seconds plus 129600; at 1000 s the stamp is 130600.
            val stamp = (System.currentTimeMillis() / 1000 + (36 * 3600)).toString()

            // The signed text is stamp, path and ip joined in that order, then a fixed suffix, and
            // the token depends on that exact order.
            val signedString = stamp + path + ip + " SIGNING_SECRET"

            val token = Base64.encodeToString(md5(signedString), Base64.NO_WRAP)

            // The 16-byte digest encodes to 24 Base64 characters ending in "==". Mapping + and /
            // to - and _ and dropping = leaves 22 URL-safe characters.
            return "$server$path?token=${token.replace("+", "-").replace("/", "_").replace("=", "")}&user=$stamp"

        } catch (e: Exception) {
            Log.e("getVodSignedLink", "Error al generar el enlace VOD firmado", e)
            throw e
        }
    }

    /**
     * Each call releases the old player, checks connectivity and builds a new player for hlsUrl.
     * Its listener captures hlsUrl and retryCount, so every retry continues the same count chain.
     */
    private fun playVideo(hlsUrl: String, retryCount: Int = 0) {
        runOnUiThread {
            // Called on the main thread, runOnUiThread runs this at once, so the old player is
            // released before the new one is built.
            stopVideo()
        }

        // Returns without scheduling a retry; only the five-second poll can replay the stream
        // afterwards.
        if (!isConnectedToInternet()) {
            showError("No internet connection available")
            return
        }

        Log.d("FinalURL", "Final URL: $hlsUrl")

        // Arguments are the min buffer, the max buffer, the buffer needed to start and the buffer
        // needed to resume after a stall, all in milliseconds.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(2500, MAX_BUFFER_DURATION, 1500, 2000)
            .build()

        val player = SimpleExoPlayer.Builder(this)
            .setLoadControl(loadControl)
            .build()
        // exoPlayer is replaced before the listener attaches, so the poll and stopVideo act on
        // this new player.
        exoPlayer = player

        val mediaItem = MediaItem.fromUri(Uri.parse(hlsUrl))
        // userAgent already came from Util.getUserAgent, so it is passed in again as the
        // application name and wrapped once more.
        val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, userAgent))

        val mediaSource = DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(mediaItem)
        exoPlayer.setMediaSource(mediaSource)
        exoPlayer.prepare()
        exoPlayer.play()

        playerView.player = exoPlayer

        exoPlayer.addListener(object : Player.Listener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                // Idle and buffering show the spinner and hide the video, ready does the reverse,
                // and ended only logs.
                when (playbackState) {
                    Player.STATE_IDLE -> {
                        Log.d("PlayerState", "STATE_IDLE")
                        runOnUiThread {
                            loadingAnimation.visibility = View.VISIBLE
                            playerView.visibility = View.GONE
                            showError("Playback failed. Retrying...")
                        }
                        // An error also reaches onPlayerError, which schedules its retry, so the
                        // idle state retries only a stop without an error. Every attempt builds a
                        // fresh player.
                        if (player.playerError == null) retryPlayback(hlsUrl, retryCount)
                    }
                    Player.STATE_BUFFERING -> {
                        Log.d("PlayerState", "STATE_BUFFERING")
                        runOnUiThread {
                            loadingAnimation.visibility = View.VISIBLE // Mostrar animación
                            playerView.visibility = View.GONE // Ocultar video
                        }
                    }
                    Player.STATE_READY -> {
                        Log.d("PlayerState", "STATE_READY")
                        runOnUiThread {
                            loadingAnimation.visibility = View.GONE // Ocultar animación
                            playerView.visibility = View.VISIBLE // Mostrar video
                        }
                    }
                    Player.STATE_ENDED -> {
                        Log.d("PlayerState", "STATE_ENDED")
                    }
                }
            }

            // Retries with the same count this player was given, so the chain stops after the
            // fifth retry.
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Log.e("PlayerError", "Playback error: ${error.message}")
                runOnUiThread {
                    showError("Playback error: ${error.message}. Retrying...")
                }
                retryPlayback(hlsUrl, retryCount)
            }
        })
    }

    /**
     * Releases only; playerView keeps the released player until playVideo assigns the new one.
     */
    private fun stopVideo() {
        exoPlayer.release()
    }


    /**
     * activeNetworkInfo is null when there is no default network, which reports false.
     */
    private fun isConnectedToInternet(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Each scheduled attempt carries retryCount + 1. The first play uses 0 and retries use 1
     * through 5, and when the attempt with count 5 fails, the toast replaces the retry: six
     * attempts in all.
     */
    private fun retryPlayback(url: String, retryCount: Int) {
        if (retryCount < 5) {
            // Posted to the main looper so the rebuild happens on the UI thread whichever thread
            // reported the error; onDestroy removes it from errorHandler.
            errorHandler.postDelayed({
                playVideo(url, retryCount + 1)
            }, 3000)
            Log.d("RetryPlayback", "Retrying playback, attempt: ${retryCount + 1}")
        } else {
            runOnUiThread {
                showError("Failed to play video after multiple attempts")
            }
        }
    }

    /**
     * Posts itself to the UI thread, so callers on background threads can use it.
     */
    private fun showError(message: String) {
        runOnUiThread {
            val toast = Toast.makeText(this, message, Toast.LENGTH_LONG)
            toast.show()
        }
    }

    /**
     * The row currently carrying the highlight drawable; only one row has it at a time.
     */
    private var selectedChannelView: View? = null

    /**
     * Clears the old highlight first. findViewByPosition returns null for a row not laid out yet,
     * and then no row is highlighted and the old reference stays.
     */
    private fun updateChannelListUI(position: Int) {
        val layoutManager = channelRecyclerView.layoutManager as LinearLayoutManager
        val view = layoutManager.findViewByPosition(position)

        selectedChannelView?.background = null
        if (view != null) {
            selectedChannelView = view
            selectedChannelView?.background = ContextCompat.getDrawable(this, R.drawable.rounded_selector)
            selectedChannelView?.requestFocus()
        }
    }

    /**
     * Starts an animated scroll that brings the target to the top through CustomSmoothScroller.
     */
    private fun smoothScrollToPosition(position: Int) {
        Log.d("SmoothScrollTest", "Smooth scroll initiated to position: $position")

        val smoothScroller = CustomSmoothScroller(this)
        smoothScroller.targetPosition = position
        channelRecyclerView.layoutManager?.startSmoothScroll(smoothScroller)

        channelRecyclerView.requestLayout()
    }

    /**
     * Starts the smooth scroll, records the position, highlights the row if it is laid out and
     * then jumps if the row is outside the visible range. It never starts playback.
     */
    private fun selectChannel(position: Int) {
        smoothScrollToPosition(position)

        selectedPosition = position
        updateChannelListUI(selectedPosition)
        channelSelected = true
        scrollRecyclerViewIfNeeded(position)
    }

    /**
     * With rows 3 to 9 visible, a position of 3 or less or of 10 and more jumps to put it at the
     * top, while positions 4 to 9 stay put.
     */
    private fun scrollRecyclerViewIfNeeded(position: Int) {
        val layoutManager = channelRecyclerView.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        if (position <= firstVisibleItemPosition) {
            layoutManager.scrollToPositionWithOffset(position, 0)
        } else if (position > lastVisibleItemPosition) {
            layoutManager.scrollToPositionWithOffset(position, 0)
        }
    }

    private fun hideChannelList() {
        channelRecyclerView.visibility = View.GONE
        backgroundOverlay.visibility = View.GONE
    }

    /**
     * Clears every pending hide, including the one from onCreate, and restarts the five-second
     * countdown. It also shows the list and its overlay again and focuses the list if hidden.
     */
    private fun resetHideListTimer() {
        hideListTimer.removeCallbacksAndMessages(null)
        hideListTimer.postDelayed({
            if (channelRecyclerView.visibility == View.VISIBLE) {
                hideChannelList()
            }
        }, hideListDelay)

        if (channelRecyclerView.visibility != View.VISIBLE) {
            channelRecyclerView.visibility = View.VISIBLE
            backgroundOverlay.visibility = View.VISIBLE
            channelRecyclerView.requestFocus()
        }
    }

    /**
     * A zero offset with a prior selection replays the selected channel. Otherwise the offset
     * moves within hlsList, does nothing below 0 and moves past the end to the next category or
     * back to 0. With categories of sizes 3 and 3, position 4 plus 3 gives 7: category 1 has no
     * successor, so it wraps to 0.
     */
    private fun moveChannelSelection(offset: Int) {
        if (offset == 0 && channelSelected) {
            val selectedChannel = getCategoryChannel(selectedPosition)
            playVideo(selectedChannel.url)
            resetHideListTimer()
            return
        }

        val newPosition = selectedPosition + offset

        if (newPosition in 0 until hlsList.size) {
            selectChannel(newPosition)
        } else if (newPosition < 0) {
        } else {
            val currentCategoryIndex = getCategoryIndex(selectedPosition)
            val nextCategoryIndex = currentCategoryIndex + 1
            if (nextCategoryIndex < categoryLists.size) {
                val nextCategoryStartIndex = getCategoryStartIndex(nextCategoryIndex)
                selectChannel(if (newPosition >= nextCategoryStartIndex) nextCategoryStartIndex else newPosition)
            } else {
                val firstCategoryChannelIndex = getCategoryStartIndex(0)
                selectChannel(firstCategoryChannelIndex)
            }
        }
    }

    /**
     * Sums the sizes of earlier categories, headers included, so the result is that category's
     * header row. With sizes 3, 5 and 2, index 2 gives 8.
     */
    private fun getCategoryStartIndex(categoryIndex: Int): Int {
        var startIndex = 0
        for (i in 0 until categoryIndex) {
            startIndex += categoryLists[i].size
        }
        return startIndex
    }

    /**
     * With sizes 3 and 5, position 3 is in category 1 because 3 < 3 fails and 3 < 8 holds;
     * positions from 8 on return -1.
     */
    private fun getCategoryIndex(position: Int): Int {
        var count = 0
        for ((index, categoryList) in categoryLists.withIndex()) {
            count += categoryList.size
            if (position < count) {
                return index
            }
        }
        return -1
    }

    /**
     * Maps a flat position back to its row the same way getCategoryIndex does. It matches
     * hlsList[position] while both come from the same categoryLists, and throws past the end.
     */
    private fun getCategoryChannel(position: Int): HLSChannel {
        var count = 0
        for ((categoryIndex, categoryList) in categoryLists.withIndex()) {
            if (position < count + categoryList.size) {
                val channel = categoryList[position - count]
                Log.d("getCategoryChannel", "Position: $position, Count: $count, List size: ${categoryList.size}, Index: $categoryIndex, Category Channel: $channel")
                return channel
            }
            count += categoryList.size
        }
        throw IllegalArgumentException("Position not found in category lists")
    }

    /**
     * Runs on the OkHttp thread. Gson returns null for empty input, which the orEmpty below
     * absorbs, and a null body does nothing.
     */
    private fun parseCategoryJSON(jsonString: String?) {
        if (jsonString != null) {
            val gson = Gson()
            val categories = try {
                gson.fromJson(jsonString, Categories::class.java)
            } catch (e: JsonSyntaxException) {
                Log.e(ContentValues.TAG, "Error parsing JSON: ${e.message}")
                return
            }

            // An answer without "cat" lists no category.
            for (category in categories?.cat.orEmpty()) {
                // Each category loads on its own, so list order follows arrival, not the parsed
                // orden values.
                parseChannelJSON(category.cve, category.categorianame)
            }
        }
    }

    /**
     * Fetches one category's channels for the current categoria; a failed request only logs, and
     * that category never appears.
     */
    private fun parseChannelJSON(categoryId: String, categoryName: String) {
        val url = "https://api.streamhost.example/apilives.php?cat=$categoryId&tipo=$categoria"

        val request = Request.Builder().url(url).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val channelJsonString = response.body?.string()
                parseChannelsFromJSON(channelJsonString, categoryName)
            }

            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Builds the rows off the main thread and then appends them on the UI thread, so categoryLists
     * and hlsList change only there.
     */
    private fun parseChannelsFromJSON(channelJsonString: String?, categoryName: String) {
        if (channelJsonString != null) {
            val gson = Gson()
            val liveChannels = try {
                gson.fromJson(channelJsonString, LiveChannels::class.java)
            } catch (e: JsonSyntaxException) {
                Log.e(ContentValues.TAG, "Error parsing JSON: ${e.message}")
                return
            }

            val categoryHls = ArrayList<HLSChannel>()

            // An answer without "live" adds an empty category, and a channel without its media
            // content is left out.
            for (channel in liveChannels?.live.orEmpty()) {
                val hlsChannel = HLSChannel(channel.channelname, channel.mediaContent?.url ?: continue)
                categoryHls.add(hlsChannel)
            }

            // The header goes first, so each category's start index is its header row.
            categoryHls.add(0, HLSChannel(categoryName, ""))

            runOnUiThread {
                categoryLists.add(categoryHls)
                updateRecyclerViewAdapter()
                // Runs for every category that arrives, each time reselecting position 1 and
                // restarting its stream.
                selectSecondChannelAndPlay()
            }
        }
    }

    /**
     * Rebuilds hlsList and a fresh adapter over a separate list with the same rows; the new
     * adapter lays out every row again.
     */
    private fun updateRecyclerViewAdapter() {
        val allChannels = ArrayList<HLSChannel>()
        for (categoryList in categoryLists) {
            allChannels.addAll(categoryList)
        }
        hlsList.clear()
        hlsList.addAll(allChannels)

        val adapter = ChannelAdapter(allChannels)
        channelRecyclerView.adapter = adapter
    }


    /**
     * Left and right jump between categories and consume the key. Up and down only reset the timer
     * and return super's result, which is false for them. The event stays unhandled, so focus
     * moves to the neighbouring row, and that row's focus listener selects it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                resetHideListTimer()
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                moveSelectionToPreviousCategoryFirstChannel()
                resetHideListTimer()
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                moveSelectionToNextCategoryFirstChannel()
                resetHideListTimer()
                return true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                resetHideListTimer()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Lands on the next category's header row and wraps to 0 after the last category; with no
     * categories both branches pick 0.
     */
    private fun moveSelectionToNextCategoryFirstChannel() {
        val currentCategoryIndex = getCategoryIndex(selectedPosition)
        val nextCategoryIndex = currentCategoryIndex + 1

        if (nextCategoryIndex < categoryLists.size) {
            val nextCategoryStartIndex = getCategoryStartIndex(nextCategoryIndex)
            selectChannel(nextCategoryStartIndex)
        } else {
            selectChannel(getCategoryStartIndex(0))
        }
    }

    /**
     * From the first category, or when getCategoryIndex gives -1, the index drops below 0 and
     * nothing moves.
     */
    private fun moveSelectionToPreviousCategoryFirstChannel() {
        val currentCategoryIndex = getCategoryIndex(selectedPosition)
        val previousCategoryIndex = currentCategoryIndex - 1

        if (previousCategoryIndex >= 0) {
            val previousCategoryStartIndex = getCategoryStartIndex(previousCategoryIndex)
            selectChannel(previousCategoryStartIndex)
        }
    }
}
