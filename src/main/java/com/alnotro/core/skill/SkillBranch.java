/*
 * Lists the skill branches, each with a chat color and a packed ARGB color, and converts them to
 * and from lower-case names and ordinals; both lookups fall back to WARRIOR instead of failing.
 */
package com.alnotro.core.skill;

import com.alnotro.AlnoTro;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public enum SkillBranch {
    WARRIOR(ChatFormatting.RED, 0xFFB03030),
    MAGE(ChatFormatting.AQUA, 0xFF3080C0),
    ROGUE(ChatFormatting.GREEN, 0xFF30A050),
    SURVIVAL(ChatFormatting.GOLD, 0xFFC08030),
    FORTUNE(ChatFormatting.LIGHT_PURPLE, 0xFFB060C8),
    CORE(ChatFormatting.YELLOW, 0xFFD8C070);
    /**
     * values() returns a new array on each call, so one copy is cached here; it is shared, so
     * callers must not write into it.
     */
    public static final SkillBranch[] VALUES = values();

    private final ChatFormatting color;
    private final int argb;
    private final String serializedName;
    SkillBranch(ChatFormatting color, int argb) {
        this.color = color;
        this.argb = argb;
        this.serializedName = name().toLowerCase(Locale.ROOT);
    }

    public ChatFormatting color() { return color; }

    public int argb() { return argb; }

    public String getSerializedName() { return serializedName; }

    public MutableComponent displayName() {
        // The translation key is built by AlnoTro.key from "branch" and the lower-case name.
        return Component.m_237115_(AlnoTro.key("branch", serializedName)).m_130940_(color);
    }

    public static SkillBranch byName(String name) {
        for (SkillBranch b : VALUES)
            if (b.serializedName.equalsIgnoreCase(name))
                return b;
        // Matching ignores case, so "Mage" finds MAGE; an unknown name, or null, yields WARRIOR.
        return WARRIOR;
    }

    public static SkillBranch byOrdinal(int ordinal) {
        // Out-of-range input such as -1 or 99 yields WARRIOR.
        return (ordinal < 0 || ordinal >= VALUES.length) ? WARRIOR : VALUES[ordinal];
    }
}
