/*
 * Collects a top-up request: a bank and an amount from two spinners plus a free-text note, with
 * the phone number supplied by the account presenter. The wallet presenter is given the spinners,
 * the form layout and the progress bar to load the choices. When continue is pressed, the
 * presenter receives the selected values, and its replies come back through message. Back returns
 * to MainActivity and closes this screen.
 */
package id.onex.hospitaldriver.ui.activity.wallet.top_up;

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
import id.onex.hospitaldriver.core.account.AccountContract;
import id.onex.hospitaldriver.core.account.AccountPresenter;
import id.onex.hospitaldriver.core.wallet.WalletContract;
import id.onex.hospitaldriver.core.wallet.WalletPresenter;
import id.onex.hospitaldriver.ui.activity.MainActivity;

public class TopUpActivity extends AppCompatActivity implements View.OnClickListener, WalletContract.View, AccountContract.View {

    private TextView mTitle;
    private ImageView mBack;
    private ProgressBar mProgressBar;
    private Spinner mBank,
            mAmount;
    private EditText mNotes;
    private Button mContinue;
    private LinearLayout mLayoutTopUp;

    private WalletPresenter mPresenter;
    private AccountPresenter mPresenterAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up);
        // The presenters are built before the views, but getDataTopUp runs last because it passes
        // on views that initView looks up.
        initPresenter();
        initView();
        setupAppBar();
        onClickListener();
        getDataTopUp();
    }

    private void initPresenter() {
        mPresenter = new WalletPresenter(this, this);
        mPresenterAccount = new AccountPresenter(this, this);
    }

    private void initView() {
        mTitle = findViewById(R.id.tv_title);
        mBack = findViewById(R.id.img_back);
        mLayoutTopUp = findViewById(R.id.ll_top_up);
        mProgressBar = findViewById(R.id.progress_bar);
        mBank = findViewById(R.id.sp_topup_bank_list);
        mAmount = findViewById(R.id.sp_topup_amount);
        mNotes = findViewById(R.id.et_topup_notes);
        mContinue = findViewById(R.id.btn_continue);
    }

    private void setupAppBar() {
        mTitle.setText(getResources().getString(R.string.topup_title));
    }

    private void onClickListener() {
        mContinue.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Spinner values are read with getSelectedItem, which is null while a spinner has no
            // items, so the choices must be loaded first. The phone number comes from the account
            // presenter at click time.
            mPresenter.topUp(
                    mBank.getSelectedItem().toString(),
                    mAmount.getSelectedItem().toString(),
                    mNotes.getText().toString(),
                    mPresenterAccount.getPhoneNumber()
            );
        }
    }

    @Override
    public void message(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void getDataTopUp() {
        mPresenter.getDataTopUp(mBank, mAmount, mLayoutTopUp, mProgressBar);
    }
}
