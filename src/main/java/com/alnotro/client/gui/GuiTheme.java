package com.alnotro.client.gui;

import com.alnotro.AlnoTro;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * The shared visual language of the RPG screens: one panel texture
 * ({@code character_screen.png}) holding the panel, slot, tab and arrow sprites, the colour
 * tokens every screen uses, and small fill-based draw helpers.
 */
public final class GuiTheme {

    private GuiTheme() {}

    public static final ResourceLocation TEXTURE = AlnoTro.id("textures/gui/character_screen.png");
    /** A soft outer-edge vignette texture. */
    public static final ResourceLocation VIGNETTE = AlnoTro.id("textures/gui/tree_vignette.png");

    /** Panel size in GUI pixels. */
    public static final int PANEL_WIDTH = 256;
    public static final int PANEL_HEIGHT = 222;
    /** One tab sprite. */
    public static final int TAB_WIDTH = 26;
    public static final int TAB_HEIGHT = 24;

    // ── Text colours ──
    public static final int TEXT = 0xFFE3D7BC;
    public static final int TEXT_DIM = 0xFF9C8F76;
    public static final int TEXT_GOLD = 0xFFD8AE55;
    public static final int TEXT_RED = 0xFFD0674F;
    public static final int TEXT_GREEN = 0xFFA3C46E;
    // ── Frame materials ──
    public static final int BLACK = 0xFF050403;
    public static final int IRON = 0xFF1A1612;         // button face
    public static final int BRONZE = 0xFF967440;       // edges, frames
    public static final int BRONZE_LIGHT = 0xFFCDA560; // highlights, diamonds
    public static final int BRONZE_DARK = 0xFF463620;  // bevel
    public static final int EMBER = 0xFFD68C34;
    public static final int EMBER_LIGHT = 0xFFF2C46A;  // hover

    public static final int PANEL_INNER = 0xE00C0A08; // inset panel fill
    public static final int BORDER = 0xFF967440;
    public static final int BORDER_DARK = 0xFF463620;
    public static final int HOVER = 0x30FFE0A0;

    // ── Bar fills (body, background) ──
    public static final int XP_BAR = 0xFFB8903A;
    public static final int XP_BAR_BG = 0xFF1E170C;
    public static final int MANA_BAR = 0xFF3561B5;
    public static final int MANA_BAR_BG = 0xFF0D1426;
    public static final int STAMINA_BAR = 0xFF4F8F2F;
    public static final int STAMINA_BAR_BG = 0xFF10200A;
    public static final int HEALTH_BAR = 0xFFA32A20;
    public static final int HEALTH_BAR_BG = 0xFF220908;

    /** Draws the panel texture with its top-left at ({@code x}, {@code y}). */
    public static void panel(GuiGraphics g, int x, int y) {
        g.m_280218_(TEXTURE, x, y, 0, 0, PANEL_WIDTH, PANEL_HEIGHT);
    }

    /**
     * One 18×18 slot sprite around the 16×16 item area at ({@code x}, {@code y}); {@code locked}
     * picks the locked sprite. A non-zero {@code rarityArgb} adds a one-px rarity-coloured rim
     * and a faint inner wash.
     */
    public static void slot(GuiGraphics g, int x, int y, int rarityArgb, boolean locked) {
        int frameU = locked ? 18 : 0;
        // The small sprites sit in the row at v = 222, just under the 256×222 panel in the same
        // texture. The slot is at u 0, locked at 18, highlight at 36, tabs at 54/80/106 and the
        // arrow at 132. Drawing at x - 1, y - 1 lets the 18-px sprite frame the 16-px item area.
        g.m_280218_(TEXTURE, x - 1, y - 1, frameU, 222, 18, 18);
        // Only a value of exactly 0 skips the rim. The alpha is replaced anyway, so opaque black
        // (0xFF000000) still draws a black rim.
        if (rarityArgb != 0) {
            int rim = withAlpha(rarityArgb, 220);
            // Top and bottom span the full 18 px, while left and right cover only the inner 16
            // rows. This keeps the translucent corners from being painted twice.
            g.m_280509_(x - 1, y - 1, x + 17, y, rim);      // top
            g.m_280509_(x - 1, y + 16, x + 17, y + 17, rim); // bottom
            g.m_280509_(x - 1, y, x, y + 16, rim);          // left
            g.m_280509_(x + 16, y, x + 17, y + 16, rim);    // right
            // Faint inner wash so the item reads as rarity-lit.
            g.m_280509_(x, y, x + 16, y + 16, withAlpha(rarityArgb, 28));
        }
    }

