// Stand-in for the crypto provider SDK's key container protection: the container password and, optionally, the key
// spec asked for (1 exchange key, 2 signature key, 0 any). The two flags the callers pass change nothing here (the
// stand-in never asks the user for a password).
package ru.CryptoPro.JCP.params;

import java.security.KeyStore;

public class JCPProtectionParameter implements KeyStore.ProtectionParameter {
    private final char[] password;
    private final int keySpec;

    public JCPProtectionParameter(char[] password) {
        this(password, false, false, 0);
    }

    public JCPProtectionParameter(char[] password, boolean b1, boolean b2) {
        this(password, b1, b2, 0);
    }

    public JCPProtectionParameter(char[] password, boolean b1, boolean b2, int keySpec) {
        this.password = password;
        this.keySpec = keySpec;
    }

    public char[] getPassword() {
        return password;
    }

    public int getKeySpec() {
        return keySpec;
    }
}
