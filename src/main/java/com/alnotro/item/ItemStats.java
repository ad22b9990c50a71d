package com.alnotro.item;

import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.accessory.IAccessory;
import com.alnotro.core.affix.AffixInstance;
import com.alnotro.core.rarity.ItemRarity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

/**
 * Reads and writes item data stored inside the {@code AlnoTro} compound tag.
 *
 * <p>Getters use a non-mutating read path, so querying a stack never creates
 * the tag; only {@link #root(ItemStack)} does.</p>
 */
public final class ItemStats {

    /** Root compound key under which all AlnoTro item data is stored. */
    public static final String ROOT = "AlnoTro";

    private static final String INIT = "Init";
    private static final String RARITY = "Rarity";
    private static final String ITEM_LEVEL = "ILvl";
    private static final String REQ_LEVEL = "ReqLvl";
    private static final String ENHANCE = "Enh";
    private static final String SOCKETS = "Sockets";
    private static final String RUNES = "Runes";
    private static final String AFFIXES = "Affixes";
    private static final String ITEM_XP = "Xp";
    /** Key of the data version the stored values were written under. */
    private static final String DATA_VERSION_KEY = "Ver";

    /** The data version this build writes. */
    public static final int DATA_VERSION = 2;

    private ItemStats() {
    }

    /** Whether this stack has been touched by AlnoTro at all. */
    public static boolean hasData(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // Type 10 is the compound tag type, so a non-compound value under the key counts as no
        // data.
        return tag != null && tag.m_128425_(ROOT, 10);
    }

