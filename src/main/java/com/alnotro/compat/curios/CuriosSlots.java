/*
 * Turns every slot of each visible Curios stack handler for a player into a menu slot placed by
 * the given layout. Handlers are visited in identifier order and flattened into one list first, so
 * the layout knows each slot's running ordinal and the total count. All built slots share one
 * visibility supplier, so the menu can show or hide them together. Each slot reads and writes the
 * Curios handler directly and calls the curio's equip hook when a different, non-empty stack is
 * placed under the conditions checked in its set method.
 */
package com.alnotro.compat.curios;

import com.alnotro.compat.CuriosCompat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.ISlotType;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/** Exposes visible Curios entries as vanilla slots whose visibility is controlled by a supplier. */
public final class CuriosSlots {
    private CuriosSlots() {}

    public static List<Slot> build(Player player, CuriosCompat.Layout layout,
                                   BooleanSupplier visible) {
        // Without a Curios inventory an empty immutable list is returned, so callers can add the
        // result without a null check.
        ICuriosItemHandler inventory = CuriosApi.getCuriosInventory(player).resolve().orElse(null);
        if (inventory == null) {
            return List.of();
        }

        record Entry(String identifier, IDynamicStackHandler handler, int index) {
        }
        List<Entry> entries = new ArrayList<>();
        List<Map.Entry<String, ICurioStacksHandler>> sorted =
                new ArrayList<>(inventory.getCurios().entrySet());
        // Sorting by identifier gives a fixed slot order that does not depend on the map's
        // iteration order.
        sorted.sort(Comparator.comparing(Map.Entry::getKey));
        for (Map.Entry<String, ICurioStacksHandler> entry : sorted) {
            ICurioStacksHandler stacks = entry.getValue();
            // Hidden stack handlers contribute no slots at all, so they also do not count toward
            // the layout total.
            if (!stacks.isVisible()) {
                continue;
            }
            IDynamicStackHandler handler = stacks.getStacks();
            for (int i = 0; i < handler.getSlots(); i++) {
                entries.add(new Entry(entry.getKey(), handler, i));
            }
        }

        List<Slot> slots = new ArrayList<>(entries.size());
        for (int ordinal = 0; ordinal < entries.size(); ordinal++) {
            Entry entry = entries.get(ordinal);
            // The ordinal runs across all identifiers; for example, handlers of 2 and 3 slots give
            // ordinals 0 to 4 with a total of 5, and each pair is passed to layout.position for x
            // and y.
            int[] xy = layout.position(ordinal, entries.size());
            slots.add(new TabbedCurioSlot(player, entry.handler(), entry.index(), entry.identifier(),
                    xy[0], xy[1], visible));
        }
        return slots;
    }

    private static final class TabbedCurioSlot extends SlotItemHandler implements CuriosCompat.SlotView {
        private final Player player;
        private final String identifier;
        private final int index;
        private final BooleanSupplier visible;

        private TabbedCurioSlot(Player player, IDynamicStackHandler handler, int index,
                                String identifier, int x, int y, BooleanSupplier visible) {
            super(handler, index, x, y);
            this.player = player;
            this.identifier = identifier;
            this.index = index;
            this.visible = visible;
            // The background is the slot type's icon for this identifier, or the Curios
            // empty-curio texture when no slot type is found for it.
            setBackground(InventoryMenu.f_39692_,
                    CuriosApi.getSlot(identifier, player.m_9236_())
                            .map(ISlotType::getIcon)
                            .orElse(new ResourceLocation("curios", "slot/empty_curio_slot")));
        }

        @Override
        public String curiosIdentifier() {
            return identifier;
        }

        @Override
        public boolean m_6659_() {
            // The answer is read from the shared supplier at each call, not fixed at construction,
            // so flipping the supplier's state affects every slot built together.
            return visible.getAsBoolean();
        }

        @Override
        public void m_5852_(ItemStack stack) {
            // The old stack is read before the super call replaces it, so the comparison below
            // sees the previous contents.
            ItemStack previous = m_7993_();
            super.m_5852_(stack);
            // The hook is skipped based on a level check, when the new stack is empty, or when it
            // compares equal to the previous stack, so re-setting the same item does not fire it
            // again.
            if (!player.m_9236_().m_5776_() && !stack.m_41619_()
                    && !ItemStack.m_150942_(previous, stack)) {
                SlotContext context =
                        new SlotContext(identifier, player, index, false, true);
                CuriosApi.getCurio(stack).ifPresent(curio -> curio.onEquipFromUse(context));
            }
        }
    }
}
