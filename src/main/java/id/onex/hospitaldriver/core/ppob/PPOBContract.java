/*
 * Declares the two sides of the PPOB screen. The presenter loads operators and products straight
 * into the widgets it is handed and checks the forms before moving on. The view only receives text
 * messages to show.
 */
package id.onex.hospitaldriver.core.ppob;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import id.onex.hospitaldriver.model.wallet.PaymentCategory;

public interface PPOBContract {

    /**
     * Each widget is passed in on every call, so the presenter fills and toggles the widgets
     * directly and keeps no reference to them.
     */
    interface Presenter {

        /**
         * wantToBuy is forwarded to the product request for each selected operator.
         */
        void getOperatorAndProduct(Spinner spinnerOperator, Spinner spinnerProduct,
                                   ProgressBar progressBar,
                                   LinearLayout layout,
                                   TextView total,
                                   String wantToBuy);

        void validationPulsaData(String walletPhone,
                                 String phone, String operator,
                                 int productId,
                                 PaymentCategory paymentCategory,
                                 String notes);

        void getPlnProduct(ProgressBar progressBar,
                           LinearLayout layout,
                           Spinner spinnerType,
                           TextView textProduct,
                           Spinner spinnerProduct);

        void validationPLN(String subscriberId,
                            String type,
                           String product,
                           PaymentCategory paymentCategory,
                           String notes);
    }

    interface View {

        void message(String str);
    }
}
