// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): key containers and
// certificate stores of the "JCSP" provider (crypto SDK stand-in) as item lists, certificate install/remove,
// chain building and validation (JCA CertPathValidator), and the library's settings.
package ru.alrotia.ACSP.tools.store.util;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXParameters;
import java.security.cert.PKIXRevocationChecker;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import ru.CryptoPro.JCP.KeyStore.StoreInputStream;
import ru.alrotia.ACSP.tools.common.ACSPConstants;
import ru.alrotia.ACSP.tools.common.HexString;
import ru.alrotia.ACSP.tools.config.Config;
import ru.alrotia.ACSP.tools.store.items.InnerItem;
import ru.alrotia.ACSP.tools.store.model.CertificateFields;
import ru.alrotia.ACSP.tools.store.model.Error;
import ru.alrotia.ACSP.tools.store.model.ObjectDescriptor;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.JCSP.R;
import ru.alrotia.NGate.tools.log.Logger;

public final class UtilKeyStore {
    public static final String PROVIDER_NAME = "JCSP";
    /** The provider's KeyStore type of the certificate stores; the other KeyStore types hold key containers. */
    static final String CERT_STORE_TYPE = "CertStore";
    /** The key container type offered first. */
    private static final String DEFAULT_CONTAINER_TYPE = "HDIMAGE";
    /** Error code of a certificate the store already holds. */
    private static final int CODE_ALREADY_EXISTS = -9;
    private static final int CODE_FAILED = -1;

    public static final CertificateFactory CERT_FACTORY = createCertificateFactory();

    private UtilKeyStore() {
    }

