package id.onex.hospitaldriver.core.wallet;

import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Contract between the wallet screen and its presenter. View only receives user-facing text;
 * Presenter methods take the widgets to fill, so results land directly in them and every method
 * returns void.
 */
public interface WalletContract {
    interface View {
        void message(String message);
    }
    interface Presenter {
        void topUp(String nominal, String userId, String method, String number);
        void create(String name, String phone, String address, String cityName);
        void getWalletHistory(RecyclerView recyclerView, TextView textView, ProgressBar progressBar, String userId);
        void getBalance(LinearLayout linearLayout, ProgressBar progressBar, String userId, TextView textView, String number);
        void getDataTopUp(Spinner spinner, Spinner spinner1, LinearLayout linearLayout, ProgressBar progressBar);
        void getCity(AutoCompleteTextView autoCompleteTextView);
        void getPaymentCategory(Spinner spinner);
        void purchasePulsaData(String phone, String productCode, String userId, String secretKey, String accessCode, String number);
        void purchasePln(String meterNumber, String productCode, String userId, String secretKey, String accessCode, String number);
    }
}
