package ru.alrotia.cspNavigationMenu.ui.containers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

import ru.CryptoPro.JCP.KeyStore.HDImage.HDImageStore;
import ru.alrotia.NGateR2.testing.AppStart;
import ru.alrotia.NGateR2.testing.Docs;
import ru.alrotia.NGateR2.ui.MainActivity;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.ui.containers.actions.ContainerActionsFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.copying.CopyingContainerFragment;

/** Drives the app's screens the way the user does: the drawer, rows, buttons, dialogs and the document picker. */
final class Ui {
    static MainActivity activity;

    private Ui() {
    }

    /** Starts the app; the document picker offers the files under the cache's folder "picked" (Docs.root). */
    static void start() {
        activity = AppStart.start();
        Docs.serve(new File(activity.getCacheDir(), "picked"));
    }

    static String text(int id) {
        return activity.getString(id);
    }

    /** Opens the key containers from the drawer, once the list has loaded. */
    static void openContainers() {
        AppStart.open(activity, R.id.containers, KeyContainersFragment.class);
        await(() -> list().getAdapter() != null, "the key containers");
    }

    static Fragment screen() {
        List<Fragment> fragments = AppStart.screen(activity).getParentFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    static RecyclerView list() {
        return activity.findViewById(R.id.rvKeyContainers);
    }

    static void await(BooleanSupplier condition, String what) {
        AppStart.await(condition, what);
    }

    /** Puts a copy of the container's folder where the document picker finds it; the folder's name. */
    static String pickable(String alias) throws IOException {
        File folder = HDImageStore.getDir(activity).listFiles((dir, name) -> name.startsWith(alias + "."))[0];
        File picked = new File(Docs.root, folder.getName());
        picked.mkdirs();
        for (File file : folder.listFiles()) {
            Files.copy(file.toPath(), new File(picked, file.getName()).toPath());
        }
        return folder.getName();
    }

    /** The row of the container list showing the text, once the list shows. */
    static View row(String text) {
        await(KeyContainersFragment.class);
        return row(list(), text);
    }

    /** The row of a list showing the text. */
    static View row(RecyclerView list, String text) {
        await(() -> find(list, text) != null, "a row " + text);
        return find(list, text);
    }

    private static View find(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppStart.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens the action sheet of the container from its row's menu icon. */
    static View actions(String alias) {
        row(alias).findViewById(R.id.moreImage).performClick();
        await(() -> sheet() != null, "the action sheet");
        return sheet();
    }

    static RecyclerView sheet() {
        Fragment actions = screen();
        return actions instanceof ContainerActionsFragment && actions.getView() != null
                ? actions.getView().findViewById(R.id.rvMenuOptions) : null;
    }

    /** Chooses the action of that title in the container's sheet and waits for its screen. */
    static View choose(String alias, int title, Class<? extends Fragment> screen) {
        actions(alias);
        row(sheet(), text(title)).findViewById(R.id.itemLayout).performClick();
        return await(screen);
    }

    /**
     * The copy screen of the container. Its sheet offers COPY only with a licence, which stays in force: this starts
     * behind that check, with the step choosing COPY takes (from the list, the sheet closed, to the copy screen).
     */
    static View copyScreen(String alias) {
        if (sheet() == null) {
            actions(alias);
        }
        NavHostFragment.findNavController(screen()).popBackStack();
        NavHostFragment.findNavController(screen()).navigate(R.id.action_keyContainersFragment_to_copyingContainerFragment);
        return await(CopyingContainerFragment.class);
    }

    static View await(Class<? extends Fragment> screen) {
        await(() -> screen.isInstance(screen()) && screen().isResumed(), screen.getSimpleName());
        return screen().getView();
    }

    static void click(View screen, int button) {
        screen.findViewById(button).performClick();
    }

    /** Answers the document picker the screen opened with the document; the picker's request. */
    static Intent pick(Uri document) {
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, "the document picker");
        var request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(document));
        return request.intent;
    }

    /** What pulling the list down ends in: the layout's refresh listener (the spinner's animation does not run here). */
    static void pullDown(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The alert dialog on top, once it shows. */
    static AlertDialog alert() {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), "a dialog");
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void type(View screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    /** Answers the PIN window shown on top. */
    static void pin(String pin) {
        AlertDialog dialog = alert();
        ((TextView) dialog.findViewById(R.id.sdk_pin)).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits for a snackbar showing the text. */
    static void shows(String text) {
        AppStart.awaitSnackbar(activity, text);
    }

    static void shows(int text) {
        shows(text(text));
    }
}
