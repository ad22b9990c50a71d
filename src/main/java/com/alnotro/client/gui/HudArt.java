package com.alnotro.client.gui;

import com.alnotro.AlnoTro;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * The geometry and colours of the HUD card, in one shared definition.
 *
 * <p>The card is a plate drawn nine-slice so it can be any width: the left cap, a middle that
 * repeats, and the right cap. A bar is drawn into the plate on the same rule, cut to the fill's
 * length.
 */
public final class HudArt {

    private HudArt() {}

    public static final ResourceLocation TEXTURE = AlnoTro.id("textures/gui/hud_card.png");

    // --- Cluster: a 64x64 frame around the level and the vitals ----------------------------
    /** Full size of the frame artwork. */
    public static final int CLUSTER_FRAME = 64;
    /** Inset from the frame's edge to what it holds. */
    public static final int CLUSTER_INSET = 6;

    // --- Plate: a vitals card, nine-slice --------------------------------------------------
    public static final int PLATE_H = 14;
    /** V of the nameplate and of the trough plate. */
    public static final int PLATE_NAME  = 32;
    public static final int PLATE_TROUGH = 48;
    /** Widths of the left cap, the repeating middle and the right cap. */
    private static final int CAP_L = 10, MID = 16, CAP_R = 12;
    /** Narrowest a plate is ever drawn: both caps. */
    public static final int PLATE_MIN = CAP_L + CAP_R;

    // --- Bar fills -------------------------------------------------------------------------
    public static final int FILL_H = 10;
    public static final int FILL_HEALTH  = 112;
    public static final int FILL_MANA    = 124;
    public static final int FILL_STAMINA = 136;
    public static final int FILL_XP      = 148;
    public static final int FILL_AIR     = 160;
    /** U of the column a ghost fill is drawn from. */
    private static final int FILL_GHOST_U = 32;

    // --- Icons -----------------------------------------------------------------------------
    public static final int ICON = 12;
    public static final int ICON_V = 96;
    public static final int ICON_ARMOR = 0, ICON_FOOD = 12, ICON_STAR = 24,
            ICON_MANA = 36, ICON_BOLT = 48, ICON_BUBBLE = 60, ICON_SOUL = 72;

    // --- Skill keys ------------------------------------------------------------------------
    public static final int DIAMOND = 26;
    /** Half a diamond's size. */
    public static final int DIAMOND_STEP = 13;
    private static final int KEY_SHROUD = 78;
    private static final int KEY_READY = 52;

    // --- Colours ---------------------------------------------------------------------------
    public static final int TEXT_CREAM = 0xFFE3D7BC;
    public static final int TEXT_DIM   = 0xFF9C8F76;
    public static final int TEXT_GOLD  = 0xFFD8AE55;

    /**
     * Draw a plate. {@code texV} picks the nameplate or the trough; the caps never scale.
     */
    public static void plate(GuiGraphics g, int x, int y, int width, int texV) {
        // A width below both caps is raised to PLATE_MIN (22), so midW is never negative; e.g.
        // width 50 gives a 28 px middle.
        int w = Math.max(PLATE_MIN, width);
        int midW = w - CAP_L - CAP_R;
        g.m_280218_(TEXTURE, x, y, 0, texV, CAP_L, PLATE_H);
        // The middle is taken from U 10 (just after the left cap), 16 px wide, and drawn across
        // midW. It is skipped when the plate is exactly both caps.
        if (midW > 0) g.m_280543_(TEXTURE, x + CAP_L, y, midW, PLATE_H, CAP_L, texV, MID, PLATE_H);
        // The right cap's artwork sits at U 26 (CAP_L + MID). It is placed after the middle, so
        // the plate always ends at x + w.
        g.m_280218_(TEXTURE, x + CAP_L + midW, y, CAP_L + MID, texV, CAP_R, PLATE_H);
    }

    /** Width of the fillable track a plate that size has, so a caller can clip its text to it. */
    public static int trackWidth(int plateWidth) {
        // The track is the plate less 8 px, and the fill starts 2 px in; e.g. a 100 px plate has a
        // 92 px track. Plates 8 px or narrower have no track.
        return Math.max(0, plateWidth - 8);
    }

