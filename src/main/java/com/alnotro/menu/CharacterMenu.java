/*
 * Builds one container menu whose slots are shown or hidden per tab: each slot carries a bit mask
 * of tabs, and isTabVisible tests it against visibleTab, which setVisibleTab clamps. The
 * constructor adds slots in a fixed order (accessories, armor, offhand, two upgrade slots, craft
 * result, 2x2 grid, backpack, hotbar, then any Curios slots), so the index constants below match
 * the slot list. Shift-click in m_7648_ routes stacks between these index ranges through
 * moveToVisible, which only touches slots visible in the active tab. On the server, m_6199_
 * rebuilds the craft result from the grid and sends it to the client.
 */
package com.alnotro.menu;

import com.alnotro.capability.AccessoryInventory;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.compat.CuriosCompat;
import com.alnotro.item.ItemStats;
import com.alnotro.registry.ModMenus;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

/**
 * Menú del personaje, común a todas las pestañas. Cada slot declara con una máscara de bits en qué
 * pestañas se ve y {@link #isTabVisible} decide según la pestaña activa. El desbloqueo de las ranuras
 * de accesorio se consulta al momento.
 */
public class CharacterMenu extends AbstractContainerMenu {

    // Pestañas.
    public static final int TAB_INVENTORY = 0;
    /**
     * Tab ids double as bit positions: tab t maps to mask 1 << t, and setVisibleTab keeps the
     * active id between TAB_INVENTORY and TAB_CURIOS.
     */
    public static final int TAB_CHARACTER = 1;
    public static final int TAB_SKILLS = 2;
    public static final int TAB_ACCESSORIES = 3;
    public static final int TAB_FORGE = 4;
    /** Compendio de enemigos: sin ranuras. */
    public static final int TAB_BESTIARY = 5;
    /** Pestaña de las ranuras de Curios. */
    public static final int TAB_CURIOS = 6;
    /** Número de pestañas. */
    public static final int TAB_COUNT = 7;

    /**
     * Single-tab masks combine with | to show a slot in several tabs; MASK_ITEM_TABS is 1 | 8 | 16
     * | 64 = 89, covering tabs 0, 3, 4 and 6 but not 1, 2 or 5.
     */
    private static final int MASK_INVENTORY = 1 << TAB_INVENTORY;
    private static final int MASK_ACCESSORIES = 1 << TAB_ACCESSORIES;
    private static final int MASK_FORGE = 1 << TAB_FORGE;
    private static final int MASK_CURIOS = 1 << TAB_CURIOS;

    /** Pestañas en las que se ven la mochila y la hotbar. */
    private static final int MASK_ITEM_TABS = MASK_INVENTORY | MASK_ACCESSORIES | MASK_FORGE | MASK_CURIOS;

    // Índices de slot.
    public static final int ACCESSORY_START = 0;
    /**
     * Indices follow the order the constructor adds slots in; with ACCESSORY_COUNT = N, armor is
     * N..N+3, offhand N+4, upgrade N+5 and N+6, craft result N+7, grid N+8..N+11, backpack
     * N+12..N+38, hotbar N+39..N+47, and TOTAL_SLOTS is N+48. Reordering the constructor without
     * updating these breaks shift-click routing and the locked-slot click check.
     */
    public static final int ACCESSORY_COUNT = com.alnotro.core.accessory.AccessorySlot.COUNT;
    public static final int ARMOR_START = ACCESSORY_START + ACCESSORY_COUNT;
    public static final int OFFHAND_SLOT = ARMOR_START + 4;
    public static final int UPGRADE_ITEM_SLOT = OFFHAND_SLOT + 1;
    public static final int UPGRADE_MATERIAL_SLOT = UPGRADE_ITEM_SLOT + 1;
    public static final int CRAFT_RESULT_SLOT = UPGRADE_MATERIAL_SLOT + 1;
    public static final int CRAFT_GRID_START = CRAFT_RESULT_SLOT + 1;
    public static final int INVENTORY_START = CRAFT_GRID_START + 4;
    public static final int HOTBAR_START = INVENTORY_START + 27;
    public static final int TOTAL_SLOTS = HOTBAR_START + 9;

