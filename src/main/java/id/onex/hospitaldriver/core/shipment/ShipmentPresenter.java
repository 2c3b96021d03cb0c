/*
 * Loads a courier's shipments for one status into a RecyclerView, and submits a receiver name for
 * a shipment, both over Volley JSON requests. The three read methods differ only in the URL they
 * take from APIOneX. They share one loader that toggles the list, empty-text and progress widgets,
 * parses each item into a Shipment appended to the caller's list, and attaches a new adapter. The
 * update path checks the name, stores it on the shipment, and POSTs it behind a modal progress
 * dialog. On a status of 200 it restarts MainActivity, and failures end in a shared alert dialog.
 */
package id.onex.hospitaldriver.core.shipment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import id.onex.hospitaldriver.adapter.ShipmentAdapter;
import id.onex.hospitaldriver.model.Shipment;
import id.onex.hospitaldriver.ui.activity.MainActivity;
import id.onex.hospitaldriver.util.APIOneX;
import id.onex.hospitaldriver.util.RequestQueueHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShipmentPresenter implements ShipmentContract.Presenter {
    /**
     * Used for dialogs, the request queue, the adapter and starting activities. sendRequest casts
     * it to Activity, so it must be one when an update succeeds.
     */
    private final Context mContext;
    private final ShipmentContract.View mView;

    private final APIOneX apiOneX;
    /**
     * One dialog is reused for every POST, and showLoading and hideLoading show and dismiss this
     * same instance.
     */
    private final ProgressDialog progressDialog;

    public ShipmentPresenter(Context context, ShipmentContract.View view) {
        mContext = context;
        mView = view;

        apiOneX = new APIOneX();
        // Creating the dialog here does not show it; it appears only while an update request is in
        // flight.
        progressDialog = new ProgressDialog(context);
    }

    /**
     * All three readers pass the caller's widgets and list through unchanged; only the endpoint
     * built from userId differs.
     */
    @Override
    public void readDelivery(RecyclerView recyclerView, TextView textView, ProgressBar progressBar, String userId, ArrayList<Shipment> shipmentArrayList) {
        getShipmentListByStatus(recyclerView, textView, progressBar, apiOneX.deliveryShipmentByCourierId(userId), shipmentArrayList);
    }

    @Override
    public void readCompleted(RecyclerView recyclerView, TextView textView, ProgressBar progressBar, String userId, ArrayList<Shipment> shipmentArrayList) {
        getShipmentListByStatus(recyclerView, textView, progressBar, apiOneX.completedShipmentByCourierId(userId), shipmentArrayList);
    }

    @Override
    public void readCanceled(RecyclerView recyclerView, TextView textView, ProgressBar progressBar, String userId, ArrayList<Shipment> shipmentArrayList) {
        getShipmentListByStatus(recyclerView, textView, progressBar, apiOneX.canceledShipmentByCourierId(userId), shipmentArrayList);
    }

    @Override
    public void update(Shipment shipment, String name) {
        // A null name throws here. An empty one stops the update and only reports the message,
        // leaving the shipment unchanged.
        if (name.isEmpty()) {
            mView.message("Form tidak boleh kosong");
        } else {
            // The shipment object is changed before the request is sent, so it keeps the new name
            // even if the POST later fails.
            shipment.setReceiverName(name);
            updateShipment(shipment);
        }
    }

    /**
     * Not cancelable, so the user cannot dismiss it; sendRequest's success, parse-failure and
     * error branches each call hideLoading.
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

    /**
     * Only receiver_name goes in the body, while the shipment's id goes into the URL. A
     * JSONException from put is only printed, so no request and no message follow.
     */
    private void updateShipment(Shipment shipment) {
        try {
            JSONObject jBody = new JSONObject();
            jBody.put("receiver_name", shipment.getReceiverName());

            sendRequest(apiOneX.updateShipment(shipment.getId()), jBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts jBody to url and treats the response's own status field, not the HTTP code, as the
     * outcome.
     */
    private void sendRequest(String url, JSONObject jBody) {
        showLoading();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jBody,
                response -> {
                    try {
                        // A missing status or message throws JSONException and falls to the catch,
                        // which closes the dialog and shows the generic alert.
                        int code = response.getInt("status");
                        String message = response.getString("message");

                        // On 200 a fresh MainActivity is started and the current activity
                        // finished.
                        if (code == 200) {
                            Intent intent = new Intent(mContext, MainActivity.class);
                            mContext.startActivity(intent);
                            ((Activity) mContext).finish();
                        }
                        // Reached for every status, including after finish() on a 200, so the
                        // server message is always passed to the view.
                        mView.message(message);

                        hideLoading();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideLoading();
                        alert();
                    }
                },
                error -> {
                    // Network or HTTP errors close the dialog and show the same alert as a
                    // malformed response.
                    hideLoading();
                    alert();
                }
        );

        // Volley delivers both listeners on the main thread, so they can touch views directly.
        RequestQueueHolder.get(mContext).add(jsonObjectRequest);
    }

    /**
     * Hides both the list and the empty-state text until the response decides which to show. The
     * progress bar is only ever hidden here, never shown.
     */
    private void getShipmentListByStatus(RecyclerView recyclerView, TextView textView, ProgressBar progressBar, String url, ArrayList<Shipment> shipmentArrayList) {
        recyclerView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> {
                    try {
                        int code = response.getInt("status");
                        String message = response.getString("message");

                        // Any other status shows the server message in textView instead of the
                        // list. A 200 with an empty data array shows an empty list, not the
                        // message.
                        if (code == 200) {
                            recyclerView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);

                            // Every field is read with getString, so a missing key aborts the loop
                            // with JSONException. Shipments parsed before it stay in the list, but
                            // no adapter is attached.
                            JSONArray data = response.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject temp = data.getJSONObject(i);

                                String id = temp.getString("id");
                                String recipeNumber = temp.getString("recipe_number");
                                String packageName = temp.getString("package_name");
                                String customerName = temp.getString("customer_name");
                                String customerPhone = temp.getString("customer_phone");
                                String customerAddress = temp.getString("customer_address");
                                String receiverName = temp.getString("receiver_name");
                                String shipmentPending = temp.getString("shipment_pending");
                                String shipmentCreated = temp.getString("shipment_created");
                                String shipmentDelivery = temp.getString("shipment_delivery");
                                String shipmentCompleted = temp.getString("shipment_completed");
                                String shipmentCanceled = temp.getString("shipment_canceled");
                                String userId = temp.getString("user_id");
                                String isPriority = temp.getString("is_priority");
                                String courierId = temp.getString("courier_id");
                                String shippingCost = temp.getString("shipping_cost");
                                String hospitalName = temp.getString("hospital_name");
                                String hospitalPhone = temp.getString("hospital_phone");
                                String hospitalAddress = temp.getString("hospital_address");
                                String paymentMethod = temp.getString("payment_method");

                                // Argument order must match the Shipment constructor; the two
                                // empty strings fill fields that are not read from this response.
                                Shipment shipment = new Shipment(
                                        id,
                                        recipeNumber,
                                        packageName,
                                        customerName,
                                        customerPhone,
                                        customerAddress,
                                        receiverName,
                                        shipmentPending,
                                        shipmentCreated,
                                        shipmentDelivery,
                                        shipmentCompleted,
                                        shipmentCanceled,
                                        userId,
                                        isPriority,
                                        courierId,
                                        shippingCost,
                                        "",
                                        "",
                                        hospitalName,
                                        hospitalPhone,
                                        hospitalAddress,
                                        paymentMethod
                                );

                                // Appends to the caller's list without clearing it, so entries
                                // already present stay ahead of the new ones.
                                shipmentArrayList.add(shipment);
                            }

                            // A new adapter and layout manager are set on each successful load,
                            // and the adapter is built over the same list the caller holds.
                            ShipmentAdapter shipmentAdapter = new ShipmentAdapter(mContext, shipmentArrayList);
                            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                            recyclerView.setAdapter(shipmentAdapter);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(message);
                        }

                    } catch (JSONException e) {
                        // Parse failures are only printed: the progress bar stays as it was, and
                        // no alert or message is shown.
                        e.printStackTrace();
                    }
                },
                error -> {
                    // Errors hide the progress bar and raise the shared alert, while the list and
                    // empty text stay hidden.
                    hideLoading();
                    progressBar.setVisibility(View.GONE);
                    alert();
                }
        );

        RequestQueueHolder.get(mContext).add(jsonObjectRequest);
    }

    /**
     * Modal notice with a single OK button that only closes it; nothing is retried from here.
     */
    private void alert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle("Pemberitahuan");
        builder.setMessage("Oops, terjadi sesuatu. Silahkan muat ulang aplikasi");
        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        builder.show();
    }
}
