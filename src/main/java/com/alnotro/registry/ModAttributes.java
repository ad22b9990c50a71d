/*
 * Registers custom ranged attributes through a deferred register and attaches them to one entity
 * type when the mod bus fires the attribute modification event. Each public constant comes from
 * ranged, which stores only a supplier, so the attribute object exists only after the registry
 * fires. The event handler then fetches each one with get() and adds it to entity type f_20532_.
 */
package com.alnotro.registry;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Custom ranged attributes driven by the RPG system, registered onto the player entity via
 * {@link EntityAttributeModificationEvent}.
 */
@Mod.EventBusSubscriber(modid = "alnotro", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModAttributes {

    /**
     * This field must stay declared above the attribute constants: static fields initialize in
     * source order, and ranged would otherwise dereference a null ATTRIBUTES. Entries reach the
     * game registry only after this register is attached to the mod event bus.
     */
    public static final DeferredRegister<Attribute> ATTRIBUTES =
            DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "alnotro");

    /**
     * The translation key is "attribute.name.alnotro." plus the registry name. The default must
     * lie within min and max.
     */
    private static RegistryObject<Attribute> ranged(String name, double def, double min, double max) {
        // The RangedAttribute is built later, when the registry fires, and its constructor throws
        // at that point if the default lies outside min..max. Computed values are clamped into the
        // range, so dodge_chance modifiers summing to 1.2 yield 0.8.
        return ATTRIBUTES.register(name,
                () -> new RangedAttribute("attribute.name.alnotro." + name, def, min, max)
                        .m_22084_(true));
    }

    /** Mana. */
    public static final RegistryObject<Attribute> MAX_MANA = ranged("max_mana", 20, 0, 100000);
    public static final RegistryObject<Attribute> MANA_REGEN = ranged("mana_regen", 1, 0, 10000);
    /** Stamina. */
    public static final RegistryObject<Attribute> MAX_STAMINA = ranged("max_stamina", 20, 0, 100000);
    public static final RegistryObject<Attribute> STAMINA_REGEN = ranged("stamina_regen", 1, 0, 10000);
    /** Combat. */
    public static final RegistryObject<Attribute> CRIT_CHANCE = ranged("crit_chance", 0.05, 0.0, 1.0);
    /**
     * The 1.0 floor keeps the clamped value at or above 1.0 even when modifiers push it lower.
     */
    public static final RegistryObject<Attribute> CRIT_DAMAGE = ranged("crit_damage", 1.5, 1.0, 100.0);
    public static final RegistryObject<Attribute> DODGE_CHANCE = ranged("dodge_chance", 0.0, 0.0, 0.8);
    /** Damage composition. Physical and magic damage can go negative. */
    public static final RegistryObject<Attribute> PHYSICAL_DAMAGE = ranged("physical_damage", 0, -1000, 10000);
    public static final RegistryObject<Attribute> MAGIC_DAMAGE = ranged("magic_damage", 0, -1000, 10000);
    public static final RegistryObject<Attribute> FIRE_DAMAGE = ranged("fire_damage", 0, 0, 10000);
    public static final RegistryObject<Attribute> LIFE_STEAL = ranged("life_steal", 0, 0, 1);
    /** Gameplay. Resistance can be NEGATIVE (weakness). */
    public static final RegistryObject<Attribute> COOLDOWN_REDUCTION = ranged("cooldown_reduction", 0, 0, 0.8);
    public static final RegistryObject<Attribute> RESISTANCE = ranged("resistance", 0, -1, 0.9);
    public static final RegistryObject<Attribute> CARRY_CAPACITY = ranged("carry_capacity", 0, 0, 100000);
    /** Passive health regen. */
    public static final RegistryObject<Attribute> HEALTH_REGEN = ranged("health_regen", 0, 0, 1000);
    /** Drop quality. */
    public static final RegistryObject<Attribute> DROP_QUALITY = ranged("drop_quality", 0, 0, 100);

    private ModAttributes() {
    }

    @SubscribeEvent
    public static void onAttributeModification(EntityAttributeModificationEvent event) {
        // Each get() needs the attribute to be registered already, which holds because this
        // mod-bus event comes after registry setup; a constant left out of this list is registered
        // but never added to the entity type.
        event.add(EntityType.f_20532_, MAX_MANA.get());
        event.add(EntityType.f_20532_, MANA_REGEN.get());
        event.add(EntityType.f_20532_, MAX_STAMINA.get());
        event.add(EntityType.f_20532_, STAMINA_REGEN.get());
        event.add(EntityType.f_20532_, CRIT_CHANCE.get());
        event.add(EntityType.f_20532_, CRIT_DAMAGE.get());
        event.add(EntityType.f_20532_, DODGE_CHANCE.get());
        event.add(EntityType.f_20532_, PHYSICAL_DAMAGE.get());
        event.add(EntityType.f_20532_, MAGIC_DAMAGE.get());
        event.add(EntityType.f_20532_, FIRE_DAMAGE.get());
        event.add(EntityType.f_20532_, LIFE_STEAL.get());
        event.add(EntityType.f_20532_, COOLDOWN_REDUCTION.get());
        event.add(EntityType.f_20532_, RESISTANCE.get());
        event.add(EntityType.f_20532_, CARRY_CAPACITY.get());
        event.add(EntityType.f_20532_, HEALTH_REGEN.get());
        event.add(EntityType.f_20532_, DROP_QUALITY.get());
    }
}
