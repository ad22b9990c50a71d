/*
 * Implements the martial skills as SkillBehavior classes. Each cast method picks targets through
 * Targeting, applies damage and effects, then plays particles and a sound through SkillFx. Every
 * damaging skill gets its amount from weaponDamage and delivers it through hit, so all of them
 * share one formula and one damage source built from the caster. Range, radius, duration and
 * strength grow linearly with rank. The ray-targeted skills return false when nothing is found;
 * every other path returns true after acting.
 */
package com.alnotro.core.skill.behavior;

import com.alnotro.core.skill.Skill;
import com.alnotro.core.skill.SkillBehavior;
import com.alnotro.core.skill.SkillDamage;
import com.alnotro.registry.ModAttributes;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Martial-discipline behaviors. Damage scales off the player's physical
 * damage attribute and attack damage.
 */
public final class MartialBehaviors {

    /**
     * Holds only static helpers and nested behaviors, so it is never instantiated.
     */
    private MartialBehaviors() {}

    /**
     * Base weapon blow: the skill power plus the player's physical damage
     * attribute plus a share of the player's attack damage.
     */
    private static float weaponDamage(ServerPlayer player, Skill skill, int rank, double weaponShare) {
        // The sum is done in double and cast to float once. Example: power 4, physical attribute
        // 2, weapon value 6 and share 0.5 give 4 + 2 + 3 = 9.
        double weapon = player.m_21133_(Attributes.f_22281_);
        return (float) (skill.power(rank)
                + player.m_21133_(ModAttributes.PHYSICAL_DAMAGE.get())
                + weapon * weaponShare);
    }

    private static void hit(ServerPlayer player, LivingEntity target, float damage) {
        // Every skill hit goes through SkillDamage.hurt with a damage source built from the
        // caster, so all martial damage takes the same path.
        SkillDamage.hurt(target, player.m_269291_().m_269075_(player), damage);
    }

    /** A forward melee cone — longer reach with rank. */
    public static final class Strike implements SkillBehavior {
        /**
         * Cone length at rank 0; each rank adds half a block.
         */
        private final double baseRange;
        /**
         * Full cone width in degrees, passed unchanged to Targeting and converted to radians only
         * for the particles.
         */
        private final double spreadDegrees;
        /**
         * Share of the weapon value added to the damage at rank 0; each rank adds 0.15 more.
         */
        private final double weaponShare;
        /**
         * Knockback strength; zero or below turns knockback off.
         */
        private final double knockback;

        public Strike(double baseRange, double spreadDegrees, double weaponShare, double knockback) {
            this.baseRange = baseRange;
            this.spreadDegrees = spreadDegrees;
            this.weaponShare = weaponShare;
            this.knockback = knockback;
        }

        @Override
        public boolean cast(ServerPlayer caster, Skill skill, int rank) {
            // Example: baseRange 3 at rank 2 gives a 4.0 block cone.
            double range = baseRange + rank * 0.5;
            // Damage is worked out once, so every target in the cone takes the same amount.
            // Example: weaponShare 0.5 at rank 2 uses a share of 0.8.
            float dmg = weaponDamage(caster, skill, rank, weaponShare + rank * 0.15);
            // The normalized look vector is reused for both the knockback direction and the
            // particle cone, so the two stay aligned.
            Vec3 look = caster.m_20154_().m_82541_();

            for (LivingEntity t : Targeting.enemiesInCone(caster, range, spreadDegrees)) {
                hit(caster, t, dmg);
                if (knockback > 0) {
                    // The knockback call takes the negated horizontal components of the look
                    // vector.
                    t.m_147240_(knockback, -look.f_82479_, -look.f_82481_);
                }
            }

            ServerLevel level = caster.m_284548_();
            // Particles start one block above the caster's position and use the same range and
            // spread as the hit test.
            SkillFx.cone(level, ParticleTypes.f_123766_,
                    caster.m_20182_().m_82520_(0, 1.0, 0), look, range, Math.toRadians(spreadDegrees), 24);
            SkillFx.sound(caster, SoundEvents.f_12317_, 0.9F, 0.9F);
            return true;
        }
    }

