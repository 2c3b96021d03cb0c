/*
 * Declares the view and presenter roles for the courier shipment screens. The presenter fills
 * caller-supplied widgets and lists from per-status shipment queries and records a receiver name
 * on a shipment. It reports text back through the view's single message callback.
 */
package id.onex.hospitaldriver.core.shipment;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.onex.hospitaldriver.model.Shipment;

import java.util.ArrayList;

public interface ShipmentContract {
    interface View {
        void message(String message);
    }
    interface Presenter {
        void readDelivery(RecyclerView recyclerView, TextView textView, ProgressBar progressBar, String userId, ArrayList<Shipment> shipmentArrayList);
        void readCompleted(RecyclerView recyclerView, TextView textView, ProgressBar progressBar, String userId, ArrayList<Shipment> shipmentArrayList);
        void readCanceled(RecyclerView recyclerView, TextView textView, ProgressBar progressBar, String userId, ArrayList<Shipment> shipmentArrayList);
        void update(Shipment shipment, String name);
    }
}
