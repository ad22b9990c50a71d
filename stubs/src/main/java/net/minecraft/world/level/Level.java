// Stand-in for Minecraft's Level (the game is not served here): only what alnotro calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

/**
 * A level without blocks: its entities (joining posts EntityJoinLevelEvent, leaving
 * EntityLeaveLevelEvent), a seeded random, the game time, game rules, one biome everywhere and a
 * spawn point. tick() ticks every entity once and advances the game time.
 */
public abstract class Level implements LevelAccessor
{
    private static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.m_135788_(new ResourceLocation("minecraft", "dimension"));
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("minecraft", "overworld")); // OVERWORLD
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("minecraft", "the_nether")); // NETHER
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("minecraft", "the_end")); // END
    private static final RegistryAccess REGISTRY_ACCESS = new RegistryAccess();
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();
    private static final FeatureFlagSet FEATURES = new FeatureFlagSet();

    public final RandomSource f_46441_ = RandomSource.m_216335_(0L); // random
    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private long gameTime;
    private BlockPos sharedSpawnPos = new BlockPos(0, 64, 0);
    private Holder<Biome> biome = Biome.plains();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide)
    {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public RecipeManager m_7465_() // getRecipeManager
    {
        MinecraftServer server = m_7654_();
        return server == null ? null : server.m_129894_();
    }

    public long m_46467_() { return gameTime; } // getGameTime
    public GameRules m_46469_() { return gameRules; } // getGameRules
    public ResourceKey<Level> m_46472_() { return dimension; } // dimension
    public BlockPos m_220360_() { return sharedSpawnPos; } // getSharedSpawnPos
    public void setSharedSpawnPos(BlockPos pos) { sharedSpawnPos = pos; }
    public void setBiome(Holder<Biome> biome) { this.biome = biome; }
    public DamageSources m_269111_() { return DAMAGE_SOURCES; } // damageSources

    /** Hurts the entities around the point (no blocks are broken whatever the interaction). */
    public Explosion m_254849_(Entity a0, double a1, double a2, double a3, float a4, Level.ExplosionInteraction a5) // explode
    {
        Explosion explosion = new Explosion(this, a0, a1, a2, a3, a4);
        if (!isClientSide) explosion.explode();
        return explosion;
    }

    @Override public boolean m_5776_() { return isClientSide; } // isClientSide
    @Override public RegistryAccess m_9598_() { return REGISTRY_ACCESS; } // registryAccess
    @Override public Holder<Biome> m_204166_(BlockPos a0) { return biome; } // getBiome
    @Override public FeatureFlagSet m_246046_() { return FEATURES; } // enabledFeatures
    @Override public MinecraftServer m_7654_() { return null; } // getServer

    /** Adds the entity unless it is removed, already here, or EntityJoinLevelEvent is cancelled. */
    @Override
    public boolean m_7967_(Entity a0) // addFreshEntity
    {
        if (a0.m_213877_() || entities.containsKey(a0.m_19879_())) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(a0, this))) return false;
        if (a0.m_9236_() != this) a0.setLevel(this);
        entities.put(a0.m_19879_(), a0);
        return true;
    }

    /** Called by Entity.remove: the entity leaves and EntityLeaveLevelEvent is posted. */
    public void removeEntity(Entity entity)
    {
        if (entities.get(entity.m_19879_()) != entity) return;
        entities.remove(entity.m_19879_());
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }

    public Entity m_6815_(int a0) { return entities.get(a0); } // getEntity

    /** Every entity in the level, in the order they joined. */
    public List<Entity> getAllEntities() { return new ArrayList<>(entities.values()); }

    /** The entities other than the given one whose box meets the area and that pass the test. */
    public List<Entity> m_6249_(Entity a0, AABB a1, Predicate<? super Entity> a2) // getEntities
    {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities.values())
        {
            if (entity != a0 && entity.m_20191_().m_82381_(a1) && a2.test(entity)) found.add(entity);
        }
        return found;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> a0, AABB a1, Predicate<? super T> a2) // getEntitiesOfClass
    {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities.values())
        {
            if (a0.isInstance(entity) && entity.m_20191_().m_82381_(a1) && a2.test(a0.cast(entity))) found.add(a0.cast(entity));
        }
        return found;
    }

    @Override
    public List<? extends Player> m_6907_() // players
    {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities.values())
        {
            if (entity instanceof Player player) players.add(player);
        }
        return players;
    }

    /** One tick: the game time advances and every entity still here ticks once. */
    public void tick()
    {
        gameTime++;
        for (Entity entity : getAllEntities())
        {
            if (!entity.m_213877_() && entities.get(entity.m_19879_()) == entity) entity.m_8119_();
        }
    }

    public static enum ExplosionInteraction
    {
        NONE, BLOCK, MOB, TNT;
    }
}
