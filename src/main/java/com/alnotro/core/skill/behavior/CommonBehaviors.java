/*
 * Holds the behaviour objects that the skill system calls through the SkillBehavior hooks: cast
 * for active use, onSecond for passives, onAttack to rescale outgoing damage and onHurt to rescale
 * incoming damage. Each behaviour reads its tuning numbers from fields and scales effect strength,
 * duration, resource gain or a damage multiplier by the level passed to the call. Behaviours that
 * grant mana or stamina fetch PlayerProgress from ModCapabilities and clamp to the player's
 * MAX_MANA or MAX_STAMINA attribute. Area picks go through Targeting and visuals through SkillFx.
 * ReactiveNova and Rally act only after SkillExecutor.tryTriggerAutomatic accepts the trigger.
 */
package com.alnotro.core.skill.behavior;

import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.core.skill.Skill;
import com.alnotro.core.skill.SkillBehavior;
import com.alnotro.core.skill.SkillExecutor;
import com.alnotro.core.skill.SpellElement;
import com.alnotro.registry.ModAttributes;
import com.alnotro.registry.ModEffects;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

/**
 * Reusable skill behaviours: cast-style, passive ({@code onSecond}), {@code onAttack} and {@code onHurt}
 * primitives that skills can combine.
 */
public final class CommonBehaviors {
    /**
     * The private constructor leaves the nested classes as the only usable members, so the outer
     * class is never instantiated.
     */
    private CommonBehaviors() {}

    // ------------------------------------------------------------------ cast-style primitives

    /** Grants a set of self buffs. Each buff's amplifier grows with level, capped per buff. */
    public static final class SelfBuff implements SkillBehavior {
        /**
         * The effect is kept as a Supplier, so a registry entry is resolved when cast runs rather
         * than when the skill is built.
         */
        private record Buff(Supplier<MobEffect> effect, int baseAmplifier, int maxAmplifier) {}

        /**
         * The with overloads fill this list in builder style, and cast applies the buffs in that
         * insertion order. An empty list still plays the aura and sound and returns true.
         */
        private final List<Buff> buffs = new ArrayList<>();
        private final int baseDuration;
        private final int durationPerLevel;
        private final SpellElement flavour;

        public SelfBuff(SpellElement flavour, int baseDuration, int durationPerLevel) {
            this.flavour = flavour;
            this.baseDuration = baseDuration;
            this.durationPerLevel = durationPerLevel;
        }

        /**
         * Wraps the registry object in a method reference so the lookup happens on each cast. It
         * returns this so that calls can be chained.
         */
        public SelfBuff with(RegistryObject<MobEffect> effect, int baseAmplifier, int maxAmplifier) {
            buffs.add(new Buff(effect::get, baseAmplifier, maxAmplifier));
            return this;
        }

        public SelfBuff with(Supplier<MobEffect> effect, int baseAmplifier, int maxAmplifier) {
            buffs.add(new Buff(effect, baseAmplifier, maxAmplifier));
            return this;
        }

        @Override
        public boolean cast(ServerPlayer player, Skill skill, int level) {
            // Duration grows linearly with level. With baseDuration 200 and durationPerLevel 40,
            // level 3 gives 320 ticks.
            int duration = baseDuration + durationPerLevel * level;
            for (Buff buff : buffs) {
                // Level 1 uses the base amplifier, and each further level adds one until
                // maxAmplifier is reached. With base 0 and max 2, levels 1 to 4 give 0, 1, 2 and
                // 2. The Math.max on the next line keeps a negative base from producing a negative
                // amplifier.
                int amplifier = Math.min(buff.maxAmplifier(), buff.baseAmplifier() + level - 1);
                player.m_7292_(new MobEffectInstance(buff.effect().get(), duration, Math.max(0, amplifier),
                        false, true, true));
            }
            SkillFx.aura(player.m_284548_(), flavour, player, 20);
            SkillFx.castSound(player, flavour, level);
            return true;
        }
    }

