/*
 * Shows the driver's wallet transaction history by handing WalletPresenter the list, empty-text
 * and progress views plus the phone number from AccountPresenter. Both presenters are created
 * before the views are found, and the history request runs last in onCreate, once the views exist.
 * Leaving by the back icon or the back key always starts MainActivity and finishes this screen.
 */
package id.onex.hospitaldriver.ui.activity.wallet.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import id.onex.hospitaldriver.R;
import id.onex.hospitaldriver.core.account.AccountContract;
import id.onex.hospitaldriver.core.account.AccountPresenter;
import id.onex.hospitaldriver.core.wallet.WalletContract;
import id.onex.hospitaldriver.core.wallet.WalletPresenter;
import id.onex.hospitaldriver.ui.activity.MainActivity;

public class WalletHistoryActivity extends AppCompatActivity implements View.OnClickListener, WalletContract.View, AccountContract.View {
    private ImageView mBack;
    private TextView mTitle, mEmptyView;
    private RecyclerView mRecyclerView;
    private WalletPresenter mPresenter;
    private ProgressBar mProgressBar;
    private AccountPresenter mPresenterAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_history);
        initPresenter();
        initView();
        setupAppBar();
        onClickListener();
        // Needs initView and initPresenter to have run first, since it passes the views and reads
        // the phone number from the account presenter.
        getWalletHistory();
    }

    private void initPresenter(){
        mPresenter = new WalletPresenter(this, this);
        mPresenterAccount = new AccountPresenter(this, this);
    }

    private void initView(){
        mTitle = findViewById(R.id.tv_title);
        mBack = findViewById(R.id.img_back);
        mRecyclerView = findViewById(R.id.rv_transaction_history);
        mEmptyView = findViewById(R.id.tv_empty);
        mProgressBar = findViewById(R.id.progress_bar);
    }

    private void setupAppBar(){
        mTitle.setText(getResources().getString(R.string.home_transaction_history));
    }

    private void onClickListener(){
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mBack){
            makeIntent();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never returns to whatever screen lay below; it always goes
        // through makeIntent to MainActivity.
        makeIntent();
    }

    @Override
    public void message(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void getWalletHistory(){
        mPresenter.getWalletHistory(mRecyclerView, mEmptyView, mProgressBar, mPresenterAccount.getPhoneNumber());
    }

    /**
     * Starts a new MainActivity with no extra flags, then finishes this one so the history screen
     * does not stay on the back stack.
     */
    private void makeIntent(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
