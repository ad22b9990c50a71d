// Stand-in for Forge's ItemAttributeModifierEvent (Forge is not served here): only what alnotro calls.
package net.minecraftforge.event;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

/**
 * Asks for the attribute modifiers a stack gives in one equipment slot. The modifiers start as
 * the item's own ones for that slot; handlers add to them.
 */
public class ItemAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final EquipmentSlot slotType;
    private final Multimap<Attribute, AttributeModifier> originalModifiers;
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public ItemAttributeModifierEvent(ItemStack stack, EquipmentSlot slotType,
                                      Multimap<Attribute, AttributeModifier> defaultModifiers) {
        this.stack = stack;
        this.slotType = slotType;
        this.originalModifiers = ImmutableMultimap.copyOf(defaultModifiers);
        this.modifiers = ArrayListMultimap.create(defaultModifiers);
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public EquipmentSlot getSlotType() {
        return slotType;
    }

    /** The item's own modifiers, unchanged by handlers. */
    public Multimap<Attribute, AttributeModifier> getOriginalModifiers() {
        return originalModifiers;
    }

    /** The modifiers as they stand now (read-only). */
    public Multimap<Attribute, AttributeModifier> getModifiers() {
        return Multimaps.unmodifiableMultimap(modifiers);
    }

    public boolean addModifier(Attribute attribute, AttributeModifier modifier) {
        return modifiers.put(attribute, modifier);
    }
}
