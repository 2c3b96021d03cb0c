/*
 * Declares the login and session contract between an account screen and its presenter. The view
 * only receives text messages, while the presenter handles login, stored-session checks, profile
 * display, logout and reads of session fields.
 */
package id.onex.hospitaldriver.core.account;

import android.widget.TextView;

public interface AccountContract {

    interface View {
        void message(String msg);
    }

    interface Presenter {

        void login(final String email, final String password);

        void autoLogin();

        void getProfile(final TextView avatar, final TextView mFullName, final TextView mEmail, final TextView mPhone, final TextView mNumberPlate);

        void logout();

        String getUserId();

        String getPhoneNumber();

        String getFullName();

        String getHospitalAddress();

    }
}
