/*
 * Lets an equipped item's Mending enchantment repair it with the player's souls: when the config
 * switch is on, it picks one equipped stack matched by EnchantmentHelper.m_44839_ against
 * Enchantments.f_44962_ and ItemStack::m_41768_. It sizes the repair from the soul budget, the
 * durability-per-soul ratio and the stack's m_41773_ value, then charges the souls before lowering
 * that value.
 */
package com.alnotro.core.soul;

import com.alnotro.capability.PlayerProgress;
import com.alnotro.config.AlnoTroConfig;

import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * Lets Mending repair a damaged equipped item by spending souls, limited to
 * {@code mendingSoulsPerSecond} souls per call.
 */
public final class MendingService {

    private MendingService() {}

    public static void tick(ServerPlayer player, PlayerProgress progress) {
        if (!AlnoTroConfig.SERVER.mendingUsesSouls.get()) return;
        int budget = AlnoTroConfig.SERVER.mendingSoulsPerSecond.get();
        if (budget <= 0 || progress.getSouls() <= 0) return;

        Map.Entry<EquipmentSlot, ItemStack> mendable = EnchantmentHelper.m_44839_(
                Enchantments.f_44962_, player, ItemStack::m_41768_);
        if (mendable == null) return;

        ItemStack stack = mendable.getValue();
        int ratio = AlnoTroConfig.SERVER.mendingDurabilityPerSoul.get();
        int repairWanted = Math.min(stack.m_41773_(), budget * ratio);
        // A ratio of zero or less makes repairWanted zero or negative and returns here, so the
        // division below never divides by zero.
        if (repairWanted <= 0) return;

        // Rounds up, so a partial soul is charged in full: budget 5, ratio 2, m_41773_ 7 gives
        // repairWanted min(7, 10) = 7 and cost min(5, 4) = 4.
        long cost = Math.min(budget, (repairWanted + ratio - 1) / ratio);
        cost = Math.min(cost, progress.getSouls());
        if (cost <= 0) return;

        // With only 3 souls held, cost drops to 3 and the repair becomes min(7, 6) = 6.
        int repaired = (int) Math.min(repairWanted, cost * ratio);
        if (repaired <= 0) return;

        progress.spendSouls(cost);
        stack.m_41721_(stack.m_41773_() - repaired);
    }
}
