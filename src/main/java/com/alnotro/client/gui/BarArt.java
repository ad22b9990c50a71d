package com.alnotro.client.gui;

import com.alnotro.AlnoTro;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * The decorative HP / Stamina / Mana bars.
 *
 * <p><b>The art.</b> Each 128×16 bar is a 17-frame vertical strip: rows 0..15 go from
 * empty towards full, and row 16 is the completely filled bar.
 *
 * <p><b>Drawing modes</b> ({@link #draw}):
 * <ul>
 *   <li>smooth: frame 0 (empty) + the full frame clipped to the fill width
 *       ({@code track_w × fraction});</li>
 *   <li>stepped: the single frame nearest to the fraction.</li>
 * </ul>
 */
public final class BarArt {

    /** Frame geometry shared by every bar sheet. */
    public static final int FRAME_W = 128;
    public static final int FRAME_H = 16;
    public static final int FRAMES = 17;
    public static final int SHEET_W = FRAME_W;
    /**
     * 16 × 17 = 272 px tall.
     */
    public static final int SHEET_H = FRAME_H * FRAMES;

    /** The fill lane inside every bar sheet (in source px). */
    public static final int TRACK_X = 3;
    public static final int TRACK_W = 122;

    /** A bar sheet: the backing art, and the fill track inside it (source px). */
    public record Bar(ResourceLocation sheet, int trackX, int trackW) {}

    public static final Bar HEALTH  = new Bar(AlnoTro.id(
            "textures/gui/bars/health.png"), TRACK_X, TRACK_W);
    public static final Bar STAMINA = new Bar(AlnoTro.id(
            "textures/gui/bars/stamina.png"), TRACK_X, TRACK_W);
    public static final Bar MANA    = new Bar(AlnoTro.id(
            "textures/gui/bars/mana.png"), TRACK_X, TRACK_W);

    private BarArt() {}

    /** Draws {@code bar} filled to {@code fraction} at ({@code x}, {@code y}), scaled about that point.
     *  {@code smooth} selects the clipped-fill rendering; otherwise the nearest frame is drawn. */
    public static void draw(GuiGraphics g, Bar bar, int x, int y, float fraction,
                            float scale, boolean smooth) {
        // Out-of-range fractions are clamped. NaN passes the clamp but rounds to 0, so it draws an
        // empty bar.
        float f = clamp(fraction);
        // Every path must reach the pop at the end to keep the pose stack balanced.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0.0F);
        if (scale != 1f) g.m_280168_().m_85841_(scale, scale, 1f);

        if (smooth) {
            blitFrame(g, bar.sheet(), 0); // empty backing
            // The fill width is in source px, e.g. 122 × 0.5 = 61.
            int fillW = Math.round(bar.trackW() * f);
            if (fillW > 0) {
                // Clip the full frame to the value width, in screen coordinates.
                int ox = Math.round(x + bar.trackX() * scale);
                int oy = Math.round(y);
                g.m_280588_(ox, oy, ox + Math.round(fillW * scale),
                        oy + Math.round(FRAME_H * scale));
                blitFrame(g, bar.sheet(), FRAMES - 1); // full fill
                // Closes the clip before the pose is popped.
                g.m_280618_();
            }
        } else {
            // Picks a frame index from 0 to 16. A fraction of 0.5 gives frame 8; fractions below
            // 1/32 round to frame 0 and show empty.
            blitFrame(g, bar.sheet(), Math.round(f * (FRAMES - 1)));
        }

        g.m_280168_().m_85849_();
    }

    /** The bar's height at {@code scale}. */
    public static int height(float scale) {
        return Math.round(FRAME_H * scale);
    }

    /** The bar's width at {@code scale}. */
    public static int width(float scale) {
        return Math.round(FRAME_W * scale);
    }

    /** Blits one frame row of the sheet; out-of-range frames are clamped. */
    private static void blitFrame(GuiGraphics g, ResourceLocation sheet, int frame) {
        // Frame 16 starts at v = 256.
        int v = Math.max(0, Math.min(FRAMES - 1, frame)) * FRAME_H;
        g.m_280163_(sheet, 0, 0, 0.0F, v, FRAME_W, FRAME_H, SHEET_W, SHEET_H);
    }

    private static float clamp(float v) {
        return v < 0f ? 0f : Math.min(v, 1f);
    }
}
