package com.alnotro.core.accessory;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Behaviour for items that fill an accessory slot.
 */
public interface IAccessory {

    AccessoryType getAccessoryType();

    /** False once the stack carries the hidden tag. */
    default boolean shouldRender(ItemStack stack) {
        return !stack.m_41784_().m_128471_(AccessoryNbt.HIDDEN);
    }

    default void onEquip(Player player, AccessorySlot slot, ItemStack stack) {}

    default void onUnequip(Player player, AccessorySlot slot, ItemStack stack) {}

    default void onTick(Player player, AccessorySlot slot, ItemStack stack) {}

    /**
     * The empty multimap is immutable, so callers that need to add entries must copy it first.
     */
    default Multimap<Attribute, AttributeModifier> getAccessoryModifiers(AccessorySlot slot, ItemStack stack) {
        return ImmutableMultimap.of();
    }

    /** NBT keys used on accessory stacks. */
    final class AccessoryNbt {
        /**
         * This key is read from stacks already saved. Renaming it makes existing hidden stacks
         * render again.
         */
        public static final String HIDDEN = "AscHidden";

        private AccessoryNbt() {
        }
    }

    /** Returns the damage the player takes; the default leaves it unchanged. */
    default float onPlayerHurt(Player player, ItemStack stack, LivingEntity attacker, float amount) {
        return amount;
    }

    /**
     * The returned value replaces the outgoing damage; the default leaves it unchanged.
     */
    default float onPlayerAttack(Player player, ItemStack stack, LivingEntity target, float amount) {
        return amount;
    }

    /**
     * True when the slot accepts this accessory's type.
     */
    default boolean canEquip(Player player, AccessorySlot slot, ItemStack stack) {
        // Only the type is compared here; implementations may override this to add conditions.
        return slot.type() == getAccessoryType();
    }

}
