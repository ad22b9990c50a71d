/*
 * Holds one skill's definition as a record and converts it among skill JSON, a network buffer and
 * an NBT compound. fromJson fills in defaults for missing fields, including a node-dependent point
 * cost and a behavior id that depends on whether passive modifiers exist. load reapplies the
 * point-cost and rank-cost defaults for tags that lack them. write and read must keep exactly the
 * same field order. The per-level helpers derive mana, stamina, cooldown, power and point costs
 * for a given rank from the base and per-level values.
 */
package com.alnotro.core.skill;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.alnotro.core.stat.StatType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

/**
 * Immutable definition of a skill as loaded from a skill JSON.
 */
public record Skill(
        ResourceLocation id,
        SkillBranch branch,
        SkillKind kind,
        SkillNode node,
        int maxLevel,
        int row,
        int column,
        int requiredLevel,
        List<ResourceLocation> parents,
        Map<StatType, Integer> statRequirements,
        List<SkillModifier> passives,
        ResourceLocation behavior,
        ResourceLocation icon,
        double manaCost,
        double manaCostPerLevel,
        double staminaCost,
        double staminaCostPerLevel,
        int cooldown,
        int cooldownPerLevel,
        double power,
        double powerPerLevel,
        int castTime,
        int pointCost,
        int rankCost,
        List<ResourceLocation> excludes
) {

    /** The node's column in the tree grid. */
    public int treeX() {
        return column;
    }

    /** The node's row in the tree grid. */
    public int treeY() {
        return row;
    }

    /** True for a passive skill that has at least one modifier. */
    public boolean isPurePassive() {
        return kind == SkillKind.PASSIVE && !passives.isEmpty();
    }

    public String nameKey() {
        // Joins "skill." with the id's two parts, taken by m_135827_ and m_135815_, separated by
        // dots; descriptionKey appends ".desc" to this same key.
        return "skill." + id.m_135827_() + "." + id.m_135815_();
    }

    public String descriptionKey() {
        return nameKey() + ".desc";
    }

    public MutableComponent displayName() {
        return Component.m_237115_(nameKey());
    }

    public double manaCost(int level) {
        // Level 1 pays the base cost and each rank above adds manaCostPerLevel, while levels of 0
        // or below count as level 1; base 10 with 2 per level at level 4 gives 10 + 2 * 3 = 16.
        return manaCost + manaCostPerLevel * Math.max(0, level - 1);
    }

    public double staminaCost(int level) {
        return staminaCost + staminaCostPerLevel * Math.max(0, level - 1);
    }

    public int cooldown(int level) {
        // Clamped at zero so a negative cooldownPerLevel can't yield a negative cooldown; 100 with
        // -30 per level gives 100, 70, 40, 10, then 0 from level 5 on.
        return Math.max(0, cooldown + cooldownPerLevel * Math.max(0, level - 1));
    }

    public double power(int level) {
        // Same shape as manaCost: the base power at level 1, plus powerPerLevel for each extra
        // rank.
        return power + powerPerLevel * Math.max(0, level - 1);
    }

    /** The skill-point cost of the next rank above {@code currentLevel}. */
    public int costOfNextRank(int currentLevel) {
        // Buying the first rank, from level 0 or below, costs pointCost; every later rank costs
        // rankCost.
        return currentLevel <= 0 ? pointCost : rankCost;
    }

    /** Total skill points spent to reach {@code level}. */
    public int totalCost(int level) {
        if (level <= 0) return 0;
        // Equals the sum of costOfNextRank from level 0 up to level; pointCost 2 and rankCost 1
        // give 2 + 1 * 2 = 4 at level 3.
        return pointCost + rankCost * (level - 1);
    }

    public boolean isKeystone() {
        return node == SkillNode.KEYSTONE;
    }

    private static int defaultPointCost(SkillNode node) {
        // The switch has no default branch, so it compiles only while it covers every SkillNode; a
        // new node constant needs a cost here.
        return switch (node) {
            case ROOT -> 0;
            case MINOR -> 1;
            case NOTABLE, GEM -> 2;
            case KEYSTONE -> 5;
        };
    }

    public static Skill fromJson(ResourceLocation id, JsonObject json) {
        // Missing fields default to branch "warrior" and type "active"; node then defaults to
        // "minor" for passives and "gem" for every other kind.
        SkillBranch branch = SkillBranch.byName(GsonHelper.m_13851_(json, "branch", "warrior"));
        SkillKind kind = SkillKind.byName(GsonHelper.m_13851_(json, "type", "active"));
        SkillNode node = SkillNode.byName(
                GsonHelper.m_13851_(json, "node", kind == SkillKind.PASSIVE ? "minor" : "gem"));
        int maxLevel = GsonHelper.m_13824_(json, "max_level", 5);
        // Position is read from "x"/"y", falling back to "column"/"row".
        int col = GsonHelper.m_13824_(json, "x", GsonHelper.m_13824_(json, "column", 0));
        int row = GsonHelper.m_13824_(json, "y", GsonHelper.m_13824_(json, "row", 0));
        int requiredLevel = GsonHelper.m_13824_(json, "required_level", 1);
        List<ResourceLocation> parents = readIds(json, "parents");

        Map<StatType, Integer> requirements = new EnumMap<>(StatType.class);
        if (json.has("stat_requirements")) {
            JsonObject req = GsonHelper.m_13930_(json, "stat_requirements");
            for (Map.Entry<String, JsonElement> entry : req.entrySet()) {
                // Keys that StatType.byName does not recognise come back null and are skipped;
                // each value is read with getAsInt, which throws on an element that is not a
                // number.
                StatType type = StatType.byName(entry.getKey());
                if (type != null) requirements.put(type, entry.getValue().getAsInt());
            }
        }

        List<SkillModifier> passives = new ArrayList<>();
        if (json.has("passive")) {
            JsonArray array = GsonHelper.m_13933_(json, "passive");
            for (int i = 0; i < array.size(); i++) {
                // Each array entry is parsed by SkillModifier.fromJson, and the resulting
                // modifiers keep their array order.
                passives.add(SkillModifier.fromJson(GsonHelper.m_13918_(array.get(i), "passive")));
            }
        }

        // A skill with no passive modifiers defaults its behavior to its own id. One with
        // modifiers defaults to "alnotro:none".
        String defaultBehavior = passives.isEmpty() ? id.toString() : "alnotro:none";
        // An explicit "behavior" string replaces either default.
        ResourceLocation behavior = new ResourceLocation(GsonHelper.m_13851_(json, "behavior", defaultBehavior));
        ResourceLocation icon = new ResourceLocation(GsonHelper.m_13851_(json, "icon", "minecraft:paper"));

        // The cost and scaling blocks are optional; when one is absent, an empty object stands in
        // so every field read from it takes its default, which is 1 for power and 0 for all the
        // rest.
        JsonObject cost = GsonHelper.m_13841_(json, "cost", new JsonObject());
        double mana = GsonHelper.m_144742_(cost, "mana", 0D);
        double manaPer = GsonHelper.m_144742_(cost, "mana_per_level", 0D);
        double stamina = GsonHelper.m_144742_(cost, "stamina", 0D);
        double staminaPer = GsonHelper.m_144742_(cost, "stamina_per_level", 0D);

        JsonObject scaling = GsonHelper.m_13841_(json, "scaling", new JsonObject());
        int cooldown = GsonHelper.m_13824_(scaling, "cooldown", 0);
        int cooldownPer = GsonHelper.m_13824_(scaling, "cooldown_per_level", 0);
        double power = GsonHelper.m_144742_(scaling, "power", 1D);
        double powerPer = GsonHelper.m_144742_(scaling, "power_per_level", 0D);
        int castTime = GsonHelper.m_13824_(scaling, "cast_time", 0);

        // Negative point_cost or rank_cost values are raised to 0; point_cost otherwise defaults
        // by node, so a keystone costs 5 and a root costs 0.
        int pointCost = Math.max(0, GsonHelper.m_13824_(json, "point_cost", defaultPointCost(node)));
        int rankCost = Math.max(0, GsonHelper.m_13824_(json, "rank_cost", 1));
        List<ResourceLocation> excludes = readIds(json, "excludes");

        // Row comes before column here to match the record's component order, although the JSON
        // reads column first.
        return new Skill(id, branch, kind, node, maxLevel, row, col, requiredLevel, parents,
                requirements, passives, behavior, icon, mana, manaPer, stamina, staminaPer,
                cooldown, cooldownPer, power, powerPer, castTime, pointCost, rankCost, excludes);
    }

    private static List<ResourceLocation> readIds(JsonObject json, String key) {
        List<ResourceLocation> ids = new ArrayList<>();
        // An absent key gives an empty list; each element is read as a string and turned into an
        // id.
        if (json.has(key)) {
            JsonArray array = GsonHelper.m_13933_(json, key);
            for (int i = 0; i < array.size(); i++) {
                ids.add(new ResourceLocation(array.get(i).getAsString()));
            }
        }
        return ids;
    }

    // ---------------------------------------------------------------------
    // Network
    // ---------------------------------------------------------------------

    public void write(FriendlyByteBuf buf) {
        // read consumes these fields in this exact order, and the buffer carries no field names,
        // so any change here must be mirrored there.
        buf.m_130085_(id);
        // Enum ordinals go out as single bytes, so both sides need the same constant order in
        // SkillBranch, SkillKind and SkillNode.
        buf.writeByte(branch.ordinal());
        buf.writeByte(kind.ordinal());
        buf.writeByte(node.ordinal());
        buf.m_130130_(maxLevel);
        // Row, column and cooldownPerLevel may be negative, so they are zigzag-encoded before
        // writing; zigzag maps small negatives to small non-negative numbers, such as -1 to 1 and
        // 1 to 2.
        buf.m_130130_(zigzag(row));
        buf.m_130130_(zigzag(column));
        buf.m_130130_(requiredLevel);
        writeIds(buf, parents);
        buf.m_130130_(statRequirements.size());
        for (Map.Entry<StatType, Integer> entry : statRequirements.entrySet()) {
            buf.writeByte(entry.getKey().ordinal());
            buf.m_130130_(entry.getValue());
        }
        buf.m_130130_(passives.size());
        for (SkillModifier modifier : passives) modifier.write(buf);
        buf.m_130085_(behavior);
        buf.m_130085_(icon);
        // Costs and power are narrowed to float for the buffer, so a value read back can differ
        // slightly from the double held here, whereas save keeps full doubles.
        buf.writeFloat((float) manaCost);
        buf.writeFloat((float) manaCostPerLevel);
        buf.writeFloat((float) staminaCost);
        buf.writeFloat((float) staminaCostPerLevel);
        buf.m_130130_(cooldown);
        buf.m_130130_(zigzag(cooldownPerLevel));
        buf.writeFloat((float) power);
        buf.writeFloat((float) powerPerLevel);
        buf.m_130130_(castTime);
        buf.m_130130_(pointCost);
        buf.m_130130_(rankCost);
        writeIds(buf, excludes);
    }

    /**
     * Mirrors write field by field; the reads must stay in the same order.
     */
    public static Skill read(FriendlyByteBuf buf) {
        ResourceLocation id = buf.m_130281_();
        SkillBranch branch = SkillBranch.byOrdinal(buf.readByte());
        SkillKind kind = SkillKind.byOrdinal(buf.readByte());
        SkillNode node = SkillNode.byOrdinal(buf.readByte());
        int maxLevel = buf.m_130242_();
        int row = unzigzag(buf.m_130242_());
        int column = unzigzag(buf.m_130242_());
        int requiredLevel = buf.m_130242_();
        List<ResourceLocation> parents = readIds(buf);
        int requirementCount = buf.m_130242_();
        Map<StatType, Integer> requirements = new EnumMap<>(StatType.class);
        for (int i = 0; i < requirementCount; i++) {
            // floorMod wraps any byte, negatives included, into a valid StatType index; with 8
            // types, for example, a byte of -1 gives index 7.
            StatType stat = StatType.VALUES[Math.floorMod(buf.readByte(), StatType.VALUES.length)];
            requirements.put(stat, buf.m_130242_());
        }
        int passiveCount = buf.m_130242_();
        List<SkillModifier> passives = new ArrayList<>(passiveCount);
        for (int i = 0; i < passiveCount; i++) passives.add(SkillModifier.read(buf));
        ResourceLocation behavior = buf.m_130281_();
        ResourceLocation icon = buf.m_130281_();
        double mana = buf.readFloat();
        double manaPer = buf.readFloat();
        double stamina = buf.readFloat();
        double staminaPer = buf.readFloat();
        int cooldown = buf.m_130242_();
        int cooldownPer = unzigzag(buf.m_130242_());
        double power = buf.readFloat();
        double powerPer = buf.readFloat();
        int castTime = buf.m_130242_();
        int pointCost = buf.m_130242_();
        int rankCost = buf.m_130242_();
        List<ResourceLocation> excludes = readIds(buf);
        return new Skill(id, branch, kind, node, maxLevel, row, column, requiredLevel, parents,
                requirements, passives, behavior, icon, mana, manaPer, stamina, staminaPer,
                cooldown, cooldownPer, power, powerPer, castTime, pointCost, rankCost, excludes);
    }

    private static void writeIds(FriendlyByteBuf buf, List<ResourceLocation> ids) {
        // Writes a count followed by each id; readIds(FriendlyByteBuf) reads this same layout.
        buf.m_130130_(ids.size());
        for (ResourceLocation id : ids) buf.m_130085_(id);
    }

    private static List<ResourceLocation> readIds(FriendlyByteBuf buf) {
        int count = buf.m_130242_();
        List<ResourceLocation> ids = new ArrayList<>(count);
        for (int i = 0; i < count; i++) ids.add(buf.m_130281_());
        return ids;
    }

    private static int zigzag(int value) {
        // value >> 31 is all ones for negatives and zero otherwise, so -1 becomes 1, -2 becomes 3
        // and 2 becomes 4.
        return (value << 1) ^ (value >> 31);
    }

    private static int unzigzag(int value) {
        // Reverses zigzag: the low bit restores the sign, so 3 gives 1 ^ -1 = -2 and 4 gives 2 ^ 0
        // = 2.
        return (value >>> 1) ^ -(value & 1);
    }

    // ---------------------------------------------------------------------
    // Persistence
    // ---------------------------------------------------------------------

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        // Unlike write, enums are stored as int ordinals and stat requirements are keyed by
        // serialized name, so reordering StatType leaves saved requirements intact, while
        // reordering the branch, kind or node enums still shifts what loads.
        tag.m_128359_("Id", id.toString());
        tag.m_128405_("Branch", branch.ordinal());
        tag.m_128405_("Kind", kind.ordinal());
        tag.m_128405_("Node", node.ordinal());
        tag.m_128405_("MaxLevel", maxLevel);
        tag.m_128405_("Row", row);
        tag.m_128405_("Col", column);
        tag.m_128405_("ReqLevel", requiredLevel);
        ListTag parentTag = new ListTag();
        parents.forEach(p -> parentTag.add(StringTag.m_129297_(p.toString())));
        tag.m_128365_("Parents", parentTag);
        CompoundTag reqTag = new CompoundTag();
        statRequirements.forEach((t, v) -> reqTag.m_128405_(t.getSerializedName(), v));
        tag.m_128365_("StatReq", reqTag);
        ListTag passiveTag = new ListTag();
        passives.forEach(m -> passiveTag.add(m.save()));
        tag.m_128365_("Passives", passiveTag);
        tag.m_128359_("Behavior", behavior.toString());
        tag.m_128359_("Icon", icon.toString());
        tag.m_128347_("Mana", manaCost);
        tag.m_128347_("ManaPer", manaCostPerLevel);
        tag.m_128347_("Stam", staminaCost);
        tag.m_128347_("StamPer", staminaCostPerLevel);
        tag.m_128405_("Cd", cooldown);
        tag.m_128405_("CdPer", cooldownPerLevel);
        tag.m_128347_("Power", power);
        tag.m_128347_("PowerPer", powerPerLevel);
        tag.m_128405_("CastTime", castTime);
        tag.m_128405_("PointCost", pointCost);
        tag.m_128405_("RankCost", rankCost);
        ListTag excludeTag = new ListTag();
        excludes.forEach(e -> excludeTag.add(StringTag.m_129297_(e.toString())));
        tag.m_128365_("Excludes", excludeTag);
        return tag;
    }

    public static Skill load(CompoundTag tag) {
        ResourceLocation id = new ResourceLocation(tag.m_128461_("Id"));
        // The numbers 8 and 10 are the NBT type ids for string and compound tags, so each list is
        // read as that element type.
        List<ResourceLocation> parents = loadIds(tag.m_128437_("Parents", 8));
        Map<StatType, Integer> requirements = new EnumMap<>(StatType.class);
        CompoundTag reqTag = tag.m_128469_("StatReq");
        for (String key : reqTag.m_128431_()) {
            StatType type = StatType.byName(key);
            // Unknown stat names are dropped here, as they are in fromJson.
            if (type != null) requirements.put(type, reqTag.m_128451_(key));
        }
        List<SkillModifier> passives = new ArrayList<>();
        ListTag passiveTag = tag.m_128437_("Passives", 10);
        for (int i = 0; i < passiveTag.size(); i++) passives.add(SkillModifier.load(passiveTag.m_128728_(i)));
        // Node is read first because the PointCost fallback below depends on it; PointCost and
        // RankCost fall back to the node default and to 1, as in fromJson, when the tag lacks
        // them.
        SkillNode node = SkillNode.byOrdinal(tag.m_128451_("Node"));
        return new Skill(id, SkillBranch.byOrdinal(tag.m_128451_("Branch")),
                SkillKind.byOrdinal(tag.m_128451_("Kind")), node,
                tag.m_128451_("MaxLevel"), tag.m_128451_("Row"), tag.m_128451_("Col"),
                tag.m_128451_("ReqLevel"), parents, requirements, passives,
                new ResourceLocation(tag.m_128461_("Behavior")),
                new ResourceLocation(tag.m_128461_("Icon")),
                tag.m_128459_("Mana"), tag.m_128459_("ManaPer"),
                tag.m_128459_("Stam"), tag.m_128459_("StamPer"),
                tag.m_128451_("Cd"), tag.m_128451_("CdPer"),
                tag.m_128459_("Power"), tag.m_128459_("PowerPer"), tag.m_128451_("CastTime"),
                tag.m_128441_("PointCost") ? tag.m_128451_("PointCost") : defaultPointCost(node),
                tag.m_128441_("RankCost") ? tag.m_128451_("RankCost") : 1,
                loadIds(tag.m_128437_("Excludes", 8)));
    }

    private static List<ResourceLocation> loadIds(ListTag list) {
        List<ResourceLocation> ids = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Entries for which m_135820_ returns null are skipped, whereas the JSON readIds
            // builds each id directly with the constructor.
            ResourceLocation parsed = ResourceLocation.m_135820_(list.m_128778_(i));
            if (parsed != null) ids.add(parsed);
        }
        return ids;
    }
}
