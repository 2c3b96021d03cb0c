/*
 * Shows one shipment's details from intent extras and offers three actions: back closes the
 * screen, the maps button opens directions in the Google Maps app, and the finish button forwards
 * the same extras to CompletedShipmentActivity and closes itself. The shipment comes from the
 * intent, and the hospital name, phone and address shown are separate string extras, but the maps
 * origin is read from AccountPresenter instead. When a shipment is already completed or canceled,
 * both action buttons are hidden and the receiver name card is shown.
 */
package id.onex.hospitaldriver.ui.activity.shipment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import id.onex.hospitaldriver.R;
import id.onex.hospitaldriver.core.account.AccountContract;
import id.onex.hospitaldriver.core.account.AccountPresenter;
import id.onex.hospitaldriver.core.shipment.ShipmentContract;
import id.onex.hospitaldriver.model.Shipment;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class DetailShipmentActivity extends AppCompatActivity implements View.OnClickListener, ShipmentContract.View, AccountContract.View {
    private ImageView mBack;
    private TextView mTitle, mShipmentType, mRecipeNumber, mPackageName,
            mCustomerName, mCustomerPhone, mCustomerAddress,
            mHospitalName, mHospitalPhone, mHospitalAddress,
            mPaymentMethod, mShippingCost, mTotal, mShipmentReceiverName;
    private Button mMaps, mFinish;
    private Shipment shipment;
    private String hospitalName, hospitalPhone, hospitalAddress;
    private CardView mShipmentReceiver;
    /**
     * Used only for getHospitalAddress when building the directions link; no shipment presenter is
     * created here, although the class implements ShipmentContract.View.
     */
    private AccountPresenter mPresenterAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_shipment);
        initPresenter();
        initView();
        setupAppBar();
        onClickListener();
        // Must follow initView because it writes into the text views that initView finds.
        getDataShipment();
    }

    private void initPresenter(){
        mPresenterAccount = new AccountPresenter(this, this);
    }

    private void initView(){
        mTitle = findViewById(R.id.tv_title);
        mBack = findViewById(R.id.img_back);
        mShipmentType = findViewById(R.id.tv_shipment_type);
        mRecipeNumber = findViewById(R.id.tv_recipe_number);
        mPackageName = findViewById(R.id.tv_package_name);
        mCustomerName = findViewById(R.id.tv_receiver_name);
        mCustomerPhone = findViewById(R.id.tv_receiver_phone);
        mCustomerAddress = findViewById(R.id.tv_receiver_address);
        mHospitalName = findViewById(R.id.tv_hospital_name);
        mHospitalPhone = findViewById(R.id.tv_hospital_phone);
        mHospitalAddress = findViewById(R.id.tv_hospital_address);
        mTotal = findViewById(R.id.tv_total_pay);
        mMaps = findViewById(R.id.btn_maps);
        mFinish = findViewById(R.id.btn_finish);
        mShipmentReceiver = findViewById(R.id.cv_receiver);
        mShipmentReceiverName = findViewById(R.id.tv_shipment_receiver_name);
        mPaymentMethod = findViewById(R.id.tv_payment_method);
        mShippingCost = findViewById(R.id.tv_shipping_cost);
    }

    private void onClickListener(){
        mBack.setOnClickListener(this);
        mMaps.setOnClickListener(this);
        mFinish.setOnClickListener(this);
    }

    private void setupAppBar(){
        mTitle.setText(getResources().getString(R.string.shipment_detail));
    }

    private void getDataShipment(){
        shipment = getIntent().getParcelableExtra("data_shipment");
        hospitalName = getIntent().getStringExtra("hospital_name");
        hospitalPhone = getIntent().getStringExtra("hospital_phone");
        hospitalAddress = getIntent().getStringExtra("hospital_address");

        // All four extras must be present. If any is missing, no view is filled, the layout's
        // default texts and button visibility stay, and the fields keep whatever did arrive for
        // the finish button to forward.
        if (shipment != null && hospitalName != null && hospitalPhone != null && hospitalAddress != null){
            String shipmentType = "Prioritas";
            // Only the exact string "0" counts as regular; any other value, such as "1", is
            // labelled priority.
            if (shipment.getIsPriority().equals("0")){
                shipmentType = "Reguler";
            }

            mShipmentType.setText(shipmentType);
            mRecipeNumber.setText(shipment.getRecipeNumber());
            mPackageName.setText(shipment.getPackageName());
            mCustomerName.setText(shipment.getCustomerName());
            mCustomerPhone.setText(shipment.getCustomerPhone());
            mCustomerAddress.setText(shipment.getCustomerAddress());
            mHospitalName.setText(hospitalName);
            mHospitalPhone.setText(hospitalPhone);
            mHospitalAddress.setText(hospitalAddress);
            mPaymentMethod.setText(shipment.getPaymentMethod());
            // Shipping cost is shown only when the method is exactly "COD"; for any other method,
            // GONE removes the cost view from the layout.
            if (shipment.getPaymentMethod().equals("COD")){
                mShippingCost.setText(idrFormat(shipment.getShippingCost()));
                mShippingCost.setVisibility(View.VISIBLE);
            } else {
                mShippingCost.setVisibility(View.GONE);
            }

            // The completion and cancel fields are compared with the literal text "null". If
            // either holds anything else, the shipment is treated as closed, so both actions are
            // hidden and the recorded receiver name is shown.
            if (!shipment.getShipmentCompleted().equals("null") || !shipment.getShipmentCanceled().equals("null")){
                mMaps.setVisibility(View.GONE);
                mFinish.setVisibility(View.GONE);
                mShipmentReceiver.setVisibility(View.VISIBLE);
                mShipmentReceiverName.setText(shipment.getReceiverName());
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mBack){
            finish();
        } else if (view == mMaps){
            // Builds a Google Maps directions URL. The origin is the account's hospital address
            // and the destination is whatever the customer address view currently shows. Each is
            // passed through Uri.encode so spaces and characters such as & cannot break the query,
            // and setPackage aims the intent at the Google Maps app alone.
            Intent goToMaps = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/dir/?api=1&origin=" + Uri.encode(mPresenterAccount.getHospitalAddress()) + "&destination=" + Uri.encode(mCustomerAddress.getText().toString())));
            goToMaps.setPackage("com.google.android.apps.maps");
            startActivity(goToMaps);
        } else {
            // mFinish
            Intent intent = new Intent(this, CompletedShipmentActivity.class);
            intent.putExtra("data_shipment", shipment);
            intent.putExtra("hospital_name", hospitalName);
            intent.putExtra("hospital_phone", hospitalPhone);
            intent.putExtra("hospital_address", hospitalAddress);
            startActivity(intent);
            // finish() removes this screen, so CompletedShipmentActivity rebuilds it from the same
            // extras when the driver goes back.
            finish();
        }
    }

    @Override
    public void message(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Parses the string as a double and groups thousands with the default locale's separator. The
     * pattern has no fraction digits, so in a comma locale "15000" becomes "15,000" and "15000.6"
     * rounds to "15,001". Text that is not a number makes parseDouble throw NumberFormatException.
     */
    private String idrFormat(String shippingCost){
        NumberFormat formatter = new DecimalFormat("#,###");
        return formatter.format(Double.parseDouble(shippingCost));
    }
}
