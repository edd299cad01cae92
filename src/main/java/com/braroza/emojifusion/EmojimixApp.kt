/*
 * Creates the shared Prefs once in onCreate, and reading EmojimixApp.prefs before then throws
 * because it is lateinit.
 */
package com.braroza.emojifusion

import android.app.Application

class EmojimixApp : Application() {
    companion object {
        lateinit var prefs: Prefs
    }

    override fun onCreate() {
        super.onCreate()
        prefs = Prefs(applicationContext)
    }
}
