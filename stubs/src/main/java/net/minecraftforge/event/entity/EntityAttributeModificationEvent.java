// Stand-in for Forge's EntityAttributeModificationEvent (Forge is not served here): collects attributes added to entity types.
package net.minecraftforge.event.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;

/**
 * Mod-bus event: attributes to give every entity of a type. The host reads {@link #getAdded()}
 * and puts them on the entities it creates.
 */
public class EntityAttributeModificationEvent extends Event {
    private final Map<EntityType<?>, Map<Attribute, Double>> added = new LinkedHashMap<>();

    /** Adds the attribute with its own default base value (stored as null). */
    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        added.computeIfAbsent(entityType, t -> new LinkedHashMap<>()).put(attribute, null);
    }

    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute, double value) {
        added.computeIfAbsent(entityType, t -> new LinkedHashMap<>()).put(attribute, value);
    }

    /** Per entity type, the attributes added and their base values (null = the attribute's default). */
    public Map<EntityType<?>, Map<Attribute, Double>> getAdded() {
        return Collections.unmodifiableMap(added);
    }
}
