/*
 * Exercises the shipment screens. The history menu shows a tab pager whose three tabs hold
 * in-delivery, completed and canceled shipments. A tapped card opens DetailShipmentActivity with
 * the shipment as a Parcelable extra, and completing it goes through CompletedShipmentActivity
 * back to MainActivity. The helpers find each tab's page fragment by the tag FragmentPagerAdapter
 * gives it, wait for its RecyclerView adapter and read the package name of each row. StubServer's
 * list route picks shipments by courier and by whether shipment_completed or shipment_canceled is
 * set, which fixes what each tab shows.
 */
package id.onex.hospitaldriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import id.onex.hospitaldriver.model.Shipment;
import id.onex.hospitaldriver.ui.activity.MainActivity;
import id.onex.hospitaldriver.ui.activity.shipment.CompletedShipmentActivity;
import id.onex.hospitaldriver.ui.activity.shipment.DetailShipmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Jobs 4 to 7: shipment history tabs, a shipment's detail, directions, completing a shipment. */
public class ShipmentTest extends AppTest {

    @Test
    public void historyTabsListTheCouriersShipmentsByStatus() {
        MainActivity main = signIn(COURIER);
        click(main, R.id.menu_history);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("SELESAI", text(tabs.getTabAt(1).getCustomView(), R.id.tv_process));
        assertEquals(Arrays.asList("Obat Diabetes", "Vitamin Anak"), packages(main, 0));
        // Switching tabs from here on must not start any further network thread; the count
        // compared at the end checks this.
        long threads = networkThreads();

        tabs.getTabAt(1).select();
        idle();
        assertEquals(Arrays.asList("Salep Kulit"), packages(main, 1));
        // The selected tab's card turns colorPrimary while the other cards stay white.
        assertEquals(main.getColor(R.color.colorPrimary), tabCard(tabs, 1).getCardBackgroundColor().getDefaultColor());
        assertEquals(main.getColor(R.color.colorWhite), tabCard(tabs, 0).getCardBackgroundColor().getDefaultColor());

        tabs.getTabAt(2).select();
        idle();
        assertEquals(Arrays.asList("Obat Batuk"), packages(main, 2));
        assertEquals(threads, networkThreads());
    }

    @Test
    public void aListAnswerOtherThan200ShowsItsMessage() {
        MainActivity main = signIn(IDLE_COURIER);
        click(main, R.id.menu_history);
        // IDLE_COURIER has no shipment. StubServer answers an empty list with status 404 and this
        // message inside an HTTP 200 reply, and the page must show the message in tv_empty.
        waitForText(page(main, 0).requireView(), R.id.tv_empty, "Belum ada pengiriman");
    }

