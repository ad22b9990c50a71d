package com.alnotro.mob;

import com.alnotro.capability.MobData;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.config.ServerConfig;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeConfigSpec;
import standin.Host;

/** What the mob tests share: the booted host, config values set for one test, mobs spawned through the game, and the reset. */
final class MobKit
{
    final Host host = Host.boot();
    final ServerConfig cfg = AlnoTroConfig.SERVER;
    final PlayerProgress progress = ModCapabilities.progress(host.player);
    private final CompoundTag savedProgress = progress.serializeNBT();
    private final BlockPos savedSpawn = host.level.m_220360_();
    private final Map<ForgeConfigSpec.ConfigValue<Object>, Object> saved = new LinkedHashMap<>();
    private final Set<Entity> before = new HashSet<>(host.level.getAllEntities());

    @SuppressWarnings("unchecked")
    <T> void set(ForgeConfigSpec.ConfigValue<T> value, T to) {
        saved.putIfAbsent((ForgeConfigSpec.ConfigValue<Object>) value, value.get());
        value.set(to);
    }

    /** Every rarity weight zero but the given one's. */
    void onlyRarity(ForgeConfigSpec.DoubleValue kept) {
        for (ForgeConfigSpec.DoubleValue w : new ForgeConfigSpec.DoubleValue[] {cfg.weightCommon, cfg.weightUncommon,
                cfg.weightRare, cfg.weightEpic, cfg.weightLegendary, cfg.weightChampion, cfg.weightMiniboss, cfg.weightBoss}) {
            set(w, w == kept ? 1.0 : 0.0);
        }
    }

    /** A zombie (or the given type) spawned at the block, as the game spawns a mob: it joins the level. */
    Mob spawn(EntityType<Mob> type, int x, int y, int z) {
        return type.m_262496_(host.level, new BlockPos(x, y, z), MobSpawnType.MOB_SUMMONED);
    }

    Mob spawn(int x, int y, int z) { return spawn(EntityType.ZOMBIE, x, y, z); }

    static MobData data(Mob mob) { return ModCapabilities.mobData(mob); }

    void ticks(int count) {
        for (int i = 0; i < count; i++) host.tick();
    }

    /** Config values, the player's progress and the spawn point back as they were; what the test added to the level leaves it. */
    void reset() {
        saved.forEach(ForgeConfigSpec.ConfigValue::set);
        progress.deserializeNBT(savedProgress);
        host.level.setSharedSpawnPos(savedSpawn);
        for (Entity entity : host.level.getAllEntities()) {
            if (!before.contains(entity) && !(entity instanceof Player)) entity.m_146870_();
        }
    }
}
