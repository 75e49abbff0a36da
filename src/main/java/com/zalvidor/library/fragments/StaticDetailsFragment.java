/*
 * Base for pages whose HTML is fetched from an endpoint and shown in a WebView. onCreateView sets
 * the title, configures the WebView and starts loadData, which seeds an EndpointUrlBuilder with
 * the endpoint argument, lets the subclass add parameters through buildUrl, and passes the built
 * URL to doAsyncCall. The async callback hides the spinner and shows the no-network, no-data or
 * loaded state, and links tapped in the page open in the same WebView.
 */
package com.zalvidor.library.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.util.WebViewUtils;
import com.zalvidor.library.R;
import com.zalvidor.library.model.StaticDetails;
import com.zalvidor.library.requests.StaticDetailsCall;
import com.zalvidor.library.util.EndpointUrlBuilder;

public abstract class StaticDetailsFragment extends Fragment
{
    /**
     * Keys that subclass factories fill; onCreateView reads the title and loadData reads the
     * endpoint.
     */
    public static final String ARG_TITLE = "com.zalvidor.library.fragments.ARG_TITLE";
    public static final String ARG_ENDPOINT = "com.zalvidor.library.fragments.ARG_ENDPOINT";

    private ProgressBar progress;
    private WebView webView;
    private ErrorStatusHelper errorStatusHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_super_rugby_static, container, false);

        TextView title = (TextView) view.findViewById(R.id.super_rugby_title);
        title.setText(getArguments().getString(ARG_TITLE));

        progress = (ProgressBar) view.findViewById(R.id.super_rugby_progress);
        errorStatusHelper = ErrorStatusHelper.newInstance(view);

        errorStatusHelper.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadData();
            }
        });

        webView = (WebView) view.findViewById(R.id.super_rugby_webview);
        // WebViewUtils enables caching and JavaScript on the page view.
        WebViewUtils.enableCache(webView);
        WebViewUtils.enableJavascript(webView);
        webView.setWebViewClient(new StaticWebViewClient());

        // The fetch is asynchronous, so setNoError below runs first and the callback sets the
        // final state later.
        loadData();

        errorStatusHelper.setNoError();

        return view;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // webView is non-null only when the view was built earlier, so a first attach leaves
        // loading to onCreateView.
        if (webView != null)
        {
            loadData();
        }
    }

    private void loadData()
    {
        Activity activity = getActivity();

        // Requires both an attached activity and a built web view; otherwise nothing is requested.
        if (activity != null && webView != null)
        {
            Bundle args = getArguments();
            EndpointUrlBuilder builder = new EndpointUrlBuilder(args.getString(ARG_ENDPOINT));
            // The subclass hook adds its parameters, such as a referee id, before build produces
            // the final URL.
            buildUrl(builder);

            String url = builder.build();
            doAsyncCall(url);
        }
    }

    /**
     * Protected so a subclass can change how the built URL is fetched.
     */
    protected void doAsyncCall(String url)
    {
        StaticDetailsCall.doAsyncGet(url, new WebApiResponseTaskListener<StaticDetails>()
        {
            @Override
            public void onLoadComplete(Integer taskId, StaticDetails response)
            {
                // The spinner is hidden for every outcome.
                progress.setVisibility(View.GONE);

                // A null response is treated as a network failure.
                if (response == null)
                {
                    errorStatusHelper.setNoNetwork();
                }
                else
                {
                    String data = response.getHtml();

                    // A response with null or empty HTML counts as no data.
                    if (data == null || data.isEmpty())
                    {
                        errorStatusHelper.setNoData();
                    }
                    else
                    {
                        errorStatusHelper.setNoError();
                        // Loads the HTML as text/html in UTF-8 with no base URL and no history
                        // URL.
                        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                    }
                }
            }
        });
    }

    /**
     * Keeps link navigation inside this WebView: it loads the URL itself and returns true so the
     * link is not handed to another app.
     */
    protected class StaticWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url)
        {
            webView.loadUrl(url);

            return true;
        }
    }

    /**
     * Subclasses add request parameters to a builder already seeded with the ARG_ENDPOINT value.
     */
    protected abstract void buildUrl(EndpointUrlBuilder builder);
}
