/*
 * Holds one player's progression: level and XP, souls, unspent stat and skill points, allocated
 * stats, mana and stamina, skill levels, a six-slot skill bar, ability cooldowns, discovered
 * biomes, and respec and death bookkeeping. Setters clamp their inputs and raise dirty flags.
 * markDirty sets both the stats and sync flags for changes that affect derived stats, while
 * markSyncDirty only asks for a client update. Other code polls and clears those flags. The whole
 * state round-trips through one NBT compound, which is used for saving, for copyFrom and for
 * network transfer.
 */
package com.alnotro.capability;

import com.alnotro.core.accessory.AccessorySlot;
import com.alnotro.core.level.XpCurve;
import com.alnotro.core.stat.StatType;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.util.INBTSerializable;

public class PlayerProgress implements INBTSerializable<CompoundTag>
{
    public static final int SKILL_BAR_SLOTS = 6;

    private int level = 1;
    private long xp;
    private long souls;
    private int statPoints;
    private int skillPoints;

    /**
     * Indexed by StatType ordinal in memory but saved under each type's serialized name, so NBT
     * does not depend on enum order.
     */
    private final int[] stats = new int[StatType.VALUES.length];

    private float mana;
    private float stamina;

    private int respecGeneration;
    private long lastDeathAt;
    private int deathStreak;
    private int respecsUsed;

    private final Map<ResourceLocation, Integer> skillLevels = new HashMap<>();
    private final ResourceLocation[] skillBar = new ResourceLocation[SKILL_BAR_SLOTS];

    private final Map<ResourceLocation, Integer> cooldowns = new HashMap<>();
    private final Set<ResourceLocation> discoveredBiomes = new HashSet<>();

    /**
     * Both flags start true, so a fresh instance is recomputed and synced once.
     */
    private transient boolean statsDirty = true;
    private transient boolean syncDirty = true;

    public int getLevel() { return level; }

    public void setLevel(int level)
    {
        // Clamped to 1..maxLevel: 0 becomes 1, and anything above the cap becomes the cap.
        this.level = Math.max(1, Math.min(XpCurve.maxLevel(), level));
        markDirty();
    }

    public long getXp() { return xp; }

    public void setXp(long xp)
    {
        this.xp = Math.max(0, xp);
        // XP alone does not affect derived stats, so only a client sync is requested.
        markSyncDirty();
    }

    public long getXpToNextLevel() { return XpCurve.xpForLevel(level); }

    public boolean isMaxLevel() { return level >= XpCurve.maxLevel(); }

    public float getXpProgress()
    {
        if (isMaxLevel()) return 1.0f;
        long need = getXpToNextLevel();
        // Returns the fraction of the current level's requirement: 50 XP toward 200 gives 0.25,
        // capped at 1. A non-positive requirement gives 0 so it is never divided by, and max level
        // always reports full.
        return need <= 0 ? 0f : Math.min(1f, (float) xp / (float) need);
    }

    public int getRespecGeneration() { return respecGeneration; }

    public void setRespecGeneration(int respecGeneration)
    {
        this.respecGeneration = respecGeneration;
        markDirty();
    }

    public long getLastDeathAt() { return lastDeathAt; }

    public void setLastDeathAt(long lastDeathAt)
    {
        this.lastDeathAt = lastDeathAt;
        markDirty();
    }

    public int getDeathStreak() { return deathStreak; }

    public void setDeathStreak(int deathStreak)
    {
        this.deathStreak = Math.max(0, deathStreak);
        markDirty();
    }

    public long getSouls() { return souls; }

    public void setSouls(long souls)
    {
        this.souls = Math.max(0, souls);
        markDirty();
    }

    /**
     * A negative amount subtracts, and setSouls floors the result at 0.
     */
    public void addSouls(long amount) { setSouls(this.souls + amount); }

