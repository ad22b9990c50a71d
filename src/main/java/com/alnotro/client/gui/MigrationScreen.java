/*
 * Turns a LegacyMigration.Plan into an animated full-screen comparison of a character's old and
 * new values, then lets the player accept it. The constructor flattens the plan into rows once,
 * and every frame is drawn in layers (background, player figure, title, table, note, then the
 * button) from a single time value, seconds since the screen was created. fade maps that time to
 * an alpha for each element, and every layer skips drawing below alpha 8. Each tick plays an
 * opening sound once and reveals the accept button once all rows are in. Accepting sends the
 * packet only outside preview; both paths clear the pending migration and close the screen.
 */
package com.alnotro.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.alnotro.AlnoTro;
import com.alnotro.client.ClientPacketHandler;
import com.alnotro.core.level.LegacyMigration;
import com.alnotro.core.stat.StatType;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.packet.C2SAcceptMigration;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;

/**
 * The legacy-value migration, shown as a ceremony: the character's old and new values side by
 * side, then a button to accept the conversion.
 *
 * <p>The same plan drives a dry run: in preview mode the screen is opened locally and accepting
 * does not send the packet. Drawn immediate-mode from a millisecond clock, so it animates
 * without depending on a world tick.
 */
public class MigrationScreen extends Screen {

    private static final ResourceLocation GLOW = AlnoTro.id("textures/gui/glow.png");

    /**
     * Only the low 24 bits of afterColour are used; its alpha is replaced by the row's fade alpha.
     */
    private record Row(Component label, String before, String after, int afterColour) {}

    /**
     * A star's fixed properties, seeded so the sky is identical every time; the drift is a
     * function of time, computed per frame.
     */
    private record Star(float x, float y, float depth, float phase, float speed, boolean big) {}

    /**
     * Static and filled once at class load, so every instance of the screen shares the same sky.
     */
    private static final List<Star> STARS = new ArrayList<>();

    static {
        // A fixed seed yields the same star positions on every opening.
        Random r = new Random(1502L);
        // Positions are 0..1 fractions of the screen, depth is 0.2..1.0, phase is 0..6.28, speed
        // is 0.6..2.8, and roughly 8% of the stars are big.
        for (int i = 0; i < 260; i++) {
            STARS.add(new Star(r.nextFloat(), r.nextFloat(), 0.2F + r.nextFloat() * 0.8F,
                    r.nextFloat() * 6.28F, 0.6F + r.nextFloat() * 2.2F, r.nextFloat() < 0.08F));
        }
    }

    /**
     * The row pitch in pixels, used both to space rows and to size the panel's height.
     */
    private static final int ROW_H = 14;

    private final LegacyMigration.Plan plan;
    private final boolean preview;
    private final List<Row> rows = new ArrayList<>();
    /**
     * The clock starts when the screen object is built, not when it is first drawn.
     */
    private final long openedAt = Util.m_137550_();
    private Button acceptButton;
    private boolean soundPlayed;

    /** Staggered reveal: each row starts this many seconds after the previous one. */
    private static final float ROW_DELAY = 0.22F, ROW_FADE = 0.45F, ROWS_START = 1.2F;

    public MigrationScreen(LegacyMigration.Plan plan, boolean preview) {
        super(Component.m_237115_(AlnoTro.key("gui", "migration.title")));
        this.plan = plan;
        this.preview = preview;
        // The plan is final, so the rows never change after construction.
        buildRows();
    }

    private void buildRows() {
        // Clearing first means a second call rebuilds the list instead of appending duplicates.
        rows.clear();
        rows.add(new Row(Component.m_237115_(AlnoTro.key("gui", "migration.level")),
                String.valueOf(plan.oldLevel()), String.valueOf(plan.newLevel()), GuiTheme.TEXT_GOLD));
        // The old and new stat arrays are indexed by ordinal, so each must be at least as long as
        // StatType.VALUES.
        for (StatType stat : StatType.VALUES) {
            rows.add(new Row(stat.displayName(),
                    String.valueOf(plan.oldStats()[stat.ordinal()]),
                    String.valueOf(plan.newStats()[stat.ordinal()]), GuiTheme.TEXT));
        }
        rows.add(new Row(Component.m_237115_(AlnoTro.key("gui", "migration.free_stats")),
                String.valueOf(plan.oldFreeStats()), String.valueOf(plan.newFreeStats()), GuiTheme.TEXT_GREEN));
        // The counts are formatted into translated text and flattened with getString, because Row
        // holds plain Strings.
        rows.add(new Row(Component.m_237115_(AlnoTro.key("gui", "migration.skills")),
                Component.m_237110_(AlnoTro.key("gui", "migration.skills_old"),
                        plan.oldSkillRanks()).getString(),
                Component.m_237110_(AlnoTro.key("gui", "migration.skills_new"),
                        plan.newSkillPoints()).getString(), GuiTheme.TEXT_GREEN));
        // The items row exists only when there are items, so the row count (and thus the reveal
        // timing) depends on the plan.
        if (plan.items() > 0) {
            rows.add(new Row(Component.m_237115_(AlnoTro.key("gui", "migration.items")),
                    String.valueOf(plan.items()),
                    Component.m_237115_(AlnoTro.key("gui", "migration.items_done")).getString(),
                    GuiTheme.TEXT));
        }
    }

