// Stand-in for the crypto provider SDK's certificate stores (JCA KeyStore "CertStore" of provider "JCSP"):
// load(new StoreInputStream(name), null) opens the named store ("ROOT" when no name is given). A store is the file
// <filesDir>/jcsp/stores/<name>.store, java.util.Properties of alias = Base64 DER certificate; every change is
// written at once.
package ru.CryptoPro.JCP.KeyStore;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import ru.CryptoPro.JCSP.CSPConfigBase;

public class CertificateStore extends KeyStoreSpi {
    private final Map<String, Certificate> certificates = new TreeMap<>();
    private File file;

    /**
     * The password is ignored, so no integrity check is made, and the stream is used only for its
     * store name; a JCA KeyStore.load reads the key store data from the stream instead.
     */
    @Override
    public void engineLoad(InputStream stream, char[] password) throws IOException, CertificateException {
        Context context = CSPConfigBase.getContext();
        if (context == null) {
            throw new IOException("Certificate stores not found.", new NoSuchCarrierException("Certificate stores not found."));
        }
        String name = stream instanceof StoreInputStream ? ((StoreInputStream) stream).getName() : "ROOT";
        file = new File(context.getFilesDir(), "jcsp/stores/" + name.replaceAll("[^A-Za-z0-9_-]", "_") + ".store");
        certificates.clear();
        if (file.isFile()) {
            Properties store = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                store.load(in);
            }
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (String alias : store.stringPropertyNames()) {
                certificates.put(alias, factory.generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(store.getProperty(alias)))));
            }
        }
    }

    /**
     * The stream and password are ignored: the entries go to the file picked by the last
     * engineLoad, while a JCA KeyStore.store writes the key store to the given stream.
     */
    @Override
    public void engineStore(OutputStream stream, char[] password) throws IOException, CertificateException {
        Properties store = new Properties();
        for (Map.Entry<String, Certificate> entry : certificates.entrySet()) {
            store.setProperty(entry.getKey(), Base64.getEncoder().encodeToString(entry.getValue().getEncoded()));
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, "certificate store");
        }
    }

    private void save() throws KeyStoreException {
        try {
            engineStore(null, null);
        } catch (IOException | CertificateException e) {
            throw new KeyStoreException("Certificate store " + file.getName() + " cannot be written.", e);
        }
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate certificate) throws KeyStoreException {
        certificates.put(alias, certificate);
        save();
    }

    @Override
    public void engineDeleteEntry(String alias) throws KeyStoreException {
        if (certificates.remove(alias) != null) {
            save();
        }
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        return certificates.get(alias);
    }

    @Override
    public String engineGetCertificateAlias(Certificate certificate) {
        for (Map.Entry<String, Certificate> entry : certificates.entrySet()) {
            if (entry.getValue().equals(certificate)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public Enumeration<String> engineAliases() {
        return Collections.enumeration(certificates.keySet());
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return certificates.containsKey(alias);
    }

    @Override
    public int engineSize() {
        return certificates.size();
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return certificates.containsKey(alias);
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return false;
    }

    /**
     * The date is the store file's last-modified time, the same for every alias and moved by any
     * later change, not a creation date kept per entry as a JCA key store gives.
     */
    @Override
    public Date engineGetCreationDate(String alias) {
        return certificates.containsKey(alias) ? new Date(file.lastModified()) : null;
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        return null;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        return null;
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("Certificate stores keep certificates only.");
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("Certificate stores keep certificates only.");
    }
}
