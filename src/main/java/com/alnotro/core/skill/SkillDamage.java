package com.alnotro.core.skill;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Guards skill-dealt damage against re-entrancy. Skills that deal their own damage wrap that
 * damage with this, so hooks can check {@link #isActive()} before reacting.
 */
public final class SkillDamage {

    /**
     * One counter per thread, so the guard only covers damage dealt on the thread that raised it.
     * The single-element array is bumped in place.
     */
    private static final ThreadLocal<int[]> DEPTH = ThreadLocal.withInitial(() -> new int[]{0});

    private SkillDamage() {}

    /** True while a skill is applying its own damage (and for the re-entrant damage it deals). */
    public static boolean isActive() {
        return DEPTH.get()[0] > 0;
    }

    /** Deals {@code amount} through the vanilla damage pipeline with the skill guard up. */
    public static boolean hurt(LivingEntity target, DamageSource source, float amount) {
        int[] depth = DEPTH.get();
        // A counter rather than a flag keeps nesting correct: an inner call finishing must not
        // drop the guard an outer call still holds.
        depth[0]++;
        try {
            return target.m_6469_(source, amount);
        } finally {
            depth[0]--;
        }
    }
}