    /** Heals and/or restores mana/stamina, scaling with the skill's power and the caster's magic damage. */
    public static final class Restore implements SkillBehavior {
        private final double healScale;
        private final double manaScale;
        private final double staminaScale;
        private final SpellElement flavour;

        public Restore(SpellElement flavour, double healScale, double manaScale, double staminaScale) {
            this.flavour = flavour;
            this.healScale = healScale;
            this.manaScale = manaScale;
            this.staminaScale = staminaScale;
        }

        @Override
        public boolean cast(ServerPlayer player, Skill skill, int level) {
            PlayerProgress progress = ModCapabilities.progress(player);
            // Power is skill.power(level) plus half of the MAGIC_DAMAGE attribute. For example,
            // power 8 with magic damage 4 gives 10, so a healScale of 0.5 passes 5 to m_5634_.
            double power = skill.power(level) + player.m_21133_(ModAttributes.MAGIC_DAMAGE.get()) * 0.5;
            // A scale of zero or below turns that part off, so one class can serve heal-only,
            // mana-only or mixed restores.
            if (healScale > 0) {
                player.m_5634_((float) (power * healScale));
            }
            // When there is no progress capability, only the health part runs. Mana is added and
            // then clamped to MAX_MANA, so a full pool stays at max and the overflow is lost.
            if (progress != null && manaScale > 0) {
                float max = (float) player.m_21133_(ModAttributes.MAX_MANA.get());
                progress.setMana(Math.min(max, progress.getMana() + (float) (power * manaScale)));
            }
            if (progress != null && staminaScale > 0) {
                float max = (float) player.m_21133_(ModAttributes.MAX_STAMINA.get());
                progress.setStamina(Math.min(max, progress.getStamina() + (float) (power * staminaScale)));
            }
            SkillFx.aura(player.m_284548_(), flavour, player, 16);
            // The burst is placed 1.4 above the player's m_20186_ value, with the other two
            // coordinates taken unchanged.
            SkillFx.burst(player.m_284548_(), ParticleTypes.f_123750_,
                    player.m_20185_(), player.m_20186_() + 1.4, player.m_20189_(), 6, 0.4, 0.0);
            SkillFx.castSound(player, flavour, level);
            return true;
        }
    }

    /** Clears negative effects; higher levels widen the purge. */
    public static final class Cleanse implements SkillBehavior {
        @Override
        public boolean cast(ServerPlayer player, Skill skill, int level) {
            // The level gates add up: each threshold adds its removals to those of all lower
            // levels, so level 4 runs every call in the first four blocks.
            player.m_21195_(MobEffects.f_19614_);
            player.m_21195_(ModEffects.BLEED.get());
            if (level >= 2) {
                player.m_21195_(MobEffects.f_19615_);
                player.m_21195_(ModEffects.FROSTBITE.get());
            }
            if (level >= 3) {
                player.m_21195_(MobEffects.f_19610_);
                player.m_21195_(ModEffects.WEAKENED.get());
                player.m_20095_();
            }
            if (level >= 4) {
                player.m_21195_(MobEffects.f_19597_);
                player.m_21195_(ModEffects.SUNDERED.get());
                player.m_21195_(ModEffects.SOUL_BURN.get());
            }
            if (level >= 5) {
                // At level 5 the matching effects are first collected with toList and only then
                // passed to m_21195_. This avoids removing entries from the collection while it is
                // still being streamed. The filter keeps the instances whose effect returns false
                // from m_19486_.
                List<MobEffect> harmful = player.m_21220_().stream()
                        .filter(instance -> !instance.m_19544_().m_19486_())
                        .map(MobEffectInstance::m_19544_).toList();
                harmful.forEach(player::m_21195_);
            }
            SkillFx.aura(player.m_284548_(), SpellElement.HOLY, player, 24);
            SkillFx.sound(player, SoundEvents.f_11772_, 0.8f, 1.4f);
            return true;
        }
    }

    /** Applies an effect to nearby enemies. */
    public static final class MassDebuff implements SkillBehavior {
        /**
         * A Supplier built from the registry object's get, resolved again on every cast.
         */
        private final Supplier<MobEffect> effect;
        private final double radius;
        private final int baseDuration;
        private final SpellElement flavour;

