/*
 * Builds an accessory item whose stat bonuses and behaviour are set up by chained builder calls on
 * one class instead of one subclass per accessory. bonus() appends to a list, and each on* setter
 * stores a single hook, replacing any earlier one. getAccessoryModifiers and the tooltip both walk
 * that list, resolving each attribute supplier at call time and skipping any that yield null. The
 * IAccessory callbacks forward to the stored hooks; with no hook they do nothing, or pass the
 * damage amount through unchanged.
 */
package com.alnotro.item.accessory;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.alnotro.core.accessory.AccessorySlot;
import com.alnotro.core.accessory.AccessoryType;
import com.alnotro.core.accessory.IAccessory;
import com.alnotro.item.AttributeFormat;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A generic accessory. Instead of one class per ring, an accessory is described
 * by its {@link AccessoryType type}, its {@link #key() key}, a list of attribute
 * bonuses and a few optional hooks.
 *
 * <p>The modifier uuid of each stat bonus is derived from the accessory key and
 * the attribute, so the same bonus always gets the same id.</p>
 */
public class AccessoryItem extends Item implements IAccessory {

    /**
     * Receives only the player and stack from onTick; the slot argument is not forwarded.
     */
    @FunctionalInterface
    public interface TickHook {
        void tick(Player player, ItemStack stack);
    }

    /**
     * Returns the new damage amount. The same shape serves both hurt and attack, where the third
     * argument is the damage source or the attack target.
     */
    @FunctionalInterface
    public interface DamageHook {
        float apply(Player player, ItemStack stack, LivingEntity other, float amount);
    }

    /**
     * Shared by the equip and unequip callbacks, which also drop the slot argument.
     */
    @FunctionalInterface
    public interface EquipHook {
        void run(Player player, ItemStack stack);
    }

    /**
     * The attribute is kept as a Supplier and resolved on every use, so a supplier yielding null
     * simply drops that bonus at that moment.
     */
    private record Bonus(Supplier<Attribute> attribute, double amount, AttributeModifier.Operation operation) {
    }

    private final AccessoryType type;
    private final String key;
    /**
     * Keeps insertion order, which is also the tooltip order, and allows duplicates.
     */
    private final List<Bonus> bonuses = new ArrayList<>();

    /**
     * Each hook stays null until its setter is called, and null selects the default behaviour.
     */
    private TickHook tickHook;
    private DamageHook hurtHook;
    private DamageHook attackHook;
    private EquipHook equipHook;
    private EquipHook unequipHook;

    public AccessoryItem(AccessoryType type, String key, Rarity rarity) {
        super(new Item.Properties().m_41487_(1).m_41497_(rarity));
        this.type = type;
        this.key = key;
    }

    public AccessoryItem bonus(Supplier<Attribute> attribute, double amount) {
        // Defaults to ADDITION, so bonus(attr, 2) adds a flat 2 to the attribute.
        return bonus(attribute, amount, AttributeModifier.Operation.ADDITION);
    }

    /**
     * Returns this for chaining. Two bonuses on the same attribute derive the same uuid, so both
     * modifiers in the map carry one id.
     */
    public AccessoryItem bonus(Supplier<Attribute> attribute, double amount, AttributeModifier.Operation op) {
        this.bonuses.add(new Bonus(attribute, amount, op));
        return this;
    }

    /**
     * Each on* setter overwrites the previous hook, so only the last one set is ever called.
     */
    public AccessoryItem onTick(TickHook hook) {
        this.tickHook = hook;
        return this;
    }

    public AccessoryItem onHurt(DamageHook hook) {
        this.hurtHook = hook;
        return this;
    }

    public AccessoryItem onAttack(DamageHook hook) {
        this.attackHook = hook;
        return this;
    }

    public AccessoryItem onEquipped(EquipHook hook) {
        this.equipHook = hook;
        return this;
    }

    public AccessoryItem onUnequipped(EquipHook hook) {
        this.unequipHook = hook;
        return this;
    }

    @Override
    public AccessoryType getAccessoryType() {
        return this.type;
    }

    /** The translation key suffix of this accessory. */
    public String key() {
        return this.key;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAccessoryModifiers(AccessorySlot slot, ItemStack stack) {
        // A multimap keeps several modifiers under one attribute. Only the bonus list is read;
        // slot and stack are ignored, so every slot gets the same modifiers.
        Multimap<Attribute, AttributeModifier> map = ArrayListMultimap.create();
        for (Bonus bonus : this.bonuses) {
            Attribute attribute = bonus.attribute().get();
            // Dropped here and likewise in the tooltip.
            if (attribute == null) {
                continue;
            }
            // Derive the uuid from the key and the attribute, so the modifier
            // gets the same id every time and can be removed by it
            UUID id = UUID.nameUUIDFromBytes((this.key + ":" + attribute.m_22087_())
                    .getBytes(StandardCharsets.UTF_8));
            // Every modifier from this accessory shares the name "AlnoTro " plus the key; only the
            // uuid tells them apart per attribute.
            map.put(attribute, new AttributeModifier(id, "AlnoTro " + this.key,
                    bonus.amount(), bonus.operation()));
        }
        return map;
    }

    @Override
    public void onTick(Player player, AccessorySlot slot, ItemStack stack) {
        if (this.tickHook != null) {
            this.tickHook.tick(player, stack);
        }
    }

    @Override
    public float onPlayerHurt(Player player, ItemStack stack, LivingEntity source, float amount) {
        // With no hook the amount passes through, so 6.0 in gives 6.0 out.
        return this.hurtHook == null ? amount : this.hurtHook.apply(player, stack, source, amount);
    }

    @Override
    public float onPlayerAttack(Player player, ItemStack stack, LivingEntity target, float amount) {
        return this.attackHook == null ? amount : this.attackHook.apply(player, stack, target, amount);
    }

    @Override
    public void onEquip(Player player, AccessorySlot slot, ItemStack stack) {
        if (this.equipHook != null) {
            this.equipHook.run(player, stack);
        }
    }

    @Override
    public void onUnequip(Player player, AccessorySlot slot, ItemStack stack) {
        if (this.unequipHook != null) {
            this.unequipHook.run(player, stack);
        }
    }

    /** Attribute bonuses for display, computed for the first ring slot and an empty stack. */
    public Multimap<Attribute, AttributeModifier> displayModifiers() {
        // Because getAccessoryModifiers ignores slot and stack, this equals the modifiers any
        // equipped slot receives.
        return getAccessoryModifiers(AccessorySlot.RING_1, ItemStack.f_41583_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        for (Bonus bonus : this.bonuses) {
            Attribute attribute = bonus.attribute().get();
            if (attribute == null) {
                continue;
            }
            // One line per resolved bonus: the AttributeFormat text in blue, followed by the
            // attribute's name component in gray.
            tooltip.add(Component.m_237113_(" " + AttributeFormat.format(attribute, bonus.amount(), bonus.operation()) + " ")
                    .m_130940_(ChatFormatting.BLUE)
                    .m_7220_(Component.m_237115_(attribute.m_22087_()).m_130940_(ChatFormatting.GRAY)));
        }
        // This line is added even with no bonuses. A key of "ember_ring" looks up
        // "item.alnotro.ember_ring.effect".
        String effectKey = "item.alnotro." + this.key + ".effect";
        tooltip.add(Component.m_237115_(effectKey).m_130944_(ChatFormatting.DARK_AQUA, ChatFormatting.ITALIC));
    }
}
