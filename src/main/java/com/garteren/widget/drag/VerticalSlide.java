package com.garteren.widget.drag;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages, one above the other, each as large as this view: its first child (the container
 * R.id.first) and its second child (R.id.second). Dragging up once the first page can scroll no
 * further pulls the second page in; released past a fifth of the height it slides fully in and
 * {@link OnShowNextPageListener#onShowNextPage()} is called, otherwise it slides back. Dragging down
 * while the second page is at its top slides back to the first page the same way.
 * <p>A page "can scroll" when any visible view in it can scroll vertically in that direction; an
 * {@link ObservableView} answers through isTop and isBottom instead.
 */
public class VerticalSlide extends ViewGroup {

    public interface OnShowNextPageListener {
        void onShowNextPage();
    }

    private static final int DURATION = 400;

    private OnShowNextPageListener listener;
    private Scroller scroller;
    private int touchSlop;

    // 0 第一页, 1 第二页
    private int currentPage = 0;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastY;

    public VerticalSlide(Context context) {
        this(context, null);
    }

    public VerticalSlide(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSlide(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnShowNextPageListener(OnShowNextPageListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        if (scroller.isFinished() && !dragging) {
            scrollTo(0, currentPage * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !startDragIfPulled(ev)) {
                    return true;
                }
                int y = (int) (getScrollY() + lastY - ev.getY());
                scrollTo(0, Math.max(0, Math.min(getHeight(), y)));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle();
                }
                return true;
        }
        return true;
    }

    /**
     * Starts a drag when the finger has moved mostly vertically past the touch slop, upwards on
     * the first page once it can't scroll down, or downwards on the second once it can't scroll up.
     */
    private boolean startDragIfPulled(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(ev.getX() - downX)
                || getChildCount() < 2) {
            return false;
        }
        if (currentPage == 0 && dy < 0 && !canScroll(getChildAt(0), 1)
                || currentPage == 1 && dy > 0 && !canScroll(getChildAt(1), -1)) {
            scroller.abortAnimation();
            dragging = true;
            lastY = ev.getY();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    private boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view instanceof ObservableView) {
            ObservableView observable = (ObservableView) view;
            return direction < 0 ? !observable.isTop() : !observable.isBottom();
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void settle() {
        int height = getHeight();
        int scrollY = getScrollY();
        int page;
        if (currentPage == 0) {
            page = scrollY > height / 5 ? 1 : 0;
        } else {
            page = scrollY < height * 4 / 5 ? 0 : 1;
        }
        boolean showNext = currentPage == 0 && page == 1;
        currentPage = page;
        scroller.startScroll(0, scrollY, 0, page * height - scrollY, DURATION);
        ViewCompat.postInvalidateOnAnimation(this);
        if (showNext && listener != null) {
            listener.onShowNextPage();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