    @Override
    protected void m_7856_() {
        // A 140-wide button, centred, 34 px above the bottom; the note is laid out to end above
        // it.
        int bw = 140;
        acceptButton = this.m_142416_(Button
                        .m_253074_(Component.m_237115_(AlnoTro.key("gui", "migration.accept")),
                                b -> accept())
                        .m_252987_((this.f_96543_ - bw) / 2, this.f_96544_ - 34, bw, 20)
                        .build(DarkButton::new));
        acceptButton.f_93624_ = false; // appears after the reveal
    }

    /** Seconds since the screen opened, frame-rate independent (millis clock). */
    private float elapsed() {
        // Wall-clock milliseconds, so the animation runs at the same pace regardless of frame rate
        // or game ticks.
        return (Util.m_137550_() - openedAt) / 1000.0F;
    }

    /**
     * The time the last row finishes fading in. With 10 rows: 1.2 + 10 × 0.22 + 0.45 = 3.85 s.
     */
    private float revealDone() {
        return ROWS_START + rows.size() * ROW_DELAY + ROW_FADE;
    }

    @Override
    public void m_86600_() {
        // The opening sound plays on the first tick that has a client instance, then never again.
        if (!soundPlayed && f_96541_ != null) {
            f_96541_.m_91106_().m_120367_(SimpleSoundInstance
                    .m_119755_(SoundEvents.f_11736_, 0.8F, 0.6F));
            soundPlayed = true;
        }
        // Once the button is visible this condition fails, so the reveal sound plays only once.
        if (acceptButton != null && !acceptButton.f_93624_ && elapsed() >= revealDone()) {
            acceptButton.f_93624_ = true;
            if (f_96541_ != null) f_96541_.m_91106_().m_120367_(
                    SimpleSoundInstance.m_119755_(
                    SoundEvents.f_144243_, 1.0F, 0.8F));
        }
    }