    /** Inicio de las ranuras de Curios (se añaden al final, tras las vanilla). */
    public static final int CURIOS_START = TOTAL_SLOTS;

    // Coordenadas en la pantalla.
    public static final int ACCESSORY_LEFT_X = 8;
    /**
     * ACCESSORY_STEP_Y also spaces the armor column, so the head slot sits at y 30 and the feet
     * slot at 30 + 3 * 18 = 84.
     */
    public static final int ACCESSORY_RIGHT_X = 232;
    public static final int ACCESSORY_TOP_Y = 30;
    public static final int ACCESSORY_STEP_Y = 18;
    public static final int ARMOR_X = 44;
    public static final int ARMOR_TOP_Y = 30;
    public static final int OFFHAND_Y = 108;
    public static final int CRAFT_GRID_X = 150;
    public static final int CRAFT_GRID_Y = 44;
    public static final int CRAFT_RESULT_X = 202;
    public static final int CRAFT_RESULT_Y = 53;
    public static final int UPGRADE_ITEM_X = 44;
    public static final int UPGRADE_ITEM_Y = 40;
    public static final int UPGRADE_MATERIAL_X = 44;
    public static final int UPGRADE_MATERIAL_Y = 76;
    public static final int INVENTORY_X = 48;
    public static final int INVENTORY_Y = 140;
    public static final int HOTBAR_Y = 198;

    // Rejilla de Curios: filas de hasta 9 casilleros, cada una centrada.
    public static final int CURIOS_TOP_Y = 40;
    public static final int CURIOS_COLUMNS = 9;
    public static final int CURIOS_STEP = 18;

