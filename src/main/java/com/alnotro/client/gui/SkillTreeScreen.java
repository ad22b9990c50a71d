/*
 * Draws the skill tree as a pannable, zoomable canvas. Each frame maps every client-registered
 * skill from tree coordinates to the screen through the shared static pan and zoom, draws
 * parent-to-child edges and then the nodes, colouring them from the cached player progress and the
 * unlock check. Header and footer overlays follow, then a tooltip for the node under the cursor. A
 * press, drag and release form one gesture: moving more than 2 pixels pans, otherwise the release
 * selects the node and, for the left button when the check is OK, sends an unlock packet.
 * Scrolling zooms about the cursor, and a slot key pressed while an active, taken skill is
 * selected sends a slot assignment.
 */
package com.alnotro.client.gui;

import com.alnotro.AlnoTro;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.client.ClientProgressCache;
import com.alnotro.client.key.ModKeyBindings;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.skill.Skill;
import com.alnotro.core.skill.SkillExecutor;
import com.alnotro.core.skill.SkillKind;
import com.alnotro.core.skill.SkillNode;
import com.alnotro.core.skill.SkillRegistry;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.packet.C2SAssignSkillSlot;
import com.alnotro.network.packet.C2SUnlockSkill;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The skill tree, a pan-and-zoom canvas over the skill nodes.
 *
 * <p>Node positions come from {@link Skill#treeX()} / {@link Skill#treeY()}. Drag to pan, scroll to zoom,
 * click a node to take the next rank, select a node and press a skill slot key to assign it to that slot.
 */
public class SkillTreeScreen extends Screen {

    /**
     * Each scroll multiplies or divides zoom by ZOOM_STEP, then clamps it to [MIN_ZOOM, MAX_ZOOM].
     * From 0.45, one step up gives 0.531 and one step down gives about 0.381.
     */
    private static final float MIN_ZOOM = 0.12F;
    private static final float MAX_ZOOM = 2.2F;
    private static final float ZOOM_STEP = 1.18F;

    /**
     * Header and footer heights in pixels. The canvas is the band between them, and centreY, the
     * clip area, offScreen, nodeAt and press handling all use these same bounds.
     */
    private static final int HEADER_H = 26;
    private static final int FOOTER_H = 32;

    /**
     * ARGB colours. Edges use EDGE_OFF when the parent isn't taken, EDGE_READY when only the
     * parent is taken, and EDGE_ON when both ends are taken.
     */
    private static final int BG          = 0xFF0A0807;
    private static final int EDGE_OFF    = 0xFF2A241D;
    private static final int EDGE_READY  = 0xFF7A5E34;
    private static final int EDGE_ON     = 0xFFD89A3E;
    private static final int NODE_EMPTY  = 0xFF14110E;
    private static final int BORDER_LOCKED  = 0xFF3A3128;
    private static final int BORDER_BLOCKED = 0xFF7A2E22;

    /**
     * Screen to return to on close. When it is null, closing falls back to the superclass
     * behaviour.
     */
    @Nullable private final Screen parent;

    // Pan and zoom are static, so they survive closing and reopening the screen.
    private static float panX = 0F;
    private static float panY = 0F;
    private static float zoom = 0.45F;
    /**
     * Set after the first automatic centring and never cleared here, so only the first opening
     * auto-centres. The recentre button calls centreOnProgress directly.
     */
    private static boolean centred = false;

    /**
     * Set on a press inside the canvas and cleared on the next release.
     */
    private boolean dragging;
    private double dragOriginX;
    private double dragOriginY;
    /**
     * Becomes true once the cursor has moved more than 2 pixels from the press origin on either
     * axis. The release handler uses it to tell a click from a pan.
     */
    private boolean dragMoved;

    /**
     * Id of the last clicked node. It gets an outline in renderNodes, is the target of slot-key
     * assignment, and is handed to a CharacterScreen parent on close.
     */
    @Nullable private ResourceLocation selected;
    @Nullable private EditBox search;
    /**
     * Lower-cased query held outside the EditBox, so it survives the box being rebuilt on every
     * init. An empty string means no search is active.
     */
    private String searchText = "";

    public SkillTreeScreen(@Nullable Screen parent) {
        super(Component.m_237115_(AlnoTro.key("gui", "skill_tree")));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // Only the first init centres the view; later inits keep the static pan and zoom the
        // player left.
        if (!centred) {
            centreOnProgress();
            centred = true;
        }

        // The search box is rebuilt on every init and anchored 150 pixels from the right edge. It
        // is refilled from searchText and limited to 48 characters, and its responder stores the
        // lower-cased value so matchesSearch compares without regard to case.
        this.search = new EditBox(this.f_96547_, this.f_96543_ - 150, 5, 110, 16,
                Component.m_237115_(AlnoTro.key("gui", "tree_search")));
        this.search.m_94199_(48);
        this.search.m_94144_(this.searchText);
        this.search.m_94151_(value -> this.searchText = value.toLowerCase(Locale.ROOT));
        this.m_142416_(this.search);

        // The recentre button reruns centreOnProgress. The "×" button calls m_7379_, which returns
        // to the parent when there is one.
        this.m_142416_(Button.m_253074_(
                Component.m_237115_(AlnoTro.key("gui", "tree_recentre")), b -> centreOnProgress())
                .m_252987_(this.f_96543_ - 240, 4, 86, 18).build(DarkButton::new));
        this.m_142416_(Button.m_253074_(Component.m_237113_("\u00D7"), b -> this.m_7379_())
                .m_252987_(this.f_96543_ - 36, 4, 32, 18).build(DarkButton::new));
    }

    /** Pan so that the centroid of the levelled-up skills sits under the screen centre. */
    private void centreOnProgress() {
        // Averages the tree positions of every skill with a level above zero.
        PlayerProgress progress = ClientProgressCache.progress();

        double sumX = 0D;
        double sumY = 0D;
        int count = 0;
        for (Skill skill : SkillRegistry.client().values()) {
            if (progress.getSkillLevel(skill.id()) > 0) {
                sumX += skill.treeX();
                sumY += skill.treeY();
                count++;
            }
        }
        // The pan is the negated centroid because screenX adds panX to treeX. Taken skills at
        // (100,0) and (300,40) give a centroid of (200,20) and a pan of (-200,-20), so their
        // midpoint lands on centreX(), centreY(). With nothing taken, the pan returns to the tree
        // origin, where renderRootGlow draws.
        panX = count == 0 ? 0F : (float) -(sumX / count);
        panY = count == 0 ? 0F : (float) -(sumY / count);
        // Zoom in closer when at most one skill is taken.
        zoom = count <= 1 ? 0.6F : 0.45F;
    }

    /**
     * Horizontal centre of the whole screen.
     */
    private int centreX() {
        return this.f_96543_ / 2;
    }

    private int centreY() {
        // Middle of the canvas band rather than of the screen. At a height of 240 this is 26 +
        // (240 - 26 - 32) / 2 = 117.
        return HEADER_H + (this.f_96544_ - HEADER_H - FOOTER_H) / 2;
    }

    /** The screen place a node occupies. */
    private int screenX(Skill skill) {
        // Tree coordinate plus pan, scaled by zoom and offset from the canvas centre. With treeX
        // 100, panX -200 and zoom 0.45 the node sits 45 pixels left of centre.
        return Math.round(centreX() + (skill.treeX() + panX) * zoom);
    }

    private int screenY(Skill skill) {
        return Math.round(centreY() + (skill.treeY() + panY) * zoom);
    }

    /**
     * Unlock check resolved against the client registry. The same call drives node borders,
     * tooltip reasons and the click-to-unlock gate, so all three agree.
     */
    private static SkillExecutor.UnlockCheck check(PlayerProgress progress, Skill skill) {
        return SkillExecutor.check(progress, skill, SkillRegistry::getClient);
    }

    // ---- rendering -----------------------------------------------------------

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Background first, across the whole screen, before clipping begins.
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, BG);

        PlayerProgress progress = ClientProgressCache.progress();
        // One copy of the registry values is walked twice, edges first and then nodes, so nodes
        // always cover the lines that meet them.
        List<Skill> nodes = new ArrayList<>(SkillRegistry.client().values());

        // Everything below clips to the canvas; the header and footer are drawn over it.
        g.m_280588_(0, HEADER_H, this.f_96543_, this.f_96544_ - FOOTER_H);
        // Draw order sets layering: glow under edges, edges under nodes, and the vignette over all
        // three.
        renderRootGlow(g);
        renderEdges(g, progress, nodes);
        renderNodes(g, progress, nodes);

        // Vignette over the canvas, fading its edges into the header and footer.
        g.m_280411_(GuiTheme.VIGNETTE, 0, HEADER_H, this.f_96543_, this.f_96544_ - HEADER_H - FOOTER_H,
                0.0F, 0.0F, 128, 128, 128, 128);
        // Ends the canvas clip, so the header, footer, widgets and tooltip are drawn unclipped.
        g.m_280618_();

        renderHeader(g, progress);
        renderFooter(g, progress);
        // The superclass draws the added widgets (search box and buttons) over the header.
        super.m_88315_(g, mouseX, mouseY, partialTick);

        // The tooltip is drawn last so it sits on top. nodeAt returns null outside the canvas
        // band, so none appears over the header or footer.
        Skill hovered = nodeAt(mouseX, mouseY);
        if (hovered != null) {
            g.m_280666_(this.f_96547_, tooltip(hovered, progress), mouseX, mouseY);
        }
    }

    private void renderRootGlow(GuiGraphics g) {
        // Centred on the tree origin (0,0) after pan and zoom.
        int cx = Math.round(centreX() + panX * zoom);
        int cy = Math.round(centreY() + panY * zoom);
        // Six concentric translucent squares, largest first, each adding alpha 10, so the centre
        // is densest. At zoom 0.45 the outer half-width is 162 pixels and the inner one is 27.
        for (int ring = 6; ring >= 1; ring--) {
            int radius = Math.round(ring * 60 * zoom);
            g.m_280509_(cx - radius, cy - radius, cx + radius, cy + radius,
                    GuiTheme.withAlpha(0xFF3A2410, 10));
        }
    }

    private void renderEdges(GuiGraphics g, PlayerProgress progress, List<Skill> nodes) {
        for (Skill skill : nodes) {
            int x2 = screenX(skill);
            int y2 = screenY(skill);
            // One edge per parent. Parents missing from the client registry are skipped, not
            // drawn.
            for (ResourceLocation parentId : skill.parents()) {
                Skill parent = SkillRegistry.getClient(parentId);
                if (parent == null) continue;

                int x1 = screenX(parent);
                int y1 = screenY(parent);
                // An edge is culled only when both ends are off-screen, so a line crossing the
                // view from a distant node still shows.
                if (offScreen(x1, y1) && offScreen(x2, y2)) continue;

                boolean parentTaken = progress.getSkillLevel(parentId) > 0;
                boolean taken = progress.getSkillLevel(skill.id()) > 0;
                if (taken && parentTaken) {
                    drawLine(g, x1, y1, x2, y2, EDGE_ON);
                    // The owned path gets a second, fainter line offset by a pixel.
                    drawLine(g, x1 + 1, y1, x2 + 1, y2, GuiTheme.withAlpha(EDGE_ON, 120));
                } else {
                    // A parent taken but the child not gives the "ready" colour; an untaken parent
                    // gives the off colour, whether or not the child is taken.
                    drawLine(g, x1, y1, x2, y2, parentTaken ? EDGE_READY : EDGE_OFF);
                }
            }
        }
    }

    private void renderNodes(GuiGraphics g, PlayerProgress progress, List<Skill> nodes) {
        // While a search is active, non-matching nodes drop to alpha 60 and the pulsing ring is
        // suppressed.
        boolean searching = !this.searchText.isEmpty();
        // The sine argument advances by 2π about every 1998 ms, so pulse cycles 0..1 roughly every
        // two seconds. The ring alpha 40 + 110 * pulse then ranges over 40..150.
        float pulse = 0.5F + 0.5F * (float) Math.sin(System.currentTimeMillis() / 318D);

        for (Skill skill : nodes) {
            int x = screenX(skill);
            int y = screenY(skill);
            if (offScreen(x, y)) continue;

            int level = progress.getSkillLevel(skill.id());
            boolean taken = level > 0;
            boolean maxed = level >= skill.maxLevel();
            SkillExecutor.UnlockCheck state = check(progress, skill);
            boolean available = state == SkillExecutor.UnlockCheck.OK;
            // Keystone-limit and exclusion failures get the red border. Any other failing state
            // falls through to BORDER_LOCKED.
            boolean blocked = state == SkillExecutor.UnlockCheck.KEYSTONE_LIMIT
                    || state == SkillExecutor.UnlockCheck.EXCLUDED;

            // The radius is never below 2, so nodes stay visible when zoomed far out. A node
            // radius of 10 at zoom 0.45 rounds 4.5 up to 5.
            int radius = Math.max(2, Math.round(skill.node().radius() * zoom));

            // Taken nodes are filled with their branch colour scaled by 0.55; untaken nodes use
            // NODE_EMPTY.
            int fill = taken ? GuiTheme.scale(skill.branch().argb(), 0.55F) : NODE_EMPTY;
            // Border precedence: maxed, then taken, then available, then blocked, then locked. The
            // first condition that holds wins.
            int border = maxed ? GuiTheme.EMBER_LIGHT
                    : taken ? GuiTheme.BRONZE_LIGHT
                    : available ? GuiTheme.EMBER
                    : blocked ? BORDER_BLOCKED
                    : BORDER_LOCKED;

            if (searching && !matchesSearch(skill)) {
                fill = GuiTheme.withAlpha(fill, 60);
                border = GuiTheme.withAlpha(border, 60);
            }

            // Available nodes get a pulsing ring while no search is active.
            if (available && !searching) {
                drawRing(g, x, y, radius + 3, GuiTheme.withAlpha(GuiTheme.EMBER, (int) (40 + 110 * pulse)));
            }
            // Taken keystone and root nodes get an extra steady ring outside the pulse ring's
            // radius.
            if (taken && (skill.node() == SkillNode.KEYSTONE || skill.node() == SkillNode.ROOT)) {
                drawRing(g, x, y, radius + 4, GuiTheme.withAlpha(GuiTheme.EMBER_LIGHT, 90));
            }

            drawNodeShape(g, skill.node(), x, y, radius, fill, border);
            // The icon is darkened unless the node is taken or currently available.
            drawNodeIcon(g, skill, x, y, radius, taken || available);

            // The rank label is only drawn at zoom 0.55 or more, for taken skills with more than
            // one rank, centred just below the node.
            if (zoom >= 0.55F && skill.maxLevel() > 1 && taken) {
                String rank = level + "/" + skill.maxLevel();
                g.m_280056_(this.f_96547_, rank, x - this.f_96547_.m_92895_(rank) / 2, y + radius + 2,
                        maxed ? GuiTheme.EMBER_LIGHT : GuiTheme.TEXT, true);
            }

            // The selection ring is drawn after the shape and icon so it stays visible over them.
            if (skill.id().equals(this.selected)) {
                drawRing(g, x, y, radius + 5, 0xFFE3D7BC);
            }
        }
    }

    private void drawNodeIcon(GuiGraphics g, Skill skill, int x, int y, int radius, boolean lit) {
        // Icons are skipped below 8 pixels, which means at radii under 5. A radius of 5 gives size
        // 8 and scale 0.5.
        int size = radius * 2 - 2;
        if (size < 8) return;
        Item item = ForgeRegistries.ITEMS.getValue(skill.icon());
        // Nothing is drawn when the lookup gives null or Items.f_41852_.
        if (item == null || item == Items.f_41852_) return;
        float scale = size / 16F;
        // The 16-pixel item is drawn at -8,-8 after translating to the node centre and scaling, so
        // it ends up centred and sized to fit. The pop restores the pose for later draws.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0);
        g.m_280168_().m_85841_(scale, scale, 1F);
        g.m_280203_(new ItemStack(item), -8, -8);
        g.m_280168_().m_85849_();
        // The dimming square is moved 200 forward in depth so it lands over the item rather than
        // under it.
        if (!lit) {
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(0, 0, 200);
            g.m_280509_(x - radius + 1, y - radius + 1, x + radius - 1, y + radius - 1, 0x99000000);
            g.m_280168_().m_85849_();
        }
    }

    // Every node shape is built from filled rectangles: outline, border, then fill.
    private void drawNodeShape(GuiGraphics g, SkillNode node, int x, int y, int r, int fill, int border) {
        switch (node) {
            case NOTABLE, ROOT -> {
                drawDiamond(g, x, y, r + 2, GuiTheme.BLACK);
                drawDiamond(g, x, y, r + 1, border);
                drawDiamond(g, x, y, r - 1, fill);
            }
            // Square keystone with a translucent inner diamond at alpha 140 marking it apart from
            // plain nodes.
            case KEYSTONE -> {
                g.m_280509_(x - r - 2, y - r - 2, x + r + 2, y + r + 2, GuiTheme.BLACK);
                g.m_280509_(x - r - 1, y - r - 1, x + r + 1, y + r + 1, border);
                g.m_280509_(x - r + 1, y - r + 1, x + r - 1, y + r - 1, fill);
                drawDiamond(g, x, y, r - 2, GuiTheme.withAlpha(border, 140));
            }
            case GEM -> {
                drawOctagon(g, x, y, r + 2, GuiTheme.BLACK);
                drawOctagon(g, x, y, r + 1, border);
                drawOctagon(g, x, y, r - 1, fill);
            }
            // Plain square: a 1-pixel border band between r+1 and r. The diamond and octagon
            // shapes leave 2 pixels between r+1 and r-1.
            default -> {
                g.m_280509_(x - r - 2, y - r - 2, x + r + 2, y + r + 2, GuiTheme.BLACK);
                g.m_280509_(x - r - 1, y - r - 1, x + r + 1, y + r + 1, border);
                g.m_280509_(x - r, y - r, x + r, y + r, fill);
            }
        }
    }

    private static void drawDiamond(GuiGraphics g, int cx, int cy, int r, int colour) {
        // r is clamped at zero, because callers pass r-1 or r-2, which goes negative at the
        // minimum node radius of 2.
        GuiTheme.diamond(g, cx, cy, Math.max(0, r), colour);
    }

    private static void drawOctagon(GuiGraphics g, int cx, int cy, int r, int colour) {
        // One row per dy from -r to r, with the inset rising toward the top and bottom rows to cut
        // the corners. At r=4, cut is 2, so rows at dy ±4 are inset 2, rows at ±3 are inset 1, and
        // the rest are full width.
        int cut = Math.max(1, r / 2);
        for (int dy = -r; dy <= r; dy++) {
            int inset = Math.max(0, cut - (r - Math.abs(dy)));
            // The +1 on the right bound makes each row span inclusive, giving a width of 2r + 1 -
            // 2 * inset.
            g.m_280509_(cx - r + inset, cy + dy, cx + r - inset + 1, cy + dy + 1, colour);
        }
    }

    private static void drawRing(GuiGraphics g, int cx, int cy, int r, int colour) {
        // A square frame of side 2r centred on the point.
        GuiTheme.frame(g, cx - r, cy - r, r * 2, r * 2, colour);
    }

    private void renderHeader(GuiGraphics g, PlayerProgress progress) {
        // Opaque header band closed off by a bronze line over a black one.
        g.m_280509_(0, 0, this.f_96543_, HEADER_H, 0xF0080706);
        g.m_280509_(0, HEADER_H - 2, this.f_96543_, HEADER_H - 1, GuiTheme.BRONZE_DARK);
        g.m_280509_(0, HEADER_H - 1, this.f_96543_, HEADER_H, GuiTheme.BLACK);

        g.m_280614_(this.f_96547_, Component.m_237115_(AlnoTro.key("gui", "skill_tree")),
                10, 9, GuiTheme.TEXT_GOLD, false);
        GuiTheme.diamond(g, 4, 13, 2, GuiTheme.BRONZE_LIGHT);

        g.m_280614_(this.f_96547_, Component.m_237110_(AlnoTro.key("gui", "level_short"), progress.getLevel()),
                130, 9, GuiTheme.TEXT_DIM, false);

        // Spent points are derived from progress through the client registry, then shown beside
        // the unspent points and the registry size.
        int spent = SkillExecutor.spentPoints(progress, SkillRegistry::getClient);
        int total = SkillRegistry.client().size();
        Component points = Component.m_237110_(AlnoTro.key("gui", "tree_points"),
                progress.getSkillPoints(), spent, total);
        // The points line turns green while any skill points remain unspent.
        g.m_280614_(this.f_96547_, points, 180, 9, progress.getSkillPoints() > 0 ? GuiTheme.TEXT_GREEN : GuiTheme.TEXT_DIM, false);
    }

    private void renderFooter(GuiGraphics g, PlayerProgress progress) {
        int top = this.f_96544_ - FOOTER_H;
        // Footer band with a black line over a bronze line at its top edge.
        g.m_280509_(0, top, this.f_96543_, this.f_96544_, 0xF0080706);
        g.m_280509_(0, top, this.f_96543_, top + 1, GuiTheme.BLACK);
        g.m_280509_(0, top + 1, this.f_96543_, top + 2, GuiTheme.BRONZE_DARK);

        g.m_280614_(this.f_96547_,
                Component.m_237110_(AlnoTro.key("gui", "tree_hint"), skillKeyList()),
                8, top + 5, GuiTheme.TEXT_DIM, false);

        // Legend: active, passive and keystone markers, with the keystone count.
        int legend = 12;
        drawOctagon(g, legend, top + 20, 4, GuiTheme.BRONZE_LIGHT);
        g.m_280614_(this.f_96547_, Component.m_237115_(AlnoTro.key("gui", "tree_legend_active")),
                legend + 8, top + 16, GuiTheme.TEXT_DIM, false);
        legend += 20 + this.f_96547_.m_92852_(Component.m_237115_(AlnoTro.key("gui", "tree_legend_active")));
        g.m_280509_(legend - 4, top + 16, legend + 4, top + 24, GuiTheme.BRONZE);
        g.m_280614_(this.f_96547_, Component.m_237115_(AlnoTro.key("gui", "tree_legend_passive")),
                legend + 8, top + 16, GuiTheme.TEXT_DIM, false);
        legend += 20 + this.f_96547_.m_92852_(Component.m_237115_(AlnoTro.key("gui", "tree_legend_passive")));
        g.m_280509_(legend - 4, top + 16, legend + 4, top + 24, GuiTheme.EMBER_LIGHT);
        drawDiamond(g, legend, top + 20, 2, GuiTheme.BLACK);
        g.m_280614_(this.f_96547_, Component.m_237110_(AlnoTro.key("gui", "tree_keystones"),
                SkillExecutor.ownedKeystones(progress, SkillRegistry::getClient),
                AlnoTroConfig.SERVER.maxKeystones.get()), legend + 8, top + 16, GuiTheme.TEXT_GOLD, false);

        // Skills assigned to the skill slots.
        int slotStart = this.f_96543_ - 8 - PlayerProgress.SKILL_BAR_SLOTS * 20;
        for (int i = 0; i < PlayerProgress.SKILL_BAR_SLOTS; i++) {
            int sx = slotStart + i * 20;
            GuiTheme.slot(g, sx, top + 8, 0, false);
            ResourceLocation bound = progress.getSkillInSlot(i);
            if (bound != null) {
                Skill skill = SkillRegistry.getClient(bound);
                if (skill != null) {
                    Item item = ForgeRegistries.ITEMS.getValue(skill.icon());
                    // A skill whose icon lookup gives null or Items.f_41852_ is shown with
                    // Items.f_42516_ instead.
                    g.m_280203_(new ItemStack(item == null || item == Items.f_41852_ ? Items.f_42516_ : item), sx, top + 8);
                }
            }
            // The slot's key label is drawn over the lower part of each slot.
            g.m_280056_(this.f_96547_, ModKeyBindings.slotKeyLabel(i), sx + 1, top + 17, GuiTheme.TEXT_DIM, true);
        }
    }

    private boolean offScreen(int x, int y) {
        // The 32-pixel margin keeps nodes drawn while they are only partly inside the canvas.
        return x < -32 || x > this.f_96543_ + 32 || y < HEADER_H - 32 || y > this.f_96544_ - FOOTER_H + 32;
    }

    private boolean matchesSearch(Skill skill) {
        String name = skill.displayName().getString().toLowerCase(Locale.ROOT);
        // searchText is already lower-case, so only the display name needs lowering. The id's
        // m_135815_ string is matched as it is.
        return name.contains(this.searchText) || skill.id().m_135815_().contains(this.searchText);
    }

    private List<Component> tooltip(Skill skill, PlayerProgress progress) {
        List<Component> lines = new ArrayList<>();
        int level = progress.getSkillLevel(skill.id());

        // Line order: name in branch colour, node type and branch, rank, description, costs,
        // next-rank cost, requirements, block reason, then hints.
        lines.add(skill.displayName().m_130940_(skill.branch().color()));
        lines.add(Component.m_237115_(AlnoTro.key("node", skill.node().getSerializedName()))
                .m_130946_(" \u00B7 ").m_7220_(skill.branch().displayName()).m_130940_(ChatFormatting.DARK_GRAY));

        if (skill.maxLevel() > 1) {
            lines.add(Component.m_237110_(AlnoTro.key("gui", "skill_level"), level, skill.maxLevel())
                    .m_130940_(level >= skill.maxLevel() ? ChatFormatting.GOLD : ChatFormatting.GRAY));
        }
        lines.add(Component.m_237115_(skill.descriptionKey()).m_130940_(ChatFormatting.GRAY));

        // Costs are shown for the current rank, or for rank 1 while the skill isn't taken yet.
        int displayRank = Math.max(1, level);
        if (skill.manaCost(displayRank) > 0D) {
            lines.add(Component.m_237110_(AlnoTro.key("gui", "skill_mana"),
                    (int) skill.manaCost(displayRank)).m_130940_(ChatFormatting.AQUA));
        }
        if (skill.staminaCost(displayRank) > 0D) {
            lines.add(Component.m_237110_(AlnoTro.key("gui", "skill_stamina"),
                    (int) skill.staminaCost(displayRank)).m_130940_(ChatFormatting.GREEN));
        }
        if (skill.cooldown(displayRank) > 0) {
            // The cooldown is divided by 20 and shown with one decimal, so 30 shows as "1.5".
            lines.add(Component.m_237110_(AlnoTro.key("gui", "skill_cooldown"),
                    String.format("%.1f", skill.cooldown(displayRank) / 20.0F)).m_130940_(ChatFormatting.GRAY));
        }

        // The next-rank cost is listed only while the skill is below its maximum rank.
        if (level < skill.maxLevel()) {
            lines.add(Component.m_237110_(AlnoTro.key("gui", "tree_cost"),
                    skill.costOfNextRank(level)).m_130940_(ChatFormatting.GOLD));
        }

        // Requirements: unmet ones in red, stat requirements in green once met.
        if (progress.getLevel() < skill.requiredLevel()) {
            lines.add(Component.m_237110_(AlnoTro.key("gui", "requires_level"), skill.requiredLevel())
                    .m_130940_(ChatFormatting.RED));
        }
        // Every stat requirement is listed with the needed and current values, whether or not it
        // is met.
        skill.statRequirements().forEach((stat, needed) -> {
            boolean met = progress.getStat(stat) >= needed;
            lines.add(Component.m_237110_(AlnoTro.key("gui", "requires_stat_have"),
                    stat.displayName(), needed, progress.getStat(stat))
                    .m_130940_(met ? ChatFormatting.DARK_GREEN : ChatFormatting.RED));
        });
        for (ResourceLocation parentId : skill.parents()) {
            // Only parents not yet taken are listed. A parent missing from the registry falls back
            // to its id's m_135815_ string.
            if (progress.getSkillLevel(parentId) <= 0) {
                Skill parent = SkillRegistry.getClient(parentId);
                lines.add(Component.m_237110_(AlnoTro.key("gui", "requires_node"),
                        parent == null ? Component.m_237113_(parentId.m_135815_()) : parent.displayName())
                        .m_130940_(ChatFormatting.RED));
            }
        }
        // The same check as the node colours supplies the block reason. A conflict that can't be
        // resolved is shown as "?".
        SkillExecutor.UnlockCheck state = check(progress, skill);
        if (state == SkillExecutor.UnlockCheck.KEYSTONE_LIMIT) {
            lines.add(Component.m_237110_(AlnoTro.key("gui", "tree_keystone_limit"),
                    SkillExecutor.ownedKeystones(progress, SkillRegistry::getClient),
                    AlnoTroConfig.SERVER.maxKeystones.get())
                    .m_130940_(ChatFormatting.RED));

        } else if (state == SkillExecutor.UnlockCheck.EXCLUDED) {
            Skill conflict = SkillExecutor.conflictWith(progress, skill, SkillRegistry::getClient);
            lines.add(Component.m_237110_(AlnoTro.key("gui", "tree_excluded"),
                    conflict == null ? Component.m_237113_("?") : conflict.displayName())
                    .m_130940_(ChatFormatting.RED));
        } else if (state == SkillExecutor.UnlockCheck.NO_POINTS) {
            lines.add(Component.m_237110_(AlnoTro.key("gui", "tree_no_points"),
                    skill.costOfNextRank(level)).m_130940_(ChatFormatting.RED));
        }

        // The assignment hint lists the slot keys, because keyPressed only assigns active skills
        // the player has taken.
        if (skill.kind() == SkillKind.ACTIVE && level > 0) {
            lines.add(Component.m_237110_(AlnoTro.key("gui", "tree_assign_hint"), skillKeyList())
                    .m_130940_(ChatFormatting.DARK_AQUA));
        }
        // The click hint appears exactly when the release handler would send an unlock.
        if (state == SkillExecutor.UnlockCheck.OK) {
            lines.add(Component.m_237115_(AlnoTro.key("gui", "tree_click_to_take")).m_130940_(ChatFormatting.GREEN));
        }
        return lines;
    }

    // ---- input ---------------------------------------------------------------

    @Nullable
    private Skill nodeAt(int mouseX, int mouseY) {
        // Presses over the header or footer never hit a node.
        if (mouseY < HEADER_H || mouseY > this.f_96544_ - FOOTER_H) return null;
        Skill best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (Skill skill : SkillRegistry.client().values()) {
            int x = screenX(skill);
            int y = screenY(skill);
            // The hit radius is the drawn radius plus 2, never below 4. A node radius of 10 at
            // zoom 0.45 gives 5 + 2 = 7 pixels.
            int r = Math.max(4, Math.round(skill.node().radius() * zoom) + 2);
            int dx = mouseX - x;
            int dy = mouseY - y;
            int d = dx * dx + dy * dy;
            // Squared distances avoid a square root. When hit areas overlap, the nearest centre
            // wins.
            if (d <= r * r && d < bestDistance) {
                best = skill;
                bestDistance = d;
            }
        }
        return best;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Widgets see the press first. Outside the canvas the press goes unhandled, and a press
        // inside only starts a gesture; the release decides whether it was a click.
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        if (mouseY < HEADER_H || mouseY > this.f_96544_ - FOOTER_H) return false;

        this.dragging = true;
        this.dragMoved = false;
        this.dragOriginX = mouseX;
        this.dragOriginY = mouseY;
        return true;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.dragging) {
            // Movement is measured from the press origin, not per event, so slow drags still cross
            // the 2-pixel threshold.
            if (Math.abs(mouseX - this.dragOriginX) > 2 || Math.abs(mouseY - this.dragOriginY) > 2) {
                this.dragMoved = true;
            }
            // Dividing by zoom keeps the tree under the cursor. A 10-pixel drag at zoom 0.5 moves
            // the pan by 20 tree units.
            panX += (float) (dragX / zoom);
            panY += (float) (dragY / zoom);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (this.dragging) {
            this.dragging = false;
            // A release without movement counts as a click. Any button selects the node, but only
            // button 0 with an OK check sends the unlock packet.
            if (!this.dragMoved) {
                Skill clicked = nodeAt((int) mouseX, (int) mouseY);
                if (clicked != null) {
                    this.selected = clicked.id();
                    if (button == 0 && check(ClientProgressCache.progress(), clicked) == SkillExecutor.UnlockCheck.OK) {
                        ModNetwork.toServer(new C2SUnlockSkill(clicked.id()));
                    }
                }
            }
            // Every release that ends a canvas gesture is consumed, whether it was a pan or a
            // click.
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // A zero delta is left unhandled.
        if (delta == 0D) return false;
        float before = zoom;
        zoom = delta > 0 ? zoom * ZOOM_STEP : zoom / ZOOM_STEP;
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        // At a zoom limit the clamp leaves zoom unchanged, so the scroll is consumed with no pan
        // change.
        if (zoom == before) return true;

        // Zoom around the cursor: keep the tree point under the mouse fixed on screen.
        double worldX = (mouseX - centreX()) / before - panX;
        double worldY = (mouseY - centreY()) / before - panY;
        panX = (float) ((mouseX - centreX()) / zoom - worldX);
        panY = (float) ((mouseY - centreY()) / zoom - worldY);
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        // While m_93696_ holds for the search box, keys take the default path, so typing a letter
        // bound to a slot key doesn't assign.
        if (this.search != null && this.search.m_93696_()) {
            return super.m_7933_(key, scanCode, modifiers);
        }
        if (this.selected != null) {
            // The loop is bounded by both the key array and the slot count, so neither is indexed
            // past its end.
            for (int i = 0; i < ModKeyBindings.SKILL_SLOTS.length && i < PlayerProgress.SKILL_BAR_SLOTS; i++) {
                if (ModKeyBindings.SKILL_SLOTS[i].m_90832_(key, scanCode)) {
                    Skill skill = SkillRegistry.getClient(this.selected);
                    PlayerProgress progress = ClientProgressCache.progress();
                    // The slot packet is sent only for an active skill the player has taken.
                    if (skill != null && skill.kind() == SkillKind.ACTIVE && progress.getSkillLevel(this.selected) > 0) {
                        ModNetwork.toServer(new C2SAssignSkillSlot(i, this.selected));
                    }
                    // A matching slot key is consumed even when nothing is sent, for example when
                    // the selected skill is passive or untaken.
                    return true;
                }
            }
        }
        return super.m_7933_(key, scanCode, modifiers);
    }

    /**
     * Slot key labels joined by single spaces, for the footer hint and the tooltip assignment
     * hint.
     */
    private static String skillKeyList() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < PlayerProgress.SKILL_BAR_SLOTS; i++) {
            if (i > 0) out.append(' ');
            out.append(ModKeyBindings.slotKeyLabel(i));
        }
        return out.toString();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_7379_() {
        // Closing returns to the parent screen when there is one, instead of closing outright.
        // A Character screen parent takes the skill selected here, for its skill bar.
        if (this.parent instanceof CharacterScreen character) {
            character.selectedSkill = this.selected;
        }
        // Without a parent, or while f_96541_ is null, closing falls back to the superclass
        // behaviour.
        if (this.f_96541_ != null && this.parent != null) {
            this.f_96541_.m_91152_(this.parent);
        } else {
            super.m_7379_();
        }
    }

    // ---- primitives ----------------------------------------------------------

    /** Draws a line out of filled rectangles, one run per row or column. */
    private static void drawLine(GuiGraphics g, int x1, int y1, int x2, int y2, int colour) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        // A zero-length line draws nothing, which also keeps the divisions below from dividing by
        // zero.
        if (dx == 0 && dy == 0) return;

        // The loop walks the longer axis, so every step moves at most one pixel on the other axis
        // and the line has no gaps. For (0,0) to (4,1), py runs 0,0,1,1,1, giving just two fills:
        // x 0..1 at y 0 and x 2..4 at y 1.
        if (Math.abs(dx) >= Math.abs(dy)) {
            // Walk along X, draw a short horizontal run at each Y. Coalesce runs that share a Y so a
            // shallow slope costs a few fills, not one per pixel.
            int step = dx > 0 ? 1 : -1;
            int startX = x1;
            int lastY = y1;
            for (int i = 0; i <= Math.abs(dx); i++) {
                int px = x1 + i * step;
                // Rounding the minor coordinate picks the nearest pixel row; Math.round takes .5
                // upward.
                int py = y1 + (int) Math.round(dy * (double) i / Math.abs(dx));
                if (py != lastY) {
                    fillRun(g, startX, px - step, lastY, colour);
                    startX = px;
                    lastY = py;
                }
            }
            fillRun(g, startX, x2, lastY, colour);
        } else {
            // Steep lines mirror the shallow case, merging vertical runs within each column.
            int step = dy > 0 ? 1 : -1;
            int startY = y1;
            int lastX = x1;
            for (int i = 0; i <= Math.abs(dy); i++) {
                int py = y1 + i * step;
                int px = x1 + (int) Math.round(dx * (double) i / Math.abs(dy));
                if (px != lastX) {
                    g.m_280509_(lastX, Math.min(startY, py - step), lastX + 1, Math.max(startY, py - step) + 1, colour);
                    startY = py;
                    lastX = px;
                }
            }
            g.m_280509_(lastX, Math.min(startY, y2), lastX + 1, Math.max(startY, y2) + 1, colour);
        }
    }

    private static void fillRun(GuiGraphics g, int x1, int x2, int y, int colour) {
        // Normalises the run so it works in either direction and includes both end pixels.
        g.m_280509_(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, colour);
    }
}
