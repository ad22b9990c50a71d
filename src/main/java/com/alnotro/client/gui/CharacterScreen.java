/*
 * Draws and drives a tabbed container screen for a CharacterMenu: a column of tab tiles on the
 * left, a panel for each tab, a list of active effects on the right, and hover tooltips. Player
 * numbers come from ClientProgressCache on every frame and tick, while slot contents and the forge
 * wells come from the menu. Every action is sent to the server as a packet, and the result shows
 * only when updated cache or menu data arrives; these actions are spending stat points, respecs,
 * forging, binding skills, switching tabs and hiding accessories. Buttons are built once in init,
 * then shown, hidden, enabled and given fresh tooltips by updateWidgetVisibility on each tick and
 * each tab change.
 */
package com.alnotro.client.gui;

import com.alnotro.AlnoTro;
import com.alnotro.capability.AccessoryInventory;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.client.ClientProgressCache;
import com.alnotro.client.key.ModKeyBindings;
import com.alnotro.compat.CuriosCompat;
import com.alnotro.config.ServerConfig;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.rarity.ItemRarity;
import com.alnotro.core.rarity.MobRarity;
import com.alnotro.core.skill.Skill;
import com.alnotro.core.skill.SkillBranch;
import com.alnotro.core.skill.SkillExecutor;
import com.alnotro.core.skill.SkillKind;
import com.alnotro.core.skill.SkillRegistry;
import com.alnotro.core.stat.CombatCaps;
import com.alnotro.core.stat.StatType;
import com.alnotro.core.upgrade.UpgradeAction;
import com.alnotro.core.upgrade.UpgradeService;
import com.alnotro.item.ItemStats;
import com.alnotro.item.upgrade.UpgradeMaterialItem;
import com.alnotro.menu.AccessorySlot;
import com.alnotro.menu.CharacterMenu;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.packet.C2SAssignSkillSlot;
import com.alnotro.network.packet.C2SRespec;
import com.alnotro.network.packet.C2SSetCharacterTab;
import com.alnotro.network.packet.C2SSpendStatPoint;
import com.alnotro.network.packet.C2SToggleAccessoryRender;
import com.alnotro.network.packet.C2SUpgradeItem;
import com.alnotro.registry.ModAttributes;
import com.alnotro.registry.ModItems;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import org.lwjgl.glfw.GLFW;

/**
 * The multi-tab character screen: inventory, character, skills, forging,
 * bestiary and (when present) Curios tabs.
 *
 * <p>The tab strip is a column of tiles down the left edge of the panel. The
 * accessories tab is never offered in the strip, and the Curios tab only when
 * the menu carries Curios slots. Each tab's widgets are shown and enabled via
 * {@link #updateWidgetVisibility()}.
 */
public class CharacterScreen extends AbstractContainerScreen<CharacterMenu> {

    /**
     * Layout in pixels, measured from the panel's top-left corner. Stat row n sits at ATTR_Y +
     * ATTR_STEP × n, which is 92 + 15n. The + buttons, the row drawing and the tooltip hit-test
     * all repeat that formula, so they must change together.
     */
    private static final int
        WIDTH = 256, HEIGHT = 222,
        /** Side panel listing the active effects. */
        EFFECT_PANEL_W = 116, EFFECT_ROW_H = 24,
        /** Tab tile size; the tab strip is a vertical column down the left edge. */
        TAB_W = 26, TAB_H = 24,
        /** The stat panel; the derived column sits to its right. */
        STATS_X = 8, STATS_W = 118, DERIVED_X = 130, DERIVED_W = 118,
        PANEL_Y = 24, PANEL_H = 188,
        ATTR_Y = 92, ATTR_STEP = 15, DERIVED_ROW = 10,
        /** The forge tab's action column. */
        FORGE_ACTION_X = 106, FORGE_ACTION_Y = 26, FORGE_ACTION_W = 138;

    /** Tab strip icons, indexed by tab id. */
    private static ItemStack tabIcon(int tab) {
        // Any tab id without a case, the inventory tab included, falls back to the default icon.
        Item icon = switch (tab) {
            case CharacterMenu.TAB_CHARACTER -> Items.f_42383_;
            case CharacterMenu.TAB_SKILLS -> Items.f_42690_;
            case CharacterMenu.TAB_ACCESSORIES -> ModItems.RING_OF_VIGOR.get();
            case CharacterMenu.TAB_FORGE -> Items.f_42146_;
            case CharacterMenu.TAB_BESTIARY -> Items.f_42678_;
            case CharacterMenu.TAB_CURIOS -> Items.f_42716_;
            default -> Items.f_42009_;
        };
        // A fresh stack is built on every call, and renderTabs calls this for each shown tile
        // every frame.
        return new ItemStack(icon);
    }

    /**
     * Branch row n of the tally is drawn at TREE_Y + BRANCH_ROWS_Y + 14n, so the first row sits 74
     * px below the panel top. The reset buttons in init use the same formula minus 2 so they sit
     * level with the text.
     */
    private static final int
        /** Skills tab: a branch tally and the button that opens the tree screen. */
        TREE_X = 8, TREE_Y = 24, TREE_W = 240, TREE_H = 160,
        TREE_BUTTON_W = 180, TREE_BUTTON_H = 16,
        BRANCH_ROWS_Y = 50, BRANCH_ROW = 14;

    // Screen state and widgets. The screen opens on the menu's tab.
    private int tab = f_97732_.getVisibleTab();
    /**
     * Holds the + buttons in StatType.VALUES order so they can be toggled together. init empties
     * the list before refilling it because init can run again on the same screen.
     */
    private final List<Button> statButtons = new ArrayList<>();
    private Button respecButton;
    /**
     * One button per UpgradeAction, all placed at the same spot. updateWidgetVisibility shows at
     * most the one whose action matches the slotted material.
     */
    private final Map<UpgradeAction, Button> forgeButtons = new EnumMap<>(UpgradeAction.class);
    /**
     * Reset buttons keyed by branch. The core branch never gets an entry, so it never has a reset
     * button.
     */
    private final Map<SkillBranch, Button> branchButtons = new EnumMap<>(SkillBranch.class);
    /** The skill picked in the skill tree, handed over when the tree closes back to this screen. */
    ResourceLocation selectedSkill;
    /**
     * Assigned in init and checked for null in updateWidgetVisibility.
     */
    private Button openTreeButton;

    /**
     * Rows of the Character tab's derived column, remembered while drawing so
     * that a capped row can show its cap note on hover. Cleared and refilled
     * every frame.
     */
    private record DerivedRow(int y, Component capNote) {}
    /**
     * Read by renderCustomTooltips, which runs after renderForeground in the same frame, so it
     * always sees this frame's rows.
     */
    private final List<DerivedRow> derivedRows = new ArrayList<>();

    public CharacterScreen(CharacterMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        f_97726_ = WIDTH;
        f_97727_ = HEIGHT;
        f_97731_ = 130;
        f_97728_ = 44;
        f_97729_ = 8;
    }

