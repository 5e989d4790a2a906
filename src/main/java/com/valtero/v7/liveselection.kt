/*
 * Menu of channel categories that keeps the screen on and hides the action bar. It fills
 * textViewInfo through Utils.consultarInformacion. Each of its seven buttons opens iptvActivity
 * with that button's number, 1 to 7, in the "categoria" extra.
 */
package com.valtero.v7

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.valtero.v7.databinding.ActivityLiveselectBinding
import com.valtero.v7.iptv.iptvActivity

import unnamed.Utils

class liveselection : AppCompatActivity() {

    private lateinit var binding: ActivityLiveselectBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiveselectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        supportActionBar?.hide()

        Utils.consultarInformacion(binding.textViewInfo)

        // Cada botón abre la lista IPTV de su grupo de canales ("tipo" de la API de canales)
        val categorias = listOf(
            binding.buttonCanalesLatino to 1,
            binding.buttonCanalesIngles to 2,
            binding.buttonCanalesInternacionales to 3,
            binding.buttonCanalesCanada to 4,
            binding.buttonCanales247 to 5,
            binding.buttonTPHD to 6,
            binding.buttonCasaFamosos to 7
        )
        // Each listener captures its own categoria, so buttonTPHD always sends 6 whichever button
        // was set up last.
        for ((button, categoria) in categorias) {
            button.setOnClickListener {
                startActivity(Intent(this, iptvActivity::class.java).putExtra("categoria", categoria))
            }
        }
        // Focus starts on the first button so a remote's D-pad has a starting point.
        binding.buttonCanalesLatino.requestFocus()
    }
}
