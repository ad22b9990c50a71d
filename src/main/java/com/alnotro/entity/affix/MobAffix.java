package com.alnotro.entity.affix;

import com.alnotro.capability.MobData;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * A behavioural quirk attached to a mob. Every lifecycle hook is optional —
 * override only what you need.
 */
public interface MobAffix {

    /** Stable id of the affix. */
    ResourceLocation id();

    /** Called when the affix is applied to a spawned mob. */
    default void onSpawn(LivingEntity mob, MobData data) {}

    /** Called ~once per second while the mob is alive. */
    default void onSecond(LivingEntity mob, MobData data) {}

    /** Called when the mob hits a target. May return a modified damage amount. */
    default float onAttack(LivingEntity mob, LivingEntity target, float amount) {
        // The default returns the damage unchanged, so affixes that only need a side effect on hit
        // can leave this alone.
        return amount;
    }

    /** Called when the mob is hurt. May return a modified damage amount. */
    default float onHurt(LivingEntity mob, float amount, @Nullable Entity attacker) {
        return amount;
    }

    /**
     * Called when the mob dies; no damage or attacker is passed in, and the default does nothing.
     */
    default void onDeath(LivingEntity mob) {}
}
