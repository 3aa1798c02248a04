/*
 * Login-style button: a LinearLayout that inflates view_progress_button into itself and switches
 * between a text label and a spinner. Every constructor runs initViews, which caches the label,
 * progress bar and container from the inflated layout. showProgress swaps the label for the
 * spinner and hideProgress swaps them back. setEnabled also sets the inner container's enabled
 * state.
 */
package com.dortefen.weiyingxiao.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.weiyingxiao.R;

public class ProgressButton extends LinearLayout {
    private TextView label = null;
    private ProgressBar progressBar = null;
    private RelativeLayout container = null;

    public ProgressButton(Context context) {
        super(context);
        initViews();
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout to this view, so the returned view is the
        // button itself and the lookups search its new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_progress_button, this);
        this.label = view.findViewById(R.id.vpb_label);
        this.progressBar = view.findViewById(R.id.vpb_progressbar);
        this.container = view.findViewById(R.id.vpb_container);

        // The outer layout itself takes clicks and focus, so callers attach listeners to the
        // button as a whole.
        this.setClickable(true);
        this.setFocusable(true);
    }

    public void showProgress() {
        if (progressBar != null && label != null) {
            progressBar.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE keeps the label's space in the layout while the spinner
            // shows.
            label.setVisibility(INVISIBLE);
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(INVISIBLE);
            label.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Keeps the inner container's enabled state in step with the button's.
        container.setEnabled(enabled);
    }
}