    @Override
    protected void m_7856_() {
        // The superclass runs first so that every button position below uses current panel
        // offsets. The lists and maps are then emptied; because init can run again, the old
        // buttons would otherwise stay in them beside the new ones.
        super.m_7856_();
        statButtons.clear();
        forgeButtons.clear();
        branchButtons.clear();

        // "Open Skill Tree" button — visible only on the skills tab.
        openTreeButton = m_142416_(Button.m_253074_(
                Component.m_237115_(AlnoTro.key("gui", "open_tree")),
                b -> openSkillTree())
            .m_252987_(f_97735_ + TREE_X + 30,
                 f_97736_ + TREE_Y + TREE_H - TREE_BUTTON_H - 4,
                 TREE_BUTTON_W, TREE_BUTTON_H).build(DarkButton::new));

        // One "+" button per stat row.
        for (StatType stat : StatType.VALUES) {
            // The lambda captures stat, so each button always spends on its own row's stat, and
            // the server decides whether the points exist. Example: the stat with ordinal 2 gets
            // its button at y = 92 − 2 + 30 = 120 from the panel top, 2 px above its text row.
            Button btn = Button.m_253074_(
                    Component.m_237113_("+"),
                    // Shift spends five points at once.
                    b -> ModNetwork.toServer(new C2SSpendStatPoint(stat,
                            m_96638_() ? 5 : 1)))
                .m_252987_(f_97735_ + STATS_X + STATS_W - 17,
                     f_97736_ + ATTR_Y - 2 + stat.ordinal() * ATTR_STEP,
                     12, 12).build(DarkButton::new);
            statButtons.add(btn);
            m_142416_(btn);
        }

        // Sits at y = 24 + 188 − 18 = 194, which is 12 px below the price line that
        // renderCharacterTab draws at 182. Unlike the per-branch buttons, it always asks for
        // MODE_BOTH.
        respecButton = m_142416_(Button.m_253074_(
                Component.m_237115_(AlnoTro.key("gui", "respec_button")),
                b -> ModNetwork.toServer(
                    new C2SRespec(C2SRespec.MODE_BOTH)))
            .m_252987_(f_97735_ + STATS_X + 4, f_97736_ + PANEL_Y + PANEL_H - 18, 110, 14)
            .m_257505_(Tooltip.m_257550_(
                Component.m_237115_(AlnoTro.key("gui", "respec_tooltip"))))
            .build(DarkButton::new));

        // One reset button per branch row of the tally, except the core branch.
        // Visibility and tooltip are kept in step by updateWidgetVisibility;
        // the branch rides in the packet.
        int row = 0;
        // row advances for every branch, core included, so each reset button lines up with the
        // tally row that renderSkillsTab draws for that branch, even though core's row has no
        // button.
        for (SkillBranch branch : SkillBranch.VALUES) {
            if (branch != SkillBranch.CORE) {
                // Each reset button sits 16 px in from the skills panel's right edge, to the right
                // of the points number, which renderSkillsTab right-aligns 22 px in.
                Button reset = Button.m_253074_(Component.m_237113_("\u00d7"),
                        b -> ModNetwork.toServer(
                            new C2SRespec(C2SRespec.MODE_BRANCH, branch.ordinal())))
                    .m_252987_(f_97735_ + TREE_X + TREE_W - 16,
                         f_97736_ + TREE_Y + BRANCH_ROWS_Y + row * BRANCH_ROW - 2,
                         11, 11).build(DarkButton::new);
                branchButtons.put(branch, reset);
                m_142416_(reset);
            }
            row++;
        }

        // All upgrade actions are created up front; the material currently in
        // the slot selects which one shows.
        for (UpgradeAction action : UpgradeAction.VALUES) {
            // Every action gets a button even if it is never shown, so swapping the material only
            // flips visibility and never rebuilds widgets.
            addForgeButton(action);
        }

        // Applies the current tab's visibility at once, so no other tab's buttons show or take
        // clicks before the first tick.
        updateWidgetVisibility();
    }

    private void addForgeButton(UpgradeAction action) {
        // The packet carries only the action and 0; whatever sits in the menu's forge slots
        // supplies the rest. The tooltip uses the same forge_help_ key that the action column
        // draws as text.
        Button b = Button.m_253074_(action.displayName(),
                bt -> ModNetwork.toServer(new C2SUpgradeItem(action, 0)))
            .m_252987_(f_97735_ + FORGE_ACTION_X, f_97736_ + FORGE_ACTION_Y, FORGE_ACTION_W, 18)
            .m_257505_(Tooltip.m_257550_(Component.m_237115_(AlnoTro.key("gui",
                "forge_help_" + action.getSerializedName()))))
            .build(DarkButton::new);
        forgeButtons.put(action, b);
        m_142416_(b);
    }

    /** Client half of a tab click: switch the panel and tell the server. */
    private void setTab(int newTab) {
        // Order of steps: the field drives drawing, and the menu's copy is what a newly built
        // screen opens on. The packet keeps the server's menu in step, and the visibility pass
        // hides the old tab's buttons in the same frame.
        tab = newTab;
        f_97732_.setVisibleTab(newTab);
        ModNetwork.toServer(new C2SSetCharacterTab(newTab));
        updateWidgetVisibility();
    }

    /** Re-derives widget visibility once per tick from the latest progress. */
    @Override
    public void m_181908_() {
        // Running every tick lets the buttons follow changes that arrive without a click, such as
        // new stat points in the cache or an item placed in a forge well.
        super.m_181908_();
        updateWidgetVisibility();
    }

    private void updateWidgetVisibility() {
        // One progress snapshot is read and used for every check in this pass.
        PlayerProgress progress = ClientProgressCache.progress();
        boolean character = tab == CharacterMenu.TAB_CHARACTER;
        for (Button b : statButtons) {
            b.f_93624_ = character;
            // A + button shows on the character tab even with no points, but it is clickable only
            // while the cache reports at least one point to spend.
            b.f_93623_ = character && progress.getStatPoints() > 0;
        }
        // Null only before init has assigned the button.
        if (respecButton != null) respecButton.f_93624_ = character;

        boolean skills = tab == CharacterMenu.TAB_SKILLS;
        if (openTreeButton != null) openTreeButton.f_93624_ = skills;
        // Branch totals and the price are computed only while the skills tab is open; on other
        // tabs the reset buttons are simply hidden.
        if (skills) {
            Map<SkillBranch, Integer> spent = spentPerBranch(progress);
            Component price = respecPrice(progress);
            branchButtons.forEach((branch, btn) -> {
                btn.f_93624_ = true;
                // A branch with nothing spent has no entry in the map, so getOrDefault reads it as
                // 0 and its reset button stays disabled.
                btn.f_93623_ = spent.getOrDefault(branch, 0) > 0;
                // The tooltip is rebuilt every tick so the price follows the current case: a free
                // respec first, then a scroll in the inventory, then a soul price.
                btn.m_257544_(Tooltip.m_257550_(Component.m_237110_(
                    AlnoTro.key("gui", "reset_branch"),
                        branch.displayName(), price)));
            });
        } else {
            branchButtons.values().forEach(btn -> btn.f_93624_ = false);
        }

        boolean forge = tab == CharacterMenu.TAB_FORGE;
        // Off the forge tab available is null, and since no map key is null, every forge button is
        // hidden. On the forge tab, forMaterial can also yield null for an empty or unrecognised
        // material, which hides them all as well.
        UpgradeAction available = forge
            ? UpgradeAction.forMaterial(f_97732_.getUpgradeMaterial()) : null;
        // Enabling depends only on whether the target well holds a stack; which button shows is
        // decided separately by the material.
        boolean hasTarget = !f_97732_.getUpgradeTarget().m_41619_();
        forgeButtons.forEach((action, btn) -> {
            btn.f_93624_ = action == available;
            btn.f_93623_ = hasTarget;
        });
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draw order: the backdrop fill, then the container pass (which draws the background
        // through m_7286_ and then slots and items), tab content, effect cards, the item tooltip,
        // and finally this screen's own tooltips on top.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Tab content before the tooltip passes, so tooltips paint on top.
        renderForeground(graphics, mouseX, mouseY, partialTick);
        renderEffects(graphics);
        m_280072_(graphics, mouseX, mouseY);
        renderCustomTooltips(graphics, mouseX, mouseY);
    }

    /**
     * Effect cards to the right of the panel, read live every frame; skipped
     * when the screen has no room beside the panel.
     */
    private void renderEffects(GuiGraphics graphics) {
        // Nothing is drawn without a client and a local player.
        if (f_96541_ == null || f_96541_.f_91074_ == null) return;
        // The effects are copied into a new list so that sorting does not reorder the player's own
        // collection.
        List<MobEffectInstance> effects = new ArrayList<>(f_96541_.f_91074_.m_21220_());
        if (effects.isEmpty()) return;
        // Longest-lasting first.
        effects.sort(Comparator.comparingInt(MobEffectInstance::m_19557_).reversed());

        // The cards start 4 px right of the panel, at panel left + 260. If a 116-px column from
        // there would pass the screen's right edge, the cards are dropped rather than clipped.
        // Example: panel left 100 on a 450-px screen gives 360 + 116 = 476 > 450, so nothing
        // shows.
        int left = f_97735_ + WIDTH + 4;
        if (left + EFFECT_PANEL_W > f_96543_) return;               // no room beside the panel
        // Each card is 24 px tall plus 8 px of margin in total; three effects give a panel 3 × 24
        // + 8 = 80 px tall.
        int panelH = effects.size() * EFFECT_ROW_H + 8;
        GuiTheme.innerPanel(graphics, left, f_97736_, EFFECT_PANEL_W, panelH);

        int y = f_97736_ + 4;
        for (MobEffectInstance effect : effects) {
            MobEffect type = effect.m_19544_();
            graphics.m_280159_(left + 4, y + 2, 0, 18, 18,
                f_96541_.m_91306_().m_118732_(type));
            MutableComponent label = type.m_19482_().m_6881_();
            int amp = effect.m_19564_();
            // Amplifiers 1 to 3 get a suffix from the potion.potency.N key. Amplifier 0 gets none,
            // and so does any amplifier above 3.
            if (amp >= 1 && amp <= 3) {
                label.m_130946_(" ").m_7220_(Component.m_237115_("potion.potency." + amp));
            }
            // The name colour is chosen by a flag on the effect type: the normal text colour when
            // it is true, red when it is false.
            graphics.m_280614_(f_96547_, label, left + 26, y + 3,
                    type.m_19486_() ? GuiTheme.TEXT : GuiTheme.TEXT_RED, false);
            // The second line is the formatted duration, drawn 10 px below the name.
            graphics.m_280614_(f_96547_, MobEffectUtil.m_267641_(effect, 1.0F),
                    left + 26, y + 13, GuiTheme.TEXT_DIM, false);
            y += EFFECT_ROW_H;
        }
    }

    // ----------------------------------------------------------- backgrounds

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Our own backdrop; see GuiTheme for the geometry of every part.
        GuiTheme.panel(graphics, f_97735_, f_97736_);
        // The tiles are painted first, then the current tab's inner panels, then the slot wells,
        // so no inner panel ever covers a well.
        renderTabs(graphics, mouseX, mouseY);
        renderTabPanels(graphics);
        renderSlotBackgrounds(graphics);
    }