        public MassDebuff(SpellElement flavour, RegistryObject<MobEffect> effect, double radius, int baseDuration) {
            this.flavour = flavour;
            this.effect = effect::get;
            this.radius = radius;
            this.baseDuration = baseDuration;
        }

        @Override
        public boolean cast(ServerPlayer player, Skill skill, int level) {
            // Each level adds 20 ticks of duration and half a block of search radius. With
            // baseDuration 100 and radius 4, level 3 gives 160 ticks over a radius of 5.5.
            int duration = baseDuration + (level * 20);
            List<LivingEntity> targets = Targeting.enemiesAround(player, radius + level * 0.5);
            for (LivingEntity target : targets) {
                // The amplifier is level minus one, capped at 2, so levels 1, 2 and 3 give 0, 1
                // and 2, and higher levels stay at 2.
                target.m_7292_(new MobEffectInstance(effect.get(), duration, Math.min(2, level - 1), false, true, true));
            }
            // The shockwave is drawn with the configured base radius, not the widened search
            // radius used above.
            SkillFx.shockwave(player.m_284548_(), flavour.trail(), player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_(), radius);
            SkillFx.castSound(player, flavour, level);
            return true;
        }
    }

    // ------------------------------------------------------------------ passive primitives

    /**
     * Keeps an effect active while the skill is held, refreshed every second. The amplifier is
     * {@code (level - 1) / amplifierPerLevels}, or 0 when {@code amplifierPerLevels} is not positive.
     */
    public static final class PermanentEffect implements SkillBehavior {
        private static final int REFRESH_DURATION = 260; // 13 s, well past the per-second refresh

        private final Supplier<MobEffect> effect;
        private final int amplifierPerLevels;

        public PermanentEffect(RegistryObject<MobEffect> effect, int amplifierPerLevels) {
            this(effect::get, amplifierPerLevels);
        }

        public PermanentEffect(Supplier<MobEffect> effect, int amplifierPerLevels) {
            this.effect = effect;
            this.amplifierPerLevels = amplifierPerLevels;
        }

        @Override
        public void onSecond(ServerPlayer player, Skill skill, int level) {
            // Uses integer division. With amplifierPerLevels 3, levels 1 to 3 give 0, levels 4 to
            // 6 give 1, and level 7 gives 2.
            int amplifier = amplifierPerLevels <= 0 ? 0 : (level - 1) / amplifierPerLevels;
            // Ambient, without particles, icon still shown.
            player.m_7292_(new MobEffectInstance(effect.get(), REFRESH_DURATION, amplifier, true, false, true));
        }
    }

    /**
     * Removes the hunger effect (and from level 3 one more harmful effect) and tops saturation up
     * towards a cap that grows with level.
     */
    public static final class HardyStomach implements SkillBehavior {
        /**
         * The saturation cap is this value times the level. For example, 2.0 at level 4 lets
         * saturation climb toward 8.
         */
        private final double saturationPerLevel;

        public HardyStomach(double saturationPerLevel) {
            this.saturationPerLevel = saturationPerLevel;
        }

        @Override
        public void onSecond(ServerPlayer player, Skill skill, int level) {
            // Because this runs on every onSecond call, a matching effect gained between calls is
            // stripped again at the next call.
            player.m_21195_(MobEffects.f_19612_);
            if (level >= 3) {
                player.m_21195_(MobEffects.f_19614_);
            }
            FoodData food = player.m_36324_();
            // Both conditions must hold: the food level is above zero and saturation is below the
            // target. A half step can overshoot the target slightly. With food 20, saturation 7.8
            // and target 8, the result is 8.3. With food 6, saturation 5.8 and a higher target,
            // the food level limits the result to 6.
            float target = (float) (saturationPerLevel * level);
            if (food.m_38702_() > 0 && food.m_38722_() < target) {
                // Raise saturation in half steps toward the cap, never above the food level.
                food.m_38717_(Math.min(food.m_38702_(), food.m_38722_() + 0.5f));
            }
        }
    }

