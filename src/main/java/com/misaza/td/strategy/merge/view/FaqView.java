/*
 * Shows a FAQ page in a WebView; loadPage just loads the given URL.
 */
package com.misaza.td.strategy.merge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The FAQ page shown over the game.
 */
public class FaqView extends WebView {

    public FaqView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadPage(String url) {
        loadUrl(url);
    }
}
