/*
 * Stores a player's accessories in an item handler with one slot per AccessorySlot, each slot
 * holding at most one item. Insertions are filtered by accessory type, slot unlock level, the
 * item's required level and the item's own canEquip check. Each content change raises the stats
 * and sync dirty flags, which other code polls and clears. On the server, each change also mirrors
 * the contents into the player's persistent data, from which restoreFromBackupIfEmpty can refill
 * an empty inventory. Contents travel to clients as one NBT compound.
 */
package com.alnotro.capability;

import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.accessory.AccessorySlot;
import com.alnotro.core.accessory.IAccessory;
import com.alnotro.item.ItemStats;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

public class AccessoryInventory extends ItemStackHandler
{
    private static final String BACKUP_KEY = "alnotro:accessories";

    @Nullable private final Player owner;
    private transient boolean syncDirty = true;
    private transient boolean statsDirty = true;

    public AccessoryInventory(@Nullable Player owner) { super(AccessorySlot.COUNT); this.owner = owner; }

    public AccessorySlot slotType(int index) { return AccessorySlot.byIndex(index); }

    @Override
    public int getSlotLimit(int slot) { return 1; }

    @Override
    public boolean isItemValid(int slot, @Nonnull ItemStack stack)
    {
        // Empty stacks always pass, so a slot can be cleared.
        if (stack.m_41619_()) return true;
        if (!(stack.m_41720_() instanceof IAccessory accessory)) return false;
        AccessorySlot type = slotType(slot);
        if (accessory.getAccessoryType() != type.type()) return false;
        // Without an owner, as for the scratch copy in restoreFromBackupIfEmpty, only the type
        // match is checked. A missing progress capability skips the unlock and level checks but
        // still asks the item through canEquip.
        if (owner != null)
        {
            PlayerProgress progress = ModCapabilities.progress(owner);
            if (progress != null)
            {
                if (!progress.isAccessorySlotUnlocked(type)) return false;
                if (!meetsRequiredLevel(progress, stack)) return false;
            }
            return accessory.canEquip(owner, type, stack);
        }
        return true;
    }

    public static boolean meetsRequiredLevel(PlayerProgress progress, ItemStack stack)
    {
        // With enforcement off in the server config every item passes. Otherwise a level-10 item
        // needs player level 10 or above.
        if (!AlnoTroConfig.SERVER.enforceRequiredLevel.get()) return true;
        return progress.getLevel() >= ItemStats.getRequiredLevel(stack);
    }

    @Override
    protected void onContentsChanged(int slot)
    {
        markDirty();
    }

    public boolean isStatsDirty() { return statsDirty; }

    public void clearStatsDirty() { statsDirty = false; }

    public boolean isSyncDirty() { return syncDirty; }

    public void clearSyncDirty() { syncDirty = false; }

    public void markDirty()
    {
        statsDirty = true;
        syncDirty = true;
        writeBackup();
    }

    public void copyFrom(AccessoryInventory other)
    {
        deserializeNBT(other.serializeNBT());
        markDirty();
    }

    public boolean isEmpty()
    {
        for (int i = 0; i < getSlots(); i++) if (!getStackInSlot(i).m_41619_()) return false;
        return true;
    }

    // Mirrors the contents into the player's persisted data (server side only).
    private void writeBackup()
    {
        Player player = owner;
        // Skipped on the client and for owner-less copies.
        if (player == null || player.m_9236_().m_5776_()) return;
        CompoundTag persisted = player.getPersistentData().m_128469_("PlayerPersisted");
        persisted.m_128365_(BACKUP_KEY, serializeNBT());
        // The compound is put back because the lookup returns a fresh, unattached compound when
        // the key is absent.
        player.getPersistentData().m_128365_("PlayerPersisted", persisted);
    }

    public int restoreFromBackupIfEmpty()
    {
        Player player = owner;
        // Only acts on the server when every slot is empty, so it never overwrites equipped items.
        // Returns how many stacks were put back, or 0 when nothing was done.
        if (player == null || player.m_9236_().m_5776_() || !isEmpty()) return 0;
        CompoundTag persisted = player.getPersistentData().m_128469_("PlayerPersisted");
        if (!persisted.m_128425_(BACKUP_KEY, 10)) return 0;
        AccessoryInventory scratch = new AccessoryInventory(null);
        scratch.deserializeNBT(persisted.m_128469_(BACKUP_KEY));
        if (scratch.isEmpty()) return 0;
        int recovered = 0;
        // The bound covers a backup saved with a different slot count. Each restored stack is
        // copied, so the live inventory shares nothing with the scratch handler.
        for (int i = 0; i < Math.min(getSlots(), scratch.getSlots()); i++)
        {
            ItemStack stack = scratch.getStackInSlot(i);
            if (!stack.m_41619_())
            {
                setStackInSlot(i, stack.m_41777_());
                recovered++;
            }
        }
        if (recovered > 0)
        {
            statsDirty = true;
            syncDirty = true;
        }
        return recovered;
    }

    public void writeTo(FriendlyByteBuf buf) { buf.m_130079_(serializeNBT()); }

    public void readFrom(FriendlyByteBuf buf)
    {
        CompoundTag tag = buf.m_130260_();
        // A null compound leaves the current contents untouched, and reading does not raise the
        // dirty flags.
        if (tag != null) deserializeNBT(tag);
    }

    public void forEachEquipped(SlotVisitor visitor)
    {
        for (int i = 0; i < getSlots(); i++)
        {
            ItemStack stack = getStackInSlot(i);
            if (stack.m_41619_() || !(stack.m_41720_() instanceof IAccessory accessory)) continue;
            visitor.accept(slotType(i), stack, accessory);
        }
    }

    public interface SlotVisitor
    {
        void accept(AccessorySlot slot, ItemStack stack, IAccessory accessory);
    }
}
