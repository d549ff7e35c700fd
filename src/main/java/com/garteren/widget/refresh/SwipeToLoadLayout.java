/*
 * Wraps one content view in a pull gesture. A move past the touch slop starts a swipe, and moveTo
 * shifts an offset that onLayout applies to the content and, above or below it, to the header or
 * footer. On release the layout either settles into a refresh or load or slides back. One status
 * field orders it all: a swipe only starts from STATUS_DEFAULT, so no pull begins while refreshing
 * or loading. Every offset change goes through setOffset, and at most one ValueAnimator runs at a
 * time, because each new slide or swipe cancels the last.
 */
package com.garteren.widget.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.bm.yl.R;

/**
 * Pull-to-refresh and pull-to-load-more around one content child, the child with id
 * R.id.swipe_target. Pulling down while the content is at its top and letting go past the trigger
 * distance starts a refresh; pulling up at its bottom starts loading more. Either only works once
 * its listener is set.
 * <p>An optional header child implementing {@link SwipeRefreshTrigger} and an optional footer
 * child implementing {@link SwipeLoadMoreTrigger} are shown in the gap the pull opens; if they also
 * implement {@link SwipeTrigger} they are told each step. The trigger distance is their height, or
 * 64dp without one; without a header or footer the gap shows a short line of text.
 * <p>{@link #setRefreshing(boolean) setRefreshing(true)} starts a refresh and calls
 * {@link OnRefreshListener#onRefresh()} at once; setRefreshing(false) ends it. setLoadingMore works
 * the same way for {@link OnLoadMoreListener#onLoadMore()}.
 */
public class SwipeToLoadLayout extends ViewGroup {

    /**
     * Status moves from DEFAULT to a swiping state in startSwipeIfPulled, then on release to
     * REFRESHING or LOADING_MORE if the pull reached the trigger distance, or straight back to
     * DEFAULT. setRefreshing(true) and setLoadingMore(true) skip the swiping state, and finish
     * always returns to DEFAULT.
     */
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_REFRESH = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = 3;
    private static final int STATUS_LOADING_MORE = 4;

    // 手指移动距离与内容移动距离之比
    private static final float DRAG_RATIO = 0.5f;
    /**
     * Length in milliseconds of every slide run by animateOffsetTo.
     */
    private static final int DURATION = 200;

    /**
     * Found by id in onViewAdded; without it no swipe ever starts.
     */
    private View targetView;
    /**
     * Only ever holds a SwipeRefreshTrigger, so startRefresh can cast it without a check;
     * footerView likewise only holds a SwipeLoadMoreTrigger.
     */
    private View headerView;
    private View footerView;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private int status = STATUS_DEFAULT;
    // 内容下移为正(刷新), 上移为负(加载更多)
    private int offset = 0;
    private int touchSlop;
    private int defaultTriggerOffset;
    private float downX;
    private float downY;
    /**
     * Finger position that maps to offset zero, so the offset during a swipe is (y - dragStartY)
     * times DRAG_RATIO.
     */
    private float dragStartY;
    /**
     * The running or last slide, kept so it can be cancelled.
     */
    private ValueAnimator animator;
    private Paint textPaint;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // For example, at density 2 this is 128 pixels: the pull needed when there is no header or
        // footer.
        defaultTriggerOffset = (int) (64 * density);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(13 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // A ViewGroup skips onDraw by default, and the fallback text is drawn there.
        setWillNotDraw(false);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Checked in this order, so the content view is never taken as header or footer even if it
        // implements a trigger interface. A later child of the same kind replaces an earlier one.
        if (child.getId() == R.id.swipe_target) {
            targetView = child;
        } else if (child instanceof SwipeRefreshTrigger) {
            headerView = child;
        } else if (child instanceof SwipeLoadMoreTrigger) {
            footerView = child;
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Ignored unless idle with a listener set, because startRefresh calls the listener
            // without a null check. onPrepare runs here since no pull announced the refresh.
            if (status == STATUS_DEFAULT && refreshListener != null) {
                if (headerView instanceof SwipeTrigger) {
                    ((SwipeTrigger) headerView).onPrepare();
                }
                startRefresh();
            }
        } else if (status == STATUS_REFRESHING) {
            finish(headerView, true);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (status == STATUS_DEFAULT && loadMoreListener != null) {
                if (footerView instanceof SwipeTrigger) {
                    ((SwipeTrigger) footerView).onPrepare();
                }
                startLoadMore();
            }
        } else if (status == STATUS_LOADING_MORE) {
            finish(footerView, true);
        }
    }

