/*
 * Drives MainActivity through Robolectric after signing in with one of AppTest's couriers. It
 * checks the Home balance, the redirect to wallet registration for a courier without a wallet, the
 * bottom-navigation fragment swaps with the double-back exit, and the "coming soon" dialog. Each
 * test starts from its own sign-in, and select is the only local helper.
 */
package id.onex.hospitaldriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import id.onex.hospitaldriver.ui.activity.MainActivity;
import id.onex.hospitaldriver.ui.activity.wallet.register.RegisterWalletActivity;
import id.onex.hospitaldriver.ui.fragment.HistoryShipmentFragment;
import id.onex.hospitaldriver.ui.fragment.HomeFragment;
import id.onex.hospitaldriver.ui.fragment.ProfileFragment;

import java.time.Duration;

import org.junit.Test;

/** Jobs 2, 3 and 14: the balance on Home, the bottom navigation and back, menus not offered yet. */
public class HomeTest extends AppTest {

    @Test
    public void homeShowsTheWalletBalance() {
        MainActivity main = signIn(COURIER);
        waitForText(main, R.id.tv_balance, "100.000");
    }

    @Test
    public void aCourierWithoutWalletIsSentToRegistration() {
        MainActivity main = signIn(NEW_COURIER);
        // A courier with no wallet account is not kept on Home. The next started activity must be
        // registration, with the courier's phone and full name as extras, and MainActivity
        // finishes itself.
        Intent intent = next(main);
        assertEquals(RegisterWalletActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("081277778888", intent.getStringExtra("phone"));
        assertEquals("Rudi Hartono", intent.getStringExtra("fullname"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void bottomNavigationSwapsScreensAndBackTwiceWithinTwoSecondsLeaves() {
        MainActivity main = signIn(COURIER);
        assertEquals(HistoryShipmentFragment.class, select(main, R.id.menu_history).getClass());
        assertEquals(ProfileFragment.class, select(main, R.id.menu_profil).getClass());
        assertEquals(HomeFragment.class, select(main, R.id.menu_home).getClass());

        // Leaving takes two back presses within two seconds. The first press shows the toast.
        // Idling the main looper 2001 ms lets that window lapse, so the second press only opens a
        // new window, and the third press, made right after, finishes the activity.
        main.onBackPressed();
        waitForToast("Tekan sekali lagi untuk keluar dari aplikasi");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void menusNotOfferedYetSayComingSoon() {
        MainActivity main = signIn(COURIER);
        click(main, R.id.cv_drone);
        AlertDialog dialog = waitForAlert("Segera Hadir");
        assertEquals("Drone", shadowOf(dialog).getTitle().toString());
    }

    /**
     * Clicks the menu item and returns the fragment that now fills fragment_container, so callers
     * can check its class.
     */
    private static Fragment select(MainActivity main, int menuId) {
        click(main, menuId);
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
