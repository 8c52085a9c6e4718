/*
 * Shows a dialog in which the user picks a key store type and a key alias from that store, enters
 * a key password, and has the password checked before the choice is returned. The fragment takes
 * the store types from UtilKeyStore. It asks CertAuthenticationViewModel to load aliases for the
 * chosen type and to check the password, then reacts to the view model's LiveData. The alias list
 * fills the alias field, and a progress flag shows or hides a progress dialog. A check result
 * either ends the dialog with a ResponseAuthData intent or shows an error snackbar. Aliases are
 * reloaded when the store type changes, when the refresh icon is tapped and when a device
 * connection event arrives.
 */
package ru.alrotia.NGateR2.ui.authentication.cert;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.receiver.DeviceConnectionReceiver;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.ACSP.tools.store.util.UtilKeyStore;
import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.VpnServiceBase;
import ru.alrotia.NGateR2.databinding.CertDialogBinding;
import ru.alrotia.NGateR2.ui.authentication.AuthenticationDialog;
import ru.alrotia.NGateR2.ui.authentication.RequiredAuthData;
import ru.alrotia.NGateR2.ui.authentication.ResponseAuthData;
import ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.cert.RegisterDeviceConnectionReceiver;

public class CertAuthenticationDialog extends AuthenticationDialog implements Constants {

	/**
	 * Bundle key for the alias list that onSaveInstanceState writes and onCreateView reads back
	 * after recreation.
	 */
	private static final String KEY_ALIASES = "keyAliases";

	private FragmentActivity activity;
	private CertAuthenticationViewModel viewModel;
	private CertDialogBinding binding;
	/**
	 * Starts empty and is replaced by the object under requireAuthData in the inherited bundle, if
	 * there is one. Its store type, alias and password are used only to preselect the fields.
	 */
	private RequiredAuthData requiredAuthData = new RequiredAuthData();
	private Button btOk;
	/**
	 * Created in onCreateView, and both the alias observer and onSaveInstanceState read it, so
	 * both rely on onCreateView having run.
	 */
	private ArrayAdapter<String> keyAliasAdapter = null;
	/**
	 * Registered in onCreateView and unregistered in onDestroyView, so each view has its own
	 * registration.
	 */
	private DeviceConnectionReceiver connectionReceiver = null;
	private Dialog progressDialog;

	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		activity = requireActivity();

		binding = CertDialogBinding.inflate(activity.getLayoutInflater());

		viewModel = new ViewModelProvider(activity).get(CertAuthenticationViewModel.class);

		// When the inherited bundle is null, the empty RequiredAuthData stays and no type, alias
		// or password is preselected.
		if (bundle != null) {
			requiredAuthData = (RequiredAuthData) bundle.getSerializable("requireAuthData");
		}

		// The positive button gets a null listener here and its real click handler in the show
		// listener, so a click does not dismiss the dialog. The dialog closes only through
		// endDialog after a successful check, or through cancel.
		AlertDialog alertDialog = new MaterialAlertDialogBuilder(activity, R.style.CryptoPro_MaterialAlertDialog)
				.setTitle(R.string.VPNServiceRequiredAuthenticationTitle)
				.setView(binding.getRoot())
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(android.R.string.cancel, (dialog, which) -> cancelDialog())
				.create();

		// The button exists only once the dialog is shown, which is why btOk and the alias text
		// watcher are set up here. Because of this, setOkEnabled never sees a null btOk.
		alertDialog.setOnShowListener(dialogInterface -> {
			btOk = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

			btOk.setOnClickListener(okView -> {
				String keyStoreType = String.valueOf(binding.certAuthLayout.tvKeyStoreType.getText());
				String keyAlias = String.valueOf(binding.certAuthLayout.tvKeyAlias.getText());
				String keyPassword = String.valueOf(binding.certAuthLayout.etKeyPassword.getText());

				// With no store type or alias the click does nothing. The check result arrives
				// later through the password check observer.
				if (!keyStoreType.isEmpty() && !keyAlias.isEmpty()) {
					viewModel.checkKeyPassword(keyStoreType, keyAlias, keyPassword);
				}
			});

			// Sets the initial state, since an alias may already be filled before the watcher is
			// attached.
			setOkEnabled();

			binding.certAuthLayout.tvKeyAlias.addTextChangedListener(getTextWatcher());
		});

		return alertDialog;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Uses activity and binding, which onCreateDialog has already set, because a
		// DialogFragment builds its dialog before its view.
		progressDialog = AppUtils.getProgressDialog(activity);

