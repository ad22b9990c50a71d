package com.alnotro.core.skill.behavior;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Area-of-effect and targeting helpers shared by all the reusable spell behaviours, so each one stays
 * focused on its shape/visuals rather than on re-deriving "which nearby entities count as enemies".
 * A target is an enemy when it is a living, non-spectator entity that is neither the caster, a player,
 * nor allied to the caster.
 */
public final class Targeting {
    private Targeting() {}

    /** True if {@code candidate} is a valid spell target for {@code caster}. */
    public static boolean isEnemy(Player caster, Entity candidate) {
        // The pattern variable is bound only after the instanceof check, so the checks must stay
        // in this order.
        if (candidate == caster || !(candidate instanceof LivingEntity living) || !living.m_6084_()) return false;
        // Players are never targets, so these spells never damage other players.
        if (living.m_5833_() || living instanceof Player) return false;
        return !living.m_7307_(caster);
    }

    /** All enemies within {@code radius} of the caster, nearest first. */
    public static List<LivingEntity> enemiesAround(Player caster, double radius) {
        return enemiesAround(caster, caster.m_20182_(), radius);
    }

    /** All enemies within {@code radius} of an arbitrary point, nearest first. */
    public static List<LivingEntity> enemiesAround(Player caster, Vec3 centre, double radius) {
        // The entity query uses a cube, which is then trimmed to a sphere below.
        AABB box = new AABB(centre.m_82492_(radius, radius, radius), centre.m_82520_(radius, radius, radius));
        List<LivingEntity> found = new ArrayList<>(
                caster.m_9236_().m_6443_(LivingEntity.class, box, entity -> isEnemy(caster, entity)));
        // Squared distances are compared, so no square root is needed. For example, a radius of 4
        // keeps entities with a squared distance of 16 or less.
        found.removeIf(entity -> entity.m_20238_(centre) > radius * radius);
        // Chain depends on this nearest-first order to choose its next jump.
        found.sort(Comparator.comparingDouble(entity -> entity.m_20238_(centre)));
        return found;
    }

    /**
     * All enemies inside a forward cone: within {@code range} and within {@code degrees} / 2 of the
     * caster's look direction.
     */
    public static List<LivingEntity> enemiesInCone(Player caster, double range, double degrees) {
        Vec3 look = caster.m_20154_().m_82541_();
        // Two unit vectors lie within the half-angle when their dot product is at least its
        // cosine. For example, a 90° cone uses cos 45° ≈ 0.707. The test measures from the
        // caster's position and includes height.
        double halfAngleCos = Math.cos(Math.toRadians(degrees / 2.0));
        List<LivingEntity> found = new ArrayList<>();
        for (LivingEntity candidate : enemiesAround(caster, range)) {
            Vec3 toTarget = candidate.m_20182_().m_82546_(caster.m_20182_()).m_82541_();
            if (look.m_82526_(toTarget) >= halfAngleCos) found.add(candidate);
        }
        return found;
    }

    /** The enemy nearest the caster along their look ray (within {@code range}), or null if none. */
    @Nullable
    public static LivingEntity rayTarget(Player caster, double range) {
        Vec3 from = caster.m_146892_();
        Vec3 look = caster.m_20154_().m_82490_(range);
        Vec3 to = from.m_82549_(look);

        // Cap the ray at the first solid block so we don't target through walls.
        BlockHitResult block = caster.m_9236_().m_45547_(new ClipContext(
                from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, caster));
        // The ray is truncated at the first collider block. Fluids are ignored.
        if (block.m_6662_() != HitResult.Type.MISS) to = block.m_82450_();

        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        // The search box covers the caster's box swept along the full ray plus 1 block, so every
        // candidate on the ray is tested.
        AABB search = caster.m_20191_().m_82369_(look).m_82400_(1.0);
        for (LivingEntity candidate : caster.m_9236_().m_6443_(
                LivingEntity.class, search, entity -> isEnemy(caster, entity))) {
            // The 0.3 inflation makes aiming forgiving at small targets. A box that holds the eye
            // is hit right there.
            AABB box = candidate.m_20191_().m_82400_(0.3);
            Optional<Vec3> hit = box.m_82390_(from) ? Optional.of(from) : box.m_82371_(from, to);
            if (hit.isEmpty()) continue;
            // Squared distance is enough here because it is only used to compare candidates.
            double dist = from.m_82557_(hit.get());
            if (dist < bestDist) {
                bestDist = dist;
                best = candidate;
            }
        }
        return best;
    }

    /** The block position the player is looking at, up to {@code range}, or the far-ray end if nothing. */
    public static Vec3 lookPosition(ServerPlayer caster, double range) {
        Vec3 from = caster.m_146892_();
        Vec3 to = from.m_82549_(caster.m_20154_().m_82490_(range));
        BlockHitResult block = caster.m_9236_().m_45547_(new ClipContext(
                from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, caster));
        return block.m_6662_() == HitResult.Type.MISS ? to : block.m_82450_();
    }

    /**
     * Drop a look-point down to the ground by casting a short ray (6 blocks) straight down; the point is
     * returned unchanged if nothing is hit.
     */
    public static Vec3 groundAt(ServerPlayer caster, Vec3 point) {
        // Fluids are ignored, so a point above water drops to the block beneath the water when it
        // is within 6 blocks.
        Vec3 below = point.m_82492_(0, 6.0, 0);
        BlockHitResult down = caster.m_9236_().m_45547_(new ClipContext(
                point, below, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, caster));
        return down.m_6662_() == HitResult.Type.MISS ? point : down.m_82450_();
    }
}
