/*
 * Drives the pulsa/data and PLN payment forms. It fetches operators, per-operator products and PLN
 * products with Volley, fills spinners from the results and shows the price of the selected
 * product. It then validates a form and either opens the PIN screen or posts a PLN inquiry and
 * opens its detail screen. Every request goes through requestData with headers from
 * requestHeaders, and failures that carry a body pass their "result" text to the view. productList
 * is shared state: spinner positions, productId() and the inquiry all look items up in it. Both
 * forward paths finish the current screen, so the context must be an Activity.
 */
package id.onex.hospitaldriver.core.ppob;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import id.onex.hospitaldriver.R;
import id.onex.hospitaldriver.model.ppob.Operator;
import id.onex.hospitaldriver.model.ppob.PLNInquiry;
import id.onex.hospitaldriver.model.ppob.Product;
import id.onex.hospitaldriver.model.wallet.PaymentCategory;
import id.onex.hospitaldriver.ui.activity.ppob.PlnDetailActivity;
import id.onex.hospitaldriver.ui.activity.wallet.pin.PinActivity;
import id.onex.hospitaldriver.util.APIWallet;
import id.onex.hospitaldriver.util.RequestQueueHolder;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PPOBPresenter implements PPOBContract.Presenter {

    /**
     * Used for adapters, resources and starting screens; both forward paths cast it to Activity to
     * finish it, so it has to be one.
     */
    final Context mContext;
    private final PPOBContract.View mView;
    final APIWallet apiWallet;
    /**
     * Blocking dialog, shown only while a PLN inquiry is in flight.
     */
    private final ProgressDialog progressDialog;

    /**
     * Filled in server order by the operator response, so spinner position i is
     * operatorList.get(i); entries are only ever appended.
     */
    final ArrayList<Operator> operatorList = new ArrayList<>();
    /**
     * Holds either the current operator's products or the PLN products; the product spinner
     * position, productId() and requestPlnInquiry all index or search it.
     */
    final ArrayList<Product> productList = new ArrayList<>();
    /**
     * The product request of the operator selected last; the next selection cancels it.
     */
    private JsonObjectRequest productRequest;

    public PPOBPresenter(Context context, PPOBContract.View view) {
        this.mContext = context;
        this.mView = view;
        // A new APIWallet supplies the URL of every request made here.
        this.apiWallet = new APIWallet();
        this.progressDialog = new ProgressDialog(context);
    }

    @Override
    public void getOperatorAndProduct(Spinner spinnerOperator,
                                      Spinner spinnerProduct,
                                      ProgressBar progressBar,
                                      LinearLayout layout,
                                      TextView total,
                                      String wantToBuy) {
        // The form stays hidden until a 200 operator response arrives; any other code leaves it
        // hidden.
        layout.setVisibility(View.GONE);
        ArrayList<String> operatorNameList = new ArrayList<>();

        // Nested flow: the operator list first, then a product request on each operator selection,
        // then the price in total on each product selection.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, apiWallet.operator(), null,
                response -> {
                    try {
                        int code = response.getInt("code");
                        if (code == 200) {
                            progressBar.setVisibility(View.GONE);
                            layout.setVisibility(View.VISIBLE);
                            JSONArray result = response.getJSONArray("result");
                            // Names go into a parallel list in the same order, so spinner
                            // positions line up with operatorList indexes.
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject pResult = result.getJSONObject(i);
                                int opId = pResult.getInt("id");
                                String opName = pResult.getString("name");
                                Operator dataOperator = new Operator(opId, opName);
                                operatorList.add(dataOperator);

                                operatorNameList.add(dataOperator.getName());
                            }
                            setupSpinner(spinnerOperator, operatorNameList);

                            // Android spinners report their initial selection, so this also runs
                            // for the first operator and loads its products without user action.
                            spinnerOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterViewOperator, View viewOperator, int positionOperator, long lOperator) {
                                    // Cleared, and the previous operator's request cancelled,
                                    // so its products can't be matched by position or name.
                                    productList.clear();
                                    if (productRequest != null) {
                                        productRequest.cancel();
                                    }
                                    // The position indexes operatorList directly, which depends on
                                    // the spinner having been built from operatorNameList in the
                                    // same order.
                                    int selectedOperatorId = operatorList.get(positionOperator).getId();
                                    ArrayList<String> productNameList = new ArrayList<>();

                                    // wantToBuy goes unchanged into the product URL together with
                                    // the selected operator id.
                                    JsonObjectRequest requestProduct = new JsonObjectRequest(Request.Method.GET, apiWallet.product(selectedOperatorId, wantToBuy), null, responseProduct -> {
                                        try {
                                            // The code field is not checked here; a missing result
                                            // array lands in the catch and leaves the product
                                            // spinner as it was.
                                            JSONArray result = responseProduct.getJSONArray("result");
                                            for (int i = 0; i < result.length(); i++) {
                                                JSONObject pResult = result.getJSONObject(i);
                                                int pId = pResult.getInt("id");
                                                String pProductCode = pResult.getString("product_code");
                                                String pName = pResult.getString("name");
                                                String pType = pResult.getString("type");
                                                int pCategoryId = pResult.getInt("category_id");
                                                double pPrice = pResult.getDouble("price");

                                                Product dataProduct = new Product(pId, pProductCode, pName,
                                                        pType, pCategoryId, pPrice);
                                                productList.add(dataProduct);

                                                productNameList.add(dataProduct.getName());
                                            }
                                            // Replaces the product adapter, so earlier products
                                            // vanish from the spinner even when this list is
                                            // empty.
                                            setupSpinner(spinnerProduct, productNameList);

                                            spinnerProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> adapterViewProduct, View viewProduct, int positionProduct, long lProduct) {
                                                    // positionProduct indexes productList, which after
                                                    // the clear above holds only this operator's
                                                    // products in spinner order.
                                                    int selectedProductId = productList.get(positionProduct).getId();
                                                    // Uses the Indonesian locale's currency format, so
                                                    // the price shows with that locale's currency sign
                                                    // and digit grouping.
                                                    Locale locale = new Locale("in", "id");
                                                    NumberFormat formatter = NumberFormat.getCurrencyInstance(locale);

                                                    // Searches by the same id again, and each match
                                                    // writes total; with duplicate ids, the last entry's
                                                    // price is shown.
                                                    for (int i = 0; i < productList.size(); i++) {
                                                        if (selectedProductId == productList.get(i).getId()) {
                                                            total.setText(formatter.format(productList.get(i).getPrice()));
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> adapterView) {
                                                }
                                            });

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }, error -> {
                                        // On failure the product spinner is emptied and total is
                                        // reset to the example string, so no price from the
                                        // previous operator remains.
                                        handleErrorRequestData(error);
                                        productNameList.clear();
                                        total.setText(mContext.getResources().getString(R.string.home_credit_example));
                                        setupSpinner(spinnerProduct, productNameList);
                                    }) {
                                        @Override
                                        public Map<String, String> getHeaders() {
                                            return requestHeaders();
                                        }
                                    };

                                    // Kept so the next operator selection can cancel it if it has
                                    // not answered yet.
                                    productRequest = requestProduct;
                                    requestData(requestProduct);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    // An operator failure only reports the server message; the form stays hidden.
                    handleErrorRequestData(error);
                }) {
            @Override
            public Map<String, String> getHeaders() {
                return requestHeaders();
            }
        };

        requestData(request);
    }

    @Override
    public void validationPulsaData(String walletPhone,
                                    String phone,
                                    String operator,
                                    int productId,
                                    PaymentCategory paymentCategory,
                                    String notes) {
        // productId 0 is what productId() returns when nothing is selected or the name is unknown,
        // so it counts as empty; a null string here throws instead of reporting.
        if (walletPhone.isEmpty() || phone.isEmpty() || operator.isEmpty() || productId == 0 || paymentCategory == null) {
            mView.message("Form tidak boleh kosong");
        } else {
            // PinActivity gets the purchase under tag "pulsa_data". The product id travels as a
            // String, and putExtra requires PaymentCategory to be Serializable or Parcelable.
            Intent intent = new Intent(mContext, PinActivity.class);
            intent.putExtra("tag", "pulsa_data");
            intent.putExtra("wallet_phone", walletPhone);
            intent.putExtra("phone", phone);
            intent.putExtra("product_id", String.valueOf(productId));
            intent.putExtra("payment_category", paymentCategory);
            intent.putExtra("notes", notes);
            // The current screen is closed right after the PIN screen starts; the cast throws if
            // mContext is not an Activity.
            mContext.startActivity(intent);
            ((Activity) mContext).finish();
        }
    }

    @Override
    public void getPlnProduct(ProgressBar progressBar,
                              LinearLayout layout,
                              Spinner spinnerType,
                              TextView textProduct,
                              Spinner spinnerProduct) {
        // Hidden until the PLN product response arrives.
        layout.setVisibility(View.GONE);
        ArrayList<String> typeList = new ArrayList<>();
        // Order matters: position 1 is POSTPAID, which the listener below uses to hide the product
        // picker, and validationPLN compares these same literals.
        typeList.add("PREPAID");
        typeList.add("POSTPAID");
        setupSpinner(spinnerType, typeList);
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // POSTPAID needs no product, so the label and spinner are hidden; PREPAID shows
                // them again.
                if (i == 1) {
                    textProduct.setVisibility(View.GONE);
                    spinnerProduct.setVisibility(View.GONE);
                } else {
                    textProduct.setVisibility(View.VISIBLE);
                    spinnerProduct.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayList<String> productNameList = new ArrayList<>();
        // Unlike the operator flow, the form is shown before the code is checked, so it appears
        // even on a non-200 code or a parse error.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, apiWallet.plnProduct(), null, response -> {
            progressBar.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            try {
                if (response.getInt("code") == 200) {
                    JSONArray result = response.getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject pResult = result.getJSONObject(i);
                        int pId = pResult.getInt("id");
                        String productCode = pResult.getString("product_code");
                        String pName = pResult.getString("name");
                        String pType = pResult.getString("type");
                        int pCategoryId = pResult.getInt("category_id");
                        double pPrice = pResult.getDouble("price");

                        Product dataProduct = new Product(pId, productCode, pName,
                                pType, pCategoryId, pPrice);
                        // Appended to the shared productList, which requestPlnInquiry later
                        // searches by name.
                        productList.add(dataProduct);

                        productNameList.add(dataProduct.getName());
                    }
                    setupSpinner(spinnerProduct, productNameList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            handleErrorRequestData(error);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return requestHeaders();
            }
        };

        requestData(request);
    }

    @Override
    public void validationPLN(String subscriberId, String type, String product, PaymentCategory paymentCategory, String notes) {
        // Notes are required here, unlike in validationPulsaData; type holds the text of the type
        // spinner, so PREPAID or POSTPAID.
        if (subscriberId.isEmpty() || type.isEmpty() || paymentCategory == null || notes.isEmpty()) {
            mView.message("Form tidak boleh kosong");
        } else if (type.equals("PREPAID")) {
            if (TextUtils.isEmpty(product)) {
                mView.message("Form tidak boleh kosong");
            } else {
                requestPlnInquiry(subscriberId, type, product, paymentCategory, notes);
            }
        } else {
            // Any other type goes on without a product; the empty string is never sent, because
            // only PREPAID adds product_id.
            requestPlnInquiry(subscriberId, type, "", paymentCategory, notes);
        }
    }

    /**
     * Each call replaces the adapter, so the spinner shows exactly arrayList and its positions
     * match that list's indexes.
     */
    final void setupSpinner(Spinner spinner, ArrayList<String> arrayList) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext,
                android.R.layout.simple_list_item_1, arrayList);
        // The open dropdown uses single-choice rows, while the closed spinner uses the plain list
        // item.
        adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        spinner.setAdapter(adapter);
    }

    /**
     * Built fresh for every request from two string resources and sent as the "key" and
     * "Authorization" headers.
     */
    final Map<String, String> requestHeaders() {
        Map<String, String> maps = new HashMap<>();
        maps.put("key", mContext.getResources().getString(R.string.key));
        maps.put("Authorization", mContext.getResources().getString(R.string.authorization));

        return maps;
    }

    final void requestData(JsonObjectRequest request) {
        // Volley's default timeout, retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The app's one queue, which holds the application context, not the screen.
        RequestQueue queue = RequestQueueHolder.get(mContext);
        // Adding to the queue starts the request; Volley runs the response and error lambdas later
        // on the main thread.
        queue.add(request);
    }

    /**
     * Only errors that carry a response body produce a message: the body is parsed as JSON and its
     * "result" string is shown. Timeouts, connection errors and bodies without that field show
     * nothing.
     */
    final void handleErrorRequestData(VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse != null && networkResponse.data != null) {
            try {
                String body = new String(networkResponse.data);
                JSONObject jsonObject = new JSONObject(body);
                String result = jsonObject.getString("result");
                mView.message(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the selected name back to an id. No selection or an unknown name gives 0, and with
     * duplicate names the last match wins, since the loop does not stop.
     */
    public int productId(Spinner mProduct) {
        int productId = 0;
        if (mProduct.getSelectedItem() != null) {
            for (int i = 0; i < productList.size(); i++) {
                if (productList.get(i).getName().equals(mProduct.getSelectedItem().toString())) {
                    productId = productList.get(i).getId();
                }
            }
        }
        return productId;
    }

    /**
     * Posts the inquiry as JSON. On a 200 response it opens PlnDetailActivity with the parsed
     * PLNInquiry and the form values, then closes this screen.
     */
    private void requestPlnInquiry(String subscriberId, String type, String product,
                                   PaymentCategory paymentCategory,
                                   String notes) {
        // The non-cancelable dialog blocks the form until one of the two callbacks dismisses it.
        showLoading();

        Map<String, String> maps = new HashMap<>();
        maps.put("subscriber_id", subscriberId);
        // Sent lowercased, so "PREPAID" goes out as "prepaid".
        maps.put("type", type.toLowerCase());
        if (type.equals("PREPAID")) {
            int prepaidProductId = 0;
            // Takes the first product whose name equals the chosen one; if none matches,
            // product_id is sent as "0".
            for (int i = 0; i < productList.size(); i++) {
                if (product.equals(productList.get(i).getName())) {
                    prepaidProductId = productList.get(i).getId();
                    break;
                }
            }
            maps.put("product_id", prepaidProductId + "");
        }

        JSONObject body = new JSONObject(maps);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                apiWallet.plnInquiry(), body, response -> {
            hideLoading();
            try {
                // A non-200 code only closes the dialog, with no message to the user.
                if (response.getInt("code") == 200) {
                    JSONObject result = response.getJSONObject("result");
                    String action = result.getString("action");
                    String refId = result.getString("ref_id");
                    String trxId = result.getString("trx_id");
                    String idSubscriber = result.getString("subscriber_id");
                    String name = result.getString("name");
                    String adminFee = result.getString("admin_fee");
                    // Every field is read with getString, so a missing key ends in the catch and
                    // no detail screen opens.
                    String totalPay = result.getString("totay_bayar");
                    PLNInquiry inquiry;
                    // PREPAID results carry denom; any other type carries sn, tagihan_pln,
                    // jml_tagihan and periode and uses the longer PLNInquiry constructor.
                    if (type.equals("PREPAID")) {
                        String denom = result.getString("denom");
                        inquiry = new PLNInquiry(action, refId, trxId,
                                idSubscriber, name, adminFee, totalPay,
                                denom);
                    } else {
                        String sn = result.getString("sn");
                        String plnBill = result.getString("tagihan_pln");
                        String totalBill = result.getString("jml_tagihan");
                        String period = result.getString("periode");
                        inquiry = new PLNInquiry(action, refId, trxId,
                                idSubscriber, name, adminFee, totalPay,
                                sn, plnBill, totalBill, period);
                    }
                    Intent intent = new Intent(mContext, PlnDetailActivity.class);
                    intent.putExtra("inquiry", inquiry);
                    intent.putExtra("type", type);
                    intent.putExtra("payment_category", paymentCategory);
                    intent.putExtra("notes", notes);
                    // As in validationPulsaData, this screen is finished once the detail screen
                    // starts, which again needs an Activity context.
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            // Both callbacks dismiss the dialog first, so it never outlives the request.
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

    /**
     * Not cancelable, so pressing back leaves it open; only hideLoading closes it.
     */
    private void showLoading() {
        progressDialog.setTitle("Memuat");
        progressDialog.setMessage("Tunggu saat memuat...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideLoading() {
        progressDialog.dismiss();
    }
}
