package com.alnotro.item.upgrade;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * An upgrade material. One item type parameterised by tier and whether it
 * protects on a failed attempt.
 */
public class UpgradeMaterialItem extends Item {

    /**
     * Not range-checked here. Whatever value is passed in is returned by tier().
     */
    private final int tier;
    private final boolean protectsOnFail;
    /**
     * Used as-is as the translation key of the only tooltip line.
     */
    private final String descriptionKey;

    public UpgradeMaterialItem(int tier, boolean protectsOnFail, String descriptionKey, Rarity rarity) {
        super(new Item.Properties().m_41487_(64).m_41497_(rarity));
        this.tier = tier;
        this.protectsOnFail = protectsOnFail;
        this.descriptionKey = descriptionKey;
    }

    public int tier() {
        return this.tier;
    }

    /** Whether this material protects the item when an upgrade attempt fails. */
    public boolean protectsOnFail() {
        return this.protectsOnFail;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Neither the tier nor the protection flag is shown. Only the description text appears.
        tooltip.add(Component.m_237115_(this.descriptionKey).m_130940_(ChatFormatting.GRAY));
    }
}
