/*
 * Drives the wallet screens: registering a wallet, loading the balance, top-up choices and
 * history, and paying for phone-credit or electricity purchases. Each does this by building a
 * Volley JSON request, sending it through the shared queue, and updating the passed-in views or
 * the View contract from the reply. Lookup lists persist between calls. create() can resolve a
 * city only after getCity() has filled cityList, and topUp() finds a bank id only after
 * getDataTopUp() has filled bankList. Server bodies carry a "code" and a "result" field, and error
 * bodies have their "result" text shown in a modal alert. Several success paths start another
 * screen and finish the current one, which needs the Context to be an Activity.
 */
package id.onex.hospitaldriver.core.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import id.onex.hospitaldriver.R;
import id.onex.hospitaldriver.adapter.WalletHistoryAdapter;
import id.onex.hospitaldriver.model.ppob.Product;
import id.onex.hospitaldriver.model.wallet.Bank;
import id.onex.hospitaldriver.model.wallet.City;
import id.onex.hospitaldriver.model.wallet.PaymentCategory;
import id.onex.hospitaldriver.model.wallet.WalletHistory;
import id.onex.hospitaldriver.ui.activity.MainActivity;
import id.onex.hospitaldriver.ui.activity.wallet.register.RegisterWalletActivity;
import id.onex.hospitaldriver.ui.activity.wallet.top_up.DetailTopUpActivity;
import id.onex.hospitaldriver.util.APIWallet;
import id.onex.hospitaldriver.util.RequestQueueHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the context, the view and three lists that earlier fetches fill and later calls read.
 */
public class WalletPresenter implements WalletContract.Presenter {
    /**
     * Used for resources, dialogs, adapters and navigation. The finish() calls cast it to
     * Activity, so it must be one wherever those paths run.
     */
    private final Context mContext;
    private final WalletContract.View mView;
    private final APIWallet apiWallet;
    /**
     * One dialog shared by every request that shows loading. showLoading() and hideLoading() reuse
     * it rather than building a new one.
     */
    private final ProgressDialog progressDialog;
    /**
     * Filled by getCity() and searched by name in create() to turn the typed city into its numeric
     * id.
     */
    private final ArrayList<City> cityList = new ArrayList<>();
    /**
     * Filled by getDataTopUp() and searched by bank name in topUp(), both for the id sent to the
     * server and for the Bank handed to the detail screen.
     */
    private final ArrayList<Bank> bankList = new ArrayList<>();
    /**
     * Filled by getPaymentCategory() and backing its spinner adapter; nothing else here reads it.
     */
    private final ArrayList<PaymentCategory> paymentCategoryList = new ArrayList<>();

    /**
     * Builds the API helper and the dialog up front, so the dialog is bound to the context passed
     * here.
     */
    public WalletPresenter(Context mContext, WalletContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        apiWallet = new APIWallet();
        progressDialog = new ProgressDialog(mContext);
    }

