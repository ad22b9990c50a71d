// Stand-in for Minecraft's MobEffect (the game is not served here): only what alnotro calls.
package net.minecraft.world.effect;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A kind of status effect: category, colour and attribute modifiers (one per attribute) that are
 * put on the entity while the effect runs, scaled by amplifier + 1. Its translation key is
 * "effect.<namespace>.<path>" of its id in ForgeRegistries.MOB_EFFECTS.
 */
public class MobEffect
{
    private final MobEffectCategory category;
    private final int color;
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color)
    {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory m_19483_() { return category; } // getCategory
    public int m_19484_() { return color; } // getColor
    public Map<Attribute, AttributeModifier> m_19485_() { return Collections.unmodifiableMap(attributeModifiers); } // getAttributeModifiers

    /** Puts this effect's modifiers on the entity's attributes (replacing any with the same id), amount * (amplifier + 1). */
    public void m_6385_(LivingEntity a0, AttributeMap a1, int a2) // addAttributeModifiers
    {
        for (Map.Entry<Attribute, AttributeModifier> entry : attributeModifiers.entrySet())
        {
            AttributeInstance instance = a1.m_22146_(entry.getKey());
            if (instance == null) continue;
            AttributeModifier modifier = entry.getValue();
            instance.m_22130_(modifier);
            instance.m_22125_(new AttributeModifier(modifier.m_22209_(), m_19481_() + " " + a2,
                m_7048_(a2, modifier), modifier.m_22217_()));
        }
    }

    /** Takes this effect's modifiers off the entity's attributes. */
    public void m_6386_(LivingEntity a0, AttributeMap a1, int a2) // removeAttributeModifiers
    {
        for (Map.Entry<Attribute, AttributeModifier> entry : attributeModifiers.entrySet())
        {
            AttributeInstance instance = a1.m_22146_(entry.getKey());
            if (instance != null) instance.m_22130_(entry.getValue());
        }
    }

    public double m_7048_(int a0, AttributeModifier a1) { return a1.m_22218_() * (a0 + 1); } // getAttributeModifierValue

    public boolean m_6584_(int a0, int a1) { return false; } // isDurationEffectTick
    public void m_6742_(LivingEntity a0, int a1) { } // applyEffectTick

    public MobEffect m_19472_(Attribute a0, String a1, double a2, AttributeModifier.Operation a3) // addAttributeModifier
    {
        attributeModifiers.put(a0, new AttributeModifier(UUID.fromString(a1), a1, a2, a3));
        return this;
    }

    public String m_19481_() // getDescriptionId
    {
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this);
        return id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_();
    }

    public Component m_19482_() { return Component.m_237115_(m_19481_()); } // getDisplayName
    public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; } // isBeneficial
}
