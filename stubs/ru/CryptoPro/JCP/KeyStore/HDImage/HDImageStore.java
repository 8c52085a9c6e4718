// Stand-in for the crypto provider SDK's key store of hard-disk key containers (JCA KeyStore "HDIMAGE" of provider
// "JCSP"). Each container is a folder under <filesDir>/jcsp/keys holding one key pair and its certificate chain,
// password protected; CPKeyContainer describes the files, and containers are read through HDImageMedia like the
// container load and copy jobs read them. Nothing is cached: every call reads the folders, every change is written
// at once. The keys behind the GOST algorithm names are EC keys, so JSSE can use them for TLS.
package ru.CryptoPro.JCP.KeyStore.HDImage;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import ru.CryptoPro.JCP.KeyStore.CPKeyContainer;
import ru.CryptoPro.JCP.KeyStore.ContainerReaderInterface;
import ru.CryptoPro.JCP.KeyStore.InvalidPasswordException;
import ru.CryptoPro.JCP.KeyStore.JCPPrivateKeyEntry;
import ru.CryptoPro.JCP.KeyStore.NoSuchCarrierException;
import ru.CryptoPro.JCP.KeyStore.StoreInputStream;
import ru.CryptoPro.JCP.params.JCPProtectionParameter;
import ru.CryptoPro.JCSP.CSPConfigBase;
import ru.CryptoPro.JCSP.Key.ContainerPrivateKey;

public class HDImageStore extends KeyStoreSpi {
    private static final int SALT = 16;
    private static final int IV = 12;

    private File root;
    private String only;

    /**
     * The folder of the key containers.
     */
    public static File getDir(Context context) {
        return new File(context.getFilesDir(), "jcsp/keys");
    }

    /**
     * A StoreInputStream limits the store to that container; anything else opens all containers.
     */
    @Override
    public void engineLoad(InputStream stream, char[] password) throws IOException {
        // The password is ignored, and the stream is read only for its container name. A missing
        // key folder throws even for a null stream, where a JCA KeyStore.load(null, ...) gives an
        // empty store.
        Context context = CSPConfigBase.getContext();
        File dir = context == null ? null : getDir(context);
        if (dir == null || !dir.isDirectory()) {
            throw new IOException("Key carrier HDIMAGE not found.", new NoSuchCarrierException("Key carrier HDIMAGE not found."));
        }
        root = dir;
        only = stream instanceof StoreInputStream ? ((StoreInputStream) stream).getName() : null;
    }

    /**
     * Container name to folder; folders that are no container are left out.
     */
    private Map<String, File> containers() {
        Map<String, File> found = new TreeMap<>();
        File[] folders = root.listFiles(File::isDirectory);
        for (File folder : folders == null ? new File[0] : folders) {
            try {
                String name = CPKeyContainer.getContainerName(open(folder));
                if (only == null || only.equals(name)) {
                    found.put(name, folder);
                }
            } catch (IOException e) {
                // not a key container
            }
        }
        return found;
    }

    private ContainerReaderInterface open(File folder) throws IOException {
        return new HDImageMedia("HDIMAGE", root.getPath()).open(folder.getName(), false);
    }

    private static Properties header(ContainerReaderInterface reader) throws IOException {
        Properties header = new Properties();
        header.load(new ByteArrayInputStream(reader.read(CPKeyContainer.HEADER)));
        return header;
    }

    /**
     * Only a JCPProtectionParameter yields a password here. A standard KeyStore.PasswordProtection
     * is ignored, so setEntry with it writes an unprotected container, and getEntry with it reads
     * a protected container as if no password were given.
     */
    private static char[] password(KeyStore.ProtectionParameter protection) {
        return protection instanceof JCPProtectionParameter ? ((JCPProtectionParameter) protection).getPassword() : null;
    }

