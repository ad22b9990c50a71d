/*
 * Queues the mod's three entity types for registration in the "alnotro" namespace. Each is built
 * inside its registration lambda from its class's constructor reference with MobCategory.MISC.
 * Each also receives a string from AlnoTro.id that uses the same path as its registry name.
 */
package com.alnotro.registry;

import com.alnotro.AlnoTro;
import com.alnotro.entity.ArcaneFireball;
import com.alnotro.entity.SpellBolt;
import com.alnotro.entity.SpellZone;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    private ModEntities() {}

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "alnotro");

    /**
     * The builder chain runs only when the register constructs its entries, so AlnoTro.id is
     * called then and not when the class loads.
     */
    public static final RegistryObject<EntityType<ArcaneFireball>> ARCANE_FIREBALL =
            ENTITIES.register("arcane_fireball", () -> EntityType.Builder
                    .<ArcaneFireball>m_20704_(ArcaneFireball::new, MobCategory.MISC)
                    .m_20699_(0.6f, 0.6f).m_20702_(4).m_20717_(10)
                    .m_20712_(AlnoTro.id("arcane_fireball").toString()));

    public static final RegistryObject<EntityType<SpellBolt>> SPELL_BOLT =
            ENTITIES.register("spell_bolt", () -> EntityType.Builder
                    .<SpellBolt>m_20704_(SpellBolt::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f).m_20702_(6).m_20717_(10)
                    .m_20712_(AlnoTro.id("spell_bolt").toString()));

    /**
     * Unlike the other two types, SPELL_ZONE adds m_20719_() and passes larger values (10 and 20)
     * to the last two numeric builder calls.
     */
    public static final RegistryObject<EntityType<SpellZone>> SPELL_ZONE =
            ENTITIES.register("spell_zone", () -> EntityType.Builder
                    .<SpellZone>m_20704_(SpellZone::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f).m_20719_().m_20702_(10).m_20717_(20)
                    .m_20712_(AlnoTro.id("spell_zone").toString()));
}
