/*
 * Defines twelve accessory slots. Each is fixed to one AccessoryType, a player level that unlocks
 * it, and a cell in a grid of two columns and six rows. Unlock levels rise in declaration order
 * from 1 to 125. The declaration position doubles as an index: VALUES caches values() once, and
 * byIndex maps an integer back to a slot, substituting RING_1 for anything out of range. The
 * lowercase serialized name feeds the key used by displayName.
 */
package com.alnotro.core.accessory;

import com.alnotro.AlnoTro;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Fixed accessory slots, each with the type it accepts, the level that unlocks it and its
 * position in a two-column grid.
 */
public enum AccessorySlot {

    RING_1(AccessoryType.RING, 1, 0, 0),
    AMULET(AccessoryType.AMULET, 5, 1, 0),
    BELT(AccessoryType.BELT, 10, 0, 1),
    CHARM(AccessoryType.CHARM, 15, 1, 1),
    RING_2(AccessoryType.RING, 20, 0, 2),
    CLOAK(AccessoryType.CLOAK, 30, 1, 2),
    EARRING_1(AccessoryType.EARRING, 40, 0, 3),
    RING_3(AccessoryType.RING, 50, 1, 3),
    RELIC_1(AccessoryType.RELIC, 65, 0, 4),
    EARRING_2(AccessoryType.EARRING, 80, 1, 4),
    RING_4(AccessoryType.RING, 100, 0, 5),
    RELIC_2(AccessoryType.RELIC, 125, 1, 5);

    /**
     * values() returns a fresh array on each call; caching it once lets byIndex index without that
     * copy.
     */
    public static final AccessorySlot[] VALUES = values();
    public static final int COUNT = VALUES.length;

    private final AccessoryType type;
    private final int requiredLevel;
    private final int column;
    private final int row;
    private final String serializedName;

    AccessorySlot(AccessoryType type, int requiredLevel, int column, int row) {
        this.type = type;
        this.requiredLevel = requiredLevel;
        this.column = column;
        this.row = row;
        // Locale.ROOT keeps the lowercasing independent of the default locale, so RING_1 always
        // becomes ring_1.
        this.serializedName = name().toLowerCase(Locale.ROOT);
    }

    public AccessoryType type() {
        return type;
    }

    public int requiredLevel() {
        return requiredLevel;
    }

    /** 0 = left. */
    public int column() {
        return column;
    }

    /** 0 = top. */
    public int row() {
        return row;
    }

    public String getSerializedName() {
        return serializedName;
    }

    /** The translated name of the slot itself. */
    public MutableComponent displayName() {
        return Component.m_237115_(AlnoTro.key("accessory_slot", serializedName));
    }

    /** Out-of-range indices fall back to {@link #RING_1}. */
    public static AccessorySlot byIndex(int index) {
        // The index is the declaration position: byIndex(3) is CHARM, while byIndex(12) and
        // byIndex(-1) both give RING_1. Reordering the constants changes which slot an index
        // names.
        return index < 0 || index >= COUNT ? RING_1 : VALUES[index];
    }
}
