/*
 * Static holder for the current affix definitions. It is empty until AffixManager calls set, and
 * AffixRoller reads it.
 */
package com.alnotro.core.affix;

import java.util.Collections;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Affix definitions, populated from data packs.
 */
public final class AffixRegistry {

    private static Map<ResourceLocation, Affix> affixes = Collections.emptyMap();

    private AffixRegistry() {
    }

    public static void set(Map<ResourceLocation, Affix> loaded) {
        // Stores an unmodifiable copy, so later changes to the caller's map have no effect.
        affixes = Map.copyOf(loaded);
    }

    public static Map<ResourceLocation, Affix> all() {
        return affixes;
    }
}
