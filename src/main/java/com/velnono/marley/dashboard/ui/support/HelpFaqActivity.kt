/*
 * Shows either a help FAQ page or a contact page in a WebView, chosen by the FLAG extra. The
 * region read from preferences picks the URL pair, and a product UUID extra can replace the FAQ
 * URL for two products. onCreate reads the extras, observes the language flow to retitle the
 * screen and installs a WebViewClient, then a coroutine reads the region and calls loadFaqUrl. The
 * client's callbacks share pageLoaded and redirected: onPageStarted shows a loader and hides the
 * WebView, and onPageFinished reverses that only for a load not marked as redirected.
 */
package com.velnono.marley.dashboard.ui.support

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import app.datastore.AppPreferences
import app.sync.DefaultPosterChromeClient
import com.bumptech.glide.Glide
import com.velnono.marley.R
import com.velnono.marley.base.BaseActivity
import com.velnono.marley.databinding.ActivityHelpFaqBinding
import kotlinx.coroutines.launch
import java.util.Locale

class HelpFaqActivity : BaseActivity<ActivityHelpFaqBinding>() {

    /**
     * Either "help" or "contact" from the FLAG extra; any other value, including null, loads no
     * page and gets the FAQ title.
     */
    private var flag: String? = null
    private lateinit var appPreferences: AppPreferences
    /**
     * From the selProdUUID extra; compared with the two constants below only when flag is "help".
     */
    private var selectedProductUuid: String? = null
    private val audioConnectProductUuid = "010002fd-3c17-d293-8e48-14fe2e4da212"
    private val lorvevelProductUuid = "00000000-0000-0000-0099-aabbccddeeff"

    override fun createBinding(): ActivityHelpFaqBinding = ActivityHelpFaqBinding.inflate(layoutInflater)

    /**
     * Searches only inside the faqCl root view.
     */
    override fun getViewById(id: Int): View = faqBinding.faqCl.findViewById<View>(id)!!

    private val faqBinding: ActivityHelpFaqBinding get() = binding

    @SuppressLint("SetJavaScriptEnabled", "RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appPreferences = AppPreferences(applicationContext)

        applyStatusBarStyle()

        flag = intent.getStringExtra("FLAG")
        selectedProductUuid = intent.getStringExtra("selProdUUID")

        // Calls updateTitle again for each emitted language code while the activity is active, so
        // the title follows language changes.
        appPreferences.langCodeFlow.asLiveData().observe(this, ::updateTitle)

        setBackClickListener()

        faqBinding.faqWebView.settings.javaScriptEnabled = true
        faqBinding.faqWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Trace: shouldOverrideUrlLoading during a load sets redirected, so this first
                // onPageFinished only clears it and the loader stays; the next finished load, with
                // redirected false, sets pageLoaded and reveals the page.
                if (!redirected) pageLoaded = true

                if (pageLoaded && !redirected) {
                    lifecycleScope.launch {
                        faqBinding.faqLoaderOverlayView.foreground = null
                        faqBinding.faqLoaderIv.visibility = View.GONE
                        faqBinding.faqWebView.visibility = View.VISIBLE
                    }
                } else {
                    redirected = false // reset
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                pageLoaded = false
                lifecycleScope.launch {
                    // Covers the content with the overlay drawable and an animated logo loaded
                    // through Glide while the WebView is hidden.
                    faqBinding.faqLoaderOverlayView.foreground =
                        ContextCompat.getDrawable(this@HelpFaqActivity, R.drawable.loader_overlay)
                    Glide.with(this@HelpFaqActivity).asDrawable().load(R.drawable.logo_animation)
                        .into(faqBinding.faqLoaderIv)
                    faqBinding.faqLoaderIv.visibility = View.VISIBLE
                    faqBinding.faqWebView.visibility = View.GONE
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A link followed while a load is still in progress is marked as a redirect, so
                // the pending onPageFinished won't reveal the page. The URL is always loaded here,
                // and returning true stops the WebView's own navigation.
                if (!pageLoaded) redirected = true
                pageLoaded = false
                request?.url?.let { view?.loadUrl(it.toString()) }
                return true
            }
        }

        lifecycleScope.launch {
            region = appPreferences.readLocation(getString(R.string.saveLocation))
            // The flag placed in the Triple is the field read above, passed through unchanged;
            // only the URLs depend on region. Any region not listed, including the North America
            // default, uses the USA URLs.
            val (flag, faqUrl, contactUrl) = when (region) {
                "Israel" -> Triple(flag, getString(R.string.help_faq_url_israel), getString(R.string.contact_url_israel))
                "Australia" -> Triple(flag, getString(R.string.help_faq_url_aus), getString(R.string.contact_url_aus))
                "Argentina" -> Triple(flag, getString(R.string.help_faq_url_argentina), getString(R.string.contact_url_argentina))
                "Chile" -> Triple(flag, getString(R.string.help_faq_url_chile), getString(R.string.contact_url_chile))
                "Brazil" -> Triple(flag, getString(R.string.help_faq_url_brazil), getString(R.string.contact_url_brazil))
                "Europe" -> Triple(flag, getString(R.string.help_faq_url_uk), getString(R.string.contact_url_uk))
                else -> Triple(flag, getString(R.string.help_faq_url_usa), getString(R.string.contact_url_usa))
            }

            loadFaqUrl(flag, faqUrl, contactUrl)
        }

        faqBinding.faqWebView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        faqBinding.faqWebView.webChromeClient = DefaultPosterChromeClient()

        // Above a 1.2 font scale the header title stays on one line and ends in an ellipsis
        // instead of wrapping.
        if (resources.configuration.fontScale > 1.2) {
            faqBinding.faqHeader.findViewById<TextView>(R.id.headerScreenTitleTv)!!.apply {
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
            }
        }
    }

    /**
     * Only "help" and "contact" load a page. For "help", the two known product UUIDs each get
     * their own FAQ string, and any other UUID or null falls back to the regional faqUrl.
     */
    private fun loadFaqUrl(flag: String?, faqUrl: String, contactUrl: String) {
        when (flag) {
            "help" -> {
                faqBinding.faqWebView.loadUrl(
                    when (selectedProductUuid) {
                        audioConnectProductUuid -> getString(R.string.audio_connect_faq)
                        lorvevelProductUuid -> getString(R.string.lorvevel_faq)
                        else -> faqUrl
                    }
                )
            }
            "contact" -> faqBinding.faqWebView.loadUrl(contactUrl)
        }
    }

    /**
     * Applies the emitted language to the configuration and reads the title through a context
     * created from it, so the string comes from that language's resources. Also sets the default
     * Locale. The "contact" match is case-sensitive.
     */
    private fun updateTitle(langCode: String?) {
        // Load the new locale and set it
        val locale = Locale(langCode!!)
        Locale.setDefault(locale)
        val updateConfig = resources.configuration.apply {
            setLocale(locale)
            setLayoutDirection(locale)
        }

        createConfigurationContext(updateConfig).apply {
            when {
                flag.equals("contact", ignoreCase = false) ->
                    setScreenTitle(resources.getString(R.string.contact_title))
                else ->
                    setScreenTitle(resources.getString(R.string.help_faq_title))
            }
        }
    }

    // Region used to pick the FAQ and contact URLs
    private var region: String = "North America"

    // Used to tell a finished load apart from one interrupted by a redirect
    private var pageLoaded = true
    /**
     * Set only in shouldOverrideUrlLoading and cleared by the next onPageFinished that finds it
     * set.
     */
    private var redirected = false
}
