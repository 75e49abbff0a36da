/*
 * Shows one news article, fetched by the id in the host activity's intent, as HTML in a WebView,
 * with a frame that switches between loading, content and error states and with optional banner
 * and interstitial ads. onViewCreated sets up the WebView and calls loadArticleContent, whose
 * async callback either renders the payload or shows an error view that retries when tapped. Links
 * to the base URL re-render the stored HTML, and "chat" links open a filtered huddle list, waiting
 * for an EventBus Facebook-connected event if no Facebook account is linked yet. The fragment
 * listens on EventBus from onCreate until onDestroy.
 */
package com.galvezo.legacy.library.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelVideoActivity;
import com.admarvel.android.ads.AdMarvelView;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.NewsItem;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.activities.HuddleFilteredListActivity;
import com.galvezo.shared.remote.facebook.FbConnectHelper;
import com.galvezo.shared.remote.webapi.galvezo.requests.NewsGetItemCall;
import com.galvezo.shared.ui.view.widgets.FrameLayoutWithState;
import com.galvezo.shared.util.AdMarvelAdUtil;
import com.galvezo.shared.util.XLog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HtmlArticleFragment extends Fragment {
    @SuppressWarnings("unused")
    private static final String LOG_TAG = HtmlArticleFragment.class.getSimpleName();

    /**
     * ENCODING, MIME and BASE_URL feed showHtml, and BASE_URL is also the link that the
     * WebViewClient turns into a re-render of the article.
     */
    private static final String ENCODING = "utf-8";
    private static final String MIME = "text/html";
    private static final String BASE_URL = "http://www.galvezo.com/";
    /**
     * Key written by onSaveInstanceState; only its presence is checked, and it marks a recreated
     * fragment so that the interstitial is not requested again.
     */
    private static final String SAVED_STATE_RESTARTED = "SAVED_STATE_RESTARTED";

    private WebView mWebView;

    /**
     * Last article HTML received, kept so that navigating to BASE_URL can render it again without
     * another fetch.
     */
    private String mArticleHtml;

    private View mView;
    private FrameLayoutWithState mFrameLayoutWithState;
    private AdMarvelView mMarvelAd;
    /**
     * Plain-text title, taken from the payload title with its HTML markup removed; it stays null
     * if the payload has no title, and it is passed on to the huddle activity.
     */
    private String mArticleTitle;
    /**
     * Kept so that the error view can retry the same article.
     */
    private String mArticleId;
    /**
     * The ad activities below are recorded by the interstitial listener when they launch and are
     * finished when the ad closes.
     */
    private Activity mAdMarvelActivity;
    private Activity mAdMarvelVideoActivity;

    /**
     * Action waiting for a Facebook connection; onEvent runs it once and then clears it.
     */
    private Runnable mDoOnFbConnectedRunnable;

    /**
     * Stops any page load in progress; does nothing if the view has not been created yet.
     */
    public void close() {
        if (mWebView != null) {
            mWebView.stopLoading();
        }
    }

    /**
     * Create a new HtmlArticleFragment
     */
    public HtmlArticleFragment() {
        //Empty constructor
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEvent receive Facebook-connected events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_html_article, container, false);
        return mView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run first, because the WebView, state frame and ad view fields are only assigned
        // here.
        getViewHandles();

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.setWebChromeClient(new WebChromeClient());
        // Returning true tells the WebView that the URL was handled here; returning false lets it
        // load the URL itself.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret = true;
                // A link to the base URL, which relative links in the article resolve against,
                // reloads the stored article instead of the site.
                if (url.equalsIgnoreCase(BASE_URL)) {
                    showHtml(mArticleHtml);
                } else {
                    Uri uri = Uri.parse(url);
                    if (uri.getScheme().equals("chat")) {
                        huddleButtonPressed(uri);
                    } else {
                        ret = false;
                    }
                }
                return ret;
            }
        });
        mWebView.setScrollbarFadingEnabled(false);

        // The article id can only come from the intent extras, so a missing bundle stops here.
        if (getActivity().getIntent().getExtras() == null) {
            throw new RuntimeException(
                    "You need to start this activity with content or a content id");
        }

        final String articleId = getActivity().getIntent().getExtras().getString("ArticleId");

        if (articleId != null) {
            mArticleId = articleId;
            // Passes true only when the saved state holds the restart key, which means an earlier
            // instance saved its state.
            loadArticleContent(articleId, savedInstanceState != null && savedInstanceState.containsKey(SAVED_STATE_RESTARTED));
        } else {
            throw new RuntimeException("No intent ids set");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // The interstitial listener is set statically and captures this fragment, so clearing it
        // drops that reference.
        AdMarvelInterstitialAds.setListener(null);

        if (mMarvelAd != null)
            mMarvelAd.destroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVED_STATE_RESTARTED, true);
    }

    private void huddleButtonPressed(final Uri uri) {
        // With no linked account, the huddle launch is stored and the Facebook dialog is shown;
        // the host activity must implement FacebookHelperHost or the cast fails.
        if (FbConnectHelper.hasUserAssociatedFbAccount()) {
            startFilteredHuddleActivity(uri);
        } else {
            mDoOnFbConnectedRunnable = new Runnable() {
                @Override
                public void run() {
                    startFilteredHuddleActivity(uri);
                }
            };
            ((FbConnectHelper.FacebookHelperHost) getActivity())
                    .getFbConnectHelper()
                    .showAssociateFacebookDialog(R.string.facebook_prompt_from_huddle_in_article);
        }
    }

    private void startFilteredHuddleActivity(final Uri uri) {
        final List<String> pathSegments = uri.getPathSegments();
        // An id is needed, so a URI with no path segments throws an IndexOutOfBoundsException
        // here.
        final String id = pathSegments.get(pathSegments.size() - 1);
        final Intent intent =
                HuddleFilteredListActivity.getIntent(getActivity(), id, mArticleTitle,
                        "article");
        startActivity(intent);
    }

    /**
     * EventBus calls this method for each EventFacebookConnected event. A pending huddle launch
     * runs once; an event with nothing pending does nothing.
     */
    public void onEvent(FbConnectHelper.EventFacebookConnected eventFacebookConnected) {
        if (mDoOnFbConnectedRunnable != null) {
            mDoOnFbConnectedRunnable.run();
        }
        mDoOnFbConnectedRunnable = null;
    }

    /**
     * Get any view handles needed.
     */
    protected void getViewHandles() {
        mWebView =
                (WebView) mView.findViewById(R.id.item_details_webview);
        mFrameLayoutWithState =
                (FrameLayoutWithState) mView.findViewById(R.id.root_state);
        mMarvelAd = (AdMarvelView) mView.findViewById(R.id.html_article_marvel_ad);
    }

    private void showHtml(final String htmlData) {
        // Setting BASE_URL as the base lets relative links resolve and lets the WebViewClient
        // recognise a link back to the article.
        mWebView.loadDataWithBaseURL(BASE_URL, htmlData, MIME, ENCODING, null);
    }

    private void loadArticleContent(final String articleId, final boolean fragmentRestarted) {
        // Shows the loading state until the async callback chooses content or error.
        mFrameLayoutWithState.setViewState(FrameLayoutWithState.ViewState.LOADING);

        NewsGetItemCall.doAsyncGet(articleId, new WebApiResponseTaskListener<NewsGetItemCall.Result>() {
            @Override
            public void onLoadComplete(final Integer taskId, final NewsGetItemCall.Result result) {
                // On a request error, the dialog appears only while the fragment is attached, but
                // the error view is always shown so the user can retry.
                if (result.isError()) {
                    final Activity activity = getActivity();
                    if (activity != null) {
                        final String msg = "Sorry, there was an error downloading the article data. (" + result.getErrorMsg() + ")";
                        new AlertDialog.Builder(getActivity()).setMessage(msg)
                                .setPositiveButton("Ok", null).show();
                    }
                    showErrorView();
                } else {
                    final NewsItem newsItem = result.newsItem;
                    // Only DataNews content is rendered; any other or missing data falls through
                    // to the diagnostic branch below.
                    if (newsItem != null && newsItem.getUncastData() instanceof NewsItem.DataNews) {
                        mFrameLayoutWithState.setViewState(FrameLayoutWithState.ViewState.CONTENT);

                        final NewsItem.DataNews newsData = (NewsItem.DataNews) newsItem.getUncastData();
                        if (newsData.payload.title != null) {
                            mArticleTitle = Html.fromHtml(newsData.payload.title).toString();
                        }
                        mArticleHtml = newsData.payload.content;

                        showHtml(mArticleHtml);

                        // The banner is requested only when both the placement id and the site id
                        // are present; otherwise its visibility stays as the layout sets it.
                        if (result.adMarvelPid != null && result.adMarvelSid != null) {
                            mMarvelAd.setVisibility(View.VISIBLE);
                            final Map<String, Object> targetParams = new HashMap<String, Object>();
                            targetParams.put("APP_VERSION", WebApiClient.getVersionBuildNum());
                            mMarvelAd.requestNewAd(targetParams, result.adMarvelPid, result.adMarvelSid);
                        }

                        // The interstitial is skipped after a recreation, and otherwise only when
                        // the AdMarvelAdUtil check accepts the returned ids, frequency and limit.
                        if (!fragmentRestarted && AdMarvelAdUtil.getsInstance().canShowInterstitialAd(result.adMarvelIntSid, result.adMarvelIntPid, result.adMarvelIntFreq, result.adMarvelIntLimit)) {
                            final AdMarvelInterstitialAds adMarvelInterstitialAds = new AdMarvelInterstitialAds(getActivity(), 0, 7499117, 0xff00, 0);
                            final Map<String, Object> targetParams = new HashMap<String, Object>();
                            targetParams.put("APP_VERSION", WebApiClient.getVersionBuildNum());
                            // The listener is static, so it is set on the class and cleared in
                            // onDestroy.
                            AdMarvelInterstitialAds.setListener(new AdMarvelInterstitialAds.AdMarvelInterstitialAdListener() {
                                @Override
                                public void onRequestInterstitialAd() {
                                    XLog.d();
                                }

                                @Override
                                public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String publisherId, AdMarvelAd ad) {
                                    XLog.d();
                                    // The ad is displayed as soon as it arrives, on whatever
                                    // activity the fragment is attached to at that moment.
                                    adMarvelInterstitialAds.displayInterstitial(getActivity(), sdkAdNetwork, publisherId, ad);
                                }

                                @Override
                                public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String publisherId, int retryInt, AdMarvelUtils.ErrorReason errorReason) {
                                    XLog.e(errorReason.toString());
                                }

                                @Override
                                public void onCloseInterstitialAd() {
                                    Log.e("admarvel", "onCloseInterstitialAd");
                                    if (mAdMarvelActivity != null) {
                                        mAdMarvelActivity.finish();
                                        mAdMarvelActivity = null;
                                    } else if (mAdMarvelVideoActivity != null) {
                                        mAdMarvelVideoActivity.finish();
                                        mAdMarvelVideoActivity = null;
                                    }
                                }

                                @Override
                                public void onAdmarvelActivityLaunched(AdMarvelActivity adMarvelActivity) {
                                    XLog.d();
                                    Log.e("admarvel", "onAdmarvelActivityLaunched");
                                    mAdMarvelActivity = adMarvelActivity;
                                }

                                @Override
                                public void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity adMarvelVideoActivity) {
                                    XLog.d();
                                    mAdMarvelVideoActivity = adMarvelVideoActivity;
                                }

                                @Override
                                public void onClickInterstitialAd(String clickUrl) {
                                    if (clickUrl != null) {
                                        Log.e("admarvel", "InterstitialClickUrl: " + clickUrl);
                                    }
                                }
                            });
                            adMarvelInterstitialAds.requestNewInterstitialAd(getActivity(), targetParams, result.adMarvelIntPid, result.adMarvelIntSid);
                        }
                    } else {
                        // This branch runs only when newsItem is null or holds non-DataNews data,
                        // so the message always names the cause, for example "/uncast data of type
                        // null" when the data is missing.
                        String msg = "blank";
                        if (newsItem == null) {
                            msg = "/newsItemIsNull";
                        } else if (!(newsItem.getUncastData() instanceof NewsItem.DataNews)) {
                            msg = "/uncast data of type " + (newsItem.getUncastData() == null ? "null" : newsItem.getUncastData().getClass().getName());
                        }

                        if (getActivity() != null) {
                            new AlertDialog.Builder(getActivity()).setMessage(msg)
                                    .setPositiveButton("Ok", null).show();
                        }

                        showErrorView();
                    }
                }
            }
        });
    }

    /**
     * Tapping the error root fetches again with fragmentRestarted set to false, so a retry may
     * request an interstitial even after a recreation.
     */
    private void showErrorView() {
        // Error can only be solved by manual reload
        mFrameLayoutWithState.findViewById(R.id.error_root)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        loadArticleContent(mArticleId, false);
                    }
                });
        mFrameLayoutWithState.setViewState(FrameLayoutWithState.ViewState.ERROR);
    }
}
