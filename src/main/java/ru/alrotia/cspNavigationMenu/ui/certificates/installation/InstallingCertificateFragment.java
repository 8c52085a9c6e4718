/*
 * Screen where the user picks a certificate file and a target store, then installs the
 * certificate. The file chosen in the system document picker is kept in
 * InstallingCertificateViewModel, so the choice survives view recreation. The install button maps
 * the checked radio button to a storage type and starts the view model's background install. Two
 * LiveData observers drive the progress dialog and handle the result: WAIT or ERROR shows a
 * snackbar, and any other status hands a non-empty result to the CertificateActionsViewModel
 * shared under the certificates navigation entry, then leaves the screen.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates.installation;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import dagger.hilt.android.AndroidEntryPoint;

import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.store.util.IUtilHelper;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.databinding.FragmentInstallingCertifacateBinding;
import ru.alrotia.cspNavigationMenu.decor.round.RoundMode;
import ru.alrotia.cspNavigationMenu.decor.round.RoundOutlineProvider;
import ru.alrotia.cspNavigationMenu.ui.certificates.actions.CertificateActionsViewModel;

/*
  Фрагмент для установки сертификата
*/
@AndroidEntryPoint
public class InstallingCertificateFragment extends Hilt_InstallingCertificateFragment {
    /**
     * Saved in onCreateView and later used by callbacks, including the file picker result, as the
     * context for DocumentFile and snackbars.
     */
    private FragmentActivity activity;
    /**
     * Reassigned on every onCreateView; the progress observer shows and dismisses whichever dialog
     * is current.
     */
    private Dialog dialog; // Прогресс бар
    /**
     * Valid only between onCreateView and onDestroyView, which sets it to null.
     */
    private FragmentInstallingCertifacateBinding binding;
    private NavController navController;
    private CertificateActionsViewModel certificateActionsViewModel;
    /**
     * Scoped to this fragment, so it keeps the selected file and any running install across view
     * recreation.
     */
    private InstallingCertificateViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentInstallingCertifacateBinding.inflate(inflater, container, false);

        activity = requireActivity();

        // Создаем диалог прогресса один раз
        dialog = AppUtils.getProgressDialog(activity);

        // Подключаем ViewModel для управления фрагментом.
        navController = NavHostFragment.findNavController(this);
        // Requires an entry with id certificates on the back stack; getBackStackEntry throws
        // IllegalArgumentException when it is absent.
        NavBackStackEntry navBackStackEntry =
                navController.getBackStackEntry(R.id.certificates);
        // ViewModelProvider для InstallingCertificateFragment
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        viewModel = viewModelProvider.get(InstallingCertificateViewModel.class);
        // Общая ViewModel, привязанная к записи certificates в стеке навигации
        // Shared with the other screens under the certificates entry. It is used to pass the
        // installed result back to the list.
        certificateActionsViewModel = new ViewModelProvider(navBackStackEntry)
                .get(CertificateActionsViewModel.class);

        // Оформление элемента выбора файла
        binding.itemRightIcon.itemLayout.setBackgroundResource(R.drawable.background_rect_corner);
        // The rounded corners need both the outline provider and setClipToOutline; without
        // clipping, the item's children would draw past the rounded edge.
        Resources resources = activity.getResources();
        float radius = resources.getDimension(R.dimen.corner_radius);
        binding.itemRightIcon.itemLayout.setOutlineProvider(
                new RoundOutlineProvider(radius, RoundMode.ALL));
        binding.itemRightIcon.itemLayout.setClipToOutline(true);
        binding.itemRightIcon.tvTitle.setText(R.string.ICBoxInstallFromFile);
        binding.itemRightIcon.ivIcon.setImageResource(R.drawable.ic_folder);

        // Получаем или задаем имя файла (сам файл)
        String documentFileName;
        // A file chosen before the view was recreated is still held by the view model, so its name
        // is shown again instead of the default summary.
        DocumentFile documentFile = viewModel.getDocumentFile();
        if(documentFile == null)
            documentFileName = getString(R.string.summaryICBoxInstallFromFile);
        else
            documentFileName = documentFile.getName();
        binding.itemRightIcon.tvSubTitle.setText(documentFileName);

        // Добавла возможность выбора файла
        binding.itemRightIcon.itemLayout.setOnClickListener(view -> {
            selectFile.launch(new String[]{"*/*"});
        });

