/*
 * Shows a currency converter for one ExchangeRate passed in the launching intent, and lets the
 * user share a picture of the buy or sell section. Each of the two amount fields sends its text to
 * the view model, with a flag for which currency was typed. The view model's totalPEN and totalUSD
 * LiveData then fill the result labels. The buy and sell buttons draw one layout section into a
 * JPEG under the app's external files directory and open a share chooser for it through a
 * FileProvider URI. A banner ad is added whose width adapts to the screen.
 */
package org.bravilor.tipocambio.ui.activity.exchange

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import java.io.File
import java.io.FileOutputStream
import java.util.Date

import me.altalin.simulacromtc.util.toSpanned

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.bravilor.tipocambio.R
import org.bravilor.tipocambio.databinding.ActivityExchangeBinding
import org.bravilor.tipocambio.model.ExchangeRate
import org.bravilor.tipocambio.security.NDKSecurity
import org.bravilor.tipocambio.ui.activity.BaseActivity

/**
 * Works only when the intent carries a Serializable ExchangeRate under EXCHANGE_ITEM; without it
 * the screen shows just the toolbar and the ad.
 */
class ExchangeActivity : BaseActivity() {
    companion object {
        const val EXCHANGE_ITEM = "EXCHANGE_ITEM"
    }

    private lateinit var binding: ActivityExchangeBinding
    /**
     * The as? cast in onCreate leaves this null rather than throwing when the extra is missing or
     * of another type.
     */
    private var exchangeRate: ExchangeRate? = null
    private val viewModel: ExchangeViewModel by viewModel()
    private val ndkSecurity: NDKSecurity by inject()
    private val adRequest: AdRequest by inject()
    /**
     * Request code passed to requestPermissions by both click handlers.
     */
    private val PERMISSION_ALL = 1
    /**
     * hasPermissions needs every entry granted, so a user who grants only one is asked again on
     * the next tap.
     */
    private var PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * The binding must be inflated before the setup calls, since they all reach views through it;
     * exchangeRate is read before setToolbar and onLoadViews because both depend on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExchangeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        exchangeRate = intent.getSerializableExtra(EXCHANGE_ITEM) as? ExchangeRate
        setToolbar()
        loadBannerAds()
        loadObservables()
        onLoadViews()
    }

    /**
     * Observers follow this activity's lifecycle; totalPEN fills txtASoles and totalUSD fills
     * txtADolares.
     */
    private fun loadObservables() {
        viewModel.totalPEN.observe(this) { binding.txtASoles.text = it }
        viewModel.totalUSD.observe(this) { binding.txtADolares.text = it }
        viewModel.message.observe(this) { showMessage(it) }
    }

    private fun setToolbar() {
        setSupportActionBar(binding.toolbar)
        // The company title and subtitle appear only with a rate, but the up button is enabled
        // either way.
        if (exchangeRate != null) {
            supportActionBar?.apply {
                title = exchangeRate!!.enterprice
                subtitle = "<small><font color='#FFFFFF'> Conversor de moneda </font></small>".toSpanned()
            }
        }
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Returns early without a rate, so the fields get no watchers and the buttons get no
     * listeners.
     */
    private fun onLoadViews() {
        val item = exchangeRate ?: return
        binding.txtDeDolares.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        binding.txtDeSoles.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        binding.buyTextView.text = "Compra: S/ %s".format(item.compra)
        binding.sellTextView.text = "Venta: S/ %s".format(item.venta)
        binding.txtDeDolares.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Empty text is sent as "0", so clearing a field also resets its result.
                val amount = binding.txtDeDolares.text.toString().let {
                    if (!it.isEmpty()) it else "0"
                }
                // A lone "." is not sent because it is not yet a number; "." returns here while
                // ".5" or "5." go on.
                if (amount.length == 1 && amount.contains(".")) return
                // false marks the amount as typed in the dollars field.
                viewModel.getAmount(false, amount, item)
            }
        })
        binding.txtDeSoles.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val amount = binding.txtDeSoles.text.toString().let {
                    if (!it.isEmpty()) it else "0"
                }
                if (amount.length == 1 && amount.contains(".")) return
                // true marks the amount as typed in the soles field.
                viewModel.getAmount(true, amount, item)
            }
        })

        binding.imbComprarUSD.setOnClickListener { onClickBuy() }
        binding.imbVenderUSD.setOnClickListener { onClickSell() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs in onCreate, before layout, so binding.adView usually has width 0 and adSize falls back
     * to the screen width.
     */
    private fun loadBannerAds() {
        val adView = AdView(this).apply {
            adSize = this@ExchangeActivity.adSize
            // getBannerID(false) supplies the ad unit id; the AdView is created in code and put
            // into the adView container.
            adUnitId = ndkSecurity.getBannerID(false)
        }
        binding.adView.addView(adView)
        adView.loadAd(adRequest)
    }

    fun onClickSell() {
        // The screenshot goes to the app's own external files dir, which needs no permission; the
        // legacy storage permissions are only asked for up to Android 9, where they still apply.
        // When one is missing there, this tap only requests it; a later tap takes the screenshot.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (!hasPermissions(this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL)
            } else {
                val view = binding.root.findViewById<View>(R.id.ventaLinearLayout)
                screenShotLinear(view)
            }
        } else {
            val view = binding.root.findViewById<View>(R.id.ventaLinearLayout)
            screenShotLinear(view)
        }
    }

    /**
     * Same flow as onClickSell, but it captures compraLinearLayout.
     */
    fun onClickBuy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (!hasPermissions(this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL)
            } else {
                val view = binding.root.findViewById<View>(R.id.compraLinearLayout)
                screenShotLinear(view)
            }
        } else {
            val view = binding.root.findViewById<View>(R.id.compraLinearLayout)
            screenShotLinear(view)
        }
    }

    /**
     * all() returns true for an empty array, so no permissions means no request.
     */
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
        return permissions.all {
            ActivityCompat.checkSelfPermission(
                context, it
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Does nothing when external storage is not mounted. Each call writes a new file named
     * tipoCambio plus the current epoch milliseconds, so repeated taps keep adding files to the
     * folder.
     */
    private fun screenShotLinear(view: View) {
        val save = Environment.getExternalStorageState()
        val rta = "${getExternalFilesDir(null)?.absolutePath}/tipocambio"
        Log.e("DEVERROR", rta)
        if (Environment.MEDIA_MOUNTED == save) {
            val path = "${getExternalFilesDir(null)?.absolutePath}/tipocambio"
            val dir = File(path)
            // mkdirs failing is only unlogged here; the later createNewFile then fails and falls
            // into the catch.
            if (!dir.exists()) {
                if (dir.mkdirs()) Log.d("screenShotLinear", "se creo el directorio")
            }
            val fileName = "tipoCambio" + Date().time + ".jpg"
            val file = File("$dir/$fileName")
            try {
                if (!file.exists()) {
                    // If the file cannot be created, the method returns quietly and nothing is
                    // shared.
                    if (!file.createNewFile()) return
                }
                FileOutputStream(file).use { fout ->
                    // A view with zero width or height makes createBitmap throw, which the catch
                    // below absorbs after use closes the stream.
                    val bitmap = Bitmap.createBitmap(
                        view.width,
                        view.height, Bitmap.Config.ARGB_8888

                    )
                    val canvas = Canvas(bitmap)
                    // Draws the view's current on-screen content, typed amounts included, at its
                    // laid-out size.
                    view.draw(canvas)
                    val saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout)
                    // The share chooser opens here whatever compress returned; saved only picks
                    // which line is logged.
                    compartirImagen(file)
                    if (saved)
                        Log.d("screenShotLinear", "La Imagen se Guardo en: $file")
                    else Log.e("screenShotLinear", "Error, no se pudo guardar la imagen -_- ")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * getUriForFile throws IllegalArgumentException for a file outside the paths set for this
     * authority; screenShotLinear's catch absorbs that.
     */
    private fun compartirImagen(file: File) {
        val uri = FileProvider.getUriForFile(
            applicationContext,
            "org.bravilor.tipocambio.fileprovider",
            file
        )
        val intent = Intent()
        // The read flag on the intent covers the app the user picks; the loop below grants access
        // before the choice is made.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.action = Intent.ACTION_SEND
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.putExtra(Intent.EXTRA_SUBJECT, "")
        val shareContent =
            "Descarga la Aplicación aqui: https://play.google.com/store/apps/details?id=$packageName"
        intent.putExtra(Intent.EXTRA_TEXT, shareContent)
        intent.putExtra(Intent.EXTRA_STREAM, uri)

        val chooser = Intent.createChooser(intent, "Share Screenshot")

        // Lists activities that match the chooser intent so each of their packages can be granted
        // URI access ahead of time.
        val resInfoList =
            packageManager.queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY)

        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            grantUriPermission(
                packageName,
                uri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        startActivity(chooser)

    }

    /**
     * Converts a pixel width to dp for the adaptive banner; for example 1080 px at density 2.75
     * gives 392 dp after truncation.
     */
    private val adSize: AdSize
        get() {
            // Determine the screen width to use for the ad width.
            val screenWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowManager.currentWindowMetrics.bounds.width().toFloat()
            } else {
                resources.displayMetrics.widthPixels.toFloat()
            }

            val density = resources.displayMetrics.density

            var adWidthPixels = binding.adView.width.toFloat()

            // If the ad hasn't been laid out, default to the full screen width
            if (adWidthPixels == 0f) {
                adWidthPixels = screenWidth
            }

            // toInt truncates, so the banner never claims more dp than the measured width.
            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }


}
