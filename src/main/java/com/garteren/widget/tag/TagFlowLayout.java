/*
 * Builds one checkable frame per adapter item and keeps a set of selected positions in step with
 * the frames' checked state; a tap hit-tests the frames and toggles one. onChanged rebuilds
 * everything, so setAdapter or the adapter's setSelectedList resets both the views and the
 * selection. Child index and adapter position match, because frames are added in order and nothing
 * else is added.
 */
package com.garteren.widget.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * A {@link FlowLayout} of tags from a {@link TagAdapter}, of which at most one is selected. Tapping
 * a tag selects it (and clears the one selected before); tapping the selected tag clears it. The
 * listener gets the tag's new state.
 * <p>Each tag view sits in a checkable frame and takes its state from it, so a selector with
 * state_checked or state_selected shows the selection. A tag view that is clickable itself keeps
 * the touch, so it can't be selected.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        void onTagClick(View v, int position, FlowLayout parent, boolean isCheck);
    }

    private TagAdapter tagAdapter;
    private OnTagClickListener listener;
    /**
     * Mirrors which frames are checked; select relies on it to uncheck the previous ones.
     */
    private Set<Integer> selectedPositions = new HashSet<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        // Registered before the first build, so later setSelectedList calls rebuild this layout.
        tagAdapter.setOnDataChangedListener(this);
        onChanged();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    @Override
    public void onChanged() {
        removeAllViews();
        // Any selection made by tapping is dropped; only the adapter's pre-checked positions come
        // back.
        selectedPositions.clear();
        Set<Integer> preChecked = tagAdapter.getPreCheckedList();
        int margin = (int) (5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            TagView container = new TagView(getContext());
            // Lets the tag view take the frame's checked and selected states, so its background
            // can follow them.
            tagView.setDuplicateParentStateEnabled(true);
            if (tagView.getLayoutParams() != null) {
                // The frame takes over the tag view's own layout params; if they are not
                // MarginLayoutParams, FlowLayout converts them with zero margins. Without params,
                // each frame gets 5dp margins on all sides.
                container.setLayoutParams(tagView.getLayoutParams());
            } else {
                MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
                container.setLayoutParams(lp);
            }
            // Inside the frame the tag view wraps its content, replacing the params it came with.
            container.addView(tagView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(container);
            // Every pre-checked position below the count is checked, so more than one tag can
            // start selected; positions past the count are ignored.
            if (preChecked.contains(i)) {
                container.setChecked(true);
                selectedPositions.add(i);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Taking the down is needed to receive the up. Any up over a frame counts as a
                // tap, even after the finger moved.
                return true;
            case MotionEvent.ACTION_UP:
                int position = findPosition((int) event.getX(), (int) event.getY());
                if (position >= 0) {
                    select(position);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int findPosition(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Right and bottom edges are exclusive, and a point in the margins between frames
            // selects nothing.
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    private void select(int position) {
        TagView tagView = (TagView) getChildAt(position);
        if (tagView.isChecked()) {
            tagView.setChecked(false);
            selectedPositions.remove(position);
        } else {
            // Unchecks every selected frame before checking the new one, which also clears several
            // pre-checked tags at once.
            for (int selected : selectedPositions) {
                ((TagView) getChildAt(selected)).setChecked(false);
            }
            selectedPositions.clear();
            tagView.setChecked(true);
            selectedPositions.add(position);
        }
        if (listener != null) {
            // The state passed is the new one: false when the tap cleared the tag.
            listener.onTagClick(tagView, position, this, tagView.isChecked());
        }
    }

    /**
     * The checkable frame around one tag view.
     */
    static class TagView extends FrameLayout implements Checkable {

        private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            // Also setting selected lets selectors keyed on state_selected show the choice.
            // refreshDrawableState rebuilds the drawable state so state_checked is added or
            // removed.
            setSelected(checked);
            refreshDrawableState();
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            // One extra slot is reserved, because mergeDrawableStates needs room for
            // state_checked.
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(state, CHECKED_STATE_SET);
            }
            return state;
        }
    }
}
