/*
 * Shows a web page in a WebView, taking the heading text and the start URL from the fragment's
 * arguments, with caching and JavaScript turned on. onCreateView wires up the views, sets a retry
 * handler on the error view and starts the first load. The inner WebViewClient then follows each
 * load: it records the started URL in the shared currentUrl field and shows the progress bar. When
 * a load fails it switches the error helper to "no data" or "no network". hasError is reset at
 * every page start, so onPageFinished reveals the WebView only when that particular load reported
 * no error.
 */
package com.zalvidor.library.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvezo.shared.util.WebViewUtils;
import com.zalvidor.library.R;
import com.zalvidor.library.util.ArgumentUtils;

public class StaticFragment extends Fragment {

    public static final String ARG_TITLE = "com.zalvidor.library.fragments.ARG_TITLE";
    public static final String ARG_URL = "com.zalvidor.library.fragments.ARG_URL";

    private ProgressBar progress;
    private WebView webView;
    private String currentUrl;

    private ErrorStatusHelper errorStatusHelper;

    /**
     * Stores the title and URL under ARG_TITLE and ARG_URL, the keys onCreateView reads back, and
     * lets Fragment.instantiate create the fragment by class name with that bundle.
     */
    public static Fragment newStaticFragment(@NonNull final Context context, @NonNull final String title, @NonNull final String url) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        return Fragment.instantiate(context, StaticFragment.class.getName(), args);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_super_rugby_static, container, false);
        TextView title = (TextView) rootView.findViewById(R.id.super_rugby_title);
        progress = (ProgressBar) rootView.findViewById(R.id.super_rugby_progress);

        errorStatusHelper = ErrorStatusHelper.newInstance(rootView);
        errorStatusHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // currentUrl is set only in onPageStarted, so a tap before any page has started
                // does nothing.
                if (!TextUtils.isEmpty(currentUrl)) {
                    // The old content is cleared before the same URL is loaded again, so the
                    // failed page is not left on screen.
                    WebViewUtils.clearView(webView);
                    webView.loadUrl(currentUrl);
                }
            }
        });

        ArgumentUtils argUtils = new ArgumentUtils(getArguments());

        title.setText(argUtils.getString(ARG_TITLE));

        // The retry listener above reads webView only when it is clicked, by which time this
        // assignment has run.
        webView = (WebView) rootView.findViewById(R.id.super_rugby_webview);

        WebViewUtils.enableCache(webView);
        WebViewUtils.enableJavascript(webView);

        webView.setWebViewClient(new StaticWebViewClient());
        // Starts the first load; later loads go through the client's shouldOverrideUrlLoading or
        // through the retry handler.
        webView.loadUrl(argUtils.getString(ARG_URL));

        errorStatusHelper.setNoError();

        return rootView;
    }

    protected class StaticWebViewClient extends WebViewClient {

        /**
         * Records whether the current page load has failed; onPageStarted resets it and
         * onReceivedError sets it.
         */
        private boolean hasError = false;

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Loads every followed link in this same WebView, and returns true so the system does
            // not hand the URL to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            progress.setVisibility(View.GONE);
            // INVISIBLE rather than GONE hides a failed page but keeps its place in the layout.
            webView.setVisibility(hasError ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Recording every started URL, including followed links, makes the retry reload the
            // page the user was on rather than the start URL.
            currentUrl = url;
            hasError = false;
            progress.setVisibility(View.VISIBLE);
            errorStatusHelper.setNoError();
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A missing file (-14) is shown as "no data" rather than as a network error.
            if (errorCode == WebViewClient.ERROR_FILE_NOT_FOUND) {
                errorStatusHelper.setNoData();
            } else {
                errorStatusHelper.setNoNetwork();
            }
            // Read later by onPageFinished to decide whether the WebView stays hidden.
            hasError = true;
        }
    }
}
