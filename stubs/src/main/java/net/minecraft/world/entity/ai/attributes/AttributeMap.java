// Stand-in for Minecraft's AttributeMap (the game is not served here): only what alnotro calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * An entity's attributes. Instances are made from the supplier on first use; an attribute the
 * supplier lacks has no instance (getInstance returns null). A listener set with
 * {@link #setOnChange} hears every base value or modifier change.
 */
public class AttributeMap
{
    private final AttributeSupplier supplier;
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();
    private Consumer<AttributeInstance> onChange;

    public AttributeMap(AttributeSupplier supplier)
    {
        this.supplier = supplier;
    }

    /** Stand-in hook: runs after any instance of this map changes (e.g. to clamp health to a lowered max health). */
    public void setOnChange(Consumer<AttributeInstance> listener)
    {
        this.onChange = listener;
    }

    public AttributeInstance m_22146_(Attribute a0) // getInstance
    {
        AttributeInstance instance = instances.get(a0);
        if (instance == null)
        {
            instance = supplier.m_22250_(this::onAttributeModified, a0);
            if (instance != null) instances.put(a0, instance);
        }
        return instance;
    }

    public boolean m_22171_(Attribute a0) { return instances.get(a0) != null || supplier.m_22258_(a0); } // hasAttribute

    public double m_22181_(Attribute a0) // getValue
    {
        AttributeInstance instance = instances.get(a0);
        return instance != null ? instance.m_22135_() : a0.m_6740_(supplier.m_22253_(a0));
    }

    public double m_22185_(Attribute a0) // getBaseValue
    {
        AttributeInstance instance = instances.get(a0);
        return instance != null ? instance.m_22115_() : supplier.m_22253_(a0);
    }

    private void onAttributeModified(AttributeInstance instance)
    {
        if (onChange != null) onChange.accept(instance);
    }
}
