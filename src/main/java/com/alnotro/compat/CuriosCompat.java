package com.alnotro.compat;

import com.alnotro.compat.curios.CuriosSlots;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.fml.ModList;

/**
 * Optional Curios support. Nothing here names a Curios type, so this class loads without
 * Curios; {@link CuriosSlots} is only reached once the mod is known to be present.
 */
public final class CuriosCompat {
    private CuriosCompat() {}

    /** Places the slot {@code ordinal} of {@code total}, returning its {x, y}. */
    public interface Layout {
        int[] position(int ordinal, int total);
    }

    /** A slot that belongs to a Curios slot type. */
    public interface SlotView {
        String curiosIdentifier();
    }

    /**
     * One slot per visible Curios entry of the player, placed by {@code layout} and shown while
     * {@code visible} says so. Empty when Curios is not loaded.
     */
    public static List<Slot> buildSlots(Player player, Layout layout, BooleanSupplier visible) {
        if (!ModList.get().isLoaded("curios")) {
            return List.of();
        }
        return CuriosSlots.build(player, layout, visible);
    }
}
