// Stand-in for Minecraft's MobEffectInstance (the game is not served here): only what alnotro calls.
package net.minecraft.world.effect;

import java.util.Objects;
import net.minecraft.world.entity.LivingEntity;

/** One running effect on an entity: the effect, ticks left, amplifier and the ambient/particles/icon flags. */
public class MobEffectInstance
{
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier)
    {
        this(effect, duration, amplifier, false, true, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon)
    {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffect m_19544_() { return effect; } // getEffect
    public int m_19557_() { return duration; } // getDuration
    public int m_19564_() { return amplifier; } // getAmplifier
    public boolean m_19571_() { return ambient; } // isAmbient
    public boolean m_19572_() { return visible; } // isVisible
    public boolean m_19575_() { return showIcon; } // showIcon
    public String m_19576_() { return effect.m_19481_(); } // getDescriptionId

    /**
     * Merges a re-added instance of the same effect: a higher amplifier takes over amplifier and
     * duration, the same amplifier with a longer duration takes the duration; the flags follow
     * the newer instance. Returns whether anything changed.
     */
    public boolean m_19558_(MobEffectInstance a0) // update
    {
        boolean changed = false;
        if (a0.amplifier > amplifier)
        {
            amplifier = a0.amplifier;
            duration = a0.duration;
            changed = true;
        }
        else if (a0.amplifier == amplifier && a0.duration > duration)
        {
            duration = a0.duration;
            changed = true;
        }
        if (a0.ambient != ambient && (!a0.ambient || changed))
        {
            ambient = a0.ambient;
            changed = true;
        }
        if (a0.visible != visible)
        {
            visible = a0.visible;
            changed = true;
        }
        if (a0.showIcon != showIcon)
        {
            showIcon = a0.showIcon;
            changed = true;
        }
        return changed;
    }

    /** One tick: applies the effect's tick when it asks for one, counts down, and returns whether time is left. */
    public boolean m_19552_(LivingEntity a0, Runnable a1) // tick
    {
        if (duration > 0)
        {
            if (effect.m_6584_(duration, amplifier)) effect.m_6742_(a0, amplifier);
            duration--;
        }
        return duration > 0;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        return o instanceof MobEffectInstance other && duration == other.duration && amplifier == other.amplifier
            && ambient == other.ambient && visible == other.visible && showIcon == other.showIcon && effect == other.effect;
    }

    @Override
    public int hashCode() { return Objects.hash(effect, duration, amplifier, ambient, visible, showIcon); }

    @Override
    public String toString()
    {
        return m_19576_() + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
