package com.valtero.v7

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import com.valtero.v7.SeriesActivity.Serie

/**
 * Adapter for series posters that keeps exactly one highlighted row, chosen by click or by gaining
 * focus.
 */
class SeriesAdapter(
    private val recyclerView: RecyclerView,
    private val itemClickListener: OnItemClickListener
) : RecyclerView.Adapter<SeriesAdapter.ViewHolder>() {

    private val series: MutableList<Serie> = mutableListOf()
    private var selectedPosition = RecyclerView.NO_POSITION
    /**
     * Keys stay in the array with false after deselection, so clearSelections walks every position
     * ever selected.
     */
    private val selectedItems = SparseBooleanArray()

    // Interfaz para detectar clics
    interface OnItemClickListener {
        fun onItemClick(serie: Serie, position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val posterImage: ImageView = itemView.findViewById(R.id.posterImage)

        fun bind(serie: Serie) {
            Glide.with(itemView.context)
                .load(serie.poster)
                .into(posterImage)

            // Reads the selection by adapterPosition, while the listeners below capture the
            // bind-time position.
            itemView.isSelected = isSelected(adapterPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_serie, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val serie = series[position]
        holder.bind(serie)

        holder.itemView.setOnClickListener {
            // Manejo de selección
            selectItem(position)
            itemClickListener.onItemClick(serie, position)
        }

        // Focus alone selects and reports the item; the isSelected check stops a repeat callback
        // when focus returns to the selected row.
        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && !isSelected(position)) {
                selectItem(position)
                itemClickListener.onItemClick(serie, position)
            }
        }

        // Selecciona el elemento si ya tiene el foco
        val isFocused = holder.itemView.hasFocus()
        // Selects without calling the listener, so a row that already has focus at bind time is
        // only highlighted, after the layout that binds it, during which the adapter may not
        // notify changes.
        if (isFocused && !isSelected(position)) {
            recyclerView.post { selectItem(position) }
        }
    }
    // Método para actualizar la selección de un elemento
    private fun selectItem(position: Int) {
        // Clearing first keeps a single true entry; every cleared key is redrawn, then the new
        // one.
        clearSelections()
        selectedPosition = position
        selectedItems.put(position, true)
        notifyItemChanged(position)
    }

    // Método para limpiar todas las selecciones
    private fun clearSelections() {
        for (i in 0 until selectedItems.size()) {
            val key = selectedItems.keyAt(i)
            selectedItems.put(key, false)
            notifyItemChanged(key)
        }
    }
    // Método para saber si un elemento está seleccionado
    private fun isSelected(position: Int): Boolean {
        // Positions never stored read as false.
        return selectedItems[position]
    }

    override fun getItemCount(): Int {
        return series.size
    }

    /**
     * The list is replaced wholesale and the selection cleared, so the first serie to get focus is
     * previewed.
     */
    fun updateData(newSeries: List<Serie>) {
        series.clear()
        series.addAll(newSeries)
        selectedItems.clear()
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }
}
