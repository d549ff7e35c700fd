package com.garteren.widget.viewpager;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager that goes round its adapter's pages: swiping on from the last page shows the first,
 * and back from the first shows the last. The adapter given is wrapped in one that adds a copy of
 * the last page before the first and of the first after the last; when the pager comes to rest on
 * a copy it jumps to the real page without animation. With fewer than two pages nothing is added.
 * <p>{@link #getAdapter()} and {@link #getCurrentItem()} answer with the given adapter and its
 * position, so an indicator sees the real pages.
 */
public class LoopViewPager extends ViewPager {

    private LoopPagerAdapter loopAdapter;

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != SCROLL_STATE_IDLE || loopAdapter == null || !loopAdapter.loops()) {
                    return;
                }
                int position = LoopViewPager.super.getCurrentItem();
                int realCount = loopAdapter.adapter.getCount();
                if (position == 0) {
                    setCurrentItem(realCount, false);
                } else if (position == realCount + 1) {
                    setCurrentItem(1, false);
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        loopAdapter = adapter == null ? null : new LoopPagerAdapter(adapter);
        super.setAdapter(loopAdapter);
        if (loopAdapter != null && loopAdapter.loops()) {
            setCurrentItem(1, false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        return loopAdapter == null ? null : loopAdapter.adapter;
    }

    @Override
    public int getCurrentItem() {
        int position = super.getCurrentItem();
        return loopAdapter == null ? position : loopAdapter.toRealPosition(position);
    }

    private static class LoopPagerAdapter extends PagerAdapter {

        private final PagerAdapter adapter;

        LoopPagerAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        boolean loops() {
            return adapter.getCount() > 1;
        }

        int toRealPosition(int position) {
            if (!loops()) {
                return position;
            }
            int realCount = adapter.getCount();
            return (position - 1 + realCount) % realCount;
        }

        @Override
        public int getCount() {
            return loops() ? adapter.getCount() + 2 : adapter.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return adapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            adapter.setPrimaryItem(container, toRealPosition(position), object);
        }

        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            adapter.restoreState(state, loader);
        }
    }
}
