/*
 * Holds per-mob scaling data: level, rarity, affix ids, and flags recording whether the mob was
 * set up and whether scaling was applied. The full state is saved as NBT. writeTo and readFrom
 * carry only level, rarity and affixes over the network, and readFrom marks the receiving copy
 * initialised.
 */
package com.alnotro.capability;

import com.alnotro.core.rarity.MobRarity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.util.INBTSerializable;

public class MobData implements INBTSerializable<CompoundTag>
{
    public static final int VERSION = 2;

    private boolean initialised;
    private int version;
    private int level = 1;
    private MobRarity rarity = MobRarity.COMMON;
    private final List<ResourceLocation> affixes = new ArrayList<>();
    private boolean scalingApplied;

    public boolean isInitialised() { return initialised; }

    public void setInitialised(boolean initialised) { this.initialised = initialised; }

    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = Math.max(1, level); }

    public MobRarity getRarity() { return rarity; }

    public void setRarity(MobRarity rarity) { this.rarity = rarity; }

    /**
     * Returns the live list, so changes made through it are kept and later saved.
     */
    public List<ResourceLocation> getAffixes() { return affixes; }

    public boolean hasAffix(ResourceLocation id) { return affixes.contains(id); }

    public int getVersion() { return version; }

    public void setVersion(int version) { this.version = version; }

    public boolean isScalingApplied() { return scalingApplied; }

    public void setScalingApplied(boolean scalingApplied) { this.scalingApplied = scalingApplied; }

    @Override
    public CompoundTag serializeNBT()
    {
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("Init", initialised);
        tag.m_128405_("Level", level);
        // Rarity is stored by ordinal, so reordering the MobRarity constants changes how saved
        // mobs load.
        tag.m_128405_("Rarity", rarity.ordinal());
        tag.m_128379_("Scaled", scalingApplied);
        tag.m_128405_("Ver", version);
        ListTag list = new ListTag();
        affixes.forEach(id -> list.add(StringTag.m_129297_(id.toString())));
        tag.m_128365_("Affixes", list);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag)
    {
        // Missing keys read as false or 0, so an absent tag gives an uninitialised mob at level 1
        // with version 0.
        initialised = tag.m_128471_("Init");
        level = Math.max(1, tag.m_128451_("Level"));
        rarity = MobRarity.byOrdinal(tag.m_128451_("Rarity"));
        scalingApplied = tag.m_128471_("Scaled");
        version = tag.m_128451_("Ver");
        affixes.clear();
        ListTag list = tag.m_128437_("Affixes", 8);
        for (int i = 0; i < list.size(); i++)
        {
            // Affix strings that do not parse as resource locations are dropped instead of failing
            // the load.
            ResourceLocation id = ResourceLocation.m_135820_(list.m_128778_(i));
            if (id != null) affixes.add(id);
        }
    }

    public void writeTo(FriendlyByteBuf buf)
    {
        // The field order must match readFrom exactly: level, rarity ordinal, affix count, then
        // each id.
        buf.m_130130_(level);
        buf.m_130130_(rarity.ordinal());
        buf.m_130130_(affixes.size());
        for (ResourceLocation id : affixes) buf.m_130085_(id);
    }

    public void readFrom(FriendlyByteBuf buf)
    {
        // Level is taken as sent, without the floor of 1 applied elsewhere. Version and
        // scalingApplied are left unchanged.
        level = buf.m_130242_();
        rarity = MobRarity.byOrdinal(buf.m_130242_());
        affixes.clear();
        int count = buf.m_130242_();
        for (int i = 0; i < count; i++) affixes.add(buf.m_130281_());
        initialised = true;
    }
}
