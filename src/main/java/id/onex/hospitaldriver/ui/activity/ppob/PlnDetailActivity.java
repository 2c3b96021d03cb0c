/*
 * Reads a PLNInquiry, a PaymentCategory, the order type and the notes from the starting Intent and
 * shows the inquiry's figures. On pay it forwards them to PinActivity tagged as a PLN payment. The
 * inquiry and category are kept in fields between getInquiry in onCreate and the pay click, while
 * the notes are read again from the Intent at click time. AccountPresenter is used only to fetch
 * the wallet phone number.
 */
package id.onex.hospitaldriver.ui.activity.ppob;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import id.onex.hospitaldriver.R;
import id.onex.hospitaldriver.core.account.AccountContract;
import id.onex.hospitaldriver.core.account.AccountPresenter;
import id.onex.hospitaldriver.model.ppob.PLNInquiry;
import id.onex.hospitaldriver.model.wallet.PaymentCategory;
import id.onex.hospitaldriver.ui.activity.MainActivity;
import id.onex.hospitaldriver.ui.activity.wallet.pin.PinActivity;

/**
 * Shows the PLN inquiry before paying. Paying hands the inquiry, payment category, notes and the
 * account's wallet phone on to PinActivity.
 */
public class PlnDetailActivity extends AppCompatActivity implements View.OnClickListener, AccountContract.View {

    private TextView mTitle, mSubscriberId, mCustomerName, mDetail, mAdminFee, mTotalPay;
    private ImageView mBack;
    private Button mPay;
    /**
     * Set in getInquiry. The extra must be present, because getInquiry uses it immediately.
     */
    private PLNInquiry inquiry;
    private PaymentCategory paymentCategory;

    private AccountPresenter mPresenterAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pln_detail);
        initPresenter();
        initView();
        setupAppBar();
        onClickListener();
        getInquiry();
    }

    private void initPresenter() {
        mPresenterAccount = new AccountPresenter(this, this);
    }

    private void initView() {
        mTitle = findViewById(R.id.tv_title);
        mBack = findViewById(R.id.img_back);
        mSubscriberId = findViewById(R.id.tv_subscriber_id);
        mCustomerName = findViewById(R.id.tv_customer_name);
        mDetail = findViewById(R.id.tv_pln_detail);
        mAdminFee = findViewById(R.id.tv_admin_fee);
        mTotalPay = findViewById(R.id.tv_total_pay);
        mPay = findViewById(R.id.btn_pay);
    }

    private void setupAppBar() {
        mTitle.setText(getResources().getString(R.string.home_pln));
    }

    private void onClickListener() {
        mBack.setOnClickListener(this);
        mPay.setOnClickListener(this);
    }

    private void getInquiry() {
        // Both extras are rebuilt through their types' Parcelable CREATOR. The keys must match the
        // ones the sending screen used.
        inquiry = getIntent().getParcelableExtra("inquiry");
        paymentCategory = getIntent().getParcelableExtra("payment_category");
        mSubscriberId.setText(inquiry.getSubscriberId());
        mCustomerName.setText(inquiry.getName());
        // A PREPAID inquiry carries the token's denomination, a POSTPAID one the bill's period.
        if ("PREPAID".equals(getIntent().getStringExtra("type"))) {
            mDetail.setText("PREPAID " + inquiry.getDenom());
        } else {
            // Any type other than exactly "PREPAID", including a missing extra, lands here. The
            // period and the bill are joined with single spaces.
            mDetail.setText("POSTPAID " + inquiry.getPeriod() + " " + inquiry.getPlnBill());
        }
        mAdminFee.setText(inquiry.getAdminFee());
        mTotalPay.setText(inquiry.getTotalPay());
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            // Back opens a fresh MainActivity and finishes this screen, as the order screen does.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (v == mPay) {
            Intent intent = new Intent(this, PinActivity.class);
            // Marks the request as a PLN one. PinActivity receives the inquiry and category as
            // parcels, the notes copied from this screen's own Intent, and the wallet phone from
            // the stored account.
            intent.putExtra("tag", "pln");
            intent.putExtra("inquiry", inquiry);
            intent.putExtra("payment_category", paymentCategory);
            intent.putExtra("notes", getIntent().getStringExtra("notes"));
            intent.putExtra("wallet_phone", mPresenterAccount.getPhoneNumber());
            startActivity(intent);
            // Finishing here means going back from the PIN screen does not return to this detail
            // screen.
            finish();
        }
    }

    @Override
    public void message(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
