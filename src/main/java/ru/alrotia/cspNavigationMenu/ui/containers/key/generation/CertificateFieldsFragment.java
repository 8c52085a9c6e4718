/*
 * Shows the certificate subject page of the key generation screen and checks its common name
 * field. It shares one KeyGenerationViewModel with the key fields page, scoped to the generation
 * back stack entry. A CN typed on the other page therefore arrives here through getCN, and this
 * page's CN validity feeds the shared generate button state. The page also fills the country list
 * and shows or hides the CA certificate download checkbox as the request type radio selection
 * changes.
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

import dagger.hilt.android.AndroidEntryPoint;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.databinding.FragmentCertificateFieldsBinding;

@AndroidEntryPoint
public class CertificateFieldsFragment extends Hilt_CertificateFieldsFragment {
    /**
     * Valid only between onCreateView and onDestroyView; it is set to null in onDestroyView so the
     * destroyed view tree is not kept alive.
     */
    private FragmentCertificateFieldsBinding binding;
    private KeyGenerationViewModel viewModel;

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCertificateFieldsBinding.inflate(inflater, container, false);
        FragmentActivity activity = requireActivity();

        // Scoping the ViewModel to the generation entry rather than to this fragment lets every
        // page under that destination read and write the same instance.
        NavBackStackEntry navBackStackEntry = NavHostFragment.findNavController(this).getBackStackEntry(R.id.generation);
        viewModel = new ViewModelProvider(navBackStackEntry).get(KeyGenerationViewModel.class);
        // Each CN value pushed into the ViewModel, such as the alias mirrored from the key fields
        // page, overwrites the field, and that text change also runs the CN watcher.
        viewModel.getCN().observe(getViewLifecycleOwner(), value -> binding.etCGCN.setText(value));

        String[] countries = getResources().getStringArray(R.array.CGCountryList);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.auto_complete_text_view_item, countries);
        binding.etCGC.setAdapter(adapter);
        // Preselects the first country; passing false stops the text change from filtering the
        // dropdown list.
        binding.etCGC.setText(adapter.getItem(0), false);

        binding.etCGCN.addTextChangedListener(getCNWatcher());

        binding.rgRequest.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbCGCertsrv) {
                binding.cbDownloadCACert.setVisibility(View.VISIBLE);
                // Posted so the scroll runs after layout has measured the newly visible checkbox,
                // which brings it into view.
                binding.scrollView.post(() -> binding.scrollView.fullScroll(View.FOCUS_DOWN));
            }
            else {
                binding.cbDownloadCACert.setVisibility(View.GONE);
            }
        });

        return binding.getRoot();
    }

    private TextWatcher getCNWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String errorString = s.toString().isEmpty() ? getString(R.string.CGCNNotFound) : null;
                // Only a change of state is acted on. If the field was valid and stays valid, or
                // was in error and stays in error, nothing is touched. For example, erasing the
                // last character goes from no error to an error and falls through.
                if ((binding.tilCGCN.getError() == null && errorString == null) ||
                        (binding.tilCGCN.getError() != null && errorString != null)) {
                    return;
                }

                binding.tilCGCN.setError(errorString);
                binding.tilCGCN.setErrorEnabled(errorString != null);
                viewModel.setCGCNErrorDisabled(errorString == null);
                // Generate is enabled only when both this CN and the container alias on the other
                // page are valid.
                viewModel.getBtGenerateEnabled().setValue(
                        viewModel.isCGCNErrorDisabled() && viewModel.isContainerAliasErrorDisabled());
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
