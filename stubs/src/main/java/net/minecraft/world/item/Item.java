// Stand-in for Minecraft's Item (the game is not served here): only what alnotro calls.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/** An item kind: stack size, durability, rarity, fire resistance; its name comes from its id in ForgeRegistries.ITEMS. */
public class Item implements ItemLike
{
    /** The ids of the held weapon's or tool's own attack damage and attack speed modifiers. */
    protected static final UUID f_41374_ = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF"); // BASE_ATTACK_DAMAGE_UUID
    protected static final UUID f_41375_ = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3"); // BASE_ATTACK_SPEED_UUID

    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;
    private final boolean fireResistant;

    public Item(Item.Properties properties)
    {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
        this.fireResistant = properties.fireResistant;
    }

    @Override
    public Item m_5456_() { return this; } // asItem

    /** use: by default nothing happens and the held stack is passed on. */
    public InteractionResultHolder<ItemStack> m_7203_(Level a0, Player a1, InteractionHand a2) // use
    {
        return InteractionResultHolder.m_19098_(a1.m_21120_(a2));
    }

    public void m_7373_(ItemStack a0, Level a1, List<Component> a2, TooltipFlag a3) { } // appendHoverText
    public Component m_41466_() { return Component.m_237115_(m_5524_()); } // getDescription

    /** getDescriptionId: "item.<namespace>.<path>" of the registered id. */
    public String m_5524_()
    {
        ResourceLocation id = registeredId();
        return id == null ? "item.unregistered_sadface" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    public String m_5671_(ItemStack a0) { return m_5524_(); } // getDescriptionId
    public Component m_7626_(ItemStack a0) { return Component.m_237115_(m_5671_(a0)); } // getName
    public int m_41459_() { return maxStackSize; } // getMaxStackSize
    public int m_41462_() { return maxDamage; } // getMaxDamage
    public boolean m_41465_() { return maxDamage > 0; } // canBeDepleted
    public boolean m_41475_() { return fireResistant; } // isFireResistant

    /** getRarity: an enchanted stack shows one step rarer (common and uncommon become rare, rare becomes epic). */
    public Rarity m_41460_(ItemStack a0)
    {
        if (!a0.m_41793_())
        {
            return rarity;
        }
        return switch (rarity)
        {
            case COMMON, UNCOMMON -> Rarity.RARE;
            case RARE -> Rarity.EPIC;
            default -> rarity;
        };
    }

    /** getDestroySpeed: plain items mine at hand speed. */
    public float m_8102_(ItemStack a0, BlockState a1) { return 1.0F; } // getDestroySpeed

    /** getDefaultAttributeModifiers: what the item gives in the slot (plain items nothing). */
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot a0) // getDefaultAttributeModifiers
    {
        return ImmutableMultimap.of();
    }

    /** The id this item is registered under in ForgeRegistries.ITEMS, or null. */
    private ResourceLocation registeredId()
    {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id != null && ForgeRegistries.ITEMS.getValue(id) == this ? id : null;
    }

    @Override
    public String toString()
    {
        ResourceLocation id = registeredId();
        return id == null ? super.toString() : id.m_135815_();
    }

    public static class Properties
    {
        private int maxStackSize = 64;
        private int maxDamage;
        private Rarity rarity = Rarity.COMMON;
        private boolean fireResistant;

        public Item.Properties m_41487_(int a0) // stacksTo
        {
            maxStackSize = a0;
            return this;
        }

        /** durability: a damageable item stacks to one. */
        public Item.Properties m_41503_(int a0) // durability
        {
            maxDamage = a0;
            maxStackSize = 1;
            return this;
        }

        public Item.Properties m_41497_(Rarity a0) // rarity
        {
            rarity = a0;
            return this;
        }

        public Item.Properties m_41486_() // fireResistant
        {
            fireResistant = true;
            return this;
        }
    }
}
