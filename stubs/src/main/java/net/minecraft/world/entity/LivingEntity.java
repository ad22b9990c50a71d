// Stand-in for Minecraft's LivingEntity (the game is not served here): only what alnotro calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * A living entity: attributes, health, effects, equipment, hurt and death with the Forge events
 * (LivingTickEvent, LivingHurtEvent, LivingDeathEvent, LivingDropsEvent, LivingExperienceDropEvent).
 */
public abstract class LivingEntity extends Entity
{
    /** Attributes added per entity type by EntityAttributeModificationEvent (null value = the attribute's default). */
    private static final Map<EntityType<?>, Map<Attribute, Double>> ADDED_ATTRIBUTES = new HashMap<>();

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float lastHurt;
    protected boolean dead;
    private Player lastHurtByPlayer;

    protected LivingEntity(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level)
    {
        super(type, level);
        attributes = new AttributeMap(createAttributes(type));
        attributes.setOnChange(instance -> {
            if (instance.m_22099_() == Attributes.f_22276_ && health > m_21233_()) m_21153_(m_21233_());
        });
        health = m_21233_();
    }

    /** Keeps what the host collected from EntityAttributeModificationEvent; entities created afterwards get those attributes. */
    public static void setModdedAttributes(Map<EntityType<?>, Map<Attribute, Double>> added)
    {
        ADDED_ATTRIBUTES.clear();
        added.forEach((type, attributes) -> ADDED_ATTRIBUTES.put(type, new LinkedHashMap<>(attributes)));
    }

    private static AttributeSupplier createAttributes(EntityType<?> type)
    {
        boolean player = type == EntityType.f_20532_;
        AttributeSupplier.Builder builder = AttributeSupplier.m_22244_()
            .m_22268_(Attributes.f_22276_, 20.0D)
            .m_22268_(Attributes.f_22279_, player ? 0.1D : 0.25D)
            .m_22268_(Attributes.f_22281_, player ? 1.0D : 3.0D)
            .m_22268_(Attributes.f_22283_, 4.0D)
            .m_22268_(Attributes.f_22284_, 0.0D)
            .m_22268_(Attributes.f_22285_, 0.0D)
            .m_22268_(Attributes.f_22278_, 0.0D)
            .m_22268_(Attributes.f_22286_, 0.0D);
        ADDED_ATTRIBUTES.getOrDefault(type, Map.of()).forEach((attribute, value) ->
            builder.m_22268_(attribute, value == null ? attribute.m_22082_() : value));
        return builder.m_22265_();
    }

    public AttributeMap m_21204_() { return attributes; } // getAttributes

    public void m_5634_(float a0) // heal
    {
        if (m_21223_() > 0.0F) m_21153_(m_21223_() + a0);
    }

    public MobType m_6336_() // getMobType
    {
        EntityType<?> type = m_6095_();
        return type == EntityType.ZOMBIE || type == EntityType.SKELETON || type == EntityType.f_20496_ ? MobType.f_21641_ : MobType.UNDEFINED;
    }

    /** Adds the effect, or merges it into the one already running; attribute modifiers follow. */
    public boolean m_7292_(MobEffectInstance a0) // addEffect
    {
        MobEffect effect = a0.m_19544_();
        MobEffectInstance current = activeEffects.get(effect);
        if (current == null)
        {
            activeEffects.put(effect, a0);
            effect.m_6385_(this, attributes, a0.m_19564_());
            return true;
        }
        if (current.m_19558_(a0))
        {
            effect.m_6386_(this, attributes, current.m_19564_());
            effect.m_6385_(this, attributes, current.m_19564_());
            return true;
        }
        return false;
    }

    public void m_7938_(Entity a0, int a1) { } // take
    public boolean m_21023_(MobEffect a0) { return activeEffects.containsKey(a0); } // hasEffect
    public AttributeInstance m_21051_(Attribute a0) { return attributes.m_22146_(a0); } // getAttribute

