package com.braroza.emojifusion

import android.Manifest
import android.app.DownloadManager
import android.net.Uri
import android.view.View
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FusionTest {
    @get:Rule val cdn = Cdn()

    @Test
    fun elegir_160_y_166_muestra_su_fusion() {
        val activity = lanzar()
        activity.vista(R.id.emoji1).performClick()
        assertEquals(2, activity.i_pantalla)
        assertEquals(View.VISIBLE, activity.vista(R.id.scroll_emojis).visibility)
        activity.elegir(1, 160)
        assertEquals(View.GONE, activity.vista(R.id.scroll_emojis).visibility)
        assertEquals(View.VISIBLE, activity.vista(R.id.progress_circular).visibility)
        activity.elegir(2, 166)
        esperar { activity.vista(R.id.progress_circular).visibility == View.GONE }
        assertEquals("https://cdn.example/emojimixfusion/160_166.png", activity.url_imagen)
        assertEquals(View.GONE, activity.vista(R.id.tv_no_fusion).visibility)
        assertNotNull((activity.vista(R.id.emoji_resultado) as ImageView).drawable)
    }

    @Test
    fun un_par_sin_fusion_muestra_el_error_y_el_siguiente_lo_quita() {
        val activity = lanzar()
        activity.elegir(1, 1)
        esperar { activity.vista(R.id.progress_circular).visibility == View.GONE }
        assertEquals(View.VISIBLE, activity.vista(R.id.tv_no_fusion).visibility)
        assertTrue(activity.url_imagen.endsWith("u1f422_u1f981.png"))

        activity.elegir(2, 2)
        esperar { activity.vista(R.id.progress_circular).visibility == View.GONE }
        assertEquals("https://cdn.example/emojimixfusion/1_2.png", activity.url_imagen)
        assertEquals(View.GONE, activity.vista(R.id.tv_no_fusion).visibility)
    }

    @Test
    fun descargar_pide_permiso_y_luego_entrega_la_fusion_al_download_manager() {
        val activity = lanzar()
        val manager = shadowOf(activity.getSystemService(DownloadManager::class.java))
        activity.vista(R.id.btn_descargar).performClick()
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        assertEquals(0, manager.requestCount)

        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        for ((id, estado, texto) in listOf(Triple(0L, DownloadManager.STATUS_SUCCESSFUL, R.string.finalizado),
                Triple(1L, DownloadManager.STATUS_FAILED, R.string.error))) {
            activity.vista(R.id.btn_descargar).performClick()
            val request = shadowOf(manager.getRequest(id))
            assertEquals(Uri.parse(activity.url_imagen), request.uri)
            assertEquals("160_166.png", request.title)
            assertTrue(request.destination.path!!.endsWith("/Pictures/160_166.png"))
            esperar { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.descargando) }
            request.status = estado
            esperar { ShadowToast.getTextOfLatestToast() == activity.getString(texto) }
        }
    }
}
