/*
 * Defines the six HUD elements as enum constants, each overriding draw to paint itself from the
 * local player, the synced progress and the smoothed values in ClientProgressCache. Placement
 * comes from each element's own client config section: x and y pass the scaled footprint and the
 * configured offset to the anchor. The overlay and the layout editor therefore make the same draw
 * call. Most drawers wrap their layout in begin and end, which push, translate and scale the pose
 * stack and then pop it. HEALTH and the number helper work in screen pixels instead and scale the
 * width and height themselves.
 */
package com.alnotro.client.hud;

import com.alnotro.AlnoTro;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.client.ClientProgressCache;
import com.alnotro.client.gui.BarArt;
import com.alnotro.client.gui.HudArt;
import com.alnotro.client.gui.IconRowArt;
import com.alnotro.client.key.ModKeyBindings;
import com.alnotro.config.ClientConfig;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.skill.Skill;
import com.alnotro.core.skill.SkillRegistry;
import com.alnotro.registry.ModAttributes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A movable unit of the RPG HUD.
 *
 * Each element draws at the scale factor it is handed, both in the overlay
 * and in the layout editor. Drawers translate to (x, y), apply the scale
 * through {@link #begin}, and emit their layout in unscaled pixels.
 */
public enum HudElement {
    LEVEL("level", 182, 16) {
        @Override
        public void draw(GuiGraphics g, Minecraft mc, LocalPlayer player, PlayerProgress progress,
                         int x, int y, float scale) {
            begin(g, x, y, scale);
            plate(g, w, h);

            // The XP track is inset 2px on each side and sits 3px tall, 2px above the bottom edge;
            // with LEVEL's width of 182 it is 178px long.
            int trackW = w - 4;
            g.m_280509_(2, h - 5, 2 + trackW, h - 2, 0x80000000);
            // The fill is the clamped displayed XP fraction times the track width, rounded. For
            // example, 0.5 gives 89 of 178px. Fractions below 0 or above 1 are pinned, so the fill
            // never leaves the track.
            int filled = Math.round(trackW * clamp(ClientProgressCache.displayedXp()));
            // When rounding leaves no pixels, only the dark track is drawn.
            if (filled > 0) {
                g.m_280509_(2, h - 5, 2 + filled, h - 2, 0xFF7FE04A);
            }

            // Level-up flash: the text blinks white while the flash timer runs.
            boolean flash = ClientProgressCache.levelUpFlashTicks() > 0
                    && (player.f_19797_ / 3) % 2 == 0;
            // The level text is centred by halving the width left over after the string. The blink
            // toggles every three ticks of the player's tick counter, for as long as the flash
            // timer stays positive.
            String level = "Lv " + progress.getLevel();
            g.m_280056_(mc.f_91062_, level,
                    (w - mc.f_91062_.m_92895_(level)) / 2, 2,
                    flash ? 0xFFFFFFFF : TEXT_GOLD, true);

            // Raw value only while crouching.
            if (player.m_6047_()) {
                // The raw XP text is right-aligned 4px inside the plate on the same row as the
                // level text, so a long value can overlap it.
                String xp = progress.getXp() + "/" + progress.getXpToNextLevel();
                g.m_280056_(mc.f_91062_, xp, w - 4 - mc.f_91062_.m_92895_(xp), 2, TEXT_DIM, true);
            }
            end(g);
        }
    },

    /**
     * The soul icon sits at the local origin, with the compacted count drawn 14px to its right.
     */
    SOULS("souls", 40, 12) {
        @Override
        public void draw(GuiGraphics g, Minecraft mc, LocalPlayer player, PlayerProgress progress,
                         int x, int y, float scale) {
            begin(g, x, y, scale);
            HudArt.icon(g, 0, 0, HudArt.ICON_SOUL);
            g.m_280056_(mc.f_91062_, compact(progress.getSouls()), 14, 2, TEXT_CREAM, true);
            end(g);
        }
    },

    HEALTH("health", 128, 16) {
        @Override
        public void draw(GuiGraphics g, Minecraft mc, LocalPlayer player, PlayerProgress progress,
                         int x, int y, float scale) {
            // The health bar is drawn by BarArt straight at the screen x and y with the scale
            // passed through, so no begin or end wraps it. The client config chooses whether the
            // bar is smoothed.
            BarArt.draw(g, BarArt.HEALTH, x, y, ClientProgressCache.displayedHealth(),
                    scale, AlnoTroConfig.CLIENT.smoothBars.get());
            // Current and maximum health are cast to int, so 7.5 health shows as 7.
            number(g, mc, x, y, scale, w, h,
                    (int) player.m_21223_() + "/" + (int) player.m_21233_());
        }
    },

    STAMINA("stamina", 111, 12) {
        @Override
        public void draw(GuiGraphics g, Minecraft mc, LocalPlayer player, PlayerProgress progress,
                         int x, int y, float scale) {
            // The bar fraction and shake come from the client cache. The text pairs the stamina in
            // progress with the attribute maximum, and both are truncated to whole numbers.
            float max = (float) player.m_21133_(ModAttributes.MAX_STAMINA.get());
            row(g, mc, IconRowArt.STAMINA, x, y, scale,
                    ClientProgressCache.displayedStamina(), ClientProgressCache.staminaShake(),
                    player.f_19797_, (int) progress.getStamina() + "/" + (int) max);
        }
    },

    MANA("mana", 111, 12) {
        @Override
        public void draw(GuiGraphics g, Minecraft mc, LocalPlayer player, PlayerProgress progress,
                         int x, int y, float scale) {
            float max = (float) player.m_21133_(ModAttributes.MAX_MANA.get());
            // MANA's seed is the tick counter plus 977, so on any tick it differs from STAMINA's
            // seed.
            row(g, mc, IconRowArt.MANA, x, y, scale,
                    ClientProgressCache.displayedMana(), ClientProgressCache.manaShake(),
                    player.f_19797_ + 977, (int) progress.getMana() + "/" + (int) max);
        }
    },

    /**
     * Six skill slots on a plate cut from vanilla widgets.png.
     */
    SKILLS("skills", 122, 22) {
        @Override
        public void draw(GuiGraphics g, Minecraft mc, LocalPlayer player, PlayerProgress progress,
                         int x, int y, float scale) {
            begin(g, x, y, scale);
            // Left part of the hotbar texture, closed with its right edge column.
            int end = SKILL_SLOTS * CELL + 1;
            // With CELL 20 and six slots, end is 121. The first 121 columns of the hotbar texture
            // are copied, then w - end = 1 column taken from u 181 closes the plate, for 122px in
            // all.
            g.m_280218_(WIDGETS, 0, 0, 0, 0, end, h);
            g.m_280218_(WIDGETS, end, 0, 181, 0, w - end, h);

            // Key labels under each slot, if enabled in the client config.
            boolean keyHints = AlnoTroConfig.CLIENT.skillKeyHints.get();
            for (int i = 0; i < SKILL_SLOTS; i++) {
                // Each icon sits 3px inside its cell, so slot 0 is at x 3 and slot 5 at x 103.
                int sx = 3 + i * CELL;
                int sy = 3;
                ResourceLocation id = progress.getSkillInSlot(i);
                // An empty slot and an id the client registry cannot resolve both leave skill
                // null. Only the plate and a dim key hint are drawn for it.
                Skill skill = id == null ? null : SkillRegistry.getClient(id);
                if (skill != null) {
                    Item icon = ForgeRegistries.ITEMS.getValue(skill.icon());
                    // A missing icon item, or air, is replaced by a fixed fallback item, so a
                    // known skill always shows an icon.
                    g.m_280480_(new ItemStack(icon == null || icon == Items.f_41852_ ? Items.f_42516_ : icon), sx, sy);
                    int cd = progress.getCooldown(id);
                    if (cd > 0) {
                        // The total is the skill's cooldown at its current level. Both the level
                        // and the total are floored at 1, so an unlearned skill or a zero cooldown
                        // still gives a finite ratio below.
                        int total = Math.max(1, skill.cooldown(Math.max(1, progress.getSkillLevel(id))));
                        // The shade covers the remaining fraction of the 16px icon from the bottom
                        // up, capped at full. For example, 30 ticks left of 60 shades the lower
                        // 8px.
                        int shaded = Math.round(16 * Math.min(1f, cd / (float) total));
                        g.m_280509_(sx, sy + 16 - shaded, sx + 16, sy + 16, 0xA0100C18);
                        // Ticks round up to whole seconds at 20 per second, so 1 or 20 ticks show
                        // 1 and 21 ticks show 2.
                        String secs = String.valueOf((cd + 19) / 20);
                        g.m_280056_(mc.f_91062_, secs, sx + 8 - mc.f_91062_.m_92895_(secs) / 2,
                                sy + 4, TEXT_CREAM, true);
                    }
                }
                if (keyHints) {
                    String label = ModKeyBindings.slotKeyLabel(i);
                    // A slot with an empty key label gets no hint.
                    if (!label.isEmpty()) {
                        g.m_280056_(mc.f_91062_, label, sx, sy + 9,
                                skill == null ? TEXT_DIM : TEXT_CREAM, true);
                    }
                }
            }
            end(g);
        }
    };

    /** Number of slots on the skill bar. */
    public static final int SKILL_SLOTS = 6;
    /**
     * One hotbar cell in pixels; both the slot positions and the texture cut step by it.
     */
    static final int CELL = 20;

    /**
     * The unscaled footprint is used by the drawers for layout and by width and height for
     * anchoring and hit boxes.
     */
    final int w;
    final int h;
    /**
     * The suffix of the translation key that label builds.
     */
    private final String key;

    HudElement(String key, int w, int h) {
        this.key = key;
        this.w = w;
        this.h = h;
    }

    /**
     * Draw the element at {@code scale}. Implementations translate to (x, y)
     * first, then apply the scale, and size everything in unscaled pixels.
     */
    public abstract void draw(GuiGraphics g, Minecraft mc, LocalPlayer player,
                              PlayerProgress progress, int x, int y, float scale);

    /**
     * Each constant maps to its own config section. The switch has one case per constant, so
     * adding an element needs a matching case here.
     */
    public ClientConfig.Element config() {
        var c = AlnoTroConfig.CLIENT;
        return switch (this) {
            case LEVEL -> c.level;
            case SOULS -> c.souls;
            case HEALTH -> c.health;
            case STAMINA -> c.stamina;
            case MANA -> c.mana;
            case SKILLS -> c.skills;
        };
    }

    public Component label() {
        return Component.m_237115_(AlnoTro.key("gui", "hud." + key));
    }

    /**
     * For example, STAMINA with numbers on is (111 + 30) × 1.5 = 211.5, which rounds to 212.
     */
    public int width(float scale) {
        return Math.round(unscaledWidth() * scale);
    }

    public int height(float scale) {
        return Math.round(h * scale);
    }

    /**
     * The icon rows draw their number to the right of the bar, so while bar
     * numbers are on their footprint includes that gutter.
     */
    private int unscaledWidth() {
        boolean numbered = this == STAMINA || this == MANA;
        return numbered && AlnoTroConfig.CLIENT.barNumbers.get() ? w + NUMBER_RESERVE : w;
    }

    /**
     * The anchor turns the screen width, the scaled width and the configured offset into the left
     * edge in screen pixels; y does the same for the top edge.
     */
    public int x(int screenWidth, float scale) {
        var e = config();
        return e.anchor().x(screenWidth, width(scale), e.offsetX());
    }

    public int y(int screenHeight, float scale) {
        var e = config();
        return e.anchor().y(screenHeight, height(scale), e.offsetY());
    }

    // ---- shared drawing helpers ----

    static void begin(GuiGraphics g, int x, int y, float scale) {
        // The push comes before the translate so that end's pop restores the caller's pose. Every
        // begin needs a matching end.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0);
        // The scale is applied after the translate, so (x, y) stays in screen pixels while
        // everything drawn afterwards is multiplied.
        if (scale != 1f) {
            g.m_280168_().m_85841_(scale, scale, 1f);
        }
    }

    static void end(GuiGraphics g) {
        g.m_280168_().m_85849_();
    }

    /**
     * A dark translucent panel with one-pixel gold lines along its top and bottom edges.
     */
    static void plate(GuiGraphics g, int w, int h) {
        g.m_280509_(0, 0, w, h, 0xB0100C18);
        g.m_280509_(0, 0, w, 1, 0x60F0D46A);
        g.m_280509_(0, h - 1, w, h, 0x60F0D46A);
    }

    /**
     * An icon row with its number to the right of the bar, shown while bar
     * numbers are enabled.
     */
    static void row(GuiGraphics g, Minecraft mc, ResourceLocation sheet, int x, int y, float scale,
                    float fraction, float shake, int pulseSeed, String number) {
        begin(g, x, y, scale);
        // The row is drawn at the local origin. The number starts at x 114, just past the 111px
        // row, inside the 30px gutter that unscaledWidth reserves.
        IconRowArt.draw(g, sheet, 0, 0, fraction, shake, pulseSeed);
        if (AlnoTroConfig.CLIENT.barNumbers.get()) {
            g.m_280056_(mc.f_91062_, number, 114, 1, TEXT_CREAM, true);
        }
        end(g);
    }

    /** Centred value text over a bar, shown while bar numbers are enabled. */
    static void number(GuiGraphics g, Minecraft mc, int x, int y, float scale,
                       int unscaledW, int unscaledH, String text) {
        if (!AlnoTroConfig.CLIENT.barNumbers.get()) return;
        // This helper runs outside begin and end, so it centres unscaled text on the scaled box in
        // screen pixels and nudges it 1px down.
        int w = Math.round(unscaledW * scale);
        int h = Math.round(unscaledH * scale);
        g.m_280056_(mc.f_91062_, text,
                x + (w - mc.f_91062_.m_92895_(text)) / 2,
                y + (h - mc.f_91062_.f_92710_) / 2 + 1, TEXT_CREAM, true);
    }

    /** 10400 -> "10k", 2500000 -> "2m". */
    static String compact(long value) {
        // The thresholds truncate rather than round: 9999 stays as is, 10999 becomes 10k and
        // 999999 becomes 999k.
        if (value < 10_000) return String.valueOf(value);
        if (value < 1_000_000) return (value / 1000) + "k";
        return (value / 1_000_000) + "m";
    }

    /**
     * Pins v to the range 0 to 1.
     */
    static float clamp(float v) {
        return v < 0 ? 0 : Math.min(v, 1f);
    }

    /** Width of a readable number gutter, unscaled. */
    static final int NUMBER_RESERVE = 30;

    /** Text colours. */
    static final int TEXT_CREAM = 0xFFF0E0CC;
    static final int TEXT_DIM = 0xFFB09E92;
    static final int TEXT_GOLD = 0xFFF0D46A;

    /** Vanilla widget sheet, for the skill bar plate. */
    static final ResourceLocation WIDGETS = new ResourceLocation("textures/gui/widgets.png");
}
