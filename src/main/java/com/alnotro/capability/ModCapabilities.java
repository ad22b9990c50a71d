package com.alnotro.capability;

import com.alnotro.AlnoTro;
import com.alnotro.client.ClientProgressCache;
import com.alnotro.event.CombatEvents;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;

/**
 * The mod's three entity capabilities: progress and accessories on players, mob data on every
 * other living entity. Each is saved with its entity under a fixed id.
 */
@Mod.EventBusSubscriber(modid = "alnotro", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ModCapabilities
{
    public static final Capability<PlayerProgress> PROGRESS = CapabilityManager.get(new CapabilityToken<>() {});
    public static final Capability<AccessoryInventory> ACCESSORIES = CapabilityManager.get(new CapabilityToken<>() {});
    public static final Capability<MobData> MOB_DATA = CapabilityManager.get(new CapabilityToken<>() {});

    /**
     * Keys of the saved data inside the entity's capability tag. Renaming one drops what was
     * saved under the old name.
     */
    private static final ResourceLocation PROGRESS_ID = AlnoTro.id("progress");
    private static final ResourceLocation ACCESSORIES_ID = AlnoTro.id("accessories");
    private static final ResourceLocation MOB_DATA_ID = AlnoTro.id("mob_data");

    private ModCapabilities() {}

    /**
     * Null when the player has no progress, e.g. while its capabilities are invalidated. On the
     * logical client the synced copy is returned, since the client never loads a player's saved
     * progress.
     */
    @Nullable
    public static PlayerProgress progress(Player player)
    {
        if (player.m_9236_().m_5776_())
        {
            return DistExecutor.unsafeCallWhenOn(Dist.CLIENT, () -> ClientProgressCache::progress);
        }
        return get(player, PROGRESS);
    }

    @Nullable
    public static AccessoryInventory accessories(Player player) { return get(player, ACCESSORIES); }

    @Nullable
    public static MobData mobData(LivingEntity entity) { return get(entity, MOB_DATA); }

    @Nullable
    private static <C> C get(ICapabilityProvider holder, Capability<C> capability)
    {
        return holder.getCapability(capability).resolve().orElse(null);
    }

    @SubscribeEvent
    public static void onAttach(AttachCapabilitiesEvent<Entity> event)
    {
        Entity entity = event.getObject();
        if (entity instanceof Player player)
        {
            event.addCapability(PROGRESS_ID, new Provider<>(PROGRESS, new PlayerProgress()));
            event.addCapability(ACCESSORIES_ID, new Provider<>(ACCESSORIES, new AccessoryInventory(player)));
        }
        else if (CombatEvents.isTrackedMob(entity))
        {
            event.addCapability(MOB_DATA_ID, new Provider<>(MOB_DATA, new MobData()));
        }
    }

    @Mod.EventBusSubscriber(modid = "alnotro", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration
    {
        private Registration() {}

        @SubscribeEvent
        public static void onRegister(RegisterCapabilitiesEvent event)
        {
            event.register(PlayerProgress.class);
            event.register(AccessoryInventory.class);
            event.register(MobData.class);
        }
    }

    /**
     * Hands out one instance for its capability and saves it with the entity. The optional is
     * never invalidated here: the entity's own invalidateCaps hides it, and reviveCaps shows the
     * same instance again.
     */
    private static final class Provider<C extends INBTSerializable<CompoundTag>> implements ICapabilitySerializable<CompoundTag>
    {
        private final Capability<C> capability;
        private final C instance;
        private final LazyOptional<C> optional;

        private Provider(Capability<C> capability, C instance)
        {
            this.capability = capability;
            this.instance = instance;
            this.optional = LazyOptional.of(() -> instance);
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side)
        {
            return capability.orEmpty(cap, optional);
        }

        @Override
        public CompoundTag serializeNBT() { return instance.serializeNBT(); }

        @Override
        public void deserializeNBT(CompoundTag tag) { instance.deserializeNBT(tag); }
    }
}
