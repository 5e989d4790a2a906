/*
 * Binds each Canal of a fixed list to an item_canal row. The name and description are set
 * directly, and Glide loads the logo from its URL, showing a placeholder until it arrives.
 * RecyclerView calls onCreateViewHolder only for new rows and onBindViewHolder on every reuse, so
 * ViewHolder looks up its three views once per row.
 */
package com.valtero.v7

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

/**
 * Lists the live TV channels with their logo, name and description.
 */
class CanalAdapter(private val canales: List<Canal>) : RecyclerView.Adapter<CanalAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val logo: ImageView = view.findViewById(R.id.logo_canal)
        val nombre: TextView = view.findViewById(R.id.nombre_canal)
        val descripcion: TextView = view.findViewById(R.id.descripcion_canal)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_canal, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val canal = canales[position]
        holder.nombre.text = canal.name
        holder.descripcion.text = canal.description
        // Loading into a reused ImageView replaces that view's earlier request, so a recycled row
        // never shows the previous channel's logo.
        Glide.with(holder.itemView.context)
            .load(canal.logoUrl)
            .placeholder(R.drawable.placeholder)
            .into(holder.logo)
    }

    override fun getItemCount(): Int = canales.size
}
