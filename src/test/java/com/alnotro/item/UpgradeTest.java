/*
 * Drives the forge tab of the character menu through network packets and checks each
 * UpgradeAction's messages, sounds, material use and changes to the item. Before each test the
 * forge is opened by packet and the player's open menu is kept; afterwards the wells are cleared
 * and the menu and screen are closed. upgrade fills the two wells, clears sounds, sends the action
 * and returns the last chat message. refusals and successes feed the parameterized tests, and
 * outcomes repeats a chancy action until each expected result has appeared. Host is static and
 * shared, so anything a test adds to the inventory stays there unless take removes it.
 */
package com.alnotro.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.capability.ModCapabilities;
import com.alnotro.core.affix.AffixInstance;
import com.alnotro.core.affix.AffixRegistry;
import com.alnotro.core.rarity.ItemRarity;
import com.alnotro.core.upgrade.UpgradeAction;
import com.alnotro.menu.CharacterMenu;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.packet.C2SOpenCharacterScreen;
import com.alnotro.network.packet.C2SUpgradeItem;
import com.alnotro.registry.ModItems;
import com.alnotro.registry.ModSounds;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import standin.Host;

/** The forge wells of the character menu: C2SUpgradeItem runs each UpgradeAction on the item with its material. */
class UpgradeTest
{
    private static final ResourceLocation FIRE = new ResourceLocation("alnotro", "rune_fire");

    /**
     * Static because the static parameter sources call sword(), which needs the affix registry,
     * and a success check reads host.player.
     */
    private static final Host host = Host.boot();
    private CharacterMenu menu;

    @BeforeEach
    void openTheForge() {
        ModNetwork.toServer(new C2SOpenCharacterScreen(CharacterMenu.TAB_FORGE));
        // The menu is read after the packet because opening the screen is what makes it the
        // player's current menu.
        menu = (CharacterMenu) host.player.f_36096_;
    }

    @AfterEach
    void closeIt() {
        // Emptied so no target or material from this test is still in the wells when the next test
        // opens the forge.
        menu.upgradeContainer().m_6211_();
        host.player.m_6915_();
        host.client.m_91152_(null);
    }

    /** A rare sword of item level 30 with two affixes, two sockets and a fire rune. */
    private static ItemStack sword() {
        ItemStack sword = new ItemStack(Items.f_42383_);
        ItemStats.setInitialised(sword, true);
        ItemStats.setRarity(sword, ItemRarity.RARE);
        ItemStats.setItemLevel(sword, 30);
        // A fixed seed makes both affix rolls the same on every call, so two swords built here
        // have equal affixes, which the reroll checks depend on.
        RandomSource random = RandomSource.m_216335_(1L);
        ItemStats.setAffixes(sword, Stream.of("physical_damage_2", "crit_chance_2").map(id -> AffixInstance.roll(
                AffixRegistry.all().get(new ResourceLocation("alnotro", id)), random, 30)).toList());
        ItemStats.setSockets(sword, 2);
        ItemStats.setRunes(sword, List.of(FIRE));
        return sword;
    }

    private static ItemStack with(Consumer<ItemStack> change) {
        ItemStack stack = sword();
        change.accept(stack);
        return stack;
    }

    /** Puts the target and two of the material in the wells, sends the action and returns what the player is told. */
    private String upgrade(ItemStack target, Item material, UpgradeAction action, int parameter) {
        // Well 0 holds the target and well 1 the material; two materials let a test tell a refusal
        // (2 left) from a used attempt (1 left).
        menu.upgradeContainer().m_6836_(0, target);
        menu.upgradeContainer().m_6836_(1, new ItemStack(material, 2));
        // Cleared so played() only sees sounds from this one action.
        host.level.playedSounds.clear();
        ModNetwork.toServer(new C2SUpgradeItem(action, parameter));
        // The action's answer is the last chat message, whether the action succeeded, failed or
        // was refused.
        return host.player.messages.get(host.player.messages.size() - 1).getString();
    }

    private boolean played(SoundEvent sound) {
        return host.level.playedSounds.contains(sound);
    }

