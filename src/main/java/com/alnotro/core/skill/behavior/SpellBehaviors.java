/*
 * Implements a set of spell shapes as SkillBehavior classes. Each cast works out damage, finds its
 * targets through Targeting, then hurts each one with the element's damage source and modifier,
 * applies the element rider, and plays SkillFx visuals and sound. The damage comes from
 * magicDamage, which is the skill power curve plus a caster stat, times a per-shape scale. Every
 * field is final, so an instance only holds fixed shape settings, and the level passed to cast
 * grows range, radius, count or duration. Targeting never returns the caster or any player, and
 * its area lists come back nearest first. Only Chain and ShadowStep return false, and only when no
 * enemy lies on the look ray.
 */
package com.alnotro.core.skill.behavior;

import com.alnotro.core.skill.Skill;
import com.alnotro.core.skill.SkillBehavior;
import com.alnotro.core.skill.SkillDamage;
import com.alnotro.core.skill.SpellElement;
import com.alnotro.entity.SpellBolt;
import com.alnotro.entity.SpellZone;
import com.alnotro.registry.ModAttributes;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The library of spell behaviours. Each behaviour pairs a <em>shape</em> (bolt, nova, cone, …) with a
 * {@link SpellElement} and is parameterised per skill.
 */
public final class SpellBehaviors {
    /**
     * Holds only nested behaviour classes and one static helper, so it is never instantiated.
     */
    private SpellBehaviors() {}

    /** The base magical damage a spell deals at a level: the skill curve plus the Magic Damage stat. */
    private static float magicDamage(ServerPlayer caster, Skill skill, int level, double scale) {
        double stat = caster.m_21133_(ModAttributes.MAGIC_DAMAGE.get());
        // The stat is added before scaling, so the scale shrinks both parts: power 6 and stat 4 at
        // scale 0.22 give (6 + 4) × 0.22 = 2.2.
        return (float) ((skill.power(level) + stat) * scale);
    }

    // =======================================================================
    // BOLT — a flying projectile
    // =======================================================================

    public static final class Bolt implements SkillBehavior {
        private final SpellElement element;
        /** Extra enemies a bolt passes through, on top of any level scaling. */
        private final int basePierce;
        /**
         * Passed unchanged to SpellBolt; zero when the one-argument constructor is used.
         */
        private final float splash;
        /**
         * Multiplier handed to magicDamage, so 1.0 means the full skill-plus-stat damage.
         */
        private final double damageScale;

        /**
         * Plain bolt: no base pierce, no splash, full damage.
         */
        public Bolt(SpellElement element) {
            this(element, 0, 0f, 1.0);
        }

        public Bolt(SpellElement element, int basePierce, float splash, double damageScale) {
            this.element = element;
            this.basePierce = basePierce;
            this.splash = splash;
            this.damageScale = damageScale;
        }

        @Override
        public boolean cast(ServerPlayer player, Skill skill, int level) {
            float damage = magicDamage(player, skill, level, damageScale);
            // Integer division adds one pierce per two levels: basePierce 1 at level 5 gives 1 + 2
            // = 3.
            int pierce = basePierce + level / 2;
            SpellBolt.shoot(player, element, damage, level, pierce, splash);

            SkillFx.castSound(player, element, level);
            SkillFx.aura(player.m_284548_(), element, player, 8);
            return true;
        }
    }

    // =======================================================================
    // BARRAGE — a fan of bolts
    // =======================================================================

    public static final class Barrage implements SkillBehavior {
        private final SpellElement element;
        /**
         * Bolt count at level 0; each level adds one more.
         */
        private final int baseCount;
        /**
         * Total angular spread of the fan in degrees, from the first bolt to the last.
         */
        private final double coneDegrees;

        public Barrage(SpellElement element, int baseCount, double coneDegrees) {
            this.element = element;
            this.baseCount = baseCount;
            this.coneDegrees = coneDegrees;
        }

        @Override
        public boolean cast(ServerPlayer player, Skill skill, int level) {
            int count = baseCount + level;
            float total = magicDamage(player, skill, level, 1.0);
            // The total is divided by half the count, rounded down, not by the count: 5 bolts each
            // carry total / 2, and a single bolt divides by max(1, 0) = 1, keeping the whole
            // total.
            float each = total / Math.max(1, count / 2);
            Vec3 look = player.m_20154_();
            for (int i = 0; i < count; i++) {
                // Spread the bolts evenly across the cone.
                double t = count == 1 ? 0 : (i / (double) (count - 1) - 0.5);
                Vec3 dir = look.m_82524_((float) Math.toRadians(t * coneDegrees));
                SpellBolt bolt = new SpellBolt(player.m_9236_(), player, dir.f_82479_, dir.f_82480_, dir.f_82481_);
                // Fan bolts get no pierce and no splash, unlike Bolt.
                bolt.configure(element, each, level, 0, 0f);
                // Spawned 0.2 below eye height at the caster's horizontal position.
                bolt.m_6034_(player.m_20185_(), player.m_20188_() - 0.2, player.m_20189_());
                player.m_9236_().m_7967_(bolt);
            }
            SkillFx.castSound(player, element, level);
            return true;
        }
    }