		if (callerMessage != null && !callerMessage.isEmpty()) {
			binding.certAuthLayout.tvMessage.setVisibility(View.VISIBLE);
			binding.certAuthLayout.tvMessage.setText(callerMessage);
		}

		binding.certAuthLayout.ivRefresh.setOnClickListener(v -> refreshInternal());

		String keyPassword = requiredAuthData.getKeyPassword();
		if (keyPassword != null && !keyPassword.isEmpty()) {
			binding.certAuthLayout.etKeyPassword.setText(keyPassword);
		}

		List<String> keyStoreTypes = UtilKeyStore.getKeyStoreTypes(activity);
		ArrayAdapter<String> keyStoreTypeAdapter = new ArrayAdapter<>(activity, R.layout.auto_complete_text_view_item, keyStoreTypes);
		binding.certAuthLayout.tvKeyStoreType.setAdapter(keyStoreTypeAdapter);
		// Choosing a store type clears the alias first, so OK stays disabled until the new list
		// arrives and the observer picks an alias.
		binding.certAuthLayout.tvKeyStoreType.setOnItemClickListener((parent, view, position, id) -> {
			binding.certAuthLayout.tvKeyAlias.setText(null, false);

			String selectedKeyStoreType = (String) parent.getItemAtPosition(position);
			refreshInternal(selectedKeyStoreType);
		});

		List<String> keyAliases = new ArrayList<>();

		// After recreation the alias list comes from the bundle and is not reloaded. onDestroyView
		// set the LiveData to null, and the observer ignores null, so no older list overwrites it.
		if (savedInstanceState != null) {
			RequiredAuthData savedAuthData = (RequiredAuthData) savedInstanceState.getSerializable("requireAuthData");

			binding.certAuthLayout.tvKeyStoreType.setText(savedAuthData.getKeyStoreType(), false);
			binding.certAuthLayout.tvKeyAlias.setText(savedAuthData.getKeyAlias(), false);

			keyAliases.addAll(savedInstanceState.getStringArrayList(KEY_ALIASES));
		} else {
			// Preselects the store type named in requiredAuthData if the adapter holds it,
			// otherwise the first one. For types [A, B] and a hint of B the index is 1; for an
			// unknown hint getPosition gives -1 and the index falls back to 0. An empty type list
			// sets the field to null.
			int index = -1;

			String storeTypeName = requiredAuthData.getKeyStoreType();
			if (storeTypeName != null && !storeTypeName.isEmpty()) {
				index = keyStoreTypeAdapter.getPosition(storeTypeName);
			}

			if (index < 0) {
				index = 0;
			}

			String defaultKeyStoreType = keyStoreTypes.isEmpty() ? null : keyStoreTypes.get(index);

			binding.certAuthLayout.tvKeyStoreType.setText(defaultKeyStoreType, false);

			// Starts the alias load for the type just set; the alias observer fills the list when
			// the result is posted.
			refreshInternal();
		}

		// On a fresh start this list is empty and is filled later by the alias observer; after
		// recreation it already holds the saved aliases.
		keyAliasAdapter = new ArrayAdapter<>(activity, R.layout.auto_complete_text_view_item, keyAliases);
		binding.certAuthLayout.tvKeyAlias.setAdapter(keyAliasAdapter);

		// Any device connection event reloads aliases for the store type currently shown in the
		// field.
		connectionReceiver = RegisterDeviceConnectionReceiver.registerDeviceReceiver(activity, devices -> refreshInternal());

		// Observers are added last because LiveData can deliver a held value at once, and the
		// alias observer writes into keyAliasAdapter, which must exist by then.
		addObserver();