    private void accept() {
        // A preview never reaches the server; the rest of the accept path is the same.
        if (!preview) ModNetwork.toServer(new C2SAcceptMigration());
        ClientPacketHandler.migrationFinished();
        if (f_96541_ != null) {
            f_96541_.m_91106_().m_120367_(SimpleSoundInstance
                    .m_119755_(SoundEvents.f_11860_, 0.6F, 1.2F));
            // Setting no screen closes this one.
            f_96541_.m_91152_(null);
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        // One time value for the whole frame keeps every layer in step.
        float t = elapsed();
        renderSpace(g, t);
        renderFigure(g, t);
        renderTitle(g, t);
        renderTable(g, t);
        renderNote(g, t);
        super.m_88315_(g, mx, my, partial); // the button
    }

    private void renderSpace(GuiGraphics g, float t) {
        // Void vertical gradient.
        g.m_280024_(0, 0, f_96543_, f_96544_, 0xFF010106, 0xFF0A0518);
        // Nebula washes, breathing.
        glow(g, f_96543_ * 0.22F, f_96544_ * 0.35F, f_96543_ * 0.55F, 0x5A2A8C,
                0.30F + 0.05F * (float) Math.sin(t * 0.4F));
        glow(g, f_96543_ * 0.78F, f_96544_ * 0.70F, f_96543_ * 0.50F, 0x1B3F8A,
                0.26F + 0.05F * (float) Math.sin(t * 0.3F + 1.0F));
        // Unlike the two washes above, which breathe by ±0.05 alpha, this one stays constant.
        glow(g, f_96543_ * 0.55F, f_96544_ * 0.15F, f_96543_ * 0.35F, 0x8A3A1E,
                0.14F);
        // Drifting starfield with twinkle (a few pixels big).
        for (Star s : STARS) {
            // Nearer stars, with depth near 1, drift faster: up to 6 px per second.
            float drift = t * s.depth() * 6.0F;
            // The modulo wraps a star back to the left edge. Width 400, x 0.9, drift 100: 360 +
            // 100 = 460, 460 % 400 = 60.
            float px = (s.x() * f_96543_ + drift) % f_96543_;
            float py = s.y() * f_96544_;
            // Twinkle ranges from 0.1 to 1.0.
            float tw = 0.55F + 0.45F * (float) Math.sin(s.phase() + t * s.speed());
            // Alpha runs from about 63 up to 255, never exceeding a byte, so the shift into the
            // top byte is valid.
            int a = (int) (60 + 195 * tw * s.depth());
            int size = s.big() ? 2 : 1;
            int col = s.big() ? 0xFFE8D8 : 0xDDE6FF;
            g.m_280509_((int) px, (int) py, (int) px + size, (int) py + size, (a << 24) | col);
        }
        // A faint warm glow low behind the figure.
        glow(g, f_96543_ * 0.30F, f_96544_ * 0.52F, f_96544_ * 0.75F, 0xC87A2A, 0.20F + 0.04F * (float) Math.sin(t * 1.3F));
    }

    /** Radial soft glow via the shared texture, tinted and faded. */
    private void glow(GuiGraphics g, float cx, float cy, float size, int rgb, float alpha) {
        // The tint colours the texture drawn next; alpha is clamped to 0..1.
        g.m_280246_((rgb >> 16 & 0xFF) / 255.0F, (rgb >> 8 & 0xFF) / 255.0F,
                (rgb & 0xFF) / 255.0F, Math.max(0.0F, Math.min(1.0F, alpha)));
        // Blending is switched on so the tinted alpha shows as translucency.
        RenderSystem.enableBlend();
        int s = (int) size;
        // The whole 64x64 texture is scaled to s by s, centred on cx, cy.
        g.m_280411_(GLOW, (int) (cx - size / 2), (int) (cy - size / 2), s, s,
                0, 0, 64, 64, 64, 64);
        // Resetting the tint keeps it from colouring later draws.
        g.m_280246_(1, 1, 1, 1);
    }

    /** The player figure on the left, breathing, with a mote swarm — a summoning circle. */
    private void renderFigure(GuiGraphics g, float t) {
        // Without a local player there is nothing to render, so the figure and motes are skipped.
        net.minecraft.client.player.LocalPlayer p = f_96541_ != null ? f_96541_.f_91074_ : null;
        if (p == null) return;
        int cx = (int) (f_96543_ * 0.30F);
        // The scale never drops below 40, so small windows still show a usable figure.
        int scale = Math.max(40, (int) (f_96544_ * 0.22F));
        // The figure's anchor point, bobbing ±6 px.
        int cy = (int) (f_96544_ * 0.52F + scale * 1.05F
                + Math.sin(t * 1.1F) * 6.0); // breathing bob
        // Summoning motes rising.
        for (int i = 0; i < 18; i++) {
            float seed = i * 12.9898F;
            // Each mote cycles through 0..1 at 0.08 to 0.16 per second depending on i % 5; the
            // |sin(seed)| offset puts the motes out of step.
            float ph = (t * (0.08F + (i % 5) * 0.02F) + (float) Math.abs(Math.sin(seed))) % 1.0F;
            float mx = cx + (float) Math.sin(seed * 3.1F + t * 0.6F) * scale * 0.9F;
            // Motes rise up to 2.6 × scale above the anchor as ph grows.
            float my = cy - ph * scale * 2.6F;
            // Alpha follows sin(ph·π): 0 at both ends of a cycle and 200 in the middle. Values of
            // 8 or below are skipped.
            int a = (int) (200 * Math.sin(ph * Math.PI));
            if (a > 8) g.m_280509_((int) mx, (int) my, (int) mx + 2, (int) my + 2,
                    (a << 24) | 0xF2A64A);
        }
        // Sine and cosine sweep the figure's gaze slowly around.
        float lookX = (float) Math.sin(t * 0.45F) * 55.0F;
        float lookY = (float) Math.cos(t * 0.32F) * 18.0F - 12.0F;
        InventoryScreen.m_274545_(g,
                cx, cy, scale, lookX, lookY, p);
    }

    private void renderTitle(GuiGraphics g, float t) {
        // The title fades in from 0.2 s to 1.0 s.
        int a = fade(t, 0.2F, 0.8F);
        if (a <= 8) return;
        Component title = Component.m_237115_(AlnoTro.key("gui", "migration.title"));
        // Push, translate to top centre, scale 2, draw at minus half the text width, then pop, so
        // the scaled title stays centred and the pose is restored.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(this.f_96543_ / 2.0F, 18, 0);
        g.m_280168_().m_85841_(2.0F, 2.0F, 1.0F);
        g.m_280614_(this.f_96547_, title, -this.f_96547_.m_92852_(title) / 2, 0,
                (a << 24) | 0xD8AE55, true);
        g.m_280168_().m_85849_();
        Component sub = Component.m_237115_(AlnoTro.key("gui", "migration.subtitle"));
        // The subtitle fades in from 0.6 s to 1.4 s.
        int sa = fade(t, 0.6F, 0.8F);
        if (sa > 8) g.m_280614_(this.f_96547_, sub,
                (this.f_96543_ - this.f_96547_.m_92852_(sub)) / 2, 42,
                (sa << 24) | 0x9C8F76, false);
    }

    /** Was → became, on an etched panel, rows revealing in sequence. */
    private void renderTable(GuiGraphics g, float t) {
        // The table is capped at 280 px or 42% of the screen width, whichever is smaller.
        int tableW = Math.min(280, (int) (f_96543_ * 0.42F));
        int tx = (int) (f_96543_ * 0.53F);
        // Panel height: 30 px for the heading, plus 14 per row, plus an 8 px margin.
        int ty = 30 + rows.size() * ROW_H + 8;
        // Centred vertically, nudged up 10 px, and never above y 58, so it stays below the
        // subtitle at y 42.
        int py = Math.max(58, (f_96544_ - ty) / 2 - 10);
        // The panel finishes fading in at 1.4 s; the first row starts at 1.2 s.
        int panelAlpha = fade(t, 0.8F, 0.6F);
        if (panelAlpha <= 8) return;
        GuiTheme.innerPanel(g, tx, py, tableW, ty);
        GuiTheme.heading(g, this.f_96547_,
                Component.m_237115_(AlnoTro.key("gui", "migration.was_became")),
                tx, py + 7, tableW);
        // "Before" is right-aligned to colB, the arrow sits 8 px to its right, and "after" starts
        // 12 px past the arrow.
        int colA = tx + 10, colB = tx + tableW - 70, colArrow = tx + tableW - 62, colC = tx + tableW - 50;
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            // Row i starts at 1.2 + 0.22i seconds and is fully shown 0.45 s later.
            float start = ROWS_START + i * ROW_DELAY;
            int a = fade(t, start, ROW_FADE);
            if (a <= 8) continue;
            int y = py + 24 + i * ROW_H;
            // The slide starts at 12 px when alpha is 0 and shrinks to 0; the left columns come in
            // from the left and "after" from the right, so they converge.
            int slide = (int) ((1.0F - a / 255.0F) * 12.0F); // gentle slide-in
            g.m_280614_(this.f_96547_, row.label(), colA - slide, y, (a << 24) | 0xE3D7BC, false);
            g.m_280056_(this.f_96547_, row.before(),
                    colB - this.f_96547_.m_92895_(row.before()) - slide, y,
                    (a << 24) | 0x9C8F76, false);
            g.m_280056_(this.f_96547_, "→", colArrow - slide, y, (a << 24) | 0xD68C34, false);
            g.m_280056_(this.f_96547_, row.after(), colC + slide, y,
                    (a << 24) | (row.afterColour() & 0xFFFFFF), false);
        }
    }

