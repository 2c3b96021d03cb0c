/*
 * Handles driver login against the OneX API and keeps the resulting session in the "shared_prefs"
 * SharedPreferences file. login validates input locally and posts the credentials; on a 200 status
 * it writes six user fields through setSession, which then opens MainActivity. autoLogin,
 * getProfile and the getters read those same keys, and logout clears the file and returns to
 * LoginActivity. Navigation finishes the current screen, so the context passed in must be an
 * Activity.
 */
package id.onex.hospitaldriver.core.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Patterns;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import id.onex.hospitaldriver.model.User;
import id.onex.hospitaldriver.ui.activity.MainActivity;
import id.onex.hospitaldriver.ui.activity.account.LoginActivity;
import id.onex.hospitaldriver.util.APIOneX;
import id.onex.hospitaldriver.util.RequestQueueHolder;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountPresenter implements AccountContract.Presenter {

    /**
     * Must be an Activity: it hosts the progress and alert dialogs, and makeIntent casts it and
     * finishes it.
     */
    private final Context mContext;
    private final AccountContract.View mView;
    private final APIOneX apiOneX;
    private final ProgressDialog progressDialog;
    private final SharedPreferences sharedPreferences;
    /**
     * These six keys are written together by setSession and read one by one elsewhere; renaming
     * one strands any value already stored under the old name.
     */
    private final String ID_KEY = "id_key";
    private final String FULLNAME_KEY = "fullname_key";
    private final String EMAIL_KEY = "email_key";
    private final String PHONE_KEY = "phone_key";
    private final String NUMBER_PLATE_KEY = "number_plate_key";
    private final String HOSPITAL_ADDRESS_KEY = "hospital_address_key";

    public AccountPresenter(Context mContext, AccountContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        apiOneX = new APIOneX();
        progressDialog = new ProgressDialog(mContext);
        sharedPreferences = mContext.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
    }

    @Override
    public void login(String email, String password) {
        // Checks run in order and stop at the first failure, so only one message is shown: empty
        // fields, then email format, then a length of at least 8, then character classes.
        if (email.isEmpty() || password.isEmpty()) {
            mView.message("Form tidak boleh kosong");
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mView.message("Format email tidak sesuai");
        } else if (password.length() < 8) {
            mView.message("Panjang kata sandi minimal 8");
        } else {
            // Each lookahead demands one class anywhere in the password: a lowercase letter, an
            // uppercase letter, a digit, and one of the listed symbols or a space. For example,
            // "Abcdefg1!" passes while "abcdefg1!" fails for lack of an uppercase letter.
            String regex = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[-+_!@#$%^&*., ?]).+$";
            Pattern pattern = Pattern.compile(regex);
            if (!pattern.matcher(password).matches())
                mView.message("Kata sandi harus mengandung huruf besar, huruf kecil, angka, dan karakter");
            else {
                showLoading();
                try {
                    JSONObject body = new JSONObject();
                    body.put("email", email);
                    body.put("password", password);
                    // Every login attempt goes through the app's one request queue.
                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, apiOneX.login(), body, response -> {
                        try {
                            int status = response.getInt("status");
                            String message = response.getString("message");
                            // The server message is shown for every status, so a rejected login
                            // reports the server's reason and the screen stays open.
                            mView.message(message);
                            hideLoading();
                            if (status == 200) {
                                // If any data field is missing, a JSONException is thrown and
                                // caught: no session is stored and the failure alert shows.
                                JSONObject data = response.getJSONObject("data");
                                String userId = data.getString("id");
                                String userFullName = data.getString("fullname");
                                String userPhone = data.getString("phone");
                                String userEmail = data.getString("email");
                                String userNumberPlate = data.getString("number_plate");
                                String hospitalAddress = data.getString("hospital_address");
                                User user = new User(userId, userFullName, userEmail, userPhone, userNumberPlate, hospitalAddress);
                                setSession(user);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideLoading();
                            alert();
                        }
                    }, error -> {
                        hideLoading();
                        alert();
                    });
                    RequestQueueHolder.get(mContext).add(request);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void autoLogin() {
        // Any one stored key counts as a session, so even a partially written set skips the login
        // screen.
        if (sharedPreferences.getString(ID_KEY, null) != null ||
                sharedPreferences.getString(FULLNAME_KEY, null) != null ||
                sharedPreferences.getString(EMAIL_KEY, null) != null ||
                sharedPreferences.getString(PHONE_KEY, null) != null ||
                sharedPreferences.getString(NUMBER_PLATE_KEY, null) != null ||
                sharedPreferences.getString(HOSPITAL_ADDRESS_KEY, null) != null) {
            makeIntent(MainActivity.class);

        }
    }

    @Override
    public void getProfile(TextView avatar, TextView name, TextView email, TextView phoneNumber, TextView numberPlate) {
        // Expects a stored session; the avatar is the first character of the full name,
        // upper-cased, so "driver one" gives "D".
        avatar.setText(sharedPreferences.getString(FULLNAME_KEY, null).substring(0, 1).toUpperCase());
        name.setText(sharedPreferences.getString(FULLNAME_KEY, null));
        email.setText(sharedPreferences.getString(EMAIL_KEY, null));
        phoneNumber.setText(sharedPreferences.getString(PHONE_KEY, null));
        numberPlate.setText(sharedPreferences.getString(NUMBER_PLATE_KEY, null));
    }

    @Override
    public void logout() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear removes all keys in this preferences file, not only the six session keys.
        editor.clear();
        editor.apply();
        makeIntent(LoginActivity.class);
    }

    /**
     * Each getter returns null when no session is stored.
     */
    @Override
    public String getUserId() {
        return sharedPreferences.getString(ID_KEY, null);
    }

    @Override
    public String getPhoneNumber() {
        return sharedPreferences.getString(PHONE_KEY, null);
    }

    @Override
    public String getFullName() {
        return sharedPreferences.getString(FULLNAME_KEY, null);
    }

    @Override
    public String getHospitalAddress() {
        return sharedPreferences.getString(HOSPITAL_ADDRESS_KEY, null);
    }

    private void showLoading() {
        progressDialog.setTitle("Memuat");
        progressDialog.setMessage("Tunggu saat memuat...");
        // Not cancelable, so the user cannot dismiss it while the request runs; only hideLoading
        // closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideLoading() {
        progressDialog.dismiss();
    }

    private void setSession(User user) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ID_KEY, user.getId());
        editor.putString(FULLNAME_KEY, user.getFullName());
        editor.putString(PHONE_KEY, user.getPhone());
        editor.putString(EMAIL_KEY, user.getEmail());
        editor.putString(NUMBER_PLATE_KEY, user.getNumberPlate());
        editor.putString(HOSPITAL_ADDRESS_KEY, user.getHospitalAddress());
        // apply updates the in-memory values at once and writes to disk in the background, so
        // MainActivity reads the new values straight away.
        editor.apply();
        makeIntent(MainActivity.class);
    }

    /**
     * Starts the destination and finishes the current Activity so that Back does not return to it;
     * a non-Activity context would fail the cast.
     */
    private void makeIntent(Class destination) {
        Intent intent = new Intent(mContext, destination);
        mContext.startActivity(intent);
        ((Activity) mContext).finish();
    }

    private void alert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The alert cannot be dismissed by Back or an outside tap, only by its OK button.
        builder.setCancelable(false);
        builder.setTitle("Pemberitahuan");
        builder.setMessage("Oops, terjadi sesuatu. Silahkan muat ulang aplikasi");
        builder.setPositiveButton("OK", (dialogInterface, i) ->
                dialogInterface.dismiss());
        builder.show();
    }
}
