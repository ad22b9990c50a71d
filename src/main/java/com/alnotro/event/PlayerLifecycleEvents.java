package com.alnotro.event;

import com.alnotro.AlnoTroMod;
import com.alnotro.capability.AccessoryInventory;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.accessory.AccessorySlot;
import com.alnotro.core.level.LegacyMigration;
import com.alnotro.core.level.ProgressMigration;
import com.alnotro.core.skill.SkillExecutor;
import com.alnotro.core.soul.MendingService;
import com.alnotro.core.stat.StatCalculator;
import com.alnotro.item.ItemMigration;
import com.alnotro.network.ModNetwork;
import com.alnotro.registry.ModAttributes;
import com.alnotro.registry.ModEffects;
import com.alnotro.registry.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Player-side game-bus handling: capability copying on clone, full resyncs on login,
 * respawn and dimension change, and a server tick handler for stat recalculation,
 * resource regeneration, passive skills, accessories and the overload effect.
 */
@Mod.EventBusSubscriber(modid = "alnotro", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PlayerLifecycleEvents {

    /** Overload duration in ticks; re-applied once the remaining time drops to {@link #OVERLOAD_REFRESH_BELOW}. */
    private static final int OVERLOAD_DURATION = 100;
    private static final int OVERLOAD_REFRESH_BELOW = 40;

    private PlayerLifecycleEvents() {
    }

    // -- player lifecycle -----------------------------------------------------

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        Player reborn = event.getEntity();

        // Revive the old entity's capabilities to read its data, then invalidate them again.
        original.reviveCaps();
        // The finally block puts the old entity's capabilities back into the invalidated state
        // even if a copy throws.
        try {
            PlayerProgress oldProgress = ModCapabilities.progress(original);
            PlayerProgress newProgress = ModCapabilities.progress(reborn);
            // Either entity may lack the capability, so progress is copied only when both sides
            // have one.
            if (oldProgress != null && newProgress != null) {
                newProgress.copyFrom(oldProgress);
            }

            AccessoryInventory oldAccessories = ModCapabilities.accessories(original);
            AccessoryInventory newAccessories = ModCapabilities.accessories(reborn);
            if (oldAccessories != null && newAccessories != null) {
                newAccessories.copyFrom(oldAccessories);
            } else if (newAccessories != null) {
                // The old copy has no accessory capability — only the backup mirror
                // has anything left to recover from.
                int recovered = newAccessories.restoreFromBackupIfEmpty();
                // This branch is reached only when the new entity has accessories and the old one
                // does not.
                AlnoTroMod.LOGGER.warn("Accessory capability was missing on the old {} during clone; recovered {} from the backup",
                        original.m_36316_().getName(), recovered);
            }
        } finally {
            original.invalidateCaps();
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Client-side players are ignored, so only server players are resynced.
        if (event.getEntity() instanceof ServerPlayer player) {
            fullResync(player);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            fullResync(player);
        }
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            fullResync(player);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logout clears what StatCalculator and LegacyMigration hold for this player, so nothing
        // carries into the next session.
        StatCalculator.forget(event.getEntity());
        LegacyMigration.forget(event.getEntity());
    }

    private static void recoverAccessories(ServerPlayer player) {
        AccessoryInventory accessories = ModCapabilities.accessories(player);
        if (accessories == null) {
            return;
        }
        int recovered = accessories.restoreFromBackupIfEmpty();
        // The message and log entry appear only when at least one accessory actually came back.
        if (recovered > 0) {
            AlnoTroMod.LOGGER.info("Restored {} accessories for {} from the backup mirror", recovered, player.m_36316_().getName());
            player.m_213846_(Component.m_237110_("message.alnotro.accessories_restored", recovered).m_130940_(ChatFormatting.GREEN));
        }
    }

    private static void fullResync(ServerPlayer player) {
        // Accessories are restored first so the recalculation and the full accessory sync below
        // already include them.
        recoverAccessories(player);
        SkillExecutor.grantRoot(player);
        // Apply pending progress migrations before stats are recalculated and synced.
        PlayerProgress migrating = ModCapabilities.progress(player);
        if (migrating != null) {
            // Migrations run before recalculation so stats are computed from migrated progress,
            // and before the syncs so the client never sees pre-migration values.
            ProgressMigration.apply(player, migrating);
        }
        StatCalculator.recalculate(player);
        // The true flag marks these as full syncs, unlike the per-tick syncs that pass false.
        ModNetwork.syncProgress(player, true);
        ModNetwork.syncAccessories(player, true);
        ModNetwork.syncSkillDefinitions(player);
    }

    // -- the tick engine ------------------------------------------------------

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        PlayerProgress progress = ModCapabilities.progress(player);
        if (progress == null) {
            return;
        }

        // Every 100 ticks, once the respec generation is at least 2 and no legacy
        // migration is pending, migrate the player's inventory items.
        if (player.f_19797_ % 100 == 0 && progress.getRespecGeneration() >= LegacyMigration.CAP150_GENERATION && !LegacyMigration.isPending(player)) {
            ItemMigration.migrateInventory(player);
        }

        // Recalculate stats only when progress or accessories are marked dirty.
        if (progress.isStatsDirty()) {
            StatCalculator.recalculate(player);
        }
        AccessoryInventory accessories = ModCapabilities.accessories(player);
        if (accessories != null && accessories.isStatsDirty()) {
            StatCalculator.recalculate(player);
        }

        // Cooldowns tick every tick; the heavier work below runs once a second.
        boolean cooldownChanged = progress.tickCooldowns();
        // Mirror level progress onto the vanilla XP bar.
        VanillaXpBridge.mirror(player, progress);

        // Accessory ticks run every tick, not once a second, and do nothing when accessories are
        // absent or disabled.
        tickAccessories(player, accessories);

        if (player.f_19797_ % 20 == 0) {
            // These run once per 20 ticks, so the regen values are applied whole as per-second
            // amounts.
            regenerate(player, progress);
            SkillExecutor.tickPassives(player, progress);
            MendingService.tick(player, progress);
            applyOverload(player);
        }

        // The cooldown result was captured before the once-a-second work, so changes from either
        // path trigger a sync.
        if (cooldownChanged || progress.isSyncDirty()) {
            ModNetwork.syncProgress(player, false);
        }
        if (accessories != null && accessories.isSyncDirty()) {
            ModNetwork.syncAccessories(player, false);
        }
    }

    private static void regenerate(ServerPlayer player, PlayerProgress progress) {
        float maxMana = (float) player.m_21133_(ModAttributes.MAX_MANA.get());
        float maxStamina = (float) player.m_21133_(ModAttributes.MAX_STAMINA.get());
        // The configured per-second regen is the base; the regen attributes add on top.
        float manaRegen = (float) (AlnoTroConfig.SERVER.manaRegenPerSecond.get() + player.m_21133_(ModAttributes.MANA_REGEN.get()));
        float staminaRegen = (float) (AlnoTroConfig.SERVER.staminaRegenPerSecond.get() + player.m_21133_(ModAttributes.STAMINA_REGEN.get()));

        if (progress.getMana() < maxMana) {
            // Regen is clamped to the maximum, e.g. mana 95, max 100, regen 10 gives 100. A value
            // already above its maximum is left as is, not lowered.
            progress.setMana(Math.min(maxMana, progress.getMana() + manaRegen));
        }
        if (progress.getStamina() < maxStamina) {
            progress.setStamina(Math.min(maxStamina, progress.getStamina() + staminaRegen));
        }

        // Health regen heals only while below max health.
        float healthRegen = (float) player.m_21133_(ModAttributes.HEALTH_REGEN.get());
        // Zero or negative health regen never heals or damages.
        if (healthRegen > 0.0F && player.m_21223_() < player.m_21233_()) {
            player.m_5634_(healthRegen);
        }
    }

    private static void tickAccessories(ServerPlayer player, AccessoryInventory accessories) {
        // With accessories disabled in config, no equipped accessory gets its onTick call.
        if (accessories == null || !AlnoTroConfig.SERVER.enableAccessories.get()) {
            return;
        }
        accessories.forEachEquipped((slot, stack, accessory) -> accessory.onTick(player, slot, stack));
    }

    /**
     * Applies Overload while the player carries more items than {@code base items +
     * Carry Capacity}, unless a Belt of the Titan is equipped. The effect is refreshed
     * before it expires while the player stays overloaded and removed once they are not.
     */
    private static void applyOverload(ServerPlayer player) {
        MobEffect overload = ModEffects.OVERLOAD.get();
        // The && short-circuits, so equipped accessories are scanned only when the player is
        // actually over the limit.
        boolean overloaded = isOverloaded(player) && !immuneToOverload(player);
        MobEffectInstance current = player.m_21124_(overload);
        if (!overloaded) {
            if (current != null) {
                player.m_21195_(overload);
            }
            return;
        }
        // The effect is checked every 20 ticks, so a 100-tick effect falls 100, 80, 60, 40 and is
        // renewed at 40. It never runs out while the player stays overloaded.
        if (current == null || current.m_19557_() <= OVERLOAD_REFRESH_BELOW) {
            // Amplifier 0 keeps Overload at its first level.
            player.m_7292_(new MobEffectInstance(overload, OVERLOAD_DURATION, 0, true, false, true));
        }
    }

    private static boolean isOverloaded(ServerPlayer player) {
        // Negative capacity counts as 0, and the long cast drops fractions. For example, base 200
        // plus capacity 64.9 gives an allowance of 264.
        double capacity = Math.max(0.0, player.m_21133_(ModAttributes.CARRY_CAPACITY.get()));
        long allowance = AlnoTroConfig.SERVER.overloadBaseItems.get() + (long) capacity;
        long carried = 0L;
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (!stack.m_41619_()) {
                carried += stack.m_41613_();
                // The limit is strict, so carrying exactly the allowance is not overloaded.
                // Counting stops as soon as it is exceeded.
                if (carried > allowance) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean immuneToOverload(ServerPlayer player) {
        AccessoryInventory accessories = ModCapabilities.accessories(player);
        if (accessories == null) {
            return false;
        }
        // A one-element array lets the lambda set the result. Any equipped belt, in any slot,
        // grants immunity.
        boolean[] immune = {false};
        accessories.forEachEquipped((slot, stack, accessory) -> {
            if (stack.m_150930_(ModItems.BELT_OF_THE_TITAN.get())) {
                immune[0] = true;
            }
        });
        return immune[0];
    }

    /**
     * Whether the player has unlocked the given accessory slot.
     */
    public static boolean slotUnlocked(Player player, AccessorySlot slot) {
        PlayerProgress progress = ModCapabilities.progress(player);
        // A player without progress has no slots unlocked.
        return progress != null && progress.isAccessorySlotUnlocked(slot);
    }
}
