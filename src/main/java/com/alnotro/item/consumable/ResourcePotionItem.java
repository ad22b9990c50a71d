/*
 * Drinkable potion that raises either mana or stamina in the player's PlayerProgress by a fixed
 * amount, capped by the matching max attribute. Use returns early without consuming when
 * level.m_5776_() is true, when no progress is found, or when the pool is already at its max.
 * Otherwise it writes the clamped value, shrinks the stack by one unless a flag on
 * player.m_150110_() is set, plays a sound, and calls ModNetwork.syncProgress for a ServerPlayer.
 */
package com.alnotro.item.consumable;

import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.network.ModNetwork;
import com.alnotro.registry.ModAttributes;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** Drinkable mana and stamina potions. */
public class ResourcePotionItem extends Item {

    /**
     * Selects both the pool that is filled and the max attribute used as its cap.
     */
    public enum Resource {
        MANA,
        STAMINA
    }

    private final Resource resource;
    /**
     * Added per use as a float, while the tooltip shows it truncated to an int.
     */
    private final float amount;

    public ResourcePotionItem(Resource resource, float amount) {
        super(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON));
        this.resource = resource;
        this.amount = amount;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.m_5776_()) {
            return InteractionResultHolder.m_19090_(stack);
        }
        PlayerProgress progress = ModCapabilities.progress(player);
        // With no progress the stack is returned unchanged and nothing is consumed.
        if (progress == null) {
            return InteractionResultHolder.m_19098_(stack);
        }
        if (this.resource == Resource.MANA) {
            float max = (float) player.m_21133_(ModAttributes.MAX_MANA.get());
            // A full pool returns without consuming the potion.
            if (progress.getMana() >= max) {
                return InteractionResultHolder.m_19098_(stack);
            }
            // Example: mana 90, max 100, amount 25 gives min(100, 115) = 100.
            progress.setMana(Math.min(max, progress.getMana() + this.amount));
        } else {
            float max = (float) player.m_21133_(ModAttributes.MAX_STAMINA.get());
            if (progress.getStamina() >= max) {
                return InteractionResultHolder.m_19098_(stack);
            }
            progress.setStamina(Math.min(max, progress.getStamina() + this.amount));
        }
        // Consumption happens only after the pool has changed.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11911_, SoundSource.PLAYERS, 0.8F, 1.2F);
        if (player instanceof ServerPlayer serverPlayer) {
            ModNetwork.syncProgress(serverPlayer, true);
        }
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        String key = this.resource == Resource.MANA
                ? "tooltip.alnotro.restores_mana"
                : "tooltip.alnotro.restores_stamina";
        // The int cast truncates, so an amount of 12.5 displays as 12.
        tooltip.add(Component.m_237110_(key, (int) this.amount)
                .m_130940_(ChatFormatting.AQUA));
    }
}
