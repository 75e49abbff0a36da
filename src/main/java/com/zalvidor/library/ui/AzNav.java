/*
 * Builds a vertical strip of A–Z letter views to sit beside a RecyclerView. Tapping a letter asks
 * the HeaderAdapter for that letter's section position and scrolls the list there. When the
 * adapter reports a change, letters without a section are hidden. Each time the strip's size
 * changes, its height is split evenly across the letters. setRecyclerView and setAdapter must both
 * be called before a letter is tapped, and setAdapter must come before the adapter's first change
 * notice.
 */
package com.zalvidor.library.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvidor.library.R;
import com.zalvidor.library.adapter.HeaderAdapter;

public class AzNav extends LinearLayout implements View.OnClickListener

{
    /**
     * Shared by every instance. It starts at 1 pixel, so letters built in the constructor get a
     * placeholder height, and onSizeChanged later sets it from the laid-out height.
     */
    private static int sItemHeight = 1;

    private RecyclerView recyclerView;
    private HeaderAdapter<?, ?> adapter;

    private ColorStateList letterTextColour;
    private int letterBackgroundId;
    private float letterTextSize;
    private float letterTextPadding;

    /**
     * Lists with more items than this jump instead of animating: 200 items use scrollToPosition,
     * while 150 use smoothScrollToPosition.
     */
    private static final int MAX_SMOOTH_SCROLL_ITEMS = 150;

    public AzNav(Context context, AttributeSet attrs) {

        super(context, attrs);

        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AzNav, 0, 0);

        try {
            letterTextColour = attributes.getColorStateList(R.styleable.AzNav_letterTextColor);
            letterBackgroundId = attributes.getResourceId(R.styleable.AzNav_letterTextBackground, 0 );
            // getDimension returns pixels, so the fallback is 6 px, and setTextSize below uses
            // pixel units to match.
            letterTextSize = attributes.getDimension(R.styleable.AzNav_letterTextSize, 6);
            letterTextPadding = attributes.getDimension(R.styleable.AzNav_letterTextPadding, 6);
        } finally {
            attributes.recycle();
        }

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // The strip itself is registered as a listener too, but onClick ignores taps on it, so
        // only taps on letter views scroll the list.
        setOnClickListener(this);

        for (char letter = 'A'; letter <= 'Z'; letter++) {

            addView(createChild(letter));

        }

    }

    private View createChild(char letter){



        TextView result = new TextView( getContext());

        LinearLayout.LayoutParams params = generateDefaultLayoutParams();
        params.height = sItemHeight;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        result.setLayoutParams(params);

        result.setText(Character.toString(letter));

        result.setTextColor(letterTextColour);

        // The cast binds before the division, so a padding of 7.5 becomes 7 at the sides and 3 on
        // top, with no bottom padding.
        result.setPadding((int)letterTextPadding, (int)letterTextPadding/2, (int)letterTextPadding, 0);

        Drawable d = getContext().getResources().getDrawable(letterBackgroundId);
        // Mutating gives each letter its own drawable state, so a state change on one letter's
        // background does not alter the others loaded from the same resource.
        d.mutate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            result.setBackground(d);
        } else {
            legacySetBackgroundDrawable(result, d);
        }

        result.setTextSize(TypedValue.COMPLEX_UNIT_PX, letterTextSize);

        result.setOnClickListener(this);
        return result;

    }

    @SuppressWarnings("deprecation")
    private void legacySetBackgroundDrawable(View v, Drawable d) {
        v.setBackgroundDrawable(d);
    }

    public void setRecyclerView(RecyclerView recyclerView){
        this.recyclerView = recyclerView;
    }

    public void setAdapter(HeaderAdapter<?, ?> adapter){
        this.adapter = adapter;

        this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateLetterState();
            }
        });

    }

    /**
     * Each letter's own text is the key passed to hasHeader, so visibility follows the adapter's
     * headers. A hidden letter is set to GONE and frees its space.
     */
    private void updateLetterState(){
        for(int i = 0; i < getChildCount(); i++){
            View child = getChildAt(i);

            if(child instanceof TextView){

                TextView letter = (TextView)child;

                CharSequence text = letter.getText();

                boolean hasHeader = adapter.hasHeader(text.toString());

                letter.setVisibility(hasHeader ? VISIBLE : GONE);

            }
        }
    }

    @Override
    public void onClick(View view) {

        if(view != this && (view instanceof TextView)){
            TextView textView = (TextView)view;
            CharSequence text = textView.getText();

            // Position of the section header for this letter
            int position = adapter.getPosition(text.toString());
            if( position >= 0 ){

                // Scrolling down? Make sure that this item appears at the top.
                View firstItem = recyclerView.getChildAt(0);
                // The position of the first attached child tells whether the jump goes down or up.
                // With first 3 and header 40 the target is 41; with first 50 and header 40 it
                // stays 40.
                int firstItemPosition = recyclerView.getChildPosition(firstItem);
                int scrollToPosition = position;
                if (firstItemPosition < position) {
                    scrollToPosition += 1;
                }

                // Scrolling up? You get what's asked for.
                // Large lists jump instead of smooth scrolling.
                if (adapter.getItemCount() > MAX_SMOOTH_SCROLL_ITEMS) {
                    recyclerView.scrollToPosition(scrollToPosition);
                } else {
                    recyclerView.smoothScrollToPosition(scrollToPosition);
                }

            }

        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Integer division drops the remainder: a height of 530 over 26 letters gives 20 each and
        // leaves 10 pixels. Hidden letters are still counted.
        sItemHeight = h/getChildCount();
        resizeChildren(sItemHeight);
    }

    private void resizeChildren(int height){

        for(int i = 0; i < getChildCount(); i++){
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.height = height;
            child.setLayoutParams(params);
        }

        requestLayout();

    }
}
