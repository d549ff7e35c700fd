package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small replacement for the Android-PullToRefresh library's base view, written from the app's
 * calls (LimitQiangActivity): a vertical layout holding the scrolling view (getRefreshableView)
 * between a header and a footer. Dragging down while the view is at its top, or up while it is at
 * its end, opens the header or footer; let go past the threshold, it stays open and
 * OnRefreshListener2 hears onPullDownToRefresh or onPullUpToRefresh, as the Mode allows, until
 * onRefreshComplete closes it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The texts shown in the header and the footer.
     */
    public interface LoadingLayoutProxy {
        void setLastUpdatedLabel(CharSequence label);
    }

    /** The header or footer opens by the finger's way divided by this. */
    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int threshold;
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float initialY;
    private LoadingLayout dragging;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (56 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        header = new LoadingLayout(context, "下拉刷新");
        refreshableView = createRefreshableView(context, attrs);
        footer = new LoadingLayout(context, "上拉加载更多");
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its very top, so a drag down may open the header. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view shows its very end, so a drag up may open the footer. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return new LoadingLayoutProxy() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                header.setLastUpdated(label);
                footer.setLastUpdated(label);
            }
        };
    }

    /**
     * Closes the open header or footer; the next pull may start a new refresh.
     */
    public void onRefreshComplete() {
        refreshing = false;
        dragging = null;
        header.close();
        footer.close();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = null;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(event.getY() - initialY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = null;
                break;
        }
        return dragging != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (dragging == null) {
                    startDragIfPulled(dy);
                }
                if (dragging != null) {
                    int open = (int) (Math.max(0, dragging == header ? dy : -dy) / FRICTION);
                    dragging.pull(open, open >= threshold);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != null) {
                    LoadingLayout released = dragging;
                    dragging = null;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && released.openHeight() >= threshold) {
                        refresh(released);
                    } else {
                        released.close();
                    }
                }
                return true;
        }
        return false;
    }

    private void startDragIfPulled(float dy) {
        if (dy > touchSlop && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && isReadyForPullStart()) {
            dragging = header;
        } else if (dy < -touchSlop && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd()) {
            dragging = footer;
        }
    }

    private void refresh(LoadingLayout opened) {
        refreshing = true;
        opened.loading(threshold);
        if (listener == null) {
            return;
        }
        if (opened == header) {
            listener.onPullDownToRefresh(this);
        } else {
            listener.onPullUpToRefresh(this);
        }
    }

    /**
     * Header or footer: what the pull does, and the last update time when one is set.
     */
    private static class LoadingLayout extends LinearLayout {
        private final String pullText;
        private final TextView state;
        private final TextView lastUpdated;

        LoadingLayout(Context context, String pullText) {
            super(context);
            this.pullText = pullText;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            state = new TextView(context);
            state.setTextColor(Color.DKGRAY);
            state.setText(pullText);
            lastUpdated = new TextView(context);
            lastUpdated.setTextColor(Color.GRAY);
            lastUpdated.setVisibility(GONE);
            addView(state);
            addView(lastUpdated);
        }

        void setLastUpdated(CharSequence label) {
            lastUpdated.setText(label);
            lastUpdated.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
        }

        void pull(int height, boolean pastThreshold) {
            state.setText(pastThreshold ? "松开刷新" : pullText);
            setOpenHeight(height);
        }

        void loading(int height) {
            state.setText("正在加载...");
            setOpenHeight(height);
        }

        void close() {
            state.setText(pullText);
            setOpenHeight(0);
        }

        int openHeight() {
            return getLayoutParams().height;
        }

        private void setOpenHeight(int height) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = height;
            setLayoutParams(params);
        }
    }
}
