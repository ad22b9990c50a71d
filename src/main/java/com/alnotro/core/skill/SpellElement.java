/*
 * Defines the spell elements. Each constant carries an ARGB color, trail and impact particle
 * options, cast and impact sounds, an icon stack and a lowercase serialized name. byOrdinal turns
 * a stored ordinal back into a constant. When a projectile hits, damageSource builds its damage
 * source, damageModifier scales the damage for the target, and applyRider adds the element's
 * secondary effect. LIGHTNING's rider spreads extra damage to nearby entities.
 */
package com.alnotro.core.skill;

import com.alnotro.registry.ModEffects;

import java.util.Locale;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Elementos de magia: cor, particulas, sons e icone de cada um. */
public enum SpellElement {
    FIRE(0xFFFF7722, ParticleTypes.f_123744_, ParticleTypes.f_123756_,
            SoundEvents.f_11874_, SoundEvents.f_11914_, Items.f_42613_),
    FROST(0xFF88DDFF, ParticleTypes.f_175821_, ParticleTypes.f_123754_,
            SoundEvents.f_11983_, SoundEvents.f_144205_, Items.f_42452_),
    LIGHTNING(0xFFFFF066, ParticleTypes.f_175830_, ParticleTypes.f_123815_,
            SoundEvents.f_12090_, SoundEvents.f_12089_, Items.f_151041_),
    POISON(0xFF66CC33, ParticleTypes.f_123753_, ParticleTypes.f_123763_,
            SoundEvents.f_11772_, SoundEvents.f_12388_, Items.f_42592_),
    ARCANE(0xFFCC88FF, ParticleTypes.f_123809_, ParticleTypes.f_123760_,
            SoundEvents.f_12049_, SoundEvents.f_144243_, Items.f_151049_),
    SHADOW(0xFF7744AA, ParticleTypes.f_123762_, ParticleTypes.f_123765_,
            SoundEvents.f_12558_, SoundEvents.f_12404_, Items.f_42545_),
    HOLY(0xFFFFEEAA, ParticleTypes.f_123810_, ParticleTypes.f_175827_,
            SoundEvents.f_11736_, SoundEvents.f_144050_, Items.f_42525_),
    NATURE(0xFF77BB55, ParticleTypes.f_123748_, ParticleTypes.f_123749_,
            SoundEvents.f_11988_, SoundEvents.f_144073_, Items.f_42799_);


    /**
     * Cached once, so byOrdinal indexes it without the copy that values() makes on each call. Its
     * order is declaration order, so reordering constants changes what stored ordinals decode to.
     */
    public static final SpellElement[] VALUES = values();

    /**
     * The top byte is alpha. Every constant here uses 0xFF, so each color is fully opaque.
     */
    private final int argb;
    private final ParticleOptions trail;
    private final ParticleOptions impact;
    private final SoundEvent castSound;
    private final SoundEvent impactSound;
    /**
     * Built once in the constructor, so icon() returns the same stack instance to every caller.
     */
    private final ItemStack icon;
    /**
     * Locale.ROOT keeps the result independent of the default locale, so LIGHTNING always becomes
     * "lightning".
     */
    private final String serializedName;

    SpellElement(int argb, ParticleOptions trail, ParticleOptions impact,
                 SoundEvent castSound, SoundEvent impactSound, Item icon) {
        this.argb = argb;
        this.trail = trail;
        this.impact = impact;
        this.castSound = castSound;
        this.impactSound = impactSound;
        this.icon = new ItemStack(icon);
        this.serializedName = name().toLowerCase(Locale.ROOT);
    }


    public int argb() { return argb; }
    public ParticleOptions trail() { return trail; }
    public ParticleOptions impact() { return impact; }
    public SoundEvent castSound() { return castSound; }
    public SoundEvent impactSound() { return impactSound; }
    public ItemStack icon() { return icon; }
    public String getSerializedName() { return serializedName; }

    public static SpellElement byOrdinal(int ordinal) {
        // Any out-of-range value, negative included, falls back to ARCANE. For example, 2 gives
        // LIGHTNING, while 8 or -1 give ARCANE.
        return ordinal >= 0 && ordinal < VALUES.length ? VALUES[ordinal] : ARCANE;
    }

