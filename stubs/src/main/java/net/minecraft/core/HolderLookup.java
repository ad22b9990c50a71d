// Stand-in for Minecraft's HolderLookup (the game is not served here): only what alnotro calls.
package net.minecraft.core;

public interface HolderLookup<T>
{

    /** The registries data generators read; the stand-in has none to offer. */
    public static interface Provider
    {
        /** Stand-in factory: a provider with no registries. */
        static HolderLookup.Provider empty()
        {
            return new HolderLookup.Provider()
            {
            };
        }
    }
}