    public static CompoundTag root(ItemStack stack) {
        // This creates the stack tag and the root compound when either is missing.
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128425_(ROOT, 10)) {
            tag.m_128365_(ROOT, new CompoundTag());
        }
        return tag.m_128469_(ROOT);
    }

    /** Non-mutating accessor: returns an empty compound when nothing is stored. */
    private static CompoundTag readOnly(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // With no stack tag, the compound returned is detached and writes to it are lost, so
        // setters must go through root.
        return tag == null ? new CompoundTag() : tag.m_128469_(ROOT);
    }

    public static boolean isInitialised(ItemStack stack) {
        return readOnly(stack).m_128471_(INIT);
    }

    public static void setInitialised(ItemStack stack, boolean value) {
        root(stack).m_128379_(INIT, value);
        // Data initialised here is already at the current version.
        root(stack).m_128405_(DATA_VERSION_KEY, DATA_VERSION);
    }

    /** The data version these values were written under; {@code 0} predates versioning. */
    public static int getDataVersion(ItemStack stack) {
        // A missing key reads as 0, so any stack with data but no stamp needs migration.
        return readOnly(stack).m_128451_(DATA_VERSION_KEY);
    }

    /** Sets the stored data version. */
    public static void setDataVersion(ItemStack stack, int version) {
        root(stack).m_128405_(DATA_VERSION_KEY, version);
    }

    public static ItemRarity getRarity(ItemStack stack) {
        CompoundTag tag = readOnly(stack);
        // Rarity is stored as the enum ordinal, so reordering ItemRarity changes what existing
        // stacks read. A missing entry reads as COMMON.
        return tag.m_128441_(RARITY) ? ItemRarity.byOrdinal(tag.m_128451_(RARITY)) : ItemRarity.COMMON;
    }

    public static void setRarity(ItemStack stack, ItemRarity rarity) {
        root(stack).m_128405_(RARITY, rarity.ordinal());
    }

    public static int getItemLevel(ItemStack stack) {
        // Missing or non-positive stored levels read as 1.
        return Math.max(1, readOnly(stack).m_128451_(ITEM_LEVEL));
    }

    public static void setItemLevel(ItemStack stack, int level) {
        root(stack).m_128405_(ITEM_LEVEL, Math.max(1, level));
    }

    /** Character level required to wear this piece. */
    public static int getRequiredLevel(ItemStack stack) {
        return Math.max(0, readOnly(stack).m_128451_(REQ_LEVEL));
    }

    public static void setRequiredLevel(ItemStack stack, int level) {
        root(stack).m_128405_(REQ_LEVEL, Math.max(0, level));
    }

    public static int getEnhancement(ItemStack stack) {
        return Math.max(0, readOnly(stack).m_128451_(ENHANCE));
    }

    public static void setEnhancement(ItemStack stack, int value) {
        root(stack).m_128405_(ENHANCE, Math.max(0, value));
    }

    public static int getSockets(ItemStack stack) {
        return Math.max(0, readOnly(stack).m_128451_(SOCKETS));
    }

    public static void setSockets(ItemStack stack, int value) {
        root(stack).m_128405_(SOCKETS, Math.max(0, value));
    }

    public static int getItemXp(ItemStack stack) {
        return Math.max(0, readOnly(stack).m_128451_(ITEM_XP));
    }

    public static void setItemXp(ItemStack stack, int value) {
        root(stack).m_128405_(ITEM_XP, Math.max(0, value));
    }

    public static List<ResourceLocation> getRunes(ItemStack stack) {
        List<ResourceLocation> out = new ArrayList<>();
        // 8 = string tag type
        ListTag list = readOnly(stack).m_128437_(RUNES, 8);
        for (int i = 0; i < list.size(); i++) {
            // Unparseable ids are skipped, so the result can be shorter than the stored list.
            ResourceLocation id = ResourceLocation.m_135820_(list.m_128778_(i));
            if (id != null) {
                out.add(id);
            }
        }
        return out;
    }

    public static void setRunes(ItemStack stack, List<ResourceLocation> runes) {
        ListTag list = new ListTag();
        runes.forEach(rune -> list.add(StringTag.m_129297_(rune.toString())));
        root(stack).m_128365_(RUNES, list);
    }

    public static List<AffixInstance> getAffixes(ItemStack stack) {
        List<AffixInstance> out = new ArrayList<>();
        // 10 = compound tag type
        ListTag list = readOnly(stack).m_128437_(AFFIXES, 10);
        for (int i = 0; i < list.size(); i++) {
            AffixInstance instance = AffixInstance.load(list.m_128728_(i));
            // Entries that fail to load are dropped here and are lost if the list is saved back.
            if (instance != null) {
                out.add(instance);
            }
        }
        return out;
    }

    public static void setAffixes(ItemStack stack, List<AffixInstance> affixes) {
        ListTag list = new ListTag();
        affixes.forEach(instance -> list.add(instance.save()));
        root(stack).m_128365_(AFFIXES, list);
        // Affixes written here are at the current version.
        root(stack).m_128405_(DATA_VERSION_KEY, DATA_VERSION);
    }

    /** Whether the stack is any weapon, tool, armour or accessory we recognise as gear. */
    public static boolean isGear(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        return stack.m_41720_() instanceof SwordItem
                || stack.m_41720_() instanceof DiggerItem
                || stack.m_41720_() instanceof ArmorItem
                || stack.m_41720_() instanceof BowItem
                || stack.m_41720_() instanceof CrossbowItem
                || stack.m_41720_() instanceof TridentItem
                || stack.m_41720_() instanceof ShieldItem
                || stack.m_41720_() instanceof IAccessory;
    }

    /** Multiplier applied on top of gear stats for the current enhancement level. */
    public static double enhancementMultiplier(ItemStack stack) {
        double per = AlnoTroConfig.SERVER.enhanceStatPerLevel.get();
        // The multiplier is linear in enhancement, so 0.05 per level at +4 gives 1.2.
        return 1.0 + getEnhancement(stack) * per;
    }

    /** Item-XP required to reach the next item level from {@code itemLevel}. */
    public static int itemXpForNextLevel(int itemLevel) {
        // The cost is quadratic in level: level 1 needs 43 and level 5 needs 115. It stays within
        // int up to level 26,754.
        return 40 + itemLevel * itemLevel * 3;
    }
}