    /** Periodically regenerates health and resources while active. */
    public static final class ResourceRegen implements SkillBehavior {
        private final double healthPerLevel;
        private final double manaPerLevel;
        private final double staminaPerLevel;

        public ResourceRegen(double healthPerLevel, double manaPerLevel, double staminaPerLevel) {
            this.healthPerLevel = healthPerLevel;
            this.manaPerLevel = manaPerLevel;
            this.staminaPerLevel = staminaPerLevel;
        }

        @Override
        public void onSecond(ServerPlayer player, Skill skill, int level) {
            // Healing is skipped at full health, and the amount passed is not trimmed to the
            // missing health. With healthPerLevel 0.5 at level 3, each call passes 1.5.
            if (healthPerLevel > 0 && player.m_21223_() < player.m_21233_()) {
                player.m_5634_((float) (healthPerLevel * level));
            }
            PlayerProgress progress = ModCapabilities.progress(player);
            // Returning here still lets the health part above run for players without a progress
            // capability.
            if (progress == null) {
                return;
            }
            // Mana and stamina each need a positive per-level rate and are clamped to their max
            // attributes. With a max of 100, mana 99 and a gain of 3, mana becomes 100.
            if (manaPerLevel > 0) {
                float max = (float) player.m_21133_(ModAttributes.MAX_MANA.get());
                progress.setMana(Math.min(max, progress.getMana() + (float) (manaPerLevel * level)));
            }
            if (staminaPerLevel > 0) {
                float max = (float) player.m_21133_(ModAttributes.MAX_STAMINA.get());
                progress.setStamina(Math.min(max, progress.getStamina() + (float) (staminaPerLevel * level)));
            }
        }
    }

    /** Damages nearby enemies each second. */
    public static final class DamageAura implements SkillBehavior {
        private final SpellElement element;
        private final double radius;
        private final double damagePerLevel;

        public DamageAura(SpellElement element, double radius, double damagePerLevel) {
            this.element = element;
            this.radius = radius;
            this.damagePerLevel = damagePerLevel;
        }

        @Override
        public void onSecond(ServerPlayer player, Skill skill, int level) {
            // With no enemies in range, the method returns before computing damage or drawing the
            // ring, so the ring only shows on calls that hit something.
            List<LivingEntity> targets = Targeting.enemiesAround(player, radius);
            if (targets.isEmpty()) {
                return;
            }
            // Every target takes the same flat amount. With damagePerLevel 1.5 at level 4, each
            // target takes 6.
            float damage = (float) (damagePerLevel * level);
            for (LivingEntity target : targets) {
                // A new damage source is built for each target from element.damageSource, with the
                // player passed as both arguments.
                target.m_6469_(element.damageSource(player, player), damage);
            }
            SkillFx.ring(player.m_284548_(), element.trail(), player.m_20185_(), player.m_20186_() + 0.2, player.m_20189_(), radius, 12);
        }
    }

    // ------------------------------------------------------------------ onAttack primitives

    /** Adds a bonus fraction of damage when striking a lowered-health target. */
    public static final class ExecuteBonus implements SkillBehavior {
        /**
         * A health fraction compared against the target's current health divided by its max
         * health.
         */
        private final double threshold;
        private final double bonusPerLevel;

        public ExecuteBonus(double threshold, double bonusPerLevel) {
            this.threshold = threshold;
            this.bonusPerLevel = bonusPerLevel;
        }

        @Override
        public float onAttack(ServerPlayer player, Skill skill, int level, float amount, LivingEntity target) {
            // A ratio at or below the threshold qualifies. With threshold 0.3, a target at 6 of 20
            // health gets the bonus. The multiplier is 1 plus bonusPerLevel times level, so 0.1 at
            // level 3 turns 10 into 13.
            if (target.m_21223_() / target.m_21233_() > threshold) {
                return amount;
            }
            // Particles appear only when the bonus applies, placed at half of the target's
            // m_20206_ value above its m_20186_ value.
            SkillFx.burst(player.m_284548_(), ParticleTypes.f_123797_,
                    target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(), 10, 0.3, 0.2);
            return amount * (float) (1.0 + bonusPerLevel * level);
        }
    }