    /**
     * Cut {@code progress} of the track from a fill strip. {@code ghost} is the recently-lost
     * amount, drawn lighter and behind, so a loss reads as leaving rather than vanishing.
     */
    public static void fill(GuiGraphics g, int x, int y, int plateWidth, int fillV,
                            float progress, float ghost) {
        int track = trackWidth(plateWidth);
        if (track <= 0) return;
        int fx = x + 2, fy = y + 2;
        // Both amounts are clamped to 0..1 before scaling; e.g. a 92 px track at 0.5 gives 46 px.
        int ghostLen = Math.round(track * clamp(ghost));
        int liveLen = Math.round(track * clamp(progress));
        // The ghost is drawn first and only when it reaches past the live fill, so the live fill
        // covers the part they share.
        if (ghostLen > liveLen) {
            colour(g, 0xFFFFFFFF);
            run(g, fx, fy, ghostLen, fillV, FILL_GHOST_U, true);
            resetColour(g);
        }
        run(g, fx, fy, liveLen, fillV, 8, false);
    }

    private static void run(GuiGraphics g, int x, int y, int len, int fillV, int bodyU, boolean ghost) {
        if (len <= 0) return;
        // Too short for both ends: show the start cap cut to the length.
        if (len < 12) {
            g.m_280588_(x, y, x + len, y + FILL_H);
            // A ghost takes its start cap from its own column (bodyU); the live fill takes it from
            // U 0.
            g.m_280218_(TEXTURE, x, y, ghost ? bodyU : 0, fillV, 8, FILL_H);
            g.m_280618_();
            return;
        }
        g.m_280218_(TEXTURE, x, y, ghost ? bodyU : 0, fillV, 8, FILL_H);
        int mid = len - 16;
        if (mid > 0) g.m_280543_(TEXTURE, x + 8, y, mid, FILL_H, bodyU, fillV, 16, FILL_H);
        // Only the ghost's end cap is darkened to 55%. Both kinds share the end-cap art at U 24.
        if (ghost) g.m_280246_(0.55F, 0.55F, 0.55F, 1F);
        // The end cap's right edge lands exactly at x + len.
        g.m_280218_(TEXTURE, x + len - 8, y, 24, fillV, 8, FILL_H);
        if (ghost) resetColour(g);
    }

    // --- Skill keys ------------------------------------------------------------------------

    /**
     * Draw a skill key. {@code tintArgb} washes the slot with the skill's colour; a tint with no
     * colour (black) leaves the slot plain.
     */
    public static void diamond(GuiGraphics g, int x, int y, int tintArgb, boolean locked) {
        // Key artwork is laid out 26 px apart along V 0: face at 0, tint layer at 26, ready at 52,
        // shroud at 78, locked at 104.
        g.m_280218_(TEXTURE, x, y, locked ? KEY_LOCKED : 0, 0, DIAMOND, DIAMOND);
        // Only the RGB bytes are tested, so a tint with alpha but no colour still counts as plain.
        // A locked key is never tinted.
        if (!locked && (tintArgb & 0xFFFFFF) != 0) {
            colour(g, tintArgb);
            g.m_280218_(TEXTURE, x, y, DIAMOND, 0, DIAMOND, DIAMOND); // the tintable layer
            resetColour(g);
        }
    }

    /**
     * The ready highlight over a diamond, at the given alpha.
     */
    public static void diamondReady(GuiGraphics g, int x, int y, float alpha) {
        // Alpha is clamped to 0..1 so an overshooting animation cannot pass an out-of-range value.
        g.m_280246_(1F, 1F, 1F, Math.max(0F, Math.min(1F, alpha)));
        g.m_280218_(TEXTURE, x, y, KEY_READY, 0, DIAMOND, DIAMOND);
        resetColour(g);
    }

    /** U of the locked slot. */
    private static final int KEY_LOCKED = 104;