    /**
     * Entry i pairs with inventory index 39 - i in the constructor, so HEAD uses 39 and FEET uses
     * 36.
     */
    private static final EquipmentSlot[] ARMOR_ORDER = {
        EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    private final Player player;
    /**
     * Both containers are created by this menu rather than read from the player, which is why
     * m_6877_ handles their contents when the menu closes.
     */
    private final SimpleContainer upgradeSlots = new SimpleContainer(2);
    private final CraftingContainer craftSlots = new TransientCraftingContainer(this, 2, 2);
    private final ResultContainer craftResult = new ResultContainer();
    /** Capability de accesorios. {@code null} si no se cargó: las ranuras se crean igual
     *  (no admiten ítems) para no descolocar los índices de slot. */
    @Nullable
    private final AccessoryInventory accessories;

    /** Cantidad de ranuras de Curios añadidas al menú. */
    private final int curiosCount;

    /** Pestaña activa. */
    private int visibleTab = TAB_INVENTORY;

    /** Slot que solo se ve en las pestañas de su máscara. */
    public class MaskedSlot extends Slot {

        private final int mask;

        public MaskedSlot(Container container, int index, int x, int y, int mask) {
            super(container, index, x, y);
            this.mask = mask;
        }

        @Override
        public boolean m_6659_() {
            // Reads the outer menu's visibleTab on every call, so changing the tab takes effect
            // without rebuilding slots.
            return isTabVisible(mask);
        }
    }

    public CharacterMenu(int windowId, Inventory inventory) {
        super(ModMenus.CHARACTER.get(), windowId);
        this.player = inventory.f_35978_;
        this.accessories = ModCapabilities.accessories(player);

        // Both branches add exactly ACCESSORY_COUNT slots, so ARMOR_START and every later index
        // stay the same whether or not the capability loaded.
        if (accessories != null) {
        // Ranuras de accesorio (pestañas Inventario y Accesorios).
        for (int i = 0; i < ACCESSORY_COUNT; i++) {
            com.alnotro.core.accessory.AccessorySlot type = com.alnotro.core.accessory.AccessorySlot.byIndex(i);
            // Column 0 goes to x 8 and any other column to x 232; row r sits at y 30 + 18r, e.g.
            // row 2 at 66.
            int x = type.column() == 0 ? ACCESSORY_LEFT_X : ACCESSORY_RIGHT_X;
            this.m_38897_(new com.alnotro.menu.AccessorySlot(accessories, player, i, x,
                ACCESSORY_TOP_Y + type.row() * ACCESSORY_STEP_Y, this, MASK_INVENTORY | MASK_ACCESSORIES));
        }
        } else {
        // Sin capability: ranuras vacías que no admiten ítems.
        Container fallback = new SimpleContainer(ACCESSORY_COUNT);
        for (int i = 0; i < ACCESSORY_COUNT; i++) {
            com.alnotro.core.accessory.AccessorySlot type = com.alnotro.core.accessory.AccessorySlot.byIndex(i);
            int x = type.column() == 0 ? ACCESSORY_LEFT_X : ACCESSORY_RIGHT_X;
            // These placeholders reject every item through m_5857_, but since they are not
            // AccessorySlot instances the click filter in m_150399_ lets clicks on them through.
            this.m_38897_(new MaskedSlot(fallback, i, x, ACCESSORY_TOP_Y + type.row() * ACCESSORY_STEP_Y, MASK_INVENTORY | MASK_ACCESSORIES) {
                @Override public boolean m_5857_(ItemStack stack) { return false; }
            });
        }
        }
        // Armadura, de cabeza a pies, sobre los índices vanilla 39..36.
        for (int i = 0; i < 4; i++) {
            EquipmentSlot equipment = ARMOR_ORDER[i];
            int vanillaIndex = 39 - i;
            this.m_38897_(new MaskedSlot(inventory, vanillaIndex, ARMOR_X, ARMOR_TOP_Y + i * ACCESSORY_STEP_Y, MASK_INVENTORY) {
                // m_6641_ returns 1, and m_5857_ accepts only stacks that canEquip allows for this
                // entry's EquipmentSlot on this player.
                @Override public int m_6641_() { return 1; }
                @Override public boolean m_5857_(ItemStack stack) { return stack.canEquip(equipment, player); }
                // Taking out is refused when the held stack makes EnchantmentHelper.m_44920_ true,
                // unless p.m_7500_() holds; an empty slot passes this test, and super.m_8010_ must
                // still agree.
                @Override public boolean m_8010_(Player p) {
                    ItemStack current = this.m_7993_();
                    return (current.m_41619_() || p.m_7500_() || !EnchantmentHelper.m_44920_(current)) && super.m_8010_(p);
                }
            });
        }

        // Mano secundaria (índice vanilla 40).
        this.m_38897_(new MaskedSlot(inventory, 40, ARMOR_X, OFFHAND_Y, MASK_INVENTORY));

        // Mesa de mejora (pestaña Forja): una pieza de equipo + el material.
        this.m_38897_(new MaskedSlot(upgradeSlots, 0, UPGRADE_ITEM_X, UPGRADE_ITEM_Y, MASK_FORGE) {
            // Only stacks ItemStats.isGear accepts go in the first upgrade slot, one at a time;
            // the material slot added next has no filter.
            @Override public boolean m_5857_(ItemStack stack) { return ItemStats.isGear(stack); }
            @Override public int m_6641_() { return 1; }
        });
        this.m_38897_(new MaskedSlot(upgradeSlots, 1, UPGRADE_MATERIAL_X, UPGRADE_MATERIAL_Y, MASK_FORGE));

        // Crafteo 2x2 vanilla.
        this.m_38897_(new ResultSlot(player, craftSlots, craftResult, 0, CRAFT_RESULT_X, CRAFT_RESULT_Y) {
            // ResultSlot is not a MaskedSlot, so its visibility is overridden here to match the
            // grid's inventory-tab mask.
            @Override public boolean m_6659_() { return isTabVisible(MASK_INVENTORY); }
        });
        // Grid container index is column + row * 2, so row 1 column 0 is index 2 at (150, 62).
        for (int row = 0; row < 2; ++row)
            for (int column = 0; column < 2; ++column)
                this.m_38897_(new MaskedSlot(craftSlots, column + row * 2,
                    CRAFT_GRID_X + column * 18, CRAFT_GRID_Y + row * 18, MASK_INVENTORY));
        // Mochila y hotbar.
        for (int row = 0; row < 3; ++row)
            for (int column = 0; column < 9; ++column)
                this.m_38897_(new MaskedSlot(inventory, column + row * 9 + 9,
                    INVENTORY_X + column * 18, INVENTORY_Y + row * 18, MASK_ITEM_TABS));
        // The hotbar maps to inventory 0..8 at y 198, under a backpack mapped to 9..35 (row 2
        // column 8 is 35); both use MASK_ITEM_TABS, so they also show on the accessories, forge
        // and Curios tabs.
        for (int column = 0; column < 9; ++column)
            this.m_38897_(new MaskedSlot(inventory, column, INVENTORY_X + column * 18, HOTBAR_Y, MASK_ITEM_TABS));

        // Ranuras de Curios, solo visibles en su pestaña.
        int curios = 0;
        // Whatever slots CuriosCompat.buildSlots returns are appended after the hotbar, so they
        // start at CURIOS_START; each gets its visibility from MASK_CURIOS, and the count may be
        // zero.
        for (Slot curiosSlot : CuriosCompat.buildSlots(player, CharacterMenu::curiosPosition,
                () -> isTabVisible(MASK_CURIOS))) {
            this.m_38897_(curiosSlot);
            curios++;
        }
        this.curiosCount = curios;
    }

    /** El menú abierto en la pestaña {@code tab}. */
    public CharacterMenu(int windowId, Inventory inventory, int tab) {
        // The tab is set only after the full slot list exists, and out-of-range values are
        // clamped.
        this(windowId, inventory);
        setVisibleTab(tab);
    }

    /** Posición del casillero {@code ordinal} en la rejilla de Curios: filas de 9, cada fila
     *  centrada en los 256px de ancho de la pantalla. */
    private static int[] curiosPosition(final int ordinal, final int total) {
        // For total = 12, ordinal 0 is row 0 with 9 slots, width 162, x = (256 - 162) / 2 + 0 + 1
        // = 48, y = 40; ordinal 10 is row 1 with only 3 slots, width 54, x = (256 - 54) / 2 + 18 +
        // 1 = 120, y = 58, so a short last row is centered on its own width.
        final int row = ordinal / CURIOS_COLUMNS;
        final int inThisRow = Math.min(CURIOS_COLUMNS, total - row * CURIOS_COLUMNS);
        final int rowWidth = inThisRow * CURIOS_STEP;
        final int x = ((176 + 80) - rowWidth) / 2 + (ordinal % CURIOS_COLUMNS) * CURIOS_STEP + 1;
        return new int[] { x, CURIOS_TOP_Y + row * CURIOS_STEP };
    }

    /** Cantidad de ranuras de Curios del menú. */
    public int curiosSlotCount() {
        // Curios slots therefore span CURIOS_START up to CURIOS_START + curiosSlotCount() - 1.
        return curiosCount;
    }

    public boolean isTabVisible(int mask) {
        // Tab 4 gives 16 and 89 & 16 is non-zero, so item-tab slots show on the forge tab; tab 1
        // gives 2 and 89 & 2 is zero.
        return (mask & (1 << visibleTab)) != 0;
    }

    public int getVisibleTab() {
        return visibleTab;
    }

    public void setVisibleTab(int tab) {
        // Clamps into 0..6, so 9 becomes TAB_CURIOS and -1 becomes TAB_INVENTORY; TAB_COUNT plays
        // no part in the bound.
        visibleTab = Math.max(TAB_INVENTORY, Math.min(TAB_CURIOS, tab));
    }

    /** Recalcula el resultado del crafteo 2x2 (solo en servidor). */
    @Override
    public void m_6199_(Container container) {
        // On the client nothing is computed; the result arrives through the packet sent below.
        if (player instanceof ServerPlayer serverPlayer) {
            Level level = player.m_9236_();
            // The result stays empty unless a recipe matches the grid, craftResult.m_40135_
            // accepts it for this player, and the assembled stack passes m_246617_ against
            // level.m_246046_().
            ItemStack result = ItemStack.f_41583_;
            Optional<CraftingRecipe> recipe = level.m_7654_().m_129894_()
                    .m_44015_(RecipeType.f_44107_, craftSlots, level);
            if (recipe.isPresent()) {
                CraftingRecipe craftingRecipe = recipe.get();
                if (craftResult.m_40135_(level, serverPlayer, craftingRecipe)) {
                    ItemStack assembled = craftingRecipe.m_5874_(craftSlots, level.m_9598_());
                    if (assembled.m_246617_(level.m_246046_())) {
                        result = assembled;
                    }
                }
            }
            // The result, empty or not, is written to the result container, passed to m_150404_
            // for CRAFT_RESULT_SLOT, then sent with this menu's f_38840_ and m_182425_ so the
            // client shows the same stack.
            craftResult.m_6836_(0, result);
            m_150404_(CRAFT_RESULT_SLOT, result);
            serverPlayer.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(f_38840_, m_182425_(),
                    CRAFT_RESULT_SLOT, result));
        }
    }

