/*
 * Loads a page in a WebView under a toolbar title, both read from the intent extras that start
 * writes. The back icon only finishes the screen.
 */
package com.calbenix.jingyu.activity.other

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calbenix.jingyu.R

/**
 * Shows the page at a url under a title.
 */
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // A missing title extra yields null, which leaves the title text empty.
        findViewById<TextView>(R.id.toolbar_title).text = intent.getStringExtra(EXTRA_TITLE)
        findViewById<View>(R.id.toolbar_back).setOnClickListener { finish() }
        // orEmpty turns a missing url extra into an empty string, so loadUrl never receives null.
        findViewById<WebView>(R.id.web_view).loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())
    }

    companion object {
        /**
         * These keys are private and shared by start and onCreate, so start is the way to build a
         * matching intent.
         */
        private const val EXTRA_URL = "url"
        private const val EXTRA_TITLE = "title"

        @JvmStatic
        fun start(context: Context, url: String, title: String) {
            context.startActivity(
                Intent(context, WebViewActivity::class.java)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_TITLE, title)
            )
        }
    }
}
