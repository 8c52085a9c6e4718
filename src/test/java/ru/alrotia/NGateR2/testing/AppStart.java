package ru.alrotia.NGateR2.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import ru.alrotia.ACSP.tools.store.model.ResultOf;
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

    /** The text view of the newest snackbar on the screen, or null. */
    public static TextView snackbar(Activity activity) {
        return find(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
    }

    private static TextView find(View view, int id) {
        TextView found = view.getId() == id ? (TextView) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView child = find(((ViewGroup) view).getChildAt(i), id);
                found = child != null ? child : found;
            }
        }
        return found;
    }
}