    /** Bonus damage when attacking a target at or near full health. */
    public static final class AmbushBonus implements SkillBehavior {
        private final double bonusPerLevel;

        public AmbushBonus(double bonusPerLevel) {
            this.bonusPerLevel = bonusPerLevel;
        }

        @Override
        public float onAttack(ServerPlayer player, Skill skill, int level, float amount, LivingEntity target) {
            // Near full means at least 95% of max health. A target with max 20 qualifies at 19 or
            // more. Otherwise the amount comes back unchanged.
            if (target.m_21223_() < target.m_21233_() * 0.95f) {
                return amount;
            }
            return amount * (float) (1.0 + bonusPerLevel * level);
        }
    }

    /** Bonus damage against a specific mob type. */
    public static final class SlayerBonus implements SkillBehavior {
        private final MobType mobType;
        private final double bonusPerLevel;

        public SlayerBonus(MobType mobType, double bonusPerLevel) {
            this.mobType = mobType;
            this.bonusPerLevel = bonusPerLevel;
        }

        @Override
        public float onAttack(ServerPlayer player, Skill skill, int level, float amount, LivingEntity target) {
            // Compares the target's m_6336_ result by identity with the configured MobType. With
            // bonusPerLevel 0.2 at level 2, 10 becomes 14.
            return target.m_6336_() == mobType ? amount * (float) (1.0 + bonusPerLevel * level) : amount;
        }
    }

    /** Bonus damage against targets under Hunter's Mark. */
    public static final class MarkedBonus implements SkillBehavior {
        private final double bonusPerLevel;

        public MarkedBonus(double bonusPerLevel) {
            this.bonusPerLevel = bonusPerLevel;
        }

        @Override
        public float onAttack(ServerPlayer player, Skill skill, int level, float amount, LivingEntity target) {
            // The bonus applies only while m_21023_ reports HUNTERS_MARK on the target. The
            // multiplier is the same linear formula as in the other bonus classes.
            return target.m_21023_(ModEffects.HUNTERS_MARK.get()) ? amount * (float) (1.0 + bonusPerLevel * level) : amount;
        }
    }

    /** Chance on hit to apply an effect. */
    public static final class OnHitEffect implements SkillBehavior {
        private final Supplier<MobEffect> effect;
        private final double chancePerLevel;
        private final int duration;

        public OnHitEffect(RegistryObject<MobEffect> effect, double chancePerLevel, int duration) {
            this.effect = effect::get;
            this.chancePerLevel = chancePerLevel;
            this.duration = duration;
        }

        @Override
        public float onAttack(ServerPlayer player, Skill skill, int level, float amount, LivingEntity target) {
            // The effect applies when the random double from m_188500_ is below chancePerLevel
            // times level, for example 0.05 at level 4 gives 0.2. The amplifier is (level - 1) /
            // 2, capped at 2, so levels 1–2, 3–4 and 5+ give 0, 1 and 2. Damage is never changed.
            if (player.m_217043_().m_188500_() < chancePerLevel * level) {
                target.m_7292_(new MobEffectInstance(effect.get(), duration, Math.min(2, (level - 1) / 2), false, true, true));
            }
            return amount;
        }
    }

    /** Grants resources when a struck target dies. */
    public static final class OnKillReward implements SkillBehavior {
        private final double healPerLevel;
        private final double manaPerLevel;
        private final double staminaPerLevel;

        public OnKillReward(double healPerLevel, double manaPerLevel, double staminaPerLevel) {
            this.healPerLevel = healPerLevel;
            this.manaPerLevel = manaPerLevel;
            this.staminaPerLevel = staminaPerLevel;
        }

