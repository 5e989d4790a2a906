/*
 * Runs a live search screen: every edit to the search field starts a background HTTP request,
 * whose JSON reply is parsed into result rows, handed back on the main thread through a callback
 * and shown in a RecyclerView list. One index, selectedItemPosition, is shared by the D-pad keys,
 * row clicks, scroll settling and fresh results, and the adapter reads it during binding to
 * highlight a row. Enter, D-pad center or a click on a type 1 row turns the row into a movie
 * object that is passed as an extra to the details screen. initViews must run before
 * setupListeners, because the listeners use the lateinit views and adapter.
 */
package com.valtero.v7

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.annotations.SerializedName

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

import org.json.JSONException
import org.json.JSONObject

class buscador : AppCompatActivity() {

    private lateinit var searchEditText: EditText
    private lateinit var searchResultsRecyclerView: RecyclerView
    private lateinit var adapter: ResultadoAdapter
    /**
     * Index into adapter.resultados of the highlighted row, or -1 when there is none; bind
     * compares each row position against it.
     */
    private var selectedItemPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buscador)

        // Order matters: setupListeners touches searchEditText, searchResultsRecyclerView and
        // adapter, which would throw UninitializedPropertyAccessException if read before initViews
        // assigns them.
        initViews()
        setupListeners()
    }

    private fun initViews() {
        searchEditText = findViewById(R.id.searchEditText)
        searchResultsRecyclerView = findViewById(R.id.searchResultsRecyclerView)

        // The adapter keeps this same ArrayList for its whole life and refills it in place, so
        // reads of adapter.resultados always see the current rows.
        adapter = ResultadoAdapter(arrayListOf())
        searchResultsRecyclerView.layoutManager = LinearLayoutManager(this)
        searchResultsRecyclerView.adapter = adapter

        // Enfocar en el campo de búsqueda al iniciar
        searchEditText.requestFocus()
    }

    private fun setupListeners() {
        // Listener para búsqueda al cambiar el texto
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each change, including clearing the field, starts its own search; an emptied
                // field sends an empty query.
                realizarBusqueda(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Evento para manejar acciones como "Enter" en el campo de búsqueda
        searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Returning true consumes the Done action, so only the focus is dropped and the
                // default IME handling is skipped.
                searchEditText.clearFocus()
                return@setOnEditorActionListener true
            }
            false
        }

        // Manejo de eventos de teclado para navegación
        searchEditText.setOnKeyListener { _, keyCode, event ->
            handleKeyEvents(keyCode, event)
        }

        // Manejo del scroll del RecyclerView para sincronizar la selección
        searchResultsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Waits until scrolling settles, so the selection is clamped once per gesture
                    // rather than on every frame.
                    updateSelectionOnScroll()
                }
            }
        })
    }

    /**
     * Only ACTION_DOWN is handled. A move past either end of the list, or Enter with nothing
     * selected, returns false and lets the EditText handle the key normally; for example, with 3
     * rows and the selection at 2, DOWN is not consumed.
     */
    private fun handleKeyEvents(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // With no results itemCount is 0, so -1 < -1 fails and the selection stays at
                    // -1.
                    if (selectedItemPosition < adapter.itemCount - 1) {
                        selectedItemPosition++
                        updateSelectedItem()
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (selectedItemPosition > 0) {
                        selectedItemPosition--
                        updateSelectedItem()
                        return true
                    }
                }
                // This path does not look at the row's type: every selected row is opened through
                // the movie intent.
                KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                    // Sin un resultado seleccionado no hay nada que abrir
                    if (selectedItemPosition in adapter.resultados.indices) {
                        val seleccionado = adapter.resultados[selectedItemPosition]
                        startActivity(toMovieDetailsActivityIntent(seleccionado, this))
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Pulls the selection back inside the visible range. With rows 4..9 visible, a selection of 2
     * becomes 4 and a selection of 12 becomes 9. On an empty list both positions are
     * RecyclerView.NO_POSITION (-1), so a selection of -1 already lies in -1..-1 and nothing
     * changes.
     */
    private fun updateSelectionOnScroll() {
        val layoutManager = searchResultsRecyclerView.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        if (selectedItemPosition !in firstVisibleItemPosition..lastVisibleItemPosition) {
            selectedItemPosition = if (selectedItemPosition < firstVisibleItemPosition)
                firstVisibleItemPosition
            else
                lastVisibleItemPosition
            updateSelectedItem()
        }
    }

    private fun updateSelectedItem() {
        // A full rebind is needed because bind is where each row recomputes its selected state.
        adapter.notifyDataSetChanged()
        // Posted so the scroll runs after the layout pass that the rebind schedules.
        searchResultsRecyclerView.post {
            searchResultsRecyclerView.scrollToPosition(selectedItemPosition)
        }
    }

    private fun realizarBusqueda(query: String) {
        // A new task is built for every query; its callback runs on the main thread once the
        // request ends.
        val task = BuscadorTask(object : BuscadorTask.BuscadorCallback {
            override fun onBusquedaCompleta(resultados: ArrayList<ResultadoBusqueda>) {
                adapter.actualizarResultados(resultados)
                if (resultados.isNotEmpty()) {
                    // The selection resets to the first row when there are results, and to none
                    // for an empty list.
                    selectedItemPosition = 0
                    // Also scrolls the list back to row 0 for the new results.
                    updateSelectedItem()
                } else {
                    // No rebind is needed here, because actualizarResultados has already redrawn
                    // the empty list.
                    selectedItemPosition = -1
                }
            }

            override fun onError(mensaje: String) {
                // On failure the previous rows and selection stay as they were and only a toast is
                // shown.
                Toast.makeText(this@buscador, mensaje, Toast.LENGTH_SHORT).show()
            }
        })
        task.execute(query)
    }

    /**
     * Copies the search row into a MoviesActivity.Movie under the "movie" extra. title_latino and
     * user_agent are set to empty strings because the search row has no such data, and the int
     * type is passed as its string form, so 1 becomes "1".
     */
    fun toMovieDetailsActivityIntent(item: buscador.ResultadoBusqueda, context: Context): Intent {
        val intent = Intent(context, MovieDetailsActivity::class.java).apply {
            putExtra("movie",
                MoviesActivity.Movie(
                    cve = item.cve,
                    title = item.title,
                    title_latino = "",
                    pubDate = item.pubDate,
                    duration = item.duration,
                    url = item.url,
                    user_agent = "",
                    poster = item.posterUrl,
                    fondo = item.fondo,
                    clasificacion = item.clasificacion,
                    description = item.synopsis,
                    type = item.type.toString(),
                    trailer = item.trailer
                )
            )
        }
        return intent
    }

    /**
     * Wraps a Serie in an Intent under the "serie" extra, aimed at the openSerieDetailsActivity
     * class.
     */
    private fun openSerieDetailsActivity(context: Context, serie: Serie): Intent {
        val intent = Intent(context, openSerieDetailsActivity::class.java).apply {
            putExtra("serie", serie)
        }
        return intent
    }

    /**
     * A single search hit as built by doInBackground. type 1 is labelled Movie and 2 Serie; any
     * other value hides the label and opens nothing on click.
     */
    data class ResultadoBusqueda(
        var cve: String = "",
        var title: String = "",
        var synopsis: String = "",
        var posterUrl: String = "",
        var pubDate: String = "",
        var duration: String = "",
        var fondo: String = "",
        var type: Int = 0,
        var url: String = "",
        var clasificacion: String = "",
        var trailer: String = ""
    ) {
        /**
         * Keeps only the six fields that Serie holds, with synopsis becoming its description;
         * pubDate, duration, url, type and clasificacion are left out.
         */
        fun toSerie(): Serie {
            return Serie(cve, title, synopsis, posterUrl, fondo, trailer)
        }
    }

    /**
     * A Gson-named shape for a reply whose results sit under "contenido".
     */
    data class ContentResponse(
        @SerializedName("contenido") val contenido: List<ContentItem>
    )

    /**
     * Holds user_agent but none of duration, clasificacion or type, which doInBackground reads
     * from each item.
     */
    data class ContentItem(
        @SerializedName("cve") val cve: String,
        @SerializedName("title") val title: String,
        @SerializedName("description") val description: String,
        @SerializedName("pubDate") val pubDate: String,
        @SerializedName("poster") val poster: String,
        @SerializedName("trailer") val trailer: String,
        @SerializedName("fondo") val fondo: String,
        @SerializedName("url") val url: String,
        @SerializedName("user_agent") val userAgent: String
    )

    /**
     * Declared inner so its view holders can read selectedItemPosition and call updateSelectedItem
     * and toMovieDetailsActivityIntent on the activity.
     */
    private inner class ResultadoAdapter(val resultados: ArrayList<ResultadoBusqueda>) :
        RecyclerView.Adapter<ResultadoAdapter.ResultadoViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultadoViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_resultado, parent, false)
            return ResultadoViewHolder(view)
        }

        override fun onBindViewHolder(holder: ResultadoViewHolder, position: Int) {
            val resultado = resultados[position]
            holder.bind(resultado, position)
        }

        override fun getItemCount(): Int = resultados.size

        /**
         * The argument must be a different list from resultados, since clear runs first and would
         * otherwise empty both. The task always passes a freshly built list.
         */
        fun actualizarResultados(nuevosResultados: ArrayList<ResultadoBusqueda>) {
            resultados.clear()
            resultados.addAll(nuevosResultados)
            notifyDataSetChanged()
        }

        inner class ResultadoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {

            private val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
            private val synopsisTextView: TextView = itemView.findViewById(R.id.synopsisTextView)
            private val posterImageView: ImageView = itemView.findViewById(R.id.posterImageView)
            private val typeLabel: TextView = itemView.findViewById(R.id.typeLabel)

            init {
                itemView.setOnClickListener(this)
            }

            fun bind(resultado: ResultadoBusqueda, position: Int) {
                titleTextView.text = resultado.title
                synopsisTextView.text = resultado.synopsis

                // Shows the placeholder while the poster loads and the logo drawable if loading
                // fails.
                Glide.with(itemView)
                    .load(resultado.posterUrl)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.logo)
                    .into(posterImageView)

                when (resultado.type) {
                    1 -> {
                        typeLabel.visibility = View.VISIBLE
                        typeLabel.text = "Movie"
                    }
                    2 -> {
                        typeLabel.visibility = View.VISIBLE
                        typeLabel.text = "Serie"
                    }
                    else -> typeLabel.visibility = View.GONE
                }

                // The row is only highlighted correctly after a rebind, which is why selection
                // changes go through notifyDataSetChanged.
                itemView.isSelected = position == selectedItemPosition
            }

            override fun onClick(v: View) {
                // adapterPosition can be NO_POSITION while a data change is still waiting for
                // layout; such clicks are ignored.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    selectedItemPosition = position
                    updateSelectedItem()
                    val resultado = resultados[position]

                    // Only type 1 rows produce an intent. Type 2 shows a notice instead, and other
                    // types do nothing.
                    val intent = when (resultado.type) {
                        1 -> toMovieDetailsActivityIntent(resultado, v.context)
                        2 -> {
                            Toast.makeText(
                                v.context,
                                "Buscador No Disponible En Series Hasta En La Proxima Actualizacion",
                                Toast.LENGTH_SHORT
                            ).show()
                            null
                        }
                        else -> null
                    }
                    intent?.let { v.context.startActivity(it) }
                }
            }
        }
    }

    /**
     * A one-shot AsyncTask. errorMessage is written on the background thread in doInBackground and
     * read on the main thread in onPostExecute, which runs after it.
     */
    private class BuscadorTask(private val callback: BuscadorCallback) :
        AsyncTask<String, Void, ArrayList<ResultadoBusqueda>>() {

        private var errorMessage: String? = null

        companion object {
            private const val TAG = "BuscadorTask"
            /**
             * The encoded query is appended straight after this prefix as the value of the she
             * parameter.
             */
            private const val URL_BUSQUEDA = "https://api.catalogo.example/busqueda.php?she="
        }

        override fun doInBackground(vararg params: String): ArrayList<ResultadoBusqueda> {
            val query = params[0]
            val resultados = ArrayList<ResultadoBusqueda>()

            try {
                // URLEncoder produces form encoding, so "la casa" is sent as "la+casa".
                val url = URL(URL_BUSQUEDA + URLEncoder.encode(query, "UTF-8"))
                val connection = url.openConnection() as HttpURLConnection

                // Reading responseCode opens the connection and sends the request.
                val responseCode = connection.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = connection.inputStream
                    val reader = BufferedReader(InputStreamReader(inputStream))
                    val response = StringBuilder()
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        response.append(line)
                    }

                    // Parsear el JSON utilizando JSONObject
                    val jsonResponse = JSONObject(response.toString())
                    // A reply without a "contenido" array throws JSONException and ends in the
                    // error path.
                    val contenidoArray = jsonResponse.getJSONArray("contenido")

                    // Convertir el JSONArray a una lista de resultados
                    for (i in 0 until contenidoArray.length()) {
                        // Every key below is required. A single missing key throws, which sets
                        // errorMessage, so the rows already collected are discarded and onError is
                        // reported instead.
                        val contenido = contenidoArray.getJSONObject(i)
                        val cve = contenido.getString("cve")
                        val title = contenido.getString("title")
                        val description = contenido.getString("description")
                        val poster = contenido.getString("poster")
                        val fondo = contenido.getString("fondo")
                        val pubDate = contenido.getString("pubDate")
                        val clasificacion = contenido.getString("clasificacion")
                        val duration = contenido.getString("duration")
                        val url = contenido.getString("url")
                        // getInt also accepts a numeric string such as "2".
                        val type = contenido.getInt("type")
                        val trailer = contenido.getString("trailer")

                        resultados.add(
                            ResultadoBusqueda(
                                cve = cve,
                                title = title,
                                synopsis = description,
                                posterUrl = poster,
                                pubDate = pubDate,
                                duration = duration,
                                fondo = fondo,
                                type = type,
                                url = url,
                                clasificacion = clasificacion,
                                trailer = trailer
                            )
                        )
                    }

                    reader.close()
                } else {
                    // A non-200 reply returns an empty list and a message built from the status
                    // text.
                    errorMessage = "Error en la conexión: ${connection.responseMessage}"
                }
                connection.disconnect()
            } catch (e: IOException) {
                errorMessage = "Error en la conexión: ${e.message}"
                e.printStackTrace()
            } catch (e: JSONException) {
                errorMessage = "Error procesando los datos: ${e.message}"
                e.printStackTrace()
            }

            return resultados
        }

        override fun onPostExecute(resultados: ArrayList<ResultadoBusqueda>) {
            super.onPostExecute(resultados)
            // Any stored error takes precedence over the results, even when some rows were parsed.
            errorMessage?.let {
                callback.onError(it)
            } ?: callback.onBusquedaCompleta(resultados)
        }

        /**
         * Lets the task report to the activity without holding a reference to it.
         */
        interface BuscadorCallback {
            fun onBusquedaCompleta(resultados: ArrayList<ResultadoBusqueda>)
            fun onError(mensaje: String)
        }
    }

    /**
     * Carries series data between screens through a Parcel.
     */
    data class Serie(
        val cve: String,
        val title: String,
        val description: String,
        val poster: String,
        val fondo: String,
        val trailer: String
    ) : Parcelable {

        /**
         * Reads the fields in the exact order writeToParcel writes them; a null string comes back
         * as "".
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        )

        /**
         * This order must stay in step with the Parcel constructor, or the fields will be read
         * back into the wrong properties.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(cve)
            parcel.writeString(title)
            parcel.writeString(description)
            parcel.writeString(poster)
            parcel.writeString(fondo)
            parcel.writeString(trailer)
        }

        override fun describeContents(): Int = 0

        /**
         * Naming the companion CREATOR gives it the static CREATOR field that Android looks up to
         * rebuild a Parcelable.
         */
        companion object CREATOR : Parcelable.Creator<Serie> {
            override fun createFromParcel(parcel: Parcel): Serie = Serie(parcel)

            override fun newArray(size: Int): Array<Serie?> = arrayOfNulls(size)
        }
    }
}
