// Stand-in for Minecraft's Entity (the game is not served here): only what alnotro calls.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Nameable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityAccess;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

/**
 * An entity: id, UUID, position and box (from its type's size), motion, rotation, a level, ticks,
 * removal, persistent data and capabilities, saved without its type id by {@link #m_20240_}.
 */
public abstract class Entity extends CapabilityProvider<Entity> implements CommandSource, Nameable, EntityAccess
{
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = new Vec3(0.0D, 0.0D, 0.0D);
    private AABB bb;
    private Entity.RemovalReason removalReason;
    private CompoundTag persistentData;
    private int remainingFireTicks;
    private boolean customNameVisible;
    private boolean shiftKeyDown;
    private Collection<ItemEntity> captureDrops;
    protected final RandomSource random;
    public float f_19789_; // fallDistance
    public boolean f_19794_; // noPhysics
    public int f_19797_; // tickCount
    public int f_19802_; // invulnerableTime
    public final SynchedEntityData f_19804_; // entityData
    public boolean f_19864_; // hurtMarked

    public Entity(EntityType<?> type, Level level)
    {
        super(Entity.class);
        this.type = type;
        this.level = level;
        this.random = RandomSource.m_216335_(level.f_46441_.m_188505_()); // from the level's random, so that no two entities draw the same numbers
        this.f_19804_ = new SynchedEntityData(this);
        m_6034_(0.0D, 0.0D, 0.0D);
        m_8097_();
        gatherCapabilities();
    }

    public CompoundTag getPersistentData()
    {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public Packet<ClientGamePacketListener> m_5654_() { return null; } // getAddEntityPacket
    public boolean m_5833_() { return false; } // isSpectator

    public void m_5997_(double a0, double a1, double a2) { deltaMovement = deltaMovement.m_82520_(a0, a1, a2); } // push
    public void m_6021_(double a0, double a1, double a2) { m_6034_(a0, a1, a2); } // teleportTo

    public void m_6034_(double a0, double a1, double a2) // setPos
    {
        x = a0;
        y = a1;
        z = a2;
        float halfWidth = m_20205_() / 2.0F;
        bb = new AABB(a0 - halfWidth, a1, a2 - halfWidth, a0 + halfWidth, a1 + m_20206_(), a2 + halfWidth);
    }

    public boolean m_6047_() { return shiftKeyDown; } // isCrouching
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public boolean m_6084_() { return !m_213877_(); } // isAlive
    public boolean m_6087_() { return false; } // isPickable
    public EntityType<?> m_6095_() { return type; } // getType

    /** Plain entities take no damage. */
    public boolean m_6469_(DamageSource a0, float a1) { return false; } // hurt

    public boolean m_7307_(Entity a0) { return false; } // isAlliedTo
    protected void m_7378_(CompoundTag a0) { } // readAdditionalSaveData
    protected void m_7380_(CompoundTag a0) { } // addAdditionalSaveData

    public void m_7618_(EntityAnchorArgument.Anchor a0, Vec3 a1) // lookAt
    {
        Vec3 from = a0 == EntityAnchorArgument.Anchor.EYES ? m_146892_() : m_20182_();
        double dx = a1.f_82479_ - from.f_82479_;
        double dy = a1.f_82480_ - from.f_82480_;
        double dz = a1.f_82481_ - from.f_82481_;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        m_146926_((float) -Math.toDegrees(Math.atan2(dy, horizontal)));
        m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
    }

    protected void m_8097_() { } // defineSynchedData

    /** Counts the tick and burns down fire. */
    public void m_8119_() // tick
    {
        f_19797_++;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    public Level m_9236_() { return level; } // level
    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); } // getServer
    /** Moves the entity to another level (the levels' entity lists are the caller's business). */
    public void setLevel(Level level) { this.level = level; }
    public boolean m_20070_() { return false; } // isInWaterOrRain
    public void m_20095_() { remainingFireTicks = 0; } // clearFire
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public int getRemainingFireTicks() { return remainingFireTicks; }

