package com.alnotro.menu;

import com.alnotro.capability.AccessoryInventory;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.core.accessory.IAccessory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

/** Un slot de accesorio: guarda en el AccessoryInventory y al sacar/poner un ítem notifica a
 *  {@link IAccessory#onEquip}/{@link IAccessory#onUnequip}. Si la ranura aún no está
 *  desbloqueada no se puede tocar. */
public class AccessorySlot extends SlotItemHandler {

    private final Player player;
    private final com.alnotro.core.accessory.AccessorySlot type;
    private final AccessoryInventory inventory;
    private final CharacterMenu menu;
    private final int tabMask;

    public AccessorySlot(AccessoryInventory inventory, Player player, int index, int x, int y,
                         CharacterMenu menu, int tabMask) {
        super(inventory, index, x, y);
        this.inventory = inventory;
        this.player = player;
        this.menu = menu;
        this.tabMask = tabMask;
        // The same index selects both the inventory slot and the accessory type, so it must be
        // valid for byIndex.
        this.type = com.alnotro.core.accessory.AccessorySlot.byIndex(index);
    }

    public com.alnotro.core.accessory.AccessorySlot type() {
        return type;
    }

    /**
     * A player with no progress capability has every slot counted as unlocked.
     */
    public boolean isUnlocked() {
        PlayerProgress progress = ModCapabilities.progress(player);
        return progress == null || progress.isAccessorySlotUnlocked(type);
    }

    @Override
    public boolean m_6659_() {
        return menu.isTabVisible(tabMask);
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        return isUnlocked() && super.m_5857_(stack);
    }

    @Override
    public boolean m_8010_(Player player) {
        // Taking is refused while the slot is locked, even when it holds an item.
        return isUnlocked();
    }

    /**
     * Every change notification also marks the accessory inventory dirty.
     */
    @Override
    public void m_6654_() {
        super.m_6654_();
        inventory.markDirty();
    }

    @Override
    public void m_142406_(Player taker, ItemStack stack) {
        // Al sacar el ítem: avisar al accesorio, solo en servidor.
        if (!taker.m_9236_().m_5776_() && stack.m_41720_() instanceof IAccessory accessory) {
            accessory.onUnequip(taker, type, stack);
        }
        // The accessory is notified before the base call runs.
        super.m_142406_(taker, stack);
    }

    @Override
    public void m_5852_(ItemStack stack) {
        // The base call runs first, so onEquip is called only after it has handled the stack.
        super.m_5852_(stack);
        // Al poner un ítem: avisar al accesorio, solo en servidor.
        if (!player.m_9236_().m_5776_() && stack.m_41720_() instanceof IAccessory accessory) {
            accessory.onEquip(player, type, stack);
        }
    }
}