    /**
     * The tab strip: one vertical column of tiles down the left edge, one tile
     * per shown tab, the current tab highlighted.
     */
    private void renderTabs(GuiGraphics graphics, int mouseX, int mouseY) {
        // Recomputed every frame, so the Curios tile appears or vanishes as soon as the menu's
        // Curios slot count changes.
        List<Integer> shown = shownTabs();
        // Tiles are 24 px tall on a 26-px step, leaving a 2-px gap between them, so the second
        // tile starts 32 px below the panel top. m_6375_ hit-tests with exactly this geometry, so
        // the two must change together.
        for (int row = 0; row < shown.size(); row++) {
            // row is the position in the strip and i is the tab id; they differ once a hidden tab
            // has been skipped.
            int i = shown.get(row);
            // 2px overlap with the panel's left edge.
            int x = f_97735_ - TAB_W + 2, y = f_97736_ + 6 + row * 26;
            boolean active = i == tab;
            boolean hovered = mouseX >= x && mouseX < x + TAB_W
                && mouseY >= y && mouseY < y + TAB_H;
            GuiTheme.tab(graphics, x, y, active, hovered);
            // The icon sits 6 px in from the tile's left edge and 4 px down.
            graphics.m_280480_(tabIcon(i), x + 5 + 1, y + 4);
        }
    }

    private void renderTabPanels(GuiGraphics graphics) {
        // The inventory and accessories tabs have no case here and get no inner panel.
        switch (tab) {
            case CharacterMenu.TAB_CHARACTER -> {
                GuiTheme.innerPanel(graphics, f_97735_ + STATS_X, f_97736_ + PANEL_Y,
                    STATS_W, PANEL_H);
                GuiTheme.innerPanel(graphics, f_97735_ + DERIVED_X, f_97736_ + PANEL_Y,
                    DERIVED_W, PANEL_H);
            }
            case CharacterMenu.TAB_SKILLS -> GuiTheme.innerPanel(graphics,
                f_97735_ + TREE_X, f_97736_ + TREE_Y, TREE_W, TREE_H);
            // The wells' panel is 92 px wide. The second panel starts at x 102 and is 146 px wide,
            // which holds the 138-px action column at FORGE_ACTION_X = 106.
            case CharacterMenu.TAB_FORGE -> {
                // The two wells' own small panels.
                GuiTheme.innerPanel(graphics, f_97735_ + 8, f_97736_ + 22, 92, 112);
                GuiTheme.innerPanel(graphics, f_97735_ + 102, f_97736_ + 22, 146, 112);
            }
            case CharacterMenu.TAB_BESTIARY -> GuiTheme.innerPanel(graphics,
                f_97735_ + 8, f_97736_ + 22, WIDTH - 16, 158);
            // This panel's height follows the Curios slot count and grows by 18 px for every
            // further nine slots.
            case CharacterMenu.TAB_CURIOS -> GuiTheme.innerPanel(graphics,
                f_97735_ + 8, f_97736_ + 22, WIDTH - 16, curiosPanelHeight());
            default -> { }
        }
    }

    /**
     * The Curios tab's panel height: a heading plus one 18px row per nine
     * Curios slots (at least one row).
     */
    private int curiosPanelHeight() {
        // Zero slots count as one, so the panel keeps a single row rather than collapsing. Rows
        // round up: 10 slots give (10 + 8) / 9 = 2 rows, so the height is 8 + 10 + 36 + 4 = 58; 9
        // slots give 1 row and a height of 40.
        int slots = Math.max(1, f_97732_.curiosSlotCount());
        int rows = (slots + 9 - 1) / 9;
        return 8 + 10 + rows * 18 + 4;
    }

    private void renderSlotBackgrounds(GuiGraphics graphics) {
        PlayerProgress progress = ClientProgressCache.progress();
        // Slots that fail the m_6659_ check get no well and are skipped, so slots belonging to
        // other tabs leave no holes on this one.
        for (Slot slot : f_97732_.f_38839_) {
            if (!slot.m_6659_()) continue;
            boolean locked = false;
            int rarity = 0;
            if (slot instanceof AccessorySlot acc) {
                // Only accessory slots can be locked, and only while the cached level is below the
                // slot type's required level.
                locked = progress.getLevel() < acc.type().requiredLevel();
            }
            ItemStack stack = slot.m_7993_();
            // A tint applies only to a non-empty stack that carries item stats and is not COMMON;
            // otherwise 0 is passed and the well draws plain.
            if (!stack.m_41619_() && ItemStats.hasData(stack)) {
                ItemRarity rar = ItemStats.getRarity(stack);
                if (rar != ItemRarity.COMMON) rarity = rar.argb();
            }
            GuiTheme.slot(graphics, f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_, rarity, locked);
        }
    }

    // --------------------------------------------------------------- content

