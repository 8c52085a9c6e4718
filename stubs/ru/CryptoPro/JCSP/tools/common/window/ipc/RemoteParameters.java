// Stand-in for the crypto provider SDK's keys of the PIN window's arguments and of its result bundle.
package ru.CryptoPro.JCSP.tools.common.window.ipc;

public interface RemoteParameters {
    String IPC_BINDER = "ipc_binder";
    String REMOTE_CALLBACK = "remote_callback";
    String CANCEL_ENABLED = "CANCEL_ENABLED";
    String REPLACED_MESSAGE = "REPLACED_MESSAGE";
    String PIN_WATCHER_ENABLED = "PIN_WATCHER_ENABLED";
    String RESULT = "RESULT";
    String PIN = "PIN";
}
