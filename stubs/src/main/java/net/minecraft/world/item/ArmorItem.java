// Stand-in for Minecraft's ArmorItem (the game is not served here): only what alnotro calls.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** A piece of armour for one slot: in that slot it adds its armour and toughness. */
public class ArmorItem extends Item implements Equipable
{
    private final EquipmentSlot slot;
    private final int defense;
    private final float toughness;

    /** Stand-in constructor: the slot and the material's numbers for it. */
    public ArmorItem(EquipmentSlot slot, int defense, float toughness, Item.Properties properties)
    {
        super(properties);
        this.slot = slot;
        this.defense = defense;
        this.toughness = toughness;
    }

    /** A chest piece with no armour. */
    public ArmorItem(Item.Properties properties) { this(EquipmentSlot.CHEST, 0, 0.0F, properties); }

    @Override
    public EquipmentSlot m_40402_() { return slot; } // getEquipmentSlot
    public int m_40404_() { return defense; } // getDefense
    public float m_40405_() { return toughness; } // getToughness

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot a0) // getDefaultAttributeModifiers
    {
        if (a0 != slot)
        {
            return super.m_7167_(a0);
        }
        UUID id = modifierId(slot);
        ImmutableMultimap.Builder<Attribute, AttributeModifier> modifiers = ImmutableMultimap.builder();
        modifiers.put(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", defense, AttributeModifier.Operation.ADDITION));
        modifiers.put(Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", toughness, AttributeModifier.Operation.ADDITION));
        return modifiers.build();
    }

    /** The fixed modifier id of each armour slot. */
    private static UUID modifierId(EquipmentSlot slot)
    {
        return UUID.fromString(switch (slot)
        {
            case FEET -> "845DB27C-C624-495F-8C9F-6020A9A58B6B";
            case LEGS -> "D8499B04-0E66-4726-AB29-64469D734E0D";
            case CHEST -> "9F3D476D-C118-4544-8365-64846904B48E";
            default -> "2AD3F246-FEE1-4E67-B886-69FD380BB150";
        });
    }
}
