// Stand-in for Minecraft's SimpleSoundInstance (the game is not served here): only what alnotro calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance
{
    /** The sound: a SoundEvent, or the Holder it was given as. */
    public final Object sound;
    public final float volume;
    public final float pitch;

    public SimpleSoundInstance(Object sound, float volume, float pitch)
    {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    public static SimpleSoundInstance m_119755_(SoundEvent a0, float a1, float a2) { return new SimpleSoundInstance(a0, a2, a1); } // forUI (sound, pitch, volume)
    public static SimpleSoundInstance m_263171_(Holder<SoundEvent> a0, float a1) { return new SimpleSoundInstance(a0, 0.25F, a1); } // forUI (sound, pitch)
}