    // =======================================================================
    // NOVA — damage pulse around the caster
    // =======================================================================

    public static final class Nova implements SkillBehavior {
        private final SpellElement element;
        private final double baseRadius;
        /**
         * Added once per level: base 3 with 0.5 per level reaches 5 at level 4.
         */
        private final double radiusPerLevel;
        /**
         * When set, each hit target also gets a 0.6-strength push built from the caster-to-target
         * direction.
         */
        private final boolean knockback;

        public Nova(SpellElement element, double baseRadius, double radiusPerLevel, boolean knockback) {
            this.element = element;
            this.baseRadius = baseRadius;
            this.radiusPerLevel = radiusPerLevel;
            this.knockback = knockback;
        }

        @Override
        public boolean cast(ServerPlayer player, Skill skill, int level) {
            double radius = baseRadius + radiusPerLevel * level;
            float base = magicDamage(player, skill, level, 1.0);
            // Every enemy inside the radius takes full damage, with no falloff, scaled only by the
            // element's modifier for that target.
            for (LivingEntity target : Targeting.enemiesAround(player, radius)) {
                float dmg = (float) (base * element.damageModifier(target));
                target.m_6469_(element.damageSource(player, player), dmg);
                element.applyRider(target, player, dmg, level);
                if (knockback) {
                    // Normalised, so the push strength stays fixed and does not grow with
                    // distance.
                    Vec3 away = target.m_20182_().m_82546_(player.m_20182_()).m_82541_();
                    target.m_147240_(0.6, -away.f_82479_, -away.f_82481_);
                }
            }
            ServerLevel serverLevel = player.m_284548_();
            SkillFx.shockwave(serverLevel, element.trail(), player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_(), radius);
            SkillFx.burst(serverLevel, element.impact(), player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 30, 0.8, 0.15);
            SkillFx.castSound(player, element, level);
            return true;
        }
    }

    // =======================================================================
    // CONE — breath / wave in front of the caster
    // =======================================================================

    public static final class Cone implements SkillBehavior {
        private final SpellElement element;
        private final double baseRange;
        private final double coneDegrees;

        public Cone(SpellElement element, double baseRange, double coneDegrees) {
            this.element = element;
            this.baseRange = baseRange;
            this.coneDegrees = coneDegrees;
        }

        @Override
        public boolean cast(ServerPlayer player, Skill skill, int level) {
            // Range grows 0.6 per level: base 6 at level 5 reaches 9.
            double range = baseRange + level * 0.6;
            float base = magicDamage(player, skill, level, 1.0);
            // enemiesInCone keeps enemies whose direction from the caster's feet lies within half
            // of coneDegrees of the look vector, so a 60-degree cone admits targets up to 30
            // degrees off centre.
            for (LivingEntity target : Targeting.enemiesInCone(player, range, coneDegrees)) {
                float dmg = (float) (base * element.damageModifier(target));
                target.m_6469_(element.damageSource(player, player), dmg);
                element.applyRider(target, player, dmg, level);
            }
            // The effect starts 1.2 above the feet and runs along the look vector; the angle is
            // converted to radians here, while the hit test takes degrees.
            SkillFx.cone(player.m_284548_(), element.trail(),
                    player.m_20182_().m_82520_(0, 1.2, 0), player.m_20154_(),
                    range, Math.toRadians(coneDegrees), 60);
            SkillFx.castSound(player, element, level);
            return true;
        }
    }

    // =======================================================================
    // BEAM — instantaneous line damage
    // =======================================================================

    public static final class Beam implements SkillBehavior {
        private final SpellElement element;
        private final double baseRange;

        public Beam(SpellElement element, double baseRange) {
            this.element = element;
            this.baseRange = baseRange;
        }