    public ItemStack m_21120_(InteractionHand a0) // getItemInHand
    {
        return m_6844_(a0 == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack m_6844_(EquipmentSlot a0) { return equipment.getOrDefault(a0, ItemStack.f_41583_); } // getItemBySlot
    public void m_8061_(EquipmentSlot a0, ItemStack a1) { equipment.put(a0, a1); } // setItemSlot
    public MobEffectInstance m_21124_(MobEffect a0) { return activeEffects.get(a0); } // getEffect

    public double m_21133_(Attribute a0) // getAttributeValue
    {
        AttributeInstance instance = attributes.m_22146_(a0);
        if (instance == null) throw new IllegalArgumentException("Entity " + this + " has no attribute " + a0);
        return instance.m_22135_();
    }

    public void m_21153_(float a0) { health = Math.max(0.0F, Math.min(a0, m_21233_())); } // setHealth

    public boolean m_21195_(MobEffect a0) // removeEffect
    {
        MobEffectInstance removed = activeEffects.remove(a0);
        if (removed == null) return false;
        a0.m_6386_(this, attributes, removed.m_19564_());
        return true;
    }

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); } // getMainHandItem

    public boolean m_21219_() // removeAllEffects
    {
        boolean any = false;
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) any |= m_21195_(effect);
        return any;
    }

    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); } // getActiveEffects
    public float m_21223_() { return health; } // getHealth
    public boolean m_21224_() { return health <= 0.0F; } // isDeadOrDying
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); } // getMaxHealth
    public Player getLastHurtByPlayer() { return lastHurtByPlayer; }

    public void m_147240_(double a0, double a1, double a2) // knockback
    {
        double strength = a0 * (1.0D - m_21133_(Attributes.f_22278_));
        if (strength <= 0.0D) return;
        f_19864_ = true;
        net.minecraft.world.phys.Vec3 motion = m_20184_();
        net.minecraft.world.phys.Vec3 push = new net.minecraft.world.phys.Vec3(a1, 0.0D, a2).m_82541_().m_82490_(strength);
        m_20256_(new net.minecraft.world.phys.Vec3(motion.f_82479_ / 2.0D - push.f_82479_, Math.min(0.4D, motion.f_82480_ / 2.0D + strength),
            motion.f_82481_ / 2.0D - push.f_82481_));
    }

    public RandomSource m_217043_() { return random; } // getRandom

    /** Saves the health and the attributes (base values and permanent modifiers). */
    @Override
    protected void m_7380_(CompoundTag a0) // addAdditionalSaveData
    {
        a0.m_128350_("Health", health);
        a0.m_128365_("Attributes", attributes.save());
    }

    /** Reads the attributes first, so that the saved health is not held down by the type's max health. */
    @Override
    protected void m_7378_(CompoundTag a0) // readAdditionalSaveData
    {
        if (a0.m_128441_("Attributes")) attributes.load(a0.m_128437_("Attributes", 10));
        if (a0.m_128441_("Health")) health = a0.m_128457_("Health");
    }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; } // isAlive

    @Override
    public boolean m_6087_() { return !m_213877_(); } // isPickable

    /** Whether this source cannot hurt the entity at all. */
    protected boolean isInvulnerableTo(DamageSource source) { return false; }

    /**
     * Client side, invulnerable and dead entities take nothing. Within the first half of the 20
     * invulnerable ticks after a hit only a bigger hit lands, for the difference. Death follows at 0 health.
     */
    @Override
    public boolean m_6469_(DamageSource a0, float a1) // hurt
    {
        if (m_9236_().m_5776_() || isInvulnerableTo(a0) || m_21224_()) return false;
        if (a0.m_7639_() instanceof Player attacker) lastHurtByPlayer = attacker;
        if (f_19802_ > 10)
        {
            if (a1 <= lastHurt) return false;
            actuallyHurt(a0, a1 - lastHurt);
            lastHurt = a1;
        }
        else
        {
            lastHurt = a1;
            f_19802_ = 20;
            actuallyHurt(a0, a1);
        }
        f_19864_ = true;
        if (m_21224_()) m_6667_(a0);
        return true;
    }

    /**
     * Posts LivingHurtEvent (cancelled = no damage), lowers the event's amount by 20% per level of
     * Resistance (no armor here) and takes it off the health.
     */
    protected void actuallyHurt(DamageSource source, float amount)
    {
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        float damage = event.getAmount();
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null) damage *= Math.max(0.0F, 1.0F - 0.2F * (resistance.m_19564_() + 1));
        if (damage <= 0.0F) return;
        m_21153_(m_21223_() - damage);
    }

    /**
     * Posts LivingDeathEvent (cancelled = stays alive), then collects the drops into LivingDropsEvent
     * and the experience into LivingExperienceDropEvent; mobs are removed, players wait for their respawn.
     */
    public void m_6667_(DamageSource a0) // die
    {
        if (m_213877_() || dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, a0))) return;
        dead = true;
        if (!m_9236_().m_5776_())
        {
            captureDrops(new ArrayList<>());
            dropEquipment();
            Collection<ItemEntity> drops = captureDrops(null);
            if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, a0, drops, 0, lastHurtByPlayer != null)))
            {
                drops.forEach(m_9236_()::m_7967_);
            }
            if (this instanceof Player || lastHurtByPlayer != null)
            {
                LivingExperienceDropEvent event = new LivingExperienceDropEvent(this, lastHurtByPlayer, getExperienceReward());
                if (!MinecraftForge.EVENT_BUS.post(event) && event.getDroppedExperience() > 0)
                {
                    m_9236_().m_7967_(new ExperienceOrb(m_9236_(), m_20185_(), m_20186_(), m_20189_(), event.getDroppedExperience()));
                }
            }
        }
        if (!(this instanceof Player)) m_142687_(Entity.RemovalReason.KILLED);
    }

    /** Drops what the entity carries on death (nothing for plain mobs). */
    protected void dropEquipment() { }

    /** Experience dropped on death. */
    protected int getExperienceReward() { return 0; }

    /**
     * Posts LivingTickEvent (cancelled = nothing else this tick), then counts the tick and the
     * invulnerable ticks, applies the attribute modifiers of changed equipment and ticks the effects.
     */
    @Override
    public void m_8119_() // tick
    {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (f_19802_ > 0) f_19802_--;
        if (!m_9236_().m_5776_())
        {
            updateEquipmentModifiers();
            tickEffects();
        }
        aiStep();
    }

    /** Like the game: when a slot's stack changed, the old stack's modifiers (ItemStack.getAttributeModifiers) come off and the new one's go on. */
    private void updateEquipmentModifiers()
    {
        for (EquipmentSlot slot : EquipmentSlot.values())
        {
            ItemStack previous = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            ItemStack current = m_6844_(slot);
            if (ItemStack.m_150942_(previous, current) && previous.m_41613_() == current.m_41613_()) continue;
            if (!previous.m_41619_())
            {
                previous.m_41638_(slot).forEach((attribute, modifier) -> {
                    AttributeInstance instance = attributes.m_22146_(attribute);
                    if (instance != null) instance.m_22130_(modifier);
                });
            }
            if (!current.m_41619_())
            {
                current.m_41638_(slot).forEach((attribute, modifier) -> {
                    AttributeInstance instance = attributes.m_22146_(attribute);
                    if (instance != null)
                    {
                        instance.m_22130_(modifier);
                        instance.m_22118_(modifier);
                    }
                });
            }
            lastEquipment.put(slot, current.m_41777_());
        }
    }

    /** Per-tick work after the effects (players pick up experience orbs here). */
    protected void aiStep() { }

    private void tickEffects()
    {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values()))
        {
            MobEffect effect = instance.m_19544_();
            if (activeEffects.get(effect) != instance) continue;
            if (!instance.m_19552_(this, () -> { }) && activeEffects.get(effect) == instance)
            {
                m_21195_(effect);
            }
        }
    }
}
