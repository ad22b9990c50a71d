package com.alnotro.core.upgrade;

import com.alnotro.AlnoTro;
import com.alnotro.item.upgrade.RuneItem;
import com.alnotro.item.upgrade.UpgradeMaterialItem;
import com.alnotro.registry.ModItems;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Every operation the upgrade station can perform. An action comes with a parameter
 * (e.g. which rune or affix to act on); target and material are taken from the menu's
 * slots by {@link UpgradeService}.
 */
public enum UpgradeAction {
    /** Spend a stone: roll the enhance success/fail/break. */
    ENHANCE,
    /** Punch a socket into the equipment. */
    ADD_SOCKET,
    /** Place a rune from the material slot into the next free socket. */
    INSERT_RUNE,
    /** Pull the rune at {@code parameter} out of a socket (chance to be destroyed). */
    EXTRACT_RUNE,
    /** Chaos: reroll all affixes. */
    REROLL_ALL,
    /** Divine: reroll the value of every existing affix. */
    REROLL_VALUES,
    /** Exclusion: remove the affix at {@code parameter}. */
    REMOVE_AFFIX,
    /** Exalt: promote rarity and reroll the affixes for the new rarity. */
    EXALT,
    /** Scroll of Appraisal: roll identity on an unappraised item. */
    APPRAISE;

    public static final UpgradeAction[] VALUES = values();

    private final String serializedName = name().toLowerCase(Locale.ROOT);

    public String getSerializedName() {
        return serializedName;
    }

    public MutableComponent displayName() {
        return Component.m_237115_(AlnoTro.key("upgrade", serializedName));
    }

    public static UpgradeAction byOrdinal(int ordinal) {
        return ordinal >= 0 && ordinal < VALUES.length ? VALUES[ordinal] : ENHANCE;
    }

    /**
     * Infer the natural action for a material item. Returns {@code null} when the
     * material matches no action.
     */
    @Nullable
    public static UpgradeAction forMaterial(ItemStack material) {
        if (material.m_41619_()) {
            return null;
        }
        if (material.m_41720_() instanceof RuneItem) {
            return INSERT_RUNE;
        }
        if (material.m_41720_() instanceof UpgradeMaterialItem stone && stone.tier() > 0) {
            return ENHANCE;
        }
        if (material.m_150930_(ModItems.SOCKET_PUNCH.get())) {
            return ADD_SOCKET;
        }
        if (material.m_150930_(ModItems.RUNE_EXTRACTOR.get())) {
            return EXTRACT_RUNE;
        }
        if (material.m_150930_(ModItems.CHAOS_SCROLL.get())) {
            return REROLL_ALL;
        }
        if (material.m_150930_(ModItems.DIVINE_SCROLL.get())) {
            return REROLL_VALUES;
        }
        if (material.m_150930_(ModItems.EXCLUSION_SCROLL.get())) {
            return REMOVE_AFFIX;
        }
        if (material.m_150930_(ModItems.SPHERE_OF_EXALTATION.get())) {
            return EXALT;
        }
        if (material.m_150930_(ModItems.SCROLL_OF_APPRAISAL.get())) {
            return APPRAISE;
        }
        return null;
    }
}
