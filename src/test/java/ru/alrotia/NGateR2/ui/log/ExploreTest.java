package ru.alrotia.NGateR2.ui.log;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.testing.AppStart;
import ru.alrotia.NGateR2.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void explore() {
        MainActivity activity = AppStart.start();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        int[] ids = {R.id.licenseAndIntegrityFragment, R.id.settingsFragment, R.id.logFragment, R.id.aboutAppFragment};
        for (int id : ids) {
            nav.getMenu().performIdentifierAction(id, 0);
            AppStart.await(() -> true, "x");
            NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
            Fragment f = host.getChildFragmentManager().getPrimaryNavigationFragment();
            System.out.println("SCREEN " + f + " view=" + f.getView());
        }
    }
}
