/*
 * Sends the device's Android ID and the app's package name as JSON to an activation endpoint. When
 * the reply holds at least one activation record, it shows that record's user, expiry date and
 * device ID in the given TextView. OkHttp's enqueue runs the request asynchronously and calls back
 * on a background thread, so the text update is moved to the main dispatcher. Network and parsing
 * failures are only printed, and the TextView keeps its previous content.
 */
package unnamed

import android.graphics.Typeface
import android.provider.Settings
import android.text.Html
import android.widget.TextView
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

object Utils {
     fun consultarInformacion(textView: TextView) {
        val client = OkHttpClient()

        // Obtener el android_id y el package_name
        val androidId = Settings.Secure.getString(textView.context.contentResolver, Settings.Secure.ANDROID_ID)
        val packageName = textView.context.packageName

        // Crear el objeto JSON con android_id y package_name
        val json = JSONObject().apply {
            put("android_id", androidId)
            put("package_name", packageName)
        }

        val request = Request.Builder()
            .url("https://activation.example/checkactivation.php")
            .post(json.toString().toRequestBody("application/json".toMediaType()))
            .build()

        // The method returns at once; the result arrives later through this callback.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                // A null body skips all processing, so the view is left unchanged.
                response.body?.string()?.let { responseText ->
                    try {
                        // Procesar la respuesta JSON
                        val jsonResponse = JSONObject(responseText)
                        // getJSONArray throws if the key is missing or is not an array; the catch
                        // below absorbs this.
                        val checkActivationArray = jsonResponse.getJSONArray("check_activation")

                        // An empty array also leaves the view unchanged.
                        if (checkActivationArray.length() > 0) {
                            // Only the first record is shown; any others are ignored.
                            val activationObject = checkActivationArray.getJSONObject(0)

                            // Extraer información
                            val user = activationObject.optString("user")
                            val date = activationObject.optString("date")
                            val iduDispositivo = activationObject.optString("idu_dispositivo")

                            // Crear el texto en formato HTML
                            val outputText = "User: <font color='#10c8e8'>$user</font><br>Vence: $date<br>ID: $iduDispositivo"

                            // Usar GlobalScope para actualizar UI en hilo principal
                            GlobalScope.launch(Dispatchers.Main) {
                                // The TextView can only be touched on the main thread, which is
                                // why this runs under Dispatchers.Main.
                                textView.text = Html.fromHtml(outputText)
                                val avenirFont = Typeface.createFromAsset(textView.context.assets, "fonts/avenir.otf")
                                textView.typeface = avenirFont
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }
}
