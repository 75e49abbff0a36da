/*
 * List screen for the huddle posts tied to one item. getIntent packs the item's id, title and type
 * into extras. onCreate shows the title at once, then a WebApiResponseTask runs loadPosts in the
 * background, and showPosts renders the result on the main thread. Posts are read from the
 * Response envelope as author and text pairs, and a missing or empty list shows the empty view
 * instead.
 */
package com.galvezo.shared.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTask;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * The huddle posts that the server holds for one item, under the item's title.
 */
public class HuddleFilteredListActivity extends ActivityBase {

    /**
     * The extra keys are private to this class; getIntent builds an intent with all three set.
     */
    private static final String EXTRA_ID = "com.galvezo.shared.activities.EXTRA_ID";
    private static final String EXTRA_TITLE = "com.galvezo.shared.activities.EXTRA_TITLE";
    private static final String EXTRA_TYPE = "com.galvezo.shared.activities.EXTRA_TYPE";

    /**
     * Gson fills these fields by name from each post object in the response.
     */
    static class HuddlePost {
        String author;
        String text;
    }

    public static Intent getIntent(Context context, String id, String title, String type) {
        Intent intent = new Intent(context, HuddleFilteredListActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huddle_filtered_list);
        ((TextView) findViewById(R.id.huddle_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));

        final String id = getIntent().getStringExtra(EXTRA_ID);
        final String type = getIntent().getStringExtra(EXTRA_TYPE);
        final WebApiResponseTask<List<HuddlePost>> task = new WebApiResponseTask<List<HuddlePost>>() {
            @Override
            public List<HuddlePost> getResponse() {
                return loadPosts(id, type);
            }
        };
        task.registerListener(new WebApiResponseTaskListener<List<HuddlePost>>() {
            @Override
            public void onLoadComplete(Integer taskId, List<HuddlePost> posts) {
                showPosts(posts);
            }
        });
        task.execute();
    }

    private void showPosts(List<HuddlePost> posts) {
        // Null (a failed load) and an empty list both show the same empty view; there is no
        // separate error state.
        boolean empty = posts == null || posts.isEmpty();
        findViewById(R.id.huddle_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        ((ListView) findViewById(R.id.huddle_list)).setAdapter(
                new ArrayAdapter<HuddlePost>(this, R.layout.list_item_huddle_post, R.id.huddle_post_text, posts) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Because R.id.huddle_post_text is the adapter's text view id, the base
                        // adapter first writes the post's toString there. Both fields are then set
                        // explicitly, overwriting it.
                        View view = super.getView(position, convertView, parent);
                        HuddlePost post = getItem(position);
                        ((TextView) view.findViewById(R.id.huddle_post_author)).setText(post.author);
                        ((TextView) view.findViewById(R.id.huddle_post_text)).setText(post.text);
                        return view;
                    }
                });
    }

    /**
     * Returns null on a failed request or an unreadable body.
     */
    private static List<HuddlePost> loadPosts(String id, String type) {
        try {
            // Both values are URL-encoded. A null id or type makes URLEncoder throw
            // NullPointerException, which the RuntimeException catch turns into a null result. The
            // auth parameters go last, after the item's own.
            final String url = AppController.getInstance().getApiUrl()
                    + "/huddles/posts"
                    + WebApiClient.getURLSuffix()
                    + "&id=" + URLEncoder.encode(id, "UTF-8")
                    + "&type=" + URLEncoder.encode(type, "UTF-8")
                    + WebApiClient.getAuthParams();
            final String response = WebApiClient.getRequest(url, null);
            if (response != null) {
                // A malformed body throws JsonSyntaxException, a RuntimeException, so it also ends
                // in null.
                Response<List<HuddlePost>> responseObject = new Gson().fromJson(response,
                        new TypeToken<Response<List<HuddlePost>>>() {
                        }.getType());
                return responseObject.response;
            }
        } catch (UnsupportedEncodingException | RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
