/*
 * Checks that an enhanced chestplate with a crit affix and three fire runes changes the wearer's
 * attributes only while it is in the chest slot, and that an enhanced pickaxe speeds up digging.
 * The test builds the stack, records baseline values, then equips it in the wrong slot and then
 * the right one. The host ticks after each change so the equipment handling runs before values are
 * read. It then posts a BreakSpeed event on the Forge bus and reads the new speed. The wearer is
 * removed from the server in finally.
 */
package com.alnotro.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.affix.AffixInstance;
import com.alnotro.registry.ModAttributes;
import com.alnotro.registry.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Worn gear gives its affixes, runes, rune set and enhancement in its own slot, and digs faster when enhanced. */
class WornGearTest
{
    private final Host host = Host.boot();

    @Test
    void wornGearAppliesAffixesRunesSetBonusAndEnhancementAndDigsFaster() {
        ServerPlayer wearer = host.logIn("Wearer");
        try {
            ItemStack chest = new ItemStack(Items.f_42473_); // diamond chestplate: armor 8, toughness 2
            ItemStats.setEnhancement(chest, 4);
            ItemStats.setAffixes(chest, List.of(new AffixInstance(new ResourceLocation("alnotro", "crit_chance_1"), true, 1,
                    new ResourceLocation("alnotro", "crit_chance"), AttributeModifier.Operation.ADDITION, 0.02)));
            ResourceLocation fire = ForgeRegistries.ITEMS.getKey(ModItems.RUNE_FIRE.get());
            ItemStats.setRunes(chest, List.of(fire, fire, fire));
            Attribute crit = ModAttributes.CRIT_CHANCE.get();
            Attribute fireDamage = ModAttributes.FIRE_DAMAGE.get();
            // Baselines are read before anything is worn, so the crit, fire and armour checks
            // compare changes rather than the player's default values.
            double armor = wearer.m_21133_(Attributes.f_22284_), critBefore = wearer.m_21133_(crit), fireBefore = wearer.m_21133_(fireDamage);

            // A copy goes into the main hand, so the original stack is still free to go into the
            // chest slot below.
            wearer.m_8061_(EquipmentSlot.MAINHAND, chest.m_41777_()); // not its slot: nothing
            host.tick();
            assertEquals(armor, wearer.m_21133_(Attributes.f_22284_), 1e-9);
            assertEquals(critBefore, wearer.m_21133_(crit), 1e-9);

            wearer.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
            wearer.m_8061_(EquipmentSlot.CHEST, chest);
            host.tick();
            double perLevel = AlnoTroConfig.SERVER.enhanceStatPerLevel.get();
            // The item's own armour of 8 is added, plus 4 enhancement levels times the per-level
            // share of that 8; with a per-level value of 0.05 that is 8 + 1.6 = 9.6 over the
            // baseline.
            assertEquals(armor + 8 + 8 * 4 * perLevel, wearer.m_21133_(Attributes.f_22284_), 1e-6);
            // Toughness is checked as an absolute value, so the test expects the player to have
            // none before the chestplate: 2 plus the enhancement share of 2.
            assertEquals(2 + 2 * 4 * perLevel, wearer.m_21133_(Attributes.f_22285_), 1e-6);
            // Knockback resistance comes only from enhancement here: 4 levels times the configured
            // per-level amount.
            assertEquals(4 * AlnoTroConfig.SERVER.enhanceKnockbackResistPerLevel.get(), wearer.m_21133_(Attributes.f_22278_), 1e-6);
            assertEquals(critBefore + 0.02, wearer.m_21133_(crit), 1e-9);
            // Each fire rune adds 1.5, and three together complete their set, which adds 1.5 × 1.5
            // = 2.25, so the total is 4.5 + 2.25 = 6.75 over the baseline.
            assertEquals(fireBefore + 3 * 1.5 + 1.5 * 1.5, wearer.m_21133_(fireDamage), 1e-9); // three fire runes and their set

            ItemStack pick = new ItemStack(Items.f_42385_);
            ItemStats.setEnhancement(pick, 3);
            wearer.m_8061_(EquipmentSlot.MAINHAND, pick);
            // A bare block state and a base speed of 6.0 go into the event, and the handler must
            // scale that speed by the enhancement of the held pick.
            PlayerEvent.BreakSpeed dig = new PlayerEvent.BreakSpeed(wearer, new Block(BlockTags.f_144282_).m_49966_(), 6.0F, new BlockPos(0, 64, 0));
            MinecraftForge.EVENT_BUS.post(dig);
            // Level 3 multiplies the speed by 1 + 3 × the per-level value; at 0.1 per level, 6.0
            // becomes 7.8.
            assertEquals(6.0 * (1 + 3 * AlnoTroConfig.SERVER.enhanceDigSpeedPerLevel.get()), dig.getNewSpeed(), 1e-5);
        } finally {
            // Runs even when an assertion fails, so the logged-in wearer does not stay on the
            // server the host shares.
            host.server.m_6846_().remove(wearer);
        }
    }
}
