/*
 * Robolectric tests of the rating panel. The start counter is kept in Prefs across launches, and
 * the panel appears at set starts. Answering no is stored and keeps the panel away for good, while
 * the yes path first asks for a rating and then opens the store page.
 */
package com.braroza.emojifusion

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OpinionTest {
    @get:Rule val cdn = Cdn()

    private fun panel(activity: MainActivity) = activity.vista(R.id.re_opinion).visibility

    @Test
    fun el_contador_se_guarda_y_el_panel_sale_pasado_rango_y_en_cada_doble() {
        // rango_opinion is 7 while onCreate runs: the panel shows at the 8th start and the 14th.
        for (n in 1..14) {
            // Each lanzar builds a new activity over the same stored preferences, so i_opinion
            // counts 1 to 14.
            val activity = lanzar()
            assertEquals(n, activity.i_opinion)
            assertEquals(if (n == 8 || n == 14) View.VISIBLE else View.GONE, panel(activity))
        }
    }

    @Test
    fun no_guarda_el_no_y_el_panel_no_vuelve() {
        repeat(7) { lanzar() }
        val activity = lanzar()
        assertEquals(View.VISIBLE, panel(activity))
        // A no on the first question hides the panel at once.
        activity.vista(R.id.btn2opinion).performClick()
        assertEquals(View.GONE, panel(activity))
        repeat(5) { lanzar() }
        // This is the fourteenth start, where the panel would show again if the no had not been
        // stored.
        val otra = lanzar()
        assertEquals("no", otra.s_opinion)
        assertEquals(View.GONE, panel(otra))
    }

    @Test
    fun si_pide_valorar_y_abre_la_tienda() {
        val activity = lanzar()
        val alerta = activity.vista(R.id.tv_alert) as TextView
        val btn2 = activity.vista(R.id.btn2opinion) as TextView
        // A yes switches the prompt to the rating request, and its second button becomes "not
        // now".
        activity.vista(R.id.btn1opinion).performClick()
        assertEquals(activity.getString(R.string.valorar), alerta.text)
        assertEquals(activity.getString(R.string.ahora_no), btn2.text)
        // "Not now" returns to the first question without saving anything, so a fresh launch still
        // reads none.
        btn2.performClick()
        assertEquals(activity.getString(R.string.gustar), alerta.text)
        assertEquals(activity.getString(R.string.no), btn2.text)
        assertEquals("none", lanzar().s_opinion)

        activity.vista(R.id.btn1opinion).performClick()
        // Answering yes to both questions opens the store page for this package, hides the panel
        // and stores no, so the panel never returns.
        activity.vista(R.id.btn1opinion).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("com.braroza.emojifusion", intent.data!!.getQueryParameter("id"))
        assertEquals(View.GONE, panel(activity))
        assertEquals("no", lanzar().s_opinion)
    }
}
