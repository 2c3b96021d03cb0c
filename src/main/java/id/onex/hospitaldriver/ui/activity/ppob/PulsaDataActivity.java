/*
 * Gathers a phone credit or data purchase: target number, operator, product, payment category and
 * notes. onCreate wires three presenters. PPOBPresenter loads operators and products into the
 * spinners, WalletPresenter loads payment categories, and AccountPresenter supplies the signed-in
 * account's phone number at purchase time. The buy button passes everything to
 * validationPulsaData. The activity acts as the view for all three contracts, so their messages
 * show as toasts.
 */
package id.onex.hospitaldriver.ui.activity.ppob;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import id.onex.hospitaldriver.R;
import id.onex.hospitaldriver.core.account.AccountContract;
import id.onex.hospitaldriver.core.account.AccountPresenter;
import id.onex.hospitaldriver.core.ppob.PPOBContract;
import id.onex.hospitaldriver.core.ppob.PPOBPresenter;
import id.onex.hospitaldriver.core.wallet.WalletContract;
import id.onex.hospitaldriver.core.wallet.WalletPresenter;
import id.onex.hospitaldriver.model.wallet.PaymentCategory;

/**
 * Buys phone credit or a data package. The "want_to_buy" extra ("PULSA" or "paketdata") filters
 * the products; the purchase itself is confirmed with the PIN on PinActivity.
 */
public class PulsaDataActivity extends AppCompatActivity implements View.OnClickListener, PPOBContract.View, WalletContract.View, AccountContract.View {

    private TextView mTitle, mTotal;
    private ImageView mBack;
    private ProgressBar mProgressBar;
    private LinearLayout mLayoutPulsaData;
    private EditText mPhoneNumber, mNotes;
    private Spinner mOperator, mProduct, mPaymentCategory;
    private Button mBuy;

    private PPOBPresenter mPresenter;
    private WalletPresenter mPresenterWallet;
    /**
     * Read only on a buy click, for the wallet phone number that goes first into
     * validationPulsaData.
     */
    private AccountPresenter mPresenterAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulsa_data);
        initPresenter();
        initView();
        setupAppBar();
        onClickListener();
        getData();
    }

    private void initPresenter() {
        mPresenter = new PPOBPresenter(this, this);
        mPresenterWallet = new WalletPresenter(this, this);
        mPresenterAccount = new AccountPresenter(this, this);
    }

    private void initView() {
        mTitle = findViewById(R.id.tv_title);
        mBack = findViewById(R.id.img_back);
        mProgressBar = findViewById(R.id.progress_bar);
        mLayoutPulsaData = findViewById(R.id.ll_pulsa_data);
        mPhoneNumber = findViewById(R.id.et_phone_number);
        mOperator = findViewById(R.id.sp_operator);
        mProduct = findViewById(R.id.sp_product);
        mTotal = findViewById(R.id.tv_total);
        mPaymentCategory = findViewById(R.id.sp_payment_category);
        mNotes = findViewById(R.id.et_notes);
        mBuy = findViewById(R.id.btn_buy);
    }

    private void setupAppBar() {
        mTitle.setText(getResources().getString(R.string.home_pulsa_data));
    }

    private void onClickListener() {
        mBack.setOnClickListener(this);
        mBuy.setOnClickListener(this);
    }

    private void getData() {
        // The want_to_buy extra is passed straight through without checking, and the total label
        // is handed over with the spinners, progress bar and layout.
        mPresenter.getOperatorAndProduct(mOperator, mProduct, mProgressBar, mLayoutPulsaData, mTotal,
                getIntent().getStringExtra("want_to_buy"));
        mPresenterWallet.getPaymentCategory(mPaymentCategory);
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            // Back only finishes this screen, unlike the PLN screens, which start MainActivity
            // again.
            finish();
        } else if (v == mBuy) {
            // The first argument is the account's own phone number and the second is the number
            // typed in the form. The product goes in as the id that productId works out from the
            // product spinner, not as the selected item itself.
            mPresenter.validationPulsaData(
                    mPresenterAccount.getPhoneNumber(),
                    mPhoneNumber.getText().toString(),
                    mOperator.getSelectedItem().toString(),
                    mPresenter.productId(mProduct),
                    (PaymentCategory) mPaymentCategory.getSelectedItem(),
                    mNotes.getText().toString()
            );
        }
    }

    @Override
    public void message(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
