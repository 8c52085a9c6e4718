/*
 * Shows a screen that lets the user pick a certificate file and import it into the container
 * chosen on the containers screen. onCreateView reads that container from a
 * ContainerActionsViewModel scoped to the containers back-stack entry. When a container is
 * present, it wires the import button to ImportingCertificateViewModel, and it sets up a file row
 * whose picker result is stored in that view model. addObserver maps the progress LiveData to a
 * dialog, and maps the result LiveData either to an error snackbar here or to handing the result
 * back and leaving the screen. onDestroyView clears both LiveData so a rebuilt view does not
 * replay them.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.certificates.importing;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import dagger.hilt.android.AndroidEntryPoint;
import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.store.items.InnerItem;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.databinding.FragmentImportingCertificateBinding;
import ru.alrotia.cspNavigationMenu.decor.round.RoundMode;
import ru.alrotia.cspNavigationMenu.decor.round.RoundOutlineProvider;
import ru.alrotia.cspNavigationMenu.ui.containers.actions.ContainerActionsViewModel;

@AndroidEntryPoint
public class ImportingCertificateFragment extends Hilt_ImportingCertificateFragment
{
  /**
   * Valid only between onCreateView and onDestroyView, where it is set back to null.
   */
  private FragmentImportingCertificateBinding binding;
  private FragmentActivity activity;
  private NavController navController;
  /**
   * Scoped to this fragment, so the chosen file outlives view re-creation.
   */
  private ImportingCertificateViewModel viewModel;
  private Dialog dialog;
  /**
   * Shared with the containers screen through its back-stack entry; it supplies the selected
   * container and receives the import result.
   */
  private ContainerActionsViewModel containerActionsViewModel;
  //информация о контейнере
  private String containerType = null;
  private String containerAlias = null;
  //функция получения файла сертификата
  private final ActivityResultLauncher selectFile = registerForActivityResult(
          new ActivityResultContracts.OpenDocument(), uri -> {
            // On cancel the earlier selection and its subtitle stay unchanged.
            if (uri != null) {
              DocumentFile docFile = DocumentFile.fromSingleUri(activity, uri);
              if (docFile == null) return;
              viewModel.setDocumentFile(docFile);
              binding.itemRightIcon.tvSubTitle.setText(docFile.getName());
            }
          });

  /**
   * Fragments need a public no-argument constructor so the system can re-create them.
   */
  public ImportingCertificateFragment()
  {
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    binding = FragmentImportingCertificateBinding.inflate(inflater, container, false);
    activity = requireActivity();
    viewModel = new ViewModelProvider(this).get(ImportingCertificateViewModel.class);
    navController = NavHostFragment.findNavController(this);
    //получить данные, отправленные из фрагмента контейнеров
    NavBackStackEntry entry = navController.getBackStackEntry(R.id.containers);
    ViewModelProvider provider = new ViewModelProvider(entry);
    containerActionsViewModel = provider.get(ContainerActionsViewModel.class);

    //получение выбранного контейнера из view model ContainerActionsViewModel
    InnerItem innerContInfo = containerActionsViewModel.getSelectedContainer().getValue();
    // With no selected container the button is disabled and gets no listener, so an import can
    // never start without a type and alias.
    if(innerContInfo != null)
    {
      //извлечение данных о контейнере
      containerAlias = innerContInfo.getObjectDescriptor().getObjectAlias();
      containerType = innerContInfo.getObjectDescriptor().getStoreType();
      //при нажатии кнопки "Импорт"
      binding.btImport.setOnClickListener(
              view -> {
                //если файл сертификата не был выбран
                if (viewModel.getDocumentFile() == null) {
                  // Only the file is checked here; the extension is validated inside the view
                  // model.
                  AppUtils.showSnackbarError(activity, binding.getRoot(), R.string.ICInstallationCertificateNotSelected);
                  return;
                }

                //импорт сертификата в контейнер
                viewModel.importCertificate(activity, containerType, containerAlias);
              }

      );
    }
    else
      binding.btImport.setEnabled(false);

    binding.itemRightIcon.itemLayout.setBackgroundResource(R.drawable.background_rect_corner);
    // Rounds all four corners by the corner_radius dimension; setClipToOutline below is needed for
    // the outline to clip the content.
    binding.itemRightIcon.itemLayout.setOutlineProvider(
            new RoundOutlineProvider(
                    activity.getResources().getDimension(
                            R.dimen.corner_radius
                    ),
                    RoundMode.ALL
            )
    );
    binding.itemRightIcon.itemLayout.setClipToOutline(true);
    binding.itemRightIcon.tvTitle.setText(R.string.ICBoxInstallFromFile);
    // After re-creation the view model still holds the earlier file, so its name is shown instead
    // of the hint text.
    DocumentFile documentFile = viewModel.getDocumentFile();
    String subTitle = documentFile != null
            ? documentFile.getName()
            : getString(R.string.summaryICBoxInstallFromFile);
    binding.itemRightIcon.tvSubTitle.setText(subTitle);
    binding.itemRightIcon.ivIcon.setImageResource(R.drawable.ic_find_in_page_24px);
    binding.itemRightIcon.itemLayout.setOnClickListener(
            view -> {
              // Any type can be picked; for example "root.pem" is accepted here but later rejected
              // with the unknown-extension message.
              selectFile.launch(new String[]{"*/*"});
            }
    );
    dialog = AppUtils.getProgressDialog(activity);
    // Must run after the dialog is created, because the progress observer calls dialog.show
    // without a null check.
    addObserver();
    return binding.getRoot();
  }

  private void addObserver()
  {
    //отображение/скрытие диалога ожидания
    viewModel.isShowProgressBar().observe(
            getViewLifecycleOwner(),
            value -> {
              // The LiveData is raw, hence the cast; null is delivered after clearLiveData and is
              // ignored.
              Boolean isShowProgressBar = (Boolean) value;
              if (isShowProgressBar != null) {
                if (isShowProgressBar) {
                  dialog.show();
                } else {
                  if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                  }
                }
              }
            }
    );
    viewModel.getResult().observe(
            getViewLifecycleOwner(),
            value -> {
              ResultOf result = (ResultOf) value;
              if (result != null) {
                // SUCCESS, and any status other than ERROR or WAIT, falls to default: the result
                // goes to the containers screen for its snackbar and this screen is popped. ERROR
                // and WAIT keep the user here.
                switch (result.getStatus()) {
                  default: {
                    //отображение результата в основном фрагменте
                    containerActionsViewModel.isShowSnackbar().setValue(result);
                    navController.popBackStack();
                    break;
                  }
                  case ERROR:
                  case WAIT: {
                    // A message id of -1 shows nothing.
                    if (result.getMessageID() != -1) {
                      AppUtils.showSnackbarError(activity, binding.getRoot(), result.getMessageID());
                    }
                  }
                }
              }
            }
    );
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // LiveData hands its latest value to new observers, so without this a re-created view would
    // pop itself or repeat the snackbar.
    viewModel.clearLiveData();
    binding = null;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // The progress dialog is tied to the activity window, so it is dismissed when the fragment
    // goes away.
    if (dialog != null) {

      dialog.dismiss();
    }
  }
}