    /**
     * Each row is built when the source is called, so every row gets its own fresh sword; with()
     * applies one change, such as a maximum enhancement or socket count, before the refusal.
     */
    static Stream<Arguments> refusals() {
        return Stream.of(
                Arguments.of(ItemStack.f_41583_, ModItems.UPGRADE_STONE.get(), UpgradeAction.ENHANCE, "Place an item in the forge first."),
                Arguments.of(sword(), Items.f_42398_, UpgradeAction.ENHANCE, "That material does not fit this action."),
                Arguments.of(sword(), ModItems.CHAOS_SCROLL.get(), UpgradeAction.APPRAISE, "That material does not fit this action."),
                Arguments.of(sword(), ModItems.SOCKET_PUNCH.get(), UpgradeAction.INSERT_RUNE, "That material does not fit this action."),
                Arguments.of(sword(), ModItems.RUNE_FIRE.get(), UpgradeAction.EXALT, "That material does not fit this action."),
                Arguments.of(sword(), ModItems.SCROLL_OF_APPRAISAL.get(), UpgradeAction.APPRAISE, "This item is already appraised."),
                Arguments.of(with(s -> ItemStats.setEnhancement(s, 15)), ModItems.UPGRADE_STONE.get(), UpgradeAction.ENHANCE, "This item is fully enhanced."),
                Arguments.of(with(s -> ItemStats.setSockets(s, 3)), ModItems.SOCKET_PUNCH.get(), UpgradeAction.ADD_SOCKET, "This item cannot hold more sockets."),
                Arguments.of(with(s -> ItemStats.setSockets(s, 1)), ModItems.RUNE_ICE.get(), UpgradeAction.INSERT_RUNE, "This item has no free socket."),
                Arguments.of(sword(), ModItems.RUNE_EXTRACTOR.get(), UpgradeAction.EXTRACT_RUNE, "There is no rune in that socket."),
                Arguments.of(with(s -> ItemStats.setAffixes(s, List.of())), ModItems.DIVINE_SCROLL.get(), UpgradeAction.REROLL_VALUES, "This item has no affixes."),
                Arguments.of(sword(), ModItems.EXCLUSION_SCROLL.get(), UpgradeAction.REMOVE_AFFIX, "This item has no affixes."),
                Arguments.of(with(s -> ItemStats.setRarity(s, ItemRarity.UNIQUE)), ModItems.SPHERE_OF_EXALTATION.get(), UpgradeAction.EXALT, "This item is already at the highest rarity."));
    }

    @ParameterizedTest
    @MethodSource("refusals")
    void aWrongItemOrMaterialIsRefusedAndKeepsBoth(ItemStack target, Item material, UpgradeAction action, String message) {
        // A copy taken before the action, to prove a refusal leaves the target exactly as it was.
        ItemStack before = target.m_41777_();
        // Extraction looks in socket 1 and removal at affix 2; the sword has one rune and two
        // affixes, so neither index holds anything.
        int parameter = action == UpgradeAction.EXTRACT_RUNE ? 1 : action == UpgradeAction.REMOVE_AFFIX ? 2 : 0;
        assertEquals(message, upgrade(target, material, action, parameter));
        assertEquals(2, menu.getUpgradeMaterial().m_41613_());
        assertTrue(ItemStack.m_150942_(before, menu.getUpgradeTarget()));
        assertTrue(played(ModSounds.UPGRADE_FAIL.get()));
    }

    static Stream<Arguments> successes() {
        // Because sword() always rolls the same affixes, this list matches each success target's
        // affixes before the action.
        List<AffixInstance> affixes = ItemStats.getAffixes(sword());
        return Stream.<Arguments>of(
                Arguments.of(new ItemStack(Items.f_42383_), ModItems.SCROLL_OF_APPRAISAL.get(), UpgradeAction.APPRAISE, "Item appraised!",
                        (Predicate<ItemStack>) s -> ItemStats.isInitialised(s)
                                && ItemStats.getItemLevel(s) == ModCapabilities.progress(host.player).getLevel()),
                Arguments.of(sword(), ModItems.UPGRADE_STONE_GREATER.get(), UpgradeAction.ENHANCE, "Enhanced to +1!",
                        (Predicate<ItemStack>) s -> ItemStats.getEnhancement(s) == 1),
                Arguments.of(sword(), ModItems.RUNE_ICE.get(), UpgradeAction.INSERT_RUNE, "Rune inserted.",
                        (Predicate<ItemStack>) s -> ItemStats.getRunes(s).equals(List.of(FIRE, new ResourceLocation("alnotro", "rune_ice")))),
                Arguments.of(sword(), ModItems.CHAOS_SCROLL.get(), UpgradeAction.REROLL_ALL, "Affixes rerolled.",
                        (Predicate<ItemStack>) s -> ItemStats.getAffixes(s).stream().filter(AffixInstance::suffix).count() == 1
                                && ItemStats.getAffixes(s).size() == 2 && !ItemStats.getAffixes(s).equals(affixes)),
                Arguments.of(sword(), ModItems.DIVINE_SCROLL.get(), UpgradeAction.REROLL_VALUES, "Affix values rerolled.",
                        (Predicate<ItemStack>) s -> ItemStats.getAffixes(s).stream().map(AffixInstance::id).toList()
                                .equals(affixes.stream().map(AffixInstance::id).toList()) && !ItemStats.getAffixes(s).equals(affixes)),
                Arguments.of(sword(), ModItems.EXCLUSION_SCROLL.get(), UpgradeAction.REMOVE_AFFIX, "Affix removed.",
                        (Predicate<ItemStack>) s -> ItemStats.getAffixes(s).equals(affixes.subList(1, 2))));
    }

