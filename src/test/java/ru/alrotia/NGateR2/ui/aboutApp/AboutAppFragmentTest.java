/*
 * Robolectric test that opens the about screen through the navigation and reads its two text
 * views. The about text must hold the build's version name and the current year. The digest view
 * must show the data of the crypto initialisation result.
 */
package ru.alrotia.NGateR2.ui.aboutApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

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
        AboutAppFragment about = AppStart.open(activity, R.id.aboutAppFragment, AboutAppFragment.class);

        String text = ((TextView) about.requireView().findViewById(R.id.tvAbout)).getText().toString();
        // The year is read from the clock when the test runs, so a year fixed in the text fails
        // once that year is over; the whole text is the failure message, showing what was
        // displayed.
        assertTrue(text, text.contains(BuildConfig.VERSION_NAME) && text.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        // The digest shown must equal the data of the initialisation result held by MainViewModel,
        // character for character.
        assertEquals(new ViewModelProvider(activity).get(MainViewModel.class).getInitCSPResult().getValue().getData(),
                ((TextView) about.requireView().findViewById(R.id.tvApkHash)).getText().toString());
    }
}
