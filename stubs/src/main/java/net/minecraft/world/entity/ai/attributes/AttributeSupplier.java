// Stand-in for Minecraft's AttributeSupplier (the game is not served here): the attributes and base values an entity type starts with.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/** The attributes an entity type has, each with its base value; built with {@link #m_22244_()}. */
public class AttributeSupplier
{
    private final Map<Attribute, Double> baseValues;

    private AttributeSupplier(Map<Attribute, Double> baseValues)
    {
        this.baseValues = Collections.unmodifiableMap(new LinkedHashMap<>(baseValues));
    }

    public static AttributeSupplier.Builder m_22244_() { return new AttributeSupplier.Builder(); } // builder

    public boolean m_22258_(Attribute a0) { return baseValues.containsKey(a0); } // hasAttribute

    public double m_22253_(Attribute a0) // getBaseValue
    {
        Double value = baseValues.get(a0);
        if (value == null) throw new IllegalArgumentException("Can't find attribute " + a0.m_22087_());
        return value;
    }

    /** A fresh instance at the type's base value, or null when the type lacks the attribute. */
    public AttributeInstance m_22250_(Consumer<AttributeInstance> a0, Attribute a1) // createInstance
    {
        Double value = baseValues.get(a1);
        if (value == null) return null;
        return new AttributeInstance(a1, a0, value);
    }

    public static class Builder
    {
        private final Map<Attribute, Double> baseValues = new LinkedHashMap<>();

        public AttributeSupplier.Builder m_22268_(Attribute a0, double a1) // add
        {
            baseValues.put(a0, a1);
            return this;
        }

        public AttributeSupplier m_22265_() { return new AttributeSupplier(baseValues); } // build
    }
}
