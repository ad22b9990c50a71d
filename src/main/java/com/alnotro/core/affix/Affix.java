/*
 * Holds one data-pack affix definition and builds it from JSON: whether it is a prefix or suffix,
 * its tier, minimum item level, pick weight, the attribute and operation it changes, its value
 * range and the items it may roll on. AffixManager passes each loaded JSON object through
 * fromJson. AffixRoller then filters and weights these records, and AffixInstance.roll turns a
 * chosen one into a concrete value between min and max.
 */
package com.alnotro.core.affix;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * An affix is a template loaded from data: an attribute, an operation, a value
 * range, a tier and a weighted pool definition. Whether it rolls as prefix or
 * suffix is a property of the affix itself.
 */
public record Affix(
        ResourceLocation id,
        boolean suffix,
        int tier,
        int minItemLevel,
        double weight,
        ResourceLocation attribute,
        AttributeModifier.Operation operation,
        double min,
        double max,
        List<ResourceLocation> itemTags,
        boolean anyItem
) {
    /**
     * Joins the id's two parts with dots after an "affix." prefix. AffixInstance builds the same
     * key, so a rolled affix finds the same translation as its definition.
     */
    public String nameKey() {
        return "affix." + id.m_135827_() + "." + id.m_135815_();
    }

    /**
     * Optional fields fall back to suffix false, tier 1, min_item_level 1 and weight 100. The
     * attribute, min and max fields have no fallback here, and any exception thrown while parsing
     * is caught and logged by AffixManager.
     */
    public static Affix fromJson(ResourceLocation id, JsonObject json) {
        boolean suffix = GsonHelper.m_13855_(json, "suffix", false);
        int tier = GsonHelper.m_13824_(json, "tier", 1);
        int minLevel = GsonHelper.m_13824_(json, "min_item_level", 1);
        double weight = GsonHelper.m_144742_(json, "weight", 100);

        ResourceLocation attribute = new ResourceLocation(GsonHelper.m_13906_(json, "attribute"));
        // The match ignores case because the text is upper-cased with the ROOT locale. Any
        // unrecognised text, including the default "addition", gives ADDITION.
        AttributeModifier.Operation operation = switch (
                GsonHelper.m_13851_(json, "operation", "addition").toUpperCase(Locale.ROOT)) {
            case "MULTIPLY_BASE" -> AttributeModifier.Operation.MULTIPLY_BASE;
            case "MULTIPLY_TOTAL" -> AttributeModifier.Operation.MULTIPLY_TOTAL;
            default -> AttributeModifier.Operation.ADDITION;
        };

        double min = GsonHelper.m_144784_(json, "min");
        double max = GsonHelper.m_144784_(json, "max");

        // A "*" entry sets anyItem but the other entries are still collected. A missing key means
        // any item. An empty array leaves anyItem false with no tags, so AffixRoller.matches
        // rejects every stack.
        List<ResourceLocation> tags = new ArrayList<>();
        boolean anyItem = false;
        if (json.has("item_tags")) {
            JsonArray arr = GsonHelper.m_13933_(json, "item_tags");
            for (int i = 0; i < arr.size(); i++) {
                String s = arr.get(i).getAsString();
                if ("*".equals(s)) {
                    anyItem = true;
                } else {
                    tags.add(new ResourceLocation(s));
                }
            }
        } else {
            anyItem = true;
        }

        return new Affix(id, suffix, tier, minLevel, weight, attribute, operation, min, max, tags, anyItem);
    }

    /**
     * Tier 3 gives "T3".
     */
    public String tierLabel() {
        return "T" + tier;
    }

    public static String defaultNamespace() {
        return "alnotro";
    }
}
