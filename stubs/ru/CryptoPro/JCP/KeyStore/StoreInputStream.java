// Stand-in for the crypto provider SDK's key store selector: KeyStore.load(new StoreInputStream(name), ...) opens
// only the named key container (HDIMAGE) or certificate store (CertStore). It holds no data.
package ru.CryptoPro.JCP.KeyStore;

import java.io.InputStream;

public class StoreInputStream extends InputStream {
    private final String name;

    public StoreInputStream(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int read() {
        return -1;
    }
}
