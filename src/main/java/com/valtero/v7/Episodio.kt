package com.valtero.v7

// Data class for video management
data class Episodio(
    val cve: String,
    val title: String,
    val temporada: String,
    val capitulo: String,
    val url: String,
    val user_agent: String,
    val description: String
)
