// Stand-in for the crypto provider SDK's event passed to InitCallback.onEditConfig.
package ru.CryptoPro.JCSP.state;

public class EditConfigEvent {
}