        @Override
        public boolean cast(ServerPlayer player, Skill skill, int level) {
            // Range grows 2 blocks per level; the end point falls short of it when a block is hit
            // first.
            double range = baseRange + level * 2.0;
            Vec3 from = player.m_146892_();
            Vec3 to = Targeting.lookPosition(player, range);
            float base = magicDamage(player, skill, level, 1.0);
            // Candidates are every enemy within range of the caster's feet in any direction; the
            // box test below keeps only those crossed by the eye-to-end segment.
            for (LivingEntity target : Targeting.enemiesAround(player, range)) {
                // The segment ends at the first block hit by lookPosition, so enemies behind that
                // block are skipped. The inflation of 0.4 matches the width passed to the beam
                // effect; a box that holds the eye is on the segment too.
                AABB box = target.m_20191_().m_82400_(0.4);
                if (!box.m_82390_(from) && box.m_82371_(from, to).isEmpty()) continue;
                float dmg = (float) (base * element.damageModifier(target));
                target.m_6469_(element.damageSource(player, player), dmg);
                element.applyRider(target, player, dmg, level);
            }
            SkillFx.beam(player.m_284548_(), element.trail(), from, to, 0.4);
            // The impact burst sits at the segment end, which is either the block hit point or the
            // full-range point.
            SkillFx.burst(player.m_284548_(), element.impact(), to.f_82479_, to.f_82480_, to.f_82481_, 12, 0.3, 0.05);
            SkillFx.castSound(player, element, level);
            return true;
        }
    }

    // =======================================================================
    // CHAIN — lightning that jumps between nearby enemies
    // =======================================================================

    public static final class Chain implements SkillBehavior {
        private final SpellElement element;
        /**
         * Total hits at level 0, counting the first target; each level adds one.
         */
        private final int baseJumps;
        /**
         * Radius searched around the last struck enemy to find the next one.
         */
        private final double jumpRange;

        public Chain(SpellElement element, int baseJumps, double jumpRange) {
            this.element = element;
            this.baseJumps = baseJumps;
            this.jumpRange = jumpRange;
        }

        @Override
        public boolean cast(ServerPlayer player, Skill skill, int level) {
            // The first target must lie on the look ray within 20 blocks and before any wall;
            // without one the cast returns false and nothing is hit.
            LivingEntity first = Targeting.rayTarget(player, 20.0);
            if (first == null) return false;
            int jumps = baseJumps + level;
            float base = magicDamage(player, skill, level, 1.0);
            // Holds every enemy already hit, so the chain never strikes one twice and cannot
            // bounce back and forth between two targets.
            Set<LivingEntity> struck = new HashSet<>();

            LivingEntity current = first;
            Vec3 from = player.m_146892_();
            float damage = base;
            // Stops after the allowed number of hits or when no next enemy is found, whichever
            // comes first; with jumps at zero or less nothing is hit, yet the cast still returns
            // true.
            for (int i = 0; i < jumps && current != null; i++) {
                struck.add(current);
                float dmg = (float) (damage * element.damageModifier(current));
                current.m_6469_(element.damageSource(player, player), dmg);
                element.applyRider(current, player, dmg, level);
                // Each arc ends at the target's mid-height, and the next arc starts there.
                Vec3 to = current.m_20182_().m_82520_(0, current.m_20206_() * 0.5, 0);
                SkillFx.beam(player.m_284548_(), element.trail(), from, to, 0.3);
                from = to;
                // The decay compounds: base 10 gives hits of 10, 8, 6.4 and 5.12 before element
                // modifiers.
                damage *= 0.8f; // each jump hits a little weaker

                // Find the next unstruck enemy to jump to.
                LivingEntity next = null;
                // The search is centred on the struck enemy and the list is nearest first, so the
                // chain takes the closest unstruck enemy; the current target is already in struck
                // and is skipped.
                for (LivingEntity candidate : Targeting.enemiesAround(player, current.m_20182_(), jumpRange)) {
                    if (!struck.contains(candidate)) {
                        next = candidate;
                        break;
                    }
                }
                current = next;
            }
            SkillFx.castSound(player, element, level);
            return true;
        }
    }

    // =======================================================================
    // ZONE — persistent area spawned at a point (delegates to SpellZone)
    // =======================================================================

    public static final class Zone implements SkillBehavior {
        private final SpellElement element;
        /**
         * Base radius; the zone itself gets 0.3 more per level, but the ring effect below uses
         * this unscaled value.
         */
        private final double radius;
        /**
         * Lifetime at level 0, extended by 20 per level.
         */
        private final int baseDuration;
        /**
         * Passed through to SpellZone unchanged.
         */
        private final boolean benignAuraMode;

        public Zone(SpellElement element, double radius, int baseDuration, boolean benignAuraMode) {
            this.element = element;
            this.radius = radius;
            this.baseDuration = baseDuration;
            this.benignAuraMode = benignAuraMode;
        }

