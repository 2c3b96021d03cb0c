/*
 * Lets the driver finish a shipment by typing the receiver's name and passing it, with the
 * shipment, to ShipmentPresenter.update, while message() shows any text it is handed as a long
 * toast. The shipment and three hospital strings arrive as intent extras from
 * DetailShipmentActivity. They are kept only so that leaving this screen, by the back icon or the
 * system back key, can rebuild the same extras and reopen the detail screen.
 */
package id.onex.hospitaldriver.ui.activity.shipment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import id.onex.hospitaldriver.R;
import id.onex.hospitaldriver.core.shipment.ShipmentContract;
import id.onex.hospitaldriver.core.shipment.ShipmentPresenter;
import id.onex.hospitaldriver.model.Shipment;

public class CompletedShipmentActivity extends AppCompatActivity implements View.OnClickListener, ShipmentContract.View {
    private ImageView mBack;
    private TextView mTitle;
    private Button mFinish;
    private EditText mReceiverName;
    /**
     * Held unchanged from the incoming intent so makeIntent can send them back; this screen never
     * displays them.
     */
    private String hospitalName, hospitalPhone, hospitalAddress;
    private Shipment shipment;
    private ShipmentPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_shipment);
        initPresenter();
        initView();
        setupAppBar();
        onClickListener();
        // Reads the extras after the views and listeners are set up; nothing here uses them until
        // a button is pressed.
        getDataShipment();
    }

    private void initPresenter(){
        mPresenter = new ShipmentPresenter(this, this);
    }

    private void initView(){
        mTitle = findViewById(R.id.tv_title);
        mBack = findViewById(R.id.img_back);
        mReceiverName = findViewById(R.id.et_receiver_name);
        mFinish = findViewById(R.id.btn_finish);
    }

    private void setupAppBar(){
        mTitle.setText(getResources().getString(R.string.shipment_finish));
    }

    private void onClickListener(){
        mBack.setOnClickListener(this);
        mFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only two views get this listener, so any view that is not mBack is the finish button;
        // the typed name is passed as it stands, and an empty field gives an empty string.
        if (view == mBack){
            makeIntent();
        } else {
            // mFinish
            mPresenter.update(shipment, mReceiverName.getText().toString());
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key never simply closes this screen; it
        // navigates like the back icon and does nothing when no shipment came in.
        makeIntent();
    }

    private void getDataShipment(){
        shipment = getIntent().getParcelableExtra("data_shipment");
        hospitalName = getIntent().getStringExtra("hospital_name");
        hospitalPhone = getIntent().getStringExtra("hospital_phone");
        hospitalAddress = getIntent().getStringExtra("hospital_address");
    }

    private void makeIntent(){
        if (shipment != null){
            Intent intent = new Intent(this, DetailShipmentActivity.class);
            intent.putExtra("data_shipment", shipment);
            intent.putExtra("hospital_name", hospitalName);
            intent.putExtra("hospital_phone", hospitalPhone);
            intent.putExtra("hospital_address", hospitalAddress);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void message(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
