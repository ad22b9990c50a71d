// Stand-in for Minecraft's AttributeInstance (the game is not served here): only what alnotro calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * One attribute on one entity: a base value and modifiers by id. The value is the base plus the
 * ADDITION amounts, plus that sum times the MULTIPLY_BASE amounts, times (1 + amount) for each
 * MULTIPLY_TOTAL modifier, then clamped by the attribute. onDirty runs after every change. The
 * base value and the permanent modifiers are saved; transient ones are not.
 */
public class AttributeInstance
{
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new LinkedHashSet<>();
    private final Consumer<AttributeInstance> onDirty;
    private double baseValue;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty)
    {
        this(attribute, onDirty, attribute.m_22082_());
    }

    /** Starts at the given base value without running onDirty (AttributeSupplier makes instances this way). */
    AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty, double baseValue)
    {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = baseValue;
    }

    public Attribute m_22099_() { return attribute; } // getAttribute
    public double m_22115_() { return baseValue; } // getBaseValue

    public void m_22100_(double a0) // setBaseValue
    {
        if (a0 == baseValue) return;
        baseValue = a0;
        setDirty();
    }

    public Set<AttributeModifier> m_22116_(AttributeModifier.Operation a0) // getModifiers
    {
        Set<AttributeModifier> result = new LinkedHashSet<>();
        for (AttributeModifier modifier : modifiers.values())
        {
            if (modifier.m_22217_() == a0) result.add(modifier);
        }
        return result;
    }

    public Set<AttributeModifier> m_22122_() { return Collections.unmodifiableSet(new LinkedHashSet<>(modifiers.values())); } // getModifiers
    public AttributeModifier m_22111_(UUID a0) { return modifiers.get(a0); } // getModifier
    public boolean m_22109_(AttributeModifier a0) { return modifiers.containsKey(a0.m_22209_()); } // hasModifier

    public void m_22118_(AttributeModifier a0) // addTransientModifier
    {
        if (modifiers.containsKey(a0.m_22209_())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(a0.m_22209_(), a0);
        setDirty();
    }

    public void m_22125_(AttributeModifier a0) // addPermanentModifier
    {
        m_22118_(a0);
        permanent.add(a0.m_22209_());
    }

    public void m_22130_(AttributeModifier a0) { m_22120_(a0.m_22209_()); } // removeModifier

    public void m_22120_(UUID a0) // removeModifier
    {
        permanent.remove(a0);
        if (modifiers.remove(a0) != null) setDirty();
    }

    public double m_22135_() // getValue
    {
        double base = baseValue;
        for (AttributeModifier modifier : m_22116_(AttributeModifier.Operation.ADDITION)) base += modifier.m_22218_();
        double value = base;
        for (AttributeModifier modifier : m_22116_(AttributeModifier.Operation.MULTIPLY_BASE)) value += base * modifier.m_22218_();
        for (AttributeModifier modifier : m_22116_(AttributeModifier.Operation.MULTIPLY_TOTAL)) value *= 1.0D + modifier.m_22218_();
        return attribute.m_6740_(value);
    }

    /** save: the attribute's id, the base value and the permanent modifiers. */
    public CompoundTag save()
    {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", ForgeRegistries.ATTRIBUTES.getKey(attribute).toString());
        tag.m_128347_("Base", baseValue);
        ListTag list = new ListTag();
        for (UUID id : permanent)
        {
            AttributeModifier modifier = modifiers.get(id);
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("UUID", id);
            entry.m_128359_("Name", modifier.m_22214_());
            entry.m_128347_("Amount", modifier.m_22218_());
            entry.m_128405_("Operation", modifier.m_22217_().m_22235_());
            list.add(entry);
        }
        tag.m_128365_("Modifiers", list);
        return tag;
    }

    /** load: the base value and the modifiers of {@link #save}, added as permanent ones. */
    public void load(CompoundTag tag)
    {
        m_22100_(tag.m_128459_("Base"));
        ListTag list = tag.m_128437_("Modifiers", 10);
        for (int i = 0; i < list.size(); i++)
        {
            CompoundTag entry = list.m_128728_(i);
            m_22120_(entry.m_128342_("UUID"));
            m_22125_(new AttributeModifier(entry.m_128342_("UUID"), entry.m_128461_("Name"), entry.m_128459_("Amount"),
                AttributeModifier.Operation.m_22236_(entry.m_128451_("Operation"))));
        }
    }

    private void setDirty()
    {
        if (onDirty != null) onDirty.accept(this);
    }
}
