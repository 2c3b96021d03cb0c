/*
 * Covers wallet registration, top-up and transaction history through the app screens, with
 * StubServer's wallet API behind them. Registration starts from the intent that MainActivity sends
 * for a courier without a wallet. A top-up goes from TopUpActivity to DetailTopUpActivity and back
 * to MainActivity, and its pending transaction must then head the history list.
 */
package id.onex.hospitaldriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import id.onex.hospitaldriver.core.wallet.WalletPresenter;
import id.onex.hospitaldriver.ui.activity.MainActivity;
import id.onex.hospitaldriver.ui.activity.wallet.history.WalletHistoryActivity;
import id.onex.hospitaldriver.ui.activity.wallet.register.RegisterWalletActivity;
import id.onex.hospitaldriver.ui.activity.wallet.top_up.DetailTopUpActivity;
import id.onex.hospitaldriver.ui.activity.wallet.top_up.TopUpActivity;

import java.util.Locale;

import org.junit.Test;

/** Jobs 9 to 11: register a wallet, top up, wallet history. */
public class WalletTest extends AppTest {

    @Test
    public void registeringAWalletRefusesAnEmptyFormAndACityNotFromTheList() {
        RegisterWalletActivity register = start(RegisterWalletActivity.class, next(signIn(NEW_COURIER)));
        // The phone number comes prefilled from the intent extras.
        assertEquals("081277778888", text(register, R.id.et_phone_number));
        AutoCompleteTextView city = register.findViewById(R.id.actv_city);
        waitFor("cities", () -> city.getAdapter() != null);

        click(register, R.id.btn_create);
        waitForToast("Form tidak boleh kosong");
        type(register, R.id.et_pin_wallet, "112233");
        type(register, R.id.actv_city, "Bandung");
        click(register, R.id.btn_create);
        // A freely typed city is refused with this alert even though the PIN is set; only an entry
        // that matches the loaded list passes.
        waitForAlert("Oops, silahkan memilih kota/kabupaten berdasarkan pilihan pada form");

        type(register, R.id.actv_city, "Kota Bandung");
        click(register, R.id.btn_create);
        MainActivity main = start(MainActivity.class, next(register));
        waitForToast("Akun e-wallet berhasil dibuat");
        // StubServer creates the account with balance 0, which Home then shows.
        waitForText(main, R.id.tv_balance, "0");
    }

    @Test
    public void topUpShowsTheTransferDetailsAndAPendingTransaction() {
        MainActivity main = signIn(COURIER);
        click(main, R.id.btn_topup);
        TopUpActivity topUp = start(TopUpActivity.class, next(main));
        // Calls the presenter directly with empty arguments to reach its own check, which answers
        // with the Form harus diisi toast.
        new WalletPresenter(topUp, topUp).topUp("", "50.000", "", "081234567890");
        waitForToast("Form harus diisi");

        long threads = networkThreads();
        DetailTopUpActivity detail = topUp(topUp, 1);
        assertEquals("Mandiri", text(detail, R.id.tv_bank_destination));
        assertEquals("100.000", text(detail, R.id.tv_amount));
        // StubServer sets expire_date 24 hours ahead in yyyy-MM-dd HH:mm:ss form, and the screen
        // must show it in that form.
        assertTrue(text(detail, R.id.tv_expired).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("Salin", tapWord(detail, R.id.img_copy_account_number));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy icons must put the account number on the clipboard, then the amount without
        // grouping dots (100000).
        assertEquals("0987654321", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Salin", tapWord(detail, R.id.img_copy_amount));
        assertEquals("100000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(detail, R.id.btn_finish);
        main = start(MainActivity.class, next(detail));
        View newest = rows(openHistory(main)).get(0);
        assertEquals("Top Up", text(newest, R.id.tv_transaction_category));
        assertEquals("100.000", text(newest, R.id.tv_transaction_nominal));
        assertEquals("PENDING", text(newest, R.id.tv_transaction_status));
        // Reading the history and returning to Home must leave no additional network thread.
        assertEquals(threads, networkThreads());

        // On a device whose locale groups with commas, the amount picked is the amount asked.
        Locale.setDefault(Locale.US);
        click(main, R.id.btn_topup);
        // Position 2 must still give the 200 thousand amount, shown as 200,000 under US grouping.
        assertEquals("200,000", text(topUp(start(TopUpActivity.class, next(main)), 2), R.id.tv_amount));
    }

    /** Picks Mandiri and the amount on the top-up screen and continues to the transfer details. */
    private static DetailTopUpActivity topUp(TopUpActivity topUp, int amountPosition) {
        Spinner amount = topUp.findViewById(R.id.sp_topup_amount);
        waitFor("top-up amounts", () -> amount.getAdapter() != null);
        ((Spinner) topUp.findViewById(R.id.sp_topup_bank_list)).setSelection(1);
        amount.setSelection(amountPosition);
        click(topUp, R.id.btn_continue);
        return start(DetailTopUpActivity.class, next(topUp));
    }

    @Test
    public void historyListsTheNewestFirstAndATapShowsTheDetails() {
        RecyclerView list = openHistory(signIn(COURIER));
        // The list is newest first, so the top-up sits in row 1, below the newer PULSA purchase in
        // row 0.
        assertEquals("Top Up", text(rows(list).get(1), R.id.tv_transaction_category));
        rows(list).get(0).performClick();
        // Tapping a row opens an alert with the product, nominal, date and status on separate
        // lines, titled PRIBADI.
        AlertDialog dialog = waitForAlert("PULSA Telkomsel 50.000\n50.000\n2026-12-05 12:30:00\nStatus SUKSES");
        assertEquals("PRIBADI", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void anEmptyHistoryShowsTheServersMessage() {
        MainActivity main = signIn(IDLE_COURIER);
        click(main, R.id.cv_transaction);
        WalletHistoryActivity history = start(WalletHistoryActivity.class, next(main));
        // With no transaction, StubServer's history answers 404 with Belum ada transaksi, and the
        // screen shows that text in tv_empty.
        waitForText(history, R.id.tv_empty, "Belum ada transaksi");
    }

    private static RecyclerView openHistory(MainActivity main) {
        click(main, R.id.cv_transaction);
        WalletHistoryActivity history = start(WalletHistoryActivity.class, next(main));
        RecyclerView list = history.findViewById(R.id.rv_transaction_history);
        waitFor("wallet history", () -> list.getAdapter() != null);
        return list;
    }
}
