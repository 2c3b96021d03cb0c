/*
 * Shows the bank account, amount and deadline for a pending top-up, and lets the user copy the
 * account number or the amount. getBank reads a Bank parcelable and two strings from the intent,
 * then reformats the amount with digit grouping for display. The copy actions strip that grouping
 * again before writing to the clipboard. The back arrow, the finish button and the system back key
 * all open MainActivity and close this screen.
 */
package id.onex.hospitaldriver.ui.activity.wallet.top_up;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import id.onex.hospitaldriver.R;
import id.onex.hospitaldriver.model.wallet.Bank;
import id.onex.hospitaldriver.ui.activity.MainActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class DetailTopUpActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTitle,
            mBankDestination,
            mAccountNumber,
            mAccountName,
            mAmount,
            mExpiredDate;
    private ImageView mBack,
            mCopyAccountNumber,
            mCopyAmount;
    private Button mFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_top_up);
        initView();
        setupAppBar();
        getBank();
        onClickListener();
    }

    private void initView() {
        mTitle = findViewById(R.id.tv_title);
        mBack = findViewById(R.id.img_back);
        mCopyAccountNumber = findViewById(R.id.img_copy_account_number);
        mCopyAmount = findViewById(R.id.img_copy_amount);
        mBankDestination = findViewById(R.id.tv_bank_destination);
        mAccountNumber = findViewById(R.id.tv_account_number);
        mAccountName = findViewById(R.id.tv_account_name);
        mAmount = findViewById(R.id.tv_amount);
        mExpiredDate = findViewById(R.id.tv_expired);
        mFinish = findViewById(R.id.btn_finish);
    }

    private void setupAppBar() {
        mTitle.setText(getResources().getString(R.string.topup_title));
    }

    private void getBank() {
        Bank bank = getIntent().getParcelableExtra("topup");
        String amount = getIntent().getStringExtra("amount");
        String expired = getIntent().getStringExtra("expired");

        // Groups by thousands with no decimals, using the default locale's separator. With the
        // default half-even rounding, "150000" shows as "150,000" and "1234.6" as "1,235".
        NumberFormat formatter = new DecimalFormat("#,###");
        // The amount extra must be a numeric string, or parseDouble throws NumberFormatException
        // during onCreate.
        String cleanAmount = formatter.format(Double.parseDouble(amount));

        mBankDestination.setText(bank.getBankName());
        mAccountNumber.setText(bank.getAccountNumber());
        mAccountName.setText(bank.getAccountName());
        mAmount.setText(cleanAmount);
        mExpiredDate.setText(expired);
    }

    private void onClickListener() {
        mBack.setOnClickListener(this);
        mCopyAccountNumber.setOnClickListener(this);
        mCopyAmount.setOnClickListener(this);
        mFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share makeIntent, so finishing and going back lead to the same place.
        if (v == mBack || v == mFinish)
            makeIntent();
        else if (v == mCopyAccountNumber) {
            // Copies the shown text with everything but digits removed, so grouping and spacing
            // do not end up in the clipboard.
            copyToClipboard("Account Number", getOnlyNumbers(mAccountNumber.getText().toString()));
        } else if (v == mCopyAmount) {
            copyToClipboard("Amount", getOnlyNumbers(mAmount.getText().toString()));
        }
    }

    private void copyToClipboard(String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, text);
        // Replaces whatever the clipboard held, then confirms with a long toast.
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Berhasil disalin", Toast.LENGTH_LONG).show();
    }

    private String getOnlyNumbers(String text) {
        // Keeps digits only, e.g. "150,000" and "150.000" both become "150000".
        return text.replaceAll("[^\\d]", "");
    }

    /**
     * Overridden so the system back key also opens MainActivity instead of the default back
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        makeIntent();
    }

    private void makeIntent() {
        // Starts a new MainActivity and finishes this one, so this screen is not left in the back
        // stack.
        Intent intent = new Intent(DetailTopUpActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
