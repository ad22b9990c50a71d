package com.alnotro.core.skill;

import java.util.Locale;

/**
 * Visual tier of a node in the skill tree. Tiers set the rune's radius and icon scale.
 */
public enum SkillNode {
    /**
     * byOrdinal decodes by position, so reordering these constants changes which tier a stored
     * ordinal means.
     */
    MINOR(7, 0.62F),
    NOTABLE(9, 0.85F),
    KEYSTONE(12, 1.0F),
    GEM(11, 1.0F),
    /** The center of the tree. */
    ROOT(14, 1.0F);

    public static final SkillNode[] VALUES = values();

    private final int radius;
    private final float iconScale;
    private final String serializedName;

    SkillNode(int radius, float iconScale) {
        this.radius = radius;
        this.iconScale = iconScale;
        this.serializedName = name().toLowerCase(Locale.ROOT);
    }

    /** Radius of the rune's plate on the map. */
    public int radius() {
        return radius;
    }

    /** Scales the skill's icon inside the rune. */
    public float iconScale() {
        return iconScale;
    }

    /** Only gem nodes count as active. */
    public boolean isActive() {
        // Depends only on the visual tier.
        return this == GEM;
    }

    public String getSerializedName() {
        return serializedName;
    }

    /**
     * Names ignore case. Unknown names and out-of-range ordinals fall back to MINOR.
     */
    public static SkillNode byName(String name) {
        for (SkillNode node : VALUES) {
            if (node.serializedName.equalsIgnoreCase(name)) return node;
        }
        return MINOR;
    }

    public static SkillNode byOrdinal(int ordinal) {
        return ordinal >= 0 && ordinal < VALUES.length ? VALUES[ordinal] : MINOR;
    }
}
