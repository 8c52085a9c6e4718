// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): one key container or one
// certificate of a certificate store, as the lists carry it.
package ru.alrotia.ACSP.tools.store.model;

import java.security.cert.X509Certificate;

import ru.alrotia.ACSP.tools.store.util.IUtilHelper;
import ru.alrotia.ACSP.tools.store.util.UtilKeyStore;
import ru.alrotia.JCSP.R;

public class ObjectDescriptor {
    private final IUtilHelper.StorageType storageType;
    private final String storeType;
    private final X509Certificate[] certificates;
    private final String objectAlias;
    private CertificateFields certificateFields;

    /**
     * @param storeType    the KeyStore type of the provider that holds the object
     * @param certificates the object's certificates, element 0 first (null for a container without one)
     * @param objectAlias  the container name or the certificate's alias in its store
     * @param providerName the provider of that KeyStore type (always "JCSP" here, so not kept)
     * @param keyInfo      a container's key details (no caller reads them back, so not kept)
     */
    public ObjectDescriptor(IUtilHelper.StorageType storageType, String storeType, X509Certificate[] certificates,
                            String objectAlias, String providerName, CertificateFields certificateFields, KeyInfo keyInfo) {
        this.storageType = storageType;
        this.storeType = storeType;
        this.certificates = certificates;
        this.objectAlias = objectAlias;
        this.certificateFields = certificateFields;
    }

    /**
     * A certificate descriptor without certificates yet: the alias it gets in the store of that storage type.
     */
    public static ObjectDescriptor createCertificateDescriptor(IUtilHelper.StorageType storageType, String alias) {
        return new ObjectDescriptor(storageType, UtilKeyStore.getCertStoreType(storageType), null, alias,
                UtilKeyStore.PROVIDER_NAME, null, null);
    }

    public IUtilHelper.StorageType getStorageType() {
        return storageType;
    }

    public String getStoreType() {
        return storeType;
    }

    public X509Certificate[] getCertificates() {
        return certificates;
    }

    public String getObjectAlias() {
        return objectAlias;
    }

    public CertificateFields getCertificateFields() {
        return certificateFields;
    }

    public void setCertificateFields(CertificateFields certificateFields) {
        this.certificateFields = certificateFields;
    }

    /** The icon of the store that holds the object. */
    public int getStoreIcon() {
        return R.drawable.ic_key;
    }
}
