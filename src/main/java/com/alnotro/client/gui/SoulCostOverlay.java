/*
 * Draws soul prices on the client over the anvil and enchanting table screens during the container
 * foreground render. onForeground checks the client config toggle and the client's f_91074_ field,
 * then dispatches by screen type to drawAnvil or drawEnchanting. Both turn level counts into souls
 * through soulCost and hand an array of costs to panel, which draws the current souls and one
 * plate per positive cost. Each cost is coloured by comparing it with the souls held in the cached
 * client progress.
 */
package com.alnotro.client.gui;

import com.alnotro.AlnoTro;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.client.ClientProgressCache;
import com.alnotro.config.AlnoTroConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Shows the soul price of anvil and enchanting table actions next to those menus.
 *
 * <p>On the anvil the price also replaces the vanilla cost line. Both menus get a
 * small column of plates to the right of the screen with the current souls and
 * each cost.
 */
@Mod.EventBusSubscriber(modid = "alnotro", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SoulCostOverlay {

    /**
     * Width in pixels of the header plate; cost plates are 4 narrower and inset by 2.
     */
    private static final int PANEL_WIDTH = 76;

    /** Vanilla's grey container background. */
    private static final int VANILLA_PANEL = 0xFFC6C6C6;

    /**
     * The cream colour is used only for the anvil tag; the panel uses the theme's own cream, while
     * the red marks an unaffordable cost in both places.
     */
    private static final int COST_AFFORDABLE = 0xFFF0E0CC;
    private static final int COST_TOO_MUCH = 0xFFFF6B6B;

    private SoulCostOverlay() {
    }

    @SubscribeEvent
    public static void onForeground(ContainerScreenEvent.Render.Foreground event) {
        // The toggle is read first so nothing else runs when the overlay is switched off.
        if (!AlnoTroConfig.CLIENT.showSoulCosts.get()) {
            return;
        }
        AbstractContainerScreen<?> screen = event.getContainerScreen();
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        PlayerProgress progress = ClientProgressCache.progress();

        // Any other container screen falls through, and nothing is drawn.
        if (screen instanceof AnvilScreen anvil) {
            drawAnvil(graphics, minecraft.f_91062_, anvil, progress);
        } else if (screen instanceof EnchantmentScreen enchant) {
            drawEnchanting(graphics, minecraft.f_91062_, enchant, progress);
        }
    }

    /**
     * Paints the cost tag over the anvil's cost line, and the soul panel beside it.
     */
    private static void drawAnvil(GuiGraphics graphics, Font font, AnvilScreen screen, PlayerProgress progress) {
        AnvilMenu menu = screen.m_6262_();
        int levels = menu.m_39028_();
        // Computed even when levels is 0, so that panel receives an empty array and shows only the
        // soul count.
        long cost = soulCost(levels);

        if (levels > 0) {
            int fieldRight = screen.getXSize() - 8;
            Component text = Component.m_237115_(AlnoTro.key("gui", "soul_cost")).m_130946_(": " + cost);
            // Right-aligns the tag 2 px inside fieldRight; with xSize 176, fieldRight is 168, and
            // a 50 px wide text starts at x 116.
            int textX = fieldRight - font.m_92852_(text) - 2;

            /* Cover the vanilla cost line with the background colour, then put a
             * dark plate behind the soul price.
             */
            graphics.m_280509_(60, 66, fieldRight, 80, VANILLA_PANEL);
            // A semi-transparent black plate reaching 2 px left of the text.
            graphics.m_280509_(textX - 2, 67, fieldRight, 79, 0x4f000000);
            graphics.m_280614_(font, text, textX, 69, progress.getSouls() >= cost ? COST_AFFORDABLE : COST_TOO_MUCH, false);
            /* Draw the inventory label again on top of the fills. */
            graphics.m_280614_(font, Component.m_237115_("container.inventory"), 8, screen.getYSize() - 94, 0x404040, false);
        }

        // The anvil passes one cost or none, so its single plate gets no numbered prefix.
        panel(graphics, font, screen, progress, cost > 0 ? new long[]{cost} : new long[0]);
    }

    private static void drawEnchanting(GuiGraphics graphics, Font font, EnchantmentScreen screen, PlayerProgress progress) {
        EnchantmentMenu menu = screen.m_6262_();
        // One entry per enchanting slot; soulCost clamps negative values to 0, so panel skips
        // those slots.
        long[] costs = new long[3];
        for (int i = 0; i < 3; i++) {
            costs[i] = soulCost(menu.f_39446_[i]);
        }
        panel(graphics, font, screen, progress, costs);
    }

    private static void panel(GuiGraphics graphics, Font font, AbstractContainerScreen<?> screen, PlayerProgress progress, long[] costs) {
        // The panel starts 6 px past the container's width, so it sits beside the menu rather than
        // over it.
        int x = screen.getXSize() + 6;
        int y = 4;
        HudArt.plate(graphics, x, y, PANEL_WIDTH, HudArt.PLATE_NAME);
        HudArt.icon(graphics, x + 6, y + 1, HudArt.ICON_SOUL);
        graphics.m_280056_(font, String.valueOf(progress.getSouls()), x + 20, y + 3, HudArt.TEXT_CREAM, true);

        // Cost rows begin 2 px below the header plate.
        int row = y + HudArt.PLATE_H + 2;
        int index = 0;
        for (long cost : costs) {
            // The counter advances before zero costs are skipped, so labels keep their slot
            // numbers: if slot 1 is empty, the rest read "2." and "3.".
            index++;
            if (cost <= 0) {
                continue;
            }
            HudArt.plate(graphics, x + 2, row, PANEL_WIDTH - 4, HudArt.PLATE_TROUGH);
            String label = (costs.length > 1 ? index + ".  " : "") + cost;
            graphics.m_280056_(font, label, x + 10, row + 3, progress.getSouls() >= cost ? HudArt.TEXT_CREAM : COST_TOO_MUCH, true);
            row += 15;
        }
    }

    private static long soulCost(int levels) {
        // Negative levels count as 0, and the per-level config counts as at least 1. For example,
        // 3 levels at 5 souls each costs 15, and at a configured 0 it costs 3. The cast to long
        // happens before the multiply, so the product cannot overflow int.
        return (long) Math.max(0, levels) * Math.max(1, AlnoTroConfig.SERVER.soulsPerEnchantLevel.get());
    }
}