    public Vec3 m_20154_() // getLookAngle
    {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public float m_146908_() { return yRot; } // getYRot
    public float m_146909_() { return xRot; } // getXRot
    public void m_146922_(float a0) { yRot = a0; } // setYRot
    public void m_146926_(float a0) { xRot = a0; } // setXRot
    public Vec3 m_20184_() { return deltaMovement; } // getDeltaMovement
    public void m_20256_(Vec3 a0) { deltaMovement = a0; } // setDeltaMovement
    public Vec3 m_20182_() { return new Vec3(x, y, z); } // position
    public double m_20185_() { return x; } // getX
    public double m_20186_() { return y; } // getY
    public double m_20188_() { return y + getEyeHeight(); } // getEyeY
    public double m_20189_() { return z; } // getZ
    public float getEyeHeight() { return m_20206_() * 0.85F; }
    public float m_20205_() { return type == null ? 0.6F : type.getWidth(); } // getBbWidth
    public float m_20206_() { return type == null ? 1.8F : type.getHeight(); } // getBbHeight
    public double m_20238_(Vec3 a0) { return m_20275_(a0.f_82479_, a0.f_82480_, a0.f_82481_); } // distanceToSqr

    public void m_20254_(int a0) // setSecondsOnFire
    {
        remainingFireTicks = Math.max(remainingFireTicks, a0 * 20);
    }

    public double m_20275_(double a0, double a1, double a2) // distanceToSqr
    {
        double dx = x - a0;
        double dy = y - a1;
        double dz = z - a2;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity a0) { return m_20238_(a0.m_20182_()); } // distanceToSqr
    public void m_20340_(boolean a0) { customNameVisible = a0; } // setCustomNameVisible
    public boolean m_20151_() { return customNameVisible; } // isCustomNameVisible
    public void m_146870_() { m_142687_(Entity.RemovalReason.DISCARDED); } // discard
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); } // getEyePosition
    public void m_183634_() { f_19789_ = 0.0F; } // resetFallDistance
    public boolean m_213877_() { return removalReason != null; } // isRemoved
    public Entity.RemovalReason m_146911_() { return removalReason; } // getRemovalReason
    public DamageSources m_269291_() { return level.m_269111_(); } // damageSources

    /** Marks the entity removed, tells its level (which drops it and posts EntityLeaveLevelEvent) and, unless it only changes level, invalidates its capabilities. */
    public void m_142687_(Entity.RemovalReason a0) // remove
    {
        if (removalReason != null) return;
        removalReason = a0;
        if (level != null) level.removeEntity(this);
        if (a0 != Entity.RemovalReason.CHANGED_DIMENSION) invalidateCaps();
    }

    /** Clears the removal mark, as the game does when an entity is moved to another level. */
    public void unsetRemoved() { removalReason = null; }

    @Override public int m_19879_() { return id; } // getId
    public void m_20234_(int a0) { id = a0; } // setId
    @Override public UUID m_20148_() { return uuid; } // getUUID
    public void m_20084_(UUID a0) { uuid = a0; } // setUUID
    @Override public BlockPos m_20183_() { return BlockPos.containing(x, y, z); } // blockPosition
    @Override public AABB m_20191_() { return bb; } // getBoundingBox

    @Override
    public Component m_5446_() { return type == null ? Component.m_237113_(getClass().getSimpleName()) : type.m_20676_(); } // getDisplayName

    public RandomSource getRandomSource() { return random; }

    /** Forge's drop capture: while a collection is set, dropped item entities go into it instead of the level. Returns the previous one. */
    public Collection<ItemEntity> captureDrops(Collection<ItemEntity> drops)
    {
        Collection<ItemEntity> previous = captureDrops;
        captureDrops = drops;
        return previous;
    }

    public Collection<ItemEntity> captureDrops() { return captureDrops; }

    /** Writes the entity without its type id: position, motion, rotation, UUID, fire, persistent data ("ForgeData"), capabilities ("ForgeCaps") and the subclass data. */
    public CompoundTag m_20240_(CompoundTag a0) // saveWithoutId
    {
        a0.m_128365_("Pos", doubles(x, y, z));
        a0.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        a0.m_128365_("Rotation", doubles(yRot, xRot));
        a0.m_128350_("FallDistance", f_19789_);
        a0.m_128405_("Fire", remainingFireTicks);
        a0.m_128362_("UUID", uuid);
        if (customNameVisible) a0.m_128379_("CustomNameVisible", true);
        if (persistentData != null) a0.m_128365_("ForgeData", persistentData.m_6426_());
        CompoundTag caps = serializeCaps();
        if (caps != null) a0.m_128365_("ForgeCaps", caps);
        m_7380_(a0);
        return a0;
    }

    /** Reads what {@link #m_20240_} wrote. */
    public void m_20258_(CompoundTag a0) // load
    {
        ListTag pos = a0.m_128437_("Pos", 6);
        if (pos.size() == 3) m_6034_(number(pos, 0), number(pos, 1), number(pos, 2));
        ListTag motion = a0.m_128437_("Motion", 6);
        if (motion.size() == 3) deltaMovement = new Vec3(number(motion, 0), number(motion, 1), number(motion, 2));
        ListTag rotation = a0.m_128437_("Rotation", 6);
        if (rotation.size() == 2)
        {
            yRot = (float) number(rotation, 0);
            xRot = (float) number(rotation, 1);
        }
        f_19789_ = a0.m_128457_("FallDistance");
        remainingFireTicks = a0.m_128451_("Fire");
        if (a0.m_128403_("UUID")) uuid = a0.m_128342_("UUID");
        customNameVisible = a0.m_128471_("CustomNameVisible");
        if (a0.m_128441_("ForgeData")) persistentData = a0.m_128469_("ForgeData").m_6426_();
        if (a0.m_128441_("ForgeCaps")) deserializeCaps(a0.m_128469_("ForgeCaps"));
        m_7378_(a0);
    }

    private static ListTag doubles(double... values)
    {
        ListTag list = new ListTag();
        for (double value : values) list.add(new NumericTag(NumericTag.DOUBLE, value));
        return list;
    }

    private static double number(ListTag list, int index)
    {
        return list.get(index) instanceof NumericTag numeric ? numeric.value().doubleValue() : 0.0D;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "[" + type + " #" + id + " at " + x + ", " + y + ", " + z + "]";
    }

    public static interface MoveFunction
    {
    }

    public static enum RemovalReason
    {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION;
    }
}
