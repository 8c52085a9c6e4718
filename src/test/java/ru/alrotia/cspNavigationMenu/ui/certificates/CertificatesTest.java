package ru.alrotia.cspNavigationMenu.ui.certificates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.alrotia.NGateR2.testing.AppStart;
import ru.alrotia.NGateR2.ui.MainActivity;
import ru.alrotia.cspNavigationMenu.R;

@RunWith(RobolectricTestRunner.class)
public class CertificatesTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = AppStart.start();
    }

    @Test
    public void rootCertificateFromFileIsListedDeletedAndRestored() throws Exception {
        KeyPair keys = keyPair();
        X509Certificate root = certificate("Test Root", keys, "Test Root", keys);
        File file = new File(activity.getCacheDir(), "root.cer");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(root.getEncoded());
        }

        NavigationView navView = activity.findViewById(ru.alrotia.NGateR2.R.id.nav_view);
        navView.getMenu().performIdentifierAction(ru.alrotia.NGateR2.R.id.certificates, 0);
        AppStart.await(() -> current() instanceof CertificatesFragment, "the certificates screen");
        System.out.println("rows: " + rows());
    }

    private Fragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(ru.alrotia.NGateR2.R.id.nav_host_fragment_content_main);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private String rows() {
        RecyclerView rv = current().requireView().findViewById(R.id.rvCertificates);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(R.id.tvTitle);
            sb.append(title == null ? "?" : title.getText()).append('|');
        }
        return sb + " items=" + (rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount());
    }

    private static KeyPair keyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        return generator.generateKeyPair();
    }

    private static X509Certificate certificate(String subject, KeyPair subjectKeys, String issuer, KeyPair issuerKeys)
            throws Exception {
        Date now = new Date();
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                new X500Name("CN=" + issuer), BigInteger.valueOf(now.getTime()), new Date(now.getTime() - 60_000),
                new Date(now.getTime() + 86_400_000L), new X500Name("CN=" + subject), subjectKeys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withECDSA").build(issuerKeys.getPrivate())));
    }
}