    private void startRefresh() {
        // Status is set before the listener runs, so a listener that calls setRefreshing(false) at
        // once finds STATUS_REFRESHING and ends it.
        status = STATUS_REFRESHING;
        // Slides to the trigger distance and stays there, keeping the header in view while
        // refreshing.
        animateOffsetTo(refreshTriggerOffset(), null);
        if (headerView != null) {
            ((SwipeRefreshTrigger) headerView).onRefresh();
        }
        refreshListener.onRefresh();
    }

    private void startLoadMore() {
        status = STATUS_LOADING_MORE;
        animateOffsetTo(-loadMoreTriggerOffset(), null);
        if (footerView != null) {
            ((SwipeLoadMoreTrigger) footerView).onLoadMore();
        }
        loadMoreListener.onLoadMore();
    }

    /**
     * Slides the content back; completed tells a finished refresh or load from a pull let go short
     * of the trigger distance.
     */
    private void finish(final View trigger, boolean completed) {
        // Status returns to default before the slide ends, so a new pull can start during it;
        // startSwipeIfPulled then cancels the slide.
        status = STATUS_DEFAULT;
        if (completed && trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onComplete();
        }
        // Cancelling a ValueAnimator also calls onAnimationEnd, so onReset still runs when a new
        // slide or swipe interrupts this one.
        animateOffsetTo(0, trigger instanceof SwipeTrigger ? new Runnable() {
            @Override
            public void run() {
                ((SwipeTrigger) trigger).onReset();
            }
        } : null);
    }

    private int refreshTriggerOffset() {
        // The measured height is zero before the first measure pass or for an empty header, and
        // the default distance is used then.
        return headerView != null && headerView.getMeasuredHeight() > 0
                ? headerView.getMeasuredHeight() : defaultTriggerOffset;
    }