    /**
     * Null when there is no such container or its key is not of the key spec asked for. Without a password a
     * protected container gives a key that tells its properties but cannot be used.
     */
    @Override
    public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) throws KeyStoreException {
        File folder = containers().get(alias);
        if (folder == null) {
            return null;
        }
        int keySpec = protection instanceof JCPProtectionParameter ? ((JCPProtectionParameter) protection).getKeySpec() : 0;
        try {
            ContainerReaderInterface reader = open(folder);
            Properties header = header(reader);
            if (keySpec != 0 && keySpec != Integer.parseInt(header.getProperty("keySpec"))) {
                return null;
            }
            return new JCPPrivateKeyEntry(readKey(alias, reader, header, password(protection)), chain(reader));
        } catch (InvalidPasswordException e) {
            throw e;
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            throw new KeyStoreException("Key container " + alias + " cannot be read.", e);
        }
    }

    private static ContainerPrivateKey readKey(String alias, ContainerReaderInterface reader, Properties header, char[] password)
            throws IOException, GeneralSecurityException {
        KeyFactory factory = KeyFactory.getInstance(header.getProperty("keyType"));
        byte[] primary = reader.read(CPKeyContainer.PRIMARY);
        PrivateKey key = null;
        if (!Boolean.parseBoolean(header.getProperty("protected"))) {
            key = factory.generatePrivate(new PKCS8EncodedKeySpec(primary));
        } else if (password != null && password.length > 0) {
            try {
                key = factory.generatePrivate(new PKCS8EncodedKeySpec(
                        cipher(Cipher.DECRYPT_MODE, password, primary).doFinal(primary, SALT + IV, primary.length - SALT - IV)));
            } catch (AEADBadTagException e) {
                throw new InvalidPasswordException("Wrong password of key container " + alias + ".");
            }
        }
        Map<String, byte[]> extensions = new HashMap<>();
        for (String name : header.stringPropertyNames()) {
            if (name.startsWith("ext.")) {
                extensions.put(name.substring(4), Base64.getDecoder().decode(header.getProperty(name)));
            }
        }
        PublicKey publicKey = factory.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(header.getProperty("publicKey"))));
        return new ContainerPrivateKey(header.getProperty("algorithm"), Integer.parseInt(header.getProperty("keySpec")),
                Boolean.parseBoolean(header.getProperty("exportable")), extensions, key, publicKey, alias);
    }

    /**
     * AES-256-GCM under a PBKDF2 key; saltAndIv starts with the salt and the IV.
     */
    private static Cipher cipher(int mode, char[] password, byte[] saltAndIv) throws GeneralSecurityException {
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(password, Arrays.copyOf(saltAndIv, SALT), 10000, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, saltAndIv, SALT, IV));
        return cipher;
    }

    private static Certificate[] chain(ContainerReaderInterface reader) throws IOException, CertificateException {
        byte[] data;
        try {
            data = reader.read(CPKeyContainer.CERTIFICATE);
        } catch (FileNotFoundException e) {
            return new Certificate[0];
        }
        return CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(data)).toArray(new Certificate[0]);
    }

    @Override
    public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter protection) throws KeyStoreException {
        if (!(entry instanceof JCPPrivateKeyEntry)) {
            throw new KeyStoreException("Key containers are written from a JCPPrivateKeyEntry.");
        }
        write(alias, ((JCPPrivateKeyEntry) entry).getPrivateKey(), password(protection), ((JCPPrivateKeyEntry) entry).getCertificateChain());
    }

    /**
     * Both setKeyEntry forms throw in this stub, unlike a JCA key store, which stores the key.
     * Only setEntry with a JCPPrivateKeyEntry writes a container.
     */
    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("Key containers are written with setEntry.");
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("Key containers are written with setEntry.");
    }

    /**
     * Writes (or rewrites) a container. A key of another container is written only if it is exportable; a key
     * opened without its password cannot be written. A certificate chain already in the container stays when none
     * is given.
     */
    private void write(String alias, PrivateKey privateKey, char[] password, Certificate[] chain) throws KeyStoreException {
        ContainerPrivateKey key = privateKey instanceof ContainerPrivateKey ? (ContainerPrivateKey) privateKey
                : ContainerPrivateKey.of(privateKey, chain.length == 0 ? null : chain[0].getPublicKey());
        if (key.getKey() == null) {
            throw new InvalidPasswordException("The password of key container " + key.getContainer() + " is needed.");
        }
        if (!key.isExportable() && key.getContainer() != null && !key.getContainer().equals(alias)) {
            throw new KeyStoreException("The key of container " + key.getContainer() + " is not exportable.");
        }
        PublicKey publicKey = key.getPublicKey();
        if (publicKey == null) {
            throw new KeyStoreException("The public key of " + alias + " is unknown.");
        }
        boolean protect = password != null && password.length > 0;
        File folder = containers().get(alias);
        try {
            if (folder == null) {
                folder = newFolder(alias);
            }
            Properties header = new Properties();
            header.setProperty("algorithm", key.getAlgorithm());
            header.setProperty("keyType", key.getKey().getAlgorithm());
            header.setProperty("keySpec", String.valueOf(key.getKeySpec()));
            header.setProperty("exportable", String.valueOf(key.isExportable()));
            header.setProperty("protected", String.valueOf(protect));
            header.setProperty("publicKey", Base64.getEncoder().encodeToString(publicKey.getEncoded()));
            for (Map.Entry<String, byte[]> extension : key.getExtensions().entrySet()) {
                header.setProperty("ext." + extension.getKey(), Base64.getEncoder().encodeToString(extension.getValue()));
            }
            byte[] primary = key.getKey().getEncoded();
            if (protect) {
                byte[] saltAndIv = new byte[SALT + IV];
                new SecureRandom().nextBytes(saltAndIv);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(saltAndIv);
                out.write(cipher(Cipher.ENCRYPT_MODE, password, saltAndIv).doFinal(primary));
                primary = out.toByteArray();
            }
            ByteArrayOutputStream headerBytes = new ByteArrayOutputStream();
            header.store(headerBytes, "key container");
            Files.write(new File(folder, CPKeyContainer.HEADER).toPath(), headerBytes.toByteArray());
            Files.write(new File(folder, CPKeyContainer.PRIMARY).toPath(), primary);
            if (chain.length > 0) {
                writeChain(folder, chain);
            }
            Files.write(new File(folder, CPKeyContainer.NAME).toPath(), alias.getBytes(StandardCharsets.UTF_8));
        } catch (IOException | GeneralSecurityException e) {
            throw new KeyStoreException("Key container " + alias + " cannot be written.", e);
        }
    }

    private File newFolder(String alias) throws IOException {
        String base = alias.replaceAll("[^A-Za-z0-9_-]", "_");
        base = base.substring(0, Math.min(base.length(), 32));
        for (int i = 0; ; i++) {
            File folder = new File(root, String.format(Locale.ROOT, "%s.%03d", base, i));
            if (folder.mkdir()) {
                return folder;
            }
            if (!folder.exists()) {
                throw new IOException("Cannot create " + folder + ".");
            }
        }
    }

    private static void writeChain(File folder, Certificate[] chain) throws IOException, CertificateEncodingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Certificate certificate : chain) {
            out.write(certificate.getEncoded());
        }
        Files.write(new File(folder, CPKeyContainer.CERTIFICATE).toPath(), out.toByteArray());
    }

    /**
     * Puts the certificate into the existing container of this name; it must belong to the container's key.
     */
    @Override
    public void engineSetCertificateEntry(String alias, Certificate certificate) throws KeyStoreException {
        // Unlike a JCA setCertificateEntry, which adds a trusted certificate entry, this replaces
        // the existing container's whole chain with the one certificate. A missing container
        // throws, and engineIsCertificateEntry stays false.
        File folder = containers().get(alias);
        if (folder == null) {
            throw new KeyStoreException("No key container " + alias + ".");
        }
        try {
            byte[] publicKey = Base64.getDecoder().decode(header(open(folder)).getProperty("publicKey"));
            if (!Arrays.equals(publicKey, certificate.getPublicKey().getEncoded())) {
                throw new KeyStoreException("The certificate does not belong to the key of container " + alias + ".");
            }
            writeChain(folder, new Certificate[] {certificate});
        } catch (IOException | CertificateEncodingException e) {
            throw new KeyStoreException("Key container " + alias + " cannot be written.", e);
        }
    }

    @Override
    public void engineDeleteEntry(String alias) throws KeyStoreException {
        File folder = containers().get(alias);
        if (folder == null) {
            return;
        }
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
        if (!folder.delete()) {
            throw new KeyStoreException("Key container " + alias + " cannot be deleted.");
        }
    }

    /**
     * With a null or empty password, a protected container gives a ContainerPrivateKey built
     * without its private key. A JCA getKey would throw UnrecoverableKeyException instead. A wrong
     * password does end in that exception, wrapping the KeyStoreException.
     */
    @Override
    public Key engineGetKey(String alias, char[] password) throws UnrecoverableKeyException {
        try {
            KeyStore.Entry entry = engineGetEntry(alias, new JCPProtectionParameter(password));
            return entry == null ? null : ((JCPPrivateKeyEntry) entry).getPrivateKey();
        } catch (KeyStoreException e) {
            throw (UnrecoverableKeyException) new UnrecoverableKeyException(e.getMessage()).initCause(e);
        }
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        File folder = containers().get(alias);
        try {
            Certificate[] chain = folder == null ? null : chain(open(folder));
            return chain == null || chain.length == 0 ? null : chain;
        } catch (IOException | CertificateException e) {
            return null;
        }
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        Certificate[] chain = engineGetCertificateChain(alias);
        return chain == null ? null : chain[0];
    }

    @Override
    public String engineGetCertificateAlias(Certificate certificate) {
        for (String alias : containers().keySet()) {
            if (certificate.equals(engineGetCertificate(alias))) {
                return alias;
            }
        }
        return null;
    }

    /**
     * The date is the folder's last-modified time, which adding or removing a file in the
     * container can move, not a creation date stored with the entry.
     */
    @Override
    public Date engineGetCreationDate(String alias) {
        File folder = containers().get(alias);
        return folder == null ? null : new Date(folder.lastModified());
    }

    @Override
    public Enumeration<String> engineAliases() {
        return Collections.enumeration(containers().keySet());
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return containers().containsKey(alias);
    }

    @Override
    public int engineSize() {
        return containers().size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return engineContainsAlias(alias);
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return false;
    }

    /**
     * Nothing to do: every change is written at once.
     */
    @Override
    public void engineStore(OutputStream stream, char[] password) {
    }
}
