package com.alnotro.event;

import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.level.LevelUpService;
import com.alnotro.core.soul.SoulService;
import com.alnotro.network.ModNetwork;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Replaces vanilla XP handling: orb pickups and trusted direct grants feed
 * {@link LevelUpService}, XP losses are charged in souls, and the vanilla XP
 * bar is used only as a mirror of the player's souls (see {@link #mirror}).
 */
@Mod.EventBusSubscriber(modid = "alnotro", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaXpBridge {

    private VanillaXpBridge() {
    }

    /**
     * Cost of one <b>vanilla level</b> in souls.
     */
    public static long costPerVanillaLevel() {
        return SoulService.perLevel();
    }

    /** Absorbs XP orbs and converts them into mod XP. */
    @SubscribeEvent
    public static void onPickupXp(PlayerXpEvent.PickupXp event) {
        Player player = event.getEntity();
        // Client-side and non-server events return before cancelling, which leaves vanilla
        // handling in place.
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer)) {
            return;
        }
        ExperienceOrb orb = event.getOrb();
        // The event is cancelled before the removed-orb check, so vanilla never absorbs the orb
        // itself.
        event.setCanceled(true);
        if (orb.m_213877_()) {
            return;
        }

        // Pickup delay, as vanilla sets it after absorbing an orb.
        player.f_36101_ = 2;
        long xp = orbValue(orb);
        player.m_7938_(orb, 1);
        orb.m_146870_();
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_11871_, SoundSource.PLAYERS, 0.1F,
                0.5F + player.m_217043_().m_188501_() * 0.4F);

        // Rounding happens after scaling, so 3 XP at a multiplier of 0.1 rounds to 0 and grants
        // nothing.
        long grant = Math.round(xp * AlnoTroConfig.SERVER.vanillaOrbMultiplier.get());
        if (grant > 0L) {
            LevelUpService.addXp((ServerPlayer) player, grant);
        }
    }

    /**
     * The orb's real value, including orbs merged into it by vanilla or by a clumping mod.
     * That mod's accessor is looked up reflectively once and cached, so it stays
     * an optional dependency.
     */

    private static volatile boolean clumpedMapLooked;
    private static volatile @Nullable Method clumpedMap;

    private static long orbValue(ExperienceOrb orb) {
        var accessor = clumpedMapAccessor();
        if (accessor != null) {
            try {
                // Each entry adds value times count in long, so {3→4, 7→1} gives 19. Entries of
                // other types are skipped. An empty map or a zero sum falls back to the orb's own
                // value.
                if (accessor.invoke(orb) instanceof Map<?, ?> clump && !clump.isEmpty()) {
                    long sum = 0L;
                    for (var entry : clump.entrySet()) {
                        if (entry.getKey() instanceof Integer v && entry.getValue() instanceof Integer c) {
                            sum += (long) v * c;
                        }
                    }
                    if (sum > 0L) {
                        return sum;
                    }
                }
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // Any failure means "use the single-orb value" — never "fail the pickup".
            }
        }
        // A vanilla orb that absorbed same-value orbs holds their number in its saved "Count".
        return (long) orb.m_20801_() * Math.max(1, orb.m_20240_(new CompoundTag()).m_128451_("Count"));
    }

    @Nullable
    private static Method clumpedMapAccessor() {
        if (!clumpedMapLooked) {
            try {
                clumpedMap = ExperienceOrb.class.getMethod("clumps$getClumpedMap");
            } catch (NoSuchMethodException | SecurityException absent) {
                clumpedMap = null;
            }
            // The method is stored before the flag is set. Because both fields are volatile, a
            // thread that sees the flag also sees the lookup result, and concurrent first calls
            // just repeat the same lookup.
            clumpedMapLooked = true;
        }
        return clumpedMap;
    }

    /**
     * Cancels direct vanilla XP changes. Negative amounts are charged in souls;
     * positive amounts are granted only when a configured caller is on the stack.
     */
    @SubscribeEvent
    public static void onXpChange(PlayerXpEvent.XpChange event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) {
            return;
        }
        // The event is cancelled before the server-player check, so no server-side change ever
        // reaches vanilla.
        event.setCanceled(true);
        int amount = event.getAmount();
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        if (amount < 0) {
            chargeSouls(serverPlayer, -amount);
            return;
        }
        // Zero and untrusted positive amounts are dropped, since the event is already cancelled.
        if (amount != 0 && fromTrustedCaller()) {
            long grant = Math.round(amount * AlnoTroConfig.SERVER.vanillaOrbMultiplier.get());
            if (grant > 0L) {
                LevelUpService.addXp(serverPlayer, grant);
            }
        }
    }

    /** Removes the given number of souls, flooring at zero, and resyncs. */
    private static void chargeSouls(ServerPlayer player, int points) {
        PlayerProgress p = ModCapabilities.progress(player);
        if (p == null || points <= 0) {
            return;
        }
        // The balance floors at zero, so charging 50 from 30 souls leaves 0.
        p.setSouls(Math.max(0L, p.getSouls() - points));
        mirror(player, p);
        ModNetwork.syncProgress(player, true);
    }

    /** Whether any class on the current call stack starts with a configured prefix. */
    private static boolean fromTrustedCaller() {
        List<? extends String> prefixes = AlnoTroConfig.SERVER.xpDirectGrantCallers.get();
        // With no prefixes configured, no direct grant ever passes and the stack walk is skipped.
        if (prefixes.isEmpty()) {
            return false;
        }
        // Every frame counts, including this class and the event dispatch. A prefix matching
        // either lets every positive change through.
        return StackWalker.getInstance().walk(frames -> frames.anyMatch(frame -> {
            String caller = frame.getClassName();
            for (String prefix : prefixes) {
                if (caller.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }));
    }

    /**
     * A dead player shows no levels. Runs at LOW priority.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            clearMirror(player);
        }
    }

    private static void clearMirror(ServerPlayer player) {
        // Writes happen only when some field is non-zero.
        if (player.f_36078_ != 0 || player.f_36080_ != 0.0F || player.f_36079_ != 0) {
            player.m_9174_(0);
            player.f_36080_ = 0.0F;
            player.f_36079_ = 0;
        }
    }

    /** Players never drop XP. */
    @SubscribeEvent
    public static void onExperienceDrop(LivingExperienceDropEvent event) {
        if (event.getEntity() instanceof Player) {
            event.setCanceled(true);
        }
    }

    /** Cancels vanilla level changes; level losses are charged in souls. */
    @SubscribeEvent
    public static void onLevelChange(PlayerXpEvent.LevelChange event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        event.setCanceled(true);
        // Level gains are ignored entirely.
        if (event.getLevels() >= 0) {
            return;
        }
        PlayerProgress progress = ModCapabilities.progress(player);
        if (progress == null) {
            return;
        }
        // Charge the lost levels in souls; without enough souls the balance drops to zero.
        long cost = SoulService.costInSouls(-event.getLevels());
        if (!progress.spendSouls(cost)) {
            progress.setSouls(0L);
        }
        mirror(serverPlayer, progress);
        ModNetwork.syncProgress(serverPlayer, true);
    }

    /**
     * Shows the player's souls on the vanilla XP bar: the level is the number of
     * affordable levels (capped at 999) and the progress is the remainder towards
     * the next one. Fields are only written when the shown values change.
     */
    public static void mirror(ServerPlayer player, PlayerProgress progress) {
        // A dead player gets the cleared bar, matching onPlayerDeath.
        if (player.m_21224_()) {
            clearMirror(player);
            return;
        }
        int perLevel = SoulService.perLevel();
        int level = Math.min(999, SoulService.affordableLevels(progress));
        // The bar shows the remainder as a fraction of one level, so 250 souls at 100 per level
        // gives 0.5. A per-level cost of 0 or 1 would divide by zero or leave no remainder, so the
        // bar stays empty.
        float progressBar = perLevel <= 1 ? 0f : (float) (progress.getSouls() % perLevel) / perLevel;
        // The tolerance keeps float noise from causing a write on every call.
        if (player.f_36078_ != level || Math.abs(player.f_36080_ - progressBar) > 0.001F) {
            player.m_9174_(level);
            player.f_36080_ = progressBar;
            // Total souls, clamped to the int range.
            player.f_36079_ = (int) Math.min(Integer.MAX_VALUE, progress.getSouls());
        }
    }
}
