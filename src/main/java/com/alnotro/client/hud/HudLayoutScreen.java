/*
 * Shows a full-screen editor that draws every HUD element at its configured place and scale, with
 * hidden ones as dark boxes, and rewrites their client config entries from mouse and keyboard
 * input. A press picks the topmost element through elementAt and records the grab offset. Each
 * drag then feeds the cursor minus that offset into place, and a release ends the drag. place,
 * rescale and reset write straight to the config values and mark the screen dirty, and closing
 * saves once only if something changed.
 */
package com.alnotro.client.hud;

import com.alnotro.AlnoTro;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.client.ClientProgressCache;
import com.alnotro.config.ClientConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Movable HUD editor: drag each element anywhere, drop it and it snaps to the
 * nearest anchor. Layout is saved to the client config on close.
 *
 * Controls:
 *  - drag an element to move it
 *  - [ / ] to scale the selected element
 *  - right-click to hide / show
 *  - arrow keys nudge 1px (shift = 10px)
 *  - Tab cycles the selection, R resets it
 *  - Esc saves and closes
 */
public class HudLayoutScreen extends Screen {
    private static final int GUIDE = 0x30FFFFFF;
    private static final int OUTLINE = 0x66FFFFFF;
    private static final int OUTLINE_SELECTED = 0xFFF0D46A;

    /**
     * selected persists between inputs for the keyboard commands; dragging is non-null only
     * between a press on an element and the release.
     */
    private HudElement selected;
    private HudElement dragging;
    /**
     * The cursor's offset from the element's top-left at press time, so the element does not jump
     * to the cursor when dragged.
     */
    private int grabX, grabY;
    private boolean dirty;

    public HudLayoutScreen() {
        super(Component.m_237115_(AlnoTro.key("gui", "hud.editor")));
    }

    @Override
    public boolean m_7043_() {
        // Returning false keeps the game running behind the editor.
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // With no local player there is nothing to draw, so the editor closes itself, which also
        // saves if dirty.
        if (player == null) {
            m_7379_();
            return;
        }

        // Soft dim keeps the game world visible so the elements read in context.
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x66000000);

        // Guide lines at the screen thirds.
        for (int i = 1; i < 3; i++) {
            // The guides sit at the screen thirds; a 320px-wide screen gets vertical lines at x
            // 106 and 213.
            int gx = this.f_96543_ * i / 3;
            int gy = this.f_96544_ * i / 3;
            g.m_280509_(gx, 0, gx + 1, this.f_96544_, GUIDE);
            g.m_280509_(0, gy, this.f_96543_, gy + 1, GUIDE);
        }

        PlayerProgress progress = ClientProgressCache.progress();
        for (HudElement e : HudElement.values()) {
            var elem = e.config();
            float scale = elem.scale();
            int x = e.x(this.f_96543_, scale);
            int y = e.y(this.f_96544_, scale);
            int w = e.width(scale);
            int h = e.height(scale);

            if (elem.visible()) {
                e.draw(g, mc, player, progress, x, y, scale);
            } else {
                // A hidden element still gets a box and an outline, so it can be selected and
                // shown again with a right-click.
                g.m_280509_(x, y, x + w, y + h, 0x40000000);
            }
            outline(g, x, y, w, h, e == selected ? OUTLINE_SELECTED : OUTLINE);
        }

        HudElement hovered = elementAt(mouseX, mouseY);
        if (hovered != null) {
            var config = hovered.config();
            // The tooltip appends a cross while the hovered element is hidden.
            String tip = hovered.label().getString() + (config.visible() ? "" : " ✕");
            g.m_280056_(this.f_96547_, tip, mouseX + 8, mouseY - 12, OUTLINE_SELECTED, true);
        }