    public boolean spendSouls(long amount)
    {
        // Zero or negative costs succeed without touching souls. Otherwise the whole amount must
        // be available, so nothing is spent on failure.
        if (amount <= 0) return true;
        if (souls < amount) return false;
        setSouls(souls - amount);
        return true;
    }

    public int getStatPoints() { return statPoints; }

    public void setStatPoints(int statPoints)
    {
        this.statPoints = Math.max(0, statPoints);
        markSyncDirty();
    }

    public void addStatPoints(int amount) { setStatPoints(this.statPoints + amount); }

    public int getSkillPoints() { return skillPoints; }

    public void setSkillPoints(int skillPoints)
    {
        this.skillPoints = Math.max(0, skillPoints);
        markSyncDirty();
    }

    public void addSkillPoints(int amount) { setSkillPoints(this.skillPoints + amount); }

    public int getStat(StatType type) { return stats[type.ordinal()]; }

    public void setStat(StatType type, int value)
    {
        stats[type.ordinal()] = Math.max(0, value);
        markDirty();
    }

    public boolean spendStatPoint(StatType type, int amount)
    {
        // Moves points from the pool into one stat: with 3 unspent, spending 2 leaves 1 unspent
        // and adds 2 to the stat. If the amount is not positive or exceeds the pool, it fails and
        // changes nothing.
        if (amount <= 0 || statPoints < amount) return false;
        statPoints -= amount;
        stats[type.ordinal()] += amount;
        markDirty();
        return true;
    }

    public int getSpentStatPoints()
    {
        int total = 0;
        for (int value : stats) total += value;
        return total;
    }

    public void respecStats()
    {
        // Refunds the sum of all allocated stats, so stats of 4 and 6 return 10 points to the
        // pool.
        statPoints += getSpentStatPoints();
        Arrays.fill(stats, 0);
        markDirty();
    }

    public void respecSkills()
    {
        // The refund counts one point per skill level, so a level-3 skill returns 3. The skill bar
        // and cooldowns are cleared along with the skills.
        int spent = 0;
        for (int value : skillLevels.values()) spent += value;
        skillPoints += spent;
        skillLevels.clear();
        Arrays.fill(skillBar, null);
        cooldowns.clear();
        markDirty();
    }

    public int getRespecsUsed() { return respecsUsed; }

    public void setRespecsUsed(int respecsUsed)
    {
        this.respecsUsed = Math.max(0, respecsUsed);
        markDirty();
    }

    public void clearSkills(int refund)
    {
        // Unlike respecSkills, the refund comes from the caller, and negative values add nothing.
        skillPoints += Math.max(0, refund);
        skillLevels.clear();
        Arrays.fill(skillBar, null);
        cooldowns.clear();
        markDirty();
    }

    public void removeSkills(Collection<ResourceLocation> ids, int refund)
    {
        // Each removed id is also taken off the bar and its cooldown dropped. Ids not present are
        // ignored.
        for (ResourceLocation id : ids)
        {
            skillLevels.remove(id);
            cooldowns.remove(id);
            for (int i = 0; i < SKILL_BAR_SLOTS; i++)
                if (id.equals(skillBar[i])) skillBar[i] = null;
        }
        skillPoints += Math.max(0, refund);
        markDirty();
    }

    public float getMana() { return mana; }

    public void setMana(float mana)
    {
        this.mana = Math.max(0f, mana);
        markSyncDirty();
    }

    public float getStamina() { return stamina; }

    public void setStamina(float stamina)
    {
        this.stamina = Math.max(0f, stamina);
        markSyncDirty();
    }

    /**
     * Returns the live map, so edits made through it, as through getSkillBar and getCooldowns,
     * bypass the dirty flags.
     */
    public Map<ResourceLocation, Integer> getSkillLevels() { return skillLevels; }

    public int getSkillLevel(ResourceLocation id) { return skillLevels.getOrDefault(id, 0); }

