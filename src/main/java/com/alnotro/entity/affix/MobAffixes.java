/*
 * Keeps an insertion-ordered, id-keyed registry of MobAffix objects and fills it with the built-in
 * affixes when bootstrap runs. Callers look up one affix with get, or draw distinct random ids
 * with pick, which works on a copy of the key list. Affixes that change attributes go through
 * addModifier, which derives each modifier UUID from the affix name, so applying an affix again
 * replaces its earlier modifier instead of stacking. ids and pick see only the affixes registered
 * before they are called, so bootstrap and any custom register calls must come first.
 */
package com.alnotro.entity.affix;

import com.alnotro.AlnoTro;
import com.alnotro.capability.MobData;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.core.rarity.MobRarity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Registry of all available mob affixes, plus the built-in set registered by
 * {@link #bootstrap()}. Further affixes can be added through
 * {@link #register(MobAffix)}.
 */
public final class MobAffixes {

    /**
     * LinkedHashMap keeps registration order, so ids() and the pool that pick draws from list
     * affixes in the order they were added; that order, together with the random sequence, decides
     * which ids pick returns.
     */
    private static final Map<ResourceLocation, MobAffix> REGISTRY = new LinkedHashMap<>();

    private MobAffixes() {}

    /** Register a custom affix (namespaced ids recommended). */
    public static void register(MobAffix affix) {
        // Registering an id that is already present replaces the old affix but keeps its original
        // position in iteration order, because LinkedHashMap does not move an existing key on put.
        REGISTRY.put(affix.id(), affix);
    }

    @Nullable
    public static MobAffix get(ResourceLocation id) {
        // Returns null for an id that was never registered.
        return REGISTRY.get(id);
    }

    public static List<ResourceLocation> ids() {
        // Returns a new list each call, so callers such as pick can remove entries without
        // changing the registry.
        return new ArrayList<>(REGISTRY.keySet());
    }

    /** Pick {@code count} distinct random affix ids. */
    public static List<ResourceLocation> pick(RandomSource random, int count) {
        List<ResourceLocation> pool = ids();
        List<ResourceLocation> result = new ArrayList<>();
        // The loop stops after count draws or when the pool runs out, so asking for more ids than
        // are registered returns all of them, and a count of zero or less returns an empty list.
        // Example: with 9 ids registered and count 3, the pool shrinks from 9 to 8 to 7 and three
        // distinct ids come back.
        for (int i = 0; i < count && !pool.isEmpty(); i++) {
            // Removing the drawn index from the pool keeps the picks distinct; the bound passed to
            // m_188503_ is the current pool size, so the index always fits the shrinking list.
            result.add(pool.remove(random.m_188503_(pool.size())));
        }
        return result;
    }

    private static UUID uuid(String affix) {
        // nameUUIDFromBytes is name-based, so the same affix name maps to the same UUID on every
        // call; addModifier relies on that to find its own earlier modifier.
        return UUID.nameUUIDFromBytes(("ascendancy:mobaffix:" + affix).getBytes(StandardCharsets.UTF_8));
    }

    private static void addModifier(LivingEntity mob, Attribute attribute, String affix,
                                    double amount, AttributeModifier.Operation op) {
        // If the mob has no instance for this attribute, the affix changes nothing.
        AttributeInstance instance = mob.m_21051_(attribute);
        if (instance == null) {
            return;
        }
        UUID id = uuid(affix);
        // Removing any modifier that already holds this UUID before adding the new one keeps
        // exactly one modifier per affix per attribute, so reapplying the affix does not stack.
        if (instance.m_22111_(id) != null) {
            instance.m_22120_(id);
        }
        instance.m_22125_(new AttributeModifier(id, "AlnoTro affix " + affix, amount, op));
    }

    // ------------------------------------------------------------------------

    public static void bootstrap() {

        // --- On-attack effects -----------------------------------------------
        register(new MobAffix() {
            @Override public ResourceLocation id() { return AlnoTro.id("fiery"); }

            @Override
            public float onAttack(LivingEntity mob, LivingEntity target, float amount) {
                // Passes 5 to m_20254_ on the target; the damage amount itself is returned
                // unchanged.
                target.m_20254_(5);
                return amount;
            }

            @Override
            public void onSecond(LivingEntity mob, MobData data) {
                // The particles are only sent when the mob's level is a ServerLevel; on any other
                // level onSecond does nothing.
                if (mob.m_9236_() instanceof ServerLevel level) {
                    level.m_8767_(ParticleTypes.f_123744_,
                            mob.m_20185_(), mob.m_20186_() + 0.5, mob.m_20189_(),
                            4, 0.3, 0.4, 0.3, 0.01);
                }
            }
        });

        register(new MobAffix() {
            @Override public ResourceLocation id() { return AlnoTro.id("frozen"); }

            @Override
            public float onAttack(LivingEntity mob, LivingEntity target, float amount) {
                // Each hit applies a new effect instance with duration 80 and amplifier 1; the
                // damage is not changed.
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 1));
                return amount;
            }
        });

        register(new MobAffix() {
            @Override public ResourceLocation id() { return AlnoTro.id("vampiric"); }

            @Override
            public float onAttack(LivingEntity mob, LivingEntity target, float amount) {
                // Passes 40% of the amount this hook receives to m_5634_ on the attacking mob,
                // e.g. a 10-damage hit passes 4; the damage is returned unchanged.
                mob.m_5634_(amount * 0.4F);
                return amount;
            }
        });

        // --- Defensive -------------------------------------------------------
        register(new MobAffix() {
            @Override public ResourceLocation id() { return AlnoTro.id("armored"); }

            @Override
            public void onSpawn(LivingEntity mob, MobData data) {
                // Adds a flat 10.0 with ADDITION; because addModifier reuses one UUID per affix,
                // calling onSpawn twice still leaves a single +10 rather than +20.
                addModifier(mob, Attributes.f_22284_, "armored", 10.0, AttributeModifier.Operation.ADDITION);
            }

            @Override
            public float onHurt(LivingEntity mob, float amount, @Nullable Entity attacker) {
                // Every hit on the mob is cut to three quarters, e.g. 8 becomes 6, on top of the
                // attribute modifier added at spawn.
                return amount * 0.75F;
            }
        });

        register(new MobAffix() {
            @Override public ResourceLocation id() { return AlnoTro.id("swift"); }

            @Override
            public void onSpawn(LivingEntity mob, MobData data) {
                // MULTIPLY_TOTAL multiplies the final attribute value by 1.35, e.g. 0.25 with no
                // other modifiers becomes 0.3375.
                addModifier(mob, Attributes.f_22279_, "swift", 0.35, AttributeModifier.Operation.MULTIPLY_TOTAL);
            }
        });

        // --- Chaotic death ---------------------------------------------------
        register(new MobAffix() {
            @Override public ResourceLocation id() { return AlnoTro.id("explosive"); }

            @Override
            public void onDeath(LivingEntity mob) {
                // Runs only on a ServerLevel; the strength is 2.0F, and with
                // ExplosionInteraction.NONE the explosion does not break blocks.
                if (mob.m_9236_() instanceof ServerLevel level) {
                    level.m_254849_(mob, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), 2.0F,
                            Level.ExplosionInteraction.NONE);
                }
            }
        });

        // --- Sustain ---------------------------------------------------------
        register(new MobAffix() {
            @Override public ResourceLocation id() { return AlnoTro.id("regenerating"); }

            @Override
            public void onSecond(LivingEntity mob, MobData data) {
                // Only mobs below their maximum get the call; each call passes 2% of the maximum,
                // so a mob with a maximum of 20 gets 0.4 per onSecond call.
                if (mob.m_21223_() < mob.m_21233_()) {
                    mob.m_5634_(mob.m_21233_() * 0.02F);
                }
            }
        });

        register(new MobAffix() {
            @Override public ResourceLocation id() { return AlnoTro.id("thorns"); }

            @Override
            public float onHurt(LivingEntity mob, float amount, @Nullable Entity attacker) {
                // Null or non-living attackers are skipped; a living attacker receives 30% of the
                // amount this hook sees, e.g. 10 reflects 3, and the mob's own damage is returned
                // unchanged.
                if (attacker instanceof LivingEntity living) {
                    living.m_6469_(mob.m_269291_().m_269374_(mob), amount * 0.3F);
                }
                return amount;
            }
        });

        // --- Summoner --------------------------------------------------------
        register(new MobAffix() {
            @Override public ResourceLocation id() { return AlnoTro.id("summoner"); }

            @Override
            public void onSecond(LivingEntity mob, MobData data) {
                if (!(mob.m_9236_() instanceof ServerLevel level)) {
                    return;
                }
                // Each onSecond call draws from the level's random source, and any draw above
                // 0.08F returns early, so summoning is attempted on only a small share of calls.
                if (level.f_46441_.m_188501_() > 0.08F) {
                    return;
                }
                // Stop summoning when the area is already crowded with mobs.
                long nearby = level.m_45976_(Mob.class, mob.m_20191_().m_82400_(12.0)).size();
                // Counts the Mob entities in the mob's box grown by 12.0; once more than 12 are
                // found, nothing is summoned.
                if (nearby > 12) {
                    return;
                }
                // The minion is a new entity of the summoner's own type, created with m_20615_ on
                // this level.
                EntityType<?> type = mob.m_6095_();
                Entity spawned = type.m_20615_(level);
                // A null result fails the instanceof and nothing is summoned.
                if (spawned instanceof LivingEntity minion) {
                    // The minion is placed 1.0 above the summoner on the second coordinate, with
                    // the other two coordinates unchanged.
                    minion.m_6034_(mob.m_20185_(), mob.m_20186_() + 1.0D, mob.m_20189_());
                    MobData minionData = ModCapabilities.mobData(minion);
                    if (minionData != null) {
                        // The data is set before the minion joins the level, so joining scales and
                        // syncs it once at these values and never rolls it.
                        minionData.setInitialised(true);
                        minionData.setVersion(MobData.VERSION);
                        // Minion level is the summoner's level minus 2, with a floor of 1; e.g. 5
                        // gives 3, and 2 gives 1.
                        minionData.setLevel(Math.max(1, data.getLevel() - 2));
                        minionData.setRarity(MobRarity.COMMON);
                    }
                    // If mobData returned null, the minion is still added, just without the preset
                    // values.
                    level.m_7967_(minion);
                }
            }
        });
    }
}
