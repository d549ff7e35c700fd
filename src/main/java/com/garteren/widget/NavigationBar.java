package com.garteren.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of equally wide tabs. Each tab shows its text (with an optional icon on either side) above
 * its indicator image; the selected tab and its children are in the selected state, so selector
 * drawables show it.
 * <p>The listener gets the tapped item's id, while {@link #getSelectId()} gives the selected
 * index. Item 0 is selected after loading. Tapping the selected tab again does nothing, unless its
 * id was passed to {@link #setRepeatId(int)}.
 */
public class NavigationBar extends LinearLayout {

    public interface onTabSelectListern {
        void setOnTabSelectListern(int id);
    }

    public static class NavigationItem {
        int id;
        String text;
        int iconRes;
        int leftIconRes;
        int rightIconRes;

        public NavigationItem(int id, String text, int iconRes) {
            this(id, text, iconRes, 0, 0);
        }

        public NavigationItem(int id, String text, int iconRes, int leftIconRes, int rightIconRes) {
            this.id = id;
            this.text = text;
            this.iconRes = iconRes;
            this.leftIconRes = leftIconRes;
            this.rightIconRes = rightIconRes;
        }
    }

    private static final int TEXT_COLOR = 0xFF333333;
    private static final int TEXT_COLOR_SELECTED = 0xFFE53935;

    private ArrayList<NavigationItem> items = new ArrayList<>();
    private int selectIndex = 0;
    // 再次点击仍然回调的选项卡id; item ids can be 0 (list indexes), so none is NO_ID
    private int repeatId = NO_ID;
    private onTabSelectListern listener;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void loadItems(ArrayList<NavigationItem> items) {
        loadItems(items, 0);
    }

    public void loadItems(ArrayList<NavigationItem> items, int selectedIndex) {
        this.items = items;
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            addView(createTab(i, items.get(i)), new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        setSelectedItem(selectedIndex);
    }

    private View createTab(final int index, NavigationItem item) {
        Context context = getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);

        TextView textView = new TextView(context);
        textView.setText(item.text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{TEXT_COLOR_SELECTED, TEXT_COLOR}));
        textView.setCompoundDrawablesWithIntrinsicBounds(item.leftIconRes, 0, item.rightIconRes, 0);
        textView.setCompoundDrawablePadding((int) (4 * getResources().getDisplayMetrics().density));
        tab.addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1));

        if (item.iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(item.iconRes);
            tab.addView(icon, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(index);
            }
        });
        return tab;
    }

    private void onTabClick(int index) {
        int id = items.get(index).id;
        if (index == selectIndex && id != repeatId) {
            return;
        }
        setSelectedItem(index);
        if (listener != null) {
            listener.setOnTabSelectListern(id);
        }
    }

    /**
     * Selects the tab at this index without calling the listener.
     */
    public void setSelectedItem(int index) {
        selectIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * @return the index of the selected tab (not its id)
     */
    public int getSelectId() {
        return selectIndex;
    }

    public void setRepeatId(int id) {
        this.repeatId = id;
    }

    public void setOnTabSelectListern(onTabSelectListern listener) {
        this.listener = listener;
    }
}