    /** The closing note paragraph, after the rows. */
    private void renderNote(GuiGraphics g, float t) {
        // The note starts 0.2 s before the last row finishes.
        int a = fade(t, revealDone() - 0.2F, 0.6F);
        if (a <= 8) return;
        Component note = Component.m_237115_(AlnoTro.key("gui", preview ? "migration.note_preview" : "migration.note"));
        // Wrapped to 420 px, or to screen width minus 40 if that is smaller.
        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(note, Math.min(420, this.f_96543_ - 40));
        // Bottom-anchored: the last line ends 44 px above the bottom, just above the button,
        // whatever the line count.
        int y = this.f_96544_ - 44 - lines.size() * 10;
        for (FormattedCharSequence line : lines) {
            g.m_280649_(this.f_96547_, line, (this.f_96543_ - this.f_96547_.m_92724_(line)) / 2,
                    y, (a << 24) | 0x9C8F76, false);
            y += 10;
        }
    }

    /** Staggered fade-in: alpha 0..255 between start and start+dur, smoothstep-eased. */
    private static int fade(float t, float start, float dur) {
        // Example: t 1.0, start 0.8, dur 0.6 gives p = 0.333, eased to 0.259, which is alpha 66.
        float p = (t - start) / dur;
        if (p <= 0.0F) return 0;
        if (p >= 1.0F) return 255;
        p = p * p * (3.0F - 2.0F * p);
        return (int) (p * 255);
    }

    @Override
    public boolean m_6913_() {
        // Closing with Escape is allowed only in preview.
        return preview; // a real conversion cannot be dodged by Escape; a dry run can
    }

    @Override
    public void m_7379_() {
        // Escape ends the preview's plan too, so the next tick does not open it again.
        ClientPacketHandler.migrationFinished();
        super.m_7379_();
    }

    @Override
    public boolean m_7043_() {
        return false; // never pauses the game, even in preview
    }
}
