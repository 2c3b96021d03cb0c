/*
 * Loads one category of shipment history into a list screen, picking the category from the
 * "status" string in the fragment's arguments. After the layout is inflated, the presenters are
 * built first. Then the list, empty-state text and progress bar are looked up, and only after that
 * is the load started. This order matters because the presenter call receives those views together
 * with the user id read from the account presenter.
 */
package id.onex.hospitaldriver.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import id.onex.hospitaldriver.R;
import id.onex.hospitaldriver.core.account.AccountContract;
import id.onex.hospitaldriver.core.account.AccountPresenter;
import id.onex.hospitaldriver.core.shipment.ShipmentContract;
import id.onex.hospitaldriver.core.shipment.ShipmentPresenter;
import id.onex.hospitaldriver.model.Shipment;

import java.util.ArrayList;

public class DataHistoryShipmentFragment extends Fragment implements ShipmentContract.View, AccountContract.View {

    private ShipmentPresenter mPresenter;
    private AccountPresenter mPresenterAccount;

    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    private ProgressBar mProgressBar;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_data_history_shipment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initPresenter();
        initView(view);

        setupShipmentList();
    }

    private void initPresenter() {
        mPresenter = new ShipmentPresenter(getContext(), this);
        mPresenterAccount = new AccountPresenter(getContext(), this);
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.rv_shipment);
        mEmptyView = view.findViewById(R.id.tv_empty);
        mProgressBar = view.findViewById(R.id.progress_bar);
    }

    @Override
    public void message(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * This runs only when arguments were supplied; with no arguments nothing is requested and the
     * views keep their inflated state. A fresh empty list is passed to the presenter on every
     * call.
     */
    private void setupShipmentList() {
        ArrayList<Shipment> shipmentList = new ArrayList<>();

        if (getArguments() != null) {
            String status = getArguments().getString("status");

            // Case order does not matter in this switch: the default branch still takes only
            // values that match neither label. So any status other than the two listed, including
            // a misspelt one, reads canceled shipments. A missing "status" key makes the switch
            // throw, so arguments must always carry it.
            switch (status) {
                default: // By Default will be Canceled
                    mPresenter.readCanceled(mRecyclerView, mEmptyView, mProgressBar, mPresenterAccount.getUserId(), shipmentList);
                    break;
                case "DALAM PENGIRIMAN":
                    mPresenter.readDelivery(mRecyclerView, mEmptyView, mProgressBar, mPresenterAccount.getUserId(), shipmentList);
                    break;
                case "SELESAI":
                    mPresenter.readCompleted(mRecyclerView, mEmptyView, mProgressBar, mPresenterAccount.getUserId(), shipmentList);
                    break;
            }
        }
    }

}
