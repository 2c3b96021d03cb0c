/*
 * Lets the user create a wallet from a phone number, PIN and city, with the full name carried in
 * from the calling screen. The city field is handed to the presenter to fill, and the phone field
 * is prefilled from the intent. The create button sends all four values to the presenter, whose
 * replies arrive through message.
 */
package id.onex.hospitaldriver.ui.activity.wallet.register;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import id.onex.hospitaldriver.R;
import id.onex.hospitaldriver.core.wallet.WalletContract;
import id.onex.hospitaldriver.core.wallet.WalletPresenter;

public class RegisterWalletActivity extends AppCompatActivity implements View.OnClickListener, WalletContract.View {

    private EditText mPhoneNumber,
            mPin;
    private AutoCompleteTextView mCity;
    private Button mCreate;

    /**
     * Taken from the "fullname" extra and never shown on screen; it is only passed along when the
     * wallet is created.
     */
    private String fullName;

    private WalletPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_wallet);
        initView();
        // Runs after initView because the presenter is given the city field, which must already be
        // looked up.
        initPresenter();
        onClickListener();
        getDataUser();
    }

    private void initPresenter() {
        mPresenter = new WalletPresenter(this, this);
        mPresenter.getCity(mCity);
    }

    private void initView() {
        mPhoneNumber = findViewById(R.id.et_phone_number);
        mPin = findViewById(R.id.et_pin_wallet);
        mCity = findViewById(R.id.actv_city);
        mCreate = findViewById(R.id.btn_create);
    }

    private void onClickListener() {
        mCreate.setOnClickListener(this);
    }

    private void getDataUser() {
        fullName = getIntent().getStringExtra("fullname");
        String phone = getIntent().getStringExtra("phone");
        // An empty phone leaves the field as the layout defines it.
        if (!phone.isEmpty())
            mPhoneNumber.setText(phone);
    }

    @Override
    public void onClick(View v) {
        if (v == mCreate) {
            mPresenter.create(
                    mPhoneNumber.getText().toString(),
                    mPin.getText().toString(),
                    mCity.getText().toString(),
                    fullName
            );
        }
    }

    @Override
    public void message(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
