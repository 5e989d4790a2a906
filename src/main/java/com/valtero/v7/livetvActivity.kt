/*
 * Shows a vertical list of two fixed channels, each with a name, a description and a logo address,
 * bound through CanalAdapter, and keeps the screen awake while visible.
 */
package com.valtero.v7

import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class livetvActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_livetv)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The list is fixed here; nothing loads or refreshes it.
        val canales = listOf(
            Canal("Canal 1", "Descripción del Canal 1", "https://example.com/logo_canal1.png"),
            Canal("Canal 2", "Descripción del Canal 2", "https://example.com/logo_canal2.png")
        )

        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = CanalAdapter(canales)
    }
}
