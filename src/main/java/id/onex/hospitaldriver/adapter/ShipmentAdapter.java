/*
 * Shows a list of shipments as cards with the package name and recipe number, and opens
 * DetailShipmentActivity for the tapped one. The adapter keeps the caller's list by reference, so
 * a caller that changes the list must notify the adapter for the rows to update.
 */
package id.onex.hospitaldriver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.onex.hospitaldriver.R;
import id.onex.hospitaldriver.model.Shipment;
import id.onex.hospitaldriver.ui.activity.shipment.DetailShipmentActivity;

import java.util.ArrayList;

public class ShipmentAdapter extends RecyclerView.Adapter<ShipmentAdapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<Shipment> shipmentList;

    public ShipmentAdapter(Context context, ArrayList<Shipment> shipments) {
        mContext = context;
        shipmentList = shipments;
    }

    @NonNull
    @Override
    public ShipmentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against parent without being attached, so RecyclerView can add it
        // itself using the parent's layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shipment_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShipmentAdapter.ViewHolder holder, int position) {
        Shipment shipment = shipmentList.get(position);
        holder.packageName.setText(shipment.getPackageName());
        holder.recipeNumber.setText(shipment.getRecipeNumber());
        // The listener captures this position's shipment, so a recycled holder gets a fresh
        // listener on each bind.
        holder.shipment.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, DetailShipmentActivity.class);
            // The whole shipment travels under "data_shipment", and the hospital name, phone and
            // address are sent as separate string extras. getHospital must therefore be non-null
            // when the card is tapped.
            intent.putExtra("data_shipment", shipment);
            intent.putExtra("hospital_name", shipment.getHospital().getHospitalName());
            intent.putExtra("hospital_phone", shipment.getHospital().getHospitalPhone());
            intent.putExtra("hospital_address", shipment.getHospital().getHospitalAddress());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return shipmentList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final CardView shipment;
        private final TextView packageName;
        private final TextView recipeNumber;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            shipment = itemView.findViewById(R.id.cv_shipment);
            packageName = itemView.findViewById(R.id.tv_package_name);
            recipeNumber = itemView.findViewById(R.id.tv_recipe_number);
        }
    }
}
