/*
 * Shows a fixed remote policy page in a WebView inside the view built by BaseFragment's
 * onCustomFragment hook. onCustomFragment creates the binding and then calls loadWeb, which sets
 * both WebView clients before the load starts. onDestroyView clears the binding, so binding may
 * only be used between those two calls. Links that ask for a new window open in an external app,
 * and load errors are reported through showMessage.
 */
package org.bravilor.tipocambio.ui.fragment.policy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import org.bravilor.tipocambio.databinding.FragmentPolicyBinding
import org.bravilor.tipocambio.ui.fragment.BaseFragment

class PolicyFragment : BaseFragment() {

    private var _binding: FragmentPolicyBinding? = null

    /**
     * Throws a NullPointerException if used before onCustomFragment or after onDestroyView,
     * because _binding is null then.
     */
    private val binding get() = _binding!!

    override fun onCustomFragment(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPolicyBinding.inflate(inflater, container, false)
        val root: View = binding.root

        loadWeb()
        return root
    }

    private fun loadWeb() {
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(
                view: WebView?, isDialog: Boolean,
                isUserGesture: Boolean, resultMsg: Message?
            ): Boolean {
                val context: Context? = view?.context
                // The hit-test extra holds the URL of the touched link, so a new-window request
                // opens in an external app instead of this WebView. Without a link there is no URL
                // and nothing opens.
                val url = view?.hitTestResult?.extra ?: return false
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // If the WebView has no context, nothing is started.
                context?.startActivity(intent)
                // Returning false tells the WebView that no window was created, so resultMsg is
                // never sent.
                return false
            }
        }
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // The request-based callback also fires for failed subresources such as images, so
                // one page load can show this message more than once.
                showMessage("error onload policies")
            }
        }
        // Without this, onCreateWindow is not called and links that target a new window load in
        // this WebView instead.
        binding.webView.settings.setSupportMultipleWindows(true);
        binding.webView.loadUrl("https://www.policy-host.example/privacy_policy.html")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
