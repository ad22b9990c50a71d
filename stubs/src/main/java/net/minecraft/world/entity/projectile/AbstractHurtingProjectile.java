// Stand-in for Minecraft's AbstractHurtingProjectile (the game is not served here): only what alnotro calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A powered projectile: each tick its motion grows by its power (0.1 along the shot direction)
 * and is damped by 0.95, and it moves by its motion. The first entity it can hit whose box (grown by
 * 0.3) the move crosses goes to onHitEntity. There are no blocks: leaving the world's height
 * (y below -64 or from 320) is a block hit (onHitBlock) and ends the projectile; after 1200 ticks
 * it is discarded.
 */
public abstract class AbstractHurtingProjectile extends Projectile
{
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 320;
    private static final int LIFETIME = 1200;
    public double f_36813_; // xPower
    public double f_36814_; // yPower
    public double f_36815_; // zPower

    protected AbstractHurtingProjectile(net.minecraft.world.entity.EntityType<? extends AbstractHurtingProjectile> type, net.minecraft.world.level.Level level) { super(type, level); }

    protected AbstractHurtingProjectile(net.minecraft.world.entity.EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z, double dx, double dy, double dz, net.minecraft.world.level.Level level)
    {
        this(type, level);
        m_6034_(x, y, z);
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (length != 0.0D)
        {
            f_36813_ = dx / length * 0.1D;
            f_36814_ = dy / length * 0.1D;
            f_36815_ = dz / length * 0.1D;
        }
    }

    protected AbstractHurtingProjectile(net.minecraft.world.entity.EntityType<? extends AbstractHurtingProjectile> type, LivingEntity shooter, double dx, double dy, double dz, net.minecraft.world.level.Level level)
    {
        this(type, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), dx, dy, dz, level);
        m_5602_(shooter);
        m_146922_(shooter.m_146908_());
        m_146926_(shooter.m_146909_());
    }

    protected boolean m_5931_() { return true; } // shouldBurn
    protected ParticleOptions m_5967_() { return null; } // getTrailParticle

    @Override
    public void m_8119_() // tick
    {
        super.m_8119_();
        Vec3 from = m_20182_();
        Vec3 motion = m_20184_();
        Vec3 to = from.m_82549_(motion);
        if (!m_9236_().m_5776_())
        {
            EntityHitResult hit = firstEntityHit(from, to);
            if (hit != null) m_6532_(hit);
            if (m_213877_()) return;
        }
        m_20256_(motion.m_82520_(f_36813_, f_36814_, f_36815_).m_82490_(0.95D));
        m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
        if (!m_9236_().m_5776_() && (to.f_82480_ < MIN_Y || to.f_82480_ >= MAX_Y))
        {
            m_6532_(new BlockHitResult(to, BlockPos.containing(to.f_82479_, to.f_82480_, to.f_82481_), false));
            if (!m_213877_()) m_146870_();
        }
        else if (!m_9236_().m_5776_() && f_19797_ > LIFETIME)
        {
            m_146870_();
        }
    }

    /** The nearest entity the move from a to b crosses, among those this projectile can hit. */
    private EntityHitResult firstEntityHit(Vec3 a, Vec3 b)
    {
        AABB swept = m_20191_().m_82369_(b.m_82546_(a)).m_82400_(1.0D);
        EntityHitResult nearest = null;
        double best = Double.MAX_VALUE;
        for (Entity entity : m_9236_().m_6249_(this, swept, this::m_5603_))
        {
            AABB box = entity.m_20191_().m_82400_(0.3D);
            Vec3 point = box.m_82390_(a) ? a : box.m_82371_(a, b).orElse(null);
            if (point == null) continue;
            double distance = a.m_82557_(point);
            if (distance < best)
            {
                best = distance;
                nearest = new EntityHitResult(entity, point);
            }
        }
        return nearest;
    }

    @Override
    protected void m_7380_(CompoundTag a0) // addAdditionalSaveData
    {
        super.m_7380_(a0);
        ListTag power = new ListTag();
        power.add(new NumericTag(NumericTag.DOUBLE, f_36813_));
        power.add(new NumericTag(NumericTag.DOUBLE, f_36814_));
        power.add(new NumericTag(NumericTag.DOUBLE, f_36815_));
        a0.m_128365_("power", power);
    }

    @Override
    protected void m_7378_(CompoundTag a0) // readAdditionalSaveData
    {
        super.m_7378_(a0);
        ListTag power = a0.m_128437_("power", 6);
        if (power.size() == 3)
        {
            f_36813_ = ((NumericTag) power.get(0)).value().doubleValue();
            f_36814_ = ((NumericTag) power.get(1)).value().doubleValue();
            f_36815_ = ((NumericTag) power.get(2)).value().doubleValue();
        }
    }
}
