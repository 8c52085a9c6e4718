/*
 * Main screen that hosts the navigation drawer and nav graph, starts crypto provider
 * initialization through MainViewModel, and turns that view model's progress and error LiveData
 * into a progress dialog and error messages. Intents reach applyIntent from the QR scanner result,
 * from onResume and from onNewIntent. Below Android R, onNewIntent only stores the intent with
 * setIntent and the following onResume applies it; from R on, only intents with the
 * requirePermission extra go through applyIntent and others go straight to handleDeepLink.
 */
package ru.alrotia.NGateR2.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;
import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.VpnServiceBase;
import ru.alrotia.NGateR2.databinding.MainBinding;
import ru.alrotia.cspNavigationMenu.util.SafeClickListener;
import ru.alrotia.qrscanner.QrActivity;
import ru.alrotia.qrscanner.Utils;

@AndroidEntryPoint
public class MainActivity extends Hilt_MainActivity
{
	private MainBinding binding;
	private AppBarConfiguration appBarConfiguration;
	private MainViewModel viewModel;
	private Dialog dialog;
	private NavController navController;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		binding = MainBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setSupportActionBar(binding.appBarMain.toolbar);

		VpnServiceBase.deleteUserActionNotification(this,
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));

		viewModel = new ViewModelProvider(this).get(MainViewModel.class);
		dialog = AppUtils.getProgressDialog(this);

		NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
		navController = navHostFragment.getNavController();
		appBarConfiguration = new AppBarConfiguration.Builder(navController.getGraph())
				.setOpenableLayout(binding.drawerLayout)
				.build();
		NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
		NavigationUI.setupWithNavController(binding.navView, navController);

		String version = getString(R.string.InformationAppVersionField) + "\t" + AppUtils.getApplicationVersion(this);
		View header = binding.navView.getHeaderView(0);
		((TextView) header.findViewById(R.id.versionView)).setText(version);
		((TextView) header.findViewById(R.id.titleView)).setText(getString(R.string.app_name_long));
		((ImageView) header.findViewById(R.id.imageView)).setImageResource(R.mipmap.ic_launcher);

		// Инициализация криптопровайдера
		Logger.p(TAG() + "async wait initiating VpnConnectionFragment.");
		// The view model outlives configuration changes, so a recreated activity skips
		// initialization once a result has been posted.
		if (viewModel.getInitCSPResult().getValue() == null) viewModel.initCSPProvider(this);
		Logger.p(TAG() + "created.");

		binding.appBarMain.ivQrScanner.setOnClickListener(new SafeClickListener(view -> checkCameraPermissionAndNavigate()));

		addObserver();
	}

	private void addObserver() {
		// true shows the shared progress dialog, false dismisses it only if it is on screen.
		viewModel.isShowProgressBar().observe(this, isShowProgress -> {
			if (isShowProgress) {
				dialog.show();
			} else {
				if (dialog != null && dialog.isShowing()) dialog.dismiss();
			}
		});

		viewModel.isShowErrorMessageDialog().observe(this, dialogContent -> {
			// null is skipped; clearLiveData sets it in onDestroy, so a recreated activity does
			// not show the old error again.
			if (dialogContent != null) AppUtils.errorMessage(getSupportFragmentManager(), dialogContent);
		});
	}

	/**
	 * Registered as a field initializer because launchers must be registered before the activity
	 * is started; on grant the check runs again and now opens the scanner.
	 */
	private final ActivityResultLauncher<String> cameraPermissionLauncher = registerForActivityResult(
			new ActivityResultContracts.RequestPermission(),
			isGranted -> {
				if (isGranted) {
					checkCameraPermissionAndNavigate();
				} else {
					AppUtils.showSnackbarError(this, binding.getRoot(), getString(R.string.QrScannerCameraPermissionDenied));
				}
			}
	);

	private final ActivityResultLauncher<Intent> qrActivityLauncher = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			result -> {
				Intent data = result.getData();
				// Cancelled scans and results without an Intent are ignored.
				if (result.getResultCode() == RESULT_OK && data != null) {
					applyIntent(data);
				}
			}
	);

	private void applyIntent(Intent intent)
	{
		// The first path segment, compared in lower case, only picks which destination is popped,
		// while the URI itself is matched against the graph's deep links; a path "/pfx/..." pops
		// keyContainersFragment, and an empty path gives "" and falls to vpnConfigurationFragment.
		int resId = -1;
		Uri data = intent.getData();
		if (data != null)
		{
			List<String> pathSegments = data.getPathSegments();
			String type = pathSegments.isEmpty() ? "" : pathSegments.get(0);
			switch (type.toLowerCase())
			{
				case "root":
				case "intermediate":
				case "crl":
					resId = R.id.certificatesFragment;
					break;
				case "pfx":
					resId = R.id.keyContainersFragment;
					break;
				case "license":
					resId = R.id.licenseFragment;
					break;
				default:
					resId = R.id.vpnConfigurationFragment;
					break;
			}

			// Inclusive popUpTo removes an existing copy of the destination and everything above
			// it, so repeated scans don't stack duplicates.
			NavOptions navOptions = new NavOptions.Builder().setPopUpTo(resId, true).build();
			try
			{
				navController.navigate(data, navOptions);
			}
			catch (IllegalArgumentException e)
			{
				// navigate throws IllegalArgumentException when no deep link in the graph matches
				// the URI, and that is shown as an incorrect QR code.
				AppUtils.showSnackbarError(this, binding.getRoot(), R.string.QrScannerIncorrectQR);
			}
		}

		// Checked even after a URI was handled, so one intent can navigate twice and end on
		// vpnConnectionFragment with needVpnPermission set.
		if (intent.hasExtra("requirePermission"))
		{
			Bundle args = new Bundle();
			args.putBoolean("needVpnPermission", true);

			resId = R.id.vpnConnectionFragment;
			NavOptions navOptions = new NavOptions.Builder().setPopUpTo(resId, true).build();
			navController.navigate(resId, args, navOptions);
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
		{
			setIntent(intent);
		}
		else
		{
			if (intent.hasExtra("requirePermission"))
			{
				applyIntent(intent);

				return;
			}

			navController.handleDeepLink(intent);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		Intent intent = getIntent();
		if (intent != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || intent.hasExtra("requirePermission")))
		{
			applyIntent(intent);
			// Clears what was applied so a later resume with the same intent does not navigate
			// again.
			intent.setData(null);
			intent.removeExtra("requirePermission");
		}
	}

	@Override
	public boolean onSupportNavigateUp()
	{
		return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp();
	}

	private void checkCameraPermissionAndNavigate() {
		if (Utils.INSTANCE.isPermissionGranted(this, Manifest.permission.CAMERA)) {
			qrActivityLauncher.launch(new Intent(this, QrActivity.class));
		} else {
			cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissed here so the dialog is not left attached to a destroyed window.
		if (dialog != null) dialog.dismiss();

		viewModel.clearLiveData();
	}

	private static String TAG(){
		return "[main] :: ";
	}
}
