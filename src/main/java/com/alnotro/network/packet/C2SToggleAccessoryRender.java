/*
 * Flips a hide flag on the item in one accessory slot. The flag is stored as the AscHidden boolean
 * in the stack's own tag, so it moves with that item. The server then marks the inventory dirty
 * and forces an accessory sync to the player.
 */
package com.alnotro.network.packet;

import com.alnotro.capability.AccessoryInventory;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.core.accessory.AccessorySlot;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.YurussPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: toggle the "don't render" flag of the accessory in {@code slot}.
 */
public class C2SToggleAccessoryRender implements YurussPacket {

    private final int slot;

    public C2SToggleAccessoryRender(int slot) {
        this.slot = slot;
    }

    public C2SToggleAccessoryRender(FriendlyByteBuf buf) {
        this.slot = buf.m_130242_();
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(slot);
    }

    @Override
    public void handle(NetworkEvent.Context ctx) {
        ctx.setPacketHandled(true);
        ServerPlayer player = ctx.getSender();
        // The slot must lie between 0 and AccessorySlot.COUNT - 1.
        if (player == null || slot < 0 || slot >= AccessorySlot.COUNT) {
            return;
        }
        AccessoryInventory inv = ModCapabilities.accessories(player);
        if (inv == null) {
            return;
        }
        ItemStack stack = inv.getStackInSlot(slot);
        // An empty slot holds nothing to flag, so nothing is changed or sent.
        if (stack.m_41619_()) {
            return;
        }
        boolean hidden = stack.m_41784_().m_128471_("AscHidden");
        stack.m_41784_().m_128379_("AscHidden", !hidden);
        // The change was made inside the stack, so the inventory is marked dirty here before the
        // forced sync.
        inv.markDirty();
        ModNetwork.syncAccessories(player, true);
    }
}
