// Stand-in for Minecraft's ItemStack (the game is not served here): only what alnotro calls.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * An item, a count and an optional NBT tag; the damage is the tag's "Damage" and enchantments its
 * "Enchantments" list, as in the game. A stack of air or of no items is empty (its item reads as air).
 */
public class ItemStack
{
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null); // EMPTY

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this(item, count, null); }

    /** A stack holding the given tag itself (null for none). */
    public ItemStack(ItemLike item, int count, CompoundTag tag)
    {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        this.tag = tag;
    }

    /** canEquip: whether the stack goes in the slot; worn items in their own slot, everything else in the main hand. */
    public boolean canEquip(EquipmentSlot slot, net.minecraft.world.entity.Entity entity)
    {
        Item own = m_41720_();
        EquipmentSlot wornIn = own instanceof Equipable equipable ? equipable.m_40402_() : EquipmentSlot.MAINHAND;
        return wornIn == slot;
    }

    public boolean m_41619_() { return item == null || item == Items.f_41852_ || count <= 0; } // isEmpty
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; } // getItem
    public int m_41613_() { return m_41619_() ? 0 : count; } // getCount
    public void m_41764_(int a0) { count = a0; } // setCount
    public void m_41769_(int a0) { count += a0; } // grow
    public void m_41774_(int a0) { count -= a0; } // shrink
    public int m_41741_() { return m_41720_().m_41459_(); } // getMaxStackSize
    public boolean m_41753_() { return m_41741_() > 1 && !m_41768_(); } // isStackable

    /** split: takes up to that many off this stack into a new one. */
    public ItemStack m_41620_(int a0)
    {
        int taken = Math.min(a0, m_41613_());
        ItemStack part = m_41777_();
        part.m_41764_(taken);
        m_41774_(taken);
        return part;
    }

    /** copy: the same item, count and a copy of the tag (an empty stack copies to EMPTY). */
    public ItemStack m_41777_()
    {
        return m_41619_() ? f_41583_ : new ItemStack(item, count, tag == null ? null : tag.m_6426_());
    }

    public int m_41776_() { return m_41720_().m_41462_(); } // getMaxDamage

    /** isDamageableItem: the item wears out and the stack is not tagged Unbreakable. */
    public boolean m_41763_()
    {
        return !m_41619_() && m_41720_().m_41465_() && (tag == null || !tag.m_128471_("Unbreakable"));
    }

    public boolean m_41768_() { return m_41763_() && m_41773_() > 0; } // isDamaged
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); } // getDamageValue
    public void m_41721_(int a0) { m_41784_().m_128405_("Damage", Math.max(0, a0)); } // setDamageValue

    public CompoundTag m_41783_() { return tag; } // getTag
    public boolean m_41782_() { return tag != null; } // hasTag
    public void m_41751_(CompoundTag a0) { tag = a0; } // setTag

    public CompoundTag m_41784_() // getOrCreateTag
    {
        if (tag == null)
        {
            tag = new CompoundTag();
        }
        return tag;
    }

    public Component m_41786_() { return m_41720_().m_7626_(this); } // getHoverName
    public Rarity m_41791_() { return m_41720_().m_41460_(this); } // getRarity
    public float m_41691_(BlockState a0) { return m_41720_().m_8102_(this, a0); } // getDestroySpeed
    public boolean m_150930_(Item a0) { return m_41720_() == a0; } // is
    public boolean m_204117_(TagKey<Item> a0) { return a0.contains(m_41720_()); } // is

    /** isItemEnabled: every item is enabled here (no experimental features). */
    public boolean m_246617_(FeatureFlagSet a0) { return true; } // isItemEnabled

    /** isSameItem: both stacks hold the same item. */
    public static boolean m_41656_(ItemStack a0, ItemStack a1) { return a0.m_150930_(a1.m_41720_()); } // isSameItem

    /** isSameItemSameTags: same item and equal tags (two empty stacks are the same). */
    public static boolean m_150942_(ItemStack a0, ItemStack a1)
    {
        if (!a0.m_150930_(a1.m_41720_()))
        {
            return false;
        }
        return a0.m_41619_() && a1.m_41619_() || Objects.equals(a0.tag, a1.tag);
    }

    /** getEnchantmentTags: the tag's "Enchantments" list ({id, lvl} compounds). */
    public ListTag m_41785_() { return tag == null ? new ListTag() : tag.m_128437_("Enchantments", 10); } // getEnchantmentTags
    public boolean m_41793_() { return !m_41785_().isEmpty(); } // isEnchanted

    /** enchant: adds the enchantment at the level to the "Enchantments" list. */
    public void m_41663_(Enchantment a0, int a1)
    {
        CompoundTag own = m_41784_();
        if (!own.m_128425_("Enchantments", 9))
        {
            own.m_128365_("Enchantments", new ListTag());
        }
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", String.valueOf(Enchantments.getKey(a0)));
        entry.m_128405_("lvl", a1);
        ((ListTag) own.m_128423_("Enchantments")).add(entry);
    }

    /**
     * getAttributeModifiers (as Forge patches it): the item's own modifiers for the slot, then
     * whatever ItemAttributeModifierEvent handlers make of them.
     */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot a0)
    {
        ItemAttributeModifierEvent event = new ItemAttributeModifierEvent(this, a0, m_41720_().m_7167_(a0));
        MinecraftForge.EVENT_BUS.post(event);
        return event.getModifiers();
    }

    /**
     * getTooltipLines: the name in the rarity's colour, the item's own lines, then what
     * ItemTooltipEvent handlers make of the list. The player may be null.
     */
    public List<Component> m_41651_(Player a0, TooltipFlag a1)
    {
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_().m_6881_().m_130940_(m_41791_().f_43022_));
        m_41720_().m_7373_(this, a0 == null ? null : a0.m_9236_(), lines, a1);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, a0, lines, a1));
        return lines;
    }

    /** save: writes "id", "Count" (a byte) and, if there is one, "tag". */
    public CompoundTag m_41739_(CompoundTag a0)
    {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        a0.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        a0.m_128365_("Count", new NumericTag(NumericTag.BYTE, (byte) count));
        if (tag != null)
        {
            a0.m_128365_("tag", tag.m_6426_());
        }
        return a0;
    }

    /** of: reads a stack written by save; an unknown or missing id gives EMPTY. */
    public static ItemStack m_41712_(CompoundTag a0)
    {
        ResourceLocation id = ResourceLocation.m_135820_(a0.m_128461_("id"));
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null || item == Items.f_41852_)
        {
            return f_41583_;
        }
        Tag saved = a0.m_128423_("tag");
        return new ItemStack(item, a0.m_128451_("Count"), saved instanceof CompoundTag compound ? compound.m_6426_() : null);
    }

    @Override
    public String toString()
    {
        return m_41613_() + " " + m_41720_();
    }
}
