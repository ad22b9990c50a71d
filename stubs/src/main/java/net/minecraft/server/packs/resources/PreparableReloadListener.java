// Stand-in for Minecraft's PreparableReloadListener (the game is not served here): only what alnotro calls.
package net.minecraft.server.packs.resources;

/** Something rebuilt from the data when it is (re)loaded. */
public interface PreparableReloadListener
{
    /** Stand-in for the game's staged reload: reads what it needs from the manager and applies it, at once. */
    void reloadNow(ResourceManager manager);

    default String getName() { return getClass().getSimpleName(); }
}
