package com.braroza.emojifusion

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.GridView
import cdn.CdnServer
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// The image server's stand-in, running for each test.
class Cdn : ExternalResource() {
    override fun before() = CdnServer.start()
    override fun after() = CdnServer.stop()
}

// Starts MainActivity as the launcher does, after creating the manifest's providers as the Android
// system does (Robolectric leaves that to the test; Picasso.get() needs its provider).
fun lanzar(): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
        Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
    }
    // setup() takes the activity through create, start and resume.
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/**
 * !! makes a missing view fail here rather than later.
 */
fun MainActivity.vista(id: Int): View = findViewById(id)!!

// Taps a slot (1 or 2), then emoji n in the grid.
fun MainActivity.elegir(slot: Int, n: Int) {
    vista(if (slot == 1) R.id.emoji1 else R.id.emoji2).performClick()
    (vista(R.id.scroll_emojis) as GridView).performItemClick(null, n - 1, n - 1L)
}

// Runs the main looper (its clock is fake) until the condition holds, for work done on other threads.
fun esperar(condicion: () -> Boolean) {
    // 200 rounds of 50 ms fake time plus a 25 ms real sleep: 10 s of fake time and at least 5 s of
    // real time.
    repeat(200) {
        if (condicion()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // The real sleep lets the other threads make progress between rounds.
        Thread.sleep(25)
    }
    check(condicion()) { "timed out" }
}
