// Stand-in for Minecraft's SimplePreparableReloadListener (the game is not served here): only what alnotro calls.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

/** A reload in two steps: prepare reads the data into a T, apply takes it over. */
public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener
{
    /** A profiler that records nothing. */
    private static final ProfilerFiller PROFILER = new ProfilerFiller() { };

    protected abstract T m_5944_(ResourceManager a0, ProfilerFiller a1); // prepare

    protected abstract void m_5787_(T a0, ResourceManager a1, ProfilerFiller a2); // apply

    /** Runs prepare, then apply with its result. */
    @Override
    public void reloadNow(ResourceManager manager)
    {
        m_5787_(m_5944_(manager, PROFILER), manager, PROFILER);
    }
}