    @Test
    public void detailOfACodShipmentShowsItsCost() {
        DetailShipmentActivity detail = openShipment(signIn(COURIER), 0, 0);
        assertEquals("Prioritas", text(detail, R.id.tv_shipment_type));
        assertEquals("Ahmad Yani", text(detail, R.id.tv_receiver_name));
        assertEquals("RS Cipto", text(detail, R.id.tv_hospital_name));
        // Writes the shipment extra to a Parcel and reads it back through CREATOR, so the nested
        // hospital must survive the round trip. setDataPosition(0) rewinds the Parcel before
        // reading.
        Parcel parcel = Parcel.obtain();
        ((Shipment) detail.getIntent().getParcelableExtra("data_shipment")).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("RS Cipto", Shipment.CREATOR.createFromParcel(parcel).getHospital().getHospitalName());
        assertEquals("15.000", text(detail, R.id.tv_shipping_cost));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_finish).getVisibility());
        // The receiver card stays hidden while the shipment is unfinished; the next test shows it
        // for a completed one.
        assertEquals(View.GONE, detail.findViewById(R.id.cv_receiver).getVisibility());
        // Tapping the back image must report the word Kembali and finish the detail screen.
        assertEquals("Kembali", tapWord(detail, R.id.img_back));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void completedAndCanceledShipmentsHideTheActionsAndShowTheReceiver() {
        MainActivity main = signIn(COURIER);
        DetailShipmentActivity completed = openShipment(main, 1, 0);
        assertEquals("Reguler", text(completed, R.id.tv_shipment_type));
        assertEquals(View.GONE, completed.findViewById(R.id.btn_maps).getVisibility());
        assertEquals(View.GONE, completed.findViewById(R.id.btn_finish).getVisibility());
        assertEquals(View.VISIBLE, completed.findViewById(R.id.cv_receiver).getVisibility());
        assertEquals("Joko", text(completed, R.id.tv_shipment_receiver_name));

        DetailShipmentActivity canceled = openShipment(main, 2, 0);
        assertEquals(View.GONE, canceled.findViewById(R.id.btn_finish).getVisibility());
        // A canceled shipment also hides the shipping cost, unlike the COD shipment still in
        // delivery.
        assertEquals(View.GONE, canceled.findViewById(R.id.tv_shipping_cost).getVisibility());
    }

    @Test
    public void directionsOpenGoogleMapsFromTheHospitalToTheCustomer() {
        DetailShipmentActivity detail = openShipment(signIn(COURIER), 0, 0);
        click(detail, R.id.btn_maps);
        // The directions button starts a VIEW intent bound to the Google Maps package. The data
        // URI's query carries the hospital's address as origin and the customer's address as
        // destination.
        Intent maps = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        Uri uri = maps.getData();
        assertEquals("Jl. Diponegoro No. 71, Jakarta Pusat", uri.getQueryParameter("origin"));
        assertEquals("Jl. Salemba Raya No. 10, Jakarta", uri.getQueryParameter("destination"));
    }

    @Test
    public void completingAShipmentMovesItToTheCompletedTab() {
        DetailShipmentActivity detail = openShipment(signIn(COURIER), 0, 0);
        click(detail, R.id.btn_finish);
        CompletedShipmentActivity complete = start(CompletedShipmentActivity.class, next(detail));
        click(complete, R.id.btn_finish);
        // An empty receiver name only brings the empty-form toast.
        waitForToast("Form tidak boleh kosong");

        type(complete, R.id.et_receiver_name, "Siti");
        click(complete, R.id.btn_finish);
        // StubServer's update route sets receiver_name and shipment_completed, so the shipment
        // leaves the delivery list and joins the completed one. A second completion of the same
        // shipment would get status 400.
        MainActivity main = start(MainActivity.class, next(complete));
        waitForToast("Pengiriman selesai");
        click(main, R.id.menu_history);
        assertEquals(Arrays.asList("Vitamin Anak"), packages(main, 0));
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        assertEquals(Arrays.asList("Obat Diabetes", "Salep Kulit"), packages(main, 1));
    }

    /** Opens the history tab and taps a shipment's card. */
    private static DetailShipmentActivity openShipment(MainActivity main, int tab, int row) {
        click(main, R.id.menu_history);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        idle();
        // Called only for its wait: it blocks until the tab's list has an adapter, so the row
        // clicked next exists. The returned names are ignored.
        packages(main, tab);
        rows(page(main, tab).requireView().findViewById(R.id.rv_shipment)).get(row).performClick();
        return start(DetailShipmentActivity.class, next(main));
    }

    private static Fragment page(MainActivity main, int position) {
        Fragment history = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager's view ID and the
        // position, which lets the child fragment manager find the page.
        return history.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    /** Waits for the tab's list and returns the package names that it shows. */
    private static List<String> packages(MainActivity main, int position) {
        RecyclerView list = page(main, position).requireView().findViewById(R.id.rv_shipment);
        waitFor("shipment list", () -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            // Names are collected one per row in display order, so the list assertions also check
            // the order.
            names.add(text(row, R.id.tv_package_name));
        }
        return names;
    }

    private static CardView tabCard(TabLayout tabs, int position) {
        return tabs.getTabAt(position).getCustomView().findViewById(R.id.cv_process);
    }
}
