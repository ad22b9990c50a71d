// Stand-in for Minecraft's EntityType (the game is not served here): only what alnotro calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/** A kind of entity: its factory, category, size and id ("namespace:path"). */
public class EntityType<T extends Entity>
{
    public static final EntityType<WitherBoss> f_20496_ = vanilla("wither", EntityType.Builder.m_20704_(WitherBoss::new, MobCategory.MONSTER).m_20699_(0.9F, 3.5F).m_20719_()); // WITHER
    public static final EntityType<Player> f_20532_ = vanilla("player", EntityType.Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F)); // PLAYER
    public static final EntityType<EnderDragon> f_20565_ = vanilla("ender_dragon", EntityType.Builder.m_20704_(EnderDragon::new, MobCategory.MONSTER).m_20699_(16.0F, 8.0F).m_20719_()); // ENDER_DRAGON
    /**
     * The factory makes an anonymous Mob, not the game's zombie class; the skeleton and cow types
     * below do the same.
     */
    public static final EntityType<Mob> ZOMBIE = vanilla("zombie", EntityType.Builder.<Mob>m_20704_((type, level) -> new Mob(type, level) { }, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<Mob> SKELETON = vanilla("skeleton", EntityType.Builder.<Mob>m_20704_((type, level) -> new Mob(type, level) { }, MobCategory.MONSTER).m_20699_(0.6F, 1.99F));
    public static final EntityType<Mob> COW = vanilla("cow", EntityType.Builder.<Mob>m_20704_((type, level) -> new Mob(type, level) { }, MobCategory.CREATURE).m_20699_(0.9F, 1.4F));
    /**
     * Item and experience-orb types get no factory, so m_20615_ returns null for them, while the
     * game builds both with one and creates the entity.
     */
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = vanilla("item", EntityType.Builder.<net.minecraft.world.entity.item.ItemEntity>m_20710_(MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = vanilla("experience_orb", EntityType.Builder.<ExperienceOrb>m_20710_(MobCategory.MISC).m_20699_(0.5F, 0.5F));

    private final EntityType.EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final boolean fireImmune;
    private final String id;

    private EntityType(EntityType.EntityFactory<T> factory, MobCategory category, float width, float height, boolean fireImmune, String id)
    {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.fireImmune = fireImmune;
        this.id = id;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, EntityType.Builder<T> builder)
    {
        EntityType<T> type = builder.m_20712_("minecraft:" + name);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    public MobCategory m_20674_() { return category; } // getCategory
    public String m_20675_() { return "entity." + id.replace(':', '.'); } // getDescriptionId
    public Component m_20676_() { return Component.m_237115_(m_20675_()); } // getDescription
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public boolean m_20672_() { return fireImmune; } // fireImmune

    /** A new entity of this type in the level, or null for types without a factory (players, items, orbs). */
    public T m_20615_(Level a0) { return factory == null ? null : factory.m_20721_(this, a0); } // create

    /** Creates the entity at the middle of the block's bottom and adds it to the level. */
    public T m_262496_(ServerLevel a0, BlockPos a1, MobSpawnType a2) // spawn
    {
        T created = m_20615_(a0);
        if (created != null)
        {
            // This only places and adds the entity and ignores a2; the game's spawn also picks a
            // random yaw, runs finalizeSpawn on mobs and adds passengers with it.
            created.m_6034_(a1.m_123341_() + 0.5D, a1.m_123342_(), a1.m_123343_() + 0.5D);
            a0.m_7967_(created);
        }
        return created;
    }

    @Override
    public String toString()
    {
        return id;
    }

    public static class Builder<T extends Entity>
    {
        private final EntityType.EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private boolean fireImmune;

        private Builder(EntityType.EntityFactory<T> factory, MobCategory category)
        {
            this.factory = factory;
            this.category = category;
        }

        public EntityType.Builder<T> m_20699_(float a0, float a1) { width = a0; height = a1; return this; } // sized
        /**
         * The range is dropped here, as m_20717_ drops the interval; the game's builder keeps both
         * on the built type.
         */
        public EntityType.Builder<T> m_20702_(int a0) { return this; } // clientTrackingRange
        public static <T extends Entity> EntityType.Builder<T> m_20704_(EntityType.EntityFactory<T> a0, MobCategory a1) { return new EntityType.Builder<>(a0, a1); } // of
        public static <T extends Entity> EntityType.Builder<T> m_20710_(MobCategory a0) { return new EntityType.Builder<>(null, a0); } // createNothing
        public EntityType<T> m_20712_(String a0) { return new EntityType<>(factory, category, width, height, fireImmune, a0); } // build
        public EntityType.Builder<T> m_20717_(int a0) { return this; } // updateInterval
        public EntityType.Builder<T> m_20719_() { fireImmune = true; return this; } // fireImmune
    }

    public static interface EntityFactory<T extends Entity>
    {
        T m_20721_(EntityType<T> type, net.minecraft.world.level.Level level); // create
    }
}
