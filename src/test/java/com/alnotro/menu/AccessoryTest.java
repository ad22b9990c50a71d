/*
 * Checks accessories through the character screen and the accessory capability. The tests cover
 * which slots take a piece by type and level, how a worn piece's stats reach the server player and
 * the client cache, the tick, attack and hurt effects of three pieces, a set bonus registered
 * through AccessorySets from outside the mod, and a Curios tab that appears only when curios is
 * marked loaded. Some tests click like a player and others write straight into the
 * AccessoryInventory. Each then ticks the host so stats are recalculated. Shared state changed
 * here is put back in finally blocks: crit base, fall distance, the loaded-mod flag and Curios
 * slot counts.
 */
package com.alnotro.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.AlnoTro;
import com.alnotro.api.AccessorySets;
import com.alnotro.capability.AccessoryInventory;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.client.ClientProgressCache;
import com.alnotro.client.gui.CharacterScreen;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.accessory.AccessorySlot;
import com.alnotro.core.affix.AffixInstance;
import com.alnotro.core.rarity.ItemRarity;
import com.alnotro.item.ItemStats;
import com.alnotro.registry.ModAttributes;
import com.alnotro.registry.ModItems;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import top.theillusivec4.curios.api.CuriosApi;

class AccessoryTest extends MenuTestBase
{
    /**
     * A name-based UUID, so the set's modifier carries the same id every time collect runs.
     */
    private static final UUID SET_BONUS = UUID.nameUUIDFromBytes("test:fortune_set".getBytes());

    @Test
    void anAccessoryGoesOnlyInAnUnlockedSlotOfItsTypeAndItsStatsReachThePlayerAndTheClient() {
        // At the amulet's level the test expects ring 1 to be open and ring 2 still locked, and
        // the clicks below depend on that.
        setLevel(AccessorySlot.AMULET.requiredLevel());
        ItemStack ring = new ItemStack(ModItems.RING_OF_THE_BERSERKER.get());
        ItemStats.setRarity(ring, ItemRarity.RARE);
        ItemStats.setEnhancement(ring, 4);
        ItemStats.setAffixes(ring, List.of(new AffixInstance(AlnoTro.id("physical_damage_1"), false, 1,
                AlnoTro.id("physical_damage"), AttributeModifier.Operation.ADDITION, 1.0)));
        give(0, ring.m_41777_());
        double before = player.m_21133_(ModAttributes.PHYSICAL_DAMAGE.get());
        CharacterScreen screen = open(0);
        // Picks the ring up onto the cursor; the amulet slot refuses it by type and ring 2 refuses
        // it by level, so it stays held and the inventory stays empty.
        click(screen, CharacterMenu.HOTBAR_START, 0);
        click(screen, AccessorySlot.AMULET.ordinal(), 0);
        click(screen, AccessorySlot.RING_2.ordinal(), 0);
        AccessoryInventory accessories = ModCapabilities.accessories(player);
        assertTrue(accessories.isEmpty());
        click(screen, AccessorySlot.RING_1.ordinal(), 0);
        host.tick();
        // The ring's own physical damage of 2.0 is scaled by enhancement and rarity, while the
        // affix's flat 1.0 is not; at 0.05 per level and a multiplier of 1.5 that is 2.0 × 1.2 ×
        // 1.5 + 1.0 = 4.6.
        double scale = (1 + 4 * AlnoTroConfig.SERVER.enhanceStatPerLevel.get()) * ItemRarity.RARE.statMultiplier();
        assertEquals(before + 2.0 * scale + 1.0, player.m_21133_(ModAttributes.PHYSICAL_DAMAGE.get()), 1e-9);
        // Compares the worn ring with the client's cached ring 1 slot, which shows the accessory
        // sync reached the client.
        assertTrue(ItemStack.m_150942_(ring, ClientProgressCache.accessories().getStackInSlot(AccessorySlot.RING_1.ordinal())));
    }