        @Override
        public boolean cast(ServerPlayer player, Skill skill, int level) {
            Vec3 aim = Targeting.lookPosition(player, 18.0);
            // The aimed point, at most 18 blocks away, drops onto ground up to 6 blocks below it;
            // over a deeper drop it stays in the air.
            Vec3 ground = Targeting.groundAt(player, aim);
            // Each pulse deals 22% of the full spell damage.
            float perPulse = magicDamage(player, skill, level, 0.22);
            // Spawned 0.1 above the ground point; radius 3 and base duration 100 at level 4 become
            // radius 4.2 and duration 180.
            SpellZone.create(player, element, ground.f_82479_, ground.f_82480_ + 0.1, ground.f_82481_,
                    (float) (radius + level * 0.3), perPulse, baseDuration + level * 20, level, benignAuraMode);
            SkillFx.ring(player.m_284548_(), element.impact(), ground.f_82479_, ground.f_82480_ + 0.2, ground.f_82481_, radius, 24);
            SkillFx.castSound(player, element, level);
            return true;
        }
    }

    // =======================================================================
    // METEOR — impact with splash at the aimed ground point
    // =======================================================================

    public static final class Meteor implements SkillBehavior {
        private final SpellElement element;
        private final double splashRadius;

        public Meteor(SpellElement element, double splashRadius) {
            this.element = element;
            this.splashRadius = splashRadius;
        }

        @Override
        public boolean cast(ServerPlayer player, Skill skill, int level) {
            // Aims up to 24 blocks out, then drops the point to the ground the same way Zone does.
            Vec3 aim = Targeting.groundAt(player, Targeting.lookPosition(player, 24.0));
            double radius = splashRadius + level * 0.4;
            float base = magicDamage(player, skill, level, 1.0);

            // Immediate splash, weaker towards the edge.
            ServerLevel serverLevel = player.m_284548_();
            for (LivingEntity target : Targeting.enemiesAround(player, aim, radius)) {
                double dist = Math.sqrt(target.m_20238_(aim));
                // Enemies come from a sphere of this radius, so dist never exceeds it and the
                // factor falls linearly from 1.0 at the centre to 0.4 at the edge: radius 5 and
                // dist 2.5 give 1 - 0.5 × 0.6 = 0.7.
                double falloff = 1.0 - (dist / radius) * 0.6;
                float dmg = (float) (base * falloff * element.damageModifier(target));
                target.m_6469_(element.damageSource(player, player), dmg);
                element.applyRider(target, player, dmg, level);
                // Every splash target is pushed at strength 0.5 along the normalised
                // impact-to-target direction, whatever its distance.
                Vec3 away = target.m_20182_().m_82546_(aim).m_82541_();
                target.m_147240_(0.5, -away.f_82479_, -away.f_82481_);
            }
            SkillFx.pillar(serverLevel, element.trail(), aim.f_82479_, aim.f_82480_, aim.f_82481_, 12.0, 40);
            SkillFx.shockwave(serverLevel, element.impact(), aim.f_82479_, aim.f_82480_ + 0.1, aim.f_82481_, radius);
            SkillFx.burst(serverLevel, ParticleTypes.f_123813_,
                    aim.f_82479_, aim.f_82480_ + 1.0, aim.f_82481_, 4, 1.0, 0.0);
            // Plays a fixed sound rather than the element's cast sound.
            SkillFx.sound(player, SoundEvents.f_11913_, 1.0f, 0.8f);
            return true;
        }
    }

    // =======================================================================
    // VORTEX — pulls enemies in toward a centre point
    // =======================================================================

    public static final class Vortex implements SkillBehavior {
        private final SpellElement element;
        private final double radius;

        public Vortex(SpellElement element, double radius) {
            this.element = element;
            this.radius = radius;
        }

        @Override
        public boolean cast(ServerPlayer player, Skill skill, int level) {
            // The centre is the look point up to 16 blocks away and is not dropped to the ground,
            // so it can hang in the air when no block is hit.
            Vec3 centre = Targeting.lookPosition(player, 16.0);
            double pullRadius = radius + level * 0.5;
            // Pulled targets take 60% of full spell damage.
            float base = magicDamage(player, skill, level, 0.6);
            List<LivingEntity> targets = Targeting.enemiesAround(player, centre, pullRadius);
            for (LivingEntity target : targets) {
                // The target-to-centre direction is normalised and scaled to 0.9, so every target
                // gets the same pull whatever its distance.
                Vec3 pull = centre.m_82546_(target.m_20182_()).m_82541_().m_82490_(0.9);
                // The vertical part is raised to at least 0.15, lifting targets slightly even when
                // the centre is level with or below them.
                target.m_5997_(pull.f_82479_, Math.max(0.15, pull.f_82480_), pull.f_82481_);
                target.f_19864_ = true;
                float dmg = (float) (base * element.damageModifier(target));
                target.m_6469_(element.damageSource(player, player), dmg);
                element.applyRider(target, player, dmg, level);
            }
            ServerLevel serverLevel = player.m_284548_();
            // The sphere effect is drawn at 70% of the pull radius.
            SkillFx.sphere(serverLevel, element.trail(), centre.f_82479_, centre.f_82480_, centre.f_82481_, pullRadius * 0.7, 50);
            SkillFx.spiral(serverLevel, element.impact(), centre.f_82479_, centre.f_82480_ - 1.0, centre.f_82481_, 2.0, 3.0, 30);
            SkillFx.castSound(player, element, level);
            return true;
        }
    }

