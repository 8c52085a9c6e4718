// Stand-in for the crypto provider SDK's key generation parameters: the key container the generated key goes to,
// as "\\.\<store type>\<container name>".
package ru.CryptoPro.JCP.params;

import java.security.spec.AlgorithmParameterSpec;

public class AlgIdSpec implements AlgorithmParameterSpec {
    private final String containerPath;

    public AlgIdSpec(String containerPath) {
        this.containerPath = containerPath;
    }

    public String getContainerPath() {
        return containerPath;
    }
}
