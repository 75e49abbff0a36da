/*
 * Screen that puts an HtmlArticleFragment into the fragment container layout and serves a Facebook
 * helper through FbConnectHelper.FacebookHelperHost. getElements builds the helper inside
 * onCreate, before the fragment is added, so the helper exists by the time the fragment is
 * attached.
 */
package com.galvezo.legacy.library.activities;

import android.os.Bundle;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.fragments.HtmlArticleFragment;
import com.galvezo.shared.remote.facebook.FbConnectHelper;

/**
 * Hosts HtmlArticleFragment for the article in the "ArticleId" extra.
 */
public class HtmlArticleActivity extends LegacyBaseActivity implements FbConnectHelper.FacebookHelperHost {

    private FbConnectHelper mFbConnectHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_rugby_fragment_container);
        getElements();
        // Only on a first start: after recreation the fragment manager restores the existing
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.super_rugby_fragment_container, new HtmlArticleFragment())
                    .commit();
        }
    }

    @Override
    protected void getElements() {
        mFbConnectHelper = new FbConnectHelper(this);
    }

    @Override
    public FbConnectHelper getFbConnectHelper() {
        return mFbConnectHelper;
    }
}
