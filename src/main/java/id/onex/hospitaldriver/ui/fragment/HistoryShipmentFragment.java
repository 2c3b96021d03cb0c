/*
 * Inflates the history layout, then in onViewCreated binds a HistoryPagerAdapter to the ViewPager
 * and TabLayout and styles the tabs. The adapter builds each tab's custom view and restyles a tab
 * by position with a pair of colours. The selection listener swaps that pair as tabs are selected
 * and unselected.
 */
package id.onex.hospitaldriver.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import id.onex.hospitaldriver.R;
import id.onex.hospitaldriver.adapter.HistoryPagerAdapter;

/**
 * Shipment history with one tab per status. The selected tab's card is filled with the primary
 * colour, the others stay white.
 */
public class HistoryShipmentFragment extends Fragment {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private HistoryPagerAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_history_shipment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);

        setupViewPager();
    }

    private void initView(View view) {
        mTabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.view_pager);
    }

    private void setupViewPager() {
        // Uses the child fragment manager, so the page fragments belong to this fragment and not
        // to the activity.
        mAdapter = new HistoryPagerAdapter(getChildFragmentManager(), getContext());
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be set
        // after this call, not before.
        mTabLayout.setupWithViewPager(mViewPager);

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).setCustomView(mAdapter.getTabView(i));
            // Every tab first gets the unselected pair: white first, then primary.
            mAdapter.tabLayoutStyle(mTabLayout, i, R.color.colorWhite, R.color.colorPrimary);
        }
        // The currently selected tab is then restyled with the pair reversed. Without this step it
        // would look unselected until the user switches tabs.
        mAdapter.tabLayoutStyle(mTabLayout, mTabLayout.getSelectedTabPosition(), R.color.colorPrimary, R.color.colorWhite);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mAdapter.tabLayoutStyle(mTabLayout, tab.getPosition(), R.color.colorPrimary, R.color.colorWhite);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                mAdapter.tabLayoutStyle(mTabLayout, tab.getPosition(), R.color.colorWhite, R.color.colorPrimary);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
