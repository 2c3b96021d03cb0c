/*
 * Main screen that swaps fragments into one container according to the selected bottom-navigation
 * item, starting on HomeFragment. Back needs two presses within 2000 ms to leave: the first press
 * only sets a flag and shows a toast, and a delayed task clears the flag again.
 */
package id.onex.hospitaldriver.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import id.onex.hospitaldriver.R;
import id.onex.hospitaldriver.ui.fragment.HistoryShipmentFragment;
import id.onex.hospitaldriver.ui.fragment.HomeFragment;
import id.onex.hospitaldriver.ui.fragment.ProfileFragment;

public class MainActivity extends AppCompatActivity {

    public BottomNavigationView bottomNav;
    /**
     * True only during the 2000 ms after a first back press.
     */
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }

    private void initView(){
        bottomNav = findViewById(R.id.bottom_nav);
        bottomNav.setOnItemSelectedListener(navListener);

        // Runs on every onCreate, including recreation, so the container is reset to a fresh
        // HomeFragment each time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                new HomeFragment()).commit();
    }
    /**
     * Field initializers run when the activity is constructed, before onCreate, so this listener
     * is already non-null when initView registers it.
     */
    public NavigationBarView.OnItemSelectedListener navListener = item -> {

        // Each selection builds a new fragment and adds no back-stack entry, so Back does not
        // return to the previous tab. An item id not listed here changes nothing.
        switch(item.getItemId()){
            case R.id.menu_home:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                        new HomeFragment()).commit();
                break;

            case R.id.menu_history:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                        new HistoryShipmentFragment()).commit();
                break;


            case R.id.menu_profil:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                        new ProfileFragment()).commit();
                break;
        }

        // Returning true for every id tells the view to show the tapped item as selected.
        return true;
    };


    @Override
    public void onBackPressed() {
        // A second press inside the window falls through to the default back handling.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Tekan sekali lagi untuk keluar dari aplikasi", Toast.LENGTH_LONG).show();

        // The no-argument Handler posts to the current thread's looper, here the main thread, and
        // re-arms the two-press requirement after 2000 ms.
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce=false, 2000);
    }
}
