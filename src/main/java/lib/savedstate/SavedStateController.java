package lib.savedstate;

import android.os.Bundle;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistry$1;

import java.util.Map;
import java.util.Objects;

/**
 * Restores and saves one owner's SavedStateRegistry, all stored under one key in the outer Bundle.
 */
public final class SavedStateController {
    public final SavedStateOwner owner;
    public final SavedStateRegistry registry = new SavedStateRegistry();

    public SavedStateController(SavedStateOwner savedStateOwner) {
        this.owner = savedStateOwner;
    }

    /**
     * Call this once, before the owner's lifecycle leaves INITIALIZED. A second call or a later
     * call throws.
     */
    public void performRestore(Bundle savedState) {
        Lifecycle lifecycle = this.owner.getLifecycle();
        // The cast assumes the owner's lifecycle is a LifecycleRegistry; any other Lifecycle
        // throws ClassCastException.
        if (((LifecycleRegistry) lifecycle).mState == Lifecycle.State.INITIALIZED) {
        lifecycle.addObserver(new Recreator(this.owner));
        SavedStateRegistry registry = this.registry;
        if (!registry.mRestored) {
            // A null bundle is allowed on first creation, and then no restored state is set.
            if (savedState != null) {
                // This must be the same key that performSave writes under.
                registry.mRestoredState = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            }
            lifecycle.addObserver(new SavedStateRegistry$1(registry));
            registry.mRestored = true;
            } else {
                throw new IllegalStateException("SavedStateRegistry was already restored.");
            }
        } else {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
    }

    /**
     * Writes every provider's state into the bundle under the key that performRestore reads.
     */
    public void performSave(Bundle bundle) {
        SavedStateRegistry savedStateRegistry = this.registry;
        Objects.requireNonNull(savedStateRegistry);
        Bundle savedComponents = new Bundle();
        // Restored entries are kept unless a provider writes the same key
        Bundle restoredState = savedStateRegistry.mRestoredState;
        if (restoredState != null) {
            savedComponents.putAll(restoredState);
        }
        // This iterator also visits providers registered while the save is running.
        SafeIterableMap.IteratorWithAdditions iteratorWithAdditions = savedStateRegistry.mComponents.iteratorWithAdditions();
        while (iteratorWithAdditions.hasNext()) {
            Map.Entry entry = (Map.Entry) iteratorWithAdditions.next();
            savedComponents.putBundle((String) entry.getKey(), ((SavedStateRegistry.SavedStateProvider) entry.getValue()).saveState());
        }
        bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", savedComponents);
    }
}
