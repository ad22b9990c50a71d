package com.alnotro.item;

import com.alnotro.capability.AccessoryInventory;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.compat.CuriosCompat;
import com.alnotro.core.affix.AffixInstance;
import com.alnotro.core.level.LegacyMigration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Rebalances item data written by older builds: affix values are rescaled,
 * item and required levels are re-anchored, and the stack is stamped with
 * {@link ItemStats#DATA_VERSION}.
 */
public final class ItemMigration {

    /** {@code new = old * factor}, keyed by attribute path; unlisted attributes keep their value. */
    private static final Map<String, Double> VALUE_SCALE = Map.ofEntries(
            Map.entry("physical_damage", 0.35),
            Map.entry("generic.attack_damage", 0.45),
            Map.entry("fire_damage", 0.45),
            Map.entry("magic_damage", 0.40),
            Map.entry("crit_damage", 0.30),
            Map.entry("crit_chance", 0.45),
            Map.entry("generic.attack_speed", 0.45),
            Map.entry("life_steal", 0.35),
            Map.entry("cooldown_reduction", 0.35),
            Map.entry("dodge_chance", 0.40),
            Map.entry("resistance", 0.45),
            Map.entry("drop_quality", 0.25));

    private ItemMigration() {
    }

    /** Whether this stack carries data older than the current data version. */
    public static boolean needsMigration(ItemStack stack) {
        return !stack.m_41619_()
                && ItemStats.hasData(stack)
                && ItemStats.getDataVersion(stack) < ItemStats.DATA_VERSION;
    }

    /** Rewrites one stack in place. Returns whether anything changed. */
    public static boolean migrate(ItemStack stack) {
        if (!needsMigration(stack)) {
            return false;
        }
        List<AffixInstance> rescaled = new ArrayList<>();
        for (AffixInstance affix : ItemStats.getAffixes(stack)) {
            // The factor is looked up by path only, ignoring the namespace, so a drop_quality of 8
            // becomes 2.
            double factor = VALUE_SCALE.getOrDefault(affix.attribute().m_135815_(), 1.0);
            rescaled.add(new AffixInstance(affix.id(), affix.suffix(), affix.tier(), affix.attribute(),
                    affix.operation(), affix.value() * factor));
        }
        // The list is written even when empty, and the current version is stamped as part of the
        // write.
        ItemStats.setAffixes(stack, rescaled);

        // Re-anchor item level and requirement to the current level curve.
        if (ItemStats.getItemLevel(stack) > 1) {
            ItemStats.setItemLevel(stack, LegacyMigration.mapLevel(ItemStats.getItemLevel(stack)));
        }
        if (ItemStats.getRequiredLevel(stack) > 0) {
            ItemStats.setRequiredLevel(stack, LegacyMigration.mapLevel(ItemStats.getRequiredLevel(stack)));
        }

        // Once this is stamped, needsMigration is false, so affix values are never rescaled a
        // second time.
        ItemStats.setDataVersion(stack, ItemStats.DATA_VERSION);
        return true;
    }

    /**
     * Migrates every stack in the player's inventory.
     *
     * @return how many stacks changed
     */
    public static int migrateInventory(Player player) {
        // This covers only the main inventory; migrateAll covers the ender chest and accessory
        // slots as well.
        return migrateContainer(player.m_150109_());
    }

    /**
     * Migrates the main inventory, the ender chest, the accessory slots and any
     * Curios slots.
     *
     * @return how many stacks changed
     */
    public static int migrateAll(ServerPlayer player) {
        int changed = migrateContainer(player.m_150109_());
        changed += migrateContainer(player.m_36327_());
        AccessoryInventory accessories = ModCapabilities.accessories(player);
        if (accessories != null) {
            // Accessory changes are counted separately so markDirty runs only when one of those
            // slots changed.
            int beforeAccessories = changed;
            for (int slot = 0; slot < accessories.getSlots(); slot++) {
                if (migrate(accessories.getStackInSlot(slot))) {
                    changed++;
                }
            }
            if (changed > beforeAccessories) {
                accessories.markDirty();
            }
        }
        for (Slot slot : curiosSlots(player)) {
            if (migrate(slot.m_7993_())) {
                // The stack was edited in place; mark the slot changed.
                slot.m_6654_();
                changed++;
            }
        }
        return changed;
    }

    /**
     * How many stacks in the places {@link #migrateAll} covers still need migration.
     *
     * @return pending stacks
     */
    public static int countPending(ServerPlayer player) {
        // This must cover the same places as migrateAll for the two counts to match.
        int pending = countContainer(player.m_150109_()) + countContainer(player.m_36327_());
        AccessoryInventory accessories = ModCapabilities.accessories(player);
        if (accessories != null) {
            for (int slot = 0; slot < accessories.getSlots(); slot++) {
                if (needsMigration(accessories.getStackInSlot(slot))) {
                    pending++;
                }
            }
        }
        for (Slot slot : curiosSlots(player)) {
            if (needsMigration(slot.m_7993_())) {
                pending++;
            }
        }
        return pending;
    }

    private static int migrateContainer(Container container) {
        int changed = 0;
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            if (migrate(container.m_8020_(slot))) {
                changed++;
            }
        }
        // The container is marked changed once, and only when a stack changed.
        if (changed > 0) {
            container.m_6596_();
        }
        return changed;
    }

    private static int countContainer(Container container) {
        int pending = 0;
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            if (needsMigration(container.m_8020_(slot))) {
                pending++;
            }
        }
        return pending;
    }

    private static List<Slot> curiosSlots(Player player) {
        try {
            // Any failure building the Curios slots, including the mod being absent, gives no
            // slots, so the other places still migrate.
            return CuriosCompat.buildSlots(player, (size, ordinal) -> new int[]{0, 0}, () -> true);
        } catch (RuntimeException | LinkageError absentOrBrokenCurios) {
            return List.of();
        }
    }
}