    // =======================================================================
    // BLINK — short-range teleport (mobility)
    // =======================================================================

    public static final class Blink implements SkillBehavior {
        private final double baseRange;
        private final SpellElement element;

        public Blink(SpellElement element, double baseRange) {
            this.element = element;
            this.baseRange = baseRange;
        }

        @Override
        public boolean cast(ServerPlayer player, Skill skill, int level) {
            Vec3 from = player.m_20182_();
            // Range grows 1.5 per level: base 8 at level 4 reaches 14.
            double range = baseRange + level * 1.5;
            // With no block in the way, the destination is the full-range point, possibly in
            // mid-air; nothing here refuses the move, so this cast always returns true.
            Vec3 aim = Targeting.lookPosition(player, range);
            // Step back a touch so the player lands on the near side of an aimed surface.
            Vec3 dest = aim.m_82546_(player.m_20154_().m_82490_(0.6));
            ServerLevel serverLevel = player.m_284548_();
            // The departure burst uses the position captured before the teleport.
            SkillFx.burst(serverLevel, element.trail(), from.f_82479_, from.f_82480_ + 1.0, from.f_82481_, 30, 0.4, 0.1);
            player.m_6021_(dest.f_82479_, dest.f_82480_, dest.f_82481_);
            player.m_183634_();
            SkillFx.burst(serverLevel, element.impact(), dest.f_82479_, dest.f_82480_ + 1.0, dest.f_82481_, 30, 0.4, 0.1);
            SkillFx.sound(player, SoundEvents.f_11852_, 0.8f, 1.2f);
            return true;
        }
    }

    // =======================================================================
    // SHADOWSTEP — leap behind and strike the aimed target
    // =======================================================================

    public static final class ShadowStep implements SkillBehavior {
        /**
         * Has no element and no fields; its damage comes from skill power plus a scaled attribute
         * rather than from magicDamage.
         */
        @Override
        public boolean cast(ServerPlayer player, Skill skill, int level) {
            // Needs an enemy on the look ray within 18 blocks; otherwise it returns false without
            // moving the player.
            LivingEntity target = Targeting.rayTarget(player, 18.0);
            if (target == null) return false;
            // The point is offset 1.4 against the target's look vector, so the player lands on the
            // side opposite where the target faces.
            Vec3 behind = target.m_20182_().m_82546_(target.m_20154_().m_82490_(1.4));
            ServerLevel serverLevel = player.m_284548_();
            SkillFx.burst(serverLevel, ParticleTypes.f_123762_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 25, 0.4, 0.05);
            // Height comes from the target's own position rather than the offset point, keeping
            // the player level with the target when it looks up or down.
            player.m_6021_(behind.f_82479_, target.m_20186_(), behind.f_82481_);
            player.m_183634_();
            // After landing, the player's eyes turn toward the target's mid-height.
            player.m_7618_(EntityAnchorArgument.Anchor.EYES,
                    target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0));
            // Only the attribute is scaled, by 0.5 + 0.2 per level: level 3 gives 1.1, so power 4
            // with attribute 6 deals 4 + 6 × 1.1 = 10.6.
            float dmg = (float) (skill.power(level) + player.m_21133_(
                    Attributes.f_22281_) * (0.5 + level * 0.2));
            // Damage goes through SkillDamage with a player-based source rather than the element
            // damage path the other behaviours use.
            SkillDamage.hurt(target, player.m_269291_().m_269075_(player), dmg);
            // The arrival burst is placed at the offset point, including that point's height.
            SkillFx.burst(serverLevel, ParticleTypes.f_123746_, behind.f_82479_, behind.f_82480_ + 1.0, behind.f_82481_,
                    25, 0.4, 0.05);
            SkillFx.sound(player, SoundEvents.f_11852_, 0.7f, 1.4f);
            return true;
        }
    }
}
