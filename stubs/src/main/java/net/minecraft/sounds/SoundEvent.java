// Stand-in for Minecraft's SoundEvent (the game is not served here): only what alnotro calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound, known by its id; nothing is ever played. */
public class SoundEvent
{
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location)
    {
        this.location = location;
    }

    public static SoundEvent m_262824_(ResourceLocation a0) { return new SoundEvent(a0); } // createVariableRangeEvent
    public ResourceLocation m_11660_() { return location; } // getLocation

    @Override
    public String toString()
    {
        return "SoundEvent[" + location + "]";
    }
}
