// Stand-in for the crypto provider SDK's key carrier reader: load() prepares it, lock() gives its media.
package ru.CryptoPro.JCP.KeyStore;

public interface ReaderInterface {

    void load() throws Exception;

    MediaInterface lock() throws Exception;
}
