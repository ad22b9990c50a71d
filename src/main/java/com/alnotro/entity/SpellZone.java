/*
 * Stationary area spell whose server side counts ticks up to its lifetime and, every PULSE_TICKS
 * ticks, looks up its caster by UUID and either heals friendlies or damages everyone else inside
 * the radius. Element and radius sit in synced data because the client side only draws a particle
 * disc from them. Lifetime, amount, rank, mode and caster id are server fields saved and loaded
 * with the tag. create positions, configures and adds a zone, and the NetworkHooks spawn packet
 * brings it to clients.
 */
package com.alnotro.entity;

import com.alnotro.core.skill.SpellElement;
import com.alnotro.registry.ModEntities;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * Area-of-effect zone for the persistent elemental spells, synced to clients so it renders.
 *
 * <ul>
 *   <li><b>Attack zones</b> damage everything in the radius every few ticks, except the
 *       caster, their allies and (for a player caster) other players.</li>
 *   <li><b>Healing zones</b> do the opposite — heal the caster and those same friendlies,
 *       harm nothing.</li>
 * </ul>
 */
public class SpellZone extends Entity {

    /**
     * Synced so the client particle code can pick each element's trail particle.
     */
    private static final EntityDataAccessor<Integer> DATA_ELEMENT =
            SynchedEntityData.m_135353_(SpellZone.class, EntityDataSerializers.f_135028_);
    /**
     * One value serves both sides: the client sizes the particle disc with it, the server the
     * pulse area.
     */
    private static final EntityDataAccessor<Float> DATA_RADIUS =
            SynchedEntityData.m_135353_(SpellZone.class, EntityDataSerializers.f_135029_);

    /**
     * With the default lifetime of 100 this gives roughly twenty pulses.
     */
    private static final int PULSE_TICKS = 5;

    private int lifetime = 100;
    private float damagePerPulse = 1f;   // the damage OR heal, per pulse
    private int rank = 1;
    /** true = healing zone (help allies, harm no one). */
    private boolean benign = false;
    /**
     * Held as a UUID so it survives save and load; it is resolved afresh each pulse, and while
     * null the zone does nothing.
     */
    private UUID casterId;

    public SpellZone(EntityType<? extends SpellZone> type, Level level) {
        super(type, level);
        this.f_19794_ = true;   // zones are not physics objects
    }

