/*
 * Maps skill ids to the behavior objects that define each skill, filled by bootstrap and then read
 * through get and ids. bootstrap registers an empty behavior under "none", then four groups of
 * skills; each put turns a short path into a full id and stores it in one shared static map, where
 * a later put for the same id replaces the earlier one. Stat-bonus passives are AttributePassive
 * instances: when modifiers is called with a skill and a level, it emits one attribute modifier
 * per configured attribute, scaled by level and tagged with a UUID from uuid. Action skills use
 * classes from the behavior package.
 */
package com.alnotro.core.skill;

import com.alnotro.AlnoTro;
import com.alnotro.core.skill.behavior.CommonBehaviors;
import com.alnotro.core.skill.behavior.MartialBehaviors;
import com.alnotro.core.skill.behavior.SpellBehaviors;
import com.alnotro.registry.ModAttributes;
import com.alnotro.registry.ModEffects;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registry of every skill's {@link SkillBehavior}, keyed by skill id. Each skill's passive bonus is a
 * small {@link AttributePassive} built from one or more {@code perLevel} steps, and skills with
 * in-world actions use the executors in {@link com.alnotro.core.skill.behavior}. The whole tree is
 * installed by {@link #bootstrap()}.
 */
public final class SkillBehaviors {

    /**
     * Shared by register, get and ids; as a HashMap it keeps no ordering, so ids yields keys in no
     * fixed order, and a second registration for an id replaces the first.
     */
    private static final Map<ResourceLocation, SkillBehavior> REGISTRY = new HashMap<>();

    /**
     * Only static members; never instantiated.
     */
    private SkillBehaviors() {}

    /** Registers {@code behavior} for the skill with the given id. */
    public static void register(ResourceLocation id, SkillBehavior behavior) {
        // Public, so code outside bootstrap can add behaviors or replace one installed there,
        // provided it runs after bootstrap.
        REGISTRY.put(id, behavior);
    }

    /** Registers {@code behavior} for the skill whose id is built from {@code path} by {@link AlnoTro#id}. */
    private static void put(String path, SkillBehavior behavior) {
        register(AlnoTro.id(path), behavior);
    }

    /**
     * Shorthand for starting an AttributePassive from a lambda; the supplier is called only when
     * modifiers runs, so bootstrap does not need the attribute to be resolvable yet.
     */
    private static AttributePassive passive(Supplier<Attribute> attribute, double perLevel,
            AttributeModifier.Operation op) {
        return new AttributePassive(attribute, perLevel, op);
    }

    /**
     * Overload for the mod's own RegistryObject entries; AttributePassive forwards the entry's get
     * as the supplier, keeping the same deferred lookup.
     */
    private static AttributePassive passive(RegistryObject<Attribute> attribute, double perLevel,
            AttributeModifier.Operation op) {
        return new AttributePassive(attribute, perLevel, op);
    }

    /** The behavior for {@code id}, or {@code null} if none is registered. */
    @Nullable
    public static SkillBehavior get(ResourceLocation id) {
        // Callers must handle null for ids never registered, including any lookup made before
        // bootstrap has run.
        return REGISTRY.get(id);
    }

    /** The ids that currently have a registered behavior. */
    public static Set<ResourceLocation> ids() {
        // A read-only view over the live key set rather than a copy, so ids registered later
        // appear in it and it cannot be used to remove entries.
        return Collections.unmodifiableSet(REGISTRY.keySet());
    }

    /** Namespaced, stable UUID for an attribute modifier, keyed by skill and target attribute. */
    public static UUID uuid(ResourceLocation skill, ResourceLocation attribute) {
        // nameUUIDFromBytes gives a name-based (type 3, MD5) UUID, so the same skill and attribute
        // ids yield the same UUID on every call and every run; for skill a:b and attribute c:d the
        // hashed text is ascendancy:skill:a:b:c:d. Changing either id, or the fixed prefix,
        // changes the UUID.
        return UUID.nameUUIDFromBytes(
                ("ascendancy:skill:" + skill + ":" + attribute).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Installs the passive behavior for every skill in the tree and wires up all action behaviors.
     */
    public static void bootstrap() {
        // An anonymous class with an empty body compiles only because SkillBehavior declares no
        // abstract methods, so "none" uses all the defaults while get still returns a non-null
        // behavior for it.
        put("none", new SkillBehavior() {});
        // The four groups register disjoint ids, so their order does not change the result;
        // calling bootstrap again puts fresh instances over the old ones.
        registerWarrior();
        registerMage();
        registerRogue();
        registerSurvival();
    }

    private static void registerWarrior() {
        // Each behavior is built once here and the same instance is returned by every get for its
        // id, so it is shared wherever that skill is used.
        put("cleave", new MartialBehaviors.Strike(3.0, 100, 0.4, 0.4));
        // Worked example: brute_force at level 3 yields one ADDITION modifier of 1.2 × 3 = 3.6 on
        // PHYSICAL_DAMAGE.
        put("brute_force", passive(ModAttributes.PHYSICAL_DAMAGE, 1.2, AttributeModifier.Operation.ADDITION));
        // Vanilla attributes go through the Supplier overload as lambdas, so the static field is
        // read only when modifiers calls the supplier.
        put("toughness",   passive(() -> Attributes.f_22276_, 2.0, AttributeModifier.Operation.ADDITION));
        // A chained passive emits one modifier per entry, in order: iron_skin at level 2 gives 1.5
        // × 2 = 3.0 on the first attribute and 0.02 × 2 = 0.04 on RESISTANCE, each with its own
        // UUID because the attribute ids differ.
        put("iron_skin",   passive(() -> Attributes.f_22284_, 1.5, AttributeModifier.Operation.ADDITION)
                             .and(ModAttributes.RESISTANCE, 0.02, AttributeModifier.Operation.ADDITION));
        // Integer per-level values such as 6 widen to double, so level 3 gives 18.0 MAX_STAMINA
        // and about 1.2 STAMINA_REGEN.
        put("endurance_training", passive(ModAttributes.MAX_STAMINA, 6, AttributeModifier.Operation.ADDITION)
                                    .and(ModAttributes.STAMINA_REGEN, 0.4, AttributeModifier.Operation.ADDITION));
        put("weapon_mastery", passive(() -> Attributes.f_22281_, 0.8, AttributeModifier.Operation.ADDITION));

        put("whirlwind", new MartialBehaviors.Whirlwind(3.0, 2));
        put("crushing_blow",    new MartialBehaviors.CrushingBlow());
        // The value produced by the last with call in the chain is what put registers, so all
        // effects must be added before the call to put.
        put("shield_wall", new CommonBehaviors.SelfBuff(SpellElement.HOLY, 80, 30)
                .with(ModEffects.SHIELD_WALL, 0, 3));
        put("armor_mastery", passive(() -> Attributes.f_22284_, 2.0, AttributeModifier.Operation.ADDITION)
                               .and(() -> Attributes.f_22285_, 1.0, AttributeModifier.Operation.ADDITION));
        put("relentless", passive(ModAttributes.STAMINA_REGEN, 0.6, AttributeModifier.Operation.ADDITION)
                            .and(ModAttributes.COOLDOWN_REDUCTION, 0.02, AttributeModifier.Operation.ADDITION));
        put("heavy_hitter", passive(ModAttributes.CRIT_DAMAGE, 0.12, AttributeModifier.Operation.ADDITION));
        put("ground_slam",  new MartialBehaviors.Slam(4.0, true));
        put("charge",       new MartialBehaviors.Charge(14.0, ModEffects.ROOTED));
        put("taunt_roar",   new CommonBehaviors.MassDebuff(SpellElement.SHADOW, ModEffects.WEAKENED, 7.0, 120));

        put("battle_hardened", passive(ModAttributes.RESISTANCE, 0.03, AttributeModifier.Operation.ADDITION));
        // MULTIPLY_TOTAL scales the attribute's final value by (1 + amount), so the second entry
        // at level 5 multiplies it by 1.1 instead of adding a flat 0.1.
        put("juggernaut",       passive(() -> Attributes.f_22278_, 0.12, AttributeModifier.Operation.ADDITION)
                                  .and(() -> Attributes.f_22279_, 0.02, AttributeModifier.Operation.MULTIPLY_TOTAL));
        put("executioner",      new CommonBehaviors.ExecuteBonus(0.30, 0.12));
        put("seismic_wave", new MartialBehaviors.Rupture(6.0));
        put("berserk",      new CommonBehaviors.SelfBuff(SpellElement.FIRE, 100, 40)
                              .with(ModEffects.BERSERK, 0, 3));
        put("war_banner",   new SpellBehaviors.Zone(SpellElement.HOLY, 4.0, 200, true));
        put("counter_attack", new CommonBehaviors.Retaliate(SpellElement.FIRE, 0.10));
        put("last_stand",      new CommonBehaviors.LastStand(0.35, 0.08));
        put("blood_frenzy",   passive(ModAttributes.LIFE_STEAL, 0.025, AttributeModifier.Operation.ADDITION));
        put("blade_storm",    new MartialBehaviors.Whirlwind(4.5, 4));
        // Two with calls stack two effects onto one SelfBuff instance.
        put("rampage",          new CommonBehaviors.SelfBuff(SpellElement.FIRE, 120, 40)
                                  .with(ModEffects.MIGHT, 0, 2)
                                  .with(ModEffects.FURY, 0, 2));

        put("unbreakable",   new CommonBehaviors.Rally(0.25, 0.06, ModEffects.SHIELD_WALL));
        put("titan_grip",    passive(ModAttributes.CARRY_CAPACITY, 12, AttributeModifier.Operation.ADDITION)
                                .and(() -> Attributes.f_22282_, 0.15, AttributeModifier.Operation.ADDITION));
        put("avatar_of_war", passive(() -> Attributes.f_22276_, 3.0, AttributeModifier.Operation.ADDITION)
                                .and(ModAttributes.PHYSICAL_DAMAGE, 1.5, AttributeModifier.Operation.ADDITION)
                                .and(ModAttributes.RESISTANCE, 0.02, AttributeModifier.Operation.ADDITION));
        put("warlord", new CommonBehaviors.OnKillReward(1.5, 0.0, 4.0));
    }

    private static void registerMage() {
        put("fireball",      new SpellBehaviors.Bolt(SpellElement.FIRE));
        put("frost_bolt",    new SpellBehaviors.Bolt(SpellElement.FROST));
        put("arcane_power",  passive(ModAttributes.MAGIC_DAMAGE, 1.5, AttributeModifier.Operation.ADDITION));
        put("mana_flow",     passive(ModAttributes.MAX_MANA, 8, AttributeModifier.Operation.ADDITION)
                               .and(ModAttributes.MANA_REGEN, 0.5, AttributeModifier.Operation.ADDITION));
        put("meditation",    new CommonBehaviors.ResourceRegen(0.0, 0.8, 0.0));
        put("spell_crit",    passive(ModAttributes.CRIT_CHANCE, 0.02, AttributeModifier.Operation.ADDITION));

        put("lightning_bolt", new SpellBehaviors.Bolt(SpellElement.LIGHTNING, 1, 0.0f, 1.1));
        put("shadow_bolt",    new SpellBehaviors.Bolt(SpellElement.SHADOW, 0, 1.5f, 1.0));
        put("heal",           new CommonBehaviors.Restore(SpellElement.HOLY, 1.0, 0.0, 0.0));
        put("mind_over_matter", passive(ModAttributes.MAX_MANA, 14, AttributeModifier.Operation.ADDITION));
        put("pyromancy",      passive(ModAttributes.FIRE_DAMAGE, 1.2, AttributeModifier.Operation.ADDITION));
        // MULTIPLY_TOTAL makes 0.06 a fraction per level: level 3 scales MAGIC_DAMAGE by 1.18,
        // unlike arcane_power's flat 1.5 per level.
        put("arcane_intellect", passive(ModAttributes.MAGIC_DAMAGE, 0.06, AttributeModifier.Operation.MULTIPLY_TOTAL));
        put("frost_nova",       new SpellBehaviors.Nova(SpellElement.FROST, 4.0, 0.3, true));
        put("arcane_explosion", new SpellBehaviors.Nova(SpellElement.ARCANE, 3.5, 0.4, false));
        put("blink",            new SpellBehaviors.Blink(SpellElement.ARCANE, 8.0));
        put("mana_efficiency",  passive(ModAttributes.COOLDOWN_REDUCTION, 0.03, AttributeModifier.Operation.ADDITION));
        put("elemental_focus",  passive(ModAttributes.FIRE_DAMAGE, 0.8, AttributeModifier.Operation.ADDITION)
                                  .and(ModAttributes.MAGIC_DAMAGE, 0.8, AttributeModifier.Operation.ADDITION));
        put("spell_ward",       passive(ModAttributes.RESISTANCE, 0.02, AttributeModifier.Operation.ADDITION)
                                  .and(ModAttributes.MAX_MANA, 5, AttributeModifier.Operation.ADDITION));
        put("chain_lightning",  new SpellBehaviors.Chain(SpellElement.LIGHTNING, 2, 6.0));

        put("blizzard", new SpellBehaviors.Zone(SpellElement.FROST, 4.0, 160, false));
        put("mana_shield", new CommonBehaviors.SelfBuff(SpellElement.ARCANE, 120, 40)
                .with(ModEffects.ARCANE_SHIELD, 0, 2)
                .with(ModEffects.FOCUS, 0, 1));
        put("arcane_barrier", new CommonBehaviors.ReactiveNova(SpellElement.ARCANE, 5.0, 0.4));
        put("spell_backlash",  new CommonBehaviors.Retaliate(SpellElement.ARCANE, 0.12));
        put("archmage",     passive(ModAttributes.MAGIC_DAMAGE, 2.5, AttributeModifier.Operation.ADDITION)
                              .and(ModAttributes.MANA_REGEN, 0.6, AttributeModifier.Operation.ADDITION));
        put("meteor",       new SpellBehaviors.Meteor(SpellElement.FIRE, 4.0));
        put("black_hole",   new SpellBehaviors.Vortex(SpellElement.SHADOW, 6.0));
        put("holy_lance",   new SpellBehaviors.Beam(SpellElement.HOLY, 14.0));
        put("time_warp",    new CommonBehaviors.MassDebuff(SpellElement.FROST, ModEffects.FROSTBITE, 8.0, 140));
        put("soul_drain",   new CommonBehaviors.OnHitEffect(ModEffects.SOUL_BURN, 0.06, 120));
        // One passive can mix operations: at level 2 arcane_mastery emits MAGIC_DAMAGE ×(1 +
        // 0.16), COOLDOWN_REDUCTION +0.04 and MAX_MANA +20.
        put("arcane_mastery", passive(ModAttributes.MAGIC_DAMAGE, 0.08, AttributeModifier.Operation.MULTIPLY_TOTAL)
                                .and(ModAttributes.COOLDOWN_REDUCTION, 0.02, AttributeModifier.Operation.ADDITION)
                                .and(ModAttributes.MAX_MANA, 10, AttributeModifier.Operation.ADDITION));
    }

    private static void registerRogue() {
        put("dash",                new MartialBehaviors.Lunge(1.1, 8));
        put("critical_mastery",  passive(ModAttributes.CRIT_CHANCE, 0.03, AttributeModifier.Operation.ADDITION)
                               .and(ModAttributes.CRIT_DAMAGE, 0.10, AttributeModifier.Operation.ADDITION));
        put("evasion",           passive(ModAttributes.DODGE_CHANCE, 0.025, AttributeModifier.Operation.ADDITION));
        // At level 4 this multiplies the attribute's total by 1 + 0.025 × 4 = 1.1.
        put("swiftness", passive(() -> Attributes.f_22279_, 0.025, AttributeModifier.Operation.MULTIPLY_TOTAL));
        put("agility",           passive(() -> Attributes.f_22283_, 0.05, AttributeModifier.Operation.MULTIPLY_TOTAL));
        put("deadly_precision",  passive(ModAttributes.CRIT_CHANCE, 0.02, AttributeModifier.Operation.ADDITION)
                               .and(() -> Attributes.f_22286_, 0.30, AttributeModifier.Operation.ADDITION));

        put("backstab",         new MartialBehaviors.Backstab());
        put("poison_blade", new CommonBehaviors.SelfBuff(SpellElement.POISON, 200, 60)
                .with(ModEffects.FURY, 0, 1));
        put("fan_of_knives",    new SpellBehaviors.Barrage(SpellElement.POISON, 2, 45.0));
        put("life_steal",       passive(ModAttributes.LIFE_STEAL, 0.03, AttributeModifier.Operation.ADDITION));
        put("opportunist",      new CommonBehaviors.ExecuteBonus(0.35, 0.10));
        put("quick_hands",      passive(ModAttributes.COOLDOWN_REDUCTION, 0.03, AttributeModifier.Operation.ADDITION));
        put("shadow_step",      new SpellBehaviors.ShadowStep());
        // The vanilla effect is passed as a lambda, so its static field is read only when the
        // supplier is called.
        put("smoke_bomb",  new CommonBehaviors.SelfBuff(SpellElement.SHADOW, 100, 30)
                .with(() -> MobEffects.f_19609_, 0, 0)
                .with(ModEffects.CELERITY, 0, 2));
        put("venom_strike",     new SpellBehaviors.Cone(SpellElement.POISON, 4.0, 70.0));
        put("venomancer",       new CommonBehaviors.OnHitEffect(ModEffects.BLEED, 0.07, 100));
        put("fleet_footed",     new CommonBehaviors.PermanentEffect(ModEffects.CELERITY, 3));

        put("assassinate",  passive(ModAttributes.CRIT_DAMAGE, 0.15, AttributeModifier.Operation.ADDITION));
        put("garrote",      new MartialBehaviors.Garrote(ModEffects.BLEED));
        put("throwing_star", new SpellBehaviors.Bolt(SpellElement.ARCANE, 2, 0.0f, 0.9));
        put("vanish",       new CommonBehaviors.SelfBuff(SpellElement.SHADOW, 80, 20)
                .with(() -> MobEffects.f_19609_, 0, 0)
                .with(ModEffects.MIGHT, 0, 2));
        put("riposte",      new CommonBehaviors.Retaliate(SpellElement.SHADOW, 0.14));
        put("evasive_maneuvers", new CommonBehaviors.LastStand(0.40, 0.07));
        put("shadow_affinity", passive(ModAttributes.DODGE_CHANCE, 0.02, AttributeModifier.Operation.ADDITION)
                                 .and(() -> Attributes.f_22279_, 0.02, AttributeModifier.Operation.MULTIPLY_TOTAL));
        put("death_mark",   new MartialBehaviors.MarkTarget(20.0));
        put("blade_dance",  new MartialBehaviors.Whirlwind(3.5, 3));
        put("killing_spree",  new CommonBehaviors.OnKillReward(1.0, 3.0, 5.0));
        put("master_assassin", new CommonBehaviors.AmbushBonus(0.14));
        put("lethality",    passive(ModAttributes.CRIT_DAMAGE, 0.18, AttributeModifier.Operation.ADDITION)
                              .and(ModAttributes.CRIT_CHANCE, 0.015, AttributeModifier.Operation.ADDITION));
        put("ghost_walk",   new CommonBehaviors.Rally(0.30, 0.05, ModEffects.CELERITY));
    }

    private static void registerSurvival() {
        // DROP_QUALITY appears in four passives in this group; each skill id hashes to its own
        // UUID, so their modifiers never share a UUID.
        put("treasure_hunter",   passive(ModAttributes.DROP_QUALITY, 0.08, AttributeModifier.Operation.ADDITION)
                               .and(() -> Attributes.f_22286_, 0.50, AttributeModifier.Operation.ADDITION));
        put("natures_gift",      new CommonBehaviors.Restore(SpellElement.NATURE, 0.8, 0.0, 0.5));
        put("tough_skin",       passive(() -> Attributes.f_22284_, 1.0, AttributeModifier.Operation.ADDITION)
                               .and(() -> Attributes.f_22276_, 1.0, AttributeModifier.Operation.ADDITION));
        put("forager",           passive(ModAttributes.DROP_QUALITY, 0.06, AttributeModifier.Operation.ADDITION));
        put("lucky_strike",     passive(() -> Attributes.f_22286_, 0.6, AttributeModifier.Operation.ADDITION));

        put("hardy",          passive(ModAttributes.HEALTH_REGEN, 0.2, AttributeModifier.Operation.ADDITION));
        put("entangle",       new SpellBehaviors.Nova(SpellElement.NATURE, 4.0, 0.4, false));
        put("barkskin", new CommonBehaviors.SelfBuff(SpellElement.NATURE, 140, 40)
                .with(ModEffects.BARKSKIN, 0, 2));
        put("second_wind", new CommonBehaviors.Rally(0.20, 0.05, ModEffects.SHIELD_WALL));
        put("scavenger",       passive(ModAttributes.DROP_QUALITY, 0.05, AttributeModifier.Operation.ADDITION)
                                 .and(() -> Attributes.f_22286_, 0.30, AttributeModifier.Operation.ADDITION));
        put("iron_stomach", new CommonBehaviors.HardyStomach(0.8));
        put("beast_slayer", new CommonBehaviors.SlayerBonus(MobType.f_21641_, 0.10));
        put("rejuvenation", new SpellBehaviors.Zone(SpellElement.NATURE, 3.5, 180, true));
        put("hunters_mark",      new MartialBehaviors.MarkTarget(24.0));

        put("purify",    new CommonBehaviors.Cleanse());

        // Vanilla effects go in as lambdas for the same deferred read as in smoke_bomb.
        put("night_eyes", new CommonBehaviors.PermanentEffect(() -> MobEffects.f_19611_, 0));
        put("aquatic",    new CommonBehaviors.PermanentEffect(() -> MobEffects.f_19608_, 0));

        put("thick_hide",  new CommonBehaviors.DamageSoak(0.4));
        put("thorn_thicket", new SpellBehaviors.Zone(SpellElement.NATURE, 4.0, 200, false));
        put("earth_shield", new CommonBehaviors.SelfBuff(SpellElement.NATURE, 120, 40)
                .with(ModEffects.BARKSKIN, 0, 1)
                .with(ModEffects.ARCANE_SHIELD, 0, 1));
        put("spirit_link", new CommonBehaviors.Restore(SpellElement.HOLY, 0.5, 0.6, 0.6));
        put("natures_wrath", new CommonBehaviors.ReactiveNova(SpellElement.NATURE, 5.0, 0.35));
        put("adrenal_response", new CommonBehaviors.Rally(0.30, 0.05, ModEffects.FURY));
        put("marksman",    new CommonBehaviors.MarkedBonus(0.12));


        put("sanctuary", new SpellBehaviors.Zone(SpellElement.HOLY, 5.0, 240, true));
        put("primal_roar", new CommonBehaviors.MassDebuff(SpellElement.NATURE, ModEffects.ROOTED, 8.0, 100));
        put("survival_instinct",     new CommonBehaviors.LastStand(0.45, 0.09));
        put("fortune_seeker",       passive(ModAttributes.DROP_QUALITY, 0.12, AttributeModifier.Operation.ADDITION)
                                 .and(() -> Attributes.f_22286_, 1.0, AttributeModifier.Operation.ADDITION));
        put("unyielding",         passive(() -> Attributes.f_22276_, 4.0, AttributeModifier.Operation.ADDITION)
                                 .and(ModAttributes.RESISTANCE, 0.025, AttributeModifier.Operation.ADDITION));
        put("gaia_blessing",       new CommonBehaviors.DamageAura(SpellElement.NATURE, 3.5, 1.0));
    }

    /**
     * Declarative passive: adds an attribute modifier whose value is {@code perLevel × level} for
     * every attribute added. The UUID is deterministic (same skill + attribute ⇒ same UUID).
     *
     * <p>Supports multiple attributes: {@code new AttributePassive(a, 1, ADDITION).and(b, 0.5, ADDITION)}.</p>
     */
    public static final class AttributePassive implements SkillBehavior {
        /**
         * One configured step: a deferred attribute lookup, the amount added per skill level, and
         * the vanilla operation applied to that amount.
         */
        private record Entry(Supplier<Attribute> attribute, double perLevel, AttributeModifier.Operation op) {}

        /**
         * Kept in insertion order, so modifiers come out in the order the constructor and the and
         * calls supplied them; entries are only ever appended.
         */
        private final List<Entry> entries = new ArrayList<>();

        /**
         * Every passive starts with exactly one entry, so entries is never empty.
         */
        public AttributePassive(Supplier<Attribute> attribute, double perLevel, AttributeModifier.Operation op) {
            entries.add(new Entry(attribute, perLevel, op));
        }

        public AttributePassive(RegistryObject<Attribute> attribute, double perLevel, AttributeModifier.Operation op) {
            // Delegates with a method reference, so the RegistryObject is resolved when modifiers
            // runs, not at construction.
            this(attribute::get, perLevel, op);
        }

        /** Adds another modifier to the same passive (fluent). */
        public AttributePassive and(Supplier<Attribute> attribute, double perLevel, AttributeModifier.Operation op) {
            // Mutates and returns this instance, so a chain builds a single object; calling and on
            // a passive that is already registered changes the registered behavior.
            entries.add(new Entry(attribute, perLevel, op));
            return this;
        }

        /** Adds another modifier to the same passive (fluent). */
        public AttributePassive and(RegistryObject<Attribute> attribute, double perLevel, AttributeModifier.Operation op) {
            return and(attribute::get, perLevel, op);
        }

        /**
         * Applies nothing itself: each modifier is handed to sink and the caller decides what to
         * do with it. The player argument is not used here.
         */
        @Override
        public void modifiers(Player player, Skill skill, int level, BiConsumer<Attribute, AttributeModifier> sink) {

            for (Entry entry : entries) {
                // Resolved on every call rather than cached, so an attribute that is unavailable
                // at one call is still picked up on a later call.
                Attribute attribute = entry.attribute().get();
                // A supplier that yields null drops only that entry; the passive's other entries
                // are still emitted.
                if (attribute == null) {
                    continue;
                }
                // The registry key feeds the UUID, so an attribute with no key in the Forge
                // registry is skipped rather than given an unstable id.
                ResourceLocation attrId = ForgeRegistries.ATTRIBUTES.getKey(attribute);
                if (attrId == null) {
                    continue;
                }
                // The amount scales linearly with level: perLevel 2.0 at level 4 gives 8.0, and
                // level 0 still emits a modifier of amount 0. The name is only a label and
                // identity comes from the UUID, so two entries in one passive that name the same
                // attribute would get the same UUID.
                sink.accept(attribute, new AttributeModifier(
                        SkillBehaviors.uuid(skill.id(), attrId),
                        "AlnoTro skill " + skill.id(),
                        entry.perLevel() * level,
                        entry.op()));
            }
        }
    }

}
