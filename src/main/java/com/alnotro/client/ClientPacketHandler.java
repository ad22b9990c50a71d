package com.alnotro.client;

import com.alnotro.client.gui.MigrationScreen;
import com.alnotro.core.level.LegacyMigration;
import com.alnotro.core.skill.Skill;
import com.alnotro.core.skill.SkillRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/**
 * Client side of the packets: feeds the HUD cache, stages skill definition batches, holds the
 * pending legacy-migration plan, and fires the level-up toast.
 */
public final class ClientPacketHandler {

    private ClientPacketHandler() {}

    public static void syncProgress(CompoundTag data) {
        ClientProgressCache.setProgress(data);
    }

    public static void syncAccessories(CompoundTag data) {
        ClientProgressCache.setAccessories(data);
    }

    public static void syncMobData(int entityId, CompoundTag data) {
        ClientProgressCache.putMobData(entityId, data);
    }

    public static void setCooldown(ResourceLocation skill, int ticks) {
        ClientProgressCache.progress().setCooldown(skill, ticks);
    }

    /**
     * Only batches received since the last first flag are kept. A repeated id replaces the earlier
     * skill.
     */
    private static Map<ResourceLocation, Skill> stagedSkills = new HashMap<>();
    private static CompoundTag pendingMigration;
    private static boolean pendingPreview;

    /**
     * Stages definition batches; the final batch installs the whole set at once, so a partial
     * tree never renders.
     */
    public static void syncSkillDefinitions(boolean first, boolean last,
                                            List<Skill> batch) {
        // A batch without a preceding first appends to whatever is staged. A call with both first
        // and last installs that single batch.
        if (first) {
            stagedSkills = new HashMap<>();
        }
        for (Skill skill : batch) {
            stagedSkills.put(skill.id(), skill);
        }
        if (last) {
            SkillRegistry.setClient(stagedSkills);
            // A fresh map per install — the registry keeps the previous reference otherwise.
            stagedSkills = new HashMap<>();
        }
    }

    /** Remembers the plan; the wizard opens via {@link #tryOpenMigration} once no screen is shown. */
    public static void openMigration(CompoundTag plan, boolean preview) {
        // A new plan replaces any pending one, even if it was never shown.
        pendingMigration = plan;
        pendingPreview = preview;
        tryOpenMigration();
    }

    /**
     * The plan is not cleared when the wizard opens. While it is pending, the wizard reopens
     * whenever no screen is shown, until migrationFinished runs.
     */
    public static void tryOpenMigration() {
        if (pendingMigration == null) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null || minecraft.f_91080_ != null) {
            return;
        }
        minecraft.m_91152_(new MigrationScreen(
                LegacyMigration.Plan.load(pendingMigration), pendingPreview));
    }

    public static void migrationFinished() {
        pendingMigration = null;
    }

    public static void onLevelUp(int newLevel, int statPoints, int skillPoints, boolean unlockedSlot) {
        ClientProgressCache.flashLevelUp();
        Minecraft minecraft = Minecraft.m_91087_();
        // When this returns null, only the HUD flash is shown and no toast.
        if (minecraft.m_91300_() != null) {
            minecraft.m_91300_().m_94922_(new LevelUpToast(newLevel, statPoints, skillPoints, unlockedSlot));
        }
    }
}
