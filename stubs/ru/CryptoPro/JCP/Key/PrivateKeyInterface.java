// Stand-in for the crypto provider SDK's key spec of a container private key (KeyFactory.getKeySpec target).
package ru.CryptoPro.JCP.Key;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.security.spec.KeySpec;

import ru.CryptoPro.JCP.ASN.PKIX1Explicit88.Extension;

public interface PrivateKeyInterface extends KeySpec {

    boolean isExportable();

    /**
     * The key's extension with this id, or null.
     */
    Extension getExtension(Asn1ObjectIdentifier oid);
}
