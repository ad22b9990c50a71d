/*
 * Lets a config list give chosen items the harvesting power of another tool tier. The list is
 * parsed lazily into an item-to-tier map, and that map is cached until invalidate clears it. Two
 * event handlers read the map through tierFor. The harvest check only ever turns a denied harvest
 * into an allowed one, never the reverse. The break-speed handler only ever raises the speed, and
 * only on blocks that the override tier can correctly mine.
 */
package com.alnotro.event;

import com.alnotro.AlnoTroMod;
import com.alnotro.config.AlnoTroConfig;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.TierSortingRegistry;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Config-driven tool tier overrides ({@code toolTierOverrides}): a listed item may
 * harvest any block its override tier can, and mines those blocks at no less than
 * its own destroy speed.
 */
@Mod.EventBusSubscriber(modid = "alnotro", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ToolTierEvents {

    /** Parsed {@code "modid:item=modid:tier"} overrides, {@code null} until parsed or after {@link #invalidate()}. */
    private static Map<ResourceLocation, Tier> overrides;

    private ToolTierEvents() {
    }

    /**
     * Clearing the cache makes the next lookup re-read the config list, so edits to
     * toolTierOverrides take effect without a restart of this class's state.
     */
    public static void invalidate() {
        overrides = null;
    }

    private static Map<ResourceLocation, Tier> overrides() {
        Map<ResourceLocation, Tier> cached = overrides;
        if (cached != null) {
            return cached;
        }
        Map<ResourceLocation, Tier> parsed = new HashMap<>();
        for (String entry : AlnoTroConfig.SERVER.toolTierOverrides.get()) {
            int split = entry.indexOf('=');
            // A split of -1 means there is no '='. A split of 0 means the item part is empty. Both
            // cases are skipped with a warning instead of failing the whole list.
            if (split <= 0) {
                AlnoTroMod.LOGGER.warn("Ignoring tool tier override '{}': expected item=tier", entry);
                continue;
            }
            ResourceLocation item = ResourceLocation.m_135820_(entry.substring(0, split).trim());
            ResourceLocation tierId = ResourceLocation.m_135820_(entry.substring(split + 1).trim());
            // Each id that fails to parse comes back as null. The entry is then dropped on its
            // own, so the rest of the list still loads.
            if (item == null || tierId == null) {
                AlnoTroMod.LOGGER.warn("Ignoring tool tier override '{}': unparseable id", entry);
                continue;
            }
            if (!ForgeRegistries.ITEMS.containsKey(item)) {
                AlnoTroMod.LOGGER.warn("Ignoring tool tier override '{}': unknown item '{}'", entry, item);
                continue;
            }
            Tier tier = TierSortingRegistry.byName(tierId);
            if (tier == null) {
                AlnoTroMod.LOGGER.warn("Ignoring tool tier override '{}': unknown tier '{}'", entry, tierId);
                continue;
            }
            // If the same item is listed more than once, the later entry replaces the earlier one
            // in the map.
            parsed.put(item, tier);
            AlnoTroMod.LOGGER.info("Tool tier override: {} now harvests at {}", item, tierId);
        }
        // The result is cached even when it is empty. An all-invalid or empty config is therefore
        // parsed once, not on every event.
        overrides = parsed;
        return parsed;
    }

    @Nullable
    private static Tier tierFor(ItemStack stack) {
        if (stack.m_41619_()) {
            return null;
        }
        Map<ResourceLocation, Tier> table = overrides();
        // An empty table skips the item registry lookup, which keeps the per-event cost low when
        // no overrides are configured.
        if (table.isEmpty()) {
            return null;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id == null ? null : table.get(id);
    }

    @SubscribeEvent
    public static void onHarvestCheck(PlayerEvent.HarvestCheck event) {
        // A harvest that is already allowed is left as it is, so an override can add harvesting
        // ability but can never remove it.
        if (event.canHarvest()) {
            return;
        }
        Tier tier = tierFor(event.getEntity().m_21205_());
        if (tier == null) {
            return;
        }
        BlockState state = event.getTargetBlock();
        // The block must be correct for the override tier, so an item set to iron tier still
        // cannot harvest blocks that need a higher tier.
        if (TierSortingRegistry.isCorrectTierForDrops(tier, state)) {
            event.setCanHarvest(true);
        }
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Tier tier = tierFor(event.getEntity().m_21205_());
        if (tier == null) {
            return;
        }
        BlockState state = event.getState();
        if (!TierSortingRegistry.isCorrectTierForDrops(tier, state)) {
            return;
        }
        ItemStack tool = event.getEntity().m_21205_();
        // Raise the speed to the tool's own destroy speed if that is higher.
        float own = tool.m_41691_(state);
        // The speed is only raised. For example, with a current speed of 1.0 and a tool speed of
        // 8.0 the result becomes 8.0, while a current speed of 10.0 stays at 10.0.
        if (own > event.getNewSpeed()) {
            event.setNewSpeed(own);
        }
    }
}
