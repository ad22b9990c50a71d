/*
 * Reads six custom combat attributes from the player with m_21133_ and pins each between a fixed
 * floor and a server-configured cap, so callers get a bounded value however many modifiers stacked
 * up.
 */
package com.alnotro.core.stat;

import com.alnotro.config.AlnoTroConfig;
import com.alnotro.registry.ModAttributes;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;

/** Clamps combat attributes to their configured bounds. */
public final class CombatCaps {

    private CombatCaps() {}

    public static double critChance(Player player) {
        return clamp(player.m_21133_(ModAttributes.CRIT_CHANCE.get()), 0.0, AlnoTroConfig.SERVER.critChanceCap.get());
    }

    public static double critDamage(Player player) {
        // The floor here is 1.0 rather than 0.0, so the result never falls below 1.0 even with
        // negative modifiers.
        return clamp(player.m_21133_(ModAttributes.CRIT_DAMAGE.get()), 1.0, AlnoTroConfig.SERVER.critDamageCap.get());
    }

    public static double dodge(Player player) {
        return clamp(player.m_21133_(ModAttributes.DODGE_CHANCE.get()), 0.0, AlnoTroConfig.SERVER.dodgeCap.get());
    }

    public static double resistance(Player player) {
        // The floor of -1.0 lets resistance go negative, down to that limit.
        return clamp(player.m_21133_(ModAttributes.RESISTANCE.get()), -1.0, AlnoTroConfig.SERVER.resistanceCap.get());
    }

    public static double cooldownReduction(Player player) {
        return clamp(player.m_21133_(ModAttributes.COOLDOWN_REDUCTION.get()),
                0.0, AlnoTroConfig.SERVER.cooldownReductionCap.get());
    }

    public static double lifeSteal(Player player) {
        return clamp(player.m_21133_(ModAttributes.LIFE_STEAL.get()), 0.0, AlnoTroConfig.SERVER.lifeStealCap.get());
    }

    private static double clamp(double value, double min, double max) {
        // Example: 0.8 against a cap of 0.5 gives 0.5. If a configured cap sits below the floor,
        // the floor wins, because Math.max is applied last.
        return Math.max(min, Math.min(max, value));
    }
}
