/*
 * Hosts a home screen with a horizontal row of labelled menu buttons above a fragment container,
 * driven by a remote's D-pad. Key events move one selected index, which selectItem mirrors into
 * CustomAdapter, and confirming an item makes handleItemClick route by its label to a fragment
 * swap, another activity or a toast. The isRecyclerViewFocused flag gates the row's D-pad
 * handling: choosing the first button clears it and onBackPressed sets it again. Back on the
 * focused row needs two presses before the exit dialog appears.
 */
package com.valtero.v7

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import unnamed.Utils

class homeActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: CustomAdapter
    private var selectedItemPosition = 0
    /**
     * Set by the first back press on the focused row; nothing in this class clears it, so every
     * later back press there opens the exit dialog.
     */
    private var isBackPressed = false
    /**
     * While true, left, right and center act on the button row; it becomes false once the first
     * button is chosen.
     */
    private var isRecyclerViewFocused = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        // Consultar información usando la función de Utils
        val textViewInfo = findViewById<TextView>(R.id.textViewInfo)
        Utils.consultarInformacion(textViewInfo)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        supportActionBar?.hide()


        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // Define los botones con textos e iconos opcionales
        val buttons = listOf(
            ButtonItem("Home", R.drawable.casa),
            ButtonItem("Movies",null),
            ButtonItem("Series", null),
            ButtonItem("Live TV", null),
            ButtonItem("Sports", null),
            ButtonItem("Kids", null),
            ButtonItem("IPTV",null),
            ButtonItem("Más", null),
            ButtonItem("busqueda",R.drawable.lupa),
            ButtonItem("settings",R.drawable.ajuste)

        )

        // The adapter must exist before selectItem runs below, since selectItem uses this lateinit
        // field; clicks take the same path as D-pad center, selecting first and then acting.
        adapter = CustomAdapter(buttons) { position ->
            selectItem(position)
            handleItemClick(position)
        }

        recyclerView.adapter = adapter

        // Selecciona el primer elemento al inicio y da el foco al RecyclerView
        selectItem(selectedItemPosition)
        recyclerView.requestFocus()

        // Cargar HomeFragment al iniciar
        val homeFragment = HomeFragment()
        // This first HomeFragment is not put on the back stack, so back has no entry to pop for
        // it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, homeFragment)

            .commit()
    }

    override fun onResume() {
        super.onResume()
        // Focus is pulled back to the row only while the flag is set; after Home is chosen it is
        // left where it is.
        if (isRecyclerViewFocused) {
            recyclerView.requestFocus()  // Volver a darle el foco al RecyclerView
        }
    }

            /**
             * The default back handling runs first, for example popping a Home entry from the back
             * stack, then focus and D-pad control return to the row.
             */
            override fun onBackPressed() {
            super.onBackPressed()
            recyclerView.requestFocus()
            isRecyclerViewFocused = true
}





    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // The key is consumed even when nothing moves, for example left at index 0 or
                // while the flag is false.
                if (isRecyclerViewFocused && selectedItemPosition > 0) {
                    selectedItemPosition--
                    selectItem(selectedItemPosition)
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // With the ten buttons built in onCreate, itemCount - 1 is 9, so right stops at
                // settings.
                if (isRecyclerViewFocused && selectedItemPosition < adapter.itemCount - 1) {
                    selectedItemPosition++
                    selectItem(selectedItemPosition)
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                // When the flag is false, center and enter fall through to the default handling at
                // the end.
                if (isRecyclerViewFocused) {
                    handleItemClick(selectedItemPosition)
                    return true
                }
            }
            KeyEvent.KEYCODE_BACK -> {
                // Si el RecyclerView no está enfocado, simplemente pasamos la pulsación
                if (!isRecyclerViewFocused) {
                    // Back is passed on only while the row is not flagged as focused.
                    return super.onKeyDown(keyCode, event)
                }

                // Si el RecyclerView está enfocado
                if (!isBackPressed) {
                    // The first back press on the focused row is only swallowed and remembered;
                    // the dialog waits for the next one.
                    isBackPressed = true
                    return true
                }
                // Mostrar el cuadro de diálogo para confirmar la salida
                showExitConfirmationDialog()
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Single place that moves the selection, keeping this activity's index and the adapter's
     * highlight in step.
     */
    private fun selectItem(position: Int) {
        selectedItemPosition = position
        adapter.selectItem(position)
    }

    /**
     * Each label below must match a ButtonItem text from onCreate exactly; an unmatched label does
     * nothing.
     */
    private fun handleItemClick(position: Int) {
        when (position) {
            // Choosing position 0 clears the flag, so left and right stop moving the selection and
            // center stops triggering items until onBackPressed.
            0 -> isRecyclerViewFocused = false}
        when (adapter.getItem(position).text) {
            "Home" -> {
                val homeFragment = HomeFragment()
                // Each Home pick adds a back stack entry, which the default back handling can pop
                // again.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, homeFragment)
                    .addToBackStack(null) // Agregar a la pila de retroceso
                    .commit()
            }
            "Movies" -> {
                startActivity(Intent(this, MoviesActivity::class.java))
                return // No necesitas reemplazar el fragmento
            }
            "Series" -> {
                startActivity(Intent(this, SeriesActivity::class.java))
                return
            }
            "Live TV" -> {
                startActivity(Intent(this, liveselection::class.java))
                return
            }
            "Sports" -> {
                startActivity(Intent(this, sportActivity::class.java))
                return
            }
            "Kids" -> {
                // Kids and Más only show a toast and keep the current screen.
                Toast.makeText(this, "Esta función no está disponible actualmente", Toast.LENGTH_SHORT).show()
                return
            }
            "IPTV" -> {
                // Live TV and IPTV open the same activity.
                startActivity(Intent(this,liveselection::class.java))
                return
            }
            "Más" -> {
                Toast.makeText(this, "Esta función no está disponible actualmente", Toast.LENGTH_SHORT).show()
                return
            }
            "busqueda" -> {
                startActivity(Intent(this, buscador::class.java))
                return
            }
            "settings" -> {
                startActivity(Intent(this, settings::class.java))
                return
            }
            else -> {
                return // No hacer nada para casos inesperados
            }
        }
    }
    private fun showExitConfirmationDialog() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        // No passes a null listener, so it only dismisses the dialog; only Sí finishes the
        // activity.
        builder.setTitle("Confirmar salida")
            .setMessage("¿Estás seguro de que quieres salir?")
            .setPositiveButton("Sí") { _, _ ->
                finish() // Cerrar la actividad si se confirma
            }
            .setNegativeButton("No", null) // No hacer nada si se cancela

        val dialog = builder.create()

        // Aplicar bordes redondeados al cuadro de diálogo
        val window = dialog.window
        // The dialog's window is set after create(), which is when it is available.
        window?.setBackgroundDrawableResource(R.drawable.rounded_dialog_bg)

        dialog.show()
    }
}