    @ParameterizedTest
    @MethodSource("successes")
    void eachActionUsesOneMaterialAndChangesTheItem(ItemStack target, Item material, UpgradeAction action, String message,
                                                     Predicate<ItemStack> changed) {
        assertEquals(message, upgrade(target, material, action, 0));
        assertEquals(1, menu.getUpgradeMaterial().m_41613_());
        assertTrue(changed.test(menu.getUpgradeTarget()));
        assertTrue(played(ModSounds.UPGRADE_SUCCESS.get()));
    }

    /** Runs the action on fresh targets until every outcome was seen, checking what each did; returns how often each came. */
    private Map<String, Integer> outcomes(ItemStack target, Item material, UpgradeAction action, Map<String, Predicate<ItemStack>> expected) {
        Map<String, Integer> seen = new HashMap<>();
        for (int i = 0; i < 400 && seen.size() < expected.size(); i++) {
            String said = upgrade(target.m_41777_(), material, action, 0);
            assertTrue(expected.containsKey(said), said);
            assertTrue(expected.get(said).test(menu.getUpgradeTarget()), said);
            // A failed attempt uses one material just as a success does.
            assertEquals(1, menu.getUpgradeMaterial().m_41613_());
            seen.merge(said, 1, Integer::sum);
        }
        assertEquals(expected.keySet(), seen.keySet());
        return seen;
    }

    /**
     * Counts and removes every stack of the item from the inventory; since Host is shared,
     * removing them keeps later counts from including earlier returns.
     */
    private int take(Item item) {
        Inventory inventory = host.player.m_150109_();
        int count = 0;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (inventory.m_8020_(i).m_150930_(item)) {
                count += inventory.m_8020_(i).m_41613_();
                inventory.m_6836_(i, ItemStack.f_41583_);
            }
        }
        return count;
    }

    @Test
    void chancyActionsGiveEachOutcomeWithItsMessageSoundAndChange() {
        outcomes(sword(), ModItems.SOCKET_PUNCH.get(), UpgradeAction.ADD_SOCKET, Map.of(
                "Socket added!", s -> ItemStats.getSockets(s) == 3 && played(ModSounds.UPGRADE_SUCCESS.get()),
                "The socket punch failed.", s -> ItemStats.getSockets(s) == 2 && played(ModSounds.UPGRADE_FAIL.get())));
        outcomes(sword(), ModItems.RUNE_EXTRACTOR.get(), UpgradeAction.EXTRACT_RUNE, Map.of(
                "Rune extracted.", s -> ItemStats.getRunes(s).isEmpty() && take(ModItems.RUNE_FIRE.get()) == 1,
                "The rune was destroyed.", s -> ItemStats.getRunes(s).isEmpty() && take(ModItems.RUNE_FIRE.get()) == 0));
        outcomes(sword(), ModItems.SPHERE_OF_EXALTATION.get(), UpgradeAction.EXALT, Map.of(
                "Exalted to Epic!", s -> ItemStats.getRarity(s) == ItemRarity.EPIC && ItemStats.getAffixes(s).size() == 3
                        && played(ModSounds.RARE_DROP.get()),
                "The exaltation failed.", s -> ItemStats.getRarity(s) == ItemRarity.RARE && played(ModSounds.UPGRADE_FAIL.get())));

        // Starting at +9 means a success reads +10, while a failure with the lesser stone either
        // drops to +8 or shatters the item.
        ItemStack nine = with(s -> ItemStats.setEnhancement(s, 9));
        outcomes(nine, ModItems.UPGRADE_STONE_LESSER.get(), UpgradeAction.ENHANCE, Map.of(
                "Enhanced to +10!", s -> ItemStats.getEnhancement(s) == 10,
                "Enhancement failed. The item lost a level.", s -> ItemStats.getEnhancement(s) == 8 && played(ModSounds.UPGRADE_FAIL.get()),
                "The item shattered!", ItemStack::m_41619_));
        // With the greater stone a failure keeps +9 and the item never shatters.
        outcomes(nine, ModItems.UPGRADE_STONE_GREATER.get(), UpgradeAction.ENHANCE, Map.of(
                "Enhanced to +10!", s -> ItemStats.getEnhancement(s) == 10,
                "Enhancement failed, but the item was protected.", s -> ItemStats.getEnhancement(s) == 9));
        // 64 charms are added; with them the lesser stone's failures are all protected and neither
        // level loss nor shattering appears.
        assertTrue(host.player.m_150109_().m_36054_(new ItemStack(ModItems.PROTECTION_CHARM.get(), 64)));
        Map<String, Integer> charmed = outcomes(nine, ModItems.UPGRADE_STONE_LESSER.get(), UpgradeAction.ENHANCE, Map.of(
                "Enhanced to +10!", s -> ItemStats.getEnhancement(s) == 10,
                "Enhancement failed, but the item was protected.", s -> ItemStats.getEnhancement(s) == 9));
        // Each protected failure spends one charm, so if three runs fail 61 charms remain.
        assertEquals(64 - charmed.get("Enhancement failed, but the item was protected."), take(ModItems.PROTECTION_CHARM.get()));
    }
}