    /** The slot highlight sprite, placed like {@link #slot}. */
    public static void slotHighlight(GuiGraphics g, int x, int y) {
        g.m_280218_(TEXTURE, x - 1, y - 1, 36, 222, 18, 18);
    }

    /** One tab sprite: active, hovered or idle. */
    public static void tab(GuiGraphics g, int x, int y, boolean active, boolean hovered) {
        // Active takes precedence over hovered.
        int u = active ? 54 : hovered ? 106 : 80;
        g.m_280218_(TEXTURE, x, y, u, 222, TAB_WIDTH, TAB_HEIGHT);
    }

    /** The craft arrow sprite (12×8). */
    public static void craftArrow(GuiGraphics g, int x, int y) {
        g.m_280218_(TEXTURE, x, y, 132, 222, 12, 8);
    }

    // ───────────────────────── draw helpers (GUI pixels) ─────────────────────────

    /** A recessed inner panel: deep fill, double black/bronze frame, top highlight, corner rivets. */
    public static void innerPanel(GuiGraphics g, int x, int y, int w, int h) {
        g.m_280509_(x, y, x + w, y + h, PANEL_INNER);
        GuiTheme.frame(g, x, y, w, h, BLACK);
        GuiTheme.frame(g, x + 1, y + 1, w - 2, h - 2, withAlpha(BRONZE_DARK, 200));
        g.m_280509_(x + 2, y + 2, x + w - 2, y + 3, 0x22CDA560); // faint bronze inner top wash
        int rivet = 2;
        // Draws 2×2 rivets inside each corner, over the bronze inner frame.
        for (int[] c : new int[][]{{x + 1, y + 1}, {x + w - 3, y + 1}, {x + 1, y + h - 3}, {x + w - 3, y + h - 3}}) {
            g.m_280509_(c[0], c[1], c[0] + rivet, c[1] + rivet, BORDER);
        }
    }

    /**
     * A progress bar: a 2-px black border, a 1-px bevel ring, the {@code bg} trough, then the
     * {@code fill} up to {@code pct} with a lighter top line, a darker base line and a bright
     * leading edge.
     */
    public static void bar(GuiGraphics g, int x, int y, int w, int h, float pct, int fillColour, int bg) {
        // The fill width truncates: w 100 at 0.555 gives 55. NaN survives the clamps and casts to
        // 0, which draws an empty trough.
        int fill = (int) (w * Math.max(0f, Math.min(1f, pct)));
        // The border reaches 2 px outside the given rectangle on every side.
        g.m_280509_(x - 2, y - 2, x + w + 2, y + h + 2, BLACK);
        GuiTheme.frame(g, x - 1, y - 1, w + 2, h + 2, BRONZE_DARK);
        g.m_280509_(x, y, x + w, y + h, bg);
        if (fill > 0) {
            g.m_280509_(x, y, x + fill, y + h, fillColour);
            g.m_280509_(x, y, x + fill, y + 1, lighten(fillColour));     // lit top sheen
            // Bars 2 px tall or less skip the base line, which would otherwise cover all the fill
            // left under the top sheen.
            if (h > 2) {
                g.m_280509_(x, y + h - 1, x + fill, y + h, darken(fillColour)); // shadowed base
            }
            // The leading edge is drawn only for a partial fill and sits on the last filled
            // column.
            if (fill < w) {
                g.m_280509_(x + fill - 1, y, x + fill, y + h, withAlpha(0xFFFFE6BE, 0xAA)); // leading edge
            }
        }
    }

    /** A themed button: black outline, bronze frame (ember on hover, dark when inactive), iron face. */
    public static void button(GuiGraphics g, int x, int y, int w, int h, boolean hovered, boolean active) {
        g.m_280509_(x, y, x + w, y + h, BLACK);
        // Inactive takes precedence over hover, and the darker hover face below needs both.
        int border = !active ? 0xFF2E261C : hovered ? EMBER_LIGHT : BORDER;
        GuiTheme.frame(g, x + 1, y + 1, w - 2, h - 2, border);
        g.m_280509_(x + 2, y + 2, x + w - 2, y + h - 2, hovered && active ? 0xFF2A2118 : IRON);
        g.m_280509_(x + 2, y + 2, x + w - 2, y + 3, active ? 0x30FFE6BE : 0x10FFFFFF); // top sheen
        g.m_280509_(x + 2, y + h - 3, x + w - 2, y + h - 2, 0x40000000);
    }

