/*
 * Collects a PLN order: subscriber id, type, product, payment category and notes. onCreate loads
 * the type and product lists through PPOBPresenter and the payment categories through
 * WalletPresenter, handing each the views to fill. The continue button reads the current
 * selections and passes them to validationPLN. The activity acts as the view for both presenter
 * contracts, so messages from either presenter show as toasts.
 */
package id.onex.hospitaldriver.ui.activity.ppob;

import android.content.Intent;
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
import id.onex.hospitaldriver.core.ppob.PPOBContract;
import id.onex.hospitaldriver.core.ppob.PPOBPresenter;
import id.onex.hospitaldriver.core.wallet.WalletContract;
import id.onex.hospitaldriver.core.wallet.WalletPresenter;
import id.onex.hospitaldriver.model.wallet.PaymentCategory;
import id.onex.hospitaldriver.ui.activity.MainActivity;

/**
 * PLN electricity: a PREPAID token by product or a POSTPAID bill. The presenter asks the server
 * for the inquiry and opens PlnDetailActivity with it.
 */
public class PlnActivity extends AppCompatActivity implements View.OnClickListener, PPOBContract.View, WalletContract.View {

    private TextView mTitle, mTextProduct;
    private ImageView mBack;
    private ProgressBar mProgressBar;
    private LinearLayout mLayoutPln;
    private EditText mSubscriberId, mNotes;
    private Spinner mType, mProduct, mPaymentCategory;
    private Button mContinue;

    /**
     * Both presenters are created in initPresenter, before getData runs in onCreate.
     */
    private PPOBPresenter mPresenter;
    private WalletPresenter mPresenterWallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pln);
        initPresenter();
        initView();
        setupAppBar();
        onClickListener();
        getData();
    }

    private void initPresenter() {
        mPresenter = new PPOBPresenter(this, this);
        mPresenterWallet = new WalletPresenter(this, this);
    }

    private void initView() {
        mTitle = findViewById(R.id.tv_title);
        mBack = findViewById(R.id.img_back);
        mProgressBar = findViewById(R.id.progress_bar);
        mLayoutPln = findViewById(R.id.ll_pln);
        mSubscriberId = findViewById(R.id.et_subscriber_id);
        mType = findViewById(R.id.sp_pln_type);
        mTextProduct = findViewById(R.id.tv_pln_product);
        mProduct = findViewById(R.id.sp_pln_product);
        mPaymentCategory = findViewById(R.id.sp_payment_category);
        mNotes = findViewById(R.id.et_notes);
        mContinue = findViewById(R.id.btn_continue);
    }

    private void setupAppBar() {
        mTitle.setText(getResources().getString(R.string.home_pln));
    }

    private void onClickListener() {
        mBack.setOnClickListener(this);
        mContinue.setOnClickListener(this);
    }

    private void getData() {
        // Hands over the progress bar, the form layout, both spinners and the product label for
        // the presenter to update; this activity does not touch them again until a click.
        mPresenter.getPlnProduct(mProgressBar, mLayoutPln, mType, mTextProduct, mProduct);
        mPresenterWallet.getPaymentCategory(mPaymentCategory);
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            // Back opens a fresh MainActivity and then finishes this screen, rather than only
            // finishing.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (v == mContinue) {
            // Selections are read at click time. The type is taken as the text of its selected
            // item, the product by a cast to String, and the payment category by a cast to
            // PaymentCategory. Each cast must match the item type the presenters load into that
            // spinner.
            mPresenter.validationPLN(
                    mSubscriberId.getText().toString(),
                    mType.getSelectedItem().toString(),
                    (String) mProduct.getSelectedItem(),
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
