// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): reads a PKCS#12 (PFX) file
// with BouncyCastle and saves its keys as key containers of the "JCSP" provider.
package ru.alrotia.ACSP.tools.store.util;

import android.content.Context;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.CryptoPro.JCP.KeyStore.JCPPrivateKeyEntry;
import ru.CryptoPro.JCP.params.JCPProtectionParameter;
import ru.CryptoPro.JCSP.exception.WrongPasswordException;
import ru.alrotia.ACSP.tools.common.IResult;
import ru.alrotia.ACSP.tools.common.Result;
import ru.alrotia.ACSP.tools.store.model.ObjectDescriptor;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.JCSP.R;
import ru.alrotia.NGate.tools.log.Logger;

/**
 * Kept in a Bundle while the password dialog is shown, so it and its key map are Serializable.
 */
public class UtilPFX implements Serializable {
    /** How many wrong PFX passwords the screen accepts. */
    public static final int NUMBER_OF_PFX_PASSWORD_INPUT_ATTEMPTS = 3;
    private static final String CONTAINER_TYPE = "HDIMAGE";
    private static final BouncyCastleProvider PKCS12_PROVIDER = new BouncyCastleProvider();

    private final byte[] pfx;
    private int numberOfPfxPasswordInputAttempts = NUMBER_OF_PFX_PASSWORD_INPUT_ATTEMPTS;
    /** Each key of the last read, with its certificate (null when the PFX holds none for it). */
    private final LinkedHashMap<PfxItemInfo, X509Certificate> keyCertMap = new LinkedHashMap<>();

    public UtilPFX(byte[] pfx) {
        this.pfx = pfx;
    }

    public Map<PfxItemInfo, X509Certificate> getKeyCertMap() {
        return keyCertMap;
    }

    public int getNumberOfPfxPasswordInputAttempts() {
        return numberOfPfxPasswordInputAttempts;
    }

    public void setNumberOfPfxPasswordInputAttempts(int numberOfPfxPasswordInputAttempts) {
        this.numberOfPfxPasswordInputAttempts = numberOfPfxPasswordInputAttempts;
    }

    /**
     * Opens the PFX with the password and fills the key map.
     *
     * @return the aliases of the PFX's key entries
     * @throws WrongPasswordException when the PFX does not open with that password (or without one)
     */
    public List<String> getKeyAliasFromPfx(char[] password) throws Exception {
        keyCertMap.clear();
        KeyStore store = KeyStore.getInstance("PKCS12", PKCS12_PROVIDER);
        try {
            store.load(new ByteArrayInputStream(pfx), password);
        } catch (IOException | RuntimeException e) {
            Logger.e("PFX does not open with the password given.", e);
            throw new WrongPasswordException(e.getMessage());
        }
        List<String> aliases = new ArrayList<>();
        for (String alias : Collections.list(store.aliases())) {
            if (store.isKeyEntry(alias)) {
                Key key = store.getKey(alias, password);
                Certificate[] chain = store.getCertificateChain(alias);
                keyCertMap.put(new PfxItemInfo(alias, (PrivateKey) key, chain),
                        chain == null || chain.length == 0 ? null : (X509Certificate) chain[0]);
                aliases.add(alias);
            }
        }
        return aliases;
    }

    /**
     * One key of the PFX with its certificate chain, ready to be saved as a key container.
     */
    public static class PfxItemInfo implements Serializable {
        private final String alias;
        private final PrivateKey privateKey;
        private final Certificate[] chain;

        PfxItemInfo(String alias, PrivateKey privateKey, Certificate[] chain) {
            this.alias = alias;
            this.privateKey = privateKey;
            this.chain = chain;
        }

        /** The PFX entry's alias, which names the container. */
        public String getAlias() {
            return alias;
        }

        /**
         * Saves the key and its chain as an HDIMAGE container named after the alias, protected by the
         * password, and puts the chain's self-signed root into the trusted store.
         *
         * @return 0 when saved with its root certificate installed (or already there), 6 when saved but the
         * root certificate could not be installed (the chain has none, or the store refused it), 1 when not saved
         */
        public IResult save(Context context, char[] password) throws Exception {
            KeyStore store = KeyStore.getInstance(CONTAINER_TYPE, UtilKeyStore.PROVIDER_NAME);
            store.load(null, null);
            if (store.containsAlias(alias)) {
                Logger.e("Container " + alias + " exists already, PFX not saved.");
                return new Result(1, context.getString(R.string.PFXNotSaved));
            }
            store.setEntry(alias, new JCPPrivateKeyEntry(privateKey, chain), new JCPProtectionParameter(password));

            X509Certificate root = chain == null ? null : (X509Certificate) chain[chain.length - 1];
            if (root != null && root.getSubjectX500Principal().equals(root.getIssuerX500Principal())) {
                ResultOf<List<ObjectDescriptor>> installed = UtilKeyStore.install(context,
                        IUtilHelper.StorageType.stTrust, null, new X509Certificate[]{root}, false);
                if (installed.getStatus() == ResultOf.Status.SUCCESS || installed.getError().getStatusCode() == -9) {
                    return new Result(0, String.format(context.getString(R.string.PFXSaved), alias));
                }
            }
            return new Result(6, String.format(context.getString(R.string.PFXSavedWithoutRootCert), alias));
        }
    }
}
