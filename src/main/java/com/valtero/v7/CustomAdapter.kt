package com.valtero.v7

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * Shows one icon-or-text button per ButtonItem and tracks a single selected row; itemClickListener
 * gets the adapter position of the clicked row.
 */
class CustomAdapter(
    private val itemList: List<ButtonItem>,
    private val itemClickListener: (Int) -> Unit
) : RecyclerView.Adapter<CustomAdapter.ViewHolder>() {

    /**
     * -1 means nothing selected, so no row gets the selected background until selectItem runs.
     */
    private var selectedItemPosition = -1 // Track selected item position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_button, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = itemList[position]
        holder.bind(item, position)

        // Change background for selected item
        if (position == selectedItemPosition) {
            // Reset in the else branch because recycled views keep the background set for an
            // earlier row.
            holder.itemView.setBackgroundResource(R.drawable.rounded_button_background)
        } else {
            holder.itemView.background = null // Default background
        }
    }

    override fun getItemCount(): Int = itemList.size

    // Select the item by position
    fun selectItem(position: Int) {
        val previousPosition = selectedItemPosition
        selectedItemPosition = position
        // Rebinds the old row so it loses its background; when nothing was selected before, this
        // is called with -1.
        notifyItemChanged(previousPosition)
        notifyItemChanged(selectedItemPosition)
    }

    fun getItem(position: Int): ButtonItem {
        return itemList[position]
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val buttonTextView: TextView = itemView.findViewById(R.id.buttonTextView)
        private val buttonIcon: ImageView = itemView.findViewById(R.id.buttonIcon)

        fun bind(item: ButtonItem, position: Int) {
            // Set the text if it's not null or empty
            if (!item.text.isNullOrEmpty()) {
                buttonTextView.text = item.text
                // When an icon is present the label stays hidden, so an icon always takes
                // precedence over text.
                buttonTextView.visibility = if (item.iconResId != null) View.GONE else View.VISIBLE
            } else {
                buttonTextView.visibility = View.GONE
            }

            // Set the icon if it's provided
            item.iconResId?.let {
                buttonIcon.setImageResource(it)
                buttonIcon.visibility = View.VISIBLE
            } ?: run {
                buttonIcon.visibility = View.GONE
            }

            // Set the click listener
            itemView.setOnClickListener {
                // Read the current position at click time rather than the bound one, since rows
                // may have moved since bind.
                val currentPosition = adapterPosition
                if (currentPosition != RecyclerView.NO_POSITION) {
                    selectItem(currentPosition) // Mark as selected
                    itemClickListener(currentPosition) // Trigger callback with the correct position
                }
            }

            // Set gravity and focus changes based on the selected item
            buttonTextView.gravity = Gravity.CENTER_HORIZONTAL // Always center the text horizontally

            // Focus follows the selection on every rebind, so selectItem also moves focus to the
            // new row.
            if (position == selectedItemPosition) {
                itemView.requestFocus() // Request focus for the selected item
            } else {
                itemView.clearFocus() // Clear focus for other items
            }
        }
    }
}
