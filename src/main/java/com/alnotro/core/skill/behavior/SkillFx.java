/*
 * Draws particle shapes and plays sounds on the server for skill casts, keeping no state between
 * calls. Each shape helper works out its positions and sends particles through the level, one call
 * per point or, for burst and aura, one batched call. Shockwave is built from stacked rings, and
 * castSound builds on sound. Random placement draws from the level's own random source.
 */
package com.alnotro.core.skill.behavior;

import com.alnotro.core.skill.SpellElement;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Shared server-side skill effect helpers — reusable patterns built on
 * vanilla particles.
 */
public final class SkillFx {

    private SkillFx() {}

    /** Horizontal ring at {@code y}. */
    public static void ring(ServerLevel level, ParticleOptions type, double x, double y,
                            double z, double radius, int points) {
        for (int i = 0; i < points; i++) {
            // Points are spaced evenly around the full circle. Example: 14 points sit about 25.7
            // degrees apart.
            double angle = (Math.PI * 2.0 / points) * i;
            level.m_8767_(type,
                    x + Math.cos(angle) * radius, y, z + Math.sin(angle) * radius,
                    1, 0, 0, 0, 0);
        }
    }

    /** A ring stack that sweeps outward — shockwaves, slams. */
    public static void shockwave(ServerLevel level, ParticleOptions type, double x, double y,
                                 double z, double maxRadius) {
        for (int step = 1; step <= 4; step++) {
            // Four rings at 25, 50, 75 and 100 percent of maxRadius, each 0.15 higher than the
            // last, using 16, 22, 28 and 34 points (100 in all).
            double radius = maxRadius * step / 4.0;
            ring(level, type, x, y + step * 0.15, z, radius, 10 + step * 6);
        }
    }

    /** A sphere of particles — novas, explosions. */
    public static void sphere(ServerLevel level, ParticleOptions type, double x, double y,
                              double z, double radius, int count) {
        for (int i = 0; i < count; i++) {
            double theta = level.f_46441_.m_188500_() * Math.PI * 2;
            // Taking phi as the arc cosine of a uniform value in [-1, 1] spreads points evenly
            // over the sphere's surface instead of bunching them at the poles.
            double phi = Math.acos(2 * level.f_46441_.m_188500_() - 1);
            level.m_8767_(type,
                    x + radius * Math.sin(phi) * Math.cos(theta),
                    y + radius * Math.cos(phi),
                    z + radius * Math.sin(phi) * Math.sin(theta),
                    1, 0, 0, 0, 0);
        }
    }

    /** A rising spiral — barrages, traps arming. */
    public static void spiral(ServerLevel level, ParticleOptions type, double x, double y,
                              double z, double radius, double height, int points) {
        for (int i = 0; i < points; i++) {
            double t = (double) i / points;
            // Three full turns over the height, with the radius shrinking toward half at the top.
            double angle = t * Math.PI * 6;
            level.m_8767_(type,
                    x + Math.cos(angle) * radius * (1 - t * 0.5),
                    y + t * height,
                    z + Math.sin(angle) * radius * (1 - t * 0.5),
                    1, 0, 0, 0, 0);
        }
    }

    /** A line of particles from {@code from} to {@code to}. */
    public static void beam(ServerLevel level, ParticleOptions type, Vec3 from, Vec3 to,
                            double spacing) {
        Vec3 delta = to.m_82546_(from);
        // At least one step, so a zero-length beam still shows a particle. Example: length 5 with
        // spacing 0.4 gives 12 steps.
        int steps = Math.max(1, (int) (delta.m_82553_() / spacing));
        // The bound is inclusive, so both endpoints get a particle: 13 in the example above.
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.m_82549_(delta.m_82490_((double) i / steps));
            level.m_8767_(type, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0, 0, 0, 0);
        }
    }

    /** A cone of particles along {@code look} — breath attacks, sprays. */
    public static void cone(ServerLevel level, ParticleOptions type, Vec3 origin, Vec3 look,
                            double range, double spreadRadians, int points) {
        for (int i = 0; i < points; i++) {
            // Offsets run from minus half the spread up to just under plus half, evenly spaced.
            double offset = (((double) i / points) - 0.5) * spreadRadians;
            // Each particle lands between 30 and 100 percent of the range, at random.
            double distance = range * (0.3 + level.f_46441_.m_188500_() * 0.7);
            Vec3 direction = look.m_82524_((float) offset).m_82490_(distance);
            level.m_8767_(type,
                    origin.f_82479_ + direction.f_82479_,
                    origin.f_82480_ + direction.f_82480_ * 0.3,
                    origin.f_82481_ + direction.f_82481_,
                    1, 0, 0, 0, 0);
        }
    }

    /** An instant burst — impacts, casts, finishers. */
    public static void burst(ServerLevel level, ParticleOptions type, double x, double y,
                             double z, int count, double spread, double speed) {
        // The level scatters count particles itself, using spread on every axis and speed.
        level.m_8767_(type, x, y, z, count, spread, spread, spread, speed);
    }

    /** A pillar rising from {@code y} — summons, eruptions. */
    public static void pillar(ServerLevel level, ParticleOptions type, double x, double y,
                              double z, double height, int count) {
        for (int i = 0; i < count; i++) {
            // Particles are spaced evenly from y up to just below y plus height.
            level.m_8767_(type, x, y + (height * i / count), z, 1, 0.15, 0, 0.15, 0.01);
        }
    }

    /** A trailing aura around an entity — buff ticks, channeling. */
    public static void aura(ServerLevel level, SpellElement element, Entity entity, int count) {
        level.m_8767_(element.trail(),
                entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.5, entity.m_20189_(),
                count,
                entity.m_20205_() * 0.6, entity.m_20206_() * 0.4, entity.m_20205_() * 0.6,
                0.02);
    }

    /** Plays {@code sound} at the entity, audible to nearby players. */
    public static void sound(Entity source, SoundEvent sound, float volume, float pitch) {
        // The PLAYERS sound category is used for every skill sound.
        source.m_9236_().m_5594_(null, source.m_20183_(), sound,
                SoundSource.PLAYERS, volume, pitch);
    }

    /** Plays the element's cast sound, pitched up with rank. */
    public static void castSound(ServerPlayer caster, SpellElement element, int rank) {
        // Pitch rises 0.05 per rank. Example: rank 2 gives 1.0.
        sound(caster, element.castSound(), 0.8F, 0.9F + rank * 0.05F);
    }
}
