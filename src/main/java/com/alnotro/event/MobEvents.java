package com.alnotro.event;

import com.alnotro.capability.MobData;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.entity.MobScalingService;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.packet.S2CSyncMobData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hosts the mob-scaling lifecycle: apply when a mob enters the world, re-apply it where it is
 * missing or outdated, and keep the client's view of a tracked mob's data current.
 */
@Mod.EventBusSubscriber(modid = "alnotro", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MobEvents {

    private MobEvents() {}

    /** Scale a mob the moment it joins the server-side level — this is when it gets its identity. */
    @SubscribeEvent
    public static void onJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        // Players are never scaled, only other living entities.
        if (!(event.getEntity() instanceof LivingEntity living) || living instanceof Player) return;

        MobScalingService.initialise(living);
    }

    /**
     * Safety net: re-applies scaling to mobs whose scaling has not been applied or is from an older
     * data version, and pulses their affixes once a second.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        // Runs every tick for every non-player mob, so the work here should stay cheap.
        if (living.m_9236_().m_5776_() || living instanceof Player) return;

        MobData data = ModCapabilities.mobData(living);
        // Mobs without mob data are skipped. Data that is unapplied or below version 2 is scaled
        // again.
        if (data != null && (!data.isScalingApplied() || data.getVersion() < MobData.VERSION)) {
            MobScalingService.initialise(living);
        }

        // Elite behaviour pulses once a second.
        if (living.f_19797_ % 20 == 0) MobScalingService.tickAffixes(living);
    }

    /**
     * When a player starts tracking a mob, push its initialised mob data to that player's client.
     */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getTarget() instanceof LivingEntity living) || living instanceof Player) return;

        MobData data = ModCapabilities.mobData(living);
        // Nothing is sent for mobs without data or with data not yet initialised.
        if (data != null && data.isInitialised()) {
            ModNetwork.toPlayer(player, new S2CSyncMobData(living.m_19879_(), data.serializeNBT()));
        }
    }
}
