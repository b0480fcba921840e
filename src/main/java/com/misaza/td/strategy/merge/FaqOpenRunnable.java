/*
 * Makes the FAQ view visible and loads the page for type 1 or type 2; any other type shows the
 * view without loading a page.
 */
package com.misaza.td.strategy.merge;

import android.view.View;

// open faq
final class FaqOpenRunnable implements Runnable {
    final int faqType;

    FaqOpenRunnable(int faqType) {
        this.faqType = faqType;
    }

    @Override
    public void run() {
        UnityPlayerActivity.sPlayerActivity.mFaqView.setVisibility(View.VISIBLE);
        if (faqType == 1)
            UnityPlayerActivity.sPlayerActivity.mFaqView.loadPage("http://www.support.example/support/title");
        else if (faqType == 2)
            UnityPlayerActivity.sPlayerActivity.mFaqView.loadPage("http://www.support.example/support/message");
    }
}
