// Stand-in for Minecraft's Projectile (the game is not served here): only what alnotro calls.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A projectile with an owner (kept by UUID, saved as "Owner") that hands its hits to onHitEntity/onHitBlock. */
public abstract class Projectile extends Entity implements TraceableEntity
{
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(net.minecraft.world.entity.EntityType<? extends Projectile> type, net.minecraft.world.level.Level level) { super(type, level); }

    public void m_5602_(Entity a0) // setOwner
    {
        cachedOwner = a0;
        ownerUUID = a0 == null ? null : a0.m_20148_();
    }

    @Override
    public Entity m_19749_() // getOwner
    {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && m_9236_() instanceof ServerLevel level)
        {
            cachedOwner = level.m_8791_(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    /** Living, pickable, non-spectator entities other than the owner can be hit. */
    protected boolean m_5603_(Entity a0) // canHitEntity
    {
        return a0 != this && a0.m_6084_() && a0.m_6087_() && !a0.m_5833_() && a0 != m_19749_();
    }

    protected void m_6532_(HitResult a0) // onHit
    {
        if (a0 instanceof EntityHitResult entityHit) m_5790_(entityHit);
        else if (a0 instanceof BlockHitResult blockHit && a0.m_6662_() == HitResult.Type.BLOCK) m_8060_(blockHit);
    }

    protected void m_5790_(EntityHitResult a0) { } // onHitEntity
    protected void m_8060_(BlockHitResult a0) { } // onHitBlock

    @Override
    protected void m_7380_(CompoundTag a0) // addAdditionalSaveData
    {
        if (ownerUUID != null) a0.m_128362_("Owner", ownerUUID);
    }

    @Override
    protected void m_7378_(CompoundTag a0) // readAdditionalSaveData
    {
        if (a0.m_128403_("Owner"))
        {
            ownerUUID = a0.m_128342_("Owner");
            cachedOwner = null;
        }
    }
}
