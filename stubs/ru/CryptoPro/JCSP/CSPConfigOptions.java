// Stand-in for the crypto provider SDK's options of the CSP-based providers.
package ru.CryptoPro.JCSP;

public class CSPConfigOptions extends ConfigOptions {
}
