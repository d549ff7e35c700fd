/*
 * Drives a NavigationBar with three loaded items. Every id its tab listener receives is recorded
 * in selectedIds. The tests tap the bar's child views and compare two things: getSelectId, which
 * is a position, and the listener's values, which are item ids. They also check when a second tap
 * on the selected tab fires again.
 */
package com.garteren.widget;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigationBarTest {

    private NavigationBar navBar;
    /**
     * Ids are kept in callback order, so a test can compare the whole sequence as a string.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        navBar = new NavigationBar(activity);
        ArrayList<NavigationBar.NavigationItem> items = new ArrayList<>();
        items.add(new NavigationBar.NavigationItem(101, "默认排序", 0));
        items.add(new NavigationBar.NavigationItem(102, "热销", 0));
        items.add(new NavigationBar.NavigationItem(103, "价格", 0, 0, 0));
        navBar.loadItems(items);
        navBar.setOnTabSelectListern(new NavigationBar.onTabSelectListern() {
            @Override
            public void setOnTabSelectListern(int id) {
                selectedIds.add(id);
            }
        });
    }

    @Test
    public void tapGivesTheIdToTheListenerAndTheIndexToGetSelectId() {
        // Position 0 is selected after loading, and no callback is sent for it, as the single
        // entry checked below shows.
        assertEquals(0, navBar.getSelectId());

        // Child 2 is the third item, id 103, while getSelectId gives its position 2.
        navBar.getChildAt(2).performClick();
        assertEquals(2, navBar.getSelectId());
        assertEquals(103, (int) selectedIds.get(0));

        // Tapping the selected tab again does nothing; setSelectedItem selects without a callback.
        navBar.getChildAt(2).performClick();
        navBar.setSelectedItem(1);
        assertEquals(1, navBar.getSelectId());
        assertEquals(1, selectedIds.size());
    }

    @Test
    public void repeatIdFiresAgainWhenTappedWhileSelected() {
        // Only 103 repeats: its second tap fires again, while the second tap on 102 is ignored,
        // giving [103, 103, 102].
        navBar.setRepeatId(103);
        navBar.getChildAt(2).performClick();
        navBar.getChildAt(2).performClick();
        navBar.getChildAt(1).performClick();
        navBar.getChildAt(1).performClick();

        assertEquals("[103, 103, 102]", selectedIds.toString());
    }
}
