package com.alnotro.item;

import java.util.Locale;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Formats attribute modifier values for display.
 */
public final class AttributeFormat {

    /**
     * Attributes displayed as percentages, matched by registry path.
     */
    private static final Set<String> PERCENT_ATTRIBUTES = Set.of(
            "crit_chance", "crit_damage", "dodge_chance", "life_steal",
            "cooldown_reduction", "resistance", "drop_quality");

    private AttributeFormat() {
    }

    /**
     * @param amount    the modifier amount
     * @param operation how it is applied
     * @return a signed, display-ready string such as {@code +12%} or {@code +5}
     */
    public static String format(Attribute attribute, double amount, AttributeModifier.Operation operation) {
        // Every non-additive operation shows as a percentage whatever the attribute; additive ones
        // do so only for the listed paths, so 0.12 becomes "+12%".
        boolean percent = operation != AttributeModifier.Operation.ADDITION;
        if (!percent) {
            ResourceLocation id = ForgeRegistries.ATTRIBUTES.getKey(attribute);
            percent = id != null && PERCENT_ATTRIBUTES.contains(id.m_135815_());
        }
        // Negatives carry their own minus sign, and zero shows as "+0".
        String sign = amount >= 0 ? "+" : "";
        return percent ? sign + trim(amount * 100.0) + "%" : sign + trim(amount);
    }

    /** Whole numbers without decimals, anything else with one decimal place. */
    public static String trim(double value) {
        // A value within 0.0001 of a whole number prints as that number, so 4.99995 gives "5";
        // 2.34 gives "2.3".
        if (Math.abs(value - Math.rint(value)) < 1.0E-4) {
            return String.valueOf((long) Math.rint(value));
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
