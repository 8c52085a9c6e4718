package ru.alrotia.NGateR2.ui.aboutApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.alrotia.NGateR2.BuildConfig;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.testing.AppStart;
import ru.alrotia.NGateR2.ui.MainActivity;
import ru.alrotia.NGateR2.ui.MainViewModel;

@RunWith(RobolectricTestRunner.class)
public class AboutAppFragmentTest {

    @Test
    public void showsTheVersionTheYearAndTheApplicationDigest() {
        MainActivity activity = AppStart.start();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.aboutAppFragment, 0);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_content_main);
        AppStart.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof AboutAppFragment
                && host.getChildFragmentManager().getPrimaryNavigationFragment().isResumed(), "the about screen");
        Fragment about = host.getChildFragmentManager().getPrimaryNavigationFragment();

        String text = ((TextView) about.requireView().findViewById(R.id.tvAbout)).getText().toString();
        assertTrue(text, text.contains(BuildConfig.VERSION_NAME) && text.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        assertEquals(new ViewModelProvider(activity).get(MainViewModel.class).getInitCSPResult().getValue().getData(),
                ((TextView) about.requireView().findViewById(R.id.tvApkHash)).getText().toString());
    }
}
