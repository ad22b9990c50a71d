/*
 * Declares the mod's status effects and queues each one for registration in the "alnotro"
 * namespace through a single DeferredRegister. Effects that only change vanilla attributes are
 * SimpleEffect instances configured with chained m_19472_ calls. Effects that touch ModAttributes
 * use LazyAttributeEffect, which looks its attributes up through suppliers only when it adds or
 * removes its modifiers. BLEED and SOUL_BURN are DamageOverTimeEffect instances, driven by an
 * interval check and a per-tick damage method. Every effect is built inside a registration lambda,
 * so none exists until the register supplies its entries.
 */
package com.alnotro.registry;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {
    private ModEffects() {}

    /**
     * Every RegistryObject below comes from this register, and a RegistryObject can only be
     * resolved after the register has supplied its entries; this is why LazyAttributeEffect takes
     * suppliers rather than attributes.
     */
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "alnotro");

    /** All stat changes are applied through vanilla attribute modifiers (applied/removed by vanilla). */
    public static class SimpleEffect extends MobEffect {
        /**
         * Adds no behaviour of its own; an instance's modifiers come only from the m_19472_ calls
         * chained onto it at registration.
         */
        public SimpleEffect(MobEffectCategory category, int color) { super(category, color); }
    }

    /** Effect that modifies a mod attribute that may not exist yet at static-init time: the
     *  attributes are resolved lazily through suppliers when the modifiers are applied. */
    public static class LazyAttributeEffect extends MobEffect {
        /**
         * One modifier to add: the attribute supplier, a fixed UUID that identifies the modifier
         * so it can be removed again, the amount at amplifier 0, and the operation.
         */
        private record Entry(java.util.function.Supplier<Attribute> attr, UUID id, double amountPerLevel, AttributeModifier.Operation op) {}
        /**
         * Filled only by the with methods while the registration lambda builds the effect, and
         * applied in insertion order. Two entries with the same UUID on one attribute would leave
         * only the later modifier, because each application removes by UUID first.
         */
        private final java.util.List<Entry> entries = new java.util.ArrayList<>();

        public LazyAttributeEffect(MobEffectCategory category, int color) { super(category, color); }

        public LazyAttributeEffect with(java.util.function.Supplier<Attribute> attr, String uuid,
                                        double amountPerLevel, AttributeModifier.Operation op) {
            // UUID.fromString throws IllegalArgumentException on a malformed string, so a bad
            // literal fails when the registration lambda builds the effect. Returning this lets
            // the calls chain onto the constructor.
            entries.add(new Entry(attr, UUID.fromString(uuid), amountPerLevel, op));
            return this;
        }
        public LazyAttributeEffect with(RegistryObject<Attribute> attr, String uuid,
                                        double amountPerLevel, AttributeModifier.Operation op) {
            // The cast to Supplier selects the other overload. RegistryObject is itself a
            // Supplier, so calling with(attr, ...) directly would resolve to this more specific
            // method and recurse forever.
            return with((java.util.function.Supplier<Attribute>) attr::get, uuid, amountPerLevel, op);
        }

        /**
         * Lets the superclass add its own modifiers first. Then, for each entry, it resolves the
         * attribute now and adds a modifier scaled by amplifier + 1; for FOCUS at amplifier 1, the
         * mana regen modifier is 3.0 × 2 = 6.0. An entity whose map has no instance for the
         * attribute is skipped.
         */
        @Override
        public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
            super.m_6385_(entity, map, amplifier);
            for (Entry e : entries) {
                AttributeInstance inst = map.m_22146_(e.attr.get());
                if (inst == null) continue;
                // Removing the same UUID first means that re-applying, for example with a new
                // amplifier, replaces the modifier instead of adding a second one with the same
                // UUID.
                inst.m_22120_(e.id);
                inst.m_22125_(new AttributeModifier(e.id, m_19481_() + " " + amplifier,
                        e.amountPerLevel * (amplifier + 1), e.op));
            }
        }

        /**
         * Mirrors the adding method: it resolves each supplier again, removes that entry's
         * modifier by UUID, and skips attributes the map lacks.
         */
        @Override
        public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
            super.m_6386_(entity, map, amplifier);
            for (Entry e : entries) {
                AttributeInstance inst = map.m_22146_(e.attr.get());
                if (inst != null) inst.m_22120_(e.id);
            }
        }
    }

    /** Pure damage-over-time effect, amplifier-scaled. Non-lethal instances skip a tick that would kill. */
    public static class DamageOverTimeEffect extends MobEffect {
        private final int baseInterval; // ticks between damage ticks at amplifier 0
        /**
         * Damage per tick at amplifier 0; each amplifier level adds half of this value again.
         */
        private final float damage;
        /**
         * When false, m_6742_ skips any tick whose amount is not below m_21223_(); both registered
         * effects pass true.
         */
        private final boolean lethal;

        public DamageOverTimeEffect(int color, int baseInterval, float damage, boolean lethal) {
            super(MobEffectCategory.HARMFUL, color);
            this.baseInterval = baseInterval;
            this.damage = damage;
            this.lethal = lethal;
        }

        /**
         * Fires when the remaining duration is a multiple of an interval that halves with each
         * amplifier level, up to four halvings, and never drops below 2 ticks. For BLEED (40) this
         * gives 40, 20, 10, 5, then 2 from amplifier 4 on; for SOUL_BURN (60) it gives 60, 30, 15,
         * 7, then 3.
         */
        @Override
        public boolean m_6584_(int duration, int amplifier) {
            int interval = Math.max(2, baseInterval >> Math.min(4, amplifier));
            return duration % interval == 0;
        }

        @Override
        public void m_6742_(LivingEntity entity, int amplifier) {
            // Damage scales linearly with the amplifier: SOUL_BURN at amplifier 2 deals 2.0 × (1 +
            // 1.0) = 4.0 per tick.
            float amount = damage * (1.0f + amplifier * 0.5f);
            // The comparison is inclusive, so an entity with exactly the tick's amount left is
            // also spared.
            if (!lethal && entity.m_21223_() <= amount) return;
            entity.m_6469_(entity.m_269291_().m_269425_(), amount);
        }
    }

    /**
     * Builds an effect with no attribute modifiers; the category and colour are captured by the
     * lambda and used only when the register constructs the effect.
     */
    private static RegistryObject<MobEffect> simple(String name, MobEffectCategory cat, int color) {
        return EFFECTS.register(name, () -> new SimpleEffect(cat, color));
    }

    // ---- beneficial buffs ----
    public static final RegistryObject<MobEffect> BERSERK = EFFECTS.register("berserk", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xCC2222)
            .m_19472_(Attributes.f_22281_, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e01", 0.30, AttributeModifier.Operation.MULTIPLY_TOTAL)
            .m_19472_(Attributes.f_22279_, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e02", 0.15, AttributeModifier.Operation.MULTIPLY_TOTAL));

    /**
     * m_19472_ returns the effect itself, so the calls chain and the lambda yields that effect.
     * Each modifier UUID in this class differs from all the others, and must stay distinct because
     * modifiers on an attribute are identified by UUID.
     */
    public static final RegistryObject<MobEffect> SHIELD_WALL = EFFECTS.register("shield_wall", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0x8899CC)
            .m_19472_(Attributes.f_22284_, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e03", 8.0, AttributeModifier.Operation.ADDITION)
            .m_19472_(Attributes.f_22278_, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e04", 0.5, AttributeModifier.Operation.ADDITION));

    public static final RegistryObject<MobEffect> MIGHT = EFFECTS.register("might", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xBB5533)
            .m_19472_(Attributes.f_22281_, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e10", 3.0, AttributeModifier.Operation.ADDITION));

    public static final RegistryObject<MobEffect> FURY = EFFECTS.register("fury", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xDD7722)
            .m_19472_(Attributes.f_22283_, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e11", 0.35, AttributeModifier.Operation.MULTIPLY_TOTAL)
            .m_19472_(Attributes.f_22282_, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e12", 0.5, AttributeModifier.Operation.ADDITION));

    /**
     * The vanilla attribute is wrapped in a lambda to fit the Supplier overload. The mod attribute
     * goes through the RegistryObject overload and is resolved only when the effect is applied.
     */
    public static final RegistryObject<MobEffect> CELERITY = EFFECTS.register("celerity", () -> new LazyAttributeEffect(MobEffectCategory.BENEFICIAL, 0x99EEDD)
            .with(() -> Attributes.f_22279_, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e13", 0.30, AttributeModifier.Operation.MULTIPLY_TOTAL)
            .with(ModAttributes.DODGE_CHANCE, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e14", 0.10, AttributeModifier.Operation.ADDITION));

    public static final RegistryObject<MobEffect> FOCUS = EFFECTS.register("focus", () -> new LazyAttributeEffect(MobEffectCategory.BENEFICIAL, 0x66AAFF)
            .with(ModAttributes.MANA_REGEN, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e15", 3.0, AttributeModifier.Operation.ADDITION)
            .with(ModAttributes.COOLDOWN_REDUCTION, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e16", 0.15, AttributeModifier.Operation.ADDITION));

    public static final RegistryObject<MobEffect> ATTUNEMENT = EFFECTS.register("attunement", () -> new LazyAttributeEffect(MobEffectCategory.BENEFICIAL, 0xCC88FF)
            .with(ModAttributes.MAGIC_DAMAGE, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e17", 4.0, AttributeModifier.Operation.ADDITION)
            .with(ModAttributes.CRIT_DAMAGE, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e18", 0.25, AttributeModifier.Operation.ADDITION));

    public static final RegistryObject<MobEffect> ARCANE_SHIELD = EFFECTS.register("arcane_shield", () -> new LazyAttributeEffect(MobEffectCategory.BENEFICIAL, 0xAA99FF)
            .with(ModAttributes.RESISTANCE, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e19", 0.20, AttributeModifier.Operation.ADDITION));

    /**
     * Mixes both operations: two flat additions plus a MULTIPLY_TOTAL of -0.10, which scales the
     * total by 0.9 at amplifier 0.
     */
    public static final RegistryObject<MobEffect> BARKSKIN = EFFECTS.register("barkskin", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0x8A6642)
            .m_19472_(Attributes.f_22285_, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e1a", 6.0, AttributeModifier.Operation.ADDITION)
            .m_19472_(Attributes.f_22278_, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e1b", 0.8, AttributeModifier.Operation.ADDITION)
            .m_19472_(Attributes.f_22279_, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e1c", -0.10, AttributeModifier.Operation.MULTIPLY_TOTAL));

    // ---- harmful debuffs ----
    public static final RegistryObject<MobEffect> OVERLOAD = EFFECTS.register("overload", () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0x554466)
            .m_19472_(Attributes.f_22279_, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e05", -0.35, AttributeModifier.Operation.MULTIPLY_TOTAL));

    public static final RegistryObject<MobEffect> FROSTBITE = EFFECTS.register("frostbite", () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0x88DDFF)
            .m_19472_(Attributes.f_22279_, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e20", -0.25, AttributeModifier.Operation.MULTIPLY_TOTAL)
            .m_19472_(Attributes.f_22283_, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e21", -0.20, AttributeModifier.Operation.MULTIPLY_TOTAL));

    /**
     * A MULTIPLY_TOTAL of -1.0 multiplies the total by 1 + (-1.0) = 0 at amplifier 0, zeroing the
     * attribute.
     */
    public static final RegistryObject<MobEffect> ROOTED = EFFECTS.register("rooted", () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0x556B2F)
            .m_19472_(Attributes.f_22279_, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e22", -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL));

    public static final RegistryObject<MobEffect> WEAKENED = EFFECTS.register("weakened", () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0x9988AA)
            .m_19472_(Attributes.f_22281_, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e23", -0.25, AttributeModifier.Operation.MULTIPLY_TOTAL));

    public static final RegistryObject<MobEffect> SUNDERED = EFFECTS.register("sundered", () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0xAA7744)
            .m_19472_(Attributes.f_22284_, "5f1c4b2e-9c5f-4d31-9f1c-1a2b3c4d5e24", -6.0, AttributeModifier.Operation.ADDITION));

    // ---- combat-event debuffs ----
    public static final RegistryObject<MobEffect> HUNTERS_MARK = simple("hunters_mark", MobEffectCategory.HARMFUL, 0xDDAA33);

    /** Lethal damage over time. */
    public static final RegistryObject<MobEffect> BLEED = EFFECTS.register("bleed", () -> new DamageOverTimeEffect(0xAA1111, 40, 1.0f, true));
    /** Lethal damage over time. */
    public static final RegistryObject<MobEffect> SOUL_BURN = EFFECTS.register("soul_burn", () -> new DamageOverTimeEffect(0x7744AA, 60, 2.0f, true));
}
