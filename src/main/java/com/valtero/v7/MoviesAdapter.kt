package com.valtero.v7

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

class MoviesAdapter(
    private val movies: List<MoviesActivity.Movie>,
    private val recyclerView: RecyclerView,
    private val itemClickListener: OnItemClickListener
) : RecyclerView.Adapter<MoviesAdapter.ViewHolder>() {

    private var selectedPosition = -1
    private val selectedItems = SparseBooleanArray()

    interface OnItemClickListener {
        fun onItemClick(movie: MoviesActivity.Movie, position: Int)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val posterImage: ImageView = view.findViewById(R.id.posterImage)

        fun bind(movie: MoviesActivity.Movie) {
            Glide.with(itemView.context).load(movie.poster).into(posterImage)

            itemView.isSelected = isSelected(adapterPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_image_movies, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val movie = movies[position]
        holder.bind(movie)

        holder.itemView.setOnClickListener { selectItem(position); itemClickListener.onItemClick(movie, position) }

        // Detectar foco e aplicar estilos como selecionado
        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && !isSelected(position)) {
                selectItem(position);
                itemClickListener.onItemClick(movie, position)
            }
        }

        // Reached when a holder is rebound while it still has focus, so the focus listener will
        // not fire again; this selects the item without repeating the click callback, after the
        // layout that binds it, during which the adapter may not notify changes.
        if (holder.itemView.hasFocus() && !isSelected(position)) {
            recyclerView.post { selectItem(position) }
        }
    }

    /**
     * Only one position is ever true afterwards. The old item and the new one both get
     * notifyItemChanged so their isSelected state is redrawn.
     */
    private fun selectItem(position: Int) {
        clearSelections() // Garante que apenas um item esteja selecionado por vez
        selectedPosition = position
        selectedItems.put(position, true)
        notifyItemChanged(position)
    }

    private fun clearSelections() {
        // Keys are set to false, never removed, so this loop visits every position that was ever
        // selected.
        for (i in 0 until selectedItems.size()) {
            val position = selectedItems.keyAt(i)
            selectedItems.put(position, false)
            notifyItemChanged(position)
        }
    }

    private fun isSelected(position: Int): Boolean {
        // Returns false for a position that was never stored, including -1 from adapterPosition.
        return selectedItems.get(position)
    }

    override fun getItemCount(): Int {
        return movies.size
    }
}
