// Stand-in for the crypto provider SDK's key spec of a private key kept by provider "JCSP".
package ru.CryptoPro.JCSP.Key;

import ru.CryptoPro.JCP.Key.PrivateKeyInterface;

public interface JCSPPrivateKeyInterface extends PrivateKeyInterface {
}