    @Test
    void equippedAccessoriesRunTheirTickAttackAndHurtHooks() {
        setLevel(AccessorySlot.CLOAK.requiredLevel());
        AccessoryInventory accessories = ModCapabilities.accessories(player);
        // Pieces are written straight into the capability, skipping the menu; the tick below is
        // what picks them up.
        accessories.setStackInSlot(AccessorySlot.CLOAK.ordinal(), new ItemStack(ModItems.CLOAK_OF_THE_WIND.get()));
        accessories.setStackInSlot(AccessorySlot.RING_1.ordinal(), new ItemStack(ModItems.RING_OF_THE_BERSERKER.get()));
        accessories.setStackInSlot(AccessorySlot.AMULET.ordinal(), new ItemStack(ModItems.AMULET_OF_WARDING.get()));
        AttributeInstance crit = player.m_21051_(ModAttributes.CRIT_CHANCE.get());
        double critBase = crit.m_22115_();
        // Crit chance is set to zero so no random crit changes the damage comparison; the old base
        // is restored in finally.
        crit.m_22100_(0.0);
        try {
            player.f_19789_ = 10.0F;
            host.tick();
            // One tick with the three pieces worn must bring the fall distance down from 10 to 3.
            assertEquals(3.0F, player.f_19789_);

            float full = hitAZombie();
            // At 30% health the berserker ring is expected to raise the same hit by 20%.
            player.m_21153_(player.m_21233_() * 0.3F);
            assertEquals(full * 1.2F, hitAZombie(), 1e-4);

            player.m_21153_(player.m_21233_());
            // The hurt cooldown is cleared so the zombie's hit lands right after the heal.
            player.f_19802_ = 0;
            LivingEntity zombie = EntityType.ZOMBIE.m_20615_(host.level);
            double resistance = player.m_21133_(ModAttributes.RESISTANCE.get());
            player.m_6469_(player.m_269291_().mobAttack(zombie), 10.0F);
            // The loss is 10 reduced by resistance and then by another 10%; at resistance 0.2 that
            // is 10 × 0.8 × 0.9 = 7.2.
            assertEquals(player.m_21233_() - 10.0 * (1 - resistance) * 0.9, player.m_21223_(), 1e-4);
        } finally {
            crit.m_22100_(critBase);
            player.f_19789_ = 0.0F;
        }
    }

    /** The health a fresh zombie loses to one melee hit of 4 from the player. */
    private float hitAZombie() {
        // A fresh zombie for each call, so earlier damage and its hurt cooldown don't carry into
        // the second hit; the loss is max health minus current health.
        LivingEntity zombie = EntityType.ZOMBIE.m_20615_(host.level);
        zombie.m_6469_(player.m_269291_().m_269075_(player), 4.0F);
        return zombie.m_21233_() - zombie.m_21223_();
    }

    @Test
    void aSetBonusFromAnotherModAppliesWhileAllItsPiecesAreWorn() {
        // AccessorySets is global, so the instance check keeps repeated runs from registering a
        // second FortuneSet.
        if (AccessorySets.all().stream().noneMatch(FortuneSet.class::isInstance)) AccessorySets.register(new FortuneSet());
        setLevel(AccessorySlot.CHARM.requiredLevel());
        AccessoryInventory accessories = ModCapabilities.accessories(player);
        double luck = player.m_21133_(Attributes.f_22286_);
        accessories.setStackInSlot(AccessorySlot.RING_1.ordinal(), new ItemStack(ModItems.RING_OF_FORTUNE.get()));
        host.tick();
        // The ring alone gives 1.5 luck and no set bonus.
        assertEquals(luck + 1.5, player.m_21133_(Attributes.f_22286_), 1e-9);
        accessories.setStackInSlot(AccessorySlot.CHARM.ordinal(), new ItemStack(ModItems.LUCKY_CHARM.get()));
        host.tick();
        // The charm adds its own 2.0, and with both pieces worn the set adds 5.0.
        assertEquals(luck + 1.5 + 2.0 + 5.0, player.m_21133_(Attributes.f_22286_), 1e-9);
        accessories.setStackInSlot(AccessorySlot.RING_1.ordinal(), ItemStack.f_41583_);
        host.tick();
        // Taking the ring off removes both its 1.5 and the set's 5.0, which leaves only the
        // charm's 2.0.
        assertEquals(luck + 2.0, player.m_21133_(Attributes.f_22286_), 1e-9);
    }

