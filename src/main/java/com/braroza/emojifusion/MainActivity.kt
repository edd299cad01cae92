/*
 * Runs the single screen of an emoji-combining app. The user picks two emojis from a grid of 182
 * drawables, and the pair's numbers form an image URL that Picasso loads into the result view. The
 * download button hands that URL to the platform DownloadManager. One layout holds two screens,
 * switched by toggling cPrincipal and scrollEmojis and tracked in i_pantalla so back navigation
 * can return to the main view. A persisted interaction counter, i_opinion, drives both a two-step
 * rating panel and the loading of interstitial ads, with thresholds read from a text file fetched
 * at startup.
 */
package com.braroza.emojifusion

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.braroza.emojifusion.adapter.emoji_adapter
import com.braroza.emojifusion.databinding.ActivityMainBinding
import com.braroza.emojifusion.model.emoji_item
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * The activity is also the grid's item click listener, so picking an emoji arrives in onItemClick.
 */
class MainActivity : AppCompatActivity(), AdapterView.OnItemClickListener {
    /**
     * Backing list for the emoji grid. It must be non-null before mostrar_lista runs, because that
     * method only adds through safe calls.
     */
    var arrayList: ArrayList<emoji_item>? = null
    var emojiAdapter: emoji_adapter? = null
    var gridView: GridView? = null
    private lateinit var binding: ActivityMainBinding
    /**
     * The last interstitial delivered by iniciar_inter, or null when none has loaded or the load
     * failed. mostar_inter shows it only when it is non-null.
     */
    private var interstitial: InterstitialAd? = null
    /**
     * Interaction counter stored through EmojimixApp.prefs. Each launch and each sumar_opinion
     * call adds one, and the rating panel and ad loading are keyed on its value.
     */
    var i_opinion = 0
    /**
     * Step of the rating panel: 0 shows the first question and 1 shows the rating prompt after the
     * first button was pressed.
     */
    var posicion = 0
    /**
     * Which screen is visible: 1 is the main view with the result, and 2 is the emoji grid.
     * onBackPressed reads it.
     */
    var i_pantalla = 1
    /**
     * URL passed to the download. calcular_emoji replaces it each time a pair is loaded, and the
     * initial value matches the initial pair 160 and 166.
     */
    var url_imagen = "https://cdn.example/emojimixfusion/160_166.png"
    /**
     * Which slot the next grid pick fills, 1 or 2. The emoji1 and emoji2 click listeners set it.
     */
    var i_emoji = 1
    var s_emoji1 = "160"
    var s_emoji2 = "166"
    /**
     * Last status text computed by the download polling thread. s_anterior_mensaje holds the one
     * already shown, so a toast appears only when the text changes.
     */
    var s_mensaje: String? = ""
    var s_anterior_mensaje = ""
    /**
     * The value "no" means the user has declined or gone to rate, and from then on the panel is
     * never shown again.
     */
    var s_opinion = "none"
    /**
     * Thresholds for the rating panel and interstitial loading. frecuencia_anuncios overwrites
     * them once the remote file is read or fails.
     */
    var rango_opinion = 7
    var rango_anuncio = 10
    var MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 101


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Starts the asynchronous threshold fetch. Its result is applied through runOnUiThread, so
        // it cannot take effect before onCreate returns. The checks below therefore see these
        // fields as they are at this point.
        frecuencia_anuncios()

        arrayList = ArrayList()
        // mostrar_lista fills the list created just above and returns that same instance, so the
        // assignment keeps one list shared with the adapter.
        arrayList = mostrar_lista()
        emojiAdapter = emoji_adapter(applicationContext, arrayList!!)
        binding.scrollEmojis.adapter = emojiAdapter
        binding.scrollEmojis.onItemClickListener = this

        s_opinion = EmojimixApp.prefs.getOpinion()
        // Counts this launch as one interaction before the threshold checks.
        i_opinion = EmojimixApp.prefs.getIntOpinion() + 1

