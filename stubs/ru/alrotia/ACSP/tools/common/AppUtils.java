// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): UI helpers the screens share
// (progress dialog, snackbars, error dialog) and small app and address helpers.
package ru.alrotia.ACSP.tools.common;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import ru.alrotia.JCSP.R;
import ru.alrotia.NGate.tools.log.Logger;

public final class AppUtils {
    private AppUtils() {
    }

    /** A modal spinner the caller shows and dismisses as often as it needs. */
    public static Dialog getProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    public static void showSnackbar(View view, int messageId) {
        showSnackbar(view, view.getContext().getString(messageId));
    }

    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showSnackbarError(Context context, View view, int messageId) {
        showSnackbarError(context, view, context.getString(messageId));
    }

    /** A snackbar on the theme's error colour. */
    public static void showSnackbarError(Context context, View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG)
                .setBackgroundTint(MaterialColors.getColor(context, R.attr.colorError, Color.RED))
                .show();
    }

    /**
     * Shows messages[code - offset]; a code outside the array shows the code itself.
     */
    public static void showSnackbarError(Context context, View view, int code, int offset, String[] messages) {
        int index = code - offset;
        showSnackbarError(context, view, index >= 0 && index < messages.length ? messages[index] : String.valueOf(code));
    }

    public static void errorMessage(FragmentManager fragmentManager, DialogContent content) {
        Bundle arguments = new Bundle();
        arguments.putString(ErrorDialogFragment.MESSAGE, content.getMessage());
        arguments.putBoolean(ErrorDialogFragment.CANCELABLE, content.isCancelable());
        arguments.putBoolean(ErrorDialogFragment.FINISH_ACTIVITY, content.isFinishActivity());
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        fragment.setArguments(arguments);
        fragment.show(fragmentManager, ErrorDialogFragment.class.getSimpleName());
    }

    /** The version name of the app, or "" when it cannot be read. */
    public static String getApplicationVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e.getMessage(), e);
            return "";
        }
    }

    /** The scheme before "://" ("https" of "https://host"), or null when the address has none. */
    public static String extractProtocol(String address) {
        int end = address == null ? -1 : address.indexOf("://");
        return end > 0 ? address.substring(0, end) : null;
    }

    /** Pads the view by the system bars, so its content is not drawn under them. */
    public static void setWindowInsets(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /** The dialog errorMessage shows; a fragment, so it outlives a configuration change. */
    public static class ErrorDialogFragment extends DialogFragment {
        static final String MESSAGE = "message";
        static final String CANCELABLE = "cancelable";
        static final String FINISH_ACTIVITY = "finishActivity";

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle arguments = requireArguments();
            setCancelable(arguments.getBoolean(CANCELABLE));
            return new MaterialAlertDialogBuilder(requireContext())
                    .setMessage(arguments.getString(MESSAGE))
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        if (arguments.getBoolean(FINISH_ACTIVITY)) {
                            requireActivity().finish();
                        }
                    })
                    .create();
        }
    }
}
