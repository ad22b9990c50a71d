package com.alnotro.core.affix;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A rolled affix on an item: a concrete modifier value and the id it came from
 * so the client can render its name and tooltip without needing the data pack.
 * Persisted in item NBT.
 */
public record AffixInstance(
        ResourceLocation id,
        boolean suffix,
        int tier,
        ResourceLocation attribute,
        AttributeModifier.Operation operation,
        double value
) {

    public String nameKey() {
        return "affix." + id.m_135827_() + "." + id.m_135815_();
    }

    @Nullable
    public Attribute resolveAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(attribute);
    }

    /**
     * A stable modifier uuid so re-applying an affix on equip never stacks with
     * the copy already present.
     */
    public UUID modifierUuid(String context) {
        // Same context and affix id always give the same UUID, so two instances of one affix id in
        // one context share a modifier slot.
        return UUID.nameUUIDFromBytes(
                ("ascendancy:affix:" + context + ":" + id).getBytes(StandardCharsets.UTF_8));
    }

    public AttributeModifier toModifier(String context) {
        return new AttributeModifier(modifierUuid(context), "AlnoTro affix " + id, value, operation);
    }

    /**
     * A lore line such as "+24% fire damage [T3]".
     */
    public MutableComponent describe() {
        // The formatted value is passed as the translation argument, so lang entries must contain
        // a placeholder for it.
        return Component.m_237110_(nameKey(), formatValue())
                .m_130940_(ChatFormatting.BLUE)
                .m_7220_(Component.m_237113_(" [T" + tier + "]").m_130940_(ChatFormatting.DARK_GRAY));
    }

    /**
     * Just the affix's name, no value: "Scorching" or "Strong".
     */
    public MutableComponent shortName() {
        return Component.m_237115_(nameKey() + ".name");
    }

    /**
     * Multiplicative operations are shown as percentages: 0.24 becomes "+24%". A negative value
     * gets no "+" because its own "-" is printed.
     */
    public String formatValue() {
        if (operation == AttributeModifier.Operation.ADDITION) {
            return (value >= 0 ? "+" : "") + trim(value);
        }
        return (value >= 0 ? "+" : "") + trim(value * 100) + "%";
    }

    private static String trim(double v) {
        // Values within 0.0001 of a whole number print without decimals: 24.00003 becomes "24".
        // ROOT locale keeps "." as the decimal separator.
        if (Math.abs(v - Math.rint(v)) < 0.0001) {
            return String.valueOf((long) Math.rint(v));
        }
        return String.format(Locale.ROOT, "%.2f", v);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Id", id.toString());
        tag.m_128379_("Suffix", suffix);
        tag.m_128405_("Tier", tier);
        tag.m_128359_("Attr", attribute.toString());
        tag.m_128405_("Op", operation.m_22235_());
        tag.m_128347_("Value", value);
        return tag;
    }

    @Nullable
    public static AffixInstance load(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Id"));
        ResourceLocation attr = ResourceLocation.m_135820_(tag.m_128461_("Attr"));
        if (id == null || attr == null) {
            return null;
        }
        // The stored op is clamped to 0..2, so a corrupt number still maps to a valid operation.
        AttributeModifier.Operation op = AttributeModifier.Operation.m_22236_(Math.max(0, Math.min(2, tag.m_128451_("Op"))));
        return new AffixInstance(id, tag.m_128471_("Suffix"), tag.m_128451_("Tier"), attr, op,
                tag.m_128459_("Value"));
    }

    /**
     * Rolls a concrete value for the given affix, biasing high rolls toward
     * higher item levels.
     */
    public static AffixInstance roll(Affix affix, RandomSource random, int itemLevel) {
        double t = random.m_188500_();
        // The bias grows with item level and caps at 0.35 from level 100 up. At level 50 it is
        // 0.175, so t=0.9 can become up to 1.0 but never more.
        double bias = Math.min(1.0, itemLevel / 100.0) * 0.35;
        t = Math.min(1.0, t + random.m_188500_() * bias);
        double value = affix.min() + (affix.max() - affix.min()) * t;
        return new AffixInstance(affix.id(), affix.suffix(), affix.tier(),
                affix.attribute(), affix.operation(), value);
    }
}
