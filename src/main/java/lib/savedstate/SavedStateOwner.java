/*
 * Extends the library's registry-owner interface, redeclaring its getSavedStateRegistry accessor
 * unchanged.
 */
package lib.savedstate;

import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;

public interface SavedStateOwner extends SavedStateRegistryOwner {
    SavedStateRegistry getSavedStateRegistry();
}