        super.m_88315_(g, mouseX, mouseY, partial);
    }

    private void outline(GuiGraphics g, int x, int y, int w, int h, int color) {
        g.m_280509_(x - 1, y - 1, x + w + 1, y, color);
        g.m_280509_(x - 1, y + h, x + w + 1, y + h + 1, color);
        g.m_280509_(x - 1, y, x, y + h, color);
        g.m_280509_(x + w, y, x + w + 1, y + h, color);
    }

    // ---- Input ----

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        HudElement hit = elementAt((int) mouseX, (int) mouseY);
        // A miss falls through to the default handling and leaves the selection unchanged.
        if (hit == null) return super.m_6375_(mouseX, mouseY, button);
        selected = hit;
        if (button == 1) { // right-click hides / shows
            var e = hit.config();
            // Toggles visibility. A right-click selects the element but never starts a drag.
            e.show.set(!e.visible());
            dirty = true;
            return true;
        }
        float scale = hit.config().scale();
        // The grab offset is measured against the element's current resolved screen position.
        grabX = (int) mouseX - hit.x(this.f_96543_, scale);
        grabY = (int) mouseY - hit.y(this.f_96544_, scale);
        dragging = hit;
        return true;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (dragging == null) return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
        place(dragging, (int) mouseX - grabX, (int) mouseY - grabY);
        return true;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Any release ends the drag, whichever button was let go.
        dragging = null;
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        if (key == GLFW.GLFW_KEY_TAB) { // Tab cycles the selection
            HudElement[] all = HudElement.values();
            // With nothing selected, Tab picks the first element; after the last element it wraps
            // to the first.
            int next = (selected == null ? 0 : (selected.ordinal() + 1) % all.length);
            selected = all[next];
            return true;
        }
        if (selected == null) return super.m_7933_(key, scan, mods);

        var e = selected.config();
        int step = Screen.m_96638_() ? 10 : 1; // shift = big nudge
        float scale = e.scale();
        // Nudges start from the resolved screen position and go through place, so they are clamped
        // to the screen and can also change the anchor.
        int x = selected.x(this.f_96543_, scale);
        int y = selected.y(this.f_96544_, scale);
        switch (key) {
            case GLFW.GLFW_KEY_LEFT -> place(selected, x - step, y); // left
            case GLFW.GLFW_KEY_RIGHT -> place(selected, x + step, y); // right
            case GLFW.GLFW_KEY_UP -> place(selected, x, y - step); // up
            case GLFW.GLFW_KEY_DOWN -> place(selected, x, y + step); // down
            case GLFW.GLFW_KEY_R -> reset(e); // R
            case GLFW.GLFW_KEY_RIGHT_BRACKET -> rescale(e, +0.25); // ]
            case GLFW.GLFW_KEY_LEFT_BRACKET -> rescale(e, -0.25); // [
            default -> { return super.m_7933_(key, scan, mods); }
        }
        return true;
    }

    private void rescale(ClientConfig.Element e, double delta) {
        // The scale moves in quarter steps, clamped to 0.25 to 4.0; 4.0 plus 0.25 stays 4.0.
        double next = Math.max(0.25, Math.min(4.0, e.scale.get() + delta));
        e.scale.set(next);
        dirty = true;
    }

    private void reset(ClientConfig.Element e) {
        // All five values return to their defaults, including visibility.
        e.show.set(e.show.getDefault());
        e.anchor.set(e.anchor.getDefault());
        e.x.set(e.x.getDefault());
        e.y.set(e.y.getDefault());
        e.scale.set(e.scale.getDefault());
        dirty = true;
    }

    /** Topmost element under the cursor, by its scaled footprint. */
    private HudElement elementAt(int mouseX, int mouseY) {
        HudElement[] all = HudElement.values();
        // The scan runs backwards because the overlay and this screen paint in declaration order,
        // so later elements lie on top.
        for (int i = all.length - 1; i >= 0; i--) { // top of the z-order wins
            HudElement e = all[i];
            float scale = e.config().scale();
            int x = e.x(this.f_96543_, scale);
            int y = e.y(this.f_96544_, scale);
            if (mouseX >= x && mouseX < x + e.width(scale)
                    && mouseY >= y && mouseY < y + e.height(scale)) {
                return e;
            }
        }
        return null;
    }

    /** Place an element at a free position, snapping to the nearest anchor. */
    private void place(HudElement element, int px, int py) {
        var e = element.config();
        float scale = e.scale();
        int w = element.width(scale);
        int h = element.height(scale);
        // The clamp keeps the whole scaled footprint on screen; an element wider than the screen
        // pins to x 0.
        px = Math.max(0, Math.min(px, this.f_96543_ - w));
        py = Math.max(0, Math.min(py, this.f_96544_ - h));

        // The anchor is picked from the element's centre. The stored offset is the position minus
        // the anchor's own zero-offset position, so x and y later resolve back to px and py.
        HudAnchor anchor = HudAnchor.nearest(px + w / 2, py + h / 2, this.f_96543_, this.f_96544_);
        e.anchor.set(anchor);
        e.x.set(px - anchor.x(this.f_96543_, w, 0));
        e.y.set(py - anchor.y(this.f_96544_, h, 0));
        dirty = true;
    }

    @Override
    public void m_7379_() {
        // An unchanged layout closes without writing to disk.
        if (dirty) {
            HudElement.LEVEL.config().x.save(); // persists the whole HUD section
        }
        super.m_7379_();
    }
}
