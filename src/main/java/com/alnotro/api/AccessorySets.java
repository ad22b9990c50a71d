/*
 * Holds a process-wide list of set-bonus providers that other code registers and later reads back
 * through all(). Each provider receives a player and their equipped stacks, and reports attribute
 * modifiers through the supplied callback.
 */
package com.alnotro.api;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class AccessorySets
{
    private static final List<AccessorySetBonus> PROVIDERS = new CopyOnWriteArrayList<>();

    private AccessorySets() {}

    public static void register(AccessorySetBonus bonus)
    {
        // Null providers are dropped silently. Duplicates are kept, so registering the same
        // provider twice makes it contribute twice.
        if (bonus != null) PROVIDERS.add(bonus);
    }

    public static List<AccessorySetBonus> all() { return Collections.unmodifiableList(PROVIDERS); }

    public static boolean isEmpty() { return PROVIDERS.isEmpty(); }

    @FunctionalInterface
    public interface AccessorySetBonus
    {
        void collect(Player player, List<ItemStack> equipped, BiConsumer<Attribute, AttributeModifier> out);
    }
}
