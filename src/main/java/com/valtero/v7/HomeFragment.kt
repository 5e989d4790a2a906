package com.valtero.v7

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.valtero.v7.buscador.ContentItem
import com.valtero.v7.buscador.ContentResponse
import com.valtero.v7.databinding.FragmentHomeBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.util.Util
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class HomeFragment : Fragment() {

    private lateinit var binding: FragmentHomeBinding
    private lateinit var adapter: CarouselAdapter
    private var currentContentIndex = 0
    private var exoPlayer: SimpleExoPlayer? = null
    private var currentVideoHandler: Handler? = null
    private var isMovieDetailsActivityOpen = false
    private var isManualNavigation = false
    private lateinit var currentProfileName: String
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflar el layout usando View Binding
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Inicializar el adaptador
        adapter = CarouselAdapter { position ->
// Acción al hacer clic en un ítem (si es necesario)
        }

        // Configurar el ViewPager2 con el adaptador
        binding.carouselViewPager.adapter = adapter
        binding.btnLeft.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // Si el botón tiene el foco, lo agrandamos
                view.scaleX = 1.0f
                view.scaleY = 1.0f
            } else {
                // Si el botón pierde el foco, lo reducimos
                view.scaleX = 0.9f
                view.scaleY = 0.9f
            }
        }
        // The profile must be read before logCachedVideoPositions, which builds the preferences
        // name from it.
        currentProfileName = getCurrentProfileFromCache()
        logCachedVideoPositions()
        // Registrar un callback para detectar cambios en la página seleccionada
        binding.carouselViewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentContentIndex = position
                startVideoAfterDelay()
                isManualNavigation = true
            }
        })

        // Mostrar el carrusel
        val viewPager: ViewPager2 = this.view!!.findViewById(R.id.carouselViewPager)
        viewPager.visibility = View.VISIBLE

        // Cargar los datos desde la API
        loadData()


        binding.root.isFocusableInTouchMode = true
        binding.root.requestFocus()
