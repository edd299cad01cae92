/*
 * Robolectric tests of picking two emojis, loading their fusion image from the HTTPS server at
 * cdn.example, and saving it through DownloadManager. Each test launches MainActivity with lanzar,
 * taps with elegir, and waits with esperar while the image load or the status polling runs on
 * other threads. The slots start as 160 and 166. The image URL is built as
 * emojimixfusion/<first>_<second>.png, so picking 160 then 166 gives 160_166.png.
 */
package com.braroza.emojifusion

import android.Manifest
import android.app.DownloadManager
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class FusionTest {
    /**
     * Starts the local CdnServer before each test and stops it after, so every request gets either
     * a served file or a 404.
     */
    @get:Rule val cdn = Cdn()

    @Test
    fun elegir_160_y_166_muestra_su_fusion() {
        val activity = lanzar()
        activity.vista(R.id.emoji1).performClick()
        // Tapping a slot records screen 2 and shows the emoji grid.
        assertEquals(2, activity.i_pantalla)
        assertEquals(View.VISIBLE, activity.vista(R.id.scroll_emojis).visibility)
        activity.elegir(1, 160)
        // Picking the first emoji already closes the grid and shows the spinner, before the second
        // slot changes.
        assertEquals(View.GONE, activity.vista(R.id.scroll_emojis).visibility)
        assertEquals(View.VISIBLE, activity.vista(R.id.progress_circular).visibility)
        activity.elegir(2, 166)
        // The spinner is hidden only once the image load ends on another thread, so the test idles
        // the main looper until then.
        esperar { activity.vista(R.id.progress_circular).visibility == View.GONE }
        assertEquals("https://cdn.example/emojimixfusion/160_166.png", activity.url_imagen)
        assertEquals(View.GONE, activity.vista(R.id.tv_no_fusion).visibility)
        assertNotNull((activity.vista(R.id.emoji_resultado) as ImageView).drawable)
    }

    @Test
    fun un_par_sin_fusion_muestra_el_error_y_el_siguiente_lo_quita() {
        val activity = lanzar()
        // Slot two keeps its starting 166, so the URL becomes 1_166.png, a pair the test expects
        // to have no image.
        activity.elegir(1, 1)
        esperar { activity.vista(R.id.progress_circular).visibility == View.GONE }
        assertEquals(View.VISIBLE, activity.vista(R.id.tv_no_fusion).visibility)
        assertEquals("https://cdn.example/emojimixfusion/1_166.png", activity.url_imagen)

        // Loading the valid pair 1_2 must clear the error text that the failed load left visible.
        activity.elegir(2, 2)
        esperar { activity.vista(R.id.progress_circular).visibility == View.GONE }
        assertEquals("https://cdn.example/emojimixfusion/1_2.png", activity.url_imagen)
        assertEquals(View.GONE, activity.vista(R.id.tv_no_fusion).visibility)
    }

    @Test
    fun descargar_entrega_la_fusion_al_download_manager_y_avisa_de_su_estado() {
        val activity = lanzar()
        // The shadow DownloadManager keeps each enqueued request under ids counted from 0, so the
        // loop's two taps create requests 0 and 1.
        val manager = shadowOf(activity.getSystemService(DownloadManager::class.java))
        // Request 0 is marked successful and request 1 failed, and each status is expected to
        // produce its own toast.
        for ((id, estado, texto) in listOf(Triple(0L, DownloadManager.STATUS_SUCCESSFUL, R.string.finalizado),
                Triple(1L, DownloadManager.STATUS_FAILED, R.string.error))) {
            activity.vista(R.id.btn_descargar).performClick()
            val request = shadowOf(manager.getRequest(id))
            assertEquals(Uri.parse(activity.url_imagen), request.uri)
            assertEquals("160_166.png", request.title)
            // The file goes to the public Pictures folder and uses the same name as the title.
            assertTrue(request.destination.path!!.endsWith("/Pictures/160_166.png"))
            esperar { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.descargando) }
            // The activity learns the new status only by polling, so the toast is awaited rather
            // than checked at once.
            request.status = estado
            esperar { ShadowToast.getTextOfLatestToast() == activity.getString(texto) }
        }
    }

    @Test
    fun antes_de_android_10_pide_permiso_descarga_al_recibirlo_y_aguanta_la_cancelacion() {
        val activity = lanzar()
        val manager = activity.getSystemService(DownloadManager::class.java)!!
        // SDK_INT is lowered only after launch, so only the download path sees Android 9.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        activity.vista(R.id.btn_descargar).performClick()
        val permiso = Manifest.permission.WRITE_EXTERNAL_STORAGE
        assertEquals(permiso, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        // Nothing is enqueued until the write permission is granted.
        assertEquals(0, shadowOf(manager).requestCount)

        shadowOf(activity.application).grantPermissions(permiso)
        // Robolectric does not deliver the permission result, so the test calls the callback
        // itself with the activity's own request code.
        activity.onRequestPermissionsResult(activity.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE,
            arrayOf(permiso), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Once the permission is granted, the download is enqueued as request 0.
        assertEquals(Uri.parse(activity.url_imagen), shadowOf(shadowOf(manager).getRequest(0)).uri)
        esperar { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.descargando) }

        // The user cancels it from the notification while the status is polled.
        var fallo: Throwable? = null
        val anterior = Thread.getDefaultUncaughtExceptionHandler()
        // The polling thread's exceptions would reach the default handler and not the test, so
        // they are caught here.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> fallo = e }
        try {
            // Removing request 0 mimics a cancel, and the real 300 ms sleep lets the poller query
            // the row that is now gone.
            manager.remove(0)
            Thread.sleep(300)
        } finally {
            // The previous handler is restored even if the wait fails, so later tests are
            // unaffected.
            Thread.setDefaultUncaughtExceptionHandler(anterior)
        }
        assertNull(fallo)
    }
}
