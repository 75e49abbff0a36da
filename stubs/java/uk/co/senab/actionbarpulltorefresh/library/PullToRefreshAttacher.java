// Stand-in for ActionBar-PullToRefresh's attacher: a small working pull-down detector
// with an indeterminate progress bar at the top of the activity content.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class PullToRefreshAttacher {
    public interface OnRefreshListener {
        void onRefreshStarted(View view);
    }

    public static class Options {
        public float refreshScrollDistance = 0.5f;
    }

    private final Activity mActivity;
    private final Options mOptions;
    private ProgressBar mIndicator;
    private boolean mRefreshing;

    protected PullToRefreshAttacher(Activity activity, Options options) {
        mActivity = activity;
        mOptions = options != null ? options : new Options();
    }

    public void addRefreshableView(final View view, final OnRefreshListener listener) {
        view.setOnTouchListener(new View.OnTouchListener() {
            private float mStartY = Float.NaN;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mStartY = view.canScrollVertically(-1) ? Float.NaN : event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A pull that began on a row reaches the view only once the view takes the gesture over.
                        if (Float.isNaN(mStartY) && !view.canScrollVertically(-1)) {
                            mStartY = event.getY();
                        }
                        // Fires once per gesture, because mStartY becomes infinity and later moves
                        // stay under the threshold; the library also shows pull progress in its
                        // header, which this stub never does.
                        if (!mRefreshing && event.getY() - mStartY > mOptions.refreshScrollDistance * view.getHeight()) {
                            mStartY = Float.POSITIVE_INFINITY;
                            setRefreshing(true);
                            if (listener != null) {
                                listener.onRefreshStarted(view);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mStartY = Float.NaN;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Adds a plain indeterminate ProgressBar at the top of the activity content on first use; the
     * library shows its header view over the action bar instead.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (mIndicator == null && refreshing) {
            ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
            if (content == null) {
                return;
            }
            mIndicator = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            mIndicator.setIndeterminate(true);
            content.addView(mIndicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        if (mIndicator != null) {
            mIndicator.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        }
    }

    public void setRefreshComplete() {
        setRefreshing(false);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }
}
