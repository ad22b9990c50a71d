// Stand-in for Minecraft's InventoryChangeTrigger (the game is not served here): only what alnotro calls.
package net.minecraft.advancements.critereon;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class InventoryChangeTrigger
{

    /** The criterion "the inventory holds each of these items". */
    public static class TriggerInstance implements CriterionTriggerInstance
    {
        private final List<Item> items;

        private TriggerInstance(List<Item> items)
        {
            this.items = items;
        }

        /** hasItems */
        public static InventoryChangeTrigger.TriggerInstance hasItems(ItemLike... items)
        {
            List<Item> list = new ArrayList<>();
            for (ItemLike item : items) list.add(item.m_5456_());
            return new TriggerInstance(List.copyOf(list));
        }

        public List<Item> getItems() { return items; }
    }
}
