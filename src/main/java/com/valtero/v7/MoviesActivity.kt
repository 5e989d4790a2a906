package com.valtero.v7

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class MoviesActivity : AppCompatActivity(), MoviesAdapter.OnItemClickListener {
    private lateinit var recyclerView: RecyclerView
    private lateinit var categories: List<Category>
    private lateinit var backgroundImage: ImageView
    private lateinit var videoView: VideoView
    private var currentCategoryIndex = 0
    private var isFirstCategoryLoaded = true // Para controlar la carga inicial de la primera categoría
    data class CategoriesResponse(
        val cat: List<Category>
    )
    private var totalMovies = 0
    data class MoviesResponse(
        val contenido: List<Movie>
    )

    data class Category(
        val cve: String,
        val categorianame: String,
        val orden: String
    )
    private var trailerUrl: String? = null
    private val trailerCheckHandler = Handler()
    data class Movie(
        val cve: String,
        val title: String,
        val title_latino: String,
        val pubDate: String,
        val duration: String,
        val url: String,
        val user_agent: String,
        val poster: String,
        val fondo: String,
        val clasificacion: String,
        val description: String,
        val type: String,
        val trailer: String
    ) : Parcelable {
        /**
         * Reads must follow the exact order of writeToParcel; null strings come back as "" so the
         * non-null fields stay valid.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        )

        /**
         * Field order here is the wire format read by the Parcel constructor; adding or moving a
         * field requires the same change in both.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(cve)
            parcel.writeString(title)
            parcel.writeString(title_latino)
            parcel.writeString(pubDate)
            parcel.writeString(duration)
            parcel.writeString(url)
            parcel.writeString(user_agent)
            parcel.writeString(poster)
            parcel.writeString(fondo)
            parcel.writeString(clasificacion)
            parcel.writeString(description)
            parcel.writeString(type)
            parcel.writeString(trailer)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Movie> {
            override fun createFromParcel(parcel: Parcel): Movie {
                return Movie(parcel)
            }

            override fun newArray(size: Int): Array<Movie?> {
                return arrayOfNulls(size)
            }
        }
    }
    private var selectedPosition = -1 // Almacena la posición seleccionada

    private val doubleClickInterval: Long = 500 // Intervalo de doble clic en milisegundos
    private var lastClickTime: Long = 0
    private var isFirstSelection = true

    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movies)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyclerView.isNestedScrollingEnabled = true // Habilita el scroll anidado

        // Never attached to any scroll call, so this speed has no effect on
        // smoothScrollToPosition.
        val smoothScroller = object : LinearSmoothScroller(this) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Lower values scroll faster: 0.1 ms per pixel crosses 1000 pixels in about 100
                // ms.
                return 0.1f // Milisegundos por píxel
            }
        }

        backgroundImage = findViewById(R.id.backgroundImage)
        videoView = findViewById(R.id.videoView)

        progressDialog = ProgressDialog(this, R.style.CustomProgressDialog)
        progressDialog.show()
        // Ajustar el tamaño y la posición de la ventana del diálogo
        progressDialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT, // Ancho
            WindowManager.LayoutParams.MATCH_PARENT  // Alto
        )
        progressDialog.window?.setGravity(Gravity.CENTER) // Centrar el diálogo en la pantalla
        progressDialog.setMessage("Cargando...")
        progressDialog.setCancelable(false) // Evitar que el usuario lo cancele

        fetchCategories()
    }

    private fun fetchCategories() {
        val request = Request.Builder()
            .url("https://catalog.example/apicatmovies.php")
            .build()

        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    progressDialog.dismiss()
                    Toast.makeText(applicationContext, "Error al obtener categorías", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val data = response.body?.string()
                val gson = GsonBuilder().create()
                // Gson fills the Kotlin non-null fields without checking, so a missing "cat" or a
                // null body leaves nulls; those, an error page and an empty list are reported as
                // a failure.
                val categoriesResponse = try {
                    gson.fromJson(data, CategoriesResponse::class.java)
                } catch (e: JsonSyntaxException) {
                    null
                }
                if (categoriesResponse?.cat.isNullOrEmpty()) {
                    onFailure(call, IOException("Sin categorías"))
                    return
                }

                // Assigned on the OkHttp background thread; fetchMovies runs on the UI thread,
                // where its progressDialog.show() belongs.
                categories = categoriesResponse.cat
                // The first entry is always the one loaded at start.
                runOnUiThread { fetchMovies(categories[currentCategoryIndex].cve) }
            }
        })
    }

    private fun fetchMovies(categoryId: String) {
        // Only the first load shows the blocking dialog; later category switches update the list
        // without it.
        if (isFirstCategoryLoaded) {
            progressDialog.show()
        }
        // Cleared so a click in the new category counts as a fresh selection rather than a second
        // click on the same index.
        selectedPosition = -1
        val url = "https://catalog.example/apimovies.php?cats=$categoryId"
        val request = Request.Builder()
            .url(url)
            .build()

        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    progressDialog.dismiss()
                    Toast.makeText(applicationContext, "Error al obtener datos de películas", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val data = response.body?.string()
                val gson = GsonBuilder().create()
                val moviesResponse = try {
                    gson.fromJson(data, MoviesResponse::class.java)
                } catch (e: JsonSyntaxException) {
                    null
                }
                // An error page, a null body or an answer without "contenido" is reported as a
                // failure.
                if (moviesResponse?.contenido == null) {
                    onFailure(call, IOException("Sin contenido"))
                    return
                }

                runOnUiThread {
                    // The flag is cleared only on a successful response, so a failure on the first
                    // load leaves it set and the next switch shows the dialog again.
                    if (isFirstCategoryLoaded) {
                        progressDialog.dismiss()
                        isFirstCategoryLoaded = false
                    }
                    // The answer for a category left since then is dropped.
                    if (categoryId != categories[currentCategoryIndex].cve) return@runOnUiThread

                    // A new adapter replaces the old list on every category change, so focus and
                    // scroll reset to the first movie.
                    recyclerView.adapter = MoviesAdapter(moviesResponse.contenido, recyclerView, this@MoviesActivity)
                    // Posted so the view holder for position 0 exists after the new adapter's
                    // first layout; without it findViewHolderForAdapterPosition returns null and
                    // focus is not moved.
                    recyclerView.post {
                        val view = recyclerView.findViewHolderForAdapterPosition(0)?.itemView
                        view?.requestFocus()
                        findViewById<TextView>(R.id.categoryName).text = categories[currentCategoryIndex].categorianame
                        // Set inside the posted block, so the count shown always matches the
                        // adapter that was just installed.
                        totalMovies = moviesResponse.contenido.size // Actualizar el total de películas
                        updatePositionTextView() // Llamar a la función para actualizar el TextView
                        recyclerView.smoothScrollToPosition(0)
                    }
                }
            }
        })
    }

    private fun updatePositionTextView() {
        findViewById<TextView>(R.id.num).text = "Total $totalMovies "
    }


    override fun onItemClick(movie: Movie, position: Int) {
        val currentTime = System.currentTimeMillis()

        // Los clics que llegan antes del intervalo de doble clic se ignoran
        if (currentTime - lastClickTime >= doubleClickInterval) {
            // The first click on a poster only previews it (title, background, trailer); a later
            // click on the same position opens the details screen.
            if (isFirstSelection || selectedPosition != position) {
                // Primera selección o elemento distinto: actualiza la UI y la posición
                updateUI(movie)
                isFirstSelection = false
                selectedPosition = position
            } else {
                // Segundo clic en el mismo elemento: abrir la nueva actividad
                openMovieDetailsActivity(movie)
            }

            // Actualiza el último tiempo de clic
            lastClickTime = currentTime
        }
    }

    private fun openMovieDetailsActivity(movie: Movie) {
        val intent = Intent(this, MovieDetailsActivity::class.java).apply {
            putExtra("movie", movie) // Pasa el objeto Movie a la nueva actividad
        }
        startActivity(intent)
    }

    private fun updateUI(movie: Movie) {
        findViewById<TextView>(R.id.seriesTitle).text = movie.title

        // Cargar el fondo y actualizar el ImageView
        Glide.with(this)
            .load(movie.fondo)
            .transition(DrawableTransitionOptions.withCrossFade()) // Animación suave al cargar
            .into(backgroundImage)

        findViewById<TextView>(R.id.seriesDescription).text = movie.description

        // Looks up the same view again; the reference was already set in onCreate.
        backgroundImage = findViewById(R.id.backgroundImage)

        // Obtener la URL del trailer desde el objeto Movie
        trailerUrl = movie.trailer
        playTrailer()

    }

    /**
     * Each call re-targets the single VideoView, so moving to another poster replaces the trailer
     * that was playing.
     */
    private fun playTrailer() {
        trailerUrl?.let { url ->
            // Asegúrate de que la imagen de fondo se muestre mientras el video se prepara
            backgroundImage.visibility = View.VISIBLE
            // The view is hidden and then shown again before start, so the background stays
            // visible only if a listener or the check below hides the video.
            videoView.visibility = View.GONE // Oculta el video inicialmente

            videoView.setVideoURI(Uri.parse(url))
            videoView.setOnCompletionListener {
                // Cuando el video termine, mostrar la imagen de fondo
                backgroundImage.visibility = View.VISIBLE
                videoView.visibility = View.GONE
            }
            videoView.setOnErrorListener { mp, what, extra ->
                // Si hay un error al cargar el video, mostrar la imagen de fondo
                backgroundImage.visibility = View.VISIBLE
                videoView.visibility = View.GONE
                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog and the completion listener is not called.
                true
            }
            videoView.visibility = View.VISIBLE // Muestra el video
            videoView.start()

            // Si el video no se está reproduciendo tras la espera, volver a la imagen de fondo.
            // The check of an earlier poster is dropped, so it can't hide this trailer.
            trailerCheckHandler.removeCallbacksAndMessages(null)
            trailerCheckHandler.postDelayed({
                if (!videoView.isPlaying) {
                    backgroundImage.visibility = View.VISIBLE // Muestra la imagen si no se está reproduciendo
                    videoView.visibility = View.GONE // Oculta el video
                }
            }, 3000) // Espera 3 segundos para determinar si el video está listo
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Up and down do nothing until the categories have loaded.
        if (!::categories.isInitialized &&
            (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)) return true
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                // Wraps forward: with 5 categories, index 4 goes to 0.
                currentCategoryIndex = (currentCategoryIndex + 1) % categories.size
                fetchMovies(categories[currentCategoryIndex].cve)
                true
            }
            KeyEvent.KEYCODE_DPAD_UP -> {
                // Adding size before the modulo keeps the result non-negative: with 5 categories,
                // index 0 goes to (0 - 1 + 5) % 5 = 4.
                currentCategoryIndex = (currentCategoryIndex - 1 + categories.size) % categories.size
                fetchMovies(categories[currentCategoryIndex].cve)
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }



}
