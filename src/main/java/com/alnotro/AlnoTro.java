package com.alnotro;

import net.minecraft.resources.ResourceLocation;

public final class AlnoTro
{
    public static final String MODID = "alnotro";
    private AlnoTro() {}

    public static ResourceLocation id(String path) { return new ResourceLocation(MODID, path); }

    /**
     * Builds a translation key as category, mod id, path joined by dots; key("item", "ring") gives
     * "item.alnotro.ring".
     */
    public static String key(String category, String path) { return category + "." + MODID + "." + path; }
}
