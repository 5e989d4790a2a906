/*
 * Runs a settings screen that shows device information and offers a download speed test that can
 * be reached with a D-pad. Pressing the test button starts a coroutine on the IO dispatcher that
 * calls testDeConexion, which passes a fixed download count to testSpeed. testSpeed downloads the
 * file repeatedly with OkHttp, posts the current speed to the status TextView after each download,
 * and returns the highest and overall speeds in MB per second. The click handler and the test
 * share only the status TextView, and each write to it happens on the Main dispatcher.
 */
package com.valtero.v7

import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.util.Log
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.Utils

class settings : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        val textViewInfo : TextView = findViewById(R.id.textViewInfo)
        Utils.consultarInformacion(textViewInfo)
        // The flag applies only while this activity's window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        supportActionBar?.hide()
        // Gives the D-pad a starting focus target; the same button is looked up again further down
        // for the key listener.
        findViewById<Button>(R.id.buttonAjustesAdultos).requestFocus()

        val textViewStatus: TextView = findViewById(R.id.textViewStatus)
        val testDeConexionButton : Button = findViewById<Button>(R.id.testdeconexion)
        testDeConexionButton.setOnClickListener {
            // The download blocks, so the test runs on the IO dispatcher, and every TextView
            // update switches back to Main. A failed download shows its error.
            val onError = CoroutineExceptionHandler { _, e ->
                runOnUiThread { textViewStatus.text = "Error en el test de velocidad: ${e.message}" }
            }
            CoroutineScope(Dispatchers.IO).launch(onError) {
                withContext(Dispatchers.Main) {
                    // Clears any earlier result or error before the new run starts.
                    textViewStatus.text = "" // Borra el contenido del TextView
                }
                val (maxSpeed, averageSpeed) = testDeConexion("http://ipv4.download.thinkbroadband.com/200MB.zip", textViewStatus)

                withContext(Dispatchers.Main) {
                    val maxSpeedText = String.format("Velocidad de descarga más alta: %.2f MB/segundo\n", maxSpeed)
                    val averageSpeedText = String.format("Velocidad de descarga promedio: %.2f MB/segundo", averageSpeed)
                    textViewStatus.text = "Test de velocidad completado:\n$maxSpeedText$averageSpeedText"
                }
            }
        }

        val buttonAjustesAdultos : Button = findViewById(R.id.buttonAjustesAdultos)
        // Up and down both send focus to buttonAjustesAdultos and return true to consume the key.
        // Key-up events and all other keys return false, so normal handling continues for them.
        testDeConexionButton.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        buttonAjustesAdultos.requestFocus() // Mover el foco al segundo botón
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        buttonAjustesAdultos.requestFocus() // Mover el foco al segundo botón
                        true
                    }

                    else -> false
                }
            } else {
                false
            }
        }
    }

    /**
     * Downloads url the given number of times, one after another, on one client. Speeds are kept
     * in bytes per second and divided by 1048576 at the end. Example: two downloads of 104857600
     * bytes taking 10 s and 5 s measure 10 and 20 MB/s. The result is a highest speed of 20 and an
     * average of 209715200 / 15 s ≈ 13.33 MB/s, which is total bytes over total time rather than
     * the mean of the per-download speeds.
     */
    private suspend fun testSpeed(url: String, iterations: Int, textViewStatus: TextView): Pair<Double, Double> {
        val client = OkHttpClient()
        var totalBytes = 0.0
        var totalTime = 0.0
        var maxSpeed = 0.0
        var totalAverageSpeed = 0.0

        val filesToDelete = mutableListOf<File>()

        for (i in 1..iterations) {
            val request = Request.Builder()
                .url(url)
                .build()

            val startTime = System.currentTimeMillis()
            // A non-success response throws IOException. This ends the coroutine before the
            // results are written, and the status shows the error instead.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Unexpected code $response")

                // If the body is null, nothing is copied and the size counts as 0.
                val responseBody = response.body
                val contentLength: Long? = responseBody?.contentLength()

                // The body is copied before the time is taken, so the time covers the download.
                // Files are only deleted after the loop, so an exception in a later iteration
                // leaves the earlier files in place.
                val tempFile = createTempFile()
                responseBody?.byteStream()?.let { input ->
                    tempFile.outputStream().use { output -> input.copyTo(output) }
                }
                filesToDelete.add(tempFile)
                val time =
                    (System.currentTimeMillis() - startTime) / 1000.0
                totalTime += time

                // The size comes from the declared content length, not from the bytes copied; a
                // null length falls back to 0.
                val fileSize = contentLength ?: 0
                val speed = fileSize / time

                // Each download's speed is shown as soon as it is measured, before the next
                // request starts.
                withContext(Dispatchers.Main) {
                    val currentSpeed = String.format("Velocidad actual: %.2f MB/segundo", speed / 1048576)
                    textViewStatus.text = "Descargando archivo... Iteración $i\n$currentSpeed"

                }

                // maxSpeed stays in bytes per second until the conversion after the loop.
                maxSpeed = maxOf(maxSpeed, speed)

                totalAverageSpeed += speed
                totalBytes += fileSize
            }
        }

        val averageSpeed = totalBytes / totalTime

        val averageSpeedMBps = averageSpeed / 1048576
        val maxSpeedMBps = maxSpeed / 1048576

        Log.d("TestSpeed", String.format("Velocidad de descarga más alta: %.2f MB/s", maxSpeedMBps))
        Log.d("TestSpeed", String.format("Velocidad de descarga promedio: %.2f MB/s", averageSpeedMBps))

        // Eliminar todos los archivos temporales
        filesToDelete.forEach { it.delete() }

        // The first value is the highest speed and the second the average, in the order the click
        // handler destructures them.
        return Pair(maxSpeedMBps, averageSpeedMBps)
    }

    suspend fun testDeConexion(url: String, textViewStatus: TextView): Pair<Double, Double> {
        // Always runs three downloads.
        return testSpeed(url, 3, textViewStatus)
    }


}
