/*
 * Exercises the skill system the way a client uses it: unlock, respec and slot-assignment packets
 * go through ModNetwork, and slot keys are pressed through helpers that SkillTestBase supplies.
 * Results are read from the server-side progress, from the client's copy of the progress (which
 * shows that syncing happened), from entities in the level and from the translated messages the
 * player received. Tests that load the extra test datapack reload the default data in finally, so
 * later tests see the stock skill set. Config values changed for one check are restored the same
 * way.
 */
package com.alnotro.skill;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.AlnoTro;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.skill.Skill;
import com.alnotro.core.skill.SkillBehavior;
import com.alnotro.core.skill.SkillBehaviors;
import com.alnotro.core.skill.SkillBranch;
import com.alnotro.core.skill.SkillExecutor;
import com.alnotro.core.skill.SkillRegistry;
import com.alnotro.core.stat.StatCalculator;
import com.alnotro.core.stat.StatType;
import com.alnotro.entity.ArcaneFireball;
import com.alnotro.entity.SpellBolt;
import com.alnotro.entity.SpellZone;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.packet.C2SAssignSkillSlot;
import com.alnotro.network.packet.C2SRespec;
import com.alnotro.network.packet.C2SUnlockSkill;
import com.alnotro.registry.ModAttributes;
import com.alnotro.registry.ModEffects;
import com.alnotro.registry.ModItems;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class SkillJobsTest extends SkillTestBase
{
    private static final ResourceLocation FIREBALL = AlnoTro.id("fireball");
    /**
     * A skill from another namespace that exists only in the test datapack; the last test gives it
     * a behaviour.
     */
    private static final ResourceLocation ZAP = new ResourceLocation("othermod", "zap");

    /**
     * Reads the capability of the client's own player, so asserting on it proves the server's
     * change was synced to the client.
     */
    private PlayerProgress clientProgress() {
        return ModCapabilities.progress(host.client.f_91074_);
    }

    private void unlock(ResourceLocation skill) {
        ModNetwork.toServer(new C2SUnlockSkill(skill));
    }

    private void respec(int mode, SkillBranch branch) {
        // The branch is sent as its ordinal, so the packet depends on the order of the SkillBranch
        // constants.
        ModNetwork.toServer(new C2SRespec(mode, branch.ordinal()));
    }

    @Test
    void definitionsLoadOnTheServerAndReachTheClient() {
        Map<ResourceLocation, Skill> loaded = SkillRegistry.server();
        // Both registries are emptied first, so only the reload can refill them; both must then
        // equal the earlier server map, including the root node.
        SkillRegistry.setServer(Map.of());
        SkillRegistry.setClient(Map.of());
        host.reload();
        assertTrue(SkillRegistry.server().containsKey(SkillExecutor.ROOT_NODE));
        assertEquals(loaded, SkillRegistry.server());
        assertEquals(loaded, SkillRegistry.client());
    }

    @Test
    void unlockingBuysRanksAppliesPassivesAndSaysWhyItRefuses() {
        ResourceLocation bruteForce = AlnoTro.id("brute_force");
        progress.setLevel(100);
        progress.setSkillPoints(2);
        unlock(bruteForce);
        unlock(bruteForce);
        // With 2 points, the third unlock is refused, leaving rank 2, no points, and physical
        // damage at 2.4 from the passive.
        unlock(bruteForce);
        assertEquals(2, clientProgress().getSkillLevel(bruteForce));
        assertEquals(0, clientProgress().getSkillPoints());
        assertEquals(2.4, player.m_21133_(ModAttributes.PHYSICAL_DAMAGE.get()), 1e-6);

        progress.setSkillPoints(10);
        progress.setSkillLevel(AlnoTro.id("black_hole"), 1);
        // With the keystone limit set to 0 and black_hole already owned, unlocking archmage is
        // refused with keystone_limit; the limit is set back to 2 in finally.
        AlnoTroConfig.SERVER.maxKeystones.set(0);
        try {
            unlock(AlnoTro.id("archmage"));
        } finally {
            AlnoTroConfig.SERVER.maxKeystones.set(2);
        }
        host.reload(testPack());
        try {
            progress.setSkillLevel(FIREBALL, 1);
            // In the test pack, owning fireball excludes othermod:pacifism, so that unlock is
            // refused with node_excluded.
            unlock(new ResourceLocation("othermod", "pacifism"));
        } finally {
            host.reload();
        }
        // Neither refused unlock spends points, so the 10 points remain.
        assertEquals(10, progress.getSkillPoints());
        assertEquals(List.of(text("message.alnotro.keystone_limit"), text("message.alnotro.node_excluded")), told());
    }

    @Test
    void onlyAnOwnedActiveSkillIsBoundToASlot() {
        progress.setSkillLevel(FIREBALL, 1);
        progress.setSkillLevel(AlnoTro.id("brute_force"), 1);
        ModNetwork.toServer(new C2SAssignSkillSlot(2, FIREBALL));
        ModNetwork.toServer(new C2SAssignSkillSlot(3, AlnoTro.id("brute_force")));
        ModNetwork.toServer(new C2SAssignSkillSlot(4, AlnoTro.id("frost_bolt")));
        // Only fireball (owned and active) is bound; brute_force is owned but not bindable, and
        // frost_bolt is not owned. The bar has six slots indexed from 0.
        assertArrayEquals(new ResourceLocation[] {null, null, FIREBALL, null, null, null}, clientProgress().getSkillBar());
        ModNetwork.toServer(new C2SAssignSkillSlot(5, FIREBALL));
        // Binding fireball to slot 5 also clears slot 2, so a skill occupies at most one slot.
        assertArrayEquals(new ResourceLocation[] {null, null, null, null, null, FIREBALL}, clientProgress().getSkillBar());
    }

    @Test
    void theSlotKeyCastsABoltThatFliesAndKillsWhenTheLevelTicks() {
        learnAndBind(FIREBALL, 1, 0);
        Mob target = zombie(0, 0, 6);
        // Health 3 makes one bolt hit lethal, so the kill credit can be checked through souls.
        target.m_21153_(3F);
        long souls = progress.getSouls();
        press(0);
        // The cast costs 10 mana and sets a 100-tick cooldown that the client sees.
        assertEquals(player.m_21133_(ModAttributes.MAX_MANA.get()) - 10.0, progress.getMana(), 1e-4);
        assertEquals(100, clientProgress().getCooldown(FIREBALL));
        SpellBolt bolt = (SpellBolt) host.level.getAllEntities().stream().filter(e -> e instanceof SpellBolt).findFirst().orElseThrow();
        // The bolt is found before the level ticks; 15 ticks is enough for it to reach the zombie
        // 6 blocks away, hit it and be removed.
        ticks(15);
        assertTrue(bolt.m_213877_());
        assertFalse(target.m_6084_());
        assertTrue(progress.getSouls() > souls, "CombatEvents gave the caster the kill");
        press(0);
        // Pressing again within the cooldown only sends the on-cooldown message.
        assertTrue(told().contains(text("message.alnotro.skill_on_cooldown")));
    }

    @Test
    void anArcaneFireballIsSpentByTheFirstEntityItHits() {
        Mob target = zombie(0, 0, 3);
        float health = target.m_21223_();
        ArcaneFireball fireball = new ArcaneFireball(host.level, player, 0, 0, 1);
        host.level.m_7967_(fireball);
        // After 20 ticks the fireball must have hit the zombie 3 blocks away and been removed by
        // that hit.
        ticks(20);
        assertTrue(target.m_21223_() < health);
        assertTrue(fireball.m_213877_());
    }

    @Test
    void aSeismicWaveHitsTheEnemyAtTheCastersSideAndTheOneAhead() {
        progress.setLevel(50);
        learnAndBind(AlnoTro.id("seismic_wave"), 1, 4);
        Mob beside = zombie(0, 0, 1);
        Mob ahead = zombie(0, 0, 5);
        float besideHealth = beside.m_21223_();
        float aheadHealth = ahead.m_21223_();
        press(4);
        // The zombie 1 block away sits where the wave starts, so it is hit as well as the one 5
        // blocks ahead.
        assertTrue(beside.m_21223_() < besideHealth, "the enemy whose box holds the start was hit");
        assertTrue(ahead.m_21223_() < aheadHealth);
    }

    @Test
    void eachFamilyActsWhenItsKeyIsPressed() {
        progress.setLevel(10);
        learnAndBind(AlnoTro.id("cleave"), 1, 1);
        learnAndBind(AlnoTro.id("blizzard"), 1, 2);
        learnAndBind(AlnoTro.id("shield_wall"), 1, 3);
        Mob near = zombie(0, 0, 2);
        Mob far = zombie(0, 0, 18);
        float nearHealth = near.m_21223_();
        float farHealth = far.m_21223_();
        // Slot 1 strikes the zombie 2 blocks away.
        press(1);
        assertTrue(near.m_21223_() < nearHealth, "the strike hit");
        // Resources are refilled between presses so that one cast does not block the next.
        refill();
        press(2);
        // Slot 2 creates exactly one zone, and after 10 ticks it pulses and damages the zombie 18
        // blocks away.
        assertEquals(1, host.level.getAllEntities().stream().filter(e -> e instanceof SpellZone).count());
        ticks(10);
        assertTrue(far.m_21223_() < farHealth, "the zone pulsed");
        refill();
        press(3);
        assertTrue(player.m_21023_(ModEffects.SHIELD_WALL.get()));
    }

    @Test
    void passiveAndTriggeredSkillsActByThemselves() {
        progress.setSkillLevel(AlnoTro.id("toughness"), 2);
        progress.setSkillLevel(AlnoTro.id("night_eyes"), 1);
        progress.setSkillLevel(AlnoTro.id("killing_spree"), 1);
        progress.setSkillLevel(AlnoTro.id("counter_attack"), 1);
        progress.setSkillLevel(AlnoTro.id("second_wind"), 1);
        // Twenty ticks let the passives and per-second skills apply before anything is checked.
        ticks(20);
        float maxHealth = player.m_21233_();
        progress.setSkillLevel(AlnoTro.id("toughness"), 0);
        StatCalculator.recalculate(player);
        // Dropping toughness from rank 2 to 0 and recalculating removes 4 max health, which proves
        // its modifier had been applied.
        assertEquals(4F, maxHealth - player.m_21233_(), 1e-4, "the passive's modifier was on");
        assertTrue(player.m_21023_(MobEffects.f_19611_), "onSecond keeps night vision on");

        Mob prey = zombie(0, 0, 2);
        prey.m_21153_(1F);
        progress.setMana(0F);
        // A 5-damage hit kills the zombie at 1 health, and killing_spree pays 3 mana starting from
        // 0.
        prey.m_6469_(player.m_269291_().m_269075_(player), 5F);
        assertEquals(3F, progress.getMana(), 1e-4, "onAttack paid the kill in mana");

        Mob attacker = zombie(0, 0, 2);
        float attackerHealth = attacker.m_21223_();
        player.m_21153_(player.m_21233_());
        // A hit worth 90% of max health is reflected onto the attacker and also triggers
        // second_wind, which sets its 900-tick cooldown and grants the shield effect.
        player.m_6469_(player.m_269291_().mobAttack(attacker), player.m_21233_() * 0.9F);
        assertTrue(attacker.m_21223_() < attackerHealth, "onHurt reflected the hit");
        assertEquals(900, clientProgress().getCooldown(AlnoTro.id("second_wind")));
        assertTrue(player.m_21023_(ModEffects.SHIELD_WALL.get()));
    }

    @Test
    void respecIsPaidFreeThenByScrollThenBySoulsAndRefusedWithoutPayment() {
        progress.setLevel(10);
        progress.setRespecsUsed(0);
        progress.setSkillPoints(0);
        progress.setSkillLevel(FIREBALL, 2);
        // The first respec is free; every node except the root is cleared and 3 points are
        // refunded.
        respec(C2SRespec.MODE_SKILLS, SkillBranch.CORE);
        assertEquals(Map.of(SkillExecutor.ROOT_NODE, 1), progress.getSkillLevels());
        assertEquals(3, progress.getSkillPoints());

        progress.setSkillLevel(FIREBALL, 1);
        player.m_150109_().m_36054_(new ItemStack(ModItems.SCROLL_OF_OBLIVION.get()));
        // The second respec must consume the scroll.
        respec(C2SRespec.MODE_SKILLS, SkillBranch.CORE);
        assertFalse(player.m_150109_().m_36063_(new ItemStack(ModItems.SCROLL_OF_OBLIVION.get())));

        progress.setSkillLevel(FIREBALL, 1);
        progress.setSouls(300);
        // The third respec costs souls at level × respecSoulsPerLevel = 10 × 20 = 200, leaving 100
        // of 300.
        respec(C2SRespec.MODE_SKILLS, SkillBranch.CORE);
        assertEquals(100, progress.getSouls());

        progress.setSkillLevel(FIREBALL, 1);
        // With only 100 souls the fourth respec is refused with respec_needs_payment for 200; with
        // the per-level cost at 0 the fifth is refused with respec_needs_scroll, and the cost is
        // set back to 20 in finally.
        respec(C2SRespec.MODE_SKILLS, SkillBranch.CORE);
        AlnoTroConfig.SERVER.respecSoulsPerLevel.set(0);
        try {
            respec(C2SRespec.MODE_SKILLS, SkillBranch.CORE);
        } finally {
            AlnoTroConfig.SERVER.respecSoulsPerLevel.set(20);
        }
        assertEquals(1, progress.getSkillLevel(FIREBALL));
        assertEquals(List.of(text("message.alnotro.respec_done_free"), text("message.alnotro.respec_done"),
                text("message.alnotro.respec_done_souls", 200), text("message.alnotro.respec_needs_payment", 200),
                text("message.alnotro.respec_needs_scroll")), told());
    }

    @Test
    void aBranchRespecDropsItsNodesAndTheNodesHangingFromThem() {
        host.reload(testPack());
        try {
            progress.setRespecsUsed(0);
            progress.setSkillPoints(0);
            progress.setSkillLevel(FIREBALL, 2);
            progress.setSkillLevel(AlnoTro.id("cleave"), 1);
            progress.setSkillLevel(new ResourceLocation("othermod", "spellblade"), 1);
            // In the test pack spellblade hangs from a mage node, so it is dropped along with
            // fireball, while the core node cleave is kept and 4 points come back.
            respec(C2SRespec.MODE_BRANCH, SkillBranch.MAGE);
            assertEquals(Map.of(SkillExecutor.ROOT_NODE, 1, AlnoTro.id("cleave"), 1), progress.getSkillLevels());
            assertEquals(4, progress.getSkillPoints());
            progress.setRespecsUsed(0);
            // A second branch respec finds nothing to drop, so it is refused with
            // respec_branch_empty and respecsUsed stays at 0.
            respec(C2SRespec.MODE_BRANCH, SkillBranch.MAGE);
            assertEquals(0, progress.getRespecsUsed());
        } finally {
            host.reload();
        }
        assertEquals(List.of(text("message.alnotro.respec_done_free"), text("message.alnotro.respec_branch_empty")), told());
    }

    @Test
    void raisingRespecGenerationRefundsTheTreeOnTheNextLogin() {
        ServerPlayer before = host.logIn("Returning");
        // A new player logging in for the first time receives no reset message.
        assertTrue(before.messages.stream().noneMatch(m -> m.getString().equals(text("message.alnotro.tree_reset", 1, 0, 0))),
                "a new player has nothing to refund");
        PlayerProgress saved = ModCapabilities.progress(before);
        saved.setLevel(10);
        saved.setStat(StatType.STRENGTH, 3);
        saved.setSkillLevel(FIREBALL, 2);
        host.server.m_6846_().remove(before);
        // Raising the generation above the one stored with the saved player makes the next login
        // reset the tree and stats and store generation 3; the setting returns to 2 in finally.
        AlnoTroConfig.SERVER.respecGeneration.set(3);
        try {
            ServerPlayer back = host.logIn("Returning");
            PlayerProgress migrated = ModCapabilities.progress(back);
            host.server.m_6846_().remove(back);
            assertEquals(Map.of(SkillExecutor.ROOT_NODE, 1), migrated.getSkillLevels());
            assertEquals(0, migrated.getStat(StatType.STRENGTH));
            assertEquals(3, migrated.getRespecGeneration());
            // The message carries 10, 18 and 9, the values this migration reports for the saved
            // player.
            assertEquals(List.of(text("message.alnotro.tree_reset", 10, 18, 9)),
                    back.messages.stream().map(m -> m.getString()).toList());
        } finally {
            AlnoTroConfig.SERVER.respecGeneration.set(2);
        }
    }

    @Test
    void anotherModsBehaviourMakesItsDatapackSkillCastable() {
        List<Integer> casts = new ArrayList<>();
        // The behaviour records each rank it is cast at; add on an ArrayList always returns true,
        // so every cast reports success.
        SkillBehaviors.register(ZAP, new SkillBehavior() {
            @Override
            public boolean cast(ServerPlayer caster, Skill skill, int level) {
                return casts.add(level);
            }
        });
        host.reload(testPack());
        try {
            // ZAP is learned at rank 2 and bound to slot 5 while the test pack is loaded, and the
            // press happens before the default reload.
            learnAndBind(ZAP, 2, 5);
            press(5);
        } finally {
            host.reload();
        }
        assertEquals(List.of(2), casts);
        // A single cast at rank 2 is recorded, and the 40-tick cooldown comes from the datapack
        // definition.
        assertEquals(40, clientProgress().getCooldown(ZAP));
    }
}
