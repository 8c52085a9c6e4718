/*
 * PIN dialog built on CSPPin that passes the entered password to the parent fragment's
 * KeyContainersViewModel. When the dialog ends with result 0, the PFX from the arguments is
 * imported if its key-certificate map is null or empty; otherwise the map's first entry is saved
 * with the PIN. Any other result shows a PFXNotSaved snackbar, and the dialog is then dismissed at
 * once.
 */
package ru.alrotia.cspNavigationMenu.ui.containers;

import android.os.Bundle;
import android.os.RemoteException;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import ru.CryptoPro.JCSP.tools.common.window.CSPPin;
import ru.CryptoPro.JCSP.tools.common.window.ipc.IRemoteCallback;
import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.store.util.UtilPFX;
import ru.alrotia.cspNavigationMenu.R;

public class PfxDialogFragment extends CSPPin {

    /**
     * Keeps any existing arguments and adds a nested Bundle under ipc_binder holding an
     * IRemoteCallback stub whose sendResult ignores what it receives.
     */
    private void createBinder() {
        Bundle arguments = getArguments();
        if (arguments == null) arguments = new Bundle();

        Bundle binder = new Bundle();

        binder.putBinder("remote_callback", new IRemoteCallback.Stub() {
            @Override
            public void sendResult(Bundle result) throws RemoteException {
            }
        });
        arguments.putBundle("ipc_binder", binder);

        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the arguments already hold the binder when the base class
        // starts.
        createBinder();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void endDialog(int result, String pin) {
        FragmentActivity act = requireActivity();
        // The parent fragment is used as the owner, so this gets the same view model instance the
        // parent uses.
        KeyContainersViewModel vm = new ViewModelProvider(requireParentFragment()).get(KeyContainersViewModel.class);
        // The arguments must hold a UtilPFX under pfx; without one, the next line throws.
        UtilPFX pfx = (UtilPFX) getArguments().getSerializable("pfx");
        Map<UtilPFX.PfxItemInfo, ?> keyMaterials = pfx.getKeyCertMap();
        UtilPFX.PfxItemInfo pfxItemInfo = null;

        if (keyMaterials != null && !keyMaterials.isEmpty()) {
            // Only the first key returned by the map's iteration is used.
            pfxItemInfo = keyMaterials.keySet().iterator().next();
        }
        if (result == 0) {
            if (pfxItemInfo == null) {
                vm.importPfx(pfx, pin);
            } else {
                vm.savePfx(act, pfxItemInfo, pin);
            }

        } else {
            AppUtils.showSnackbarError(act, requireParentFragment().requireView(), R.string.PFXNotSaved);
        }

        dismissNow();
    }
}
