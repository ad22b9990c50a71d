package com.alnotro.client.hud;

import com.alnotro.capability.PlayerProgress;
import com.alnotro.client.ClientProgressCache;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * The RPG HUD: six independent, movable elements (see {@link HudElement}).
 *
 * Everything is skipped when the vanilla HUD is hidden, for spectators, and
 * while the layout editor is open - the editor draws the real elements itself.
 */
public class AlnoTroHud implements IGuiOverlay {
    /**
     * Single shared overlay instance.
     */
    public static final AlnoTroHud INSTANCE = new AlnoTroHud();

    private AlnoTroHud() {}

    @Override
    public void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || minecraft.f_91066_.f_92062_ || player.m_5833_()) return;
        // Without this, every element would draw twice while the editor is open.
        if (minecraft.f_91080_ instanceof HudLayoutScreen) return;

        gui.setupOverlayRenderState(true, false);
        PlayerProgress progress = ClientProgressCache.progress();
        // Same order as the editor, so overlaps look identical in both.
        for (HudElement element : HudElement.values()) {
            if (!element.config().visible()) continue;
            // The same scale is used for position and drawing, so the anchored footprint matches
            // what is drawn.
            float scale = element.config().scale();
            element.draw(graphics, minecraft, player, progress,
                    element.x(screenWidth, scale), element.y(screenHeight, scale), scale);
        }
    }
}