        @Override
        public float onAttack(ServerPlayer player, Skill skill, int level, float amount, LivingEntity target) {
            // Treat the hit as lethal when the damage reaches the target's current health.
            if (target.m_21223_() > amount) {
                return amount;
            }
            // The rewards are flat amounts scaled by level and do not depend on the damage. With
            // healPerLevel 1 at level 3, the player receives 3. The amount is returned unchanged
            // in both branches.
            if (healPerLevel > 0) {
                player.m_5634_((float) (healPerLevel * level));
            }
            PlayerProgress progress = ModCapabilities.progress(player);
            if (progress != null) {
                if (manaPerLevel > 0) {
                    float max = (float) player.m_21133_(ModAttributes.MAX_MANA.get());
                    progress.setMana(Math.min(max, progress.getMana() + (float) (manaPerLevel * level)));
                }
                if (staminaPerLevel > 0) {
                    float max = (float) player.m_21133_(ModAttributes.MAX_STAMINA.get());
                    progress.setStamina(Math.min(max, progress.getStamina() + (float) (staminaPerLevel * level)));
                }
            }
            // Particles play only on the branch judged lethal, one block above the target's
            // m_20186_ value.
            SkillFx.burst(player.m_284548_(), ParticleTypes.f_123746_,
                    target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 8, 0.3, 0.05);
            return amount;
        }
    }

    /** Reflects a fraction of incoming damage back at the attacker. */
    public static final class Retaliate implements SkillBehavior {
        private final double sharePerLevel;
        private final SpellElement element;

        public Retaliate(SpellElement element, double sharePerLevel) {
            this.element = element;
            this.sharePerLevel = sharePerLevel;
        }

        @Override
        public float onHurt(ServerPlayer player, Skill skill, int level, float amount, @Nullable LivingEntity attacker) {
            // Nothing happens without an attacker, or when the attacker's m_6084_ returns false.
            // The player's incoming damage is never reduced by this class.
            if (attacker == null || !attacker.m_6084_()) {
                return amount;
            }
            // The reflected amount is the hit times sharePerLevel times level. A hit of 10 with a
            // share of 0.05 at level 4 reflects 2. A share of zero or below skips both the damage
            // and the particles.
            float reflected = (float) (amount * sharePerLevel * level);
            if (reflected > 0) {
                attacker.m_6469_(element.damageSource(player, player), reflected);
                SkillFx.burst(player.m_284548_(), element.impact(),
                        attacker.m_20185_(), attacker.m_20186_() + attacker.m_20206_() * 0.5, attacker.m_20189_(), 8, 0.3, 0.05);
            }
            return amount;
        }
    }

    /** Below a health threshold, incoming damage is reduced. */
    public static final class LastStand implements SkillBehavior {
        private final double threshold;
        private final double reductionPerLevel;

        public LastStand(double threshold, double reductionPerLevel) {
            this.threshold = threshold;
            this.reductionPerLevel = reductionPerLevel;
        }

        @Override
        public float onHurt(ServerPlayer player, Skill skill, int level, float amount, @Nullable LivingEntity attacker) {
            // The check uses health before this hit is applied. A player at 5 of 20 health with
            // threshold 0.25 qualifies.
            if (player.m_21223_() / player.m_21233_() > threshold) {
                return amount;
            }
            // The reduction is capped at 60%. A rate of 0.15 at level 5 would give 0.75 but is
            // limited to 0.6, so a hit of 10 becomes 4.
            double reduction = Math.min(0.6, reductionPerLevel * level);
            return (float) (amount * (1.0 - reduction));
        }
    }

    /** Subtracts a flat amount per level from every incoming hit. */
    public static final class DamageSoak implements SkillBehavior {
        private final double flatPerLevel;

        public DamageSoak(double flatPerLevel) {
            this.flatPerLevel = flatPerLevel;
        }

        /**
         * With flatPerLevel 2 at level 3, 6 is subtracted. A hit of 10 becomes 4, while a hit of 5
         * becomes max(0.5, -1), which is 0.5. A zero hit stays zero.
         */
        @Override
        public float onHurt(ServerPlayer player, Skill skill, int level, float amount, @Nullable LivingEntity attacker) {
            // Never absorbs a hit entirely — at least 10% of it always gets through.
            return Math.max(amount * 0.1f, amount - (float) (flatPerLevel * level));
        }
    }

