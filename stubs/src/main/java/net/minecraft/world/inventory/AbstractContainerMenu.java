// Stand-in for Minecraft's AbstractContainerMenu (the game is not served here): only what alnotro calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A menu: its slots, the stack on the cursor (carried) and the clicks on them. broadcastChanges
 * tells the added listeners which slots changed since the last call, and the synchronizer (the
 * server player's connection) which slots differ from what the other side is known to hold.
 */
public abstract class AbstractContainerMenu
{
    /** The slot id of a click outside the panel. */
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_(); // slots
    public final int f_38840_; // containerId
    private final MenuType<?> menuType;
    private final NonNullList<ItemStack> lastSlots = NonNullList.m_122779_();
    private final NonNullList<ItemStack> remoteSlots = NonNullList.m_122779_();
    private final List<ContainerListener> listeners = new ArrayList<>();
    private ContainerListener synchronizer;
    private ItemStack carried = ItemStack.f_41583_;
    private int stateId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId)
    {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /** getType: the menu type it was made with. */
    public MenuType<?> m_6772_()
    {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    /** addSlot: the slot gets the next index. */
    public Slot m_38897_(Slot a0)
    {
        a0.f_40219_ = f_38839_.size();
        f_38839_.add(a0);
        lastSlots.add(ItemStack.f_41583_);
        remoteSlots.add(ItemStack.f_41583_);
        return a0;
    }

    /** addSlotListener: the listener hears of every slot change found by broadcastChanges. */
    public void m_38893_(ContainerListener a0)
    {
        if (!listeners.contains(a0))
        {
            listeners.add(a0);
            m_38946_();
        }
    }

    /** setSynchronizer: from now on it is sent the slots the other side does not hold yet, starting with every slot. */
    public void setSynchronizer(ContainerListener synchronizer)
    {
        this.synchronizer = synchronizer;
        for (int i = 0; i < f_38839_.size(); i++)
        {
            ItemStack current = f_38839_.get(i).m_7993_();
            m_150404_(i, current);
            synchronizer.m_7934_(this, i, current.m_41777_());
        }
    }

    public ItemStack m_142621_() { return carried; } // getCarried

    public void m_142503_(ItemStack a0) { carried = a0; } // setCarried

    public int m_182424_() { return stateId; } // getStateId

    public int m_182425_() // incrementStateId
    {
        stateId = stateId + 1 & 32767;
        return stateId;
    }

    /** setRemoteSlot: what the other side is known to hold in the slot. */
    public void m_150404_(int a0, ItemStack a1) { remoteSlots.set(a0, a1.m_41777_()); }

    /** Stand-in accessor: what setRemoteSlot last recorded for the slot. */
    public ItemStack getRemoteSlot(int slot) { return remoteSlots.get(slot); }

    /**
     * broadcastChanges: every slot whose stack differs from the last call is told to the listeners,
     * and every slot whose stack differs from its remote slot is sent to the synchronizer.
     */
    public void m_38946_()
    {
        for (int i = 0; i < f_38839_.size(); i++)
        {
            ItemStack current = f_38839_.get(i).m_7993_();
            if (!same(current, lastSlots.get(i)))
            {
                ItemStack copy = current.m_41777_();
                lastSlots.set(i, copy);
                for (ContainerListener listener : listeners) listener.m_7934_(this, i, copy);
            }
            if (synchronizer != null && !same(current, remoteSlots.get(i)))
            {
                m_150404_(i, current);
                synchronizer.m_7934_(this, i, current.m_41777_());
            }
        }
    }

    private static boolean same(ItemStack a, ItemStack b) { return a.m_41613_() == b.m_41613_() && ItemStack.m_150942_(a, b); }

    public void m_6199_(Container a0) { m_38946_(); } // slotsChanged

    public boolean m_6875_(Player a0) { return true; } // stillValid

    /** quickMoveStack: the base menu moves nothing. */
    public ItemStack m_7648_(Player a0, int a1) { return ItemStack.f_41583_; }

    /** removed: on the server the stack on the cursor goes back to the player (or drops). */
    public void m_6877_(Player a0)
    {
        if (a0.m_9236_().m_5776_() || carried.m_41619_()) return;
        ItemStack stack = carried;
        carried = ItemStack.f_41583_;
        giveBack(a0, stack);
    }

    /** clearContainer: on the server every stack of the container goes back to the player (or drops). */
    public void m_150411_(Player a0, Container a1)
    {
        if (a0.m_9236_().m_5776_()) return;
        for (int i = 0; i < a1.m_6643_(); i++)
        {
            ItemStack stack = a1.m_8016_(i);
            if (!stack.m_41619_()) giveBack(a0, stack);
        }
    }

    private static void giveBack(Player player, ItemStack stack)
    {
        if (player.m_6084_()) player.m_150109_().m_36054_(stack);
        if (!stack.m_41619_()) player.m_36176_(stack, false);
    }

    /**
     * moveItemStackTo: moves the stack into slots [a1, a2) (backwards when a3): first onto
     * matching stacks up to the slot's and item's limits, then into the first empty slot that
     * accepts it. True if anything moved.
     */
    public boolean m_38903_(ItemStack a0, int a1, int a2, boolean a3)
    {
        boolean moved = false;
        if (a0.m_41741_() > 1 && !a0.m_41768_())
        {
            for (int n = 0; n < a2 - a1 && !a0.m_41619_(); n++)
            {
                Slot slot = f_38839_.get(a3 ? a2 - 1 - n : a1 + n);
                ItemStack target = slot.m_7993_();
                if (target.m_41619_() || !ItemStack.m_150942_(a0, target)) continue;
                int limit = Math.min(slot.m_6641_(), a0.m_41741_());
                int room = limit - target.m_41613_();
                if (room <= 0) continue;
                int amount = Math.min(room, a0.m_41613_());
                a0.m_41774_(amount);
                target.m_41769_(amount);
                slot.m_6654_();
                moved = true;
            }
        }
        if (!a0.m_41619_())
        {
            for (int n = 0; n < a2 - a1; n++)
            {
                Slot slot = f_38839_.get(a3 ? a2 - 1 - n : a1 + n);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(a0))
                {
                    slot.m_5852_(a0.m_41620_(Math.min(a0.m_41613_(), slot.m_5866_(a0))));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }

    /**
     * clicked: PICKUP (button 0 the whole stack, 1 half or one), QUICK_MOVE (quickMoveStack until
     * nothing more moves), THROW (button 0 one item, 1 the stack) and SWAP (with hotbar slot
     * {@code button}, 40 the offhand). The other click types do nothing here.
     */
    public void m_150399_(int a0, int a1, ClickType a2, Player a3)
    {
        switch (a2)
        {
            case PICKUP -> pickup(a0, a1, a3);
            case QUICK_MOVE -> quickMove(a0, a3);
            case THROW -> throwItem(a0, a1, a3);
            case SWAP -> swap(a0, a1, a3);
            default -> { }
        }
    }

    private void pickup(int slotId, int button, Player player)
    {
        if (button != 0 && button != 1) return;
        if (slotId == SLOT_CLICKED_OUTSIDE)
        {
            if (carried.m_41619_()) return;
            ItemStack dropped = button == 0 ? carried : carried.m_41620_(1);
            if (button == 0 || carried.m_41619_()) carried = ItemStack.f_41583_;
            if (!player.m_9236_().m_5776_()) player.m_36176_(dropped, true);
            return;
        }
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        ItemStack inSlot = slot.m_7993_();
        if (inSlot.m_41619_())
        {
            if (!carried.m_41619_() && slot.m_5857_(carried))
            {
                int amount = Math.min(button == 0 ? carried.m_41613_() : 1, slot.m_5866_(carried));
                slot.m_5852_(carried.m_41620_(amount));
                if (carried.m_41619_()) carried = ItemStack.f_41583_;
            }
        }
        else if (slot.m_8010_(player))
        {
            if (carried.m_41619_())
            {
                int amount = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                ItemStack taken = slot.m_6201_(Math.min(amount, inSlot.m_41741_()));
                if (!taken.m_41619_())
                {
                    carried = taken;
                    slot.m_142406_(player, taken);
                }
            }
            else if (slot.m_5857_(carried))
            {
                if (ItemStack.m_150942_(inSlot, carried))
                {
                    int room = slot.m_5866_(carried) - inSlot.m_41613_();
                    int amount = Math.min(button == 0 ? carried.m_41613_() : 1, room);
                    if (amount > 0)
                    {
                        carried.m_41774_(amount);
                        inSlot.m_41769_(amount);
                        slot.m_5852_(inSlot);
                        if (carried.m_41619_()) carried = ItemStack.f_41583_;
                    }
                }
                else if (carried.m_41613_() <= slot.m_5866_(carried))
                {
                    ItemStack previous = inSlot;
                    slot.m_5852_(carried);
                    carried = previous;
                }
            }
            else if (ItemStack.m_150942_(inSlot, carried))
            {
                int amount = Math.min(inSlot.m_41613_(), carried.m_41741_() - carried.m_41613_());
                // A slot that takes nothing in (a result slot) gives its whole stack or nothing.
                if (amount > 0 && (amount == inSlot.m_41613_() || slot.m_5857_(inSlot)))
                {
                    ItemStack taken = slot.m_6201_(amount);
                    carried.m_41769_(taken.m_41613_());
                    slot.m_142406_(player, taken);
                }
            }
        }
        slot.m_6654_();
    }

    private void quickMove(int slotId, Player player)
    {
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        if (!slot.m_8010_(player)) return;
        ItemStack moved = m_7648_(player, slotId);
        while (!moved.m_41619_() && !slot.m_7993_().m_41619_() && slot.m_7993_().m_41720_() == moved.m_41720_())
        {
            moved = m_7648_(player, slotId);
        }
    }

    private void throwItem(int slotId, int button, Player player)
    {
        if (!carried.m_41619_() || slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        if (!slot.m_6657_() || !slot.m_8010_(player)) return;
        ItemStack taken = slot.m_6201_(button == 0 ? 1 : slot.m_7993_().m_41613_());
        slot.m_142406_(player, taken);
        if (!player.m_9236_().m_5776_()) player.m_36176_(taken, true);
    }

    private void swap(int slotId, int button, Player player)
    {
        if (slotId < 0 || slotId >= f_38839_.size() || (button < 0 || button >= 9) && button != 40) return;
        Inventory inventory = player.m_150109_();
        Slot slot = f_38839_.get(slotId);
        ItemStack fromInventory = inventory.m_8020_(button);
        ItemStack inSlot = slot.m_7993_();
        if (fromInventory.m_41619_() && inSlot.m_41619_()) return;
        if (fromInventory.m_41619_())
        {
            if (!slot.m_8010_(player)) return;
            inventory.m_6836_(button, inSlot);
            slot.m_5852_(ItemStack.f_41583_);
            slot.m_142406_(player, inSlot);
        }
        else if (inSlot.m_41619_())
        {
            if (!slot.m_5857_(fromInventory)) return;
            int limit = slot.m_5866_(fromInventory);
            if (fromInventory.m_41613_() > limit)
            {
                slot.m_5852_(fromInventory.m_41620_(limit));
            }
            else
            {
                inventory.m_6836_(button, ItemStack.f_41583_);
                slot.m_5852_(fromInventory);
            }
        }
        else if (slot.m_8010_(player) && slot.m_5857_(fromInventory))
        {
            int limit = slot.m_5866_(fromInventory);
            if (fromInventory.m_41613_() > limit)
            {
                slot.m_5852_(fromInventory.m_41620_(limit));
                slot.m_142406_(player, inSlot);
                inventory.m_36054_(inSlot);
                if (!inSlot.m_41619_() && !player.m_9236_().m_5776_()) player.m_36176_(inSlot, true);
            }
            else
            {
                inventory.m_6836_(button, inSlot);
                slot.m_5852_(fromInventory);
                slot.m_142406_(player, inSlot);
            }
        }
    }
}
