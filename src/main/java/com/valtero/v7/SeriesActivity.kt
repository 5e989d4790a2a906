/*
 * Loads a list of categories from a server, then the series of one category at a time, and shows
 * them in a horizontal list with the selected serie's details and trailer. onCreate starts
 * fetchCategories. When the categories arrive, it calls fetchSeries for index 0 on the UI thread.
 * After that, D-pad up and down move currentCategoryIndex in a loop and call fetchSeries again.
 * OkHttp runs the callbacks off the main thread, so each view change is sent through
 * runOnUiThread. The first click on an item shows it, and a second click on the same position
 * opens a detail screen with the serie passed as a Parcelable.
 */
package com.valtero.v7

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class SeriesActivity : AppCompatActivity(), SeriesAdapter.OnItemClickListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SeriesAdapter
    private lateinit var progressDialog: ProgressDialog
    /**
     * Set only after a successful category response, so onKeyDown checks isInitialized before
     * reading it.
     */
    private lateinit var categories: List<Category>
    /**
     * Index into categories of the category being shown. Series responses compare their category
     * against it to drop stale answers.
     */
    private var currentCategoryIndex = 0
    private var totalSeries = 0
    /**
     * Adapter position last shown by updateUI, where -1 means none. fetchSeries resets it, so the
     * first click in a new category shows the item rather than opening it.
     */
    private var selectedPosition = -1
    /**
     * Stays true until the first accepted click, so that click always shows details even if its
     * position matches selectedPosition.
     */
    private var isFirstSelection = true

    /**
     * The progress dialog is tied only to the first series load. Later category switches load
     * without it.
     */
    private var isFirstCategoryLoaded = true

    // Agregado para manejar los clics dobles
    private var lastClickTime = 0L
    /**
     * A click within this many ms of the last accepted click is ignored.
     */
    private val doubleClickInterval = 500L // 500 ms

    private lateinit var backgroundImage: ImageView
    private lateinit var videoView: VideoView
    private var trailerUrl: String? = null
    /**
     * Created with the activity on the main thread, so the delayed trailer check runs there and
     * may touch views.
     */
    private val trailerCheckHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_series)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        recyclerView = findViewById(R.id.recyclerView)
        // The list scrolls sideways, leaving up and down for the category changes handled in
        // onKeyDown.
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        backgroundImage = findViewById(R.id.backgroundImage)
        videoView = findViewById(R.id.videoView)

        // Shown before any request starts and not cancelable. Either the first series response or
        // any failure dismisses it.
        progressDialog = ProgressDialog(this, R.style.CustomProgressDialog).apply {
            show()
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window?.setGravity(Gravity.CENTER)
            setMessage("Cargando...")
            setCancelable(false) // Deshabilita la cancelación con el botón de retroceso
        }

        adapter = SeriesAdapter(recyclerView, this)
        recyclerView.adapter = adapter
        fetchCategories()
    }

    private fun fetchCategories() {
        val url = "https://app.mediaserver.example/apicatseries.php"
        val client = OkHttpClient()
        val request = Request.Builder().url(url).build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    progressDialog.dismiss()
                    Toast.makeText(applicationContext, "Error al obtener categorías", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read on the callback thread. A missing body gives null, which Gson
                // turns into a null result rather than an exception.
                val json = response.body?.string()
                val gson = GsonBuilder().create()
                // A parse error becomes null, so it takes the same failure path as an empty
                // answer.
                val categoriesResponse = try {
                    gson.fromJson(json, CategoriesResponse::class.java)
                } catch (e: JsonSyntaxException) {
                    null
                }
                // An error page, an empty body or an empty category list is reported as a failure.
                if (categoriesResponse?.cat.isNullOrEmpty()) {
                    onFailure(call, IOException("Sin categorías"))
                    return
                }
                // Assigned on the callback thread before runOnUiThread, so the UI thread sees the
                // list when it calls fetchSeries.
                categories = categoriesResponse.cat
                // The first category loaded is the one at index 0, and it is requested only after
                // the category list has arrived, on the UI thread that its dialog needs.
                runOnUiThread { fetchSeries(categories[currentCategoryIndex].cve) }
            }
        })
    }

    private fun updatePositionTextView() {
        // Shows the count stored by the latest accepted series response.
        findViewById<TextView>(R.id.num).text = "Total $totalSeries "
    }

    /**
     * May be called again before an earlier request returns, for example by quick up and down
     * presses, so each response checks on arrival whether its category is still current.
     */
    private fun fetchSeries(categoryId: String) {
        if (isFirstCategoryLoaded) {
            progressDialog.show()
        }

        selectedPosition = -1
        val url = "https://app.mediaserver.example/apiseries.php?cat=$categoryId"
        val client = OkHttpClient()
        val request = Request.Builder().url(url).build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    progressDialog.dismiss()
                    Toast.makeText(applicationContext, "Error al obtener datos de series", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // Parsed the same way as the categories: a missing body or bad JSON ends as null
                // and is reported through onFailure.
                val json = response.body?.string()
                val gson = GsonBuilder().create()
                val seriesResponse = try {
                    gson.fromJson(json, SeriesResponse::class.java)
                } catch (e: JsonSyntaxException) {
                    null
                }
                // An error status or an empty body leaves no "contenido" and is reported as a
                // failure.
                if (seriesResponse?.contenido == null) {
                    onFailure(call, IOException("Sin contenido"))
                    return
                }
                runOnUiThread {
                    // This runs before the staleness check, so even a stale first answer closes
                    // the dialog.
                    if (isFirstCategoryLoaded) {
                        progressDialog.dismiss()
                        isFirstCategoryLoaded = false // La primera categoría ya ha sido cargada
                    }
                    // The answer for a category left since then is dropped.
                    if (categoryId != categories[currentCategoryIndex].cve) return@runOnUiThread

                    adapter.updateData(seriesResponse.contenido)

                    // Posted so the view holders for the new data exist before focus is requested.
                    // If position 0 has no holder yet, focus is skipped.
                    recyclerView.post {
                        val firstItem = recyclerView.findViewHolderForAdapterPosition(0)
                        firstItem?.itemView?.requestFocus()
                        val categoryTextView = findViewById<TextView>(R.id.categoryName)
                        categoryTextView.text = categories[currentCategoryIndex].categorianame
                        // For example, a category with 12 series makes the label read "Total 12 ".
                        totalSeries = seriesResponse.contenido.size
                        updatePositionTextView()
                    }
                }
            }
        })
    }

    /**
     * Trace: a click at position 3 shows serie 3. Clicking position 3 again more than 500 ms later
     * opens its detail screen, while a click at position 5 shows serie 5 instead.
     */
    override fun onItemClick(serie: Serie, position: Int) {
        val currentTime = System.currentTimeMillis()

        // An ignored click does not update lastClickTime, so the window counts from the last
        // accepted click.
        if (currentTime - lastClickTime < doubleClickInterval) {
            // Ignora los clics demasiado seguidos
            return
        }

        if (isFirstSelection || selectedPosition != position) {
            updateUI(serie)
            isFirstSelection = false
            selectedPosition = position
        } else {
            openSerieDetailsActivity(serie)
        }

        lastClickTime = currentTime
    }

    private fun openSerieDetailsActivity(serie: Serie) {
        // The serie travels under the extra key "serie" as a Parcelable, written by
        // Serie.writeToParcel.
        val intent = Intent(this, openSerieDetailsActivity::class.java)
        intent.putExtra("serie", serie)
        startActivity(intent)
    }

    private fun updateUI(serie: Serie) {
        findViewById<TextView>(R.id.seriesTitle).text = serie.title
        findViewById<TextView>(R.id.seriesDescription).text = serie.description
        // Loads the serie's fondo image into the same view as backgroundImage, which stays visible
        // behind the trailer.
        Glide.with(this).load(serie.fondo).into(findViewById<ImageView>(R.id.backgroundImage))

        // Each selected serie replaces the previous trailer, and playTrailer restarts the video
        // view with it.
        trailerUrl = serie.trailer
        playTrailer()
    }

    private fun playTrailer() {
        trailerUrl?.let { url ->
            // Mostrar la imagen de fondo antes de intentar cargar el video
            backgroundImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE

            // Configurar y preparar el VideoView
            videoView.setVideoURI(Uri.parse(url))

            // Agregar listeners para manejar eventos
            videoView.setOnCompletionListener {
                // Ocultar videoView y mostrar imagen de fondo cuando el video termina
                backgroundImage.visibility = View.VISIBLE
                videoView.visibility = View.GONE
            }

            videoView.setOnErrorListener { _, _, _ ->
                // En caso de error, mostrar imagen de fondo
                backgroundImage.visibility = View.VISIBLE
                videoView.visibility = View.GONE
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                true // Error manejado
            }

            // Iniciar el video y mostrar VideoView
            videoView.visibility = View.VISIBLE
            videoView.start()

            // Agregar un retraso para comprobar si el video se está reproduciendo. The check of
            // an earlier serie is dropped, so it can't hide this trailer.
            trailerCheckHandler.removeCallbacksAndMessages(null)
            // After 3 s, a video that is still preparing, has failed or has already ended is
            // hidden, and the background image is left showing.
            trailerCheckHandler.postDelayed({
                if (!videoView.isPlaying) {
                    backgroundImage.visibility = View.VISIBLE
                    videoView.visibility = View.GONE
                }
            }, 3000) // 3000 ms = 3 segundos de retraso
        }
    }

    // Cambia de categoría con las flechas arriba y abajo
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Up and down do nothing until the categories have loaded.
        if (!::categories.isInitialized &&
            (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) return true
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // Adding categories.size keeps the result non-negative. With 4 categories at index
                // 0, up gives (0 - 1 + 4) % 4 = 3, and down from 3 gives (3 + 1) % 4 = 0.
                currentCategoryIndex = (currentCategoryIndex - 1 + categories.size) % categories.size
                fetchSeries(categories[currentCategoryIndex].cve)
                return true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                currentCategoryIndex = (currentCategoryIndex + 1) % categories.size
                fetchSeries(categories[currentCategoryIndex].cve)
                return true
            }
        }
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Gson fills this by reflection, so contenido can be null despite its non-null type when the
     * key is missing. The null check in fetchSeries catches that case.
     */
    data class SeriesResponse(val contenido: List<Serie>)

    data class Serie(
        val cve: String,
        val title: String,
        val description: String,
        val poster: String,
        val fondo: String,
        val trailer: String
    ) : Parcelable {
        /**
         * Reads the six strings in the same order that writeToParcel writes them. A null read
         * becomes an empty string.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(cve)
            parcel.writeString(title)
            parcel.writeString(description)
            parcel.writeString(poster)
            parcel.writeString(fondo)
            parcel.writeString(trailer)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android finds the creator through the static field named CREATOR, which this named
         * companion object provides.
         */
        companion object CREATOR : Parcelable.Creator<Serie> {
            override fun createFromParcel(parcel: Parcel): Serie {
                return Serie(parcel)
            }

            override fun newArray(size: Int): Array<Serie?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class CategoriesResponse(val cat: List<Category>)
    /**
     * cve is sent as the cat query parameter, and categorianame is shown as the category label.
     */
    data class Category(val cve: String, val categorianame: String, val orden: String)
}