    /** Another mod's set: a Ring of Fortune with a Lucky Charm gives 5 luck. */
    private static final class FortuneSet implements AccessorySets.AccessorySetBonus
    {
        @Override
        public void collect(Player player, List<ItemStack> equipped, BiConsumer<Attribute, AttributeModifier> out) {
            // Both pieces only need to appear somewhere in the equipped list; their order and
            // slots don't matter.
            if (equipped.stream().anyMatch(s -> s.m_150930_(ModItems.RING_OF_FORTUNE.get()))
                    && equipped.stream().anyMatch(s -> s.m_150930_(ModItems.LUCKY_CHARM.get()))) {
                out.accept(Attributes.f_22286_, new AttributeModifier(SET_BONUS, "Fortune set", 5.0, AttributeModifier.Operation.ADDITION));
            }
        }
    }

    @Test
    void theCuriosTabIsOfferedOnlyWithCuriosAndItsSlotsHoldCurios() {
        CharacterScreen screen = open(0);
        // Shift+Tab steps back from tab 0, and with no Curios slots the test expects it to land on
        // the bestiary, so the Curios tab is skipped.
        pressShiftTab(screen);
        assertEquals(CharacterMenu.TAB_BESTIARY, serverMenu().getVisibleTab());
        assertEquals(0, serverMenu().curiosSlotCount());
        screen.m_7379_();
        // Curios is marked loaded and the server and client players get the same slots; the slot
        // given false is expected not to count, so the menu shows 3 slots, not 4.
        ModList.get().setLoaded("curios");
        for (Player p : List.of(player, client.f_91074_)) {
            CuriosApi.setSlots(p, "necklace", 1, true);
            CuriosApi.setSlots(p, "ring", 2, true);
            CuriosApi.setSlots(p, "hidden", 1, false);
        }
        try {
            give(0, new ItemStack(Items.f_42716_));
            // A new screen is opened after the slots exist, and its menu is expected to hold all 3
            // Curios slots.
            screen = open(0);
            assertEquals(3, serverMenu().curiosSlotCount());
            pressShiftTab(screen);
            assertEquals(CharacterMenu.TAB_CURIOS, serverMenu().getVisibleTab());
            assertTrue(render(0, 0).drawnText.contains("Curios"));
            click(screen, CharacterMenu.HOTBAR_START, 0);
            // The first Curios slot is expected to map to stack 0 of the necklace slot, where the
            // held item must end up.
            click(screen, CharacterMenu.CURIOS_START, 0);
            ItemStack worn = CuriosApi.getCuriosInventory(player).resolve().get().getCurios().get("necklace").getStacks().getStackInSlot(0);
            assertTrue(worn.m_150930_(Items.f_42716_));
        } finally {
            screen.m_7379_();
            // Curios is unloaded and every slot count reset, so later tests see a game without
            // Curios.
            ModList.get().setUnloaded("curios");
            for (Player p : List.of(player, client.f_91074_)) {
                for (String id : List.of("necklace", "ring", "hidden")) CuriosApi.setSlots(p, id, 0, false);
            }
        }
    }

    private static void pressShiftTab(CharacterScreen screen) {
        // The shift flag is a global static, so it is cleared right after the key press; otherwise
        // later input would read as shifted.
        Screen.shiftDown = true;
        screen.m_7933_(GLFW.GLFW_KEY_TAB, 0, 0);
        Screen.shiftDown = false;
    }
}
