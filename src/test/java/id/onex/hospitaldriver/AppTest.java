package id.onex.hospitaldriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;

import id.onex.hospitaldriver.ui.activity.MainActivity;
import id.onex.hospitaldriver.ui.activity.account.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/**
 * Runs the app in Robolectric against the stub servers of stubs/, started once in this JVM on a
 * free port; the base-URL settings point at them and their state is reloaded before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Couriers of stubs/data.json: with shipments and a wallet; a wallet only; neither. */
    static final String COURIER = "budi@kurir.id", IDLE_COURIER = "sari@kurir.id", NEW_COURIER = "rudi@kurir.id",
            PASSWORD = "Kurir#2024";
    private static StubServer stub;

    @Before
    public void resetServers() throws Exception {
        if (stub == null) {
            stub = new StubServer(0, "stubs/data.json");
            System.setProperty("onex.api.url", stub.baseUrl() + "/onex/api");
            System.setProperty("wallet.api.url", stub.baseUrl() + "/wallet/api");
            System.setProperty("wallet.topup.url", stub.baseUrl() + "/topup");
        } else {
            stub.load();
        }
    }

    /** Runs the steps while the stub servers hold every answer back. */
    static void whileServersWait(Runnable steps) {
        synchronized (stub) {
            steps.run();
        }
    }

    /** Volley's network threads running in this JVM. */
    static long networkThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Starts the manifest's launcher screen as Android does. */
    static LoginActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(LoginActivity.class, intent);
    }

    /** Signs in on the launcher screen and opens the MainActivity that it starts. */
    static MainActivity signIn(String email) {
        LoginActivity login = launch();
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_login);
        return start(MainActivity.class, next(login));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Waits for the screen that the activity starts. */
    static Intent next(Activity from) {
        Intent[] started = new Intent[1];
        waitFor("a started activity", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets Volley's answers arrive on the main looper until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    static void waitForText(View root, int id, String expected) {
        waitFor(expected, () -> expected.equals(text(root, id)));
    }

    static void waitForToast(String expected) {
        waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for an alert (not the loading dialog) with this message. */
    static AlertDialog waitForAlert(String message) {
        waitFor("alert " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static void waitForText(Activity activity, int id, String expected) {
        waitForText(activity.getWindow().getDecorView(), id, expected);
    }

    static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps, as a finger does, the word laid over a placeholder button, and returns that word. */
    static String tapWord(Activity activity, int button) {
        TextView word = (TextView) ((ViewGroup) activity.findViewById(button).getParent()).getChildAt(1);
        int[] at = new int[2];
        word.getLocationInWindow(at);
        float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        idle();
        return word.getText().toString();
    }

    /** Lays the list out and returns its rows. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }
}
