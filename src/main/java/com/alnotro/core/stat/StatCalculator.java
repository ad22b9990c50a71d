/*
 * Rebuilds every attribute modifier this mod puts on a player. recalculate first undoes the last
 * set, then gathers candidates from primary stats, skill levels, accessories, their affixes and
 * set-bonus providers into one multimap. It scales attack-speed bonuses, installs the modifiers
 * and records what it installed in the static APPLIED map keyed by player UUID; clear uses that
 * record to undo exactly that set. Modifier UUIDs are name-based hashes of fixed strings, so a
 * source keeps the same UUID across runs. Afterwards current health, mana and stamina are lowered
 * to any new maximum and the stats-dirty flag is reset.
 */
package com.alnotro.core.stat;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.alnotro.AlnoTroMod;
import com.alnotro.api.AccessorySets;
import com.alnotro.capability.AccessoryInventory;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.config.ServerConfig;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.accessory.AccessorySlot;
import com.alnotro.core.affix.AffixInstance;
import com.alnotro.core.skill.Skill;
import com.alnotro.core.skill.SkillBehavior;
import com.alnotro.core.skill.SkillBehaviors;
import com.alnotro.core.skill.SkillModifier;
import com.alnotro.core.skill.SkillRegistry;
import com.alnotro.item.ItemStats;
import com.alnotro.registry.ModAttributes;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Resolves primary stats, unlocked skill levels, equipped accessories and their affixes into attribute
 * modifiers on the player.
 *
 * <p>Modifier UUIDs are derived from stable keys, so re-running {@link #recalculate} clears the player's
 * previous modifiers and applies each modifier at most once per attribute. Positive multiplicative
 * attack-speed bonuses on {@link Attributes#f_22283_} are scaled down to the configured cap after pooling.
 */
public final class StatCalculator {

    /**
     * One installed modifier, kept so that clear can remove it by attribute and UUID later.
     */
    private record Applied(Attribute attribute, UUID id) {}

    /** Modifiers currently applied to each player, so {@link #clear} can remove precisely what was applied. */
    private static final Map<UUID, List<Applied>> APPLIED = new HashMap<>();

    private StatCalculator() {}

    public static void recalculate(Player player) {
        PlayerProgress progress = ModCapabilities.progress(player);
        if (progress == null) return;

        // Must run before collecting. add skips zero amounts, so a stat reset to zero emits
        // nothing, and without this its old modifier would stay on the player.
        clear(player);

        Multimap<Attribute, AttributeModifier> pending = ArrayListMultimap.create();
        collectPrimaryStats(progress, pending);
        collectSkills(player, progress, pending);
        collectAccessories(player, pending);
        // Runs after every collector, so the cap covers attack-speed bonuses from stats, skills,
        // accessories and set providers alike.
        capAttackSpeed(pending);

        List<Applied> applied = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        pending.asMap().forEach((attribute, modifiers) -> {
            AttributeInstance instance = player.m_21051_(attribute);
            // Attributes the player has no instance for are skipped and left out of APPLIED.
            if (instance == null) return;
            for (AttributeModifier modifier : modifiers) {
                // Dedupes by the attribute's m_22087_ string plus the modifier UUID. Only the
                // first modifier with a given UUID per attribute is kept, so collector order
                // (stats, skills, accessories, set bonuses) decides which one survives a
                // collision.
                if (!seen.add(attribute.m_22087_() + "|" + modifier.m_22209_())) continue;
                // Any modifier with the same UUID still on the instance, such as one not tracked
                // in APPLIED, is removed before the new one is added.
                if (instance.m_22111_(modifier.m_22209_()) != null) {
                    instance.m_22120_(modifier.m_22209_());
                }
                instance.m_22118_(modifier);
                applied.add(new Applied(attribute, modifier.m_22209_()));
            }
        });
        // Replaces the player's record with this run's set, which becomes what the next clear
        // removes.
        APPLIED.put(player.m_20148_(), applied);

        // New maximums can leave current health, mana or stamina above their limit.
        if (player.m_21223_() > player.m_21233_()) player.m_21153_(player.m_21233_());
        // Read after the new modifiers are installed, so the comparison uses the updated maximum.
        float maxMana = (float) player.m_21133_(ModAttributes.MAX_MANA.get());
        if (progress.getMana() > maxMana) progress.setMana(maxMana);
        float maxStamina = (float) player.m_21133_(ModAttributes.MAX_STAMINA.get());
        if (progress.getStamina() > maxStamina) progress.setStamina(maxStamina);

        // Only the progress flag is reset here; the accessory inventory's flag is reset inside
        // collectAccessories.
        progress.clearStatsDirty();
    }

    /** Removes every modifier this calculator applied to the player. Safe to call at any time. */
    public static void clear(Player player) {
        List<Applied> previous = APPLIED.remove(player.m_20148_());
        // A player with no record has nothing to undo, so calling this twice in a row is harmless.
        if (previous == null) return;
        for (Applied entry : previous) {
            AttributeInstance instance = player.m_21051_(entry.attribute());
            if (instance != null) instance.m_22120_(entry.id());
        }
    }

    /** Drops the tracked modifiers for a player without touching their attribute instances. */
    public static void forget(Player player) {
        // Leaves any installed modifiers on the player, and a later clear for the same UUID then
        // finds nothing to remove.
        APPLIED.remove(player.m_20148_());
    }

    private static void add(Multimap<Attribute, AttributeModifier> sink, Attribute attribute,
                            UUID id, String name, double amount, AttributeModifier.Operation op) {
        // Zero amounts are dropped, so a stat at zero adds no modifier. Skill behaviours, skill
        // passives and set providers put straight into the sink and bypass this filter.
        if (attribute == null || amount == 0.0D) return;
        sink.put(attribute, new AttributeModifier(id, name, amount, op));
    }

    private static void collectPrimaryStats(PlayerProgress progress, Multimap<Attribute, AttributeModifier> sink) {
        ServerConfig cfg = AlnoTroConfig.SERVER;
        int str = progress.getStat(StatType.STRENGTH);
        int dex = progress.getStat(StatType.DEXTERITY);
        int intel = progress.getStat(StatType.INTELLIGENCE);
        int vit = progress.getStat(StatType.VITALITY);
        int end = progress.getStat(StatType.ENDURANCE);
        int luck = progress.getStat(StatType.LUCK);

        stat(sink, StatType.STRENGTH, ModAttributes.PHYSICAL_DAMAGE.get(),
                str * cfg.strengthDamagePerPoint.get(), AttributeModifier.Operation.ADDITION);
        stat(sink, StatType.STRENGTH, ModAttributes.CARRY_CAPACITY.get(),
                str * cfg.strengthCarryPerPoint.get(), AttributeModifier.Operation.ADDITION);

        stat(sink, StatType.DEXTERITY, ModAttributes.CRIT_CHANCE.get(),
                dex * cfg.dexterityCritPerPoint.get(), AttributeModifier.Operation.ADDITION);
        stat(sink, StatType.DEXTERITY, Attributes.f_22283_,
                dex * cfg.dexterityAttackSpeedPerPoint.get(), AttributeModifier.Operation.MULTIPLY_TOTAL);
        stat(sink, StatType.DEXTERITY, ModAttributes.DODGE_CHANCE.get(),
                dex * cfg.dexterityDodgePerPoint.get(), AttributeModifier.Operation.ADDITION);

        stat(sink, StatType.INTELLIGENCE, ModAttributes.MAGIC_DAMAGE.get(),
                intel * cfg.intelligenceMagicPerPoint.get(), AttributeModifier.Operation.ADDITION);
        stat(sink, StatType.INTELLIGENCE, ModAttributes.MAX_MANA.get(),
                intel * cfg.intelligenceManaPerPoint.get(), AttributeModifier.Operation.ADDITION);

        stat(sink, StatType.VITALITY, Attributes.f_22276_,
                vit * cfg.vitalityHealthPerPoint.get(), AttributeModifier.Operation.ADDITION);
        stat(sink, StatType.VITALITY, ModAttributes.HEALTH_REGEN.get(),
                vit * cfg.vitalityRegenPerPoint.get(), AttributeModifier.Operation.ADDITION);

        stat(sink, StatType.ENDURANCE, Attributes.f_22284_,
                end * cfg.enduranceArmorPerPoint.get(), AttributeModifier.Operation.ADDITION);
        stat(sink, StatType.ENDURANCE, ModAttributes.MAX_STAMINA.get(),
                end * cfg.enduranceStaminaPerPoint.get(), AttributeModifier.Operation.ADDITION);
        // Unlike the other stats, this coefficient and the luck one below are fixed here rather
        // than read from config: 40 endurance gives 0.06.
        stat(sink, StatType.ENDURANCE, ModAttributes.RESISTANCE.get(),
                end * 0.0015D, AttributeModifier.Operation.ADDITION);

        stat(sink, StatType.LUCK, Attributes.f_22286_,
                luck * 0.05D, AttributeModifier.Operation.ADDITION);
        // Whole steps only, and a configured step size below 1 counts as 1: 25 luck with
        // luckStepPoints 10 gives 2 steps, and the product is then limited by luckDropQualityCap.
        int steps = luck / Math.max(1, cfg.luckStepPoints.get());
        stat(sink, StatType.LUCK, ModAttributes.DROP_QUALITY.get(),
                Math.min(cfg.luckDropQualityCap.get(), steps * cfg.luckStepDropQuality.get()),
                AttributeModifier.Operation.ADDITION);

        // Level progression grants modest baseline growth on top of invested stat points.
        Attribute health = Attributes.f_22276_;
        // Level 1 yields zero, which add drops; level 11 adds 2.0 health, 10 mana and 10 stamina.
        // These UUIDs differ from the stat UUIDs, so they stack with vitality health and the other
        // stat bonuses.
        add(sink, health, UUID.nameUUIDFromBytes("ascendancy:level:health".getBytes(StandardCharsets.UTF_8)),
                "AlnoTro level", (progress.getLevel() - 1) * 0.2D, AttributeModifier.Operation.ADDITION);
        add(sink, ModAttributes.MAX_MANA.get(), UUID.nameUUIDFromBytes("ascendancy:level:mana".getBytes(StandardCharsets.UTF_8)),
                "AlnoTro level", (progress.getLevel() - 1) * 1.0D, AttributeModifier.Operation.ADDITION);
        add(sink, ModAttributes.MAX_STAMINA.get(), UUID.nameUUIDFromBytes("ascendancy:level:stamina".getBytes(StandardCharsets.UTF_8)),
                "AlnoTro level", (progress.getLevel() - 1) * 1.0D, AttributeModifier.Operation.ADDITION);
    }

    /** Scales positive non-additive attack-speed bonuses down so their sum stays within the configured cap. */
    private static void capAttackSpeed(Multimap<Attribute, AttributeModifier> pending) {
        // Copied because pending.get returns a live view, and replaceValues below rewrites the
        // same key.
        List<AttributeModifier> modifiers = new ArrayList<>(pending.get(Attributes.f_22283_));
        double positive = 0.0D;
        for (AttributeModifier modifier : modifiers) {
            // Only positive non-ADDITION modifiers count toward the cap; flat additions and
            // penalties pass through untouched.
            if (modifier.m_22217_() != AttributeModifier.Operation.ADDITION && modifier.m_22218_() > 0.0D) {
                positive += modifier.m_22218_();
            }
        }
        double cap = AlnoTroConfig.SERVER.attackSpeedBonusCap.get();
        // The positive <= 0 test also ensures the division below never divides by zero.
        if (positive <= cap || positive <= 0.0D) return;

        // Example: cap 0.5 with bonuses 0.6 and 0.4 gives positive 1.0 and scale 0.5, so they
        // become 0.3 and 0.2, summing exactly to the cap.
        double scale = cap / positive;
        List<AttributeModifier> scaled = new ArrayList<>(modifiers.size());
        for (AttributeModifier modifier : modifiers) {
            boolean bonus = modifier.m_22217_() != AttributeModifier.Operation.ADDITION && modifier.m_22218_() > 0.0D;
            // Rebuilt modifiers keep their UUID and name, so deduplication and APPLIED tracking
            // treat them as the same modifiers.
            scaled.add(bonus
                    ? new AttributeModifier(modifier.m_22209_(), modifier.m_22214_(),
                    modifier.m_22218_() * scale, modifier.m_22217_())
                    : modifier);
        }
        pending.replaceValues(Attributes.f_22283_, scaled);
    }

    /**
     * Builds the modifier UUID from the stat name and the attribute's registry key, so two stats
     * feeding one attribute never collide. An attribute without a registry key is skipped.
     */
    private static void stat(Multimap<Attribute, AttributeModifier> sink, StatType type, Attribute attribute,
                             double amount, AttributeModifier.Operation op) {
        if (attribute == null) return;
        ResourceLocation key = ForgeRegistries.ATTRIBUTES.getKey(attribute);
        if (key == null) return;
        add(sink, attribute, statUuid(type, key), "AlnoTro " + type.getSerializedName(), amount, op);
    }

    private static void collectSkills(Player player, PlayerProgress progress, Multimap<Attribute, AttributeModifier> sink) {
        if (!AlnoTroConfig.SERVER.enableSkills.get()) return;

        // Skills are looked up in the registry map for the side given by the level's m_5776_ flag.
        Map<ResourceLocation, Skill> skills = SkillRegistry.forSide(player.m_9236_().m_5776_());
        progress.getSkillLevels().forEach((id, level) -> {
            Skill skill = skills.get(id);
            // Skill ids unknown to that registry and non-positive levels contribute nothing.
            if (skill == null || level <= 0) return;

            // Modifiers emitted by the skill's behaviour...
            SkillBehavior behavior = SkillBehaviors.get(skill.behavior());
            if (behavior != null) behavior.modifiers(player, skill, level, sink::put);

            // ...and its data-driven passive attribute bonuses.
            for (SkillModifier modifier : skill.passives()) {
                Attribute attribute = modifier.resolve();
                if (attribute == null) continue;
                // The UUID depends only on the skill id and the passive's attribute, so raising
                // the level replaces the modifier rather than stacking. Its amount is perLevel
                // times level, so 0.02 at level 3 gives 0.06.
                sink.put(attribute, new AttributeModifier(SkillBehaviors.uuid(skill.id(), modifier.attribute()),
                        "AlnoTro node " + skill.id(), modifier.perLevel() * level, modifier.operation()));
            }
        });
    }

    private static void collectAccessories(Player player, Multimap<Attribute, AttributeModifier> sink) {
        if (!AlnoTroConfig.SERVER.enableAccessories.get()) return;
        AccessoryInventory inventory = ModCapabilities.accessories(player);
        if (inventory == null) return;

        List<ItemStack> equipped = new ArrayList<>();
        inventory.forEachEquipped((slot, stack, accessory) -> {
            equipped.add(stack);
            // This scale multiplies only the accessory's own modifiers; the affix values below are
            // added unscaled.
            double scale = ItemStats.enhancementMultiplier(stack) * ItemStats.getRarity(stack).statMultiplier();
            accessory.getAccessoryModifiers(slot, stack).forEach((attribute, modifier) -> {
                ResourceLocation key = ForgeRegistries.ATTRIBUTES.getKey(attribute);
                if (key == null) return;
                // The source modifier's UUID is discarded for one built from slot and attribute.
                // Different slots never collide, but two modifiers on one attribute from the same
                // accessory share a UUID, and only the first is applied.
                add(sink, attribute, accessoryUuid(slot, key), "AlnoTro accessory",
                        modifier.m_22218_() * scale, modifier.m_22217_());
            });
            for (AffixInstance affix : ItemStats.getAffixes(stack)) {
                Attribute attribute = affix.resolveAttribute();
                if (attribute == null) continue;
                ResourceLocation key = ForgeRegistries.ATTRIBUTES.getKey(attribute);
                if (key == null) continue;
                // The attribute path gets the affix id's path appended, as in ns:crit plus affix
                // keen giving ns:crit_keen, so affixes never share a UUID with base modifiers. Two
                // affixes with the same path on one attribute in one slot do share one.
                add(sink, attribute, accessoryUuid(slot, new ResourceLocation(key.m_135827_(),
                                key.m_135815_() + "_" + affix.id().m_135815_())),
                        "AlnoTro accessory affix", affix.value(), affix.operation());
            }
        });

        // Set bonus providers get an unmodifiable view of the equipped stacks.
        if (!AccessorySets.isEmpty()) {
            List<ItemStack> view = Collections.unmodifiableList(equipped);
            for (AccessorySets.AccessorySetBonus provider : AccessorySets.all()) {
                // Each provider is isolated: a RuntimeException is logged and the next provider
                // still runs. Anything the failing provider already put into the sink is kept.
                try {
                    provider.collect(player, view, sink::put);
                } catch (RuntimeException e) {
                    AlnoTroMod.LOGGER.error("An accessory set provider threw while recalculating {}: {}",
                            player.m_36316_().getName(), e.toString());
                }
            }
        }

        // Reached only when accessories are enabled and an inventory exists; the early returns
        // above leave the inventory's dirty flag set.
        inventory.clearStatsDirty();
    }

    // ---------------------------------------------------------------------------------------------- UUIDs

    private static UUID statUuid(StatType stat, ResourceLocation attribute) {
        // UUID.nameUUIDFromBytes hashes the string, so the same stat and attribute always map to
        // the same UUID across runs and restarts.
        return UUID.nameUUIDFromBytes(("ascendancy:stat:" + stat.getSerializedName() + ":" + attribute)
                .getBytes(StandardCharsets.UTF_8));
    }

    private static UUID accessoryUuid(AccessorySlot slot, ResourceLocation attribute) {
        return UUID.nameUUIDFromBytes(("ascendancy:accessory:" + slot.getSerializedName() + ":" + attribute)
                .getBytes(StandardCharsets.UTF_8));
    }
}
