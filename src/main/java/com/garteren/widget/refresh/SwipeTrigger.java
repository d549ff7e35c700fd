package com.garteren.widget.refresh;

/**
 * The interface of a trigger events.
 * <p>The order of calls: {@link #onPrepare()}-&ge;{@link #onMove(int, boolean, boolean)}(0..n)-&ge;{@link #onRelease()}-&ge;{@link #onComplete()}-&ge;{@link #onReset()}.
 * <p>The value of <code>y</code> in {@link #onMove(int, boolean, boolean)} is positive number. It is up-scrolled
 * if it is not zero when it's the type of header view. While it is the type of footer view,
 * the value is down-scrolled if it is not zero.
 *
 */
public interface SwipeTrigger {

    /**
     * Called when the header or footer view has completely return to their initial position.
     */
    void onReset();

    /**
     * Called when the header or footer view begin showing.
     */
    void onPrepare();

    /**
     * Called on the lister y position changed.
     *
     * @param y        The distance of pulling in pixels(always positive).
     * @param isComplete Whether it is completed.
     * @param automatic  <p><code>true</code> if the view is completed by itself(as it reach the refresh height at dragging).</p>
     */
    void onMove(int y, boolean isComplete, boolean automatic);

    /**
     * Called when the finger released from the screen.
     */
    void onRelease();

    /**
     * Called when the view refresh completed.
     */
    void onComplete();
}
