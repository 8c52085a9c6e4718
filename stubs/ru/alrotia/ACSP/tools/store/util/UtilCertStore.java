// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): saves root and intermediate
// certificates into the "JCSP" provider's certificate stores and CRLs into the library's CRL folder.
package ru.alrotia.ACSP.tools.store.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CRL;
import java.security.cert.CertificateException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import ru.alrotia.ACSP.tools.common.HexString;
import ru.alrotia.ACSP.tools.common.IResult;
import ru.alrotia.ACSP.tools.common.Result;
import ru.alrotia.ACSP.tools.store.model.ObjectDescriptor;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.JCSP.R;
import ru.alrotia.NGate.tools.log.Logger;

public final class UtilCertStore {
    /** One DER file per CRL issuer; a newer CRL of the same issuer replaces the older one. */
    private static volatile File crlDirectory;

    private UtilCertStore() {
    }

    /** Code 0 when the certificate is now in the trusted store; -9 when it was there already. */
    public static IResult saveRootCert(Context context, byte[] data) throws CertificateException {
        return save(context, IUtilHelper.StorageType.stTrust, data,
                R.string.CertificateInstalledToTrustStore, R.string.CertificateNotInstalledToTrustStore);
    }

    public static IResult saveIntermediateCert(Context context, byte[] data) throws CertificateException {
        return save(context, IUtilHelper.StorageType.stIntermediate, data,
                R.string.IntermediateCertSaved, R.string.IntermediateCertNotSaved);
    }

    public static IResult saveCRL(Context context, byte[] data) throws Exception {
        X509CRL crl = (X509CRL) UtilKeyStore.CERT_FACTORY.generateCRL(new ByteArrayInputStream(data));
        String name = HexString.toHex(MessageDigest.getInstance("SHA-1").digest(crl.getIssuerX500Principal().getEncoded()), false);
        File directory = setCrlDirectory(context);
        try (FileOutputStream out = new FileOutputStream(new File(directory, name + ".crl"))) {
            out.write(crl.getEncoded());
        } catch (IOException e) {
            Logger.e(e.getMessage(), e);
            return new Result(1, context.getString(R.string.CRLNotSaved));
        }
        return new Result(0, context.getString(R.string.CRLSaved));
    }

    private static IResult save(Context context, IUtilHelper.StorageType storageType, byte[] data,
                                int savedId, int notSavedId) throws CertificateException {
        X509Certificate certificate = (X509Certificate) UtilKeyStore.CERT_FACTORY.generateCertificate(new ByteArrayInputStream(data));
        ResultOf<List<ObjectDescriptor>> result = UtilKeyStore.install(context, storageType, null,
                new X509Certificate[]{certificate}, false);
        if (result.getStatus() == ResultOf.Status.SUCCESS) {
            return new Result(0, context.getString(savedId));
        }
        int code = result.getError().getStatusCode();
        return new Result(code, code == -9 ? result.getError().getStatusMessage() : context.getString(notSavedId));
    }

    static File setCrlDirectory(Context context) {
        File directory = new File(context.getFilesDir(), "acsp/crl");
        if (!directory.isDirectory() && !directory.mkdirs()) {
            Logger.e("Couldn't make directory " + directory.getAbsolutePath());
        }
        crlDirectory = directory;
        return directory;
    }

    /** The saved CRLs; empty before the stores were opened. */
    static List<CRL> loadCRLs() {
        List<CRL> crls = new ArrayList<>();
        File[] files = crlDirectory == null ? null : crlDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                try (InputStream in = new FileInputStream(file)) {
                    crls.add(UtilKeyStore.CERT_FACTORY.generateCRL(in));
                } catch (Exception e) {
                    Logger.e("CRL " + file.getName() + " cannot be read.", e);
                }
            }
        }
        return crls;
    }
}
