package com.alnotro.client;

import com.alnotro.capability.AccessoryInventory;
import com.alnotro.capability.MobData;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.registry.ModAttributes;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;

/**
 * The client caches the HUD and the Character Screen read from: the player's progress, the
 * accessory inventory and per-mob data, each replaced in full by the synced state, plus the
 * smoothed bar values the HUD draws.
 */
public final class ClientProgressCache {

    /**
     * One instance for the whole client, updated in place, so references returned by progress()
     * stay current.
     */
    private static final PlayerProgress PROGRESS = new PlayerProgress();
    private static final AccessoryInventory ACCESSORIES = new AccessoryInventory(null);

    /** Per-mob data cache: entity id → last synced {@link MobData}. */
    private static final Map<Integer, MobData> MOB_DATA = new HashMap<>();

    private static float displayedXp; // smooth fill animation chases the real value
    private static int levelUpFlashTicks; // level-up flash countdown, set on level-up

    // Smooth-animated bar values (0..1): the bar chases the real value instead of snapping.
    private static float displayedHealth, ghostHealth;
    private static float displayedMana, displayedStamina;
    private static float manaShake, staminaShake; // recent-consumption shake strength (0..1)
    private static float lastManaTarget, lastStaminaTarget;

    private ClientProgressCache() {}

    public static PlayerProgress progress() {
        return PROGRESS;
    }

    public static AccessoryInventory accessories() {
        return ACCESSORIES;
    }

    /** Full-state progress sync from the server — replaces the cached copy. */
    public static void setProgress(CompoundTag tag) {
        PROGRESS.deserializeNBT(tag);
    }

    /** Full-state accessory sync from the server. */
    public static void setAccessories(CompoundTag tag) {
        ACCESSORIES.deserializeNBT(tag);
    }

    /** Mob data sync. Creates the entry on demand. */
    public static void putMobData(int entityId, CompoundTag tag) {
        // The existing MobData is reused, so held references see later syncs. Entries leave only
        // through forget or clear.
        MobData data = MOB_DATA.computeIfAbsent(entityId, id -> new MobData());
        data.deserializeNBT(tag);
    }

    /** Returns the cached mob data, or null when none was tracked yet. */
    @Nullable
    public static MobData mobData(int entityId) {
        return MOB_DATA.get(entityId);
    }

    public static void forget(int entityId) {
        MOB_DATA.remove(entityId);
    }

    /** On logout: drops the mob data and resets the animation state. */
    public static void clear() {
        // PROGRESS and ACCESSORIES are not reset here.
        MOB_DATA.clear();
        displayedXp = 0F;
        levelUpFlashTicks = 0;
        displayedHealth = ghostHealth = 0F;
        displayedMana = displayedStamina = 0F;
        manaShake = staminaShake = 0F;
        lastManaTarget = lastStaminaTarget = 0F;
    }

    public static void tick() {
        float target = PROGRESS.getXpProgress();
        // The gap shrinks by 15% each tick: chasing from 0 to 1 gives 0.15, then 0.2775. It snaps
        // once within 0.001.
        displayedXp += (target - displayedXp) * 0.15F;
        if (Math.abs(target - displayedXp) < 0.001F) {
            displayedXp = target;
        }
        if (levelUpFlashTicks > 0) {
            levelUpFlashTicks--;
        }

        // Bar presentation values: chase the real target, fast on bars (quick response) and
        // slower for the ghost trail.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            // The floor of 1 avoids dividing by zero.
            float maxHealth = Math.max(1F, player.m_21233_());
            displayedHealth = chase(displayedHealth, player.m_21223_() / maxHealth, 0.35F);
            // The red ghost trails behind right after damage only; it never lags while healing.
            ghostHealth = ghostHealth <= displayedHealth
                    ? displayedHealth : chase(ghostHealth, displayedHealth, 0.06F);

            float maxMana = (float) player.m_21133_(ModAttributes.MAX_MANA.get());
            float maxStamina = (float) player.m_21133_(ModAttributes.MAX_STAMINA.get());
            // A non-positive maximum gives an empty bar instead of a division by zero.
            float manaTarget = maxMana <= 0F ? 0F : PROGRESS.getMana() / maxMana;
            float staminaTarget = maxStamina <= 0F ? 0F : PROGRESS.getStamina() / maxStamina;
            displayedMana = chase(displayedMana, manaTarget, 0.3F);
            displayedStamina = chase(displayedStamina, staminaTarget, 0.3F);

            // Consumption shake: a drop in the real target kicks the shake hard; it then
            // decays to zero (the bar itself only follows at 0.3).
            manaShake = shake(manaShake, lastManaTarget, manaTarget);
            staminaShake = shake(staminaShake, lastStaminaTarget, staminaTarget);
            // Stored after shake() so that the next tick compares against this tick's target.
            lastManaTarget = manaTarget;
            lastStaminaTarget = staminaTarget;
        }

        // Cooldowns count down even while no player exists.
        PROGRESS.tickCooldowns(); // HUD cooldown overlays
    }

    /**
     * Example: current 0, target 1, rate 0.3 gives 0.3. The snap within 0.002 lets the bar reach
     * the target exactly.
     */
    private static float chase(float current, float target, float rate) {
        float next = current + (target - current) * rate;
        return Math.abs(target - next) < 0.002F ? target : next;
    }

    private static float shake(float current, float before, float now) {
        float next = current * 0.86F; // decay ≈ fully gone within ~30 ticks
        if (now < before) {
            // A drop of 0.1 in one tick gives a shake of 0.6. Any drop of about 1/6 or more
            // saturates at 1.
            next = Math.max(next, Math.min(1F, (before - now) * 6F));
        }
        // Below 0.2 the shake never decays under 0.3, so it persists while the bar stays low.
        if (now < 0.2F) {
            next = Math.max(next, 0.3F); // near-empty warning: a faint constant shake
        }
        return next < 0.01F ? 0F : next;
    }

    /** Mana-decrease shake strength 0..1 (0 = calm). */
    public static float manaShake() {
        return manaShake;
    }

    /** Stamina-decrease shake strength 0..1. */
    public static float staminaShake() {
        return staminaShake;
    }

    public static float displayedXp() {
        return displayedXp;
    }

    public static float displayedHealth() {
        return displayedHealth;
    }

    /** The trailing red bar: lags the real health only while the player is taking damage. */
    public static float ghostHealth() {
        return ghostHealth;
    }

    public static float displayedMana() {
        return displayedMana;
    }

    public static float displayedStamina() {
        return displayedStamina;
    }

    public static void flashLevelUp() {
        // 60 ticks, counted down in tick().
        levelUpFlashTicks = 60;
    }

    public static int levelUpFlashTicks() {
        return levelUpFlashTicks;
    }
}
