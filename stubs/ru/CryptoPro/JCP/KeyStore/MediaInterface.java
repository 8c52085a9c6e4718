// Stand-in for the crypto provider SDK's key carrier media: opens a key container by its folder name.
package ru.CryptoPro.JCP.KeyStore;

import java.io.IOException;

public interface MediaInterface {

    /**
     * Opens the container folder; write is false for reading (the stand-in only reads through media).
     */
    ContainerReaderInterface open(String containerName, boolean write) throws IOException;

    void unlock();
}