    public SpellZone(Level level) {
        this(ModEntities.SPELL_ZONE.get(), level);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_ELEMENT, SpellElement.ARCANE.ordinal());
        // Defaults of ARCANE and 3 blocks hold until configure overwrites them.
        this.f_19804_.m_135372_(DATA_RADIUS, 3.0f);
    }

    /** @param benign true for healing zones (acts on allies, harms no one). */
    public SpellZone configure(SpellElement element, LivingEntity caster, float radius,
                               float damagePerPulse, int lifetime, int rank, boolean benign) {
        this.f_19804_.m_135381_(DATA_ELEMENT, element.ordinal());
        this.f_19804_.m_135381_(DATA_RADIUS, radius);
        this.casterId = caster.m_20148_();
        this.damagePerPulse = damagePerPulse;
        this.lifetime = lifetime;
        this.rank = rank;
        this.benign = benign;
        return this;
    }

    public SpellElement element() {
        return SpellElement.byOrdinal(this.f_19804_.m_135370_(DATA_ELEMENT));
    }

    public float radius() {
        return this.f_19804_.m_135370_(DATA_RADIUS);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().m_5776_()) {
            spawnClientParticles();
            return;
        }
        // Removal happens once the tick count reaches lifetime, before any pulse that tick;
        // lifetime 100 ends the zone at tick 100.
        if (this.f_19797_ >= this.lifetime) {
            this.m_146870_();
            return;
        }
        if (this.f_19797_ % PULSE_TICKS == 0) {
            pulse();
        }
    }

    /* ---------------- effect pulses ---------------- */

    private void pulse() {
        LivingEntity caster = null;
        // The caster is looked up through the server level each pulse; if it is not found or is
        // not living, the pulse neither heals nor harms.
        if (this.casterId != null && this.m_9236_() instanceof ServerLevel sl
                && sl.m_8791_(this.casterId) instanceof LivingEntity l) {
            caster = l;
        }
        if (caster == null) return;

        SpellElement element = element();
        float radius = radius();

        // Growing the box by radius gives a cube, which the distance check below trims to a
        // sphere.
        List<LivingEntity> nearby = this.m_9236_().m_45976_(LivingEntity.class,
                this.m_20191_().m_82400_(radius));

        for (LivingEntity e : nearby) {
            // Squared distance is compared with radius squared, so radius 3 keeps entities up to a
            // squared distance of 9; entities failing m_6084_ are skipped.
            if (e.m_20280_(this) > radius * radius || !e.m_6084_()) continue;
            // Friendly means the caster, anything allied via m_7307_, or any player when the
            // caster is a player. Player-cast attack zones therefore spare all players, and
            // healing zones heal them.
            boolean friendly = e == caster || e.m_7307_(caster)
                    || (caster instanceof Player && e instanceof Player);

            if (benign) {
                // healing zone — help allies (and yourself), never harm anyone
                if (friendly) e.m_5634_(damagePerPulse);
            } else {
                // attack zone — spare allies, hit everything else
                if (friendly) continue;
                // Per-pulse amount times the element modifier: 2 with modifier 0.5 deals 1.
                float dealt = (float) (damagePerPulse * element.damageModifier(e));
                e.m_6469_(element.damageSource(this, caster), dealt);
                // Riders fire only on pulses that fall on multiples of 20 ticks, so every fourth
                // pulse (20 / 5).
                if (this.f_19797_ % 20 == 0) element.applyRider(e, caster, dealt, rank);
            }
        }
    }

    /* ---------------- client visuals ---------------- */

    private void spawnClientParticles() {
        float radius = radius();
        // Particle count grows with radius: radius 3 spawns 9 per client tick.
        int n = (int) (radius * 3.0f);
        for (int i = 0; i < n; i++) {
            double a = this.m_9236_().f_46441_.m_188500_() * Math.PI * 2;
            // Scaling the distance by the square root of a uniform random number spreads points
            // evenly over the disc's area instead of bunching them at the centre.
            double d = Math.sqrt(this.m_9236_().f_46441_.m_188500_()) * radius;
            // Heights are random within 1.5 blocks above the zone. Particles drift up at 0.05 in
            // healing zones and sink at -0.02 in attack zones.
            this.m_9236_().m_7106_(element().trail(),
                    this.m_20185_() + Math.cos(a) * d,
                    this.m_20186_() + this.m_9236_().f_46441_.m_188500_() * 1.5,
                    this.m_20189_() + Math.sin(a) * d,
                    0.0, benign ? 0.05 : -0.02, 0.0);
        }
    }

    /* ---------------- nbt / spawn ---------------- */

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.f_19804_.m_135381_(DATA_ELEMENT, tag.m_128451_("YrElement"));
        this.f_19804_.m_135381_(DATA_RADIUS, tag.m_128457_("YrRadius"));
        this.lifetime = tag.m_128451_("YrLifetime");
        this.damagePerPulse = tag.m_128457_("YrDamage");
        this.rank = tag.m_128451_("YrRank");
        this.benign = tag.m_128471_("YrBenign");
        // The caster is restored only if the key exists; otherwise it stays null and the zone
        // never pulses.
        this.casterId = tag.m_128403_("YrCaster") ? tag.m_128342_("YrCaster") : null;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("YrElement", this.f_19804_.m_135370_(DATA_ELEMENT));
        tag.m_128350_("YrRadius", this.f_19804_.m_135370_(DATA_RADIUS));
        tag.m_128405_("YrLifetime", this.lifetime);
        tag.m_128350_("YrDamage", this.damagePerPulse);
        tag.m_128405_("YrRank", this.rank);
        tag.m_128379_("YrBenign", this.benign);
        // Written only when set, which is why m_7378_ checks for the key first.
        if (this.casterId != null) tag.m_128362_("YrCaster", this.casterId);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // This spawn packet is what brings the zone to clients, so the synced element and radius
        // can reach the particle code.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    /** Spawn an element zone at a position. Pass benign=true for healing zones. */
    public static SpellZone create(LivingEntity caster, SpellElement element,
                                   double x, double y, double z,
                                   float radius, float damagePerPulse, int lifetime, int rank,
                                   boolean benign) {
        // configure reads the caster's UUID, so the caster must be non-null. Everything is set
        // before m_7967_ adds the zone to the level.
        SpellZone zone = new SpellZone(caster.m_9236_());
        zone.m_6034_(x, y, z);
        zone.configure(element, caster, radius, damagePerPulse, lifetime, rank, benign);
        caster.m_9236_().m_7967_(zone);
        return zone;
    }
}
