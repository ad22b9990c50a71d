/*
 * Lists the seven accessory kinds. Each constant lowercases its name once, with Locale.ROOT, and
 * uses it to build a key under accessory_type for displayName; VALUES is a single cached copy of
 * values().
 */
package com.alnotro.core.accessory;

import com.alnotro.AlnoTro;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * The kinds of accessory; each {@link AccessorySlot} accepts exactly one of them.
 */
public enum AccessoryType {
    RING,
    AMULET,
    BELT,
    EARRING,
    CLOAK,
    RELIC,
    CHARM;

    public static final AccessoryType[] VALUES = values();

    private final String serializedName = name().toLowerCase(Locale.ROOT);

    public String getSerializedName() {
        return serializedName;
    }

    public MutableComponent displayName() {
        return Component.m_237115_(AlnoTro.key("accessory_type", serializedName));
    }
}