    private void renderForeground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Dispatches on this screen's own tab field; an id without a case draws nothing.
        switch (tab) {
            case CharacterMenu.TAB_INVENTORY -> renderInventoryTab(graphics, mouseX, mouseY);
            case CharacterMenu.TAB_CHARACTER -> renderCharacterTab(graphics, mouseX, mouseY);
            case CharacterMenu.TAB_SKILLS -> renderSkillsTab(graphics, mouseX, mouseY);
            case CharacterMenu.TAB_ACCESSORIES -> renderAccessoriesTab(graphics, mouseX, mouseY);
            case CharacterMenu.TAB_FORGE -> renderForgeTab(graphics, mouseX, mouseY);
            case CharacterMenu.TAB_BESTIARY -> renderBestiaryTab(graphics, mouseX, mouseY);
            case CharacterMenu.TAB_CURIOS -> renderCuriosTab(graphics, mouseX, mouseY);
            default -> { }
        }
    }

    /** The panel title: the tab's name centred, the level on the left. */
    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // The key is built from the raw tab number, so each tab id needs its own tab_N entry. The
        // title is centred by subtracting its font width from the panel width and halving the
        // rest.
        Component title = Component.m_237115_(AlnoTro.key("gui", "tab_" + tab));
        graphics.m_280614_(f_96547_, title, (f_97726_ - f_96547_.m_92852_(title)) / 2, 8, GuiTheme.TEXT_GOLD, false);
        PlayerProgress progress = ClientProgressCache.progress();
        graphics.m_280614_(f_96547_,
            Component.m_237110_(AlnoTro.key("gui", "level_short"), progress.getLevel()),
            10, 8, GuiTheme.TEXT_DIM, false);
    }

    private void renderInventoryTab(GuiGraphics graphics, int mouseX, int mouseY) {
        // The player model, following the mouse.
        LocalPlayer player = f_96541_ != null ? f_96541_.f_91074_ : null;
        if (player != null) {
            // The model is centred at panel x 96 with scale 32. The two offsets passed after the
            // scale are the distances from that centre to the mouse, so the model turns toward the
            // cursor.
            InventoryScreen.m_274545_(
                graphics, f_97735_ + 77 + 19, f_97736_ + 60 + 52, 32,
                f_97735_ + 77 + 19 - mouseX, f_97736_ + 60 - mouseY, player);
        }

        PlayerProgress progress = ClientProgressCache.progress();
        // The inventory tab uses the unlabelled 8-px bar, with its text drawn over the bar.
        renderXpBar(graphics, f_97735_ + 64, f_97736_ + 25, 128, progress, false);
        graphics.m_280614_(f_96547_, Component.m_237115_(AlnoTro.key("gui", "crafting")),
            f_97735_ + 98 + 52, f_97736_ + 44 - 11, GuiTheme.TEXT_DIM, false);
        // The arrow is drawn 36 px right of the crafting label's left edge.
        GuiTheme.craftArrow(graphics, f_97735_ + 98 + 52 + 36, f_97736_ + 53 + 4);
    }

    private void renderCharacterTab(GuiGraphics graphics, int mouseX, int mouseY) {
        PlayerProgress progress = ClientProgressCache.progress();
        LocalPlayer player = f_96541_ != null ? f_96541_.f_91074_ : null;

        // --- Left column: level, souls, XP and attribute points ---------------
        int sx = f_97735_ + STATS_X, sy = f_97736_ + PANEL_Y;
        GuiTheme.heading(graphics, f_96547_,
            Component.m_237115_(AlnoTro.key("gui", "status")), sx, sy + 5, STATS_W);
        graphics.m_280614_(f_96547_,
            Component.m_237110_(AlnoTro.key("gui", "level_line"), progress.getLevel()),
            sx + 6, sy + 19, GuiTheme.TEXT, false);
        // Souls are shortened by compact and right-aligned 6 px from the column edge by
        // subtracting the text width.
        String sc = compact(progress.getSouls());
        graphics.m_280056_(f_96547_, sc, sx + STATS_W - 6 - f_96547_.m_92895_(sc), sy + 19, GuiTheme.TEXT_GOLD, false);

        renderXpBar(graphics, sx + 6, sy + 32, STATS_W - 12, progress, true);
        // The line turns green while at least one point is left to spend, which is the same test
        // that enables the + buttons.
        graphics.m_280614_(f_96547_, Component.m_237110_(
                AlnoTro.key("gui", "stat_points_line"), progress.getStatPoints()),
            sx + 6, sy + 51,
            progress.getStatPoints() > 0 ? GuiTheme.TEXT_GREEN : GuiTheme.TEXT_DIM, false);

        GuiTheme.divider(graphics, sx + 6, f_97736_ + ATTR_Y - 6, STATS_W - 12);
        for (StatType stat : StatType.VALUES) {
            // Must match the + button's y, which is 2 px higher, and the hover rectangle in
            // renderCustomTooltips.
            int y = f_97736_ + ATTR_Y + stat.ordinal() * ATTR_STEP;
            // The hover band stops 20 px before the column's right edge so pointing at the +
            // button does not light up the row.
            boolean hovered = mouseX >= sx + 2 && mouseX < sx + STATS_W - 20
                && mouseY >= y - 3 && mouseY < y + 11;
            if (hovered) graphics.m_280509_(sx + 2, y - 3, sx + STATS_W - 19, y + 11, GuiTheme.HOVER);
            // A colour with no RGB value gives null and falls back to bronze. Otherwise a full
            // alpha byte is OR-ed in, so 0x55ff55 becomes 0xff55ff55.
            Integer tint = stat.color().m_126665_();
            GuiTheme.diamond(graphics, sx + 9, y + 3, 2,
                tint == null ? GuiTheme.BRONZE : (0xff000000 | tint));
            graphics.m_280614_(f_96547_, stat.displayName(), sx + 15, y, GuiTheme.TEXT, false);
            String v = String.valueOf(progress.getStat(stat));
            // Values are right-aligned 22 px in, which leaves room for the + button.
            graphics.m_280056_(f_96547_, v, sx + STATS_W - 22 - f_96547_.m_92895_(v), y, GuiTheme.TEXT, false);
        }
        // The closing divider follows the last row: with n stats it sits at ATTR_Y + 15n − 2.
        GuiTheme.divider(graphics, sx + 6,
            f_97736_ + ATTR_Y + StatType.VALUES.length * ATTR_STEP - 2, STATS_W - 12);
        // Centered just above the reset button it explains.
        Component rs = respecLabel(progress);
        graphics.m_280614_(f_96547_, rs, sx + (STATS_W - f_96547_.m_92852_(rs)) / 2,
            f_97736_ + PANEL_Y + PANEL_H - 30, GuiTheme.TEXT_DIM, false);

        // --- Right column: derived combat stats -------------------------------
        // Rows are recorded for hit-testing so a capped row can show its cap note.
        derivedRows.clear();
        // derivedRows was emptied just before this return, so with no player no stale cap notes
        // reach the tooltip pass.
        if (player == null) return;
        // The cap values are read from the server config on every frame.
        ServerConfig caps = AlnoTroConfig.SERVER;
        int dx = f_97735_ + DERIVED_X, dy = f_97736_ + PANEL_Y + 5;
        GuiTheme.heading(graphics, f_96547_,
            Component.m_237115_(AlnoTro.key("gui", "offense")), dx, dy, DERIVED_W);
        dy += 13;
        // Each derived call draws one row and returns the y for the next one, 10 px lower. Each
        // heading takes 13 px, and groups are separated by 3 px more.
        dy = derived(graphics, dy, "phys", "+%.1f".formatted(
            player.m_21133_(ModAttributes.PHYSICAL_DAMAGE.get())), null);
        dy = derived(graphics, dy, "magic", "+%.1f".formatted(
            player.m_21133_(ModAttributes.MAGIC_DAMAGE.get())), null);
        // The shown value comes from CombatCaps, while the cap note compares the raw attribute
        // value with the config cap, so the two figures can differ.
        dy = derived(graphics, dy, "crit", pct(CombatCaps.critChance(player)),
            capNote(player.m_21133_(ModAttributes.CRIT_CHANCE.get()),
                caps.critChanceCap.get(), true));
        // Crit damage is a multiplier, so its note shows the cap as xN.NN rather than a
        // percentage.
        dy = derived(graphics, dy, "critdmg",
            "x%.2f".formatted(CombatCaps.critDamage(player)),
            capNote(player.m_21133_(ModAttributes.CRIT_DAMAGE.get()),
                caps.critDamageCap.get(), false));
        dy = derived(graphics, dy, "atkspd",
            "%.2f".formatted(player.m_21133_(Attributes.f_22283_)), null);
        dy += 3;
        GuiTheme.heading(graphics, f_96547_,
            Component.m_237115_(AlnoTro.key("gui", "defense")), dx, dy, DERIVED_W);
        dy += 13;
        // Current health over maximum health, each rounded to a whole number.
        dy = derived(graphics, dy, "hp",
            "%.0f/%.0f".formatted(player.m_21223_(), player.m_21233_()), null);
        dy = derived(graphics, dy, "armor", "%.0f".formatted(
            player.m_21133_(Attributes.f_22284_)), null);
        dy = derived(graphics, dy, "resist", pct(CombatCaps.resistance(player)),
            capNote(player.m_21133_(ModAttributes.RESISTANCE.get()),
                caps.resistanceCap.get(), true));
        dy = derived(graphics, dy, "dodge", pct(CombatCaps.dodge(player)),
            capNote(player.m_21133_(ModAttributes.DODGE_CHANCE.get()),
                caps.dodgeCap.get(), true));
        dy += 3;
        GuiTheme.heading(graphics, f_96547_,
            Component.m_237115_(AlnoTro.key("gui", "resources")), dx, dy, DERIVED_W);
        dy += 13;
        dy = derived(graphics, dy, "mana", "%.0f/%.0f".formatted(progress.getMana(),
            player.m_21133_(ModAttributes.MAX_MANA.get())), null);
        dy = derived(graphics, dy, "stamina", "%.0f/%.0f".formatted(progress.getStamina(),
            player.m_21133_(ModAttributes.MAX_STAMINA.get())), null);
        dy = derived(graphics, dy, "cdr", pct(CombatCaps.cooldownReduction(player)),
            capNote(player.m_21133_(ModAttributes.COOLDOWN_REDUCTION.get()),
                caps.cooldownReductionCap.get(), true));
        // The y returned by the last row is not needed.
        derived(graphics, dy, "lifesteal", pct(CombatCaps.lifeSteal(player)),
            capNote(player.m_21133_(ModAttributes.LIFE_STEAL.get()),
                caps.lifeStealCap.get(), true));
    }

    /**
     * Note for a derived stat whose raw value has reached its cap, naming the
     * cap; null while the raw value is below it.
     */
    private static Component capNote(double raw, double cap, boolean percent) {
        // The small tolerance counts a value a hair below the cap as capped: raw 0.7499999999
        // against a cap of 0.75 still gets the note. Raw 0.8 with cap 0.75 gets a note reading
        // 75.0%.
        if (raw < cap - 1.0e-6) return null;
        // percent picks the format: a cap of 0.3 reads "30.0%", while a multiplier cap of 2.5
        // reads "x2.50".
        String c = percent ? pct(cap) : "x%.2f".formatted(cap);
        return Component.m_237110_(AlnoTro.key("gui", "at_cap"), c);
    }

    private int derived(GuiGraphics graphics, int y, String key, String value, Component capNote) {
        // The label is drawn at DERIVED_X + 6, and the value is right-aligned 6 px before the
        // column edge, in gold when capped. The row is recorded so its note can be found on hover.
        graphics.m_280614_(f_96547_, Component.m_237115_(
            AlnoTro.key("gui", "derived_" + key)), f_97735_ + DERIVED_X + 6, y,
            GuiTheme.TEXT_DIM, false);
        graphics.m_280056_(f_96547_, value, f_97735_ + DERIVED_X + DERIVED_W - 6
            - f_96547_.m_92895_(value), y, capNote == null ? GuiTheme.TEXT : GuiTheme.TEXT_GOLD, false);
        derivedRows.add(new DerivedRow(y, capNote));
        return y + DERIVED_ROW;
    }

    private static String pct(double fraction) {
        // One decimal place as a percentage: 0.125 gives "12.5%".
        return "%.1f%%".formatted(fraction * 100.0);
    }

    private static String compact(long value) {
        // Values below 10,000 are printed in full, so 9,999 stays "9999". 12,345 gives "12.3k" and
        // 2,500,000 gives "2.5M".
        if (value >= 1_000_000) return "%.1fM".formatted(value / 1_000_000.0);
        if (value >= 10_000) return "%.1fk".formatted(value / 1_000.0);
        return String.valueOf(value);
    }

    private void renderXpBar(GuiGraphics graphics, int x, int y, int w, PlayerProgress progress, boolean label) {
        // The fill comes from ClientProgressCache.displayedXp, while the text uses the progress
        // passed in. Labelled bars are 5 px tall with the text 8 px below; unlabelled bars are 8
        // px tall with the text centred on the bar's middle.
        GuiTheme.bar(graphics, x, y, w, label ? 5 : 8,
            ClientProgressCache.displayedXp(), GuiTheme.XP_BAR, GuiTheme.XP_BAR_BG);
        // At max level the text reads MAX instead of the two counts.
        String text = progress.isMaxLevel() ? "MAX"
                : compact(progress.getXp()) + " / " + compact(progress.getXpToNextLevel());
        if (label) {
            graphics.m_280056_(f_96547_, text, x + (w - f_96547_.m_92895_(text)) / 2, y + 8, GuiTheme.TEXT_DIM, false);
        } else {
            graphics.m_280137_(f_96547_, text, x + w / 2, y, 0xffffffff);
        }
    }

    /** Allocated skill points per branch, excluding the root node. */
    private Map<SkillBranch, Integer> spentPerBranch(PlayerProgress progress) {
        // Each skill's rank is converted to its total point cost and summed into its branch, and
        // ids the client registry doesn't know are skipped. Two skills in one branch costing 3 and
        // 5 give 8. Branches with nothing counted get no entry at all.
        Map<SkillBranch, Integer> spent = new EnumMap<>(SkillBranch.class);
        for (var entry : progress.getSkillLevels().entrySet()) {
            Skill def = SkillRegistry.getClient(entry.getKey());
            if (def != null && !def.id().equals(SkillExecutor.ROOT_NODE)) {
                spent.merge(def.branch(), def.totalCost(entry.getValue()), Integer::sum);
            }
        }
        return spent;
    }

    /** Whether the player's inventory holds a Scroll of Oblivion. */
    private boolean hasOblivionScroll() {
        // False with no client or player. Otherwise the inventory check against a fresh scroll
        // stack decides the answer.
        return f_96541_ != null && f_96541_.f_91074_ != null
            && f_96541_.f_91074_.m_150109_().m_36063_(
                new ItemStack(ModItems.SCROLL_OF_OBLIVION.get()));
    }

    /** Short price label for the branch reset tooltips. */
    private Component respecPrice(PlayerProgress progress) {
        // Same order of precedence as respecLabel: a free respec first, then a scroll, then souls
        // at the price SkillExecutor computes.
        if (SkillExecutor.hasFreeRespec(progress)) {
            return Component.m_237115_(AlnoTro.key("gui", "price_free"));
        }
        if (hasOblivionScroll()) {
            return Component.m_237115_(AlnoTro.key("gui", "price_scroll"));
        }
        return Component.m_237110_(AlnoTro.key("gui", "price_souls"),
            SkillExecutor.respecSoulPrice(progress));
    }

    /**
     * Same three cases as respecPrice, but with the longer keys used for the line above the respec
     * button.
     */
    private Component respecLabel(PlayerProgress progress) {
        if (SkillExecutor.hasFreeRespec(progress)) {
            return Component.m_237115_(AlnoTro.key("gui", "respec_free"));
        }
        if (hasOblivionScroll()) {
            return Component.m_237115_(AlnoTro.key("gui", "respec_scroll"));
        }
        return Component.m_237110_(AlnoTro.key("gui", "respec_souls"),
            SkillExecutor.respecSoulPrice(progress));
    }

    private void renderSkillsTab(GuiGraphics graphics, int mouseX, int mouseY) {
        PlayerProgress progress = ClientProgressCache.progress();
        int sx = f_97735_ + TREE_X, sy = f_97736_ + TREE_Y;

        GuiTheme.heading(graphics, f_96547_,
            Component.m_237115_(AlnoTro.key("gui", "path")), sx, sy + 5, TREE_W);
        graphics.m_280614_(f_96547_, Component.m_237110_(
                AlnoTro.key("gui", "skill_points"), progress.getSkillPoints()),
            sx + 10, sy + 19,
            progress.getSkillPoints() > 0 ? GuiTheme.TEXT_GREEN : GuiTheme.TEXT_DIM, false);

        // Total points spent, plus owned keystones against the configured maximum.
        Map<SkillBranch, Integer> spent = spentPerBranch(progress);
        // Sums every branch, so the root node is left out here just as it is in spentPerBranch.
        int total = spent.values().stream().mapToInt(Integer::intValue).sum();
        // Keystones are counted with the client-side registry lookup.
        int keystones = SkillExecutor.ownedKeystones(progress, SkillRegistry::getClient);
        graphics.m_280614_(f_96547_, Component.m_237110_(
                AlnoTro.key("gui", "skill_points_spent"),
                total, keystones, AlnoTroConfig.SERVER.maxKeystones.get()),
            sx + 10, sy + 31, GuiTheme.TEXT_DIM, false);

        GuiTheme.divider(graphics, sx + 10, sy + 43, TREE_W - 20);

        // The largest branch total scales every bar, so the biggest branch fills its bar
        // completely, and the floor of 1 avoids dividing by zero when nothing is spent. Totals of
        // 6 and 3 give fills of 1.0 and 0.5.
        int max = Math.max(1, spent.values().stream().mapToInt(Integer::intValue).max().orElse(1));
        int row = 0;
        for (SkillBranch branch : SkillBranch.VALUES) {
            int y = sy + BRANCH_ROWS_Y + row * BRANCH_ROW;
            int points = spent.getOrDefault(branch, 0);
            // Every branch gets a row here, core included, even though core has no reset button.
            graphics.m_280614_(f_96547_, branch.displayName(), sx + 10, y, branch.argb(), false);
            // The bar starts 88 px in and is 240 − 88 − 48 = 104 px wide, ending before the number
            // and the reset button.
            GuiTheme.bar(graphics, sx + 88, y + 2, TREE_W - 88 - 48, 4,
                (float) points / max, GuiTheme.scale(branch.argb(), 0.85F), 0xff15110d);
            // The number leaves room for the branch's reset button.
            String n = String.valueOf(points);
            graphics.m_280056_(f_96547_, n, sx + TREE_W - 22 - f_96547_.m_92895_(n), y,
                points > 0 ? GuiTheme.TEXT : GuiTheme.TEXT_DIM, false);
            row++;
        }

        // Skill bar: the six bindable skill slots.
        int bar = f_97736_ + TREE_Y + TREE_H + 2;
        graphics.m_280614_(f_96547_, Component.m_237115_(AlnoTro.key("gui", "skill_bar")),
            f_97735_ + 12, bar + 4, GuiTheme.TEXT_DIM, false);
        // Slot x is panel x + 130 + 20i, and this geometry is repeated in m_6375_'s hit-test.
        for (int i = 0; i < PlayerProgress.SKILL_BAR_SLOTS; i++) {
            int x = f_97735_ + 130 + i * 20;
            GuiTheme.slot(graphics, x, bar, 0, false);
            ResourceLocation id = progress.getSkillInSlot(i);
            // Empty slots and unknown skills draw only the well. An icon lookup that gives null or
            // the excluded item draws a fixed substitute item instead.
            if (id != null) {
                Skill def = SkillRegistry.getClient(id);
                if (def != null) {
                    var item = ForgeRegistries.ITEMS.getValue(def.icon());
                    graphics.m_280480_(new ItemStack(item == null || item == Items.f_41852_
                        ? Items.f_42516_ : item), x, bar);
                }
            }
        }
    }

    /** Opens the full skill tree screen. */
    private void openSkillTree() {
        // This screen is passed to the tree so the tree can return to it; nothing opens without a
        // client.
        if (f_96541_ != null) f_96541_.m_91152_(new SkillTreeScreen(this));
    }

    private void renderAccessoriesTab(GuiGraphics graphics, int mouseX, int mouseY) {
        // The player model, following the mouse.
        LocalPlayer player = f_96541_ != null ? f_96541_.f_91074_ : null;
        if (player != null) {
            // The larger model, at scale 42 and centred at panel x 128, turns toward the cursor in
            // the same way as on the inventory tab.
            InventoryScreen.m_274545_(
                graphics, f_97735_ + 77 + 51, f_97736_ + 60 + 60, 42,
                f_97735_ + 77 + 51 - mouseX, f_97736_ + 60 - mouseY, player);
        }

        PlayerProgress progress = ClientProgressCache.progress();
        // Unlocked slots are counted from the cached progress and shown against the fixed
        // accessory slot count.
        graphics.m_280614_(f_96547_, Component.m_237110_(
                AlnoTro.key("gui", "unlocked_slots"),
                progress.getUnlockedAccessorySlotCount(),
                com.alnotro.core.accessory.AccessorySlot.COUNT),
            f_97735_ + 74, f_97736_ + 24, GuiTheme.TEXT_GOLD, false);
        AccessoryInventory acc = ClientProgressCache.accessories();
        int equipped = 0;
        // Counts the cached accessory inventory's slots that hold a non-empty stack.
        for (int i = 0; i < acc.getSlots(); i++) {
            if (!acc.getStackInSlot(i).m_41619_()) equipped++;
        }
        graphics.m_280614_(f_96547_, Component.m_237110_(
                AlnoTro.key("gui", "equipped"), equipped),
            f_97735_ + 74, f_97736_ + 36, GuiTheme.TEXT_DIM, false);
    }

    /**
     * The Curios tab's text. The slot holes are painted by
     * {@link #renderSlotBackgrounds}; here the panel gets its title and a hint.
     */
    private void renderCuriosTab(GuiGraphics graphics, int mouseX, int mouseY) {
        int slots = f_97732_.curiosSlotCount();
        GuiTheme.heading(graphics, f_96547_,
            Component.m_237115_(AlnoTro.key("gui", "curios_title")),
            f_97735_ + 8, f_97736_ + 27, WIDTH - 16);
        // With no Curios slots only the empty message shows. Otherwise the hint sits 6 px below
        // the panel, whose height comes from curiosPanelHeight.
        if (slots == 0) {
            graphics.m_280614_(f_96547_, Component.m_237115_(
                    AlnoTro.key("gui", "curios_empty")),
                f_97735_ + 12, f_97736_ + 42, GuiTheme.TEXT_DIM, false);
            return;
        }
        graphics.m_280614_(f_96547_, Component.m_237115_(
                AlnoTro.key("gui", "curios_hint")),
            f_97735_ + 12, f_97736_ + 22 + curiosPanelHeight() + 6, GuiTheme.TEXT_DIM, false);
    }

    private void renderForgeTab(GuiGraphics graphics, int mouseX, int mouseY) {
        ItemStack target = f_97732_.getUpgradeTarget();
        // --- The action column, beside the wells ------------------------------
        renderForgeActionColumn(graphics, target);
        graphics.m_280653_(f_96547_, Component.m_237115_(
                AlnoTro.key("gui", "forge_item")), f_97735_ + 44 + 8, f_97736_ + 40 - 11,
            GuiTheme.TEXT_DIM);
        graphics.m_280653_(f_96547_, Component.m_237115_(
                AlnoTro.key("gui", "forge_material")), f_97735_ + 44 + 8, f_97736_ + 76 - 11,
            GuiTheme.TEXT_DIM);
        // Ghost icons mark the empty wells.
        if (target.m_41619_()) {
            renderGhost(graphics, new ItemStack(Items.f_42383_),
                f_97735_ + 44, f_97736_ + 40);
        }
        if (f_97732_.getUpgradeMaterial().m_41619_()) {
            renderGhost(graphics,
                new ItemStack(ModItems.UPGRADE_STONE.get()), f_97735_ + 44, f_97736_ + 76);
        }

        // --- Below the wells: the how-to, or the gear's status -----------------
        if (target.m_41619_()) {
            // With no target, the how-to is three fixed lines, forge_step_1 to forge_step_3, drawn
            // 11 px apart, and nothing below them is shown.
            int y = f_97736_ + 100;
            for (int line = 1; line <= 3; line++) {
                graphics.m_280614_(f_96547_, Component.m_237115_(
                        AlnoTro.key("gui", "forge_step_" + line)),
                    f_97735_ + 12, y, GuiTheme.TEXT_DIM, false);
                y += 11;
            }
            return;
        }
        int enhancement = ItemStats.getEnhancement(target);
        // The player's drop-quality attribute, or 0 without a player.
        double luck = f_96541_ != null && f_96541_.f_91074_ != null
            ? f_96541_.f_91074_.m_21133_(ModAttributes.DROP_QUALITY.get()) : 0.0;
        // The slotted material's tier feeds the odds; 2 when it isn't an
        // upgrade material.
        int stoneTier = f_97732_.getUpgradeMaterial().m_41720_() instanceof
                UpgradeMaterialItem stone
            ? stone.tier() : 2;
        // The label shows the chance as a whole percentage, so 0.64 reads "64%". It is green only
        // above 0.5, so exactly 50% shows red.
        double chance = UpgradeService.successChance(enhancement, stoneTier, luck);
        int y = f_97736_ + 96;
        graphics.m_280614_(f_96547_, Component.m_237110_(
            AlnoTro.key("gui", "forge_enhancement"), enhancement),
            f_97735_ + 12, y, GuiTheme.TEXT_GOLD, false);
        graphics.m_280614_(f_96547_, Component.m_237110_(
            AlnoTro.key("gui", "forge_chance"),
            "%.0f%%".formatted(chance * 100.0)),
            f_97735_ + 12, y + 10,
            chance > 0.5 ? GuiTheme.TEXT_GREEN : GuiTheme.TEXT_RED, false);
        // The bar fill is the same chance taken as a fraction.
        GuiTheme.bar(graphics, f_97735_ + 13, y + 21, 82, 4,
            (float) chance, 0xffd68c34, 0xff1e170c);
        // Shows the filled rune count against the socket count, for example 1 of 3.
        int sockets = ItemStats.getSockets(target);
        int runes = ItemStats.getRunes(target).size();
        graphics.m_280614_(f_96547_, Component.m_237110_(
                AlnoTro.key("gui", "forge_sockets"), runes, sockets),
            f_97735_ + 12, y + 30, GuiTheme.TEXT_DIM, false);
    }

    /**
     * The upgrade buttons share one column; only the one matching the slotted
     * material is shown. Without a known material the column shows a
     * word-wrapped hint instead.
     */
    private void renderForgeActionColumn(GuiGraphics graphics, ItemStack target) {
        ItemStack material = f_97732_.getUpgradeMaterial();
        UpgradeAction action = UpgradeAction.forMaterial(material);
        // With no action for the material, the column shows only a wrapped hint, whose key tells
        // an empty well from an unrecognised material.
        if (action == null) {
            String hint = material.m_41619_() ? "forge_pick_material" : "forge_unknown_material";
            drawWrapped(graphics, Component.m_237115_(AlnoTro.key("gui", hint)),
                f_97735_ + FORGE_ACTION_X + 2, f_97736_ + FORGE_ACTION_Y + 2,
                FORGE_ACTION_W - 4, GuiTheme.TEXT_DIM);
            return;
        }
        // The help text starts 24 px below the column top, under the 18-px button. drawWrapped
        // returns where it stopped, so the missing-item warning lands 6 px below the last help
        // line.
        int y = f_97736_ + FORGE_ACTION_Y + 24;
        y = drawWrapped(graphics, Component.m_237115_(AlnoTro.key(
            "gui", "forge_help_" + action.getSerializedName())),
            f_97735_ + FORGE_ACTION_X + 2, y, FORGE_ACTION_W - 4, GuiTheme.TEXT_DIM);
        if (target.m_41619_()) {
            drawWrapped(graphics, Component.m_237115_(
                AlnoTro.key("gui", "forge_needs_item")),
                f_97735_ + FORGE_ACTION_X + 2, y + 6, FORGE_ACTION_W - 4, GuiTheme.TEXT_RED);
        }
    }

    private int drawWrapped(GuiGraphics graphics, Component text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : f_96547_.m_92923_(text, width)) {
            graphics.m_280649_(f_96547_, line, x, y, color, false);
            y += 10;
        }
        return y;
    }

    /**
     * A dimmed item icon for an empty well: the item is drawn raised by 100 on
     * the z axis and covered with a translucent dark veil.
     */
    private void renderGhost(GuiGraphics graphics, ItemStack stack, int x, int y) {
        // The push and pop wrap both translations so they do not carry over into later drawing.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(0, 0, 100);
        graphics.m_280480_(stack, x, y);
        // The item is drawn 150 above the pose, so the veil is raised past it to lie over the icon.
        graphics.m_280168_().m_252880_(0, 0, 200);
        graphics.m_280509_(x, y, x + 16, y + 16, 0xb00a0807);   // the veil
        graphics.m_280168_().m_85849_();
    }

    /**
     * The bestiary tab: discovery progress up top, then a table of the mob
     * rarity tiers with their multipliers, pulled from {@link MobRarity}.
     */
    private void renderBestiaryTab(GuiGraphics graphics, int mouseX, int mouseY) {
        PlayerProgress progress = ClientProgressCache.progress();

        GuiTheme.heading(graphics, f_96547_,
            Component.m_237115_(AlnoTro.key("gui", "tab_5")),
            f_97735_ + 8, f_97736_ + 27, WIDTH - 16);
        graphics.m_280614_(f_96547_,
            Component.m_237115_(AlnoTro.key("gui", "bestiary_intro")),
            f_97735_ + 14, f_97736_ + 40, GuiTheme.TEXT_DIM, false);
        // The biome count comes from the cached progress.
        graphics.m_280614_(f_96547_, Component.m_237110_(
                AlnoTro.key("gui", "biomes_found"),
                progress.getDiscoveredBiomes().size()),
            f_97735_ + 14, f_97736_ + 52, GuiTheme.TEXT, false);

        int y = f_97736_ + 68;
        // One row per MobRarity value, 13 px apart from panel y 68, with the multipliers
        // right-aligned 12 px from the panel's right edge.
        for (MobRarity rarity : MobRarity.VALUES) {
            graphics.m_280614_(f_96547_,
                Component.m_237113_(rarity.icon() + " ")
                    .m_130940_(rarity.color())
                    .m_7220_(rarity.displayName()),
                f_97735_ + 14, y, GuiTheme.TEXT, false);
            // Multipliers of 2, 1.5 and 3 read "HP x2.0  DMG x1.5  XP x3.0".
            String stats = "HP x%.1f  DMG x%.1f  XP x%.1f".formatted(
                rarity.healthMultiplier(), rarity.damageMultiplier(), rarity.xpMultiplier());
            graphics.m_280056_(f_96547_, stats,
                f_97735_ + WIDTH - 12 - f_96547_.m_92895_(stats), y, GuiTheme.TEXT_DIM, false);
            y += 13;
        }
    }

    private void renderCustomTooltips(GuiGraphics graphics, int mouseX, int mouseY) {
        // This runs after the item-tooltip pass, so these tooltips paint over an item tooltip if
        // both show.
        if (tab == CharacterMenu.TAB_CHARACTER) {
            // Stat rows show their name and description.
            for (StatType stat : StatType.VALUES) {
                int y = f_97736_ + ATTR_Y + stat.ordinal() * ATTR_STEP;
                // The same rectangle as the row highlight in renderCharacterTab.
                if (mouseX >= f_97735_ + STATS_X + 2 && mouseX < f_97735_ + STATS_X + STATS_W - 20
                        && mouseY >= y - 3 && mouseY < y + 11) {
                    graphics.m_280666_(f_96547_, List.of(stat.displayName(),
                        Component.m_237115_(stat.descriptionKey())
                            .m_130940_(ChatFormatting.GRAY)), mouseX, mouseY);
                }
            }
            // Capped derived stats explain themselves on hover.
            if (mouseX >= f_97735_ + DERIVED_X && mouseX < f_97735_ + DERIVED_X + DERIVED_W) {
                // Each row's band runs from y − 1 to y + 9, so two adjacent 10-px rows never both
                // match; rows without a note are skipped.
                for (DerivedRow row : derivedRows) {
                    if (row.capNote != null && mouseY >= row.y - 1 && mouseY < row.y + DERIVED_ROW - 1) {
                        graphics.m_280666_(f_96547_, List.of(row.capNote.m_6881_()
                            .m_130940_(ChatFormatting.GOLD)), mouseX, mouseY);
                    }
                }
            }
        }
        // Labels for empty accessory slots.
        if (tab == CharacterMenu.TAB_ACCESSORIES || tab == CharacterMenu.TAB_INVENTORY) {
            for (Slot slot : f_97732_.f_38839_) {
                // Only empty, active accessory slots under the cursor get this label, so a filled
                // slot shows only its item tooltip. The hover test uses m_6774_ over the slot's
                // 16×16 area.
                if (slot instanceof AccessorySlot acc && slot.m_6659_()
                        && m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)
                        && slot.m_7993_().m_41619_()) {
                    List<Component> lines = new ArrayList<>();
                    lines.add(acc.type().displayName().m_130940_(ChatFormatting.WHITE));
                    // A locked slot adds its required level in red. The lock here comes from the
                    // slot's own isUnlocked, while the well's lock look in renderSlotBackgrounds
                    // comes from the level comparison.
                    if (!acc.isUnlocked()) {
                        lines.add(Component.m_237110_(AlnoTro.key("gui", "slot_locked"),
                            acc.type().requiredLevel()).m_130940_(ChatFormatting.RED));
                    }
                    graphics.m_280666_(f_96547_, lines, mouseX, mouseY);
                }
            }
        }
        if (tab == CharacterMenu.TAB_CURIOS) {
            for (Slot slot : f_97732_.f_38839_) {
                if (slot instanceof CuriosCompat.SlotView view && slot.m_6659_()
                        && m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)
                        && slot.m_7993_().m_41619_()) {
                    // The label key is curios.identifier. followed by the slot's Curios
                    // identifier.
                    graphics.m_280666_(f_96547_, List.of(Component.m_237115_(
                        "curios.identifier." + view.curiosIdentifier())
                        .m_130940_(ChatFormatting.WHITE)), mouseX, mouseY);
                }
            }
        }
    }

    private List<Component> skillTooltip(Skill skill) {
        PlayerProgress progress = ClientProgressCache.progress();
        int rank = progress.getSkillLevel(skill.id());
        List<Component> lines = new ArrayList<>();
        lines.add(skill.displayName().m_130940_(skill.branch().color()));
        lines.add(Component.m_237110_(AlnoTro.key("gui", "skill_level"), rank, skill.maxLevel())
            .m_130940_(ChatFormatting.GRAY));
        lines.add(Component.m_237115_(skill.descriptionKey()).m_130940_(ChatFormatting.DARK_GRAY));
        if (skill.kind() == SkillKind.ACTIVE) {
            lines.add(Component.m_237115_(AlnoTro.key("gui", "assign_hint"))
                .m_130940_(ChatFormatting.DARK_GRAY));
        }
        return lines;
    }

    // -------------------------------------------------------------------- io

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Tab strip first: a click on a tile switches to its tab.
        List<Integer> shownStrip = shownTabs();
        // The strip is checked before anything else because the tiles lie outside the panel. A hit
        // switches the tab, plays the click sound and consumes the event.
        for (int row = 0; row < shownStrip.size(); row++) {
            int i = shownStrip.get(row);
            int x = f_97735_ - TAB_W + 2, y = f_97736_ + 6 + row * 26;
            if (mouseX >= x && mouseX < x + TAB_W && mouseY >= y && mouseY < y + TAB_H) {
                setTab(i);
                if (f_96541_ != null) {
                    f_96541_.m_91106_().m_120367_(
                        SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                }
                return true;
            }
        }
        // The skill-bar hit-test runs only on the skills tab, using the same geometry that
        // renderSkillsTab draws with.
        if (tab == CharacterMenu.TAB_SKILLS) {
            // Skill bar: a click binds the selected skill to the slot; a
            // right-click clears it.
            for (int i = 0; i < PlayerProgress.SKILL_BAR_SLOTS; i++) {
                int sx = f_97735_ + 130 + i * 20;
                int sy = f_97736_ + TREE_Y + TREE_H + 2;
                if (mouseX >= sx && mouseX < sx + 16 && mouseY >= sy && mouseY < sy + 16) {
                    // Right-click (button 1) clears the slot. Any other button binds selectedSkill,
                    // and leaves the slot as it is while no skill is selected.
                    if (button == 1 || selectedSkill != null) {
                        // The server does the binding, and the slot changes on screen only when
                        // new progress arrives.
                        ModNetwork.toServer(new C2SAssignSkillSlot(i,
                            button == 1 ? null : selectedSkill));
                    }
                    // A click on a slot is consumed even when nothing is sent, so it never reaches
                    // the container's own click handling.
                    return true;
                }
            }
        }
        // A middle-click (button 2) on an equipped accessory hides it on the player model, or
        // shows it again.
        if (button == 2 && f_97734_ instanceof AccessorySlot acc && acc.m_6657_()) {
            // Returning true keeps the middle click from also reaching the container's slot
            // handling.
            ModNetwork.toServer(new C2SToggleAccessoryRender(acc.getSlotIndex()));
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Tab moves one shown tab forward and Shift+Tab one back, wrapping at either end. The key
        // is always consumed.
        if (keyCode == GLFW.GLFW_KEY_TAB) {
            setTab(neighbourTab(m_96638_() ? -1 : 1));
            return true;
        }
        // Ctrl + 1-9: jump directly to the n-th shown tab.
        if (m_96637_() && keyCode >= GLFW.GLFW_KEY_1 && keyCode <= GLFW.GLFW_KEY_9) {
            List<Integer> shown = shownTabs();
            // Ctrl+3 gives index 2 and picks the third shown tab. A number past the end of the
            // strip does nothing but is still consumed.
            int index = keyCode - GLFW.GLFW_KEY_1;
            if (index < shown.size()) setTab(shown.get(index));
            return true;
        }
        // On the skills tab, a skill slot key binds the selected skill to
        // that slot.
        if (tab == CharacterMenu.TAB_SKILLS && selectedSkill != null) {
            // The loop stops at the shorter of the key array and the skill bar, so a key never
            // names a slot past the bar.
            for (int i = 0; i < ModKeyBindings.SKILL_SLOTS.length && i < PlayerProgress.SKILL_BAR_SLOTS; i++) {
                if (ModKeyBindings.SKILL_SLOTS[i].m_90832_(keyCode, scanCode)) {
                    ModNetwork.toServer(new C2SAssignSkillSlot(i, selectedSkill));
                    return true;
                }
            }
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /** Tabs offered in the strip: never the accessory tab, Curios only with Curios slots. */
    private boolean isTabShown(int tab) {
        // Curios is offered only while the menu reports Curios slots. Every other id except the
        // accessories tab is always offered.
        if (tab == CharacterMenu.TAB_CURIOS) return f_97732_.curiosSlotCount() > 0;
        return tab != CharacterMenu.TAB_ACCESSORIES;
    }

    /** The shown tabs, in strip order. */
    private List<Integer> shownTabs() {
        List<Integer> shown = new ArrayList<>();
        // Ids run from 0 to TAB_COUNT − 1, so strip order is id order.
        for (int i = 0; i < CharacterMenu.TAB_COUNT; i++) {
            if (isTabShown(i)) shown.add(i);
        }
        return shown;
    }

    /** The tab [step] away from the current one, wrapping around the shown tabs. */
    private int neighbourTab(int step) {
        List<Integer> shown = shownTabs();
        // If the current tab is not in the strip, indexOf gives −1 and stepping starts from the
        // first shown tab. floorMod wraps both ways: with five shown tabs, 4 + 1 becomes 0 and 0 −
        // 1 becomes 4.
        int at = Math.max(0, shown.indexOf(tab));
        return shown.get(Math.floorMod(at + step, shown.size()));
    }

}