    /* Dano do SpellProjectile usa source mágico da própria entidade */
    public DamageSource damageSource(Entity projectile, Entity caster) {
        // Passes the projectile first and the caster second.
        return projectile.m_269291_().m_269104_(projectile, caster);
    }

    /* Multiplicadores de dano por elemento e alvo. */
    public double damageModifier(LivingEntity target) {
        // ARCANE, SHADOW and NATURE reach the default branch and, like FROST and FIRE, return 1.0.
        // POISON returns a flat 0.7. HOLY returns 1.75 against targets whose type equals f_21641_
        // and 0.85 against all others.
        return switch (this) {
            case FROST -> 1.0;
            case FIRE -> 1.0;
            case LIGHTNING -> target.m_20070_() ? 1.5 : 1.0;
            case POISON -> 0.7;
            case HOLY -> target.m_6336_() == MobType.f_21641_ ? 1.75 : 0.85;
            default -> 1.0;
        };
    }

    /*
     * Efeito secundario quando o projectile acerta.
     */
    public void applyRider(LivingEntity target, LivingEntity caster, double power, int rank) {
        // Most riders scale with rank. For example, rank 1 gives 40 + 20 = 60 ticks with amplifier
        // min(3, 0) = 0, and rank 5 gives 140 ticks with the amplifier capped at 3.
        switch (this) {
            // Passes 2 + rank, so rank 3 passes 5.
            case FIRE -> target.m_20254_(2 + rank);
            case FROST -> target.m_7292_(freezeEffect(40 + rank * 20, Math.min(3, rank - 1)));
            case LIGHTNING -> chainLightning(target, caster, power);
            // The amplifier is capped at 2 here, lower than FROST and ARCANE.
            case POISON -> target.m_7292_(new MobEffectInstance(
                    MobEffects.f_19614_, 40 + rank * 20, Math.min(2, rank - 1), false, true, true));
            case ARCANE -> target.m_7292_(new MobEffectInstance(
                    ModEffects.WEAKENED.get(), 40 + rank * 20, Math.min(3, rank - 1), false, true, true));
            case SHADOW -> {
                // The duration is halved, so rank 1 gives 30 ticks, always at amplifier 0.
                target.m_7292_(new MobEffectInstance(
                        MobEffects.f_19610_, (40 + rank * 20) / 2, 0, false, true, true));
                // Applied to the caster at 15% of power, so power 10 passes 1.5.
                caster.m_5634_((float) (power * 0.15));
            }
            case HOLY -> {
                // Casters that are not players get nothing, and the target is never touched.
                if (caster instanceof Player p) {
                    p.m_5634_((float) (power * 0.10));
                }
            }
            // Uses its own timing, so rank 2 gives 50 ticks.
            case NATURE -> target.m_7292_(new MobEffectInstance(ModEffects.ROOTED.get(), 30 + rank * 10, 0, false, true, true));
        }
    }

    private static MobEffectInstance freezeEffect(int durationTicks, int amplifier) {
        /* Congelamento usa o efeito proprio FROSTBITE. */
        return new MobEffectInstance(ModEffects.FROSTBITE.get(),
                durationTicks, amplifier, false, true, true);
    }

    /* Raio salta para ate dois inimigos proximos do alvo. */
    private static void chainLightning(LivingEntity target, LivingEntity caster, double power) {
        // Searches the target's m_20191_ box grown by 3.0. It skips the target, the caster,
        // entities failing m_6084_ and those for which m_7307_(caster) is true. Only the first two
        // in list order are hit, each with a source built from the caster alone, at 35% of power,
        // so power 10 deals 3.5.
        target.m_9236_().m_6443_(LivingEntity.class,
                        target.m_20191_().m_82400_(3.0),
                        e -> e != target && e != caster && e.m_6084_() && !e.m_7307_(caster))
                .stream()
                .limit(2)
                .forEach(extra -> extra.m_6469_(
                        extra.m_269291_().m_269104_(caster, caster), (float) (power * 0.35)));
    }
}
