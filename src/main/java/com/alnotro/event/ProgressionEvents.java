/*
 * Grants levelling XP to server-side players for three non-combat actions: breaking ore, crafting,
 * and entering a biome they have not discovered before. All three paths pass a flat base value
 * through scaleFlat, so the reward grows with the player's level. Each path then hands the result
 * to LevelUpService.addXp. Crafting can also roll rarity affixes onto gear. Biome discovery runs
 * on the living-tick event but does its check only every 40 ticks, and it records visited biomes
 * in the PlayerProgress capability.
 */
package com.alnotro.event;

import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.affix.AffixRoller;
import com.alnotro.core.level.LevelUpService;
import com.alnotro.item.ItemStats;
import com.alnotro.registry.ModAttributes;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * XP sources beyond combat: ore breaks, crafting and biome discovery, each scaled by
 * the player's level. Crafted gear may also roll a rarity.
 */
@Mod.EventBusSubscriber(modid = "alnotro", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ProgressionEvents {

    private ProgressionEvents() {
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        BlockState state = event.getState();
        // Only blocks in this tag go on to the ore table, so a non-tagged block never gives XP,
        // even if its id matches one of the names there.
        if (!state.m_204336_(BlockTags.f_144282_)) {
            return;
        }
        int value = oreValue(state);
        if (value <= 0) {
            return;
        }
        // The ore value is multiplied by the config multiplier before level scaling, so a diamond
        // ore at level 1 with a multiplier of 1.0 gives round(60 * 1.0) = 60 XP.
        LevelUpService.addXp(player, scaleFlat(player, value * AlnoTroConfig.SERVER.xpOreMultiplier.get()));
    }

    /**
     * Scales a flat reward by the player's level, linearly by
     * {@code xpFlatSourceLevelScale} per level above 1.
     */
    private static long scaleFlat(ServerPlayer player, double base) {
        PlayerProgress progress = ModCapabilities.progress(player);
        int level = progress == null ? 1 : progress.getLevel();
        // With a scale of 0.05 per level, level 11 gives 1.0 + 10 * 0.05 = 1.5, so a base of 60
        // becomes 90. A player with no progress capability is treated as level 1, which gives a
        // scale of exactly 1.0.
        double scale = 1.0 + (level - 1) * AlnoTroConfig.SERVER.xpFlatSourceLevelScale.get();
        return Math.round(base * scale);
    }

    /** XP value of an ore block, matched by its registry path; 0 for anything else. */
    private static int oreValue(BlockState state) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (id == null) {
            return 0;
        }
        String path = id.m_135815_();
        // The checks use substring matching, so prefixed variants of a block share the same value;
        // for example, a path containing "diamond_ore" after a prefix still yields 60.
        if (path.contains("ancient_debris")) {
            return 120;
        }
        if (path.contains("diamond_ore")) {
            return 60;
        }
        if (path.contains("emerald_ore")) {
            return 55;
        }
        if (path.contains("gold_ore")) {
            return 25;
        }
        if (path.contains("redstone_ore") || path.contains("lapis_ore")) {
            return 18;
        }
        if (path.contains("iron_ore")) {
            return 12;
        }
        if (path.contains("copper_ore") || path.contains("coal_ore")) {
            return 6;
        }
        return 0;
    }

    @SubscribeEvent
    public static void onCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        ItemStack crafted = event.getCrafting();

        // Every craft grants XP, whether or not the result is gear, and this happens before the
        // rarity checks below can return early.
        LevelUpService.addXp(player, scaleFlat(player, 8.0 * AlnoTroConfig.SERVER.xpCraftMultiplier.get()));

        // Crafted gear may roll a rarity; Drop Quality adds to the chance.
        if (!AlnoTroConfig.SERVER.enableItemAffixes.get() || !ItemStats.isGear(crafted)) {
            return;
        }
        PlayerProgress progress = ModCapabilities.progress(player);
        // The rolled item level follows the crafter's level, falling back to 1 when the progress
        // capability is missing.
        int itemLevel = progress == null ? 1 : progress.getLevel();
        double luck = player.m_21133_(ModAttributes.DROP_QUALITY.get());
        // Drop Quality is added straight onto the base chance, so a base of 0.1 plus a luck of
        // 0.05 succeeds on rolls below 0.15. Because of short-circuiting, AffixRoller.initialise
        // runs only after the roll passes. The message is sent only if initialise reports success.
        if (player.m_217043_().m_188500_() < AlnoTroConfig.SERVER.craftRarityChance.get() + luck
                && AffixRoller.initialise(crafted, player.m_217043_(), itemLevel, luck)) {
            player.m_5661_(Component.m_237110_("message.alnotro.craft_rolled", ItemStats.getRarity(crafted).displayName())
                    .m_130940_(ChatFormatting.GRAY), false);
        }
    }

    /**
     * Grants XP the first time a player enters each biome, checked every 40 ticks.
     */
    @SubscribeEvent
    public static void onBiomeVisit(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.f_19797_ % 40 != 0) {
            return;
        }
        PlayerProgress progress = ModCapabilities.progress(player);
        if (progress == null) {
            return;
        }
        Holder<Biome> biome = player.m_9236_().m_204166_(player.m_20183_());
        ResourceLocation biomeId = biome.m_203543_().map(ResourceKey::m_135782_).orElse(null);
        // The handler continues only when discoverBiome returns true. This call records the biome
        // even if the configured reward turns out to be zero.
        if (biomeId == null || !progress.discoverBiome(biomeId)) {
            return;
        }
        int reward = AlnoTroConfig.SERVER.xpBiomeDiscovery.get();
        if (reward > 0) {
            LevelUpService.addXp(player, scaleFlat(player, reward));
            // The biome name is sent as a translation key built from the id's namespace and path,
            // so the client shows it in its own language.
            player.m_213846_(Component.m_237110_("message.alnotro.biome_discovered",
                    Component.m_237115_("biome." + biomeId.m_135827_() + "." + biomeId.m_135815_()))
                    .m_130940_(ChatFormatting.DARK_AQUA));
        }
    }
}