    private int loadMoreTriggerOffset() {
        return footerView != null && footerView.getMeasuredHeight() > 0
                ? footerView.getMeasuredHeight() : defaultTriggerOffset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Down is never intercepted, so children still get taps; the swipe is only taken
                // over on a later move.
                return false;
            case MotionEvent.ACTION_MOVE:
                return startSwipeIfPulled(ev);
        }
        // Any other action is intercepted only while a swipe is under way.
        return isSwiping();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Returning true on down makes the later moves and the up reach this method when
                // no child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isSwiping() || startSwipeIfPulled(ev)) {
                    // Example: with DRAG_RATIO 0.5, a finger 100 pixels below dragStartY gives an
                    // offset of 50.
                    moveTo((int) ((ev.getY() - dragStartY) * DRAG_RATIO));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isSwiping()) {
                    release();
                }
                return true;
        }
        return true;
    }

    private boolean isSwiping() {
        return status == STATUS_SWIPING_TO_REFRESH || status == STATUS_SWIPING_TO_LOAD_MORE;
    }

    /**
     * Starts a swipe when the finger has moved mostly vertically past the touch slop: down while
     * the content can't scroll up, or up while it can't scroll down.
     */
    private boolean startSwipeIfPulled(MotionEvent ev) {
        // While refreshing, loading or already swiping, no new swipe starts; answering isSwiping
        // keeps an ongoing swipe intercepted.
        if (status != STATUS_DEFAULT || targetView == null) {
            return isSwiping();
        }
        float dy = ev.getY() - downY;
        // Example: with a slop of 16, a move of 20 down and 25 sideways counts as horizontal and
        // is left to the children.
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(ev.getX() - downX)) {
            return false;
        }
        View trigger;
        // Pulling down only counts at the content's top and pulling up only at its bottom, and
        // each only once its listener is set.
        if (dy > 0 && refreshListener != null && !targetView.canScrollVertically(-1)) {
            status = STATUS_SWIPING_TO_REFRESH;
            trigger = headerView;
        } else if (dy < 0 && loadMoreListener != null && !targetView.canScrollVertically(1)) {
            status = STATUS_SWIPING_TO_LOAD_MORE;
            trigger = footerView;
        } else {
            return false;
        }
        if (animator != null) {
            animator.cancel();
        }
        // Picks up from where an unfinished slide back left the content, in this direction only.
        setOffset(status == STATUS_SWIPING_TO_REFRESH ? Math.max(0, offset) : Math.min(0, offset));
        // Works the start back so the first moveTo keeps the offset: with offset 30 and ratio 0.5
        // the start lies 60 pixels above the finger, and 60 times 0.5 gives 30 again.
        dragStartY = ev.getY() - offset / DRAG_RATIO;
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onPrepare();
        }
        // Keeps ancestors, such as a scrolling parent, from taking the rest of the gesture.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void moveTo(int newOffset) {
        if (status == STATUS_SWIPING_TO_REFRESH) {
            // Clamped between 0 and twice the trigger distance; with a trigger of 128 the content
            // moves at most 256 pixels down however far the finger goes.
            setOffset(Math.max(0, Math.min(newOffset, refreshTriggerOffset() * 2)));
            if (headerView instanceof SwipeTrigger) {
                ((SwipeTrigger) headerView).onMove(offset, false, false);
            }
        } else {
            // Mirror for load more: the offset stays between minus twice the trigger distance and
            // 0, and the footer gets it as a positive distance.
            setOffset(Math.min(0, Math.max(newOffset, -loadMoreTriggerOffset() * 2)));
            if (footerView instanceof SwipeTrigger) {
                ((SwipeTrigger) footerView).onMove(-offset, false, false);
            }
        }
    }

    private void release() {
        if (status == STATUS_SWIPING_TO_REFRESH) {
            if (headerView instanceof SwipeTrigger) {
                ((SwipeTrigger) headerView).onRelease();
            }
            // The offset must reach the full trigger distance; anything short slides back without
            // calling the listener.
            if (offset >= refreshTriggerOffset()) {
                startRefresh();
            } else {
                finish(headerView, false);
            }
        } else {
            if (footerView instanceof SwipeTrigger) {
                ((SwipeTrigger) footerView).onRelease();
            }
            if (-offset >= loadMoreTriggerOffset()) {
                startLoadMore();
            } else {
                finish(footerView, false);
            }
        }
    }

    /**
     * Runs from the current offset, so a slide started mid-pull or mid-slide continues from where
     * the content is. end runs once the animation ends or is cancelled.
     */
    private void animateOffsetTo(int to, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        if (end != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        animator.start();
    }

    private void setOffset(int offset) {
        this.offset = offset;
        // Layout is what moves the children, since onLayout reads offset; invalidate redraws the
        // fallback text.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // View's default measure sets the layout's own size from the specs before the children are
        // sized from it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (targetView != null) {
            // The content always exactly fills the space inside the padding, whatever its own
            // layout parameters.
            targetView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (headerView != null) {
            // Header and footer keep their own heights, which set the trigger distances.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
        if (footerView != null) {
            measureChild(footerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // Both edges shift by offset, so a positive offset moves the content down and opens a gap
        // of that size above it.
        int top = getPaddingTop() + offset;
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom() + offset;
        if (targetView != null) {
            targetView.layout(left, top, right, bottom);
        }
        if (headerView != null) {
            // The header sits flush on the content's top edge, so it is pulled into view as the
            // content moves down; the footer likewise hangs below the content's bottom.
            headerView.layout(left, top - headerView.getMeasuredHeight(), right, top);
        }
        if (footerView != null) {
            footerView.layout(left, bottom, right, bottom + footerView.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = null;
        float y = 0;
        // Text only fills a gap that no header or footer covers, and it switches to the release
        // text once the pull reaches the trigger distance.
        if (offset > 0 && headerView == null) {
            text = status == STATUS_REFRESHING ? "正在刷新..."
                    : offset >= refreshTriggerOffset() ? "释放刷新" : "下拉刷新";
            // The gap runs down from the top padding by offset, so half the offset is its middle.
            // For the footer, offset is negative and the middle lies above the bottom padding.
            y = getPaddingTop() + offset / 2f;
        } else if (offset < 0 && footerView == null) {
            text = status == STATUS_LOADING_MORE ? "正在加载..."
                    : -offset >= loadMoreTriggerOffset() ? "释放加载更多" : "上拉加载更多";
            y = getHeight() - getPaddingBottom() + offset / 2f;
        }
        if (text != null) {
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the glyphs are centred on y.
            canvas.drawText(text, getWidth() / 2f, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
