package com.alnotro.item.upgrade;

import com.alnotro.AlnoTro;
import com.alnotro.item.AttributeFormat;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A rune of one element, granting an attribute bonus and a larger bonus for a
 * full set.
 */
public class RuneItem extends Item {

    private final String element;
    private final Supplier<Attribute> attribute;
    private final double amount;
    private final AttributeModifier.Operation operation;

    /**
     * amount is the single-rune bonus. The set bonus is derived from it and keeps the same
     * operation.
     */
    public RuneItem(String element, Supplier<Attribute> attribute, double amount,AttributeModifier.Operation operation ) {
        super(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON));
        this.element = element;
        this.attribute = attribute;
        this.amount = amount;
        this.operation = operation;
    }

    /** The rune element name. */
    public String element() {
        return this.element;
    }

    /** The attribute this rune empowers, may be null. */
    public Attribute attribute() {
        // The supplier is resolved on every call, so this returns null whenever the supplier
        // yields nothing.
        return this.attribute.get();
    }

    /** The bonus a single rune grants. */
    public double amount() {
        return this.amount;
    }

    public AttributeModifier.Operation operation() {
        return this.operation;
    }

    /** The full set bonus, one and a half times the single rune bonus. */
    public double setBonus() {
        // An amount of 4 gives a set bonus of 6. The operation is unchanged, so a multiplying
        // bonus of 0.1 becomes 0.15.
        return this.amount * 1.5D;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        Attribute resolved = this.attribute.get();
        // With no attribute both the bonus line and the set line are left out. The effect and hint
        // lines below still show.
        if (resolved != null) {
            tooltip.add(Component.m_237113_(" " + AttributeFormat.format(resolved, this.amount, this.operation) + " ")
                    .m_130940_(ChatFormatting.BLUE)
                    .m_7220_(Component.m_237115_(resolved.m_22087_()).m_130940_(ChatFormatting.GRAY)));
            tooltip.add(Component.m_237113_(" ").m_7220_(Component.m_237110_(
                    AlnoTro.key("tooltip", "rune_set"),
                    AttributeFormat.format(resolved, this.setBonus(), this.operation))
                    .m_130940_(ChatFormatting.GOLD)));
        }
        // The element forms the key, so "fire" reads "item.alnotro.rune_fire.effect".
        tooltip.add(Component.m_237115_("item.alnotro.rune_" + this.element + ".effect")
                .m_130944_(ChatFormatting.DARK_AQUA, ChatFormatting.ITALIC));
        tooltip.add(Component.m_237115_(AlnoTro.key("tooltip", "rune_hint"))
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