        // Example with rango_opinion 7: the panel appears when the counter reaches 8. It appears
        // again at every multiple of 14 (14, 28, …), unless s_opinion is "no".
        if (i_opinion > rango_opinion && s_opinion != "no") {
            EmojimixApp.prefs.saveIntOpinion(i_opinion)
            if (i_opinion == rango_opinion+1) {
                binding.reOpinion.visibility = View.VISIBLE
            }
            if (i_opinion % (rango_opinion*2) == 0) {
                binding.reOpinion.visibility = View.VISIBLE
            }
        } else {
            EmojimixApp.prefs.saveIntOpinion(i_opinion)
        }

        // With rango_anuncio 10, every tenth interaction triggers a preload. The ad is shown later
        // by mostar_inter, not here.
        if (i_opinion % rango_anuncio == 0) {
            iniciar_inter()
        }

        // First button of the rating panel. On step 0 it turns the question into the rating
        // prompt. On step 1 it stores "no", so the panel never returns, and opens the app's store
        // page.
        binding.btn1opinion.setOnClickListener {
            if (posicion == 0) {
                binding.tvAlert.text = getString(R.string.valorar)
                binding.btn2opinion.text = getString(R.string.ahora_no)
                posicion = 1
            } else {
                s_opinion = "no"
                EmojimixApp.prefs.saveOpinion(s_opinion)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.braroza.emojifusion"))
                startActivity(intent)
                binding.reOpinion.visibility = View.GONE
            }
        }

        // Second button of the rating panel. On step 0 it is a permanent refusal and stores "no".
        // On step 1 it only resets the texts and hides the panel, leaving s_opinion unchanged, so
        // the panel can reappear at a later multiple.
        binding.btn2opinion.setOnClickListener {
            if (posicion == 0) {
                s_opinion = "no"
                EmojimixApp.prefs.saveOpinion(s_opinion)
                binding.reOpinion.visibility = View.GONE
            } else {
                posicion = 0
                binding.tvAlert.text = getString(R.string.gustar)
                binding.btn2opinion.text = getString(R.string.no)
                binding.reOpinion.visibility = View.GONE
            }
        }

        // Tapping either slot opens the grid and records which slot the chosen emoji will replace.
        binding.emoji1.setOnClickListener {
            i_emoji = 1
            binding.cPrincipal.visibility = View.GONE
            binding.scrollEmojis.visibility = View.VISIBLE
            i_pantalla = 2
        }

        binding.emoji2.setOnClickListener {
            i_emoji = 2
            binding.cPrincipal.visibility = View.GONE
            binding.scrollEmojis.visibility = View.VISIBLE
            i_pantalla = 2
        }

        // Order matters: the interaction is counted first, so a preload can be requested. Then any
        // already loaded interstitial is shown, and only then is the download started.
        binding.btnDescargar.setOnClickListener {
            sumar_opinion()
            mostar_inter()
            descargar()
        }

        // The banner stays hidden in the layout until onAdLoaded makes it visible, so a failed
        // banner load leaves no empty space.
        MobileAds.initialize(this) {}
            val adRequest: AdRequest = AdRequest.Builder().build()
            binding.adView.loadAd(adRequest)
            binding.adView.adListener = (object : AdListener() {
            override fun onAdLoaded() {
                binding.adView.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Below Android 10 the write permission is needed for the public directory. If it is missing,
     * the request is made and the download continues in onRequestPermissionsResult. From Android
     * 10 on, the download starts directly.
     */
    fun descargar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE
            )
        } else {
            descargar_url(url_imagen)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Resumes the pending download only for this request code and only if the first result is
        // a grant. A denial or an empty result does nothing.
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            descargar_url(url_imagen)
        }
    }

