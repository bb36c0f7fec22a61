/*
 * An empty WebViewClient subclass; ZtWebView extends it to override page callbacks.
 */
package com.quavivex.parking.view;

import android.webkit.WebViewClient;

public class ZtWebViewClient extends WebViewClient  {
}
