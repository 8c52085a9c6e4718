// Stand-in for the crypto provider SDK's initialisation callback: called by CSPConfig.init while the configuration
// may be edited (CAPISupport).
package ru.CryptoPro.JCSP;

import ru.CryptoPro.JCSP.state.EditConfigEvent;

public interface InitCallback {

    void onEditConfig(EditConfigEvent event);
}
