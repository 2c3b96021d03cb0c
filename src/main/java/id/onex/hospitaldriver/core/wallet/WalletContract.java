/*
 * Declares the wallet view and presenter roles. The presenter performs top-ups, wallet creation,
 * and pulsa/data or PLN purchases from plain string inputs. It fills caller-supplied widgets with
 * history, balance, top-up choices, cities and payment categories, and reports text through the
 * view's message callback.
 */
package id.onex.hospitaldriver.core.wallet;

import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public interface WalletContract {
    interface View {
        void message(String message);
    }
    interface Presenter {
        void topUp(String bankName, String amount, String note, String phone);
        void create(String phone, String pin, String city, String fullName);
        /**
         * Widget-filling methods receive the views to update, so results land in those views
         * rather than being returned.
         */
        void getWalletHistory(RecyclerView recyclerView, TextView emptyView, ProgressBar progressBar, String phone);
        void getBalance(LinearLayout layoutMenu, ProgressBar progressBar, String phoneNumber, TextView balance, String fullName);
        void getDataTopUp(Spinner spinnerBank, Spinner spinnerAmount, LinearLayout layoutTopUp, ProgressBar progressBar);
        void getCity(AutoCompleteTextView autoCompleteTextView);
        void getPaymentCategory(Spinner spinner);
        void purchasePulsaData(String pin, String walletPhone, String phone, String productId, String paymentCategoryId, String notes);
        void purchasePln(String pin, String walletPhoneNumber, String refId, String trxId, String paymentCategoryId, String notes);
    }
}
