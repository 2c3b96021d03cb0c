/*
 * Buys phone credit, data packages and PLN electricity through the app screens. Home's chooser or
 * PLN card opens the purchase screen, whose intent starts PinActivity. A right PIN ends on a
 * SUKSES dialog whose button returns to MainActivity with the lowered balance. The expected
 * figures follow from StubServer: the courier starts at 100.000, a purchase's price comes off the
 * balance, and a PLN total adds the admin fee to the product or bill. Spinner adapters are awaited
 * before use because their lists arrive from the server.
 */
package id.onex.hospitaldriver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import id.onex.hospitaldriver.ui.activity.MainActivity;
import id.onex.hospitaldriver.ui.activity.ppob.PlnActivity;
import id.onex.hospitaldriver.ui.activity.ppob.PlnDetailActivity;
import id.onex.hospitaldriver.ui.activity.ppob.PulsaDataActivity;
import id.onex.hospitaldriver.ui.activity.wallet.pin.PinActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 12 and 13: phone credit or data, and PLN electricity, paid from the wallet with the PIN. */
public class PpobTest extends AppTest {

    @Test
    public void buyingPhoneCreditChecksTheFormAndThePinAndTakesThePrice() {
        MainActivity main = signIn(COURIER);
        PulsaDataActivity pulsa = choose(main, 0, "PULSA");
        waitForText(pulsa, R.id.tv_total, "Rp11.000,00");
        // The thread count is read before the operator switching and compared afterwards, so the
        // request for Indosat's products that gets overtaken must leave no extra network thread.
        long threads = networkThreads();
        // Indosat, then Telkomsel again, picked before Indosat's products arrive.
        Spinner operator = pulsa.findViewById(R.id.sp_operator), product = pulsa.findViewById(R.id.sp_product);
        Object shown = product.getAdapter();
        whileServersWait(() -> {
            operator.setSelection(1);
            idle();
            operator.setSelection(0);
            idle();
        });
        // The adapter must be a new one that lists Telkomsel's product first. After idling, the
        // total must still read Rp11.000,00, so the late Indosat answer did not take over the
        // screen.
        waitFor("Telkomsel's products", () -> product.getAdapter() != shown && "Telkomsel 10.000".equals(product.getItemAtPosition(0)));
        idle();
        assertEquals("Rp11.000,00", text(pulsa, R.id.tv_total));
        assertEquals(threads, networkThreads());
        waitFor("payment categories", () -> ((Spinner) pulsa.findViewById(R.id.sp_payment_category)).getAdapter() != null);
        click(pulsa, R.id.btn_buy);
        // Without a phone number, the buy button only shows the empty-form toast and starts
        // nothing.
        waitForToast("Form tidak boleh kosong");

        type(pulsa, R.id.et_phone_number, "081311112222");
        click(pulsa, R.id.btn_buy);
        PinActivity pin = start(PinActivity.class, next(pulsa));
        assertEquals("pulsa_data", pin.getIntent().getStringExtra("tag"));
        click(pin, R.id.btn_verify);
        waitForToast("Pin tidak boleh kosong");
        type(pin, R.id.et_pin_wallet, "000000");
        click(pin, R.id.btn_verify);
        // StubServer's checkPin compares the decoded PIN with the account's and answers PIN salah.
        // Nothing is paid, so the balance is still whole for the payment that follows.
        waitForAlert("PIN salah");
        // 100.000 less the 11.000 price of the Telkomsel product gives 89.000.
        payAndCheckBalance(pin, "89.000");
    }

    @Test
    public void dataPackagesAreListedAndAnOperatorWithoutProductsResetsTheTotal() {
        PulsaDataActivity data = choose(signIn(COURIER), 1, "paketdata");
        waitForText(data, R.id.tv_total, "Rp45.000,00");
        ((Spinner) data.findViewById(R.id.sp_operator)).setSelection(1);
        waitForToast("Produk tidak ditemukan");
        // Operator 1 has no data package, so StubServer's product list answers 404 with Produk
        // tidak ditemukan, and the screen sets the total back to Rp0.
        assertEquals("Rp0", text(data, R.id.tv_total));
    }

