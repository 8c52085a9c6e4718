// Stand-in for the crypto provider SDK's reader of one opened key container: the files of the container.
package ru.CryptoPro.JCP.KeyStore;

import java.io.IOException;

public interface ContainerReaderInterface {

    /**
     * The content of one file of the container; FileNotFoundException when the container has no such file.
     */
    byte[] read(String fileName) throws IOException;

    void close();
}
