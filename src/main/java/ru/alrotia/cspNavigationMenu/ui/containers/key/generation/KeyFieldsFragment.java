/*
 * Shows the key container page of the key generation screen, with store type, key algorithm and
 * container alias. It uses the same generation-scoped KeyGenerationViewModel as the certificate
 * page. Each alias edit is copied into the CN value, and the alias validity is combined with the
 * CN validity to drive the generate button. Store types come from UtilKeyStore for the current
 * activity, and algorithms come from a string array resource.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.key.generation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.fragment.NavHostFragment;

import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;
import ru.CryptoPro.JCSP.tools.common.window.CSPPin;
import ru.alrotia.ACSP.tools.store.util.UtilKeyStore;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.databinding.FragmentKeyFieldsBinding;

@AndroidEntryPoint
public class KeyFieldsFragment extends Hilt_KeyFieldsFragment {
    private FragmentKeyFieldsBinding binding;
    private KeyGenerationViewModel viewModel;

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentKeyFieldsBinding.inflate(inflater, container, false);
        FragmentActivity activity = requireActivity();

        NavBackStackEntry navBackStackEntry = NavHostFragment.findNavController(this).getBackStackEntry(R.id.generation);
        viewModel = new ViewModelProvider(navBackStackEntry).get(KeyGenerationViewModel.class);
        // Values set on the ViewModel's container alias are written into the field, which in turn
        // runs the alias watcher below.
        viewModel.getContainerAlias().observe(getViewLifecycleOwner(), value -> binding.etContainerAlias.setText(value));

        List<String> storageTypes = UtilKeyStore.getKeyStoreTypes(activity);
        ArrayAdapter<String> adapterStorage = new ArrayAdapter<>(activity, R.layout.auto_complete_text_view_item, storageTypes);
        binding.tvStoreType.setAdapter(adapterStorage);
        // The store type list must hold at least one entry for getItem(0) to succeed; the first
        // entry becomes the default.
        binding.tvStoreType.setText(adapterStorage.getItem(0), false);

        String[] keys = getResources().getStringArray(R.array.CGKeyAlgorithmList);
        ArrayAdapter<String> adapterKey = new ArrayAdapter<>(activity, R.layout.auto_complete_text_view_item, keys);
        binding.tvKeyAlgorithm.setAdapter(adapterKey);
        // The entry at index 1 is the default algorithm, so the array resource needs at least two
        // items.
        binding.tvKeyAlgorithm.setText(adapterKey.getItem(1), false);

        binding.etContainerAlias.addTextChangedListener(getAliasWatcher());

        return binding.getRoot();
    }

    private TextWatcher getAliasWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String containerAlias = s.toString();
                // The container alias is mirrored into the certificate CN
                viewModel.getCN().setValue(containerAlias);

                // Checks run in order: an empty alias first, then the character check, where any
                // non-zero result from CSPPin.isPinCharAppropriate counts as invalid.
                String errorString;
                if (containerAlias.isEmpty()) {
                    errorString = getString(R.string.CGContainerAliasNotFound);
                }
                else if (CSPPin.isPinCharAppropriate(containerAlias) != 0) {
                    errorString = getString(R.string.KeyContainersCopyInvalidAlias);
                }
                else {
                    errorString = null;
                }

                // Unlike the CN watcher, this skips only when the field stays valid. An error that
                // stays an error is still rewritten, so moving from the empty-alias message to the
                // invalid-characters message updates the shown text.
                if (binding.tilContainerAlias.getError() == null && errorString == null) {
                    return;
                }

                binding.tilContainerAlias.setError(errorString);
                binding.tilContainerAlias.setErrorEnabled(errorString != null);
                viewModel.setContainerAliasErrorDisabled(errorString == null);
                // Recomputed from both flags, so the button turns on only once the alias and the
                // CN on the certificate page are both valid.
                viewModel.getBtGenerateEnabled().setValue(
                        viewModel.isCGCNErrorDisabled() && viewModel.isContainerAliasErrorDisabled());
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the watcher and observer are not left holding the destroyed views.
        binding = null;
    }
}
