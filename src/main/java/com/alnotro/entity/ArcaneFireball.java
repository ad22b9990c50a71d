/*
 * A projectile entity that carries a damage value and a burn duration, both adjustable through
 * configure after either constructor. When it hits an entity while m_5776_ is false, it damages
 * that entity, sets the burn if burnSeconds is positive, then calls m_146870_. A block hit under
 * the same condition sends particles and also calls m_146870_. Both values are written to and read
 * back from a CompoundTag under matching keys.
 */
package com.alnotro.entity;

import com.alnotro.registry.ModEntities;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Fireball projectile that damages the entity it hits and sets it on fire.
 */
public class ArcaneFireball extends AbstractHurtingProjectile implements ItemSupplier {

    /**
     * These defaults hold until configure or m_7378_ replaces them.
     */
    private float damage = 6.0f;
    private int burnSeconds = 4;

    public ArcaneFireball(EntityType<? extends ArcaneFireball> type, Level level) { super(type, level); }

    public ArcaneFireball(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        super(ModEntities.ARCANE_FIREBALL.get(), shooter, dx, dy, dz, level);
    }

    /**
     * Neither value is range-checked: a burnSeconds of zero or below skips the burn in m_5790_,
     * and the damage is passed on unchanged.
     */
    public void configure(float damage, int burnSeconds) {
        this.damage = damage;
        this.burnSeconds = burnSeconds;
    }

    @Override protected ParticleOptions m_5967_() { return ParticleTypes.f_123744_; }
    @Override protected boolean m_5931_() { return true; }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        // Returning here when m_5776_ is true means damage, burn and m_146870_ happen only on the
        // other side.
        if (m_9236_().m_5776_()) return;
        Entity target = result.m_82443_();
        // The damage source is built from both this projectile and m_19749_.
        target.m_6469_(m_269291_().m_269104_(this, m_19749_()), damage);
        if (burnSeconds > 0) target.m_20254_(burnSeconds);
        m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        // The cast below relies on the level being a ServerLevel whenever m_5776_ is false.
        if (!m_9236_().m_5776_()) {
            // Twelve particles, all at the projectile's current position with zero velocity, sent
            // to the players watching.
            ((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123755_, m_20185_(), m_20186_(), m_20189_(), 12, 0, 0, 0, 0);
            m_146870_();
        }
    }

    @Override
    public boolean m_6087_() { return false; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    @Override
    public ItemStack m_7846_() { return new ItemStack(Items.f_42613_); }

    // Persist damage & burn so reload keeps them
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("AscDamage", damage);
        tag.m_128405_("AscBurn", burnSeconds);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without these keys reads as zero, which gives zero damage and no burn.
        damage = tag.m_128457_("AscDamage");
        burnSeconds = tag.m_128451_("AscBurn");
    }
}