    /**
     * When a hit would drop health to or below the threshold fraction, triggers the skill through
     * {@code tryTriggerAutomatic}: nearby enemies are damaged and knocked back, and the hit is reduced.
     */
    public static final class ReactiveNova implements SkillBehavior {
        private final SpellElement element;
        private final double radius;
        private final double healthThreshold;

        public ReactiveNova(SpellElement element, double radius, double healthThreshold) {
            this.element = element;
            this.radius = radius;
            this.healthThreshold = healthThreshold;
        }

        @Override
        public float onHurt(ServerPlayer player, Skill skill, int level, float amount, @Nullable LivingEntity attacker) {
            // The check uses health after the hit, as a fraction of max. With max 20, health 8, a
            // hit of 4 and threshold 0.25, the ratio is 0.2, so the nova fires.
            if ((player.m_21223_() - amount) / player.m_21233_() > healthThreshold) {
                return amount;
            }
            if (!SkillExecutor.tryTriggerAutomatic(player, skill, level)) {
                return amount; // trigger refused — the hit lands unchanged
            }
            // The damage adds the full MAGIC_DAMAGE attribute, not the half used by Restore. Every
            // target in the radius takes the same amount, and the element rider is applied after
            // each hit.
            float damage = (float) (skill.power(level) + player.m_21133_(ModAttributes.MAGIC_DAMAGE.get()));
            for (LivingEntity target : Targeting.enemiesAround(player, radius)) {
                target.m_6469_(element.damageSource(player, player), damage);
                element.applyRider(target, player, damage, level);
                // The unit vector points from the player to the target. Its x and z components are
                // negated and passed with strength 0.8 so the target is pushed outward.
                Vec3 away = target.m_20182_().m_82546_(player.m_20182_()).m_82541_();
                target.m_147240_(0.8, -away.f_82479_, -away.f_82481_);
            }
            SkillFx.shockwave(player.m_284548_(), element.impact(), player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_(), radius);
            SkillFx.sound(player, SoundEvents.f_11913_, 0.8f, 1.4f);
            return amount * 0.7f; // the counter only partially shields the hit
        }
    }

    /**
     * When a hit would drop health to or below the threshold fraction of max health, triggers the skill:
     * heals a fraction of max health, applies an effect, and halves the hit.
     */
    public static final class Rally implements SkillBehavior {
        private final double threshold;
        private final double healFractionPerLevel;
        /**
         * A Supplier built from the registry object's get and resolved each time the rally fires.
         */
        private final Supplier<MobEffect> effect;

        public Rally(double threshold, double healFractionPerLevel, RegistryObject<MobEffect> effect) {
            this.threshold = threshold;
            this.healFractionPerLevel = healFractionPerLevel;
            this.effect = effect::get;
        }

        @Override
        public float onHurt(ServerPlayer player, Skill skill, int level, float amount, @Nullable LivingEntity attacker) {
            // Compares absolute health after the hit against max times threshold. With max 20,
            // threshold 0.3, health 9 and a hit of 4, the result is 5, which is at most 6, so the
            // rally fires.
            if (player.m_21223_() - amount > player.m_21233_() * threshold) {
                return amount;
            }
            if (!SkillExecutor.tryTriggerAutomatic(player, skill, level)) {
                return amount;
            }
            // The heal is a fraction of max health. With max 20, healFractionPerLevel 0.1 and
            // level 2, the player heals 4. This heal lands before the caller receives the halved
            // hit.
            player.m_5634_(player.m_21233_() * (float) (healFractionPerLevel * level));
            // Duration 100 ticks, with an amplifier of level minus one capped at 2.
            player.m_7292_(new MobEffectInstance(effect.get(), 100, Math.min(2, level - 1), false, true, true));
            SkillFx.burst(player.m_284548_(), ParticleTypes.f_123767_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 40, 0.6, 0.2);
            SkillFx.sound(player, SoundEvents.f_12513_, 0.8f, 1.2f);
            return amount * 0.5f; // the hit is halved
        }
    }
}
