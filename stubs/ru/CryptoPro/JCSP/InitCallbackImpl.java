// Stand-in for the crypto provider SDK's default initialisation callback: edits nothing.
package ru.CryptoPro.JCSP;

import ru.CryptoPro.JCSP.state.EditConfigEvent;

public class InitCallbackImpl implements InitCallback {

    @Override
    public void onEditConfig(EditConfigEvent event) {
    }
}