    public void setSkillLevel(ResourceLocation id, int level)
    {
        // A level of 0 or below removes the entry, so an absent skill and a zero-level skill read
        // the same through getSkillLevel.
        if (level <= 0) skillLevels.remove(id);
        else skillLevels.put(id, level);
        markDirty();
    }

    @Nullable
    public ResourceLocation getSkillInSlot(int slot)
    {
        return slot >= 0 && slot < SKILL_BAR_SLOTS ? skillBar[slot] : null;
    }

    public void setSkillInSlot(int slot, @Nullable ResourceLocation id)
    {
        // Out-of-range slots are ignored. A non-null id is first cleared from every slot, so a
        // skill sits in at most one slot; assigning it to slot 2 when it was in slot 0 moves it.
        if (slot < 0 || slot >= SKILL_BAR_SLOTS) return;
        if (id != null)
            for (int i = 0; i < SKILL_BAR_SLOTS; i++)
                if (id.equals(skillBar[i])) skillBar[i] = null;
        skillBar[slot] = id;
        markSyncDirty();
    }

    public ResourceLocation[] getSkillBar() { return skillBar; }

    public Map<ResourceLocation, Integer> getCooldowns() { return cooldowns; }

    public int getCooldown(ResourceLocation id) { return cooldowns.getOrDefault(id, 0); }

    public void setCooldown(ResourceLocation id, int ticks)
    {
        if (ticks <= 0) cooldowns.remove(id);
        else cooldowns.put(id, ticks);
        markSyncDirty();
    }