    private fun descargar_url(url: String) {

        val file = File(Environment.DIRECTORY_PICTURES)
        if (!file.exists()) {
            file.mkdirs()
        }
        // The file name is the part after the last slash. For example, ".../160_166.png" gives
        // "160_166.png", used both as the notification title and as the saved name.
        val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val uridownload = Uri.parse(url)
        val request = DownloadManager.Request(uridownload)
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setAllowedOverRoaming(false)
            .setTitle(url.substring(url.lastIndexOf("/") + 1))
            .setDescription("")
            .setDestinationInExternalPublicDir(
                file.toString(),
                url.substring(url.lastIndexOf("/") + 1)
            )

        // enqueue returns an id. The query filtered by it lets the thread below read this
        // download's row only.
        val idArchivo = manager.enqueue(request)
        val query = DownloadManager.Query().setFilterById(idArchivo)

        // Polls the download status and shows a toast whenever the status message changes
        Thread {
            var downloading = true
            // The loop ends on a successful or failed status, or as soon as the row can no longer
            // be found (for example, if the download was removed). The cursor is closed on each
            // pass.
            while (downloading) {
                val cursor = manager.query(query)
                if (!cursor.moveToFirst()) {
                    cursor.close()
                    break
                }
                val estado = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                if (estado == DownloadManager.STATUS_SUCCESSFUL || estado == DownloadManager.STATUS_FAILED
                ) {
                    downloading = false
                }
                s_mensaje =
                    texto_mensaje(estado)
                if (s_mensaje != s_anterior_mensaje) {
                    // Toasts must be posted to the UI thread, since this loop runs on a background
                    // thread.
                    runOnUiThread { Toast.makeText(this@MainActivity, s_mensaje, Toast.LENGTH_SHORT).show() }
                    s_anterior_mensaje = s_mensaje ?: ""
                }
                cursor.close()
            }
        }.start()
    }

    /**
     * Maps a DownloadManager status to a message. Pending, paused and running all give the same
     * text, so moving between them does not trigger a new toast.
     */
    private fun texto_mensaje(estado: Int): String {
        return when (estado) {
            DownloadManager.STATUS_FAILED -> getString(R.string.error)
            DownloadManager.STATUS_RUNNING -> getString(R.string.descargando)
            DownloadManager.STATUS_SUCCESSFUL -> getString(R.string.finalizado)
            else -> getString(R.string.descargando)
        }
    }