    /** A spinning 360° ring of sweep strikes — wide and fast. */
    public static final class Whirlwind implements SkillBehavior {
        private final double baseRadius;
        private final int baseHits;

        public Whirlwind(double baseRadius, int baseHits) {
            this.baseRadius = baseRadius;
            this.baseHits = baseHits;
        }

        @Override
        public boolean cast(ServerPlayer caster, Skill skill, int rank) {
            // Example: baseRadius 2 at rank 3 gives a radius of 3.2.
            double radius = baseRadius + rank * 0.4;
            // Integer division adds one swing per two ranks. Example: baseHits 3 at rank 3 gives 3
            // + 1 = 4 swings.
            int hits = baseHits + rank / 2;
            // The total is split across the swings, so a target that takes every swing receives
            // one full weaponDamage amount in all. With 4 swings, each deals a quarter.
            float perHit = weaponDamage(caster, skill, rank, 0.5) / hits;
            // Targets are gathered once before the swings, so nothing entering the radius mid-cast
            // is hit.
            List<LivingEntity> targets = Targeting.enemiesAround(caster, radius);

            // Invulnerability frames are cleared so every swing lands.
            for (int i = 0; i < hits; i++) {
                for (LivingEntity t : targets) {
                    // The check runs before every swing, so a target's state after earlier swings
                    // decides whether later ones still land.
                    if (t.m_6084_()) {
                        t.f_19802_ = 0;
                        hit(caster, t, perHit);
                    }
                }
            }

            ServerLevel level = caster.m_284548_();
            // Three rings at the same radius, stacked 0.5 apart from 0.4 to 1.4 blocks above the
            // caster's feet.
            for (int ring = 0; ring < 3; ring++) {
                SkillFx.ring(level, ParticleTypes.f_123766_,
                        caster.m_20185_(), caster.m_20186_() + 0.4 + ring * 0.5, caster.m_20189_(), radius, 14);
            }
            SkillFx.sound(caster, SoundEvents.f_12317_, 1.0F, 0.7F);
            return true;
        }
    }

    /** A radial shockwave that hits everything in range and can launch it. */
    public static final class Slam implements SkillBehavior {
        private final double baseRadius;
        private final boolean launch;

        public Slam(double baseRadius, boolean launch) {
            this.baseRadius = baseRadius;
            this.launch = launch;
        }

        @Override
        public boolean cast(ServerPlayer caster, Skill skill, int rank) {
            // Example: baseRadius 3 at rank 2 gives a radius of 4.0.
            double radius = baseRadius + rank * 0.5;
            float dmg = weaponDamage(caster, skill, rank, 0.6);

            for (LivingEntity t : Targeting.enemiesAround(caster, radius)) {
                hit(caster, t, dmg);
                if (launch) {
                    // Upward velocity grows 0.05 per rank. Example: rank 4 gives 0.7.
                    t.m_5997_(0, 0.5 + rank * 0.05, 0);
                    t.f_19864_ = true;
                }
                // Slows every target caught in the slam.
                t.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.f_19597_, 60 + rank * 10, 1, false, true, true));
            }

