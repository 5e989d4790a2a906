package com.valtero.v7

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.security.SecureRandom
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONObject

class LoginActivity : AppCompatActivity() {

    //////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////Descarga de APK//////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////

    //Permisos de escritura
    private val STORAGE_PERMISSION_REQUEST_CODE = 100
    private val COUNTDOWN_TIME = TimeUnit.MINUTES.toMillis(2)
    val TAG = "LoginActivity"

    private lateinit var mediaPlayer: MediaPlayer
    private lateinit var logoImageView: ImageView
    private lateinit var logoCornerImageView: ImageView
    private var countDownTimer: CountDownTimer? = null
    private lateinit var codeTextView: TextView
    private lateinit var timerTextView: TextView
    private var serviceActivated = false
    private lateinit var qr1TextView: TextView




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)


        // The check does not block startup. The QR code, audio, timers and status polling all
        // start anyway, and the dialog appears later only if the check fails.
        lifecycleScope.launch {
            checkInternetAndShowDialogIfNotAvailable()
        }

        // Bloquear el sueño de la pantalla
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Verificar permisos
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Permiso ya concedido, mostrar el resultado
            showPermissionResultDialog(true)
        } else {
            // Solicitar permisos
            requestStoragePermissions()
        }


        // Generate a QR code for some data



        val qrCodeImageView: ImageView = findViewById(R.id.qrCodeImageView)
        // This QR code, pointing to the v7 host, is shown only until showQRCode runs 4.8 s later
        // and replaces it with a URL on the base host.
        val data = "https://v7.tvactivation.example/activate.php?s=" + Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val qrCodeBitmap = generateDarkQRCode(data)
        qrCodeImageView.setImageBitmap(qrCodeBitmap)

        // Ocultar la barra de opciones (ActionBar)
        supportActionBar?.hide()

        // Inicializar el MediaPlayer
        mediaPlayer = MediaPlayer.create(this, R.raw.intro)

        // Iniciar la reproducción del audio
        mediaPlayer.start()

        qr1TextView =  findViewById(R.id.qr1)

        // Mostrar el texto del QR cuando el código QR sea visible
        qrCodeImageView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (qrCodeImageView.visibility == View.VISIBLE) {
                qr1TextView.visibility = View.VISIBLE
            }
        }
        logoImageView = findViewById(R.id.logoImageView)
        logoCornerImageView = findViewById(R.id.logoCornerImageView)
        codeTextView = findViewById(R.id.codeTextView)
        timerTextView = findViewById(R.id.timerTextView)

        // Aplicar animación a la imagen de inicio
        val inAnimation: Animation = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        logoImageView.startAnimation(inAnimation)

        // Esperar 4,8 segundos y luego mostrar el código QR y iniciar el temporizador/código
        logoImageView.postDelayed({
            showQRCode()

            // Mostrar la imagen en la esquina con animación
            val cornerAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in)
            logoCornerImageView.startAnimation(cornerAnimation)
            logoCornerImageView.visibility = View.VISIBLE

            startCountdownTimer()
        }, 4800)
    }

    /**
     * The result always arrives on a Dispatchers.IO thread, never the main thread, so callers must
     * switch threads before touching UI.
     */
    private fun isInternetAvailable(callback: (Boolean) -> Unit) {
        // Ejecutar la verificación en un hilo de IO
        CoroutineScope(Dispatchers.IO).launch {
            // Establecer un tiempo de espera en milisegundos
            val timeoutMillis = 4000L

            // Ejecutar la verificación con un tiempo de espera
            val result = withTimeoutOrNull(timeoutMillis) {
                var result = false
                try {
                    Log.d(TAG, "Verificando disponibilidad de Internet...")

                    // Intenta abrir una conexión HTTP a un servidor conocido
                    val urlc =
                        (URL("http://www.google.com").openConnection() as HttpURLConnection)
                    urlc.connectTimeout = 3000
                    urlc.readTimeout = 3000
                    urlc.connect()

                    // Verificar el código de respuesta HTTP
                    val responseCode = urlc.responseCode
                    // Only a 200 counts as available. A redirect that HttpURLConnection does not
                    // follow, or any other status, is treated as offline.
                    result = responseCode == HttpURLConnection.HTTP_OK
                    Log.d(TAG, "Código de respuesta HTTP: $responseCode")
                    Log.d(TAG, "Internet disponible: $result")
                    urlc.disconnect()
                } catch (e: IOException) {
                    Log.e(TAG, "Error al verificar la disponibilidad de Internet: ${e.message}")
                } catch (e: Exception) {
                    Log.e(TAG, "Excepción al verificar la disponibilidad de Internet: ${e.message}")
                }
                result
            }

            // Llamar al callback con el resultado de la verificación
            // Si result es null, interpretarlo como falso
            callback(result ?: false)
        }
    }

    private fun checkInternetAndShowDialogIfNotAvailable() {
        isInternetAvailable { isAvailable ->
            if (!isAvailable) {
                showNoInternetDialog()
            }
        }
    }

    private fun showNoInternetDialog() {
        // Called from the IO thread through the isInternetAvailable callback, so it posts to the
        // UI thread. The dialog cannot be cancelled, and Accept closes the activity.
        runOnUiThread {
            val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
            builder.setTitle("Sin conexión a Internet o Falla de conexion al Servidor")
                .setMessage("Por favor, revisa tu conexión de red y vuelve a intentarlo.                        ¡Si tu red funciona intentalo mas tarde!")
                .setPositiveButton("Aceptar") { dialog, _ ->
                    finish()
                }
                .setCancelable(false)
            val dialog = builder.create()
            dialog.window?.setBackgroundDrawableResource(R.drawable.rounded_dialog_bg)
            dialog.show()
        }
    }


    //////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////Descarga de APK//////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////

    private fun restartActivity() {
        recreate()
    }

    private fun requestStoragePermissions() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
            builder.setTitle("Permisos de almacenamiento")
                .setMessage("La aplicación necesita acceder al almacenamiento para descargar e instalar actualizaciones.")
                .setPositiveButton("Conceder permisos") { dialog, _ ->
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        STORAGE_PERMISSION_REQUEST_CODE
                    )
                    // recreate runs 4 s after the permission request, whatever the user answers. A
                    // denial leads back into requestStoragePermissions on the new instance.
                    Handler().postDelayed({
                        restartActivity()
                    }, 4000)
                }
                .setNegativeButton("Cancelar") { dialog, _ ->
                    dialog.dismiss()
                    // Aquí se cierra la aplicación.
                    finish()
                }
                .show()
        } else {
            // Reached only if permission was granted between the check in onCreate and this one.
            // This also starts the service and the polling.
            showPermissionResultDialog(true)
        }
    }


    private fun showPermissionResultDialog(granted: Boolean) {
        if (granted) {
            // Si se conceden los permisos, iniciar el servicio
            val serviceIntent = Intent(this, AutoActualizableService::class.java)
            // Every onCreate with permission granted starts the service again and launches another
            // polling loop. After each recreate an older loop may still be running.
            startService(serviceIntent)

            // Iniciar la validación periódica del estado del servicio
            Handler().postDelayed({
                checkServiceStatusPeriodically()
            }, 3800)

        } else {
            // Usuario denegó los permisos, muestra un mensaje
            val builder = AlertDialog.Builder(this)
            builder.setMessage("Permisos de almacenamiento denegados.")
                .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }



    ///////////////////////////////////////////////////////////////////////////////
    ///////////////////////////LOGIN  y  ACTIVACION////////////////////////////////


    private fun generateDarkQRCode(data: String): Bitmap? {
        try {
            val writer = QRCodeWriter()
            // QRCodeWriter adds a quiet-zone margin, so the 400×400 matrix includes white border
            // modules. The loop below copies each module one to one into pixels.
            val bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, 400, 400)
            val width = bitMatrix.width
            val height = bitMatrix.height
            // RGB_565 uses 2 bytes per pixel, half of ARGB_8888, which is enough for pure black
            // and white.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)

            for (x in 0 until width) {
                for (y in 0 until height) {
                    // Cambia los valores de los píxeles para hacer el código QR más oscuro.
                    bitmap.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }

            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            // On an encoding error the result is null, and setImageBitmap(null) leaves the view
            // empty.
            return null
        }
    }


    private fun showQRCode() {
        // Generar el código QR y mostrarlo en la ImageView
        val data = "https://tvactivation.example/activate.php?s=" + Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val qrCodeBitmap = generateDarkQRCode(data)
        val qrImageView: ImageView = findViewById(R.id.qrCodeImageView)
        qrImageView.setImageBitmap(qrCodeBitmap)

        // Ocultar el logo, el código y el temporizador
        logoImageView.visibility = View.GONE
        // These views are hidden here and shown again straight after by startCountdownTimer, so
        // the order in the postDelayed block matters.
        codeTextView.visibility = View.GONE
        timerTextView.visibility = View.GONE

        // Aplicar animación al código QR
        val animation: Animation = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        qrImageView.startAnimation(animation)

        // Mostrar el código QR
        qrImageView.visibility = View.VISIBLE
    }

    private fun startCountdownTimer() {
        generateRandomCode()

        // Mostrar el código y el temporizador
        codeTextView.visibility = View.VISIBLE
        timerTextView.visibility = View.VISIBLE

        // Iniciar el temporizador
        countDownTimer = object : CountDownTimer(COUNTDOWN_TIME, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Actualizar el texto del temporizador
                val timeString = String.format(
                    "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(
                        millisUntilFinished
                    ) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                )
                timerTextView.text = timeString
            }

            // Restarting from onFinish calls generateRandomCode again. Every 2 minutes
            // (COUNTDOWN_TIME) a new status request goes out, and while the status stays "false" a
            // new 6-character code is made and sent.
            override fun onFinish() {
                // Reiniciar el temporizador para tener una nueva cuenta regresiva
                startCountdownTimer()
            }
        }.start()
    }

    private fun generateRandomCode() {
        // Obtén el ANDROID_ID y el package del APK
        val androidID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val packageName = packageName

        // Realizar una solicitud HTTP POST
        val client = OkHttpClient()
        val jsonObject = JSONObject()
        jsonObject.put("android_id", androidID)
        jsonObject.put("package_name", packageName)

        val request = Request.Builder()
            .url(URL)
            .post(RequestBody.create("application/json".toMediaType(), jsonObject.toString()))
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // A null body or null string skips handling without any log. The HTTP status code
                // is never checked, so an error page is parsed as JSON and fails into the catch.
                response.body?.string()?.let {
                    try {
                        val jsonResponse = JSONObject(it)

                        // Verificar si "check_activation" está definido y no está vacío
                        jsonResponse.getJSONArray("check_activation").takeIf { it.length() > 0 }?.let { activationArray ->
                            val activationObject = activationArray.getJSONObject(0)

                            // optString returns "" for a missing "status", which goes to the else
                            // branch and is only logged.
                            when (activationObject.optString("status")) {
                                "false" -> {
                                    // Si el estado es false, generar y mostrar el código
                                    val allowedChars = "ABCDEFGHIJKLMNPQRSTUVWXYZ123456789"
                                    val random = SecureRandom()
                                    val code = StringBuilder()
                                    // SecureRandom picks 6 characters from 34 allowed symbols (O
                                    // and 0 are not in the set), giving 34^6 possible codes, about
                                    // 1.5 billion.
                                    repeat(6) { code.append(allowedChars[random.nextInt(allowedChars.length)]) }

                                    // onResponse runs on an OkHttp worker thread, so view updates
                                    // must go through runOnUiThread.
                                    runOnUiThread {
                                        // Mostrar el código en el TextView
                                        codeTextView.text = "CODE: $code"
                                    }
                                    val codeString = code.toString()
                                    // The code is sent right after the UI update is posted, so the
                                    // server can receive it before it appears on screen.
                                    sendCodeToServer(codeString)
                                }

                                "vencido" -> {
                                    // Si el estado es vencido, mostrar un mensaje
                                    runOnUiThread {
                                        val user = activationObject.optString("user")
                                        val idDispositivo = activationObject.optString("idu_dispositivo")
                                        val date = activationObject.optString("date")
                                        codeTextView.text = "El servicio ha vencido\nUsuario: $user\nID: $idDispositivo\nFecha de vencimiento: $date"
                                        timerTextView.visibility = View.GONE
                                    }
                                }

                                "suspendido" -> {
                                    // Si el estado es suspendido, mostrar un mensaje
                                    runOnUiThread {
                                        val user = activationObject.optString("user")
                                        val idDispositivo = activationObject.optString("idu_dispositivo")
                                        codeTextView.text = "El servicio está suspendido\nUsuario: $user\nID: $idDispositivo"
                                        timerTextView.visibility = View.GONE
                                    }
                                }

                                else -> {
                                    // Otro mensaje de respuesta no reconocido
                                    Log.d(TAG, "Estado no reconocido: ${activationObject.optString("status")}")
                                }
                            }
                        } ?: run {
                            // El array "check_activation" está vacío
                            Log.d(TAG, "El servicio no está activo para este dispositivo.")
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error al analizar la respuesta JSON: ${e.message}")
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "Error al realizar la solicitud HTTP: ${e.message}")

            }
        })
    }

    private fun sendCodeToServer(code: String) {
        // Construir el objeto JSON con el código, el android_id y el package
        val android_id = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val package_name = packageName

        // Realizar la solicitud HTTP en un hilo secundario para evitar bloquear el hilo principal
        GlobalScope.launch(Dispatchers.IO) {
            // Any failure is printed and dropped. The generated code is not retried until the next
            // timer cycle makes a new one.
            try {
                val url = URL("https://v7.tvactivation.example/activation.php")
                val urlConnection = url.openConnection() as HttpURLConnection
                urlConnection.requestMethod = "POST"
                urlConnection.doOutput = true
                urlConnection.setRequestProperty("Content-Type", "application/json")
                urlConnection.setRequestProperty("Accept", "application/json")

                val jsonRequest = JSONObject()
                jsonRequest.put("code", code)
                jsonRequest.put("android_id", android_id)
                jsonRequest.put("package_name", package_name)

                val outputStream = urlConnection.outputStream
                val outputStreamWriter = OutputStreamWriter(outputStream, "UTF-8")
                val bufferedWriter = BufferedWriter(outputStreamWriter)
                bufferedWriter.write(jsonRequest.toString())
                // Closing the writer sends the body. The response is read only after that, from
                // inputStream, which throws IOException on HTTP error statuses.
                bufferedWriter.close()
                outputStream.close()

                val inputStream = urlConnection.inputStream
                val bufferedReader = BufferedReader(InputStreamReader(inputStream))
                val responseBuilder = StringBuilder()
                var line: String?

                while (bufferedReader.readLine().also { line = it } != null) {
                    responseBuilder.append(line)
                }

                bufferedReader.close()

                val response = responseBuilder.toString()
                println("Server Response: $response")

                urlConnection.disconnect()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    
    private fun checkServiceStatusPeriodically() {
        // Iniciar una tarea periódica (cada 10 segundos)
        GlobalScope.launch {
            // Only the "activo" branch in checkServiceStatus sets serviceActivated. Any other
            // status, a parse error or a network failure keeps this loop polling. GlobalScope is
            // not tied to the activity, so the loop can outlive it.
            while (!serviceActivated) {
                // Obtener ANDROID_ID y el nombre del paquete
                val androidID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                val packageName = packageName

                // Realizar la solicitud para verificar el estado del servicio
                checkServiceStatus(androidID, packageName)

                // Esperar 10 segundos antes de la siguiente verificación
                delay(10000)
            }
        }
    }

    /**
     * Each call builds a new OkHttpClient and enqueues asynchronously, so it returns at once. The
     * loop's 10 000 ms delay counts from the enqueue, not from when the response arrives.
     */
    private fun checkServiceStatus(androidID: String, packageName: String) {
        // Realizar una solicitud HTTP POST para verificar el estado del servicio
        val client = OkHttpClient()
        val jsonObject = JSONObject()
        jsonObject.put("android_id", androidID)
        jsonObject.put("package_name", packageName)

        val request = Request.Builder()
            .url(URL)
            .post(RequestBody.create("application/json".toMediaType(), jsonObject.toString()))
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                response.body?.string()?.let {
                    try {
                        val jsonResponse = JSONObject(it)

                        // Verificar si "check_activation" está definido y no está vacío
                        jsonResponse.getJSONArray("check_activation").takeIf { it.length() > 0 }?.let { activationArray ->
                            val activationObject = activationArray.getJSONObject(0)

                            when (activationObject.optString("status")) {
                                "activo" -> {
                                    // Si el estado es "activo", iniciar la siguiente actividad
                                    serviceActivated = true
                                    // startActivity and finish are called straight from the OkHttp
                                    // callback, without runOnUiThread.
                                    startActivity(Intent(this@LoginActivity, perfilesActivity::class.java))
                                    finish()

                                }
                                "vencido" -> {
                                    // Si el estado es vencido, registrar un mensaje
                                    Log.d(TAG, "El servicio ha vencido para este dispositivo.")
                                }
                                "suspendido" -> {
                                    // Si el estado es suspendido, registrar un mensaje
                                    Log.d(TAG, "El servicio está suspendido para este dispositivo.")
                                }
                                else -> {
                                    // Otro mensaje de respuesta no reconocido
                                    Log.d(TAG, "Estado no reconocido: ${activationObject.optString("status")}")
                                }
                            }
                        } ?: run {
                            // El array "check_activation" está vacío
                            Log.d(TAG, "El servicio no está activo para este dispositivo.")
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error al analizar la respuesta JSON: ${e.message}")
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "Error al realizar la solicitud HTTP: ${e.message}")
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelar el contador al destruir la actividad para evitar fugas de memoria
        countDownTimer?.cancel()
        // Liberar recursos del MediaPlayer al destruir la actividad
        mediaPlayer.release()
    }

    /**
     * Declared after the methods but still initialized during construction, so the OkHttp requests
     * in generateRandomCode and checkServiceStatus see it. Inside this class the name URL refers
     * to this string, not java.net.URL. sendCodeToServer calls URL(...) as a constructor, which
     * resolves to java.net.URL because a String property cannot be invoked.
     */
    private val URL = "https://v7.tvactivation.example/checkactivation.php"
}