    /**
     * Adds drawables a1 to a182 in order, so grid position p corresponds to drawable a(p+1), which
     * colocar_emoji relies on. If arrayList were null, every add would be skipped and null
     * returned.
     */
    fun mostrar_lista(): ArrayList<emoji_item>? {

        arrayList?.add(emoji_item(R.drawable.a1))
        arrayList?.add(emoji_item(R.drawable.a2))
        arrayList?.add(emoji_item(R.drawable.a3))
        arrayList?.add(emoji_item(R.drawable.a4))
        arrayList?.add(emoji_item(R.drawable.a5))
        arrayList?.add(emoji_item(R.drawable.a6))
        arrayList?.add(emoji_item(R.drawable.a7))
        arrayList?.add(emoji_item(R.drawable.a8))
        arrayList?.add(emoji_item(R.drawable.a9))
        arrayList?.add(emoji_item(R.drawable.a10))
        arrayList?.add(emoji_item(R.drawable.a11))
        arrayList?.add(emoji_item(R.drawable.a12))
        arrayList?.add(emoji_item(R.drawable.a13))
        arrayList?.add(emoji_item(R.drawable.a14))
        arrayList?.add(emoji_item(R.drawable.a15))
        arrayList?.add(emoji_item(R.drawable.a16))
        arrayList?.add(emoji_item(R.drawable.a17))
        arrayList?.add(emoji_item(R.drawable.a18))
        arrayList?.add(emoji_item(R.drawable.a19))
        arrayList?.add(emoji_item(R.drawable.a20))
        arrayList?.add(emoji_item(R.drawable.a21))
        arrayList?.add(emoji_item(R.drawable.a22))
        arrayList?.add(emoji_item(R.drawable.a23))
        arrayList?.add(emoji_item(R.drawable.a24))
        arrayList?.add(emoji_item(R.drawable.a25))
        arrayList?.add(emoji_item(R.drawable.a26))
        arrayList?.add(emoji_item(R.drawable.a27))
        arrayList?.add(emoji_item(R.drawable.a28))
        arrayList?.add(emoji_item(R.drawable.a29))
        arrayList?.add(emoji_item(R.drawable.a30))
        arrayList?.add(emoji_item(R.drawable.a31))
        arrayList?.add(emoji_item(R.drawable.a32))
        arrayList?.add(emoji_item(R.drawable.a33))
        arrayList?.add(emoji_item(R.drawable.a34))
        arrayList?.add(emoji_item(R.drawable.a35))
        arrayList?.add(emoji_item(R.drawable.a36))
        arrayList?.add(emoji_item(R.drawable.a37))
        arrayList?.add(emoji_item(R.drawable.a38))
        arrayList?.add(emoji_item(R.drawable.a39))
        arrayList?.add(emoji_item(R.drawable.a40))
        arrayList?.add(emoji_item(R.drawable.a41))
        arrayList?.add(emoji_item(R.drawable.a42))
        arrayList?.add(emoji_item(R.drawable.a43))
        arrayList?.add(emoji_item(R.drawable.a44))
        arrayList?.add(emoji_item(R.drawable.a45))
        arrayList?.add(emoji_item(R.drawable.a46))
        arrayList?.add(emoji_item(R.drawable.a47))
        arrayList?.add(emoji_item(R.drawable.a48))
        arrayList?.add(emoji_item(R.drawable.a49))
        arrayList?.add(emoji_item(R.drawable.a50))
        arrayList?.add(emoji_item(R.drawable.a51))
        arrayList?.add(emoji_item(R.drawable.a52))
        arrayList?.add(emoji_item(R.drawable.a53))
        arrayList?.add(emoji_item(R.drawable.a54))
        arrayList?.add(emoji_item(R.drawable.a55))
        arrayList?.add(emoji_item(R.drawable.a56))
        arrayList?.add(emoji_item(R.drawable.a57))
        arrayList?.add(emoji_item(R.drawable.a58))
        arrayList?.add(emoji_item(R.drawable.a59))
        arrayList?.add(emoji_item(R.drawable.a60))
        arrayList?.add(emoji_item(R.drawable.a61))
        arrayList?.add(emoji_item(R.drawable.a62))
        arrayList?.add(emoji_item(R.drawable.a63))
        arrayList?.add(emoji_item(R.drawable.a64))
        arrayList?.add(emoji_item(R.drawable.a65))
        arrayList?.add(emoji_item(R.drawable.a66))
        arrayList?.add(emoji_item(R.drawable.a67))
        arrayList?.add(emoji_item(R.drawable.a68))
        arrayList?.add(emoji_item(R.drawable.a69))
        arrayList?.add(emoji_item(R.drawable.a70))
        arrayList?.add(emoji_item(R.drawable.a71))
        arrayList?.add(emoji_item(R.drawable.a72))
        arrayList?.add(emoji_item(R.drawable.a73))
        arrayList?.add(emoji_item(R.drawable.a74))
        arrayList?.add(emoji_item(R.drawable.a75))
        arrayList?.add(emoji_item(R.drawable.a76))
        arrayList?.add(emoji_item(R.drawable.a77))
        arrayList?.add(emoji_item(R.drawable.a78))
        arrayList?.add(emoji_item(R.drawable.a79))
        arrayList?.add(emoji_item(R.drawable.a80))
        arrayList?.add(emoji_item(R.drawable.a81))
        arrayList?.add(emoji_item(R.drawable.a82))
        arrayList?.add(emoji_item(R.drawable.a83))
        arrayList?.add(emoji_item(R.drawable.a84))
        arrayList?.add(emoji_item(R.drawable.a85))
        arrayList?.add(emoji_item(R.drawable.a86))
        arrayList?.add(emoji_item(R.drawable.a87))
        arrayList?.add(emoji_item(R.drawable.a88))
        arrayList?.add(emoji_item(R.drawable.a89))
        arrayList?.add(emoji_item(R.drawable.a90))
        arrayList?.add(emoji_item(R.drawable.a91))
        arrayList?.add(emoji_item(R.drawable.a92))
        arrayList?.add(emoji_item(R.drawable.a93))
        arrayList?.add(emoji_item(R.drawable.a94))
        arrayList?.add(emoji_item(R.drawable.a95))
        arrayList?.add(emoji_item(R.drawable.a96))
        arrayList?.add(emoji_item(R.drawable.a97))
        arrayList?.add(emoji_item(R.drawable.a98))
        arrayList?.add(emoji_item(R.drawable.a99))
        arrayList?.add(emoji_item(R.drawable.a100))
        arrayList?.add(emoji_item(R.drawable.a101))
        arrayList?.add(emoji_item(R.drawable.a102))
        arrayList?.add(emoji_item(R.drawable.a103))
        arrayList?.add(emoji_item(R.drawable.a104))
        arrayList?.add(emoji_item(R.drawable.a105))
        arrayList?.add(emoji_item(R.drawable.a106))
        arrayList?.add(emoji_item(R.drawable.a107))
        arrayList?.add(emoji_item(R.drawable.a108))
        arrayList?.add(emoji_item(R.drawable.a109))
        arrayList?.add(emoji_item(R.drawable.a110))
        arrayList?.add(emoji_item(R.drawable.a111))
        arrayList?.add(emoji_item(R.drawable.a112))
        arrayList?.add(emoji_item(R.drawable.a113))
        arrayList?.add(emoji_item(R.drawable.a114))
        arrayList?.add(emoji_item(R.drawable.a115))
        arrayList?.add(emoji_item(R.drawable.a116))
        arrayList?.add(emoji_item(R.drawable.a117))
        arrayList?.add(emoji_item(R.drawable.a118))
        arrayList?.add(emoji_item(R.drawable.a119))
        arrayList?.add(emoji_item(R.drawable.a120))
        arrayList?.add(emoji_item(R.drawable.a121))
        arrayList?.add(emoji_item(R.drawable.a122))
        arrayList?.add(emoji_item(R.drawable.a123))
        arrayList?.add(emoji_item(R.drawable.a124))
        arrayList?.add(emoji_item(R.drawable.a125))
        arrayList?.add(emoji_item(R.drawable.a126))
        arrayList?.add(emoji_item(R.drawable.a127))
        arrayList?.add(emoji_item(R.drawable.a128))
        arrayList?.add(emoji_item(R.drawable.a129))
        arrayList?.add(emoji_item(R.drawable.a130))
        arrayList?.add(emoji_item(R.drawable.a131))
        arrayList?.add(emoji_item(R.drawable.a132))
        arrayList?.add(emoji_item(R.drawable.a133))
        arrayList?.add(emoji_item(R.drawable.a134))
        arrayList?.add(emoji_item(R.drawable.a135))
        arrayList?.add(emoji_item(R.drawable.a136))
        arrayList?.add(emoji_item(R.drawable.a137))
        arrayList?.add(emoji_item(R.drawable.a138))
        arrayList?.add(emoji_item(R.drawable.a139))
        arrayList?.add(emoji_item(R.drawable.a140))
        arrayList?.add(emoji_item(R.drawable.a141))
        arrayList?.add(emoji_item(R.drawable.a142))
        arrayList?.add(emoji_item(R.drawable.a143))
        arrayList?.add(emoji_item(R.drawable.a144))
        arrayList?.add(emoji_item(R.drawable.a145))
        arrayList?.add(emoji_item(R.drawable.a146))
        arrayList?.add(emoji_item(R.drawable.a147))
        arrayList?.add(emoji_item(R.drawable.a148))
        arrayList?.add(emoji_item(R.drawable.a149))
        arrayList?.add(emoji_item(R.drawable.a150))
        arrayList?.add(emoji_item(R.drawable.a151))
        arrayList?.add(emoji_item(R.drawable.a152))
        arrayList?.add(emoji_item(R.drawable.a153))
        arrayList?.add(emoji_item(R.drawable.a154))
        arrayList?.add(emoji_item(R.drawable.a155))
        arrayList?.add(emoji_item(R.drawable.a156))
        arrayList?.add(emoji_item(R.drawable.a157))
        arrayList?.add(emoji_item(R.drawable.a158))
        arrayList?.add(emoji_item(R.drawable.a159))
        arrayList?.add(emoji_item(R.drawable.a160))
        arrayList?.add(emoji_item(R.drawable.a161))
        arrayList?.add(emoji_item(R.drawable.a162))
        arrayList?.add(emoji_item(R.drawable.a163))
        arrayList?.add(emoji_item(R.drawable.a164))
        arrayList?.add(emoji_item(R.drawable.a165))
        arrayList?.add(emoji_item(R.drawable.a166))
        arrayList?.add(emoji_item(R.drawable.a167))
        arrayList?.add(emoji_item(R.drawable.a168))
        arrayList?.add(emoji_item(R.drawable.a169))
        arrayList?.add(emoji_item(R.drawable.a170))
        arrayList?.add(emoji_item(R.drawable.a171))
        arrayList?.add(emoji_item(R.drawable.a172))
        arrayList?.add(emoji_item(R.drawable.a173))
        arrayList?.add(emoji_item(R.drawable.a174))
        arrayList?.add(emoji_item(R.drawable.a175))
        arrayList?.add(emoji_item(R.drawable.a176))
        arrayList?.add(emoji_item(R.drawable.a177))
        arrayList?.add(emoji_item(R.drawable.a178))
        arrayList?.add(emoji_item(R.drawable.a179))
        arrayList?.add(emoji_item(R.drawable.a180))
        arrayList?.add(emoji_item(R.drawable.a181))
        arrayList?.add(emoji_item(R.drawable.a182))
        return arrayList
    }

