/*
 * Shows a help web page inside a transparent window, with a loading indicator for the length of
 * each page load and a close button that finishes the activity.
 */
package kr.galtatec.penchart.activity

import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import kr.galtatec.penchart.databinding.ActivityESignatureHelpBinding

class ESignatureHelpActivity : BaseActivity<ActivityESignatureHelpBinding>() {

    override fun initLayoutBinding(): ActivityESignatureHelpBinding {
        return ActivityESignatureHelpBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        super.initViews()
        // Clears the window background so only the layout's own views are drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent)

        binding.digitalSignatureHelp.apply {
            // Shows loading at each page start and dismisses it at each page finish, so the
            // indicator follows every navigation inside the page.
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(
                    view: WebView?,
                    url: String?,
                    favicon: Bitmap?
                ) {
                    super.onPageStarted(view, url, favicon)
                    showLoading()
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    dismissLoading()
                }
            }

            webChromeClient = WebChromeClient()

            // The page needs JavaScript and DOM storage turned on.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
        }
    }

    override fun bindViews() {
        super.bindViews()
        binding.closeButton.setOnClickListener { finish() }
    }

    override fun initData() {
        super.initData()
        // Runs after the client is installed in initViews, so this first load already drives the
        // loading indicator.
        binding.digitalSignatureHelp.loadUrl("https://assets.vendor.example/certifications.html")
    }

}