    /**
     * Registers a wallet. It checks the form, maps the city name to an id from cityList,
     * Base64-encodes the PIN, and posts phone, name, PIN and city id. fullName is not part of the
     * emptiness check.
     */
    @Override
    public void create(String phone, String pin, String city, String fullName) {
        if(!phone.isEmpty() && !pin.isEmpty() && !city.isEmpty() ) {
            // Zero means no match. If cityList holds "Kota Bandung" and the user typed "Bandung",
            // equals never succeeds, cityId stays 0 and the alert below runs instead of a request.
            // The loop has no break, so with duplicate names the last match wins.
            int cityId = 0;
            for (int i = 0; i < cityList.size(); i++) {
                if (cityList.get(i).getCityName().equals(city)) {
                    cityId = cityList.get(i).getCityId();
                }
            }
            if(cityId == 0) {
                alert("Oops, silahkan memilih kota/kabupaten berdasarkan pilihan pada form");
            } else {
                try {
                    // Loading is shown before the request is queued, so the modal dialog covers
                    // the form until a callback hides it.
                    showLoading();
                    // Base64.DEFAULT ends its output with a newline, which trim() removes before
                    // the PIN goes into the body. purchasePulsaData() and purchasePln() encode the
                    // PIN the same way.
                    byte[] pinEncode = Base64.encode(pin.getBytes(), Base64.DEFAULT);
                    JSONObject body = new JSONObject();
                    body.put("phone", phone);
                    body.put("name", fullName);
                    body.put("pin", new String(pinEncode).trim());
                    body.put("city_id", String.valueOf(cityId));
                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, apiWallet.create(), body, response -> {
                        try {
                            int code = response.getInt("code");
                            String message = response.getString("result");
                            // Only code 200 moves on to the main screen. The current activity is
                            // finished so back does not return to the registration form.
                            if(code == 200) {
                                mContext.startActivity(new Intent(mContext, MainActivity.class));
                                ((Activity) mContext).finish();
                            }
                            // Runs for any parsed code, so a non-200 reply still shows its result
                            // text before the dialog closes.
                            mView.message(message);
                            hideLoading();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideLoading();
                            alert("Oops, terjadi sesuatu. Silahkan muat ulang aplikasi");
                        }
                    }, error -> {
                        // Without a response body, such as when no reply arrived at all, only the
                        // loading dialog closes and nothing else is shown.
                        hideLoading();
                        NetworkResponse networkResponse = error.networkResponse;
                            if (networkResponse != null && networkResponse.data != null) {
                                try {
                                    String responseBody = new String(error.networkResponse.data);
                                    JSONObject data = new JSONObject(responseBody);
                                    String message = data.getString("result");
                                    alert(message);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() {
                            return requestHeaders();
                        }
                    };
                    requestData(request);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            mView.message("Form tidak boleh kosong");
        }
    }

    /**
     * Fills cityList and an autocomplete adapter from the city endpoint. Suggestions and cityList
     * come from the same loop, so a name picked from the dropdown always matches an entry create()
     * can resolve. Any error shows a generic alert, whatever the body says.
     */
    @Override
    public void getCity(AutoCompleteTextView autoCompleteTextView) {
        ArrayList<String> cityNameList = new ArrayList<>();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, apiWallet.city(), null, response -> {
            try {
                int code = response.getInt("code");
                if (code == 200) {
                    JSONArray result = response.getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject object = result.getJSONObject(i);
                        int cityId = object.getInt("id");
                        String cityName = object.getString("name");
                        int provinceId = object.getInt("province_id");
                        String provinceName = object.getString("province_name");
                        City city = new City(cityId, cityName, provinceId, provinceName);
                        cityNameList.add(city.getCityName());
                        cityList.add(city);
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, cityNameList);
                    // A threshold of 1 shows suggestions after the first typed character.
                    autoCompleteTextView.setThreshold(1);
                    autoCompleteTextView.setAdapter(adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> alert("Oops, terjadi sesuatu. Silahkan muat ulang aplikasi")) {
            @Override
            public Map<String, String> getHeaders() {
                return requestHeaders();
            }
        };
        // Queued directly, so this request keeps Volley's default retry policy rather than the one
        // requestData() sets.
        RequestQueue requestQueue = RequestQueueHolder.get(mContext);
        requestQueue.add(request);
    }

    /**
     * Loads the balance for phoneNumber and shows it formatted, keeping the menu hidden until a
     * 200 reply arrives. A 404 or 400 code in an error body sends the user to wallet registration,
     * carrying phone and name as extras.
     */
    @Override
    public void getBalance(LinearLayout layoutMenu, ProgressBar progressBar, String phoneNumber, TextView balance, String fullName) {
        layoutMenu.setVisibility(View.GONE);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, apiWallet.balance(phoneNumber), null, response -> {
            try {
                int code = response.getInt("code");
                // For a non-200 code the progress bar keeps spinning and the menu stays hidden.
                if(code == 200) {
                    progressBar.setVisibility(View.GONE);
                    layoutMenu.setVisibility(View.VISIBLE);
                    JSONObject result = response.getJSONObject("result");
                    double resultBalance = result.getDouble("balance");
                    // Grouping uses the default locale's separator. For example, 1500000.0 becomes
                    // "1,500,000" under an English locale and "1.500.000" under Indonesian. The
                    // pattern allows no fraction digits, so decimals are rounded half-even.
                    DecimalFormat formatter = new DecimalFormat("#,###");
                    String balanceValue = formatter.format(resultBalance);
                    balance.setText(balanceValue);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    try {
                        String responseBody = new String(networkResponse.data);
                        JSONObject data = new JSONObject(responseBody);
                        // The code checked here is the one inside the error body, not the HTTP
                        // status Volley saw.
                        int resultCode = data.getInt("code");
                        String result = data.getString("result");
                        if (resultCode == 404 || resultCode == 400) {
                            Intent intent = new Intent(mContext, RegisterWalletActivity.class);
                            intent.putExtra("phone", phoneNumber);
                            intent.putExtra("fullname", fullName);
                            mContext.startActivity(intent);
                            ((Activity) mContext).finish();
                        } else {
                            alert(result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no body at all, a generic alert is shown and the user stays on this
                    // screen.
                    alert("Oops, terjadi sesuatu. Silahkan muat ulang aplikasi");
                }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return requestHeaders();
            }
        };
        requestData(request);
    }

    /**
     * Fills the bank spinner, then requests the top-up amounts from inside the bank callback. The
     * two requests therefore run one after the other, and the layout appears only once the amounts
     * reply arrives.
     */
    @Override
    public void getDataTopUp(Spinner spinnerBank, Spinner spinnerAmount, LinearLayout layoutTopUp, ProgressBar progressBar) {
        layoutTopUp.setVisibility(View.GONE);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, apiWallet.bankList(), null, response -> {
            try {
                int code = response.getInt("code");
                if(code == 200) {
                    JSONArray result = response.getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject listBank = result.getJSONObject(i);
                        String bankId = listBank.getString("id");
                        String bankCode = listBank.getString("bank_code");
                        String bankName = listBank.getString("bank_name");
                        String bankType = listBank.getString("bank_type");
                        String accountName = listBank.getString("name");
                        String accountNumber = listBank.getString("account_number");
                        Bank bank = new Bank(bankId, accountNumber, accountName, bankCode, bankName, bankType);
                        bankList.add(bank);
                    }
                    // ArrayAdapter renders each Bank through its toString(), and it is handed
                    // bankList itself as its backing list.
                    ArrayAdapter<Bank> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, bankList);
                    adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                    spinnerBank.setAdapter(adapter);
                    // Amounts are kept as formatted strings, which topUp() later strips back to
                    // digits.
                    ArrayList<String> topupAmountList = new ArrayList<>();
                    // As a JsonArrayRequest it cannot go through requestData(). It is sent without
                    // the custom headers, and its retry policy is set by hand below to match
                    // requestData().
                    JsonArrayRequest requestAmount = new JsonArrayRequest(Request.Method.GET, apiWallet.topUpAmount(), null, responseAmount -> {
                        // Visibility changes before parsing, so the layout appears even if an
                        // entry later fails to parse.
                        layoutTopUp.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        try{
                            for (int i = 0; i < responseAmount.length(); i++) {
                                JSONObject object = responseAmount.getJSONObject(i);
                                String nominal = object.getString("nominal");
                                // Grouped with dots, as topUp() reads the picked amount back.
                                DecimalFormat formatter = new DecimalFormat("#,###", new DecimalFormatSymbols(new Locale("in", "ID")));
                                // For example, nominal "50000" parses to 50000.0 and is formatted
                                // as "50.000".
                                String formattedNominal = formatter.format(Double.parseDouble(nominal));
                                topupAmountList.add(formattedNominal);
                            }
                            ArrayAdapter<String> adapterAmount = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, topupAmountList);
                            adapterAmount.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                            spinnerAmount.setAdapter(adapterAmount);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }, error -> mView.message("Error get amount"));
                    requestAmount.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    RequestQueueHolder.get(mContext).add(requestAmount);
                } else {
                    alert("Oops, terjadi sesuatu. Silahkan muat ulang aplikasi");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
                // Without a body the progress bar keeps spinning and nothing is shown.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    try {
                        String responseBody = new String(networkResponse.data);
                        JSONObject data = new JSONObject(responseBody);
                        String message = data.getString("result");
                        alert(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return requestHeaders();
            }
        };
        requestData(request);
    }

    /**
     * Requests a top-up for phone from the chosen bank. The server's reply supplies the nominal
     * and expiry that DetailTopUpActivity shows alongside the selected Bank.
     */
    @Override
    public void topUp(String bankName, String amount, String note, String phone) {
        if(!bankName.isEmpty() && !amount.isEmpty() && !phone.isEmpty()) {
            showLoading();
            // Turns spinner text back into digits. "Rp50.000,00" becomes "50.000" after the first
            // two replaces and "50000" once dots are removed; the plain "50.000" made by
            // getDataTopUp() takes the same route.
            String nominal = amount.replace("Rp", "").replace(",00", "").replace(".", "");
            // Stays null if bankList has no bank with this name. Android's JSONObject.put then
            // removes the bank_id key instead of sending a null value.
            String bankId = null;
            try {
                for (int i = 0; i < bankList.size(); i++) {
                    if (bankList.get(i).getBankName().equals(bankName)) {
                        bankId = bankList.get(i).getId();
                    }
                }
                JSONObject body = new JSONObject();
                body.put("phone", phone);
                body.put("nominal", nominal);
                body.put("bank_id", bankId);
                // No code check here: any success reply is expected to hold a result object. A
                // missing field only logs, leaving the user on this screen with the dialog already
                // closed.
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, apiWallet.topUp(), body, response -> {
                    hideLoading();
                    try {
                        JSONObject result = response.getJSONObject("result");
                        String topUpNominal = result.getString("top_up_nominal");
                        String expired = result.getString("expire_date");
                        Intent intent = new Intent(mContext, DetailTopUpActivity.class);
                        // getSelectedBank() searches the same list by the same name, so it yields
                        // null exactly when bankId above stayed null.
                        intent.putExtra("topup", getSelectedBank(bankName, bankList));
                        intent.putExtra("amount", topUpNominal);
                        intent.putExtra("expired", expired);
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                        hideLoading();
                        handleErrorRequestData(error);
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        return requestHeaders();
                    }
                };
                requestData(request);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mView.message("Form harus diisi");
        }
    }

    /**
     * Loads the transaction list for phone into the RecyclerView. The list and the empty view both
     * start hidden, and the outcome decides which one is shown; a non-200 code shows neither and
     * leaves the progress bar visible.
     */
    @Override
    public void getWalletHistory(RecyclerView recyclerView, TextView emptyView, ProgressBar progressBar, String phone) {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        ArrayList<WalletHistory> historyList = new ArrayList<>();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, apiWallet.walletHistory(phone), null, response -> {
            try {
                int code = response.getInt("code");
                if(code == 200) {
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    JSONObject result = response.getJSONObject("result");
                    JSONArray transactionList = result.getJSONArray("transaction_list");
                    for (int i = 0; i < transactionList.length(); i++){
                        JSONObject object = transactionList.getJSONObject(i);
                        int trxId = object.getInt("trx_id");
                        String date = object.getString("date");
                        String category = object.getString("kategori");
                        String type = object.getString("type");
                        double nominal = object.getDouble("nominal");
                        String status = object.getString("status");

                        WalletHistory walletHistory = new WalletHistory();
                        // bank_info and product_info are optional. An entry that lacks one, or
                        // holds JSON null for it, gets no Bank or Product set.
                        if(object.has("bank_info") && !object.isNull("bank_info")) {
                            JSONObject bankInfo = object.getJSONObject("bank_info");
                            String bankId = bankInfo.getString("id");
                            String accountNumber = bankInfo.getString("account_number");
                            String accountName = bankInfo.getString("name");
                            String bankCode = bankInfo.getString("bank_code");
                            String bankName = bankInfo.getString("bank_name");
                            String bankType = bankInfo.getString("bank_type");
                            Bank bank = new Bank(bankId, accountNumber, accountName, bankCode, bankName, bankType);
                            walletHistory.setBank(bank);
                        }

                        if(object.has("product_info") && !object.isNull("product_info")) {
                            JSONObject productInfo = object.getJSONObject("product_info");
                            String productCode = productInfo.getString("code");
                            String productName = productInfo.getString("name");
                            String productType = productInfo.getString("type");
                            Product product = new Product(productCode, productName, productType);
                            walletHistory.setProduct(product);
                        }

                        walletHistory.setId(trxId);
                        walletHistory.setDate(date);
                        walletHistory.setCategory(category);
                        walletHistory.setType(type);
                        walletHistory.setNominal(nominal);
                        walletHistory.setStatus(status);

                        historyList.add(walletHistory);
                    }
                    // Entries are shown in reverse of the server's order, so [A, B, C] displays as
                    // C, B, A.
                    Collections.reverse(historyList);
                    // A new adapter and layout manager are set on each call, replacing whatever
                    // the view already held.
                    WalletHistoryAdapter adapter = new WalletHistoryAdapter(mContext, historyList);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    recyclerView.setAdapter(adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // The empty view shows the server's result text. With no body it keeps whatever text
            // it already had.
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null && networkResponse.data != null) {
                try {
                    String responseBody = new String(networkResponse.data);
                    JSONObject data = new JSONObject(responseBody);
                    String message = data.getString("result");
                    emptyView.setText(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return requestHeaders();
            }
        };
        requestData(request);
    }

    /**
     * Fills paymentCategoryList and its spinner. Unlike the other loaders it reads result without
     * checking code, so a reply lacking a result array only logs.
     */
    @Override
    public void getPaymentCategory(Spinner spinnerPaymentCategory) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, apiWallet.paymentCategory(), null, response -> {
            try {
                JSONArray result = response.getJSONArray("result");
                for (int i = 0; i < result.length(); i++) {
                    JSONObject object = result.getJSONObject(i);
                    String id = object.getString("id");
                    String code = object.getString("code");
                    String name = object.getString("name");

                    PaymentCategory paymentCategory = new PaymentCategory(id, code, name);
                    paymentCategoryList.add(paymentCategory);
                }
                ArrayAdapter<PaymentCategory> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, paymentCategoryList);
                adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                spinnerPaymentCategory.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, e -> handleErrorRequestData(e)) {
            @Override
            public Map<String, String> getHeaders() {
                return requestHeaders();
            }
        };
        requestData(request);
    }

    /**
     * Pays for a product sent to msisdn from the wallet walletPhone, guarded by the PIN. Only the
     * PIN is checked for emptiness; the other values go into the body as given.
     */
    @Override
    public void purchasePulsaData(String pin, String walletPhone, String phone, String productId, String paymentCategoryId, String notes) {
        if (pin.isEmpty()) {
            mView.message("Pin tidak boleh kosong");
        } else {
            showLoading();
            byte[] pinEncode = Base64.encode(pin.getBytes(), Base64.DEFAULT);
            Map<String, String> maps = new HashMap<>();
            maps.put("phone", walletPhone);
            maps.put("msisdn", phone);
            maps.put("pin", new String(pinEncode).trim());
            maps.put("product_id", productId);
            maps.put("category_id", paymentCategoryId);
            maps.put("note", notes);
            // Built from a map of strings, so every field is sent as a JSON string.
            JSONObject body = new JSONObject(maps);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, apiWallet.payPulsaData(), body, response -> {
                hideLoading();
                try {
                    int code = response.getInt("code");
                    // On 200, a non-cancelable dialog shows the returned status. Only its OK
                    // button moves to the main screen and finishes this one.
                    if (code == 200) {
                        JSONObject result = response.getJSONObject("result");
                        String status = result.getString("status");
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setCancelable(false);
                        builder.setTitle("Pemberitahuan");
                        builder.setMessage(status);
                        builder.setPositiveButton("OK", (dialogInterface, i) -> {
                            mContext.startActivity(new Intent(mContext, MainActivity.class));
                            ((Activity) mContext).finish();
                        });
                        builder.show();
                    } else {
                        alert("Oops, terjadi sesuatu. Silahkan muat ulang aplikasi");
                    }
                } catch (JSONException e) {
                    // Reached when the reply lacks the expected code or result object. For
                    // example, {"result":"some text"} fails at getInt, and its result text is
                    // shown as an alert instead.
                    try {
                        String result = response.getString("result");
                        alert(result);
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            }, error -> {
                hideLoading();
                handleErrorRequestData(error);
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return requestHeaders();
                }
            };
            requestData(request);
        }
    }

    /**
     * Same flow as purchasePulsaData(), but the body names the bill by ref_id and trx_id instead
     * of an msisdn and a product id.
     */
    @Override
    public void purchasePln(String pin, String walletPhoneNumber, String refId, String trxId, String paymentCategoryId, String notes) {
        if (pin.isEmpty()) {
            mView.message("Form cannot empty");
        } else {
            showLoading();
            byte[] pinEncode = Base64.encode(pin.getBytes(), Base64.DEFAULT);
            Map<String, String> maps = new HashMap<>();
            maps.put("phone", walletPhoneNumber);
            maps.put("pin", new String(pinEncode).trim());
            maps.put("ref_id", refId);
            maps.put("trx_id", trxId);
            maps.put("category_id", paymentCategoryId);
            maps.put("note", notes);
            JSONObject body = new JSONObject(maps);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, apiWallet.payPln(), body, response -> {
                hideLoading();
                try {
                    int code = response.getInt("code");
                    if (code == 200) {
                        JSONObject result = response.getJSONObject("result");
                        String status = result.getString("status");
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setCancelable(false);
                        builder.setTitle("Pemberitahuan");
                        builder.setMessage(status);
                        builder.setPositiveButton("OK", (dialogInterface, i) -> {
                            mContext.startActivity(new Intent(mContext, MainActivity.class));
                            ((Activity) mContext).finish();
                        });
                        builder.show();
                    } else {
                        alert("Oops, terjadi sesuatu. Silahkan muat ulang aplikasi");
                    }
                } catch (JSONException e) {
                    try {
                        String result = response.getString("result");
                        alert(result);
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            }, error -> {
                hideLoading();
                handleErrorRequestData(error);
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return requestHeaders();
                }
            };
            requestData(request);
        }
    }

    /**
     * Builds a fresh map on each call from two string resources, sent as the key and Authorization
     * headers.
     */
    private Map<String, String> requestHeaders() {
        Map<String, String> maps = new HashMap<>();
        maps.put("key", mContext.getResources().getString(R.string.key));
        maps.put("Authorization", mContext.getResources().getString(R.string.authorization));
        return maps;
    }

    /**
     * Common send path. It replaces the request's retry policy with a zero initial timeout plus
     * Volley's default retry count and backoff, then adds the request to the queue
     * RequestQueueHolder supplies for this context.
     */
    private void requestData(JsonObjectRequest request) {
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue mRequest = RequestQueueHolder.get(mContext);
        mRequest.add(request);
    }

    /**
     * Shows the result field of an error body as an alert. With no response data, or a body that
     * is not JSON holding a result string, it does nothing visible, so callers hide loading
     * themselves first.
     */
    private void handleErrorRequestData(VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse != null && networkResponse.data != null) {
            try {
                String responseBody = new String(error.networkResponse.data);
                JSONObject data = new JSONObject(responseBody);
                String message = data.getString("result");
                alert(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first bank whose name equals bankName, or null when none does or the list is
     * empty.
     */
    private Bank getSelectedBank(String bankName, ArrayList<Bank> listBank) {
        for (int i = 0; i < listBank.size(); i++) {
            if (bankName.equals(listBank.get(i).getBankName())) {
                return listBank.get(i);
            }
        }
        return null;
    }

    // loading
    private void showLoading() {
        // Not cancelable, so back presses and outside taps cannot close it; only hideLoading()
        // does, which the request callbacks call.
        progressDialog.setTitle("Memuat");
        progressDialog.setMessage("Tunggu saat memuat...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideLoading() {
        progressDialog.dismiss();
    }

    // alert pop up
    private void alert(String message) {
        // Each call builds a new dialog, so back-to-back alerts stack. It cannot be cancelled and
        // closes only through OK.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle("Pemberitahuan");
        builder.setMessage(message);
        builder.setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.show();
    }
}
