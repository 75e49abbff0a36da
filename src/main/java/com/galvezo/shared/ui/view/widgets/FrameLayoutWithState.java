/*
 * Switches the loading, content and error children by their ids. After setViewState, the child for
 * the chosen state is VISIBLE and the others are GONE.
 */
package com.galvezo.shared.ui.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.galvezo.legacy.library.fanatixlib.R;

/**
 * Shows one of its children by state: loading_root, content_root or error_root.
 */
public class FrameLayoutWithState extends FrameLayout {

    public enum ViewState {
        LOADING, CONTENT, ERROR
    }

    public FrameLayoutWithState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewState(ViewState viewState) {
        // A null state hides all three children.
        show(R.id.loading_root, viewState == ViewState.LOADING);
        show(R.id.content_root, viewState == ViewState.CONTENT);
        show(R.id.error_root, viewState == ViewState.ERROR);
    }

    private void show(int id, boolean visible) {
        View child = findViewById(id);
        // A layout that lacks one of these ids is allowed, and that state then shows nothing.
        // findViewById searches all descendants, not only direct children.
        if (child != null) {
            // GONE rather than INVISIBLE, so the hidden children take up no space.
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
