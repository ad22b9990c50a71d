/*
 * Parameterized checks of CharacterMenu's rules. They cover the level at which each accessory slot
 * unlocks, which slots each of the seven tabs shows on both the server and client menus, and where
 * a shift-click sends a stack. PIECES gives each accessory type one item that fits it. slot turns
 * the CSV names into menu indices.
 */
package com.alnotro.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.client.gui.CharacterScreen;
import com.alnotro.core.accessory.AccessorySlot;
import com.alnotro.core.accessory.AccessoryType;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.packet.C2SSetCharacterTab;
import com.alnotro.registry.ModItems;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.EnumSource;
import org.junit.jupiter.params.provider.ValueSource;

class CharacterMenuRulesTest extends MenuTestBase
{
    /**
     * Suppliers delay the registry lookup until a test runs, after the items are registered.
     */
    private static final Map<AccessoryType, Supplier<Item>> PIECES = Map.of(
            AccessoryType.RING, () -> ModItems.RING_OF_VIGOR.get(), AccessoryType.AMULET, () -> ModItems.AMULET_OF_VITALITY.get(),
            AccessoryType.BELT, () -> ModItems.BELT_OF_ENDURANCE.get(), AccessoryType.CHARM, () -> ModItems.LUCKY_CHARM.get(),
            AccessoryType.CLOAK, () -> ModItems.CLOAK_OF_THE_WIND.get(), AccessoryType.EARRING, () -> ModItems.EARRING_OF_FOCUS.get(),
            AccessoryType.RELIC, () -> ModItems.RELIC_OF_ARCANA.get());

    /** Each slot takes its type's piece from its level on; below it, it neither takes nor gives. */
    @ParameterizedTest
    @EnumSource(AccessorySlot.class)
    void anAccessorySlotUnlocksAtItsLevel(AccessorySlot type) {
        ItemStack piece = new ItemStack(PIECES.get(type.type()).get());
        open(CharacterMenu.TAB_ACCESSORIES);
        Slot slot = serverMenu().f_38839_.get(type.ordinal());
        // A slot that needs level 1 has no locked state to test.
        if (type.requiredLevel() > 1) {
            setLevel(type.requiredLevel() - 1);
            assertFalse(slot.m_5857_(piece));
            // Below the required level, the slot must also fail this second check against the
            // player, not only refuse the piece.
            assertFalse(slot.m_8010_(player));
        }
        setLevel(type.requiredLevel());
        assertTrue(slot.m_5857_(piece));
    }

    /** Which slots each tab shows: accessories on 0 and 3, armour, grid and result on 0, the forge on 4, the bag on 0, 3, 4 and 6. */
    @ParameterizedTest
    @ValueSource(ints = {0, 1, 2, 3, 4, 5, 6})
    void eachTabShowsItsSlotsOnBothSides(int tab) {
        CharacterScreen screen = open(CharacterMenu.TAB_INVENTORY);
        // The server's tab is set by packet and the client menu's tab directly, so the two sides
        // can be compared slot by slot.
        ModNetwork.toServer(new C2SSetCharacterTab(tab));
        screen.m_6262_().setVisibleTab(tab);
        for (int i = 0; i < CharacterMenu.TOTAL_SLOTS; i++) {
            // Bit n set means the slot is shown on tab n. Accessory slots use 0b1001, which is
            // tabs 0 and 3. Slots from ARMOR_START use tab 0, and slots from UPGRADE_ITEM_SLOT use
            // tab 4. Slots from CRAFT_RESULT_SLOT use tab 0, and the inventory uses 0b1011001,
            // which is tabs 0, 3, 4 and 6.
            int mask = i < CharacterMenu.ARMOR_START ? 0b1001
                    : i < CharacterMenu.UPGRADE_ITEM_SLOT ? 0b1
                    : i < CharacterMenu.CRAFT_RESULT_SLOT ? 0b10000
                    : i < CharacterMenu.INVENTORY_START ? 0b1 : 0b1011001;
            // For a bag slot on tab 3, 0b1011001 >> 3 is 0b1011, whose low bit is 1, so the slot
            // is shown; on tab 1 it is 0b101100, so it is hidden.
            boolean shown = (mask >> tab & 1) == 1;
            assertEquals(shown, serverMenu().f_38839_.get(i).m_6659_(), "slot " + i + " on tab " + tab);
            assertEquals(shown, screen.m_6262_().f_38839_.get(i).m_6659_(), "slot " + i + " on tab " + tab);
        }
    }

    /**
     * A shift-click from the bag tries the accessories, armour, forge and grid shown on the tab,
     * else it moves between bag and hotbar; from an accessory it goes to the hotbar's end.
     */
    @ParameterizedTest
    @CsvSource({
        "0, alnotro:ring_of_vigor,      BAG,    RING_1",
        "4, alnotro:ring_of_vigor,      BAG,    UPGRADE",
        "3, alnotro:amulet_of_vitality, BAG,    HOTBAR",
        "0, minecraft:diamond,          BAG,    GRID",
        "3, minecraft:diamond,          HOTBAR, BAG",
        "0, alnotro:ring_of_vigor,      RING_1, LAST",
    })
    void aShiftClickMovesTheStackToTheFirstShownSlotThatTakesIt(int tab, String item, String from, String to) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(item)));
        CharacterScreen screen = open(tab);
        int source = slot(from);
        // The stack is placed in both menus so the client and the server agree on the source slot
        // before the click.
        serverMenu().f_38839_.get(source).m_5852_(stack.m_41777_());
        screen.m_6262_().f_38839_.get(source).m_5852_(stack.m_41777_());
        Screen.shiftDown = true;
        click(screen, source, 0);
        Screen.shiftDown = false;
        // The source must be empty on the server, and the target must hold the same item. For
        // example, on tab 4 the ring skips the hidden accessory slots and goes to the upgrade
        // slot.
        assertTrue(serverMenu().f_38839_.get(source).m_7993_().m_41619_());
        assertTrue(serverMenu().f_38839_.get(slot(to)).m_7993_().m_150930_(stack.m_41720_()));
    }

    private static int slot(String name) {
        return switch (name) {
            case "BAG" -> CharacterMenu.INVENTORY_START;
            case "HOTBAR" -> CharacterMenu.HOTBAR_START;
            case "LAST" -> CharacterMenu.TOTAL_SLOTS - 1;
            case "UPGRADE" -> CharacterMenu.UPGRADE_ITEM_SLOT;
            case "GRID" -> CharacterMenu.CRAFT_GRID_START;
            default -> AccessorySlot.valueOf(name).ordinal();
        };
    }
}