		return binding.getRoot();
	}

	/**
	 * OK is enabled only when an alias is present; the password may be empty.
	 */
	private void setOkEnabled() {
		String keyAlias = String.valueOf(binding.certAuthLayout.tvKeyAlias.getText());

		btOk.setEnabled(!keyAlias.isEmpty());
	}

	private void addObserver() {
		viewModel.getShowProgressBar().observe(this, show -> {
			if (show) {
				progressDialog.show();
			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});

		// This observer is tied to the fragment rather than the view lifecycle. A null value is
		// the cleared state set by clearLiveData and is skipped.
		viewModel.getPasswordCheckResult().observe(this, result -> {
			if (result == null) return;

			switch (result.getStatus()) {
				// Every status other than ERROR and WAIT, such as SUCCESS, ends the dialog. The
				// response uses the values shown in the fields now, read again at this point.
				default:
					String keyStoreType = String.valueOf(binding.certAuthLayout.tvKeyStoreType.getText());
					String keyAlias = String.valueOf(binding.certAuthLayout.tvKeyAlias.getText());
					String keyPassword = String.valueOf(binding.certAuthLayout.etKeyPassword.getText());

					ResponseAuthData authData = new ResponseAuthData();
					authData.setKeyStoreType(keyStoreType);
					authData.setKeyAlias(keyAlias);
					authData.setKeyPassword(keyPassword);

					Intent intent = new Intent(VpnServiceBase.REQUIRE_AUTHENTICATION);
					intent.putExtra("responseAuthData", authData);

					endDialog(intent);

					break;
				// The error text is chosen in order: a message resource id, then a status code
				// looked up in the ConnectionErrors array, then a status message. A WAIT from a
				// second click during a running check carries PBMessageAlreadyRunning and takes
				// the first branch. A failed check has id -1 and a status code, so it takes the
				// second branch.
				case ERROR:
				case WAIT:
					ru.alrotia.ACSP.tools.store.model.Error error = result.getError();

					int errorMessageId = result.getMessageID();
					if (errorMessageId != -1) {
						AppUtils.showSnackbarError(activity, binding.getRoot(), errorMessageId);

						break;
					}

					if (error != null) {
						if (error.getStatusCode() != -1) {
							String[] errors = getResources().getStringArray(R.array.ConnectionErrors);

							AppUtils.showSnackbarError(activity, binding.getRoot(), error.getStatusCode(), 1000, errors);

							break;
						}

						if (error.getStatusMessage() != null) {
							AppUtils.showSnackbarError(activity, binding.getRoot(), error.getStatusMessage());
							break;
						}
					}

					break;
			}
		});

		// This observer is tied to the view lifecycle so it stops together with the binding. WAIT
		// results, sent while a load is already running, leave the current list unchanged.
		viewModel.getKeyAliases().observe(getViewLifecycleOwner(), result -> {
			if (result == null || result.getStatus() == ResultOf.Status.WAIT) return;
			List<String> keyAliases = result.getData();

			keyAliasAdapter.clear();
			keyAliasAdapter.addAll(keyAliases);
			keyAliasAdapter.notifyDataSetChanged();

			// Uses the same choice as for the store type: the hinted alias if the list holds it,
			// otherwise the first. With aliases [a, b] and hint c the field gets a. An empty list
			// sets null, which disables OK through the text watcher.
			int index = -1;

			String alias = requiredAuthData.getKeyAlias();
			if (alias != null && !alias.isEmpty()) {
				index = keyAliasAdapter.getPosition(alias);
			}

			if (index < 0) {
				index = 0;
			}

			String selectedKeyAlias = keyAliases.isEmpty() ? null : keyAliases.get(index);
			binding.certAuthLayout.tvKeyAlias.setText(selectedKeyAlias, false);
		});
	}

	/**
	 * Reads the store type from the field at the moment of the call, so a refresh follows whatever
	 * is shown.
	 */
	private void refreshInternal() {
		String keyStoreType = String.valueOf(binding.certAuthLayout.tvKeyStoreType.getText());

		refreshInternal(keyStoreType);
	}

	private void refreshInternal(String keyStoreType) {
		viewModel.loadKeyContainers(keyStoreType);
	}

	private TextWatcher getTextWatcher() {
		return new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				setOkEnabled();
			}
		};
	}

	/**
	 * Saves the shown store type and alias plus the current alias list, but not the password.
	 * onCreateView restores these values instead of reloading the aliases.
	 */
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		RequiredAuthData savedAuthData = new RequiredAuthData();

		savedAuthData.setKeyStoreType(String.valueOf(binding.certAuthLayout.tvKeyStoreType.getText()));
		savedAuthData.setKeyAlias(String.valueOf(binding.certAuthLayout.tvKeyAlias.getText()));

		outState.putSerializable("requireAuthData", savedAuthData);

		ArrayList<String> keyAliases = new ArrayList<>();
		for (int i = 0; i < keyAliasAdapter.getCount(); i++) {
			String alias = keyAliasAdapter.getItem(i);
			keyAliases.add(alias);
		}

		outState.putStringArrayList(KEY_ALIASES, keyAliases);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		binding = null;

		// Unregisters the receiver so that device events no longer trigger reloads for a view that
		// is gone.
		RegisterDeviceConnectionReceiver.unregisterDeviceReceiver(activity, connectionReceiver);

		// Nulls both result LiveData so that observers of a later view skip the stale alias list
		// and check result. The progress flag is left as it is.
		viewModel.clearLiveData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The progress dialog is built from the activity, not the view, so it is dismissed only
		// when the fragment itself is destroyed.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}
}
