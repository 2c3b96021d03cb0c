package id.onex.hospitaldriver.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue. It starts on first use, with the application context so that it
 * holds no screen, and runs for the life of the process; every presenter sends through it.
 */
public class RequestQueueHolder {

    private static RequestQueue requestQueue;

    public static synchronized RequestQueue get(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