    private static CertificateFactory createCertificateFactory() {
        try {
            return CertificateFactory.getInstance("X.509");
        } catch (CertificateException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens the stores the library works with, so a missing or unreadable store shows at start.
     */
    public static void initAndCheck(Context context) throws Exception {
        UtilCertStore.setCrlDirectory(context);
        for (IUtilHelper.StorageType type : new IUtilHelper.StorageType[]{IUtilHelper.StorageType.stTrust,
                IUtilHelper.StorageType.stIntermediate, IUtilHelper.StorageType.stAddressBook}) {
            loadStore(type, CERT_STORE_TYPE);
        }
    }

    public static Config loadConfig(Context context) {
        return new Config(context);
    }

    /**
     * The provider's key container types, the default one first.
     */
    public static List<String> getKeyStoreTypes(Context context) {
        List<String> types = new ArrayList<>();
        Provider provider = Security.getProvider(PROVIDER_NAME);
        if (provider != null) {
            for (Provider.Service service : provider.getServices()) {
                String type = service.getAlgorithm();
                if ("KeyStore".equals(service.getType()) && !CERT_STORE_TYPE.equals(type)
                        && !DEFAULT_CONTAINER_TYPE.equals(type)) {
                    types.add(type);
                }
            }
        }
        Collections.sort(types);
        types.add(0, DEFAULT_CONTAINER_TYPE);
        return types;
    }

    /**
     * The names of the key containers of one type; empty when the store cannot be read.
     */
    public static Collection<String> getKeyAliases(String keyStoreType) {
        List<String> aliases = new ArrayList<>();
        try {
            KeyStore store = loadStore(IUtilHelper.StorageType.stPersonal, keyStoreType);
            for (String alias : Collections.list(store.aliases())) {
                if (store.isKeyEntry(alias)) {
                    aliases.add(alias);
                }
            }
        } catch (Exception e) {
            Logger.e("Key store " + keyStoreType + " cannot be read.", e);
        }
        return aliases;
    }

    /**
     * The key containers, each with its certificates when it has any.
     *
     * @param keyStoreType only containers of this type, or null for every type
     */
    public static List<InnerItem> getContainerStorageList(String keyStoreType, Context context) {
        List<InnerItem> items = new ArrayList<>();
        List<String> types = keyStoreType != null ? Collections.singletonList(keyStoreType) : getKeyStoreTypes(context);
        for (String type : types) {
            try {
                KeyStore store = loadStore(IUtilHelper.StorageType.stPersonal, type);
                for (String alias : Collections.list(store.aliases())) {
                    if (store.isKeyEntry(alias)) {
                        X509Certificate[] certificates = toX509(store.getCertificateChain(alias));
                        items.add(new InnerItem(new ObjectDescriptor(IUtilHelper.StorageType.stPersonal, type,
                                certificates, alias, PROVIDER_NAME,
                                certificates == null ? null : getCertificateFields(certificates[0]), null)));
                    }
                }
            } catch (Exception e) {
                Logger.e("Key store " + type + " cannot be read.", e);
            }
        }
        return items;
    }

    /**
     * The certificates of one certificate store; empty when the store cannot be read.
     */
    public static List<InnerItem> getCertificateStorageList(IUtilHelper.StorageType storageType) {
        List<InnerItem> items = new ArrayList<>();
        try {
            KeyStore store = loadStore(storageType, CERT_STORE_TYPE);
            for (String alias : Collections.list(store.aliases())) {
                Certificate certificate = store.getCertificate(alias);
                if (certificate instanceof X509Certificate) {
                    items.add(new InnerItem(describe(storageType, alias, (X509Certificate) certificate)));
                }
            }
        } catch (Exception e) {
            Logger.e("Certificate store " + storageType + " cannot be read.", e);
        }
        return items;
    }

    public static CertificateFields getCertificateFields(X509Certificate certificate) {
        Date notAfter = certificate.getNotAfter();
        String validity = ACSPConstants.DATE_FORMAT_CERT.format(certificate.getNotBefore()) + " - "
                + ACSPConstants.DATE_FORMAT_CERT.format(notAfter);
        return new CertificateFields(commonName(certificate.getSubjectX500Principal()),
                commonName(certificate.getIssuerX500Principal()), validity, new Date().after(notAfter));
    }

    /**
     * Installs the certificates of a file (DER, PEM or PKCS#7) into a certificate store; those the store
     * already holds are skipped. SUCCESS carries the descriptors of the installed ones.
     */
    public static ResultOf<List<ObjectDescriptor>> installCertificateToStore(Context context,
            IUtilHelper.StorageType storageType, DocumentFile file) {
        if (file == null) {
            return failure(context, CODE_FAILED, R.string.ICInstallationCertificateNotSelected);
        }
        Collection<? extends Certificate> certificates;
        try (InputStream in = context.getContentResolver().openInputStream(file.getUri())) {
            certificates = CERT_FACTORY.generateCertificates(in);
        } catch (CertificateException e) {
            Logger.e(e.getMessage(), e);
            return failure(context, CODE_FAILED, R.string.InvalidCertificateFormat);
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
            return failure(context, CODE_FAILED, R.string.ICInstallationFileNotExists);
        }
        if (certificates.isEmpty()) {
            return failure(context, CODE_FAILED, R.string.InvalidCertificateFormat);
        }
        return install(context, storageType, null, certificates.toArray(new X509Certificate[0]), false);
    }

    /**
     * Installs certificates into the store of the descriptor's storage type, the first under the
     * descriptor's alias.
     *
     * @param overwrite replace a certificate the alias already names
     */
    public static ResultOf<List<ObjectDescriptor>> installCertificateToStore(Context context,
            ObjectDescriptor descriptor, X509Certificate[] certificates, boolean overwrite) {
        return install(context, descriptor.getStorageType(), descriptor.getObjectAlias(), certificates, overwrite);
    }

    public static ResultOf<List<ObjectDescriptor>> installCertificateToStore(Context context,
            ObjectDescriptor descriptor, byte[] data, boolean overwrite) throws CertificateException {
        Collection<? extends Certificate> certificates = CERT_FACTORY.generateCertificates(new ByteArrayInputStream(data));
        return install(context, descriptor.getStorageType(), descriptor.getObjectAlias(),
                certificates.toArray(new X509Certificate[0]), overwrite);
    }

    /**
     * Deletes the certificate or key container the descriptor names; false when the store has no such alias.
     */
    public static boolean removeObjectByDescription(ObjectDescriptor descriptor) throws Exception {
        KeyStore store = loadStore(descriptor.getStorageType(), descriptor.getStoreType());
        String alias = descriptor.getObjectAlias();
        if (!store.containsAlias(alias)) {
            return false;
        }
        store.deleteEntry(alias);
        return !store.containsAlias(alias);
    }

    /** The descriptor of the item with that alias, or null. */
    public static ObjectDescriptor findObjectDescriptorByAlias(List<InnerItem> items, String alias) {
        for (InnerItem item : items) {
            if (item.getObjectDescriptor().getObjectAlias().equals(alias)) {
                return item.getObjectDescriptor();
            }
        }
        return null;
    }

    /**
     * Builds the chain of the descriptor's first certificate up to a certificate of the trusted store
     * (stTrust), through the intermediate and address book stores and the descriptor's own certificates, and
     * puts it into path, end certificate first, trusted certificate last. Throws CertPathBuilderException
     * (path left empty) when no chain reaches a trusted certificate.
     *
     * @param validate also validate the chain now (validity, signatures, and revocation against the saved
     *                 CRLs); a CertPathValidatorException then leaves the built path in place
     */
    public static void buildCertificateChain(ObjectDescriptor descriptor, List<X509Certificate> path,
                                             boolean validate) throws Exception {
        X509Certificate target = descriptor.getCertificates()[0];
        List<X509Certificate> trusted = certificates(IUtilHelper.StorageType.stTrust);
        List<X509Certificate> pool = certificates(IUtilHelper.StorageType.stIntermediate);
        pool.addAll(certificates(IUtilHelper.StorageType.stAddressBook));
        pool.addAll(Arrays.asList(descriptor.getCertificates()));

        List<X509Certificate> chain = new ArrayList<>();
        X509Certificate anchor = null;
        for (X509Certificate certificate = target; anchor == null; ) {
            chain.add(certificate);
            anchor = findIssuer(certificate, trusted);
            if (anchor == null) {
                certificate = findIssuer(certificate, pool);
                if (certificate == null || chain.contains(certificate)) {
                    throw new CertPathBuilderException("No chain to a trusted certificate for "
                            + target.getSubjectX500Principal());
                }
            }
        }
        path.addAll(chain);
        // a trusted certificate that is itself the end certificate is not shown twice
        if (!chain.contains(anchor)) {
            path.add(anchor);
        }
        if (validate) {
            chain.remove(anchor);
            validate(chain, anchor);
        }
    }

    private static void validate(List<X509Certificate> chain, X509Certificate anchor) throws Exception {
        try {
            anchor.checkValidity();
        } catch (CertificateException e) {
            throw new CertPathValidatorException(e.getMessage(), e);
        }
        CertPathValidator validator = CertPathValidator.getInstance("PKIX");
        PKIXRevocationChecker revocationChecker = (PKIXRevocationChecker) validator.getRevocationChecker();
        // only the saved CRLs count; a certificate no saved CRL covers is not taken as revoked
        revocationChecker.setOptions(EnumSet.of(PKIXRevocationChecker.Option.PREFER_CRLS,
                PKIXRevocationChecker.Option.NO_FALLBACK, PKIXRevocationChecker.Option.SOFT_FAIL));
        PKIXParameters parameters = new PKIXParameters(Collections.singleton(new TrustAnchor(anchor, null)));
        parameters.addCertPathChecker(revocationChecker);
        parameters.addCertStore(CertStore.getInstance("Collection",
                new CollectionCertStoreParameters(UtilCertStore.loadCRLs())));
        validator.validate(CERT_FACTORY.generateCertPath(chain), parameters);
    }

    /** A certificate among the candidates whose subject issued the certificate and whose key signed it. */
    private static X509Certificate findIssuer(X509Certificate certificate, List<X509Certificate> candidates) {
        for (X509Certificate candidate : candidates) {
            if (candidate.getSubjectX500Principal().equals(certificate.getIssuerX500Principal())) {
                try {
                    certificate.verify(candidate.getPublicKey());
                    return candidate;
                } catch (Exception e) {
                    Logger.d("Not the issuer: " + candidate.getSubjectX500Principal() + " (" + e.getMessage() + ")");
                }
            }
        }
        return null;
    }

    static ResultOf<List<ObjectDescriptor>> install(Context context, IUtilHelper.StorageType storageType,
            String alias, X509Certificate[] certificates, boolean overwrite) {
        try {
            KeyStore store = loadStore(storageType, CERT_STORE_TYPE);
            List<ObjectDescriptor> installed = new ArrayList<>();
            for (int i = 0; i < certificates.length; i++) {
                X509Certificate certificate = certificates[i];
                String entryAlias = alias != null && i == 0 ? alias : thumbprint(certificate);
                boolean exists = store.containsAlias(entryAlias) || store.getCertificateAlias(certificate) != null;
                if (!exists || overwrite) {
                    store.setCertificateEntry(entryAlias, certificate);
                    installed.add(describe(storageType, entryAlias, certificate));
                }
            }
            if (installed.isEmpty()) {
                return failure(context, CODE_ALREADY_EXISTS, R.string.CertificateAlreadyExists);
            }
            return new ResultOf<>(ResultOf.Status.SUCCESS, installed, null,
                    installed.size() == 1 ? R.string.ICAddedNewOneCertificate : R.string.ICAddedNewCertificates);
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
            return failure(context, CODE_FAILED, R.string.ICInstallationFailed);
        }
    }

    private static ResultOf<List<ObjectDescriptor>> failure(Context context, int code, int messageId) {
        return new ResultOf<>(ResultOf.Status.ERROR, null, new Error(code, context.getString(messageId)), messageId);
    }

    private static ObjectDescriptor describe(IUtilHelper.StorageType storageType, String alias, X509Certificate certificate) {
        return new ObjectDescriptor(storageType, CERT_STORE_TYPE, new X509Certificate[]{certificate}, alias,
                PROVIDER_NAME, getCertificateFields(certificate), null);
    }

    private static List<X509Certificate> certificates(IUtilHelper.StorageType storageType) {
        List<X509Certificate> certificates = new ArrayList<>();
        for (InnerItem item : getCertificateStorageList(storageType)) {
            certificates.add(item.getObjectDescriptor().getCertificates()[0]);
        }
        return certificates;
    }

    /**
     * @param storeType the KeyStore type: a key container type for stPersonal, else the certificate stores'
     */
    static KeyStore loadStore(IUtilHelper.StorageType storageType, String storeType) throws Exception {
        KeyStore store = KeyStore.getInstance(storeType, PROVIDER_NAME);
        store.load(storageType == IUtilHelper.StorageType.stPersonal ? null
                : new StoreInputStream(getCertStoreName(storageType)), null);
        return store;
    }

    /** The KeyStore type that holds objects of that storage type (see ObjectDescriptor.getStoreType). */
    public static String getCertStoreType(IUtilHelper.StorageType storageType) {
        return storageType == IUtilHelper.StorageType.stPersonal ? DEFAULT_CONTAINER_TYPE : CERT_STORE_TYPE;
    }

    private static String getCertStoreName(IUtilHelper.StorageType storageType) {
        switch (storageType) {
            case stTrust:
                return "ROOT";
            case stIntermediate:
                return "CA";
            default:
                return "AddressBook";
        }
    }

    static String thumbprint(X509Certificate certificate) throws Exception {
        return HexString.toHex(MessageDigest.getInstance("SHA-1").digest(certificate.getEncoded()), false);
    }

    private static X509Certificate[] toX509(Certificate[] certificates) {
        if (certificates == null || certificates.length == 0) {
            return null;
        }
        return Arrays.copyOf(certificates, certificates.length, X509Certificate[].class);
    }

    /** The CN of the name, or the whole name when it has none. */
    private static String commonName(X500Principal principal) {
        RDN[] rdns = X500Name.getInstance(principal.getEncoded()).getRDNs(BCStyle.CN);
        return rdns.length > 0 ? IETFUtils.valueToString(rdns[0].getFirst().getValue()) : principal.getName();
    }
}
