/*
 * Enumerates the primary stats, each with a chat colour and a lowercase serialized name. That name
 * forms the translation and description keys, is matched case-insensitively by byName, and feeds
 * StatCalculator's modifier UUIDs.
 */
package com.alnotro.core.stat;

import com.alnotro.AlnoTro;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** The six primary stats players invest points in. */
public enum StatType {

    STRENGTH(ChatFormatting.RED),
    DEXTERITY(ChatFormatting.GREEN),
    INTELLIGENCE(ChatFormatting.AQUA),
    VITALITY(ChatFormatting.LIGHT_PURPLE),
    ENDURANCE(ChatFormatting.GOLD),
    LUCK(ChatFormatting.YELLOW);

    /**
     * A single cached array, so callers iterating stats avoid the fresh copy that values() makes
     * on each call.
     */
    public static final StatType[] VALUES = values();

    private final ChatFormatting color;
    private final String serializedName;

    StatType(ChatFormatting color) {
        this.color = color;
        // Renaming a constant changes this name, and with it the translation keys and the modifier
        // UUIDs built from it.
        this.serializedName = name().toLowerCase(Locale.ROOT);
    }

    public ChatFormatting color() {
        return color;
    }

    public String getSerializedName() {
        return serializedName;
    }

    public String translationKey() {
        return AlnoTro.key("stat", serializedName);
    }

    public String descriptionKey() {
        return AlnoTro.key("stat", serializedName + ".desc");
    }

    public MutableComponent displayName() {
        return Component.m_237115_(translationKey()).m_130940_(color);
    }

    @Nullable
    public static StatType byName(String name) {
        for (StatType stat : VALUES) {
            // Any casing matches, as in "Strength"; an unknown name falls through and returns
            // null.
            if (stat.serializedName.equalsIgnoreCase(name)) return stat;
        }
        return null;
    }
}
