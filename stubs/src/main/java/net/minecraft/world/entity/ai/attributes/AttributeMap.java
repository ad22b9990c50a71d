// Stand-in for Minecraft's AttributeMap (the game is not served here): only what alnotro calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * An entity's attributes. Instances are made from the supplier on first use; an attribute the
 * supplier lacks has no instance (getInstance returns null). A listener set with
 * {@link #setOnChange} hears every base value or modifier change; changed syncable attributes
 * are kept in {@link #getDirtyAttributes} until the server has sent them.
 */
public class AttributeMap
{
    private final AttributeSupplier supplier;
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();
    private final Set<AttributeInstance> dirtyAttributes = new LinkedHashSet<>();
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

    /** getDirtyAttributes: the client-syncable attributes changed since the set was last cleared. */
    public Set<AttributeInstance> getDirtyAttributes() { return dirtyAttributes; }

    /** save: every attribute the entity has an instance of. */
    public ListTag save()
    {
        ListTag list = new ListTag();
        for (AttributeInstance instance : instances.values()) list.add(instance.save());
        return list;
    }

    /** load: each saved attribute the entity has is given its saved base value and modifiers. */
    public void load(ListTag list)
    {
        for (int i = 0; i < list.size(); i++)
        {
            Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(list.m_128728_(i).m_128461_("Name")));
            AttributeInstance instance = attribute == null ? null : m_22146_(attribute);
            if (instance != null) instance.load(list.m_128728_(i));
        }
    }

    private void onAttributeModified(AttributeInstance instance)
    {
        if (instance.m_22099_().m_22086_()) dirtyAttributes.add(instance);
        if (onChange != null) onChange.accept(instance);
    }
}