        // Установка сертификата
        binding.btInstallCert.setOnClickListener(view -> {

            // Определяем, в какое хранилище устанавливать сертификат
            int rbIDCheckedRadioButton = binding.rgCertStorage.getCheckedRadioButtonId();
            // Any other checked id, including -1 when no radio button is checked, falls back to
            // the address book store.
            IUtilHelper.StorageType certStorageType;
            if(rbIDCheckedRadioButton == R.id.rbTrust)
                certStorageType = IUtilHelper.StorageType.stTrust;
            else if(rbIDCheckedRadioButton == R.id.rbIntermediate)
                certStorageType = IUtilHelper.StorageType.stIntermediate;
            else
                certStorageType = IUtilHelper.StorageType.stAddressBook;

            // Запускаем установку
            viewModel.installCert(activity, certStorageType);
        });

        // Добавляем слушатель для управления потоком
        addObserver();

        return binding.getRoot();
    }

    // Выбор файла сертификата
    private final ActivityResultLauncher<String[]> selectFile =
            registerForActivityResult(new ActivityResultContracts.OpenDocument(),
                uri -> {
                    // Выбираем файл сертификата
                    if (uri != null) {
                        // Получаем DocumentFile по выбранному uri
                        DocumentFile documentFile = DocumentFile.fromSingleUri(activity, uri);
                        // Используем имя выбранного файла
                        String documentFileName;
                        // A null uri means the picker was cancelled, and nothing changes.
                        // fromSingleUri can return null, and exists filters out a missing
                        // document; either way the default summary is shown, yet the view model
                        // still receives documentFile as returned.
                        if (documentFile != null && documentFile.exists())
                            documentFileName = documentFile.getName();
                        else // Используем значение по умолчанию
                            documentFileName = getString(R.string.summaryICBoxInstallFromFile);
                        // Устанавливаем в модель
                        viewModel.setDocumentFile(documentFile);
                        // Отображаем
                        binding.itemRightIcon.tvSubTitle.setText(documentFileName);
                    }
                });

    // Наблюдатели за прогрессом и результатом установки
    private void addObserver() {
        // Прогрессбар
        viewModel.isShowProgressBar().observe(getViewLifecycleOwner(),
                isShow -> {
                    // Null is set by clearLiveData in onDestroyView and is delivered again to the
                    // next view's observer; skipping it also avoids unboxing a null Boolean.
                    if (isShow != null) {
                        if (isShow) {
                            dialog.show();
                        } else {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });

        // Для уведомления о результате операции установки
        // Для Snackbar со статусными сообщениями
        viewModel.getInstalledCertificate().observe(getViewLifecycleOwner(), statusResultOf -> {
            // Null is the cleared state left by onDestroyView; skipping it keeps a new view from
            // acting on a result that an earlier view already handled.
            if (statusResultOf != null) {
                switch(statusResultOf.getStatus()) {
                    // WAIT comes from installCert when an install is still running; like ERROR it
                    // only shows a message and keeps the screen open.
                    case WAIT:
                    // A messageID of -1 means no resource id, so the error's status message is
                    // used instead; if both are missing, no snackbar appears.
                    case ERROR: {
                        // Отображаем сообщение в Snackbar
                        // 1. Отображаем по messageID, если оно задано
                        if(statusResultOf.getMessageID() != -1)
                            AppUtils.showSnackbarError(activity, binding.getRoot(),
                                    statusResultOf.getMessageID());
                        // 2. В противном случае по strMessage
                        else if(statusResultOf.getError() != null &&
                                statusResultOf.getError().getStatusMessage() != null)
                            AppUtils.showSnackbarError(activity, binding.getRoot(),
                                    statusResultOf.getError().getStatusMessage());
                        break;
                    }
                    // Every status other than WAIT and ERROR closes the screen; only a non-empty
                    // descriptor list is forwarded to the shared view model.
                    case SUCCESS:
                    default: {
                        if(statusResultOf.getData() != null && !statusResultOf.getData().isEmpty()) {
                            // Отображение добавленного сертификата в списке
                            certificateActionsViewModel.getInstalledCertificate().setValue(statusResultOf);
                        }
                        // Закрываем фрагмент
                        navController.popBackStack();
                        break;
                    }
                }
            }
        });
    }

    /**
     * clearLiveData resets both values to null while the view goes away, so a recreated view does
     * not replay the last progress state or result.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.clearLiveData();
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Закрываем прогресс бар
        if (dialog != null) dialog.dismiss();
    }
}
