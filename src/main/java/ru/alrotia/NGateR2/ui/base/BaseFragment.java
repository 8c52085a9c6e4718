/*
 * Base for fragments that hold a view binding of type VB, an RxJava disposable container, a dialog
 * from AppUtils.getProgressDialog and the host activity, each tied to the fragment lifecycle.
 * onCreate caches the activity and builds the dialog, so both are null before it runs.
 * Subscriptions are cleared in onStop. The container is disposed and the dialog dismissed in
 * onDestroy.
 */
package ru.alrotia.NGateR2.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import ru.alrotia.ACSP.tools.common.AppUtils;

public class BaseFragment<VB> extends Fragment {

    protected VB binding;
    /**
     * Cleared rather than disposed in onStop, so subscriptions added again in onStart still work.
     * Once onDestroy disposes it, anything added afterwards is disposed at once.
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();
    protected Dialog dialog;
    protected FragmentActivity currentActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        currentActivity = requireActivity();
        dialog = AppUtils.getProgressDialog(currentActivity);
        super.onCreate(savedInstanceState);
    }

    public void closeKeyboard(TextInputEditText editText) {
        InputMethodManager imm = (InputMethodManager)currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        disposables.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the old view hierarchy be collected while the fragment
        // instance lives on. Binding stays null until the next onCreateView assigns it.
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        disposables.dispose();
    }
}
