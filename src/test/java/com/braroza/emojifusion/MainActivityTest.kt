/*
 * Robolectric tests of the main screen: which views start visible, how back moves between the grid
 * and the main screen, how the two frequencies are read from emojimix.txt with fallback values,
 * and that the app keeps working when no ad ever loads.
 */
package com.braroza.emojifusion

import android.view.View
import android.widget.GridView
import android.widget.ImageView
import cdn.CdnServer
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val cdn = Cdn()

    @Test
    fun abre_la_pantalla_principal_con_la_cuadricula_oculta() {
        val activity = lanzar()
        for (id in listOf(R.id.c_principal, R.id.emoji1, R.id.emoji2, R.id.emoji_resultado, R.id.btn_descargar)) {
            assertEquals(View.VISIBLE, activity.vista(id).visibility)
        }
        val grid = activity.vista(R.id.scroll_emojis) as GridView
        assertEquals(View.GONE, grid.visibility)
        // The grid holds 182 emojis, and cell p shows drawable a(p+1); the test checks the first
        // cell against a1 and the last against a182.
        assertEquals(182, grid.adapter.count)
        for (p in listOf(0, 181)) {
            val celda = grid.adapter.getView(p, null, grid).findViewById<ImageView>(R.id.iv_emoji)!!
            val id = activity.resources.getIdentifier("a${p + 1}", "drawable", activity.packageName)
            assertEquals(id, shadowOf(celda.drawable).createdFromResId)
        }
    }

    @Test
    fun atras_vuelve_de_la_cuadricula_y_luego_cierra() {
        val activity = lanzar()
        activity.vista(R.id.emoji2).performClick()
        assertEquals(View.VISIBLE, activity.vista(R.id.scroll_emojis).visibility)
        // The first back only closes the grid, and the second back finishes the activity.
        activity.onBackPressed()
        assertEquals(View.GONE, activity.vista(R.id.scroll_emojis).visibility)
        assertEquals(View.VISIBLE, activity.vista(R.id.c_principal).visibility)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun lee_las_frecuencias_del_servidor_o_usa_las_suyas() {
        val activity = lanzar()
        // The served emojimix.txt gives 5 and 9, and the values arrive from another thread, so the
        // test waits for them.
        esperar { activity.rango_opinion == 5 }
        assertEquals(9, activity.rango_anuncio)

        // The server is restarted on a temporary folder whose file holds words instead of numbers,
        // so the activity must fall back to 6 and 7.
        CdnServer.stop()
        val carpeta = Files.createTempDirectory("cdn").toFile()
        File(carpeta, "emojimix.txt").writeText("cinco/nueve\n")
        CdnServer.start(carpeta.path)
        val texto_malo = lanzar()
        esperar { texto_malo.rango_opinion == 6 }
        assertEquals(7, texto_malo.rango_anuncio)

        CdnServer.stop()
        // With the server stopped, the fetch fails and the same fallback values 6 and 7 apply.
        val sin_servidor = lanzar()
        esperar { sin_servidor.rango_opinion == 6 }
        assertEquals(7, sin_servidor.rango_anuncio)
    }

    @Test
    fun sin_anuncios_la_app_sigue_y_el_banner_no_sale() {
        // The 10th start reaches rango_anuncio (10 until emojimix.txt is read) and asks for an interstitial.
        repeat(9) { lanzar() }
        val activity = lanzar()
        // Prefs keep the start counter across launches within one test, so this tenth launch reads
        // 10.
        assertEquals(10, activity.i_opinion)
        // InterstitialAd.load here calls onAdFailedToLoad at once, so the pick must still register
        // and the main screen must stay visible.
        activity.elegir(1, 5)
        assertEquals("5", activity.s_emoji1)
        assertEquals(View.VISIBLE, activity.vista(R.id.c_principal).visibility)
        // AdView.loadAd never calls onAdLoaded, so the banner is expected to stay hidden.
        assertEquals(View.GONE, activity.vista(R.id.adView).visibility)
    }
}
