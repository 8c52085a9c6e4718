// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): where an object is kept.
package ru.alrotia.ACSP.tools.store.util;

public interface IUtilHelper {
    /**
     * The first three are the certificate stores, in the order the certificate screen indexes its groups by
     * (ordinal); stPersonal is the key containers.
     */
    enum StorageType {
        stTrust, stIntermediate, stAddressBook, stPersonal
    }
}
