// Stand-in for Minecraft's SwordItem (the game is not served here): only what alnotro calls.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** A sword: in the main hand it adds its damage (own bonus plus the tier's) and its attack speed. */
public class SwordItem extends TieredItem
{
    private final float attackDamage;
    private final float attackSpeed;

    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties)
    {
        super(tier, properties);
        this.attackDamage = attackDamage + tier.m_6631_();
        this.attackSpeed = attackSpeed;
    }

    /** A wooden sword's numbers. */
    public SwordItem(Item.Properties properties) { this(Tiers.WOOD, 3, -2.4F, properties); }

    public float m_43299_() { return attackDamage; } // getDamage

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot a0) // getDefaultAttributeModifiers
    {
        if (a0 != EquipmentSlot.MAINHAND)
        {
            return super.m_7167_(a0);
        }
        return ImmutableMultimap.of(
                Attributes.f_22281_, new AttributeModifier(f_41374_, "Weapon modifier", attackDamage, AttributeModifier.Operation.ADDITION),
                Attributes.f_22283_, new AttributeModifier(f_41375_, "Weapon modifier", attackSpeed, AttributeModifier.Operation.ADDITION));
    }
}
