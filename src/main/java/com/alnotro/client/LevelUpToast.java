/*
 * Shows a timed toast announcing a new level: each render call draws the frame, a gold title line,
 * a detail line and a small emblem, then hides the toast once it has been visible for five
 * seconds.
 */
package com.alnotro.client;

import com.alnotro.AlnoTro;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** The level-up toast: the vanilla toast frame with the new level and the points gained. */
public class LevelUpToast implements Toast {

    private static final ResourceLocation VANILLA_TOASTS = new ResourceLocation("textures/gui/toasts.png");
    /**
     * Milliseconds, compared against the visible time that the toast component passes to render.
     */
    private static final long DURATION = 5000L;

    private final int level;
    private final int statPoints;
    private final int skillPoints;
    private final boolean unlockedSlot;

    public LevelUpToast(int level, int statPoints, int skillPoints, boolean unlockedSlot) {
        this.level = level;
        this.statPoints = statPoints;
        this.skillPoints = skillPoints;
        this.unlockedSlot = unlockedSlot;
    }

    @Override
    public Visibility m_7172_(GuiGraphics graphics, ToastComponent toastComponent, long timeSinceLastVisible) {
        // The background is cut from the vanilla toast sheet at texture offset (0, 32) and sized
        // to this toast's own width and height.
        graphics.m_280218_(VANILLA_TOASTS, 0, 0, 0, 32, this.m_7828_(), this.m_94899_());
        graphics.m_280614_(toastComponent.m_94929_().f_91062_,
                Component.m_237110_(AlnoTro.key("toast", "level_up"), new Object[]{this.level})
                        .m_130940_(ChatFormatting.GOLD), 30, 7, 0xFFFFAA00, false);
        // An unlocked slot replaces the points line entirely, so the stat and skill point counts
        // only show when no slot was unlocked.
        Component detail = this.unlockedSlot
                ? Component.m_237115_(AlnoTro.key("toast", "slot_unlocked"))
                : Component.m_237110_(AlnoTro.key("toast", "points"),
                new Object[]{this.statPoints, this.skillPoints});
        graphics.m_280614_(toastComponent.m_94929_().f_91062_, detail, 30, 18, 0xFFFFFFFF, false);

        // Level emblem in the icon slot: a gold square framing a darker inner square.
        graphics.m_280509_(10, 10, 22, 22, 0xFFFFCC33);
        // Inset by 2 on every side, the dark square leaves a 2-pixel gold rim around an 8 by 8
        // centre.
        graphics.m_280509_(12, 12, 20, 20, 0xFF553300);

        return timeSinceLastVisible >= DURATION ? Visibility.HIDE : Visibility.SHOW;
    }

    @Override
    public Object m_7283_() {
        return "alnotro";
    }
}
