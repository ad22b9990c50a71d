/*
 * Describes one attribute modifier granted per skill rank and converts it between JSON, network
 * buffers and NBT. JSON is the definition form, the buffer form carries it to clients and the tag
 * form stores it; resolve looks the attribute up in Forge's attribute registry.
 */
package com.alnotro.core.skill;

import com.google.gson.JsonObject;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

/** Declarative passive effect: a vanilla attribute modifier that scales with rank. */
public record SkillModifier(ResourceLocation attribute, double perLevel, AttributeModifier.Operation operation) {

    public static SkillModifier fromJson(JsonObject json) {
        ResourceLocation attribute = new ResourceLocation(GsonHelper.m_13906_(json, "attribute"));
        // per_level wins; if it is absent amount is used, and if both are missing the value is 0.
        double perLevel = GsonHelper.m_144742_(json, "per_level", GsonHelper.m_144742_(json, "amount", 0.0D));
        // Names are matched without regard to case; PERCENT is an alias for MULTIPLY_TOTAL and any
        // unknown name falls back to ADDITION.
        String opName = GsonHelper.m_13851_(json, "operation", "addition").toUpperCase(Locale.ROOT);
        AttributeModifier.Operation operation = switch (opName) {
            case "MULTIPLY_BASE" -> AttributeModifier.Operation.MULTIPLY_BASE;
            case "MULTIPLY_TOTAL", "PERCENT" -> AttributeModifier.Operation.MULTIPLY_TOTAL;
            default -> AttributeModifier.Operation.ADDITION;
        };
        return new SkillModifier(attribute, perLevel, operation);
    }

    public void write(FriendlyByteBuf buf) {
        buf.m_130085_(attribute);
        // Sent as a float, so the client gets the value at float precision, e.g. 0.1 arrives as
        // roughly 0.1000000015.
        buf.writeFloat((float) perLevel);
        buf.writeByte(operation.m_22235_());
    }

    public static SkillModifier read(FriendlyByteBuf buf) {
        ResourceLocation attribute = buf.m_130281_();
        float perLevel = buf.readFloat();
        // The byte is clamped to 0..2, so an out-of-range value maps to the first or last
        // operation.
        int operation = Math.max(0, Math.min(2, buf.readByte()));
        return new SkillModifier(attribute, perLevel, AttributeModifier.Operation.m_22236_(operation));
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Attr", attribute.toString());
        // Stored as a double, so saved data keeps the full precision the network form drops.
        tag.m_128347_("Per", perLevel);
        tag.m_128405_("Op", operation.m_22235_());
        return tag;
    }

    public static SkillModifier load(CompoundTag tag) {
        return new SkillModifier(new ResourceLocation(tag.m_128461_("Attr")), tag.m_128459_("Per"),
                AttributeModifier.Operation.m_22236_(tag.m_128451_("Op")));
    }

    /**
     * Marked nullable: callers must handle an attribute id that resolves to nothing.
     */
    @Nullable
    public Attribute resolve() {
        return ForgeRegistries.ATTRIBUTES.getValue(attribute);
    }
}
