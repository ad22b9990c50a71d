/*
 * Declares every item under the "alnotro" namespace through one DeferredRegister and keeps a list
 * of the returned handles. Each item field goes through item(), which registers a factory and
 * appends the handle to ALL in declaration order. The factories themselves run later, when the
 * register fires. Accessories are built by accessory(), which passes each new AccessoryItem to a
 * configuring lambda that chains stat bonuses and onAttack, onHurt or onTick hooks. Runes are
 * built by rune(), which prefixes the element name, while tools, potions and upgrade materials
 * call item() directly.
 */
package com.alnotro.registry;

import com.alnotro.core.accessory.AccessoryType;
import com.alnotro.item.GuideBookItem;
import com.alnotro.item.accessory.AccessoryItem;
import com.alnotro.item.consumable.ResourcePotionItem;
import com.alnotro.item.upgrade.RuneItem;
import com.alnotro.item.upgrade.UpgradeMaterialItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every item the mod adds.
 */
public final class ModItems {

    /**
     * These two fields must stay above every item field. Static fields initialise in source order,
     * and item() dereferences ITEMS and ALL, so moving them below a field that calls item() leaves
     * them null at that point. A DeferredRegister only hands its entries to the game after it is
     * attached to an event bus.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "alnotro");

    /** Populated as each item below is registered. */
    public static final List<RegistryObject<Item>> ALL = new ArrayList<>();

    /**
     * Registers the factory under name, so name becomes the registry path and must be distinct
     * within this register. The supplier is stored rather than called, so no Item is constructed
     * here.
     */
    private static RegistryObject<Item> item(String name, Supplier<Item> factory) {
        RegistryObject<Item> object = ITEMS.register(name, factory);
        // The handle is recorded at class-load time, before its item exists. Code iterating ALL
        // should resolve an entry only after registration has run, and can rely on ALL following
        // the declaration order below.
        ALL.add(object);
        return object;
    }

    // ===== Accessories =====

    private static RegistryObject<Item> accessory(String name, AccessoryType type, Rarity rarity, UnaryOperator<AccessoryItem> configure) {
        // The factory builds a fresh AccessoryItem from type, name and rarity and runs it through
        // configure. Whatever configure returns is what gets registered, so every configuring
        // lambda must return the chained item. name serves as both the registry path and a
        // constructor argument.
        return item(name, () -> configure.apply(new AccessoryItem(type, name, rarity)));
    }

