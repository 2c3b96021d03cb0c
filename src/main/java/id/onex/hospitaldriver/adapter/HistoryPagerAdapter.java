/*
 * Supplies the three-page shipment history pager. Each page is a new DataHistoryShipmentFragment
 * whose "status" argument is that page's title, and the same titles array drives the page count,
 * page titles and custom tab views. A host is expected to install getTabView's output as each
 * tab's custom view before calling tabLayoutStyle, which recolours that view's card and text.
 */
package id.onex.hospitaldriver.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import id.onex.hospitaldriver.R;
import id.onex.hospitaldriver.ui.fragment.DataHistoryShipmentFragment;

public class HistoryPagerAdapter extends FragmentPagerAdapter {

    /**
     * Order matters: indexes 0, 1 and 2 are both the tab labels and the status values sent to the
     * fragments.
     */
    private final String[] titles = {"DALAM PENGIRIMAN", "SELESAI", "DIBATALKAN"};
    private final Context mContext;

    public HistoryPagerAdapter(@NonNull FragmentManager fm, Context context) {
        // With this behaviour only the visible page's fragment is moved to the resumed state; the
        // neighbouring pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mContext = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new DataHistoryShipmentFragment();
        Bundle bundle = new Bundle();
        if (position == 0) {
            bundle.putString("status", titles[position]);
            fragment.setArguments(bundle);
            return fragment;
        } else if (position == 1) {
            bundle.putString("status", titles[position]);
            fragment.setArguments(bundle);
            return fragment;
        } else {
            bundle.putString("status", "DIBATALKAN");
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public View getTabView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab_history_shipment_list, null);
        TextView mTextViewProcess = view.findViewById(R.id.tv_process);
        mTextViewProcess.setText(titles[position]);
        return view;
    }

    /**
     * Colours are resource ids resolved through the context. The tab must already carry a view
     * from getTabView, because cv_process and tv_process are looked up in it.
     */
    public void tabLayoutStyle(TabLayout tabLayout, int position, int cardColor, int textColor) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        View view = tab.getCustomView();
        CardView mCardProcess = view.findViewById(R.id.cv_process);
        mCardProcess.setCardBackgroundColor(mContext.getResources().getColor(cardColor));
        TextView mTextViewProcess = view.findViewById(R.id.tv_process);
        mTextViewProcess.setTextColor(mContext.getResources().getColor(textColor));
    }
}
