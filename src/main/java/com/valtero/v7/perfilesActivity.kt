package com.valtero.v7

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.gson.Gson
import com.squareup.picasso.Callback
import com.squareup.picasso.LruCache
import com.squareup.picasso.Picasso
import java.net.URL
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.Utils

class perfilesActivity : AppCompatActivity() {
    private var player: SimpleExoPlayer? = null
    private val profiles = listOf("Perfil 1", "Perfil 2", "Perfil 3", "Perfil 4", "Perfil 5")
    private lateinit var backgroundImageView: ImageView
    private lateinit var nextBackgroundImageView: ImageView
    private lateinit var titleTextView: TextView
    private val random = Random()
    private var currentIndex = 0
    private var currentImageIndex = 0
    private var imageTimer: Timer? = null
    private lateinit var imageDataList: List<ImageData>

    private fun saveVideoPositionForProfile(profileIndex: Int, position: Long) {
        val sharedPreferences = getSharedPreferences(getSharedPreferencesName(profileIndex), MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putLong(VIDEO_POSITION, position)
        editor.apply()
    }

    private fun getSavedVideoPositionForProfile(profileIndex: Int): Long {
        val sharedPreferences = getSharedPreferences(getSharedPreferencesName(profileIndex), MODE_PRIVATE)
        // Returns 0 when nothing was saved for that profile, meaning playback starts from the
        // beginning.
        return sharedPreferences.getLong(VIDEO_POSITION, 0)
    }

    /**
     * One preference file per profile position, e.g. index 2 gives "profile_cache2", so each
     * profile keeps its own video position.
     */
    private fun getSharedPreferencesName(profileIndex: Int): String {
        // Generar un nombre único para las SharedPreferences según el índice del perfil
        return "profile_cache$profileIndex"
    }

    override fun onPause() {
        super.onPause()
        // Saved on both pause and stop so the latest position is written whichever callback runs
        // last.
        player?.let { saveVideoPositionForProfile(currentIndex, it.currentPosition) }
    }

    override fun onStop() {
        super.onStop()
        player?.let { saveVideoPositionForProfile(currentIndex, it.currentPosition) }
    }

    // Clase de datos para representar la respuesta JSON
    data class ImageResponse(val img: List<ImageData>)

    // Clase de datos para representar los datos de cada imagen
    data class ImageData(val url_image: String, val title: String, val status: String)
    override fun onResume() {
        super.onResume()

        // Actualizar la vista del perfil seleccionado cuando se vuelve a la actividad
        currentProfileName = getCurrentProfileFromCache()
        /**
         * The cache holds a profile name, not a number; indexOf maps it back to a position in
         * profiles and gives -1 when nothing was saved or the name is unknown, which
         * updateProfileView treats as no selection.
         */
        updateProfileView(profiles.indexOf(currentProfileName))
        if (currentProfileName in profiles) currentIndex = profiles.indexOf(currentProfileName)
    }

    companion object {
        /**
         * The same name without a suffix stores the last selected profile, separate from the
         * per-index files.
         */
        private const val SHARED_PREFS_PREFIX = "profile_cache"
        private const val CURRENT_PROFILE_KEY = "current_profile"
        private const val VIDEO_POSITION = "video_position"
    }

    private lateinit var perfil1: LinearLayout
    private lateinit var perfil2: LinearLayout
    private lateinit var perfil3: LinearLayout
    private lateinit var perfil4: LinearLayout
    private lateinit var perfil5: LinearLayout

    private var currentProfileName: String = ""

    @OptIn(DelicateCoroutinesApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_perfiles)

// Seleccionamos el TextView en el diseño
        val textViewInformacion: TextView = findViewById(R.id.textViewInfo)

// Llamamos al método consultarInformacion y pasamos el TextView como argumento
        Utils.consultarInformacion(textViewInformacion)
        startService(Intent(this, AutoActualizableService::class.java))

// Referencia a la ImageView para la siguiente imagen de fondo
        nextBackgroundImageView = findViewById(R.id.next_background_image)

// Mantener la pantalla encendida
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

// Referencia a la ImageView para la imagen de fondo
        backgroundImageView = findViewById(R.id.background_image)
        titleTextView = findViewById(R.id.title_text)

        // Obtener el nombre del último perfil seleccionado desde el caché
        currentProfileName = getCurrentProfileFromCache()

// Configurar Picasso con una caché en memoria de 10 MB
        val picassoCache = LruCache(10 * 1024 * 1024) // 10 MB
        // setSingletonInstance can only be called once per process and throws if Picasso.get() has
        // already created the default instance.
        try {
            Picasso.setSingletonInstance(Picasso.Builder(this).memoryCache(picassoCache).build())
        } catch (e: IllegalStateException) {
            // Picasso keeps the instance of the first create.
        }

        // Encuentra las vistas de perfil
        perfil1 = findViewById(R.id.perfil1)
        perfil2 = findViewById(R.id.perfil2)
        perfil3 = findViewById(R.id.perfil3)
        perfil4 = findViewById(R.id.perfil4)
        perfil5 = findViewById(R.id.perfil5)

        // Habilita la propiedad focusable en el botón perfil1
        perfil1.isFocusable = true
        perfil1.isFocusableInTouchMode = true

        // Solicita el foco en el botón perfil1 cuando se crea la actividad
        perfil1.requestFocus()

        // Configurar el OnTouchListener para cada perfil
        val onTouchListener = View.OnTouchListener { view, event ->
            when (event.action) {
                // Returning true here is required to receive the matching ACTION_UP.
                MotionEvent.ACTION_DOWN -> {
                    view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_up))
                    true
                }
                MotionEvent.ACTION_UP -> {
                    val linearLayout = view as? LinearLayout
                    // The tag holds the profile name assigned below; a view without a String tag
                    // starts nothing.
                    val profileName = linearLayout?.tag as? String
                    profileName?.let {
                        // Redireccionar a la actividad con el perfil seleccionado
                        redirectToHomeActivity(it)
                    }
                    // Consuming the event on release is what lets the press animation from
                    // ACTION_DOWN belong to the same gesture.
                    true
                }
                else -> false
            }
        }
        // Asignar el OnTouchListener a cada perfil
        perfil1.setOnTouchListener(onTouchListener)
        perfil1.tag = profiles[0]
        perfil2.setOnTouchListener(onTouchListener)
        perfil2.tag = profiles[1]
        perfil3.setOnTouchListener(onTouchListener)
        perfil3.tag = profiles[2]
        perfil4.setOnTouchListener(onTouchListener)
        perfil4.tag = profiles[3]
        perfil5.setOnTouchListener(onTouchListener)
        perfil5.tag = profiles[4]

        // Cargar la primera imagen antes de las demás
        loadFirstImage()

        // Descargar el JSON en un hilo secundario utilizando Kotlin Coroutines
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val url = URL("https://images.example/imglogin.php")
                val json = url.readText()

                // Procesar la respuesta JSON
                val response = Gson().fromJson(json, ImageResponse::class.java)
                // Replaces the list loaded by loadFirstImage; every reader checks isInitialized
                // first because this assignment may not have happened yet.
                imageDataList = response.img // Almacenar los datos en la lista

                launch(Dispatchers.Main) {
                    // Mostrar una imagen aleatoria en el hilo principal
                    showRandomImage()
                    // Ejecutar la función periódicamente desde Timer
                    // Cancelled in onDestroy.
                    imageTimer = Timer()
                    imageTimer?.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            // Ejecutar en el hilo principal
                            runOnUiThread {
                                showRandomImageWithAnimation()
                            }
                        }
                    }, 5000, 5000) // Cambiamos de imagen cada 5000 milisegundos (5 segundos)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
     fun showRandomImage() {
        // Verificar si la lista de imágenes no está vacía
        if (::imageDataList.isInitialized && imageDataList.isNotEmpty()) {

                // Seleccionar una imagen aleatoria
                val randomIndex = random.nextInt(imageDataList.size)
                val imageData = imageDataList[randomIndex]

                // Cargar y mostrar la imagen en la ImageView usando Picasso
                Picasso.get().load(imageData.url_image).into(backgroundImageView, object : Callback {
                    override fun onSuccess() {
                        // Realiza operaciones en el hilo principal después de cargar la imagen
                        val titleText = imageData.title // Obtener el texto del título
                        // The title changes only once the image loads, so text and picture stay
                        // matched.
                        titleTextView.text = titleText
                    }

                    override fun onError(e: Exception?) {
                        e?.printStackTrace()
                    }
                })
                // Set right away rather than on success, so the animated change avoids this index
                // even if the load fails.
                currentImageIndex = randomIndex

        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun loadFirstImage() {
        // The download runs off the main thread, where Android allows no network access; the
        // views are set back on the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Descargar el JSON
                val url = URL("https://images.example/imglogin.php")
                val json = url.readText()

                // Procesar la respuesta JSON
                val response = Gson().fromJson(json, ImageResponse::class.java)
                imageDataList = response.img // Almacenar los datos en la lista

                // Verificar si la lista de imágenes no está vacía
                launch(Dispatchers.Main) {
                    if (::imageDataList.isInitialized && imageDataList.isNotEmpty()) {
                        // Cargar y mostrar la primera imagen usando Picasso
                        val firstImageData = imageDataList[0]
                        Picasso.get().load(firstImageData.url_image).into(backgroundImageView)

                        // Establecer el texto del título con el título de la primera imagen
                        titleTextView.text = firstImageData.title

                        // Actualizar el índice actual para futuras animaciones
                        currentImageIndex = 0
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    internal fun showRandomImageWithAnimation() {
        if (::imageDataList.isInitialized && imageDataList.isNotEmpty()) {

            val lastIndex = currentImageIndex

            // Generar un nuevo índice aleatorio que sea diferente al último
            var newIndex: Int
            // Redraws until the index differs from the one on screen, which a list with a single
            // entry keeps; two or more entries give each other index an equal chance.
            do {
                newIndex = random.nextInt(imageDataList.size)
            } while (newIndex == lastIndex && imageDataList.size > 1)

            // Obtener las vistas de imagen correctas
            val currentBackgroundImageView: ImageView
            val nextBackgroundImageViewLocal: ImageView
            // Whichever view is visible holds the image on screen, so the two views swap roles on
            // each tick and the new image always loads into the hidden one.
            if (backgroundImageView.visibility == View.VISIBLE) {
                currentBackgroundImageView = backgroundImageView
                nextBackgroundImageViewLocal = nextBackgroundImageView
            } else {
                currentBackgroundImageView = nextBackgroundImageView
                nextBackgroundImageViewLocal = backgroundImageView
            }
            // Cargar y mostrar la siguiente imagen usando Picasso
            val nextImageData = imageDataList[newIndex]
            Picasso.get().load(nextImageData.url_image).into(nextBackgroundImageViewLocal, object : Callback {
                override fun onSuccess() {
                    // Realiza operaciones en el hilo principal después de cargar la imagen
                    val titleText = nextImageData.title // Obtener el texto del título
                    titleTextView.text = titleText

                    // Cargar las animaciones de desvanecimiento
                    val fadeInAnimation: Animation = AnimationUtils.loadAnimation(this@perfilesActivity, R.anim.fade_in_perfil)
                    val fadeOutAnimation: Animation = AnimationUtils.loadAnimation(this@perfilesActivity, R.anim.fade_out)

                    // Aplicar la animación de desvanecimiento a las imágenes
                    currentBackgroundImageView.startAnimation(fadeOutAnimation)
                    nextBackgroundImageViewLocal.startAnimation(fadeInAnimation)

                    // Establecer las imágenes como visibles
                    nextBackgroundImageViewLocal.visibility = View.VISIBLE
                    // Both views stay visible while the two animations overlap.
                    currentBackgroundImageView.visibility = View.VISIBLE

                    // The outgoing view is hidden only after the fade-out ends; hiding it at once
                    // would cut the cross-fade short, and the visible/invisible state is what the
                    // next tick reads to pick the views.
                    fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {}

                        override fun onAnimationEnd(animation: Animation?) {
                            // Establecer la imagen actual como invisible después de que la animación haya terminado
                            currentBackgroundImageView.visibility = View.INVISIBLE
                        }

                        override fun onAnimationRepeat(animation: Animation?) {}
                    })

                    // Actualizar el índice de la imagen actual
                    currentImageIndex = newIndex
                }

                override fun onError(e: Exception?) {
                    e?.printStackTrace()
                }
            })

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        imageTimer?.cancel()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // Navegar hacia arriba en la lista de perfiles
                if (currentIndex > 0) {
                    currentIndex-- // Disminuir el índice
                    updateProfileView(currentIndex) // Actualizar la vista
                }
                true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                // Navegar hacia abajo en la lista de perfiles
                if (currentIndex < profiles.size - 1) {
                    currentIndex++ // Incrementar el índice
                    updateProfileView(currentIndex) // Actualizar la vista
                }
                true
            }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                val profileName = profiles[currentIndex]
                redirectToHomeActivity(profileName)
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    private fun redirectToHomeActivity(profileName: String) {
        // Guardar el nombre del último perfil seleccionado en la caché
        saveCurrentProfileToCache(profileName)

        val intent = Intent(this, homeActivity::class.java)
        // The receiving activity reads the selected profile under "profile_name".
        intent.putExtra("profile_name", profileName) // Pasar el nombre del perfil seleccionado a la actividad de destino
        startActivity(intent)
    }
    private fun saveCurrentProfileToCache(profileName: String) {
        val sharedPreferences = getSharedPreferences(SHARED_PREFS_PREFIX, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(CURRENT_PROFILE_KEY, profileName)
        editor.apply()
    }

    private fun getCurrentProfileFromCache(): String {
        val sharedPreferences = getSharedPreferences(SHARED_PREFS_PREFIX, Context.MODE_PRIVATE)
        // getString can return null, so an empty string stands for no saved profile.
        return sharedPreferences.getString(CURRENT_PROFILE_KEY, "") ?: ""
    }

    private fun updateProfileView(newIndex: Int) {
        // Positions 0 to 4 follow the order of profiles and of the perfil tags set in onCreate;
        // any other value selects no layout.
        val currentProfile: LinearLayout? = when (newIndex) {
            0 -> perfil1
            1 -> perfil2
            2 -> perfil3
            3 -> perfil4
            4 -> perfil5
            else -> null
        }

        val profileLayouts: List<LinearLayout?> = listOf(perfil1, perfil2, perfil3, perfil4, perfil5)
        // minus drops the selected layout; with a null selection nothing matches and all five
        // layouts have their animation cleared.
        val profilesToRemove = profileLayouts.minus(currentProfile)
        currentProfile?.getChildAt(0)?.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_up))

        profilesToRemove.forEach { profile ->
            profile?.getChildAt(0)?.animation = null
        }
    }
}
