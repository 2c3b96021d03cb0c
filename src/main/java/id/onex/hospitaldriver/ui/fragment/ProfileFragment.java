/*
 * Shows the current account's profile and offers logout, both through one account presenter.
 * onViewCreated creates the presenter, looks up the five text views and the button, and sets this
 * fragment as the button's listener. It then asks the presenter to fill the text views.
 */
package id.onex.hospitaldriver.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import id.onex.hospitaldriver.R;
import id.onex.hospitaldriver.core.account.AccountContract;
import id.onex.hospitaldriver.core.account.AccountPresenter;

public class ProfileFragment extends Fragment implements View.OnClickListener, AccountContract.View {

    private AccountPresenter mPresenter;

    private TextView mAvatar, mName, mEmail, mPhoneNumber, mNumberPlate;
    private Button mLogout;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_profile, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initPresenter();

        initView(view);

        onClickListener();

        getProfile();
    }

    private void initPresenter() {
        mPresenter = new AccountPresenter(getContext(), this);
    }

    private void initView(View view) {
        mAvatar = view.findViewById(R.id.tv_avatar);
        mName = view.findViewById(R.id.tv_name);
        mEmail = view.findViewById(R.id.tv_email);
        mPhoneNumber = view.findViewById(R.id.tv_phone_number);
        mNumberPlate = view.findViewById(R.id.tv_driver_number_plate);
        mLogout = view.findViewById(R.id.btn_logout);
    }

    private void onClickListener() {
        mLogout.setOnClickListener(this);
    }

    /**
     * The text views are passed in the order avatar, name, email, phone number, number plate. The
     * presenter receives them by position, so reordering the arguments would shift which view gets
     * which value.
     */
    private void getProfile() {
        mPresenter.getProfile(mAvatar, mName, mEmail, mPhoneNumber, mNumberPlate);
    }

    /**
     * Only the logout button is registered, so any other view reaching here is ignored. What
     * happens after logout is left to the presenter.
     */
    @Override
    public void onClick(View view) {
        if(view == mLogout) {
            mPresenter.logout();
        }
    }

    @Override
    public void message(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }
}
