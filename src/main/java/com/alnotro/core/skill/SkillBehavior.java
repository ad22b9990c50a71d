package com.alnotro.core.skill;

import java.util.function.BiConsumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;

/**
 * Server-side implementation hook for a skill's action. All hooks default to doing nothing.
 */
public interface SkillBehavior {

    /**
     * Called when the skill is cast. Return {@code true} if the cast actually happened.
     */
    default boolean cast(ServerPlayer player, Skill skill, int level) {
        // Returning false by default means a behavior that doesn't override cast() never reports a
        // successful cast.
        return false;
    }

    /**
     * Extra attribute modifiers contributed by the skill, passed to {@code sink}. Default none.
     */
    default void modifiers(Player player, Skill skill, int level, BiConsumer<Attribute, AttributeModifier> sink) {
    }

    /**
     * Periodic hook, invoked once per second.
     */
    default void onSecond(ServerPlayer player, Skill skill, int level) {
    }

    /**
     * Interception hook for the player's outgoing damage. Returns the amount to actually deal.
     */
    default float onAttack(ServerPlayer player, Skill skill, int level, float amount,
                           LivingEntity target) {
        // Returning amount unchanged leaves outgoing damage as it was. A different return value
        // replaces it.
        return amount;
    }

    /**
     * Interception hook for the player's incoming damage. Returns the replacement amount.
     */
    default float onHurt(ServerPlayer player, Skill skill, int level, float amount,
                         LivingEntity attacker) {
        // Returning amount unchanged leaves incoming damage as it was. A different return value
        // replaces it.
        return amount;
    }
}
