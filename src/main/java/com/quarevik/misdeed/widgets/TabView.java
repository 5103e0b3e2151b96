/*
 * Shows a horizontal row of equal-width tabs built from a list of MainTab items and keeps track of
 * which one is highlighted. updataTabs rebuilds every tab and highlights the one at
 * currentPosition. A click only reports the old and the clicked index to the listener; the
 * highlight moves only when setCurrentPosition is called.
 */
package com.quarevik.misdeed.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarevik.misdeed.index.entity.MainTab;

import java.util.ArrayList;
import java.util.List;

public class TabView extends LinearLayout {
    public List<Tab> mTabs;
    /**
     * Index of the highlighted tab, starting at 0; it is sent to the listener as the old position.
     */
    private int mOldPosition;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void updataTabs(List<MainTab> tabDataLis, int currentPosition) {
        removeAllViews();
        // With a null or empty list, the view is left with no children.
        if (tabDataLis != null && tabDataLis.size() > 0) {

            if (mTabs == null) {
                mTabs = new ArrayList<>();
            }
            mTabs.clear();
            for (int i = 0, s = tabDataLis.size(); i < s; i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // With MATCH_PARENT width and weight 1 in a horizontal layout, the tabs share the
                // width equally, so four tabs each get a quarter.
                layoutParams.weight = 1;
                MainTab tabData = tabDataLis.get(i);
                Tab tab = new Tab(getContext());
                tab.setTab(tabData);
                if (i == currentPosition) {
                    tab.setTabSelected(true);
                    mOldPosition = i;
                }
                mTabs.add(tab);
                // The tag holds the index so the click handler can recover which tab was pressed.
                tab.setTag(i);

                tab.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // This does not change the highlight; the tab stays as it was until
                        // setCurrentPosition runs.
                        int position = (int) v.getTag();
                        if (mTabSelevtedListener != null) {
                            mTabSelevtedListener.onSelected(mOldPosition, position);
                        }
                    }
                });
                addView(tab, layoutParams);
            }
        }
    }

    public void setCurrentPosition(int position) {
        // Positions at or past the tab count are ignored.
        if (mTabs != null && mTabs.size() > position) {
            // After a rebuild with fewer tabs, the stored old index can fall outside the list, so
            // it is only cleared when it is still valid.
            if (mTabs.size() > mOldPosition) {
                Tab oldTab = mTabs.get(mOldPosition);
                oldTab.setTabSelected(false);
            }
            Tab tab = mTabs.get(position);
            tab.setTabSelected(true);
            mOldPosition = position;
        }
    }

    private OnTabSelectedListener mTabSelevtedListener;

    public interface OnTabSelectedListener {
        void onSelected(int oldPosition, int positon);
    }

    public void setTabSelectedListener(OnTabSelectedListener l) {
        mTabSelevtedListener = l;
    }
}