// Configurar el listener para los eventos de keyDown
        binding.root.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        // Mover al ítem anterior del carrusel si no es el primero
                        if (currentContentIndex > 0) {
                            stopVideoPlayback()
                            binding.carouselViewPager.setCurrentItem(currentContentIndex - 1, true)
                            return@setOnKeyListener true
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        // Mover al ítem siguiente del carrusel si no es el último
                        if (currentContentIndex < adapter.itemCount - 1) {
                            stopVideoPlayback()
                            binding.carouselViewPager.setCurrentItem(currentContentIndex + 1, true)
                            return@setOnKeyListener true
                        }
                    }
                    // This does not return true, so the UP key also goes on to the normal focus
                    // handling.
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        // Detener el video y devolver el foco al carrusel
                        stopVideoPlaybackInPlace()
                        binding.carouselViewPager.requestFocus()
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        // Mover el foco al botón btnLeft
                        binding.btnLeft.requestFocus()
                        return@setOnKeyListener true
                    }
                    KeyEvent.KEYCODE_DPAD_CENTER,KeyEvent.KEYCODE_ENTER -> {
                        // getContent returns null while the list is empty or the index is out of
                        // range, and then the key is not consumed.
                        val contentItem = adapter.getContent(currentContentIndex)
                        if (contentItem != null) {
                            stopVideoPlaybackInPlace()
                            // The handler is already null after stopVideoPlaybackInPlace, so this
                            // line has no effect.
                            currentVideoHandler?.removeCallbacksAndMessages(null)
                            openMovieDetailsActivity(contentItem)

                            return@setOnKeyListener true
                        }
                    }
                }
            }
            false
        }
    }
                /**
                 * An empty string is returned when no profile was stored, which gives the
                 * preferences name with no suffix.
                 */
                private fun getCurrentProfileFromCache(): String {
        val sharedPref = requireContext().getSharedPreferences("profile_cache", Context.MODE_PRIVATE)
        return sharedPref.getString("current_profile", "") ?: ""
    }

    private fun logCachedVideoPositions() {
        Log.d("HomeFragment", "logCachedVideoPositions() called")
        val sharedPreferences = requireContext().getSharedPreferences(getSharedPreferencesName(currentProfileName), Context.MODE_PRIVATE)
        val allEntries = sharedPreferences.all

        Log.d("MovieDetailsActivity", "Cached Video Positions for Profile: $currentProfileName")
        for ((key, value) in allEntries) {
            // Only keys that start with video_position are read; each value is cast to Long, so a
            // value of another type under such a key throws.
            if (key.startsWith("video_position")) {
                val movieId = key.removePrefix("video_position-")
                val position = value as Long
                Log.d("MovieDetailsActivity", "Movie ID: $movieId, Position: $position")
            }
        }
    }

    /**
     * Each profile gets its own preferences file, made of the fixed prefix followed by the profile
     * name, for example a prefix plus "Perfil 2".
     */
    private fun getSharedPreferencesName(profileName: String): String {
        return "your_shared_prefs_prefix" + profileName
    }

    private fun loadData() {
        // Cargar los datos desde la API
        val client = OkHttpClient()
        val request = Request.Builder()
            .url("https://streaming.example/api/home.php")
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // The body can be read only once; it is logged and parsed from this one string.
                val responseBody = response.body?.string()
                Log.d("HomeFragment", "Respuesta del servidor: $responseBody")
                val gson = Gson()
                val contentResponse = try {
                    gson.fromJson(responseBody, ContentResponse::class.java)
                } catch (e: JsonSyntaxException) {
                    null
                }
                // An error page, a null body or an answer without "contenido" shows the error toast.
                if (contentResponse?.contenido == null) {
                    onFailure(call, IOException("Respuesta sin contenido"))
                    return
                }

                // Asegurarse de actualizar la UI en el hilo principal
                contentResponse?.let {
                    // The callback runs on an OkHttp thread, and the adapter must be changed on
                    // the main thread; if the fragment is no longer attached, activity is null and
                    // the update is dropped.
                    activity?.runOnUiThread {
                        adapter.setContent(it.contenido)
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                activity?.runOnUiThread {
                    Toast.makeText(context, "Error al cargar contenido", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun startVideoAfterDelay() {
        val content = adapter.getContent(currentContentIndex)
        if (content != null) {
            val videoUrl = content.trailer
            if (!videoUrl.isNullOrEmpty()) {
                // A start left pending by an earlier call is cleared before the new one is posted.
                currentVideoHandler?.removeCallbacksAndMessages(null)
                currentVideoHandler = Handler()

                // After 7000 ms on a page with a trailer, the carousel is hidden and the player is
                // shown; changing page or stopping playback clears this handler, which cancels the
                // pending start.
                currentVideoHandler?.postDelayed({
                    initializePlayer(requireContext(), content.trailer, binding.playerView1)

                    // Ocultar el carrusel y mostrar el reproductor de video
                    val viewHolder = adapter.getViewHolder(currentContentIndex)
                    if (viewHolder != null) {
                        val viewPager: ViewPager2 = view!!.findViewById(R.id.carouselViewPager)
                        viewPager.visibility = View.GONE
                        val playerView: PlayerView = view!!.findViewById(R.id.playerView1)
                        playerView.visibility = View.VISIBLE
                    }

                    checkVideoFinished()
                }, 7000)
            } else {
                Log.d("HomeFragment", "El URL del video está vacío o nulo.")
            }
        } else {
            Log.d("HomeFragment", "No se encontró contenido para el índice actual: $currentContentIndex")
        }
    }
    override fun onPause() {
        super.onPause()
        // Both stop paths run here; the flag keeps the first one from moving to the next page, so
        // the same item is there on return.
        isManualNavigation = true
        stopVideoPlayback()
        stopVideoPlaybackInPlace()
        isMovieDetailsActivityOpen = true
    }

    override fun onResume() {
        super.onResume()
        isMovieDetailsActivityOpen = false
        // This runs on every return, including coming back from MovieDetailsActivity, so the
        // trailer of the current page starts again after the delay.
        startVideoAfterDelay()
    }
    private fun checkVideoFinished() {
        val content = adapter.getContent(currentContentIndex)
        content?.let {
            currentVideoHandler?.postDelayed({
                // The check repeats every second while the player is buffering or ready (playing
                // or paused) and has not reached the end; an end or a failure moves the carousel on.
                if (exoPlayer?.playbackState in listOf(Player.STATE_BUFFERING, Player.STATE_READY) &&
                    exoPlayer?.currentPosition != exoPlayer?.duration) {
                    checkVideoFinished()
                } else {
                    // The page is moved below, so the stop must not move it too.
                    isManualNavigation = true
                    stopVideoPlayback()
                    if (currentContentIndex < adapter.itemCount - 1) {
                        // The index is bumped before setCurrentItem, so onPageSelected receives
                        // the same value, sets isManualNavigation and schedules the next trailer.
                        currentContentIndex++
                        binding.carouselViewPager.setCurrentItem(currentContentIndex)
                    }
                }
            }, 1000)
        }
    }
    /**
     * Same as stopVideoPlayback but it never moves the page and leaves isManualNavigation alone,
     * so it is used when the current item must stay selected.
     */
    private fun stopVideoPlaybackInPlace() {
        // Liberar el reproductor de video y otros recursos relacionados
        exoPlayer?.release()
        exoPlayer = null
        currentVideoHandler?.removeCallbacksAndMessages(null)
        currentVideoHandler = null

        val viewHolder = adapter.getViewHolder(currentContentIndex)
        viewHolder?.let {

                val viewPager: ViewPager2 = view!!.findViewById(R.id.carouselViewPager)
                viewPager.visibility = View.VISIBLE
                // Ocultar el reproductor de video
                val playerView: PlayerView = view!!.findViewById(R.id.playerView1)
                playerView.visibility = View.GONE

        }
    }
    private fun stopVideoPlayback() {
        // Liberar el reproductor de video y otros recursos relacionados
        exoPlayer?.release()
        exoPlayer = null
        currentVideoHandler?.removeCallbacksAndMessages(null)
        currentVideoHandler = null

        val viewHolder = adapter.getViewHolder(currentContentIndex)
        viewHolder?.let {

            val viewPager: ViewPager2 = view!!.findViewById(R.id.carouselViewPager)
            viewPager.visibility = View.VISIBLE
            // Ocultar el reproductor de video
            val playerView: PlayerView = view!!.findViewById(R.id.playerView1)
            playerView.visibility = View.GONE
        }

        // A page change from the D-pad or from onPageSelected, a pause and the end of a trailer set
        // isManualNavigation first, so this step is skipped once and the flag is cleared; only a
        // stop with no navigation before it moves on to the next page.
        if (!isManualNavigation) {
            if (currentContentIndex < adapter.itemCount - 1) {
                binding.carouselViewPager.setCurrentItem(currentContentIndex + 1)
            }
        }
        isManualNavigation = false
    }

    private fun openMovieDetailsActivity(contentItem: ContentItem) {
        val intent = Intent(requireContext(), MovieDetailsActivity::class.java)
        intent.putExtra(

            "movie",MoviesActivity.Movie(
            contentItem.cve, contentItem.title, "", contentItem.pubDate, "", contentItem.url, "", contentItem.poster, contentItem.fondo, "", contentItem.description, "", contentItem.trailer)
        )
        startActivity(intent)
    }

    private fun initializePlayer(context: Context, videoUrl: String, playerView: PlayerView) {
        Log.d("HomeFragment", "Inicializando reproductor de video con URL: $videoUrl")
        Log.d("HomeFragment", "URL del trailer: $videoUrl")
        // Any earlier player is released before a new one is built, so only one player is held at
        // a time.
        exoPlayer?.release()
        exoPlayer = SimpleExoPlayer.Builder(context).build()

        playerView.player = exoPlayer

        val mediaSource = buildMediaSource(context, Uri.parse(videoUrl))
        exoPlayer?.prepare(mediaSource)
        exoPlayer?.playWhenReady = true
        // The controller is hidden so the trailer plays as a preview with no on-screen controls.
        playerView.hideController()

    }

    private fun buildMediaSource(context: Context, uri: Uri): ProgressiveMediaSource {
        val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, context.packageName))
        return ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(uri))
    }

    // Clase interna CarouselAdapter para manejar el ViewPager2
    inner class CarouselAdapter(
        private val onItemClicked: (Int) -> Unit
    ) : RecyclerView.Adapter<CarouselAdapter.CarouselViewHolder>() {

        private var contentList: List<ContentItem> = listOf()

        private val viewHolderMap = mutableMapOf<Int, CarouselViewHolder>()

        // Método para actualizar la lista de contenidos
        fun setContent(content: List<ContentItem>) {
            contentList = content
            // The whole list is replaced, so every page is bound again; old entries in
            // viewHolderMap are kept.
            notifyDataSetChanged()
        }
        fun getContent(position: Int): ContentItem? {
            // Returns null rather than throwing for any index outside 0 until size.
            return if (position >= 0 && position < contentList.size) {
                contentList[position]
            } else {
                null
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_carousel, parent, false)
            val holder = CarouselViewHolder(view)
            // The key is viewType, which is always 0 here since getItemViewType is not overridden;
            // onBindViewHolder then stores the holder again under its real position.
            viewHolderMap[viewType] = holder
            return holder
        }

        override fun getItemCount(): Int = contentList.size

        override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) {
            val contentItem = contentList[position]

            Glide.with(holder.itemView)
                .load(contentItem.fondo)
                .transform(RoundedCorners(20))  // Esquinas redondeadas
                .into(holder.imageView)

            holder.titleTextView.text = contentItem.title +" "+contentItem.pubDate
            holder.titleTextView.visibility = View.VISIBLE
            holder.DescTextView.text=contentItem.description
            holder.DescTextView.visibility = View.VISIBLE
            // A recycled holder stays mapped under every position it was bound to, so a non-null
            // result from getViewHolder only means that position was bound at some point, not that
            // it is on screen now.
            viewHolderMap[position] = holder

        }

        fun getViewHolder(position: Int): CarouselViewHolder? {
            return viewHolderMap[position]
        }


        inner class CarouselViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val imageView: ImageView = itemView.findViewById(R.id.imageView)
            val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
            val DescTextView: TextView = itemView.findViewById(R.id.DescTextView)


        }
    }
}
