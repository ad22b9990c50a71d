// Stand-in for Minecraft's SoundManager (the game is not served here): only what alnotro calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;

/** Plays nothing: records every sound asked for, in order. */
public class SoundManager
{
    public final List<SoundInstance> played = new ArrayList<>();

    public void m_120367_(SoundInstance a0) { played.add(a0); } // play
}