    public boolean tickCooldowns()
    {
        if (cooldowns.isEmpty()) return false;
        // Each call counts every cooldown down by one and drops entries that reach 0, so 3 becomes
        // 2. Returns true whenever any cooldown existed, and does not raise the sync flag itself.
        Iterator<Map.Entry<ResourceLocation, Integer>> it = cooldowns.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<ResourceLocation, Integer> entry = it.next();
            int remaining = entry.getValue() - 1;
            if (remaining <= 0) it.remove();
            else entry.setValue(remaining);
        }
        return true;
    }

    /**
     * Returns true only the first time a biome is added, and raises no dirty flag.
     */
    public boolean discoverBiome(ResourceLocation biome) { return discoveredBiomes.add(biome); }

    public Set<ResourceLocation> getDiscoveredBiomes() { return discoveredBiomes; }

    /**
     * Compares the player's level against the slot's requiredLevel, the same test isItemValid
     * relies on in the accessory inventory.
     */
    public boolean isAccessorySlotUnlocked(AccessorySlot slot) { return level >= slot.requiredLevel(); }

    public int getUnlockedAccessorySlotCount()
    {
        int count = 0;
        for (AccessorySlot slot : AccessorySlot.VALUES) if (level >= slot.requiredLevel()) count++;
        return count;
    }

    public boolean isStatsDirty() { return statsDirty; }

    public void clearStatsDirty() { statsDirty = false; }

    public boolean isSyncDirty() { return syncDirty; }

    public void clearSyncDirty() { syncDirty = false; }

    public void markDirty()
    {
        this.statsDirty = true;
        this.syncDirty = true;
    }

    public void markSyncDirty() { this.syncDirty = true; }

    @Override
    public CompoundTag serializeNBT()
    {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Level", level);
        tag.m_128356_("Xp", xp);
        tag.m_128356_("Souls", souls);
        tag.m_128405_("StatPoints", statPoints);
        tag.m_128405_("SkillPoints", skillPoints);
        tag.m_128350_("Mana", mana);
        tag.m_128350_("Stamina", stamina);
        tag.m_128356_("LastDeathAt", lastDeathAt);
        tag.m_128405_("DeathStreak", deathStreak);
        tag.m_128405_("RespecGen", respecGeneration);
        tag.m_128405_("RespecsUsed", respecsUsed);

        CompoundTag statTag = new CompoundTag();
        for (StatType type : StatType.VALUES) statTag.m_128405_(type.getSerializedName(), stats[type.ordinal()]);
        tag.m_128365_("Stats", statTag);

        CompoundTag skillTag = new CompoundTag();
        skillLevels.forEach((id, lvl) -> skillTag.m_128405_(id.toString(), lvl));
        tag.m_128365_("Skills", skillTag);

        ListTag barTag = new ListTag();
        // Every bar slot is written, empty ones as an empty string, so list positions line up with
        // slot indices on load.
        for (ResourceLocation id : skillBar) barTag.add(StringTag.m_129297_(id == null ? "" : id.toString()));
        tag.m_128365_("SkillBar", barTag);

        CompoundTag cdTag = new CompoundTag();
        cooldowns.forEach((id, ticks) -> cdTag.m_128405_(id.toString(), ticks));
        tag.m_128365_("Cooldowns", cdTag);

        ListTag biomeTag = new ListTag();
        discoveredBiomes.forEach(id -> biomeTag.add(StringTag.m_129297_(id.toString())));
        tag.m_128365_("Biomes", biomeTag);

        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag)
    {
        // Missing keys read as 0. Level is floored at 1 but not capped here, and counts are not
        // clamped the way the setters clamp them.
        level = Math.max(1, tag.m_128451_("Level"));
        xp = tag.m_128454_("Xp");
        souls = tag.m_128454_("Souls");
        statPoints = tag.m_128451_("StatPoints");
        skillPoints = tag.m_128451_("SkillPoints");
        mana = tag.m_128457_("Mana");
        stamina = tag.m_128457_("Stamina");
        lastDeathAt = tag.m_128454_("LastDeathAt");
        deathStreak = tag.m_128451_("DeathStreak");
        respecGeneration = tag.m_128451_("RespecGen");
        respecsUsed = tag.m_128451_("RespecsUsed");

        CompoundTag statTag = tag.m_128469_("Stats");
        for (StatType type : StatType.VALUES) stats[type.ordinal()] = statTag.m_128451_(type.getSerializedName());

        skillLevels.clear();
        CompoundTag skillTag = tag.m_128469_("Skills");
        for (String key : skillTag.m_128431_())
        {
            ResourceLocation id = ResourceLocation.m_135820_(key);
            if (id != null) skillLevels.put(id, skillTag.m_128451_(key));
        }

        Arrays.fill(skillBar, null);
        ListTag barTag = tag.m_128437_("SkillBar", 8);
        // At most SKILL_BAR_SLOTS entries are read, and strings that fail to parse leave that slot
        // empty.
        for (int i = 0; i < Math.min(SKILL_BAR_SLOTS, barTag.size()); i++)
        {
            String raw = barTag.m_128778_(i);
            skillBar[i] = raw.isEmpty() ? null : ResourceLocation.m_135820_(raw);
        }

        cooldowns.clear();
        CompoundTag cdTag = tag.m_128469_("Cooldowns");
        for (String key : cdTag.m_128431_())
        {
            ResourceLocation id = ResourceLocation.m_135820_(key);
            if (id != null) cooldowns.put(id, cdTag.m_128451_(key));
        }

        discoveredBiomes.clear();
        ListTag biomeTag = tag.m_128437_("Biomes", 8);
        for (int i = 0; i < biomeTag.size(); i++)
        {
            ResourceLocation id = ResourceLocation.m_135820_(biomeTag.m_128778_(i));
            if (id != null) discoveredBiomes.add(id);
        }

        // After a load both flags are raised, so stats are recomputed and the client receives the
        // new state.
        markDirty();
    }

    /**
     * Copies by NBT round trip, so no map, set or array is shared with the source.
     */
    public void copyFrom(PlayerProgress other) { deserializeNBT(other.serializeNBT()); }

    public void writeTo(FriendlyByteBuf buf) { buf.m_130079_(serializeNBT()); }

    public void readFrom(FriendlyByteBuf buf)
    {
        CompoundTag tag = buf.m_130260_();
        // A null compound keeps the current state.
        if (tag != null) deserializeNBT(tag);
    }
}
