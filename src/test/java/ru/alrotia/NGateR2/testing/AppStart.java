package ru.alrotia.NGateR2.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.ui.MainActivity;
import ru.alrotia.NGateR2.ui.MainViewModel;

/** Starts the app as the launcher does and waits for the crypto initialisation that MainActivity begins. */
public final class AppStart {

    private AppStart() {
    }

    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainViewModel viewModel = new ViewModelProvider(activity).get(MainViewModel.class);
        await(() -> viewModel.getInitCSPResult().getValue() != null
                && viewModel.getInitCSPResult().getValue().getStatus() != ResultOf.Status.WAIT
                && Boolean.FALSE.equals(viewModel.isShowProgressBar().getValue()), "the crypto initialisation");
        return activity;
    }

    /**
     * Runs the main looper, moving its clock on a frame at a time (layout, animations, delayed posts), until the
     * condition holds; work on other threads goes on meanwhile.
     */
    public static void await(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen the navigation shows. */
    public static Fragment screen(MainActivity activity) {
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main))
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Chooses the drawer's entry and waits until its screen is resumed. */
    public static <T extends Fragment> T open(MainActivity activity, int entry, Class<T> screen) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entry, 0);
        await(() -> screen.isInstance(screen(activity)) && screen(activity).isResumed(), screen.getSimpleName());
        return screen.cast(screen(activity));
    }

    /** The texts of every text view under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The texts of the snackbars on the screen, the newest last. */
    public static List<String> snackbars(Activity activity) {
        List<TextView> views = new ArrayList<>();
        find(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text, views);
        List<String> texts = new ArrayList<>();
        views.forEach(view -> texts.add(String.valueOf(view.getText())));
        return texts;
    }

    /** Waits until a snackbar shows the text. */
    public static void awaitSnackbar(Activity activity, String text) {
        await(() -> snackbars(activity).contains(text), "the message " + text);
    }

    /** The text view of the newest snackbar on the screen, or null. */
    public static TextView snackbar(Activity activity) {
        List<TextView> views = new ArrayList<>();
        find(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text, views);
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    private static void find(View view, int id, List<TextView> found) {
        if (view.getId() == id) {
            found.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), id, found);
        }
    }
}