    /**
     * A wash down over a cooling key. {@code fraction} is what is still cooling; the wash fills
     * the slot from the bottom so the key visibly drains as it comes ready.
     */
    public static void diamondShroud(GuiGraphics g, int x, int y, float fraction) {
        // Example: fraction 0.5 covers round(26 × 0.5) = 13 px, the lower half of the key.
        int covered = Math.round(DIAMOND * clamp(fraction));
        if (covered <= 0) return;
        // The clip keeps the full-size shroud sprite to the bottom covered rows only.
        g.m_280588_(x, y + DIAMOND - covered, x + DIAMOND, y + DIAMOND);
        // The dark wash draws over the face.
        g.m_280246_(0.05F, 0.03F, 0.08F, 0.72F);
        g.m_280218_(TEXTURE, x, y, KEY_SHROUD, 0, DIAMOND, DIAMOND);
        // The colour is reset before the clip is released. Both must run on every draw, or later
        // draws inherit them.
        resetColour(g);
        g.m_280618_();
    }

    // --- Emblems, icons, text --------------------------------------------------------------

    /** The small emblem sprite. */
    public static void emblem(GuiGraphics g, int x, int y) {
        // The emblem sits just past the locked key: 104 + 26 = 130.
        g.m_280218_(TEXTURE, x, y, DIAMOND + KEY_LOCKED, 0, 20, 12);
    }

    /**
     * The whole cluster frame.
     */
    public static void clusterFrame(GuiGraphics g, int x, int y) {
        g.m_280218_(TEXTURE, x, y, 0, 176, CLUSTER_FRAME, CLUSTER_FRAME);
    }

    /** Tints what follows translucent black, or resets the tint. */
    public static void shadow(GuiGraphics g, boolean on) {
        // The tint stays on for everything drawn until this is called with false.
        if (on) g.m_280246_(0F, 0F, 0F, 0.45F);
        else resetColour(g);
    }

    /** Draw one of the card's icons; {@code iconU} picks it from the sheet. */
    public static void icon(GuiGraphics g, int x, int y, int iconU) {
        g.m_280218_(TEXTURE, x, y, iconU, ICON_V, ICON, ICON);
    }

    /**
     * Text with a dark halo, so it stays readable against any background. The halo is eight
     * offset copies.
     */
    public static void outlined(GuiGraphics g, Font font, String text, int x, int y, int argb) {
        // Each call draws the string nine times: eight halo copies and then the face.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                if (dx == 0 && dy == 0) continue;
                g.m_280056_(font, text, x + dx, y + dy, 0xFF120C18, false);
            }
        }
        g.m_280056_(font, text, x, y, argb, false);
    }

    /** Centre a string on {@code centreX}, outlined like {@link #outlined}. */
    public static void outlinedCentered(GuiGraphics g, Font font, String text, int centreX, int y, int argb) {
        // Integer halving truncates, so an odd-width string sits half a pixel left of centre.
        outlined(g, font, text, centreX - font.m_92895_(text) / 2, y, argb);
    }

    /** Centre a string on {@code centreX} with the font's shadow. */
    public static void shadowCentered(GuiGraphics g, Font font, String text, int centreX, int y, int argb) {
        g.m_280056_(font, text, centreX - font.m_92895_(text) / 2, y, argb, true);
    }

    private static void colour(GuiGraphics g, int argb) {
        // An alpha byte of 0 is read as opaque, so a bare 0xRRGGBB colour still draws. The
        // unsigned shift keeps the alpha byte positive.
        g.m_280246_(((argb >> 16) & 0xFF) / 255F, ((argb >> 8) & 0xFF) / 255F,
                (argb & 0xFF) / 255F, ((argb >>> 24) == 0 ? 255 : argb >>> 24) / 255F);
    }

    private static void resetColour(GuiGraphics g) {
        g.m_280246_(1F, 1F, 1F, 1F);
    }

    private static float clamp(float v) {
        return v < 0 ? 0 : Math.min(v, 1); // a bar can be asked to show more than it holds
    }
}
