/*
 * Shows one series as two linked lists, seasons and their episodes, from a JSON array of episodes
 * passed in the launching intent. The episodes are parsed once into episodiosList, and the
 * distinct season values become the season list. Selecting a season, by click, by D-pad or
 * automatically at start, redraws the highlight and calls back into filterEpisodesBySeason, which
 * swaps the episode list's data. Clicking an episode sends a broadcast with its cve and the series
 * id, then closes the screen. Both adapters must exist before the first selection, because that
 * selection already filters episodes.
 */
package com.valtero.v7

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.exoplayer2.util.Log

import org.json.JSONArray

class SeasonsActivity : AppCompatActivity() {
    private lateinit var rvSeasons: RecyclerView
    private lateinit var rvEpisodes: RecyclerView
    private lateinit var seasonsAdapter: SeasonsAdapter
    private lateinit var episodesAdapter: EpisodesAdapter
    private lateinit var episodiosList: List<Episodio>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seasons)

        rvSeasons = findViewById(R.id.rvSeasons)
        rvEpisodes = findViewById(R.id.rvEpisodes)

        // A malformed or non-array extra makes the JSONArray constructor throw a JSONException,
        // and so does any missing key read with getString below.
        val contenidoArray = JSONArray(intent.getStringExtra("contenidoArray"))

        val serieName = intent.getStringExtra("seriename")
        val seriePoster = intent.getStringExtra("serieposter")
        val serieFondo = intent.getStringExtra("seriefondo")

        Log.d("infoy", "Episodio seleccionado: $serieName")
        Log.d("infoy", "Episodio seleccionado: $seriePoster")
        Log.d("infoy", "Episodio seleccionado: $serieFondo")

        val imagenFondo: ImageView = findViewById(R.id.imagen_fondo)
        Glide.with(this)
            .load(serieFondo)
            .centerCrop()
            .into(imagenFondo)

        val titleTextView: TextView = findViewById(R.id.title_text_view)
        titleTextView.text = serieName

        // Every field is read as a string, so a season of "1" and one of "01" count as different
        // seasons.
        val episodios = mutableListOf<Episodio>()
        for (i in 0 until contenidoArray.length()) {
            val episodio = contenidoArray.getJSONObject(i)
            val cve = episodio.getString("cve")
            val title = episodio.getString("title")
            val temporada = episodio.getString("temporada")
            val capitulo = episodio.getString("capitulo")
            val url = episodio.getString("url")
            val userAgent = episodio.getString("user_agent")
            val description = episodio.getString("description")

            episodios.add(Episodio(cve, title, temporada, capitulo, url, userAgent, description))
        }

        episodiosList = episodios

        // distinct keeps the first occurrence of each value in JSON order, so seasons "2","1","2"
        // give the list ["2","1"], not a sorted one.
        val temporadas = episodiosList.map { it.temporada }.distinct()

        seasonsAdapter = SeasonsAdapter(temporadas) { temporada ->
            filterEpisodesBySeason(temporada)
        }
        rvSeasons.adapter = seasonsAdapter
        rvSeasons.layoutManager = LinearLayoutManager(this)

        // Starts empty; the episode list only fills once a season is selected.
        episodesAdapter =
            EpisodesAdapter(emptyList()) { episode -> openSerieDetailsActivity(episode) }
        rvEpisodes.adapter = episodesAdapter
        rvEpisodes.layoutManager = LinearLayoutManager(this)

        if (temporadas.isNotEmpty()) {
            // Focus is put on the season list so that its key listener below receives the D-pad
            // events.
            rvSeasons.requestFocus()
            seasonsAdapter.selectSeason(temporadas.first(), 0)
        }
        // Only key-down events are handled. Returning false at either end of the list leaves the
        // key unconsumed, so the default focus handling can move on.
        rvSeasons.setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false

            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // The step starts from the selected season.
                    val currentPosition = seasonsAdapter.selectedPosition
                    if (currentPosition > 0) {
                        rvSeasons.smoothScrollToPosition(currentPosition - 1)
                        rvSeasons.requestFocus()
                        seasonsAdapter.selectSeason(temporadas[currentPosition - 1], currentPosition - 1)
                    } else {
                        return@setOnKeyListener false
                    }
                    true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    val currentPosition = seasonsAdapter.selectedPosition
                    // With two seasons, position 0 moves to 1, while position 1 fails 1 < 1 and is
                    // left unhandled. If there were no seasons, -1 < -1 also fails.
                    if (currentPosition < seasonsAdapter.itemCount - 1) {
                        rvSeasons.smoothScrollToPosition(currentPosition + 1)
                        rvSeasons.requestFocus()
                        seasonsAdapter.selectSeason(temporadas[currentPosition + 1], currentPosition + 1)
                    } else {
                        return@setOnKeyListener false
                    }
                    true
                }
                else -> false
            }
        }
        // Up from any episode row sends focus back to the season list without changing the
        // selected season.
        rvEpisodes.setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false

            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    rvSeasons.requestFocus()
                    true
                }

                else -> false
            }
        }
    }

    private fun filterEpisodesBySeason(temporada: String) {
        // Uses the exact string of the selected season, so only episodes whose temporada matches
        // it character for character are shown.
        val filteredEpisodes = episodiosList.filter { it.temporada == temporada }
        episodesAdapter.updateEpisodes(filteredEpisodes)
    }

    private fun openSerieDetailsActivity(episode: Episodio) {
        // Taken from the launching intent. If that extra is absent, the broadcast carries a null
        // series id.
        val serieId = intent.getStringExtra("serieId")
        Log.d("SeasonsActivity", "Episodio seleccionado: $episode")
        Log.d("SeasonsActivity", "Cve del cap\u00edtulo: ${episode.cve}")

        // Enviar broadcast con el nuevo episodio
        val intent = Intent("com.example.budtvmega.ACTION_NEW_EPISODE")
        // Any receiver registered for this action gets the episode's cve and the series id under
        // these two keys.
        intent.putExtra("cve_capitulo", episode.cve)
        intent.putExtra("cve_serie", serieId)
        sendBroadcast(intent)
        // Closes this screen right after the broadcast, so the chosen episode is handled by
        // whoever receives it.
        finish()
    }

    /**
     * A process-wide holder for one nullable id. It stays null until set, and clearCache returns
     * it to null.
     */
    object CacheManager {
        private var serieId: String? = null

        fun getSerieId(): String? = serieId

        fun setSerieId(id: String) {
            serieId = id
        }

        fun clearCache() {
            serieId = null
        }
    }

    class SeasonsAdapter(
        private var seasons: List<String>,
        private val onSeasonSelected: (String) -> Unit
    ) : RecyclerView.Adapter<SeasonsAdapter.SeasonViewHolder>() {
        var selectedSeason: String? = null
            private set
        /**
         * -1 means nothing is selected yet, so the first selectSeason has no old row to redraw.
         */
        var selectedPosition: Int = -1
            private set

        inner class SeasonViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
            init {
                view.setOnClickListener {
                    selectSeason(seasons[adapterPosition], adapterPosition)
                }
            }

            fun bind(season: String, position: Int) {
                val tvSeasonNumber = view.findViewById<TextView>(R.id.tvSeasonNumber)
                tvSeasonNumber.text = "Temporada $season"
                // Only the selected season's row is highlighted.
                view.setBackgroundResource(if (position == selectedPosition) R.drawable.selected_background else 0)
            }
        }

        fun selectSeason(season: String, position: Int) {
            // Each selection stores the season name and redraws the old row, if any, and the new
            // one.
            if (selectedPosition != -1) {
                // Rebinding the old row lets bind compare it against the new selectedPosition and
                // clear its highlight.
                notifyItemChanged(selectedPosition)
            }
            selectedSeason = season
            selectedPosition = position
            notifyItemChanged(position)
            // Called after the fields are updated, so the callback sees the new selection.
            onSeasonSelected(season)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeasonViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.season_item, parent, false)
            return SeasonViewHolder(view)
        }

        override fun onBindViewHolder(holder: SeasonViewHolder, position: Int) {
            holder.bind(seasons[position], position)
        }

        override fun getItemCount(): Int = seasons.size

    }

    // EpisodesAdapter
    inner class EpisodesAdapter(
        private var episodes: List<Episodio>,
        private val onItemClick: (Episodio) -> Unit
    ) : RecyclerView.Adapter<EpisodesAdapter.EpisodeViewHolder>() {

        inner class EpisodeViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
            fun bind(episode: Episodio) {
                view.findViewById<TextView>(R.id.tvEpisodeTitle).text = episode.title
                view.findViewById<TextView>(R.id.tvEpisodeDescription).text = episode.description
                // Every episode row gets the same background, whatever its position.
                view.setBackgroundResource(R.drawable.selected_background)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.episode_item, parent, false)
            return EpisodeViewHolder(view)
        }

        override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
            val episodio = episodes[position]
            holder.bind(episodio)
            // The listener is set again on each bind, so a recycled view always reports the
            // episode now shown in it.
            holder.itemView.setOnClickListener { onItemClick(episodio) }
        }

        override fun getItemCount(): Int = episodes.size

        fun updateEpisodes(newEpisodes: List<Episodio>) {
            episodes = newEpisodes
            // Replaces the whole list and rebinds every visible row, with no per-item diff.
            notifyDataSetChanged()
        }
    }
}
