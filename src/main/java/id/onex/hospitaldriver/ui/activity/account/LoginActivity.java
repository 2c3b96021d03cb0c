/*
 * Builds the sign-in screen and hands both the stored-session check and the typed credentials to
 * AccountPresenter, which reports back through message. onCreate creates the presenter before
 * looking up the views and calls autoLogin last, so the presenter exists before any click or
 * callback can reach it.
 */
package id.onex.hospitaldriver.ui.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import id.onex.hospitaldriver.R;
import id.onex.hospitaldriver.core.account.AccountContract;
import id.onex.hospitaldriver.core.account.AccountPresenter;

/**
 * The launcher screen. A stored session skips straight to MainActivity; otherwise the courier
 * signs in with e-mail and password.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, AccountContract.View {

    private EditText mEmail,
            mPassword;
    private Button mLogin;

    private AccountPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initPresenter();
        initView();
        onClickListener();
        // Runs after the views and listener are wired, so any message it triggers already has a
        // live activity to toast on.
        mPresenter.autoLogin();
    }

    private void initPresenter() {
        mPresenter = new AccountPresenter(this, this);
    }

    private void initView() {
        mEmail = findViewById(R.id.et_email);
        mPassword = findViewById(R.id.et_password);
        mLogin = findViewById(R.id.btn_login);
    }

    private void onClickListener() {
        mLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mLogin) {
            // Passes the raw text without trimming or checking it; empty fields reach the
            // presenter as empty strings.
            mPresenter.login(mEmail.getText().toString(), mPassword.getText().toString());
        }
    }

    @Override
    public void message(String message) {
        // Every presenter report becomes a long toast; nothing else on the screen changes here.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
