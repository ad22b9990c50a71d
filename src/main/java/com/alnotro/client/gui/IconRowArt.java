package com.alnotro.client.gui;

import com.alnotro.AlnoTro;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/**
 * The resource rows: ten icons in a line, each full, half or empty, cut from a three-frame sheet.
 * Empty slots hold their place, so the row shows its maximum without a number.
 */
public final class IconRowArt {

    private IconRowArt() {}

    public static final int ICON = 12;
    public static final int ICONS = 10;
    public static final int PITCH = 11;
    /** A full row end to end: ten slots at the pitch plus the last icon's overhang. */
    public static final int ROW_W = ICONS * PITCH + (ICON - PITCH);
    public static final int ROW_H = ICON;

    /**
     * The sheet is 36 × 12 with three frames side by side: full at U 0, half at 12, empty at 24.
     */
    private static final int SHEET_W = ICON * 3, SHEET_H = ICON;

    public static final ResourceLocation MANA =
            AlnoTro.id("textures/gui/icons/mana.png");
    public static final ResourceLocation STAMINA =
            AlnoTro.id("textures/gui/icons/stamina.png");

    /**
     * Draw a row from a fraction 0..1: each of the ten slots is full, half or empty.
     * {@code jitter} is the chance that a slot is lifted by one pixel; {@code seed} keeps the
     * choice from being a per-frame coin flip.
     */
    public static void draw(GuiGraphics g, ResourceLocation sheet, int x, int y,
                            float fraction, float jitter, int seed) {
        // Halves run 0..20; e.g. 0.57 gives round(11.4) = 11, which is five full, one half and
        // four empty.
        int halves = Math.round(clamp(fraction) * ICONS * 2);
        // The generator is recreated from the seed on every draw, so the same slots lift each
        // frame. None lift when jitter is 0 or less.
        RandomSource rng = jitter > 0
                ? RandomSource.m_216335_(seed) : null;
        for (int i = 0; i < ICONS; i++) {
            // Slot i is full once halves reaches 2(i+1), half only when halves is exactly 2i+1,
            // and otherwise empty.
            int state = halves >= (i + 1) * 2 ? 0 : halves == i * 2 + 1 ? 1 : 2;
            int jy = 0;
            if (rng != null && rng.m_188501_() < jitter) jy = -1;
            g.m_280163_(sheet, x + i * PITCH, y + jy, state * ICON, 0.0F, ICON, ICON, SHEET_W, SHEET_H);
        }
    }

    /** Pixel width of a row at the given scale — what a caller lays a line of copy around. */
    public static int width(float scale) {
        // Example: at scale 1.5, round(111 × 1.5) = round(166.5) = 167.
        return Math.round(ROW_W * scale);
    }

    /** Pixel height of a row at the given scale. */
    public static int height(float scale) {
        return Math.round(ROW_H * scale);
    }

    private static float clamp(float f) {
        return f < 0 ? 0 : Math.min(f, 1);
    }
}
