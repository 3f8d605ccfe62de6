package lib.savedstate;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;

/**
 * Restores and saves one owner's SavedStateRegistry, all stored under one key in the outer Bundle.
 * The work is the library's SavedStateRegistryController, whose public calls do exactly this.
 */
public final class SavedStateController {
    public final SavedStateOwner owner;
    public final SavedStateRegistryController controller;
    public final SavedStateRegistry registry;

    public SavedStateController(SavedStateOwner savedStateOwner) {
        this.owner = savedStateOwner;
        this.controller = SavedStateRegistryController.create(savedStateOwner);
        this.registry = controller.getSavedStateRegistry();
    }

    /**
     * Call this once, before the owner's lifecycle leaves INITIALIZED. A second call or a later
     * call throws.
     */
    public void performRestore(Bundle savedState) {
        controller.performRestore(savedState);
    }

    public void performSave(Bundle bundle) {
        controller.performSave(bundle);
    }
}
