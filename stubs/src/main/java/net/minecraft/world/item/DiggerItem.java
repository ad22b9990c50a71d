// Stand-in for Minecraft's DiggerItem (the game is not served here): only what alnotro calls.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** A mining tool: the tier's speed on the blocks of its tag, and its attack damage and speed in the main hand. */
public class DiggerItem extends TieredItem
{
    private final TagKey<Block> blocks;
    private final float speed;
    private final float attackDamage;
    private final float attackSpeed;

    public DiggerItem(float attackDamage, float attackSpeed, Tier tier, TagKey<Block> blocks, Item.Properties properties)
    {
        super(tier, properties);
        this.blocks = blocks;
        this.speed = tier.m_6624_();
        this.attackDamage = attackDamage + tier.m_6631_();
        this.attackSpeed = attackSpeed;
    }

    /** A wooden pickaxe's numbers. */
    public DiggerItem(Item.Properties properties) { this(1.0F, -2.8F, Tiers.WOOD, BlockTags.f_144282_, properties); }

    public float m_41008_() { return attackDamage; } // getAttackDamage

    @Override
    public float m_8102_(ItemStack a0, BlockState a1) { return a1.m_204336_(blocks) ? speed : 1.0F; } // getDestroySpeed

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot a0) // getDefaultAttributeModifiers
    {
        if (a0 != EquipmentSlot.MAINHAND)
        {
            return super.m_7167_(a0);
        }
        return ImmutableMultimap.of(
                Attributes.f_22281_, new AttributeModifier(f_41374_, "Tool modifier", attackDamage, AttributeModifier.Operation.ADDITION),
                Attributes.f_22283_, new AttributeModifier(f_41375_, "Tool modifier", attackSpeed, AttributeModifier.Operation.ADDITION));
    }
}
