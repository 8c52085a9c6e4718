/*
 * Loads key aliases and checks key passwords off the main thread, and publishes the outcome
 * through LiveData for the dialog. Each job runs through CompletableFuture.runAsync, posts true to
 * the progress flag, posts a ResultOf and then posts false. A second request while the same job is
 * unfinished is not queued; instead it sets a WAIT result with an already-running message at once.
 * The request methods and clearLiveData call setValue, so they must be called on the main thread.
 */
package ru.alrotia.NGateR2.ui.authentication.cert;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import dagger.hilt.android.lifecycle.HiltViewModel;

import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.ACSP.tools.store.util.UtilKeyStore;
import ru.alrotia.NGate.tools.ProviderInit;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.R;

@HiltViewModel
public class CertAuthenticationViewModel extends ViewModel {

	/**
	 * These futures are used only to tell whether the previous job of the same kind is still
	 * running.
	 */
	private CompletableFuture<Void> loadKeyContainersFuture = null;
	private CompletableFuture<Void> passwordCheckFuture = null;

	private final MutableLiveData<ResultOf<List<String>>> keyAliases = new MutableLiveData<>();
	private final MutableLiveData<ResultOf<Void>> passwordCheckResult = new MutableLiveData<>();
	private final MutableLiveData<Boolean> showProgressBar = new MutableLiveData<>();

	@Inject
	public CertAuthenticationViewModel() {
	}

	public LiveData<Boolean> getShowProgressBar() {
		return showProgressBar;
	}

	public MutableLiveData<ResultOf<List<String>>> getKeyAliases() {
		return keyAliases;
	}

	public MutableLiveData<ResultOf<Void>> getPasswordCheckResult() {
		return passwordCheckResult;
	}

	/**
	 * A null or empty store type yields an empty SUCCESS list rather than an error.
	 */
	public void loadKeyContainers(final String keyStoreType) {
		if (loadKeyContainersFuture != null && !loadKeyContainersFuture.isDone()) {
			keyAliases.setValue(new ResultOf<>(
					ResultOf.Status.WAIT,
					null,
					null,
					R.string.PBMessageAlreadyRunning
			));

			return;
		}

		Logger.p("VpnConfigurationViewModel :: async waiting while loading container list.");

		// Runs on the common fork-join pool, which is the default for runAsync, so results are
		// posted with postValue rather than set.
		loadKeyContainersFuture = CompletableFuture.runAsync(() -> {
			Logger.p("VpnConfigurationViewModel :: loading keys from key store \"" + keyStoreType + "\"...");

			showProgressBar.postValue(true);

			List<String> aliases = new ArrayList<>();

			if (keyStoreType != null && !keyStoreType.isEmpty()) {
				aliases.addAll(UtilKeyStore.getKeyAliases(keyStoreType));
			}

			Logger.p("VpnConfigurationViewModel :: alias count is " + aliases.size());

			keyAliases.postValue(new ResultOf<>(
					ResultOf.Status.SUCCESS,
					aliases,
					null,
					-1
			));

			showProgressBar.postValue(false);
		});
	}

	/**
	 * Any code from ProviderInit.check other than CONTAINER_AVAILABLE becomes an ERROR. Its Error
	 * carries that code and a message id of -1, so the dialog looks the code up in its error list.
	 */
	public void checkKeyPassword(final String keyStoreType, final String keyAlias, final String keyPassword) {
		if (passwordCheckFuture != null && !passwordCheckFuture.isDone()) {
			passwordCheckResult.setValue(new ResultOf<>(ResultOf.Status.WAIT, null, null, R.string.PBMessageAlreadyRunning));

			return;
		}

		passwordCheckFuture = CompletableFuture.runAsync(() -> {
			showProgressBar.postValue(true);

			int checkResult = ProviderInit.check(keyStoreType, keyAlias, keyPassword, ProviderInit.CheckLevel.clFull);
			if (checkResult != ProviderInit.CONTAINER_AVAILABLE) {
				passwordCheckResult.postValue(new ResultOf<>(ResultOf.Status.ERROR, null, new ru.alrotia.ACSP.tools.store.model.Error(checkResult, null), -1));
			} else {
				passwordCheckResult.postValue(new ResultOf<>(ResultOf.Status.SUCCESS, null, null, -1));
			}

			showProgressBar.postValue(false);
		});
	}

	/**
	 * Only the two result values are reset, which lets observers treat null as nothing to show.
	 */
	public void clearLiveData() {
		keyAliases.setValue(null);
		passwordCheckResult.setValue(null);
	}
}
