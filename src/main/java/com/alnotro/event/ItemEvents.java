package com.alnotro.event;

import com.alnotro.config.ServerConfig;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.affix.AffixInstance;
import com.alnotro.item.ItemStats;
import com.alnotro.item.upgrade.RuneItem;
import com.alnotro.registry.ModAttributes;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Applies an item's stored affixes, socketed runes and enhancement as attribute modifiers for the
 * slot it is equipped in, and lets enhanced digging tools break blocks faster.
 */
@Mod.EventBusSubscriber(modid = "alnotro", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ItemEvents {

    private ItemEvents() {}

    @SubscribeEvent
    public static void onItemAttributes(ItemAttributeModifierEvent event) {
        ItemStack stack = event.getItemStack();
        // Empty stacks, stacks without stored data, or affixes disabled in config contribute
        // nothing.
        if (stack.m_41619_() || !ItemStats.hasData(stack) || !AlnoTroConfig.SERVER.enableItemAffixes.get()) return;

        // Don't double-apply: only contribute for the slot this item is actually equipped in.
        if (event.getSlotType() != activeSlot(stack)) return;

        for (AffixInstance affix : ItemStats.getAffixes(stack)) {
            Attribute attribute = affix.resolveAttribute();
            // Affixes whose attribute cannot be resolved are skipped instead of failing the whole
            // item.
            if (attribute != null) {
                event.addModifier(attribute, affix.toModifier(event.getSlotType().m_20751_()));
            }
        }

        // Enhancement reads only the event's original modifiers, so it never scales what affixes
        // or runes add.
        applyRunes(event, stack);
        applyEnhancement(event, stack);
    }

    /**
     * Folds the item's enhancement level into its attributes. Percentage scaling of the item's
     * <em>existing base</em> reads its original attribute modifiers, so it adjusts to whatever the
     * item does; flat scaling adds a fixed 0-op so the configured per-level value lands exactly in
     * the summed total. Everything is anchored to this equipment slot.
     */
    private static void applyEnhancement(ItemAttributeModifierEvent event, ItemStack stack) {
        int level = ItemStats.getEnhancement(stack);
        // Level 0 or below adds nothing. The flat bonuses are linear: 0.05 per level at level 4
        // adds 0.2.
        if (level <= 0) return;

        ServerConfig c = AlnoTroConfig.SERVER;
        double mult = ItemStats.enhancementMultiplier(stack);
        Item item = stack.m_41720_();
        String slot = event.getSlotType().m_20751_();

        scaleBase(event, Attributes.f_22281_, mult, "attack");
        scaleBase(event, Attributes.f_22284_, mult, "armor");
        scaleBase(event, Attributes.f_22285_, mult, "toughness");

        // A trident counts as both melee and ranged, so it gets both the attack-speed and the
        // projectile bonus.
        boolean melee = item instanceof SwordItem || item instanceof DiggerItem || item instanceof TridentItem;
        if (melee) addFlat(event, Attributes.f_22283_, "atkspeed:" + slot, c.enhanceAttackSpeedPerLevel.get() * level);

        if (item instanceof DiggerItem) addFlat(event, ForgeMod.BLOCK_REACH.get(), "reach:" + slot, c.enhanceReachPerLevel.get() * level);

        if (item instanceof BowItem || item instanceof CrossbowItem || item instanceof TridentItem) {
            addFlat(event, ModAttributes.PHYSICAL_DAMAGE.get(), "projectile:" + slot, c.enhanceProjectilePerLevel.get() * level);
        }

        if (item instanceof ArmorItem) addFlat(event, Attributes.f_22278_, "kbres:" + slot, c.enhanceKnockbackResistPerLevel.get() * level);
    }

    /** Adds a flat 0-op modifier; a {@code null} attribute or a zero amount is a silent no-op. */
    private static void addFlat(ItemAttributeModifierEvent event, Attribute attribute, String key, double amount) {
        // Skipping zero avoids an empty modifier when a per-level config value is 0.
        if (attribute == null || amount == 0.0) return;
        // The sub-keys differ from scaleBase's, so no two enhancement modifiers share a UUID.
        event.addModifier(attribute, new AttributeModifier(uuid("enhance:" + key),
                "AlnoTro enhancement", amount, AttributeModifier.Operation.ADDITION));
    }

    /**
     * Breaks blocks faster: multiplies the new break-speed by {@code 1 + level × dig speed per level}.
     */
    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        ItemStack tool = event.getEntity().m_21205_();
        if (tool.m_41619_() || !ItemStats.hasData(tool) || !AlnoTroConfig.SERVER.enableItemAffixes.get()) return;
        // Only digging tools are sped up; other gear with stored data is ignored.
        if (!(tool.m_41720_() instanceof DiggerItem)) return;

        int level = ItemStats.getEnhancement(tool);
        if (level <= 0) return;

        double bonus = AlnoTroConfig.SERVER.enhanceDigSpeedPerLevel.get() * level;
        // Multiplies whatever speed earlier handlers left: 0.1 per level at level 3 turns 8.0 into
        // 10.4.
        event.setNewSpeed((float) (event.getNewSpeed() * (1.0 + bonus)));
    }

    /**
     * Resolves any {@link RuneItem}s socketed into this piece and applies them, plus a set bonus
     * for three or more runes of the same {@link RuneItem#element() element}.
     * Everything is anchored to {@code slotType}, exactly like the item's natural affixes.
     */
    private static void applyRunes(ItemAttributeModifierEvent event, ItemStack stack) {
        List<ResourceLocation> runeIds = ItemStats.getRunes(stack);
        if (runeIds.isEmpty()) return;

        Map<String, Integer> elementCounts = new HashMap<>();
        // The index counts every entry, including unresolved ones, so each UUID follows the rune's
        // socket position.
        int index = 0;

        for (ResourceLocation id : runeIds) {
            Item resolved = ForgeRegistries.ITEMS.getValue(id);
            // Ids that no longer resolve to a rune still use up an index but count toward no
            // element.
            if (!(resolved instanceof RuneItem rune)) {
                index++;
                continue;
            }

            Attribute attribute = rune.attribute();
            if (attribute != null) {
                // The index keeps two copies of the same rune from sharing a stable UUID and
                // overwriting one another.
                event.addModifier(attribute, new AttributeModifier(
                        uuid("rune:" + index + ":" + id + ":" + event.getSlotType().m_20751_()),
                        "AlnoTro rune " + id, rune.amount(), rune.operation()));
            }
            // Counted even when the rune has no attribute, so such runes still help complete a
            // set.
            elementCounts.merge(rune.element(), 1, Integer::sum);
            index++;
        }

        // Set bonus: three or more runes of one element.
        elementCounts.forEach((element, count) -> {
            // Each element earns at most one set bonus; four fire runes give one bonus, not two.
            if (count < 3) return;
            for (ResourceLocation id : runeIds) {
                Item resolved = ForgeRegistries.ITEMS.getValue(id);
                if (!(resolved instanceof RuneItem rune) || !rune.element().equals(element)) continue;
                Attribute attribute = rune.attribute();
                if (attribute != null) {
                    // The set UUID is keyed by element and slot only, never by index, so it stays
                    // one modifier per element.
                    event.addModifier(attribute, new AttributeModifier(
                            uuid("runeset:" + element + ":" + event.getSlotType().m_20751_()),
                            "AlnoTro rune set " + element, rune.setBonus(), rune.operation()));
                }
                return; // one rune is enough to know the set's operation/attribute
            }
        });
    }

    /**
     * Scales the item's <em>existing</em> base value of an attribute by the enhancement
     * multiplier, contributed by a fixed 0-op self-modifier anchored to {@code slotType}. The base
     * is the sum of the event's original additive modifiers for that attribute; nothing is added
     * when it is not positive.
     */
    private static void scaleBase(ItemAttributeModifierEvent event, Attribute attribute, double multiplier, String key) {
        double base = 0.0;
        // A missing attribute yields an empty collection, which leaves the base at 0.
        for (AttributeModifier modifier : event.getOriginalModifiers().get(attribute)) {
            if (modifier.m_22217_() == AttributeModifier.Operation.ADDITION) {
                base += modifier.m_22218_();
            }
        }
        // A base of zero or less is skipped, so a negative value is never amplified.
        if (base <= 0.0) return;

        // Adds only the difference: base 6 with multiplier 1.25 adds 1.5, for a total of 7.5.
        event.addModifier(attribute, new AttributeModifier(
                uuid("enhance:" + key + ":" + event.getSlotType().m_20751_()),
                "AlnoTro enhancement", base * (multiplier - 1.0), AttributeModifier.Operation.ADDITION));
    }

    /** A stable, deterministic UUID derived from the given key. */
    private static UUID uuid(String source) {
        // Name-based UUID: the same key always gives the same UUID. Changing the prefix changes
        // every derived UUID.
        return UUID.nameUUIDFromBytes(("ascendancy:item:" + source).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The slot an item occupies. Armour uses its own slot; everything else is treated as
     * main-hand gear.
     */
    public static EquipmentSlot activeSlot(ItemStack stack) {
        // Per-slot events for any other slot are dropped, so a non-armour item held in the offhand
        // contributes nothing.
        if (stack.m_41720_() instanceof ArmorItem armor) return armor.m_40402_();
        return EquipmentSlot.MAINHAND;
    }
}