    /**
     * Attribute arguments are suppliers, either a ModAttributes handle's get or a lambda around an
     * Attributes field. No attribute is read while this class initialises; the read happens
     * whenever AccessoryItem invokes the supplier.
     */
    public static final RegistryObject<Item> RING_OF_THE_PHOENIX = accessory("ring_of_the_phoenix", AccessoryType.RING, Rarity.EPIC,
            a -> a.bonus(() -> Attributes.f_22276_, 4.0).bonus(ModAttributes.RESISTANCE::get, 0.05));
    public static final RegistryObject<Item> RING_OF_VIGOR = accessory("ring_of_vigor", AccessoryType.RING, Rarity.UNCOMMON,
            a -> a.bonus(() -> Attributes.f_22276_, 3.0).bonus(ModAttributes.HEALTH_REGEN::get, 0.15));
    public static final RegistryObject<Item> RING_OF_THE_ADEPT = accessory("ring_of_the_adept", AccessoryType.RING, Rarity.RARE,
            a -> a.bonus(ModAttributes.MAX_MANA::get, 15.0).bonus(ModAttributes.COOLDOWN_REDUCTION::get, 0.08));
    public static final RegistryObject<Item> RING_OF_THE_BERSERKER = accessory("ring_of_the_berserker", AccessoryType.RING, Rarity.RARE,
            a -> a.bonus(ModAttributes.PHYSICAL_DAMAGE::get, 2.0).bonus(ModAttributes.CRIT_DAMAGE::get, 0.25)
                    .onAttack((player, stack, target, damage) -> {
                        // Float ratio of m_21223_ to m_21233_. For example, 6 / 20 = 0.3 is below
                        // 0.4, so a damage of 10 returns 12. At 8 / 20 = 0.4 the test fails and 10
                        // comes back unchanged.
                        float healthPercent = player.m_21223_() / player.m_21233_();
                        return healthPercent < 0.4f ? damage * 1.2f : damage;
                    }));
    /**
     * The second bonus uses MULTIPLY_TOTAL, which in Minecraft scales the attribute's final value
     * by one plus the amount, so 0.03 gives a factor of 1.03. The first bonus uses the
     * two-argument form, whose operation is left to AccessoryItem.
     */
    public static final RegistryObject<Item> RING_OF_SHADOWS = accessory("ring_of_shadows", AccessoryType.RING, Rarity.RARE,
            a -> a.bonus(ModAttributes.DODGE_CHANCE::get, 0.06).bonus(() -> Attributes.f_22279_, 0.03, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final RegistryObject<Item> RING_OF_FORTUNE = accessory("ring_of_fortune", AccessoryType.RING, Rarity.RARE,
            a -> a.bonus(() -> Attributes.f_22286_, 1.5).bonus(ModAttributes.DROP_QUALITY::get, 0.12));

    public static final RegistryObject<Item> AMULET_OF_THE_HUNTER = accessory("amulet_of_the_hunter", AccessoryType.AMULET, Rarity.EPIC,
            a -> a.bonus(ModAttributes.DROP_QUALITY::get, 0.20).bonus(() -> Attributes.f_22286_, 1.0));
    /**
     * The hurt hook returns 90 percent of whatever damage it receives, so 10 becomes 9, with or
     * without an attacker.
     */
    public static final RegistryObject<Item> AMULET_OF_WARDING = accessory("amulet_of_warding", AccessoryType.AMULET, Rarity.RARE,
            a -> a.bonus(() -> Attributes.f_22284_, 3.0).bonus(ModAttributes.RESISTANCE::get, 0.06)
                    .onHurt((player, stack, attacker, damage) -> damage * 0.90f));
    public static final RegistryObject<Item> AMULET_OF_THE_SAGE = accessory("amulet_of_the_sage", AccessoryType.AMULET, Rarity.RARE,
            a -> a.bonus(ModAttributes.MAX_MANA::get, 25.0).bonus(ModAttributes.MANA_REGEN::get, 1.0).bonus(ModAttributes.MAGIC_DAMAGE::get, 2.0));
    public static final RegistryObject<Item> AMULET_OF_VITALITY = accessory("amulet_of_vitality", AccessoryType.AMULET, Rarity.UNCOMMON,
            a -> a.bonus(() -> Attributes.f_22276_, 6.0).bonus(ModAttributes.HEALTH_REGEN::get, 0.25));

    public static final RegistryObject<Item> BELT_OF_THE_TITAN = accessory("belt_of_the_titan", AccessoryType.BELT, Rarity.RARE,
            a -> a.bonus(ModAttributes.CARRY_CAPACITY::get, 40.0).bonus(() -> Attributes.f_22278_, 0.3));
    /**
     * Both bonuses use MULTIPLY_TOTAL with 0.05, so each multiplies its attribute's final value by
     * 1.05. Further MULTIPLY_TOTAL modifiers on the same attribute multiply with this factor
     * rather than adding to it.
     */
    public static final RegistryObject<Item> BELT_OF_SWIFTNESS = accessory("belt_of_swiftness", AccessoryType.BELT, Rarity.UNCOMMON,
            a -> a.bonus(() -> Attributes.f_22279_, 0.05, AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .bonus(() -> Attributes.f_22283_, 0.05, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final RegistryObject<Item> BELT_OF_ENDURANCE = accessory("belt_of_endurance", AccessoryType.BELT, Rarity.UNCOMMON,
            a -> a.bonus(ModAttributes.MAX_STAMINA::get, 30.0).bonus(ModAttributes.STAMINA_REGEN::get, 1.5));

    public static final RegistryObject<Item> EARRING_OF_FOCUS = accessory("earring_of_focus", AccessoryType.EARRING, Rarity.RARE,
            a -> a.bonus(ModAttributes.COOLDOWN_REDUCTION::get, 0.10).bonus(ModAttributes.MANA_REGEN::get, 0.8));
    public static final RegistryObject<Item> EARRING_OF_PRECISION = accessory("earring_of_precision", AccessoryType.EARRING, Rarity.RARE,
            a -> a.bonus(ModAttributes.CRIT_CHANCE::get, 0.07).bonus(() -> Attributes.f_22283_, 0.04, AttributeModifier.Operation.MULTIPLY_TOTAL));

    /**
     * Hooks chain the same way as bonus, so one accessory can carry several of them. Here the tick
     * hook applies an effect that the attack hook removes again.
     */
    public static final RegistryObject<Item> CLOAK_OF_SHADOWS = accessory("cloak_of_shadows", AccessoryType.CLOAK, Rarity.EPIC,
            a -> a.bonus(ModAttributes.DODGE_CHANCE::get, 0.05)
                    .onTick((player, stack) -> {
                        // The tick hook does nothing while m_5776_ on the player's level is true;
                        // only the other side goes on to check m_6047_.
                        if (player.m_9236_().m_5776_()) return;
                        if (player.m_6047_()) {
                            // The effect lasts 60 ticks at amplifier 0, with ambient set to true
                            // and both particles and icon off. It is re-applied on every tick
                            // where m_6047_ holds, so it keeps refreshing and runs out at most 60
                            // ticks after that condition stops.
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 60, 0, true, false, false));
                        }
                    })
                    .onAttack((player, stack, target, damage) -> {
                        // Removes the same f_19609_ effect that the tick hook applies and returns
                        // the damage untouched, so the ring never changes hit strength.
                        player.m_21195_(MobEffects.f_19609_); // attacking ends your invisibility
                        return damage;
                    }));
    public static final RegistryObject<Item> CLOAK_OF_FLAMES = accessory("cloak_of_flames", AccessoryType.CLOAK, Rarity.RARE,
            a -> a.bonus(ModAttributes.FIRE_DAMAGE::get, 2.0)
                    .onHurt((player, stack, attacker, damage) -> {
                        // attacker can be null for hurts without a source entity, so it is checked
                        // first. m_20254_ is called with 4 only where m_5776_ is false, and the
                        // damage passes through unchanged either way.
                        if (attacker != null && !player.m_9236_().m_5776_()) attacker.m_20254_(4);
                        return damage;
                    }));
    public static final RegistryObject<Item> CLOAK_OF_THE_WIND = accessory("cloak_of_the_wind", AccessoryType.CLOAK, Rarity.RARE,
            a -> a.bonus(() -> Attributes.f_22279_, 0.04, AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .onTick((player, stack) -> {
                        // Applied on every tick while worn. Any f_19789_ above 3.0 is clamped to
                        // exactly 3.0 and smaller values pass through, so the accumulated value
                        // never ends a tick above 3.0.
                        if (player.f_19789_ > 3.0f) player.f_19789_ = 3.0f; // cap fall distance to negate fall damage
                    }));

    public static final RegistryObject<Item> RELIC_OF_THE_ANCIENTS = accessory("relic_of_the_ancients", AccessoryType.RELIC, Rarity.EPIC,
            a -> a.bonus(ModAttributes.PHYSICAL_DAMAGE::get, 3.0).bonus(ModAttributes.MAGIC_DAMAGE::get, 3.0).bonus(() -> Attributes.f_22276_, 4.0));
    public static final RegistryObject<Item> RELIC_OF_BLOODLUST = accessory("relic_of_bloodlust", AccessoryType.RELIC, Rarity.EPIC,
            a -> a.bonus(ModAttributes.LIFE_STEAL::get, 0.08).bonus(ModAttributes.PHYSICAL_DAMAGE::get, 2.0));
    /**
     * The hurt hook uses the same ratio as the berserker ring but with a 0.3 threshold. At 5 / 20
     * = 0.25 an incoming 10 becomes 6.5, while at 6 / 20 = 0.3 it stays 10.
     */
    public static final RegistryObject<Item> RELIC_OF_THE_GUARDIAN = accessory("relic_of_the_guardian", AccessoryType.RELIC, Rarity.EPIC,
            a -> a.bonus(() -> Attributes.f_22285_, 3.0)
                    .onHurt((player, stack, attacker, damage) ->
                            (player.m_21223_() / player.m_21233_()) < 0.3f ? damage * 0.65f : damage));
    public static final RegistryObject<Item> RELIC_OF_ARCANA = accessory("relic_of_arcana", AccessoryType.RELIC, Rarity.EPIC,
            a -> a.bonus(ModAttributes.MAX_MANA::get, 40.0).bonus(ModAttributes.MAGIC_DAMAGE::get, 4.0).bonus(ModAttributes.MANA_REGEN::get, 1.5));

    // Charms — small flat-stat pieces
    public static final RegistryObject<Item> LUCKY_CHARM = accessory("lucky_charm", AccessoryType.CHARM, Rarity.RARE,
            a -> a.bonus(() -> Attributes.f_22286_, 2.0).bonus(ModAttributes.DROP_QUALITY::get, 0.15));
    /**
     * This is an accessory built through accessory(), unlike PROTECTION_CHARM further down, which
     * is an UpgradeMaterialItem with no accessory type.
     */
    public static final RegistryObject<Item> WARDING_CHARM = accessory("warding_charm", AccessoryType.CHARM, Rarity.RARE,
            a -> a.bonus(ModAttributes.RESISTANCE::get, 0.08).bonus(() -> Attributes.f_22284_, 2.0));

    // ===== Tools & consumables =====

    public static final RegistryObject<Item> GUIDE_BOOK = item("guide_book", GuideBookItem::new);

    /**
     * The guide book and these potions skip the accessory builder and go straight through item(),
     * so they are still recorded in ALL. The float differs per resource: 40 for mana and 50 for
     * stamina.
     */
    public static final RegistryObject<Item> MANA_POTION = item("mana_potion", () -> new ResourcePotionItem(ResourcePotionItem.Resource.MANA, 40.0f));
    public static final RegistryObject<Item> STAMINA_POTION = item("stamina_potion", () -> new ResourcePotionItem(ResourcePotionItem.Resource.STAMINA, 50.0f));

    // ===== Upgrade materials =====

    public static final RegistryObject<Item> SCROLL_OF_OBLIVION = item("scroll_of_oblivion", () -> new UpgradeMaterialItem(0, false, "tooltip.alnotro.scroll_of_oblivion", Rarity.RARE));
    public static final RegistryObject<Item> SCROLL_OF_APPRAISAL = item("scroll_of_appraisal", () -> new UpgradeMaterialItem(0, false, "tooltip.alnotro.scroll_of_appraisal", Rarity.UNCOMMON));

    /**
     * The integer argument rises 1, 2, 3 across the three stones. The lesser and normal stones
     * share one tooltip key, while the greater stone has its own key and passes true.
     */
    public static final RegistryObject<Item> UPGRADE_STONE_LESSER = item("upgrade_stone_lesser", () -> new UpgradeMaterialItem(1, false, "tooltip.alnotro.upgrade_stone", Rarity.COMMON));
    public static final RegistryObject<Item> UPGRADE_STONE = item("upgrade_stone", () -> new UpgradeMaterialItem(2, false, "tooltip.alnotro.upgrade_stone", Rarity.UNCOMMON));
    public static final RegistryObject<Item> UPGRADE_STONE_GREATER = item("upgrade_stone_greater", () -> new UpgradeMaterialItem(3, true, "tooltip.alnotro.upgrade_stone_greater", Rarity.RARE));

    /**
     * Of all the upgrade materials, only this one and UPGRADE_STONE_GREATER pass true as the
     * boolean argument.
     */
    public static final RegistryObject<Item> PROTECTION_CHARM = item("protection_charm", () -> new UpgradeMaterialItem(0, true, "tooltip.alnotro.protection_charm", Rarity.RARE));

    public static final RegistryObject<Item> SOCKET_PUNCH = item("socket_punch", () -> new UpgradeMaterialItem(0, false, "tooltip.alnotro.socket_punch", Rarity.UNCOMMON));
    public static final RegistryObject<Item> RUNE_EXTRACTOR = item("rune_extractor", () -> new UpgradeMaterialItem(0, false, "tooltip.alnotro.rune_extractor", Rarity.UNCOMMON));

    /**
     * These three scrolls differ in this class only by registry name and tooltip key; their
     * integer, boolean and rarity arguments are identical.
     */
    public static final RegistryObject<Item> CHAOS_SCROLL = item("chaos_scroll", () -> new UpgradeMaterialItem(0, false, "tooltip.alnotro.chaos_scroll", Rarity.RARE));
    public static final RegistryObject<Item> DIVINE_SCROLL = item("divine_scroll", () -> new UpgradeMaterialItem(0, false, "tooltip.alnotro.divine_scroll", Rarity.RARE));
    public static final RegistryObject<Item> EXCLUSION_SCROLL = item("exclusion_scroll", () -> new UpgradeMaterialItem(0, false, "tooltip.alnotro.exclusion_scroll", Rarity.RARE));

    /**
     * The only upgrade material registered with Rarity.EPIC.
     */
    public static final RegistryObject<Item> SPHERE_OF_EXALTATION = item("sphere_of_exaltation", () -> new UpgradeMaterialItem(0, false, "tooltip.alnotro.sphere_of_exaltation", Rarity.EPIC));

    // ===== Runes =====

    private static RegistryObject<Item> rune(String element, Supplier<Attribute> attribute, double value, AttributeModifier.Operation operation) {
        // The registry path is "rune_" plus element, so "fire" registers as "rune_fire". The bare
        // element is also passed to RuneItem, along with the attribute supplier, the value and an
        // explicit operation.
        return item("rune_" + element, () -> new RuneItem(element, attribute, value, operation));
    }

    public static final RegistryObject<Item> RUNE_FIRE = rune("fire", ModAttributes.FIRE_DAMAGE::get, 1.5, AttributeModifier.Operation.ADDITION);
    public static final RegistryObject<Item> RUNE_ICE = rune("ice", ModAttributes.RESISTANCE::get, 0.03, AttributeModifier.Operation.ADDITION);
    public static final RegistryObject<Item> RUNE_EARTH = rune("earth", () -> Attributes.f_22284_, 1.5, AttributeModifier.Operation.ADDITION);
    /**
     * Air and swift are the only runes using MULTIPLY_TOTAL, where 0.02 becomes a factor of 1.02
     * on the final value. Every other rune uses ADDITION and adds its value directly.
     */
    public static final RegistryObject<Item> RUNE_AIR = rune("air", () -> Attributes.f_22279_, 0.02, AttributeModifier.Operation.MULTIPLY_TOTAL);
    public static final RegistryObject<Item> RUNE_LIGHT = rune("light", ModAttributes.HEALTH_REGEN::get, 0.1, AttributeModifier.Operation.ADDITION);
    public static final RegistryObject<Item> RUNE_SHADOW = rune("shadow", ModAttributes.DODGE_CHANCE::get, 0.025, AttributeModifier.Operation.ADDITION);
    public static final RegistryObject<Item> RUNE_BLOOD = rune("blood", ModAttributes.LIFE_STEAL::get, 0.03, AttributeModifier.Operation.ADDITION);
    public static final RegistryObject<Item> RUNE_IRON = rune("iron", ModAttributes.PHYSICAL_DAMAGE::get, 1.5, AttributeModifier.Operation.ADDITION);
    public static final RegistryObject<Item> RUNE_SWIFT = rune("swift", () -> Attributes.f_22283_, 0.03, AttributeModifier.Operation.MULTIPLY_TOTAL);
    public static final RegistryObject<Item> RUNE_WISDOM = rune("wisdom", ModAttributes.MAX_MANA::get, 8.0, AttributeModifier.Operation.ADDITION);
    public static final RegistryObject<Item> RUNE_FORTUNE = rune("fortune", () -> Attributes.f_22286_, 0.75, AttributeModifier.Operation.ADDITION);
    public static final RegistryObject<Item> RUNE_VOID = rune("void", ModAttributes.COOLDOWN_REDUCTION::get, 0.03, AttributeModifier.Operation.ADDITION);

    private ModItems() {}
}
