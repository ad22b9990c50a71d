package com.alnotro.core.skill;

import java.util.Locale;

/** Passives need no input; active skills are bound to a slot and cast. */
public enum SkillKind {
    /**
     * byOrdinal decodes by position, so reordering these constants changes the meaning of stored
     * ordinals.
     */
    ACTIVE,
    PASSIVE,
    /**
     * Fires on its own — the behaviour decides when, the node only pays the cooldown.
     */
    TRIGGERED;

    public static final SkillKind[] VALUES = values();

    private final String serializedName = name().toLowerCase(Locale.ROOT);

    public String getSerializedName() {
        return serializedName;
    }

    /**
     * Unknown or null names and out-of-range ordinals fall back to ACTIVE instead of throwing.
     */
    public static SkillKind byName(String name) {
        for (SkillKind k : VALUES) {
            if (k.serializedName.equalsIgnoreCase(name)) return k;
        }
        return ACTIVE;
    }

    public static SkillKind byOrdinal(int ordinal) {
        return ordinal >= 0 && ordinal < VALUES.length ? VALUES[ordinal] : ACTIVE;
    }
}
