// Stand-in for the crypto provider SDK's key generation parameter that makes the generated key exportable.
package ru.CryptoPro.JCP.params;

import java.security.spec.AlgorithmParameterSpec;

public class ExportableParameterSpec implements AlgorithmParameterSpec {
}
