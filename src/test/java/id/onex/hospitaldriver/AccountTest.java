/*
 * Robolectric tests for signing in, the login form's checks, the profile screen and logout, run
 * through AppTest's helpers against the stub servers. Each test drives real clicks and waits for
 * toasts or started activities rather than calling presenters directly.
 */
package id.onex.hospitaldriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import id.onex.hospitaldriver.ui.activity.MainActivity;
import id.onex.hospitaldriver.ui.activity.account.LoginActivity;
import id.onex.hospitaldriver.ui.fragment.ProfileFragment;

import org.junit.Test;

/** Jobs 1 and 8: start and sign in, profile and logout. */
public class AccountTest extends AppTest {

    @Test
    public void signsInAndAStoredSessionSkipsTheLogin() {
        signIn(COURIER);
        waitForToast("Berhasil masuk");
        // A second launch after a successful sign-in must forward straight to MainActivity, which
        // shows the session outlives the login screen.
        assertEquals(MainActivity.class.getName(), next(launch()).getComponent().getClassName());
    }

    @Test
    public void loginChecksComeInOrderAndTheServerRefusesAWrongPassword() {
        LoginActivity login = launch();
        // Each row holds an email, a password and the expected toast. The rows move from an empty
        // field to a malformed email, a short password, a password missing a character class, and
        // finally a well-formed wrong password that only the server can refuse.
        String[][] cases = {
                {"", PASSWORD, "Form tidak boleh kosong"},
                {"budi@", PASSWORD, "Format email tidak sesuai"},
                {COURIER, "Ab1!", "Panjang kata sandi minimal 8"},
                {COURIER, "kurir#2024", "Kata sandi harus mengandung huruf besar, huruf kecil, angka, dan karakter"},
                {COURIER, "Kurir#2025", "Email atau kata sandi salah"},
        };
        // The same activity is reused for every case, so each wait relies on that case's expected
        // text differing from the previous toast.
        for (String[] c : cases) {
            type(login, R.id.et_email, c[0]);
            type(login, R.id.et_password, c[1]);
            click(login, R.id.btn_login);
            waitForToast(c[2]);
        }
        // No case may move past the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void profileShowsTheAccountAndLogoutClearsTheSession() {
        MainActivity main = signIn(COURIER);
        click(main, R.id.menu_profil);
        assertEquals(ProfileFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        assertEquals("B", text(main, R.id.tv_avatar));
        assertEquals("Budi Santoso", text(main, R.id.tv_name));
        assertEquals(COURIER, text(main, R.id.tv_email));
        assertEquals("081234567890", text(main, R.id.tv_phone_number));
        assertEquals("B 1234 XYZ", text(main, R.id.tv_driver_number_plate));

        click(main, R.id.btn_logout);
        // start asserts that the Intent targets LoginActivity, so logout must return to the login
        // screen. That screen must then not forward onward, which shows the session is gone.
        LoginActivity login = start(LoginActivity.class, next(main));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
