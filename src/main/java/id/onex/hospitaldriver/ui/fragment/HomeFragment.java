/*
 * Drives the home screen: it shows the wallet balance and routes taps on a top-up button and nine
 * menu cards to their destinations. onViewCreated builds a wallet presenter and an account
 * presenter, looks up the views, and registers this fragment as the single click listener for all
 * of them. It then requests the balance, using the phone number and full name read from the
 * account presenter. Clicks are told apart by comparing the clicked view to the stored fields.
 * Some open another screen, the pulsa card opens a chooser dialog, and the rest show a placeholder
 * dialog.
 */
package id.onex.hospitaldriver.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import id.onex.hospitaldriver.R;
import id.onex.hospitaldriver.core.account.AccountContract;
import id.onex.hospitaldriver.core.account.AccountPresenter;
import id.onex.hospitaldriver.core.wallet.WalletContract;
import id.onex.hospitaldriver.core.wallet.WalletPresenter;
import id.onex.hospitaldriver.ui.activity.ppob.PlnActivity;
import id.onex.hospitaldriver.ui.activity.ppob.PulsaDataActivity;
import id.onex.hospitaldriver.ui.activity.wallet.history.WalletHistoryActivity;
import id.onex.hospitaldriver.ui.activity.wallet.top_up.TopUpActivity;

public class HomeFragment extends Fragment implements View.OnClickListener, WalletContract.View, AccountContract.View {

    private WalletPresenter mPresenter;
    private AccountPresenter mPresenterAccount;

    private LinearLayout mLayoutMenu;
    private ProgressBar mProgressBar;

    private TextView mBalance;
    private Button mButtonTopUp;
    private CardView mCheckCost, mOneXNearby, mTransaction, mPulsaData, mPln, mInternetTv, mSmartBox, mDrone, mOneBox;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initPresenter();

        initView(view);

        // This must follow initView, since every listener is set on a field that initView fills. A
        // view id missing from the layout would leave that field null here.
        onClickListener();

        getBalance();
    }

    private void initPresenter() {
        mPresenter = new WalletPresenter(getContext(), this);
        mPresenterAccount = new AccountPresenter(getContext(), this);
    }

    private void initView(View view) {
        mLayoutMenu = view.findViewById(R.id.layout_home_menu);
        mProgressBar = view.findViewById(R.id.progress_bar);

        mBalance = view.findViewById(R.id.tv_balance);
        mButtonTopUp = view.findViewById(R.id.btn_topup);
        mCheckCost = view.findViewById(R.id.cv_check_cost);
        mOneXNearby = view.findViewById(R.id.cv_onex_nearby);
        mTransaction = view.findViewById(R.id.cv_transaction);
        mPulsaData = view.findViewById(R.id.cv_pulsa_data);
        mPln = view.findViewById(R.id.cv_pln);
        mInternetTv = view.findViewById(R.id.cv_internet_tv);
        mSmartBox = view.findViewById(R.id.cv_smart_box);
        mDrone = view.findViewById(R.id.cv_drone);
        mOneBox = view.findViewById(R.id.cv_one_box);
    }

    private void onClickListener() {
        mButtonTopUp.setOnClickListener(this);
        mCheckCost.setOnClickListener(this);
        mOneXNearby.setOnClickListener(this);
        mTransaction.setOnClickListener(this);
        mPulsaData.setOnClickListener(this);
        mPln.setOnClickListener(this);
        mInternetTv.setOnClickListener(this);
        mSmartBox.setOnClickListener(this);
        mDrone.setOnClickListener(this);
        mOneBox.setOnClickListener(this);
    }

    /**
     * Builds a dialog titled with the tapped menu's label and a fixed message. Its only button
     * just dismisses it, so the user stays on this screen.
     */
    private void comingSoonMenu(String menuTitle) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle(menuTitle);
        alertDialog.setMessage("Segera Hadir");

        alertDialog.setNegativeButton("YA",
                (dialog, which) -> {
                    dialog.dismiss();
                });
        alertDialog.show();
    }

    /**
     * Matching is by reference against the fields set in initView. Top-up, transaction and PLN
     * open a screen through makeIntent, and pulsa opens a chooser. Check cost, nearby, internet
     * TV, smart box, drone and one box show the placeholder dialog. Any other view does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == mButtonTopUp) {
            makeIntent(TopUpActivity.class);
        } else if (view == mPulsaData) {
            chooseDialogPulsaData();
        } else if (view == mTransaction) {
            makeIntent(WalletHistoryActivity.class);
        } else if (view == mCheckCost) {
            comingSoonMenu(getResources().getString(R.string.home_check_cost));
        } else if (view == mOneXNearby) {
            comingSoonMenu(getResources().getString(R.string.home_onex_nearby));
        } else if (view == mPln) {
            makeIntent(PlnActivity.class);
        } else if (view == mInternetTv) {
            comingSoonMenu(getResources().getString(R.string.home_internet_tv));
        } else if (view == mSmartBox) {
            comingSoonMenu(getResources().getString(R.string.home_smart_box));
        } else if (view == mDrone) {
            comingSoonMenu(getResources().getString(R.string.shipment_drone));
        } else if (view == mOneBox) {
            comingSoonMenu(getResources().getString(R.string.home_one_box));
        }
    }

    @Override
    public void message(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * The wallet presenter gets the menu layout and progress bar alongside the balance text view.
     * The account presenter supplies the phone number and full name passed with them.
     */
    private void getBalance() {
        mPresenter.getBalance(mLayoutMenu, mProgressBar, mPresenterAccount.getPhoneNumber(), mBalance,
                mPresenterAccount.getFullName());
    }

    /**
     * Starts the destination screen, then finishes the host, so going back does not return to this
     * home screen. The cast requires the fragment's context to be an Activity.
     */
    private void makeIntent(Class destination) {
        Intent intent = new Intent(getContext(), destination);
        startActivity(intent);
        ((Activity) getContext()).finish();
    }

    /**
     * Offers two upper-cased labels, pulsa and data. The choice is sent to PulsaDataActivity under
     * the "want_to_buy" extra; unlike makeIntent, this path does not finish the host.
     */
    private void chooseDialogPulsaData() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        arrayAdapter.add(getResources().getString(R.string.pulsa_pulsa).toUpperCase());
        arrayAdapter.add(getResources().getString(R.string.pulsa_data).toUpperCase());

        builder.setNegativeButton("Tutup", (dialog, which) -> {
            dialog.dismiss();
        });

        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            String type = arrayAdapter.getItem(which);
            // The chosen label is compared with the same upper-cased data string used to fill the
            // list. Picking the data item therefore sends "paketdata", while picking the pulsa
            // item sends its upper-cased label unchanged.
            if (type.equals(getResources().getString(R.string.pulsa_data).toUpperCase())) {
                type = "paketdata";
            }

            Intent intent = new Intent(getContext(), PulsaDataActivity.class);
            intent.putExtra("want_to_buy", type);
            startActivity(intent);
        });
        builder.show();
    }

}