    /**
     * Counts the pick as an interaction, may show an interstitial, returns to the main screen, and
     * places the emoji. Positions are zero-based, so position 0 becomes emoji number 1.
     */
    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        sumar_opinion()
        mostar_inter()
        de_2_a_1()
        binding.tvNoFusion.visibility = View.GONE
        colocar_emoji(position + 1)
    }

    private fun colocar_emoji(i: Int) {
        // Looks up the drawable by its name. For example, i = 5 resolves "a5", the same resource
        // the grid shows at position 4.
        val i_imagen = resources.getIdentifier("a$i", "drawable", packageName)
        // Stores the chosen number in the slot picked earlier, shows the spinner, and requests the
        // fusion for the updated pair. The other slot keeps its previous number.
        if (i_emoji == 1) {
            s_emoji1 = i.toString()
            binding.progressCircular.visibility = View.VISIBLE
            binding.tvNoFusion.visibility = View.GONE
            Glide.with(applicationContext).load(i_imagen).centerCrop().into(binding.emoji01)
            calcular_emoji(1)
        }
        if (i_emoji == 2) {
            s_emoji2 = i.toString()
            binding.progressCircular.visibility = View.VISIBLE
            Glide.with(applicationContext).load(i_imagen).centerCrop().into(binding.emoji02)
            calcular_emoji(1)
        }
    }

    /**
     * Switches back to the main view. It is the same state change onBackPressed makes on the grid
     * screen.
     */
    fun de_2_a_1() {
        binding.cPrincipal.visibility = View.VISIBLE
        binding.scrollEmojis.visibility = View.GONE
        i_pantalla = 1
    }

    /**
     * Builds the fusion URL from both slot numbers, in order. For example, "160" and "166" give
     * ".../160_166.png", and swapping the slots gives a different file. The argument i is not
     * read.
     */
    fun calcular_emoji(i: Int) {
        val url_fusion = "https://cdn.example/emojimixfusion/$s_emoji1"+"_$s_emoji2.png"
        val picasso =
            Picasso.get().load(url_fusion)
        picasso.into(binding.emojiResultado, object : Callback {
            override fun onSuccess() {
                // Only the loaded pair's URL becomes the download target, and the spinner is
                // hidden.
                url_imagen = url_fusion
                binding.progressCircular.visibility = View.GONE
            }

            // When the pair cannot be loaded, a local error image and the no-fusion notice are
            // shown instead. url_imagen still takes the attempted URL.
            override fun onError(e: Exception) {
                Glide.with(applicationContext).load(R.drawable.error).centerCrop()
                    .into(binding.emojiResultado)
                url_imagen = url_fusion
                binding.tvNoFusion.visibility = View.VISIBLE
                binding.progressCircular.visibility = View.GONE
            }
        })
    }

    /**
     * On the grid screen, back returns to the main view instead of closing the activity. On the
     * main screen, it performs the default back action.
     */
    override fun onBackPressed() {
        if (i_pantalla == 1) {
            super.onBackPressed()
        }
        if (i_pantalla == 2) {
            i_pantalla = 1
            binding.cPrincipal.visibility = View.VISIBLE
            binding.scrollEmojis.visibility = View.GONE
        }
    }

    // Reads the rating/ad frequencies from the server, first line formatted as "opinion/anuncio"
        private fun frecuencia_anuncios(){
        // Filled by the background thread and read afterwards in the runOnUiThread block posted by
        // that same thread. If the fetch fails, the list stays empty.
        val lines: MutableList<String> = mutableListOf()
        Thread {
            try {
                val url = URL("https://cdn.example/emojimix.txt")
                val urlConnection = url.openConnection() as HttpURLConnection
                urlConnection.connectTimeout = 60000
                BufferedReader(InputStreamReader(urlConnection.inputStream)).use { bufferedReader ->
                    while (true) {
                        val line = bufferedReader.readLine() ?: break
                        lines.add(line)
                    }
                }
            } catch (e: Exception) {
                // On a network or read error these values are set, but the UI block still runs
                // afterward. With an empty list, lines[0] throws there, so the thresholds end up 6
                // and 7.
                rango_opinion = 8
                rango_anuncio = 10
            }

            runOnUiThread {

                try {
                    // Expects a first line such as "7/10": the part before the slash becomes
                    // rango_opinion and the part after becomes rango_anuncio. A missing slash or a
                    // non-number falls to the catch.
                    val sSplit = lines[0].split("/")
                    rango_opinion = sSplit[0].toInt()
                    rango_anuncio = sSplit[1].toInt()
                } catch (e: Exception) {
                    rango_opinion = 6
                    rango_anuncio = 7
                }

            }
        }.start()
    }

    /**
     * Runs the same checks as onCreate for each button press or grid pick. With rango_opinion 7,
     * the counter reaching 8, 14 or 28 shows the panel. With rango_anuncio 10, reaching 20
     * preloads an ad.
     */
    private fun sumar_opinion(){
        i_opinion++
        if (i_opinion > rango_opinion && s_opinion != "no") {
            EmojimixApp.prefs.saveIntOpinion(i_opinion)
            if (i_opinion == rango_opinion+1) {
                binding.reOpinion.visibility = View.VISIBLE
            }
            if (i_opinion % (rango_opinion*2) == 0) {
                binding.reOpinion.visibility = View.VISIBLE
            }
        } else {
            EmojimixApp.prefs.saveIntOpinion(i_opinion)
        }

        if (i_opinion % rango_anuncio == 0) {
            iniciar_inter()
        }
        // Persists the counter after every call, whichever branch ran above.
        EmojimixApp.prefs.saveIntOpinion(i_opinion)
    }

    /**
     * Loads asynchronously. The result only becomes available through the callback, which replaces
     * interstitial or clears it on failure.
     */
    private fun iniciar_inter(){
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            "ca-app-pub-0000000000000000/0000000000",
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    interstitial = interstitialAd
                }
                override fun onAdFailedToLoad(error: LoadAdError) {
                    interstitial = null
                }
            })
    }

    /**
     * Shows the interstitial only if one has finished loading. A load still in progress is not
     * waited for.
     */
    private fun mostar_inter(){
        if (interstitial != null) {
            interstitial?.show(this)
        }
    }

}
