/*
 * Hilt base for UpdateAppActivity: it owns the activity's dependency-injection component and
 * injects the activity's fields once a context is available. One lazily built component manager
 * backs componentManager, generatedComponent and inject. onCreate prepares the saved-state holder
 * that Hilt view models rely on, and onDestroy clears it. The subclass can use injected fields
 * only after the context-available callback has fired, which happens during super.onCreate.
 */
package ru.alrotia.NGateR2.ui.updateApp;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.alrotia.NGateR2.ui.dialog.DialogActivity;

abstract class Hilt_UpdateAppActivity extends DialogActivity implements GeneratedComponentManagerHolder {
    /**
     * Built on first use in activityComponentManager; volatile so that the unlocked null check
     * there sees a fully published instance.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Guards inject so that the fields are injected only once, even if the context-available
     * callback fires again.
     */
    private boolean injected = false;

    @NonNull
    @Override
    public GeneratedComponentManager componentManager() {
        return activityComponentManager();
    }

    Hilt_UpdateAppActivity() {
        super();
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // ComponentActivity fires this listener during its own onCreate, so injection completes
        // before the subclass's onCreate body runs.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private SavedStateHandleHolder savedStateHandleHolder;

    private void initSavedStateHandleHolder() {
        // When the application does not hold a Hilt component, the holder stays null and onDestroy
        // skips clearing it.
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHandleHolder = activityComponentManager().getSavedStateHandleHolder();
            // An invalid holder has no creation extras yet, so it is given the activity's defaults
            // before any SavedStateHandle is built from it.
            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHandleHolder();
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    @NonNull
    @Override
    public final Object generatedComponent() {
        return activityComponentManager().generatedComponent();
    }

    @NonNull
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    @CallSuper
    @NonNull
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the platform factory so that Hilt-annotated view models come from the component
        // and all others fall back to the default factory.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @NonNull
    public final ActivityComponentManager activityComponentManager() {
        // Double-checked locking: the lock is taken only while the manager is still null, and the
        // second check stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected void inject() {
        // The flag is set before the injector is called.
        if (!injected) {
            injected = true;
            ((UpdateAppActivity_GeneratedInjector) this.generatedComponent())
            .injectUpdateAppActivity(UnsafeCasts.<UpdateAppActivity>unsafeCast(this));
        }
    }
}