    @Test
    public void prepaidElectricityIsBoughtByProduct() {
        PlnActivity pln = openPln(signIn(COURIER));
        type(pln, R.id.et_subscriber_id, "512345678901");
        click(pln, R.id.btn_continue);
        // The subscriber ID alone is not enough; the notes field must also be filled.
        waitForToast("Form tidak boleh kosong");

        type(pln, R.id.et_notes, "Rumah");
        click(pln, R.id.btn_continue);
        PlnDetailActivity detail = start(PlnDetailActivity.class, next(pln));
        assertEquals("Budi Santoso", text(detail, R.id.tv_customer_name));
        assertEquals("PREPAID 20000", text(detail, R.id.tv_pln_detail));
        // 22500 is the 20000 product plus the admin fee that StubServer's plnInquiry adds into the
        // inquiry total, so the fee here is 2500.
        assertEquals("22500", text(detail, R.id.tv_total_pay));
        click(detail, R.id.btn_pay);
        PinActivity pin = start(PinActivity.class, next(detail));
        assertEquals("081234567890", pin.getIntent().getStringExtra("wallet_phone"));
        click(pin, R.id.btn_verify);
        // On this PIN screen an empty PIN gives a different toast text than on the phone-credit
        // path.
        waitForToast("Form cannot empty");
        // 100.000 less the 22.500 total gives 77.500.
        payAndCheckBalance(pin, "77.500");
    }

    @Test
    public void postpaidElectricityShowsTheBillAndNeedsEnoughBalance() {
        PlnActivity pln = openPln(signIn(COURIER));
        ((Spinner) pln.findViewById(R.id.sp_pln_type)).setSelection(1);
        idle();
        // The postpaid type at position 1 hides the product spinner; StubServer then takes the
        // amount from the customer's bill.
        assertEquals(View.GONE, pln.findViewById(R.id.sp_pln_product).getVisibility());
        type(pln, R.id.et_subscriber_id, "599999999999");
        type(pln, R.id.et_notes, "Klinik");
        click(pln, R.id.btn_continue);
        // The unknown subscriber ID makes StubServer's inquiry answer 404 with this text, and no
        // detail screen opens.
        waitForToast("ID pelanggan tidak ditemukan");

        type(pln, R.id.et_subscriber_id, "523456789012");
        click(pln, R.id.btn_continue);
        PlnDetailActivity detail = start(PlnDetailActivity.class, next(pln));
        assertEquals("POSTPAID 202611 150000", text(detail, R.id.tv_pln_detail));
        // This is the 150000 bill plus the 2500 admin fee. It exceeds the 100.000 balance, so
        // StubServer's pay refuses with Saldo tidak mencukupi after the PIN is accepted.
        assertEquals("152500", text(detail, R.id.tv_total_pay));
        click(detail, R.id.btn_pay);
        PinActivity pin = start(PinActivity.class, next(detail));
        type(pin, R.id.et_pin_wallet, "123456");
        click(pin, R.id.btn_verify);
        waitForAlert("Saldo tidak mencukupi");
    }

    /** Picks PULSA or PAKET DATA in Home's chooser. */
    private static PulsaDataActivity choose(MainActivity main, int item, String wantToBuy) {
        click(main, R.id.cv_pulsa_data);
        // Chooser item 0 leads to want_to_buy "PULSA" and item 1 to "paketdata", as the two tests
        // show.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Intent intent = next(main);
        assertEquals(wantToBuy, intent.getStringExtra("want_to_buy"));
        return start(PulsaDataActivity.class, intent);
    }

    private static PlnActivity openPln(MainActivity main) {
        click(main, R.id.cv_pln);
        PlnActivity pln = start(PlnActivity.class, next(main));
        // Both spinners get adapters only once their server lists arrive; continuing earlier would
        // leave nothing to select.
        waitFor("PLN products and payment categories", () -> ((Spinner) pln.findViewById(R.id.sp_pln_product)).getAdapter() != null
                && ((Spinner) pln.findViewById(R.id.sp_payment_category)).getAdapter() != null);
        return pln;
    }

    /** Pays with the right PIN, confirms the status dialog and reads the new balance on Home. */
    private static void payAndCheckBalance(PinActivity pin, String balance) {
        type(pin, R.id.et_pin_wallet, "123456");
        click(pin, R.id.btn_verify);
        // The success dialog's positive button is what starts MainActivity again.
        waitForAlert("SUKSES").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivity main = start(MainActivity.class, next(pin));
        waitForText(main, R.id.tv_balance, balance);
    }
}