    /** A faint centred rule with a bronze diamond — between form sections. */
    public static void divider(GuiGraphics g, int x, int y, int w) {
        int cx = x + w / 2;
        // Two faint gradients fading out towards the ends.
        for (int i = 0, n = w / 2; i < n; i += 2) {
            // Alpha runs from 220 at the centre towards 20 at the ends. With w 100, n is 50, and i
            // 48 gives 28.
            int a = 220 - (int) (200f * i / Math.max(1, n));
            g.m_280509_(cx + i, y, cx + i + 2, y + 1, withAlpha(BRONZE, a));
            g.m_280509_(cx - i - 2, y, cx - i, y + 1, withAlpha(BRONZE, a));
        }
        diamond(g, cx, y, 2, BRONZE_LIGHT);
    }

    /** Centres a small ornate heading {@code ── ◆ Title ◆ ──} inside a form panel. */
    public static void heading(GuiGraphics g, Font font, Component text, int x, int y, int w) {
        int tw = font.m_92852_(text);
        int tx = x + (w - tw) / 2;
        g.m_280614_(font, text, tx, y, TEXT_GOLD, false);
        // Middle of an 8-px text line.
        int by = y + 4;
        int gap = 5;
        int gL = tx - gap;
        int gR = tx + tw + gap;
        // left rule
        for (int i = 0, n = gL - (x + 4); i < n; i += 2) {
            int a = (int) (40 + 160f * i / Math.max(1, n));
            g.m_280509_(x + 4 + i, by, x + 6 + i, by + 1, withAlpha(BRONZE, a));
        }
        // right rule
        for (int i = 0, n = (x + w - 4) - gR; i < n; i += 2) {
            int a = 200 - (int) (160f * i / Math.max(1, n));
            g.m_280509_(gR + i, by, gR + i + 2, by + 1, withAlpha(BRONZE, a));
        }
        // The diamonds sit just outside the 5-px gap on each side of the title.
        diamond(g, gL - 2, by, 1, BRONZE_LIGHT);
        diamond(g, gR + 1, by, 1, BRONZE_LIGHT);
    }

    /** A small filled diamond centred at {@code (cx, cy)} with {@code r} arm length. */
    public static void diamond(GuiGraphics g, int cx, int cy, int r, int color) {
        for (int i = -r; i <= r; i++) {
            // With r 2 the rows are 1, 3, 5, 3 and 1 px wide, and the diamond is 2r + 1 tall.
            int half = r - Math.abs(i);
            g.m_280509_(cx - half, cy + i, cx + half + 1, cy + i + 1, color);
        }
    }

    /** A plain 1-px border rectangle. */
    public static void frame(GuiGraphics g, int x, int y, int w, int h, int color) {
        g.m_280509_(x, y, x + w, y + 1, color);
        g.m_280509_(x, y + h - 1, x + w, y + h, color);
        g.m_280509_(x, y, x + 1, y + h, color);
        g.m_280509_(x + w - 1, y, x + w, y + h, color);
    }

    // ── Colour helpers ──
    public static int lighten(int c) {
        // The unsigned shift keeps the alpha byte positive. Each channel gains 50 and caps at 255,
        // e.g. 0xFFA32A20 becomes 0xFFD55C52 with alpha unchanged.
        int a = c >>> 24;
        int r = Math.min(255, ((c >> 16) & 0xFF) + 50);
        int gg = Math.min(255, ((c >> 8) & 0xFF) + 50);
        int b = Math.min(255, (c & 0xFF) + 50);
        return (a << 24) | (r << 16) | (gg << 8) | b;
    }

    public static int darken(int c) {
        return scale(c, 0.6f);
    }

    public static int scale(int color, float f) {
        int a = color >>> 24;
        // Channels truncate and cap at 255, so f above 1 brightens no channel past 255. Darken's
        // 0.6 turns 0xA3 (163) into 97.
        int r = Math.min(255, (int) (((color >> 16) & 0xFF) * f));
        int g = Math.min(255, (int) (((color >> 8) & 0xFF) * f));
        int b = Math.min(255, (int) ((color & 0xFF) * f));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** Replaces {@code color}'s alpha with {@code alpha} (0–255). */
    public static int withAlpha(int color, int alpha) {
        // Clamping keeps the value inside the alpha byte, e.g. 300 becomes 255 instead of
        // overflowing the int.
        int a = Math.max(0, Math.min(255, alpha));
        return (a << 24) | (color & 0xFFFFFF);
    }
}