            ServerLevel level = caster.m_284548_();
            // The shockwave rings spread out to the full hit radius, while the burst below covers
            // only 0.4 of it, around the caster.
            SkillFx.shockwave(level, ParticleTypes.f_123813_,
                    caster.m_20185_(), caster.m_20186_() + 0.1, caster.m_20189_(), radius);
            SkillFx.burst(level, ParticleTypes.f_123796_, caster.m_20185_(), caster.m_20186_() + 0.2,
                    caster.m_20189_(), 30, radius * 0.4, 0.05);
            SkillFx.sound(caster, SoundEvents.f_11913_, 1.0F, 0.6F);
            return true;
        }
    }

    /** A ground rupture along the horizontal look direction that launches enemies in its path. */
    public static final class Rupture implements SkillBehavior {
        private final double baseRange;

        public Rupture(double baseRange) {
            this.baseRange = baseRange;
        }

        @Override
        public boolean cast(ServerPlayer caster, Skill skill, int rank) {
            // Range grows 1.5 blocks per rank. Example: baseRange 5 at rank 1 gives 6.5.
            double range = baseRange + rank * 1.5;
            float dmg = weaponDamage(caster, skill, rank, 0.7);
            // Scaling the vertical part by 0 before normalizing keeps the rupture flat even when
            // the caster looks up or down.
            Vec3 look = caster.m_20154_().m_82542_(1, 0, 1).m_82541_();
            Vec3 start = caster.m_20182_();
            // The end point is range blocks from the caster's position along that flat direction.
            Vec3 end = start.m_82549_(look.m_82490_(range));

            ServerLevel level = caster.m_284548_();
            // The radius search collects more than the path covers. The widened-box test against
            // the start-to-end segment keeps only targets along the line; a box that holds the
            // start (an enemy close by) is on it too.
            for (LivingEntity t : Targeting.enemiesAround(caster, range)) {
                // Each bounding box is grown by 1.2 on every side, so the path counts as roughly
                // 2.4 blocks wider than a bare line.
                AABB box = t.m_20191_().m_82400_(1.2);
                if (!box.m_82390_(start) && box.m_82371_(start, end).isEmpty()) {
                    continue;
                }
                hit(caster, t, dmg);
                t.m_5997_(0, 0.45, 0);
                t.f_19864_ = true;
            }
            // One burst and one pillar per whole block of range. Example: a range of 6.5 gives 6
            // steps, at 1 to 6 blocks out.
            for (int step = 1; step <= (int) range; step++) {
                Vec3 p = start.m_82549_(look.m_82490_(step));
                SkillFx.burst(level, ParticleTypes.f_123796_, p.f_82479_, p.f_82480_ + 0.2,
                        p.f_82481_, 6, 0.25, 0.08);
                SkillFx.pillar(level, ParticleTypes.f_123797_, p.f_82479_, p.f_82480_, p.f_82481_, 1.6, 5);
            }
            SkillFx.sound(caster, SoundEvents.f_11913_, 0.9F, 0.5F);
            return true;
        }
    }

    /** Dash up to a target and stun them — gap-close + control. */
    public static final class Charge implements SkillBehavior {
        private final double range;
        private final java.util.function.Supplier<net.minecraft.world.effect.MobEffect> stunEffect;

        public Charge(double range, net.minecraftforge.registries.RegistryObject<net.minecraft.world.effect.MobEffect> stun) {
            this.range = range;
            // The method reference puts off reading the registry object until a cast, rather than
            // reading it when the behavior is built.
            this.stunEffect = stun::get;
        }

        @Override
        public boolean cast(ServerPlayer caster, Skill skill, int rank) {
            // With no target the cast fails before any movement, damage or effect.
            LivingEntity target = Targeting.rayTarget(caster, range);
            if (target == null) {
                return false;
            }

            // Land just short of the target along the line of approach.
            Vec3 approach = target.m_20182_().m_82546_(caster.m_20182_());
            // Landing is 1.5 blocks back from the target along the approach line. Example: a
            // target 10 blocks straight ahead gives a landing point 8.5 blocks ahead.
            Vec3 landing = target.m_20182_().m_82546_(approach.m_82541_().m_82490_(1.5));

            ServerLevel level = caster.m_284548_();
            // The beam is drawn before the caster moves, so it runs from the starting point to the
            // landing point.
            SkillFx.beam(level, ParticleTypes.f_123796_,
                    caster.m_20182_().m_82520_(0, 0.6, 0), landing.m_82520_(0, 0.6, 0), 0.4);
            caster.m_6021_(landing.f_82479_, landing.f_82480_, landing.f_82481_);
            caster.m_183634_();

            float dmg = weaponDamage(caster, skill, rank, 0.7);
            hit(caster, target, dmg);
            target.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                    stunEffect.get(), 40 + rank * 10, Math.min(2, rank - 1),
                    false, true, true));
            Vec3 push = approach.m_82541_();
            // The push uses the negated approach direction, the same convention Strike uses with
            // the look vector.
            target.m_147240_(0.8, -push.f_82479_, -push.f_82481_);

            SkillFx.burst(level, ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + 1.0,
                    target.m_20189_(), 20, 0.4, 0.15);
            SkillFx.sound(caster, SoundEvents.f_12314_, 1.0F, 0.8F);
            return true;
        }
    }

    /** A heavy hit that applies Sundered. */
    public static final class CrushingBlow implements SkillBehavior {
        @Override
        public boolean cast(ServerPlayer caster, Skill skill, int rank) {
            // Reach is fixed at 5 blocks, whatever the rank.
            LivingEntity target = Targeting.rayTarget(caster, 5.0);
            if (target == null) {
                return false;
            }
            // The weapon share grows 0.2 per rank. Example: rank 3 uses 1.6 times the weapon
            // value.
            hit(caster, target, weaponDamage(caster, skill, rank, 1.0 + rank * 0.2));
            target.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                    com.alnotro.registry.ModEffects.SUNDERED.get(), 100 + rank * 30,
                    Math.min(3, rank - 1), false, true, true));

            SkillFx.burst(caster.m_284548_(), ParticleTypes.f_123797_, target.m_20185_(),
                    target.m_20186_() + target.m_20206_() * 0.6, target.m_20189_(), 25, 0.4, 0.2);
            SkillFx.sound(caster, SoundEvents.f_11668_, 0.7F, 1.4F);
            return true;
        }
    }

    /** Bonus damage against a wounded target once missing health reaches the threshold. */
    public static final class Execute implements SkillBehavior {
        private final double threshold;

        public Execute(double threshold) {
            this.threshold = threshold;
        }

        @Override
        public boolean cast(ServerPlayer caster, Skill skill, int rank) {
            LivingEntity target = Targeting.rayTarget(caster, 5.0);
            if (target == null) {
                return false;
            }
            // Fraction of health missing. Example: 6 of 20 health gives 0.7.
            float missing = 1.0F - target.m_21223_() / target.m_21233_();
            // The bonus applies only at or past the threshold and grows with missing health.
            // Example: 0.7 missing with threshold 0.5 gives 1 + 1.4 = 2.4.
            double multiplier = missing >= threshold ? 1.0 + missing * 2.0 : 1.0;
            float dmg = (float) (weaponDamage(caster, skill, rank, 0.8) * multiplier);
            hit(caster, target, dmg);

            SkillFx.burst(caster.m_284548_(), ParticleTypes.f_123798_, target.m_20185_(),
                    target.m_20186_() + target.m_20206_() * 0.6, target.m_20189_(), 20, 0.4, 0.2);
            SkillFx.sound(caster, SoundEvents.f_12313_, 1.0F, 0.7F);
            return true;
        }
    }

    /** Massive damage and bleeding from behind, a soft hit elsewhere. */
    public static final class Backstab implements SkillBehavior {
        @Override
        public boolean cast(ServerPlayer caster, Skill skill, int rank) {
            LivingEntity target = Targeting.rayTarget(caster, 5.0);
            if (target == null) {
                return false;
            }
            Vec3 facing = target.m_20154_().m_82541_();
            Vec3 toCaster = caster.m_20182_().m_82546_(target.m_20182_()).m_82541_();
            // A dot product below -0.2 means the caster stands on the far side of the target's
            // facing, more than about 101 degrees off it.
            boolean behind = facing.m_82526_(toCaster) < -0.2;

            float dmg = weaponDamage(caster, skill, rank, 0.8);
            if (behind) {
                // Example: rank 2 multiplies the damage by 2.1. The bleed is applied before the
                // hit lands.
                dmg *= (float) (1.6 + rank * 0.25);
                target.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                        com.alnotro.registry.ModEffects.BLEED.get(), 80 + rank * 20,
                        Math.min(2, rank - 1), false, true, true));
            }
            hit(caster, target, dmg);

            // The particle type, count and sound all switch on the same behind test, so the
            // effects show which case applied.
            SkillFx.burst(caster.m_284548_(),
                    behind ? ParticleTypes.f_123797_ : ParticleTypes.f_123762_, target.m_20185_(),
                    target.m_20186_() + target.m_20206_() * 0.6, target.m_20189_(),
                    behind ? 30 : 8, 0.3, 0.15);
            SkillFx.sound(caster, behind ? SoundEvents.f_12313_ : SoundEvents.f_12318_, 0.9F, 1.3F);
            return true;
        }
    }

    /** A hit that leaves a lingering damage effect on the target. */
    public static final class Garrote implements SkillBehavior {
        /**
         * The effect is read from the registry object at each cast.
         */
        private final net.minecraftforge.registries.RegistryObject<net.minecraft.world.effect.MobEffect> dot;

        public Garrote(net.minecraftforge.registries.RegistryObject<net.minecraft.world.effect.MobEffect> dot) {
            this.dot = dot;
        }

        @Override
        public boolean cast(ServerPlayer caster, Skill skill, int rank) {
            LivingEntity target = Targeting.rayTarget(caster, 6.0);
            if (target == null) {
                return false;
            }
            hit(caster, target, weaponDamage(caster, skill, rank, 0.4));
            // Duration grows 40 ticks per rank and the amplifier is capped at 3. Example: rank 2
            // gives 200 ticks at amplifier 1.
            target.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                    dot.get(), 120 + rank * 40, Math.min(3, rank - 1),
                    false, true, true));
            SkillFx.burst(caster.m_284548_(), ParticleTypes.f_123798_,
                    target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.6, target.m_20189_(), 15, 0.3, 0.1);
            SkillFx.sound(caster, SoundEvents.f_12323_, 0.6F, 0.8F);
            return true;
        }
    }

    /** Mark a target with Hunter's Mark — it glows for the duration. */
    public static final class MarkTarget implements SkillBehavior {
        private final double range;

        public MarkTarget(double range) {
            this.range = range;
        }

        @Override
        public boolean cast(ServerPlayer caster, Skill skill, int rank) {
            LivingEntity target = Targeting.rayTarget(caster, range);
            if (target == null) {
                return false;
            }
            // Example: rank 2 gives 320 ticks, shared by both effects so they end together.
            int duration = 200 + rank * 60;
            target.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                    com.alnotro.registry.ModEffects.HUNTERS_MARK.get(), duration, 0, false, true, true));
            // The second effect passes false for its fifth argument, hiding its particles, unlike
            // the mark.
            target.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                    net.minecraft.world.effect.MobEffects.f_19619_, duration, 0, false, false, true));

            SkillFx.spiral(caster.m_284548_(), com.alnotro.core.skill.SpellElement.NATURE.impact(),
                    target.m_20185_(), target.m_20186_(), target.m_20189_(), 0.8, target.m_20206_() + 0.5, 24);
            SkillFx.sound(caster, SoundEvents.f_11686_, 0.7F, 1.5F);
            return true;
        }
    }

    /** A quick forward dash along the looked direction with brief invulnerability. */
    public static final class Lunge implements SkillBehavior {
        private final double baseStrength;
        private final int baseIFrames;

        public Lunge(double baseStrength, int baseIFrames) {
            this.baseStrength = baseStrength;
            this.baseIFrames = baseIFrames;
        }

        @Override
        public boolean cast(ServerPlayer caster, Skill skill, int rank) {
            Vec3 look = caster.m_20154_();
            double strength = baseStrength + rank * 0.2;
            // Vertical speed is at least 0.15, so the lunge still lifts the caster off the ground
            // when looking level or down.
            caster.m_5997_(look.f_82479_ * strength, Math.max(0.15, look.f_82480_ * strength * 0.4),
                    look.f_82481_ * strength);
            caster.f_19864_ = true;
            // Taking the maximum never shortens invulnerability the caster already has. Example:
            // baseIFrames 10 at rank 3 gives at least 16.
            caster.f_19802_ = Math.max(caster.f_19802_, baseIFrames + rank * 2);
            caster.m_183634_();

            SkillFx.burst(caster.m_284548_(), ParticleTypes.f_123796_, caster.m_20185_(),
                    caster.m_20186_() + 0.2, caster.m_20189_(), 16, 0.3, 0.02);
            SkillFx.sound(caster, SoundEvents.f_12317_, 0.6F, 1.6F);
            return true;
        }
    }
}
