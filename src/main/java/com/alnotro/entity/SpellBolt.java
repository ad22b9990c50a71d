/*
 * Elemental projectile that, once configured with element, damage, rank, pierce and splash, flies
 * until it hits something. On an entity hit it deals damage scaled by the element and applies the
 * element's rider effect, optionally splashing half damage around the target, then shows an impact
 * burst. A block hit bursts and ends the bolt. The element lives in synced data so trail, fire
 * look and icon all read it; the other stats are plain fields carried through tag save and load.
 * shoot builds, configures, positions and adds a bolt in that order.
 */
package com.alnotro.entity;

import com.alnotro.core.skill.SpellElement;
import com.alnotro.registry.ModEntities;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Projectile for the elemental bolt spells.
 * Fire bolts render with the burning flight appearance via {@link #m_5931_()}.
 */
public class SpellBolt extends AbstractHurtingProjectile implements ItemSupplier {

    /**
     * Element kept as an ordinal in synced entity data rather than a field, so element() and
     * everything derived from it read one shared value, turned back through
     * SpellElement.byOrdinal.
     */
    private static final EntityDataAccessor<Integer> DATA_ELEMENT =
            SynchedEntityData.m_135353_(SpellBolt.class, EntityDataSerializers.f_135028_);

    /** Direct-hit damage. */
    private float damage = 6f;
    /**
     * Only passed on to applyRider for direct and splash hits; this class never scales damage by
     * it.
     */
    private int rank = 1;
    /** How many entities it passes through. */
    private int pierce = 0;
    /** Blast radius in blocks (0 = no splash). */
    private float splash = 0f;

    public SpellBolt(EntityType<? extends SpellBolt> type, Level level) {
        super(type, level);
    }

    /**
     * Takes the entity type from ModEntities and uses accelX/Y/Z as flight acceleration; shoot
     * passes the caster's m_20154_ vector unchanged.
     */
    public SpellBolt(Level level, LivingEntity shooter, double accelX, double accelY, double accelZ) {
        super(ModEntities.SPELL_BOLT.get(), shooter, accelX, accelY, accelZ, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // ARCANE is the default, so a bolt that was never configured reports ARCANE from
        // element().
        this.f_19804_.m_135372_(DATA_ELEMENT, SpellElement.ARCANE.ordinal());
    }

    /** Configure the elemental tuning — call before adding to the level. */
    public SpellBolt configure(SpellElement element, float damage, int rank, int pierce, float splash) {
        this.f_19804_.m_135381_(DATA_ELEMENT, element.ordinal());
        this.damage = damage;
        this.rank = rank;
        this.pierce = pierce;
        this.splash = splash;
        // Returning this lets shoot chain configuration onto construction.
        return this;
    }

    public SpellElement element() {
        return SpellElement.byOrdinal(this.f_19804_.m_135370_(DATA_ELEMENT));
    }

    /* ---------------- visuals ---------------- */

    /** Coloured trail particle per element. */
    @Override
    protected ParticleOptions m_5967_() {
        return element().trail();
    }

    /** Fire flight appearance — a burning ball. */
    @Override
    protected boolean m_5931_() {
        return element() == SpellElement.FIRE;
    }

    /* ---------------- hits ---------------- */

    @Override
    protected void m_5790_(EntityHitResult hit) {
        super.m_5790_(hit);
        // Spell effects run only when m_5776_ is false and only for living targets; other hits get
        // just the super handling.
        if (this.m_9236_().m_5776_() || !(hit.m_82443_() instanceof LivingEntity target)) return;
        LivingEntity caster = (this.m_19749_() instanceof LivingEntity l) ? l : null;
        // With no living owner the bolt is removed without dealing damage, since damage source and
        // rider both need a caster.
        if (caster == null) {
            this.m_146870_();
            return;
        }
        SpellElement element = element();

        hit(target, caster, element);
        if (splash > 0f) splash(target, caster, element);   // explode on contact
        burst(element);

        // The comparison uses the value before the decrement. With pierce 1, the first hit leaves
        // 0 and the bolt flies on, and the second hit sees 0 and removes it. With pierce 0 the
        // first hit ends it. The lowered count is what m_7380_ saves.
        if (pierce-- <= 0) this.m_146870_();   // pass through up to `pierce` entities
    }

    private void hit(LivingEntity target, LivingEntity caster, SpellElement element) {
        // Base damage times the element's per-target modifier: 6 with modifier 1.5 deals 9, and
        // that same 9 is handed to the rider.
        float dealt = (float) (damage * element.damageModifier(target));
        target.m_6469_(element.damageSource(this, caster), dealt);
        element.applyRider(target, caster, dealt, rank);
    }

    /** Splash damage — everything within the blast radius that isn't the direct target,
     *  skipping the caster and their allies. */
    private void splash(LivingEntity centre, LivingEntity caster, SpellElement element) {
        // The target's box is grown by splash on every side. The filter drops the centre target
        // (already hit at full), the caster, entities failing m_6084_, and anything m_7307_
        // reports as allied with the caster.
        List<LivingEntity> nearby = this.m_9236_().m_6443_(LivingEntity.class,
                centre.m_20191_().m_82400_(splash),
                e -> e != centre && e != caster && e.m_6084_() && !e.m_7307_(caster));
        for (LivingEntity e : nearby) {
            // Splash is half the base damage before the modifier: 6 with modifier 1 gives 3 to
            // each entity caught.
            float dealt = (float) (damage * 0.5 * element.damageModifier(e));
            e.m_6469_(element.damageSource(this, caster), dealt);
            element.applyRider(e, caster, dealt, rank);
        }
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        super.m_8060_(hit);
        if (this.m_9236_().m_5776_()) return;
        // Block hits end the bolt whatever pierce remains.
        burst(element());
        this.m_146870_();
    }

    private void burst(SpellElement element) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Spread never drops below 0.4. Splash 3 gives max(0.4, 1.5) = 1.5 and 20 + 24 = 44
            // particles; splash 0 gives 0.4 and 20.
            double spread = Math.max(0.4, splash * 0.5);   // splash widens the impact cloud
            serverLevel.m_8767_(element.impact(), this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    20 + (int) (splash * 8), spread, spread, spread, 0.08);
            this.m_9236_().m_5594_(null, this.m_20183_(), element.impactSound(),
                    SoundSource.PLAYERS, 0.8f, 1.0f);
        }
    }

    /* ---------------- lifecycle ---------------- */

    @Override
    public boolean m_6087_() {
        return false;   // not pickable
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;   // bolts can't be shot out of the air
    }

    @Override
    public ItemStack m_7846_() {
        return element().icon();   // item the projectile renders as
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs server side only, removing a bolt once its tick count passes 100 even if it never
        // hit anything.
        if (!this.m_9236_().m_5776_() && this.f_19797_ > 100) this.m_146870_();   // safety lifetime
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Keys must match those read back in m_7378_; the element is stored by ordinal.
        tag.m_128405_("YrElement", this.f_19804_.m_135370_(DATA_ELEMENT));
        tag.m_128350_("YrDamage", damage);
        tag.m_128405_("YrRank", rank);
        tag.m_128405_("YrPierce", pierce);
        tag.m_128350_("YrSplash", splash);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Reload puts the element back into synced data and restores the remaining pierce, so a
        // saved bolt keeps only the passes it had left.
        this.f_19804_.m_135381_(DATA_ELEMENT, tag.m_128451_("YrElement"));
        damage = tag.m_128457_("YrDamage");
        rank = tag.m_128451_("YrRank");
        pierce = tag.m_128451_("YrPierce");
        splash = tag.m_128457_("YrSplash");
    }

    /* ---------------- factory ---------------- */

    public static SpellBolt shoot(LivingEntity caster, SpellElement element,
                                  float damage, int rank, int pierce, float splash) {
        // The look vector becomes the acceleration. The bolt is placed at the caster's x and z and
        // 0.2 below m_20188_, configured and positioned before m_7967_ adds it.
        Vec3 look = caster.m_20154_();
        SpellBolt bolt = new SpellBolt(caster.m_9236_(), caster, look.f_82479_, look.f_82480_, look.f_82481_);
        bolt.configure(element, damage, rank, pierce, splash);
        bolt.m_6034_(caster.m_20185_(), caster.m_20188_() - 0.2, caster.m_20189_());
        caster.m_9236_().m_7967_(bolt);
        return bolt;
    }
}
