// Stand-in for Forge's ModList (Forge is not served here): the ids of the mods the host says are loaded.
package net.minecraftforge.fml;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new CopyOnWriteArraySet<>();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** The host's part: marks a mod id as loaded. */
    public void setLoaded(String modId) {
        loaded.add(modId);
    }

    /** The host's (or a test's) part: marks a mod id as not loaded again. */
    public void setUnloaded(String modId) {
        loaded.remove(modId);
    }
}
