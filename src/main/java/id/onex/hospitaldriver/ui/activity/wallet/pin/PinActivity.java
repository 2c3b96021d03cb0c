/*
 * Collects a wallet PIN and submits either a phone credit/data purchase or an electricity purchase
 * through the wallet presenter. The intent's "tag" extra decides which extras getData reads into
 * fields and which presenter call onClick makes, so both switches must agree on the same two tag
 * values. Fields are filled once at creation and only read when verify is pressed. The presenter
 * reports back through message, which is shown as a long toast.
 */
package id.onex.hospitaldriver.ui.activity.wallet.pin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import id.onex.hospitaldriver.R;
import id.onex.hospitaldriver.core.wallet.WalletContract;
import id.onex.hospitaldriver.core.wallet.WalletPresenter;
import id.onex.hospitaldriver.model.ppob.PLNInquiry;
import id.onex.hospitaldriver.model.wallet.PaymentCategory;

public class PinActivity extends AppCompatActivity implements View.OnClickListener, WalletContract.View {

    private EditText mPin;
    private Button mVerify;

    private WalletPresenter mPresenter;
    /**
     * Holds the "tag" extra. Only "pulsa_data" and "pln" read product extras and lead to a
     * purchase; any other non-null value makes a click do nothing.
     */
    private String keyTag;
    private String notes;
    private String productId;
    private PLNInquiry plnInquiry;
    private String phoneNumber;
    private PaymentCategory paymentCategory;
    /**
     * The wallet owner's number from the "wallet_phone" extra, sent with both kinds of purchase
     * alongside the recipient phone or the inquiry.
     */
    private String walletPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        initPresenter();
        initView();
        onClickListener();
        getData();
    }

    private void initPresenter() {
        mPresenter = new WalletPresenter(this, this);
    }

    private void initView() {
        mPin = findViewById(R.id.et_pin_wallet);
        mVerify = findViewById(R.id.btn_verify);
    }

    private void onClickListener() {
        mVerify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mVerify) {
            switch (keyTag) {
                case "pulsa_data":
                    // The PIN is read as typed at click time, and the category id comes from the
                    // parcelable read for this same tag.
                    mPresenter.purchasePulsaData(mPin.getText().toString(), walletPhoneNumber, phoneNumber,
                            productId, paymentCategory.getId(), notes);
                    break;
                case "pln":
                    // The reference and transaction ids come from the inquiry object the caller
                    // passed in, so this purchase is tied to that inquiry.
                    mPresenter.purchasePln(mPin.getText().toString(), walletPhoneNumber, plnInquiry.getRefId(),
                            plnInquiry.getTrxId(), paymentCategory.getId(), notes);
                    break;
            }
        }
    }

    private void getData() {
        keyTag = getIntent().getStringExtra("tag");
        if (keyTag != null) {
            switch (keyTag) {
                case "pulsa_data":
                    productId = getIntent().getStringExtra("product_id");
                    notes = getIntent().getStringExtra("notes");
                    phoneNumber = getIntent().getStringExtra("phone");
                    paymentCategory = getIntent().getParcelableExtra("payment_category");
                    break;
                case "pln":
                    notes = getIntent().getStringExtra("notes");
                    plnInquiry = getIntent().getParcelableExtra("inquiry");
                    paymentCategory = getIntent().getParcelableExtra("payment_category");

                    break;
            }

            // Read for any non-null tag, including tags the switch above does not match.
            walletPhoneNumber = getIntent().getStringExtra("wallet_phone");
        }
    }

    @Override
    public void message(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
