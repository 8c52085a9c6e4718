package ru.alrotia.cspNavigationMenu.ui.containers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.robolectric.shadows.ShadowDialog;

import ru.CryptoPro.JCP.KeyStore.HDImage.HDImageStore;
import ru.CryptoPro.JCP.params.AlgIdSpec;
import ru.CryptoPro.JCP.params.ExportableParameterSpec;
import ru.CryptoPro.JCP.params.JCPProtectionParameter;
import ru.CryptoPro.JCPRequest.GostCertificateRequest;
import ru.CryptoPro.reprov.x509.RDN;
import ru.CryptoPro.reprov.x509.X500Name;
import ru.alrotia.NGateR2.testing.AppStart;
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
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.containers, 0);
        await(KeyContainersFragment.class);
        await(() -> list().getAdapter() != null, "the key containers");
    }

    static Fragment screen() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
        List<Fragment> fragments = host.getChildFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    static RecyclerView list() {
        return activity.findViewById(R.id.rvKeyContainers);
    }

    /** The texts of every TextView under the view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static void await(BooleanSupplier condition, String what) {
        AppStart.await(condition, what);
    }

    /** A container of the provider, with a self-signed certificate; password null for none. */
    static void container(String name, String password, boolean exportable) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("GOST3410DH_2012_256", "JCSP");
        generator.initialize(new AlgIdSpec("\\\\.\\HDIMAGE\\" + name));
        if (!exportable) {
            generator.initialize(new ExportableParameterSpec());
        }
        KeyPair pair = generator.generateKeyPair();
        KeyStore store = KeyStore.getInstance("HDIMAGE", "JCSP");
        store.load(null, null);
        GostCertificateRequest request = new GostCertificateRequest("JCSP");
        request.setKeyUsage(23);
        byte[] certificate = request.getEncodedSelfCert(pair,
                new X500Name(new RDN[]{new RDN("CN=" + name, Collections.emptyMap())}), "GOST3411_2012_256withGOST3410_2012_256");
        store.setCertificateEntry(name, CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certificate)));
        if (password != null) {
            store.setEntry(name, store.getEntry(name, new JCPProtectionParameter(null)), new JCPProtectionParameter(password.toCharArray()));
        }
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

    static KeyStore store() throws Exception {
        KeyStore store = KeyStore.getInstance("HDIMAGE", "JCSP");
        store.load(null, null);
        return store;
    }

    /** A PKCS#12 store holding one EC key with its self-signed certificate. */
    static KeyStore pfx(String alias, String password) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        KeyPair pair = generator.generateKeyPair();
        org.bouncycastle.asn1.x500.X500Name name = new org.bouncycastle.asn1.x500.X500Name("CN=" + alias);
        Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                new Date(), new Date(System.currentTimeMillis() + 86_400_000L), name, pair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withECDSA").build(pair.getPrivate())));
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry(alias, pair.getPrivate(), password.toCharArray(), new Certificate[]{certificate});
        return store;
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
            if (texts(list.getChildAt(i)).contains(text)) {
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

    /** Whether a snackbar shows the text. */
    static boolean snackbar(String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** Waits for a snackbar showing the text. */
    static void shows(String text) {
        await(() -> snackbar(text), text);
    }

    static void shows(int text) {
        shows(text(text));
    }
}