    public Container upgradeContainer() {
        return upgradeSlots;
    }

    /**
     * Slot 0 of upgradeSlots holds the gear and slot 1 the material.
     */
    public ItemStack getUpgradeTarget() {
        return upgradeSlots.m_8020_(0);
    }

    public ItemStack getUpgradeMaterial() {
        return upgradeSlots.m_8020_(1);
    }

    public void setUpgradeTarget(ItemStack stack) {
        upgradeSlots.m_6836_(0, stack);
        m_38946_();
    }

    /** El menú sigue válido mientras el jugador esté vivo. */
    @Override
    public boolean m_6875_(Player player) {
        return player.m_6084_();
    }

    @Override
    public void m_6877_(Player player) {
        // After super.m_6877_, the craft result is cleared and both menu-made containers are
        // passed to m_150411_ with the closing player.
        super.m_6877_(player);
        craftResult.m_6211_();
        m_150411_(player, craftSlots);
        m_150411_(player, upgradeSlots);
    }

    /**
     * Clicks on an accessory-range slot whose AccessorySlot reports it locked are dropped before
     * super; the size check covers ids past the slot list, and negative ids fail the first test.
     */
    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Las ranuras de accesorio bloqueadas no reaccionan a clics.
        if (slotId >= ACCESSORY_START && slotId < ACCESSORY_START + ACCESSORY_COUNT
                && slotId < f_38839_.size()
                && f_38839_.get(slotId) instanceof com.alnotro.menu.AccessorySlot accessorySlot
                && !accessorySlot.isUnlocked()) {
            return;
        }
        super.m_150399_(slotId, button, clickType, player);
    }

    /**
     * Como moveItemStackTo, pero solo sobre los tramos de ranuras visibles en la pestaña activa.
     * Devuelve si movió algo.
     */
    private boolean moveToVisible(final ItemStack stack, final int start, final int end, final boolean reversed) {
        // Splits [start, end) into runs of consecutive visible slots and calls m_38903_ once per
        // run, so hidden slots between them are skipped. With slot 7 hidden in [5, 9), it calls
        // [5, 7) then [8, 9); runs go in ascending order even when reversed is true, which only
        // orders slots inside a run.
        boolean moved = false;
        int index = start;
        while (index < end) {
            if (!f_38839_.get(index).m_6659_()) {
                index++;
                continue;
            }
            int rangeEnd = index;
            while (rangeEnd < end && f_38839_.get(rangeEnd).m_6659_()) rangeEnd++;
            moved |= m_38903_(stack, index, rangeEnd, reversed);
            // Stops once the stack is used up, so later runs are not scanned.
            if (stack.m_41619_()) break;
            index = rangeEnd;
        }
        return moved;
    }

    /** quickMoveStack limitado a las ranuras visibles en la pestaña activa. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        // returned is a copy taken before moving, so comparing counts at the end tells whether
        // anything moved.
        ItemStack returned = ItemStack.f_41583_;
        Slot slotObject = this.f_38839_.get(index);
        if (!slotObject.m_6657_()) return returned;
        ItemStack stack = slotObject.m_7993_();
        returned = stack.m_41777_();

        // The Curios test must precede the backpack test below, because CURIOS_START is above
        // INVENTORY_START and Curios slots would otherwise be routed as backpack slots. From the
        // craft result, m_40234_ then gets the moved stack and the pre-move copy.
        if (index == CRAFT_RESULT_SLOT) {
            if (!moveToVisible(stack, INVENTORY_START, TOTAL_SLOTS, true)) return ItemStack.f_41583_;
            slotObject.m_40234_(stack, returned);
        } else if (index >= CURIOS_START) {
            // De Curios: a la mochila.
            if (!moveToVisible(stack, INVENTORY_START, TOTAL_SLOTS, true)) return ItemStack.f_41583_;
        } else if (index >= INVENTORY_START) {
            // Backpack and hotbar stacks try accessories, Curios, armor, both upgrade slots and
            // the grid in that order; the first range that takes anything ends the chain, even if
            // part of the stack is left.
            if (!moveToVisible(stack, ACCESSORY_START, ACCESSORY_START + ACCESSORY_COUNT, false)
                    && !moveToVisible(stack, CURIOS_START, this.f_38839_.size(), false)
                    && !moveToVisible(stack, ARMOR_START, OFFHAND_SLOT, false)
                    && !moveToVisible(stack, UPGRADE_ITEM_SLOT, CRAFT_RESULT_SLOT, false)
                    && !moveToVisible(stack, CRAFT_GRID_START, INVENTORY_START, false)) {
                // If none took anything, backpack stacks go to the hotbar and hotbar stacks to the
                // backpack; if that fails too, nothing moves.
                boolean toHotbar = index < HOTBAR_START;
                int start = toHotbar ? HOTBAR_START : INVENTORY_START;
                int end = toHotbar ? TOTAL_SLOTS : HOTBAR_START;
                if (!moveToVisible(stack, start, end, false)) return ItemStack.f_41583_;
            }
        } else {
            // Accessory, armor, offhand, upgrade and grid slots send their stack to backpack and
            // hotbar with reversed set.
            if (!moveToVisible(stack, INVENTORY_START, TOTAL_SLOTS, true)) return ItemStack.f_41583_;
        }

        // An emptied source slot is set through m_5852_; otherwise m_6654_ runs, which on an
        // AccessorySlot also marks its inventory dirty.
        if (stack.m_41619_()) {
            slotObject.m_5852_(ItemStack.f_41583_);
        } else {
            slotObject.m_6654_();
        }
        // An unchanged count means nothing moved; otherwise m_142406_ gets the stack left in the
        // source, which on an AccessorySlot on the server can call onUnequip, and the pre-move
        // copy is returned.
        if (stack.m_41613_() == returned.m_41613_()) return ItemStack.f_41583_;
        slotObject.m_142406_(player, stack);
        return returned;
    }
}
