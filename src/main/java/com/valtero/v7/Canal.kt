package com.valtero.v7

// Data class for a live TV channel row: its name, a short description and the URL of its logo
data class Canal(
    val name: String,
    val description: String,
    val logoUrl: String
)
