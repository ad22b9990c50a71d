// Stand-in for Minecraft's TridentItem (the game is not served here): only what alnotro calls.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** A trident: in the main hand it adds 8 attack damage and -2.9 attack speed. */
public class TridentItem extends Item
{
    public TridentItem(Item.Properties properties) { super(properties); }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot a0) // getDefaultAttributeModifiers
    {
        if (a0 != EquipmentSlot.MAINHAND)
        {
            return super.m_7167_(a0);
        }
        return ImmutableMultimap.of(
                Attributes.f_22281_, new AttributeModifier(f_41374_, "Tool modifier", 8.0D, AttributeModifier.Operation.ADDITION),
                Attributes.f_22283_, new AttributeModifier(f_41375_, "Tool modifier", -2.9F, AttributeModifier.Operation.ADDITION));
    }
}
