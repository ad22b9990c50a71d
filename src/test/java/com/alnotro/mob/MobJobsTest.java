/*
 * Checks mob scaling, rarity, affixes, client sync and kill rewards from start to finish. Each mob
 * is spawned through the game's join path, so the handlers under test run as they do in play. A
 * shared MobKit boots the host and records the config values and player progress that tests
 * change. After each test it restores them and removes the mobs that test added. Each test first
 * sets config and progress, then spawns or ticks. It then checks attributes, capability data, chat
 * messages or progress against MobScalingService and MobRarity formulas.
 */
package com.alnotro.mob;

import static com.alnotro.mob.MobKit.data;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.AlnoTro;
import com.alnotro.capability.MobData;
import com.alnotro.client.ClientProgressCache;
import com.alnotro.core.rarity.MobRarity;
import com.alnotro.entity.MobScalingService;
import com.alnotro.entity.affix.MobAffix;
import com.alnotro.entity.affix.MobAffixes;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The mob jobs of issue 7, each from where the game starts it. */
class MobJobsTest
{
    /**
     * A new kit for each test instance: its field initialisers snapshot the entities, progress and
     * spawn point that reset later restores.
     */
    private final MobKit kit = new MobKit();

    /**
     * Runs after a failing test too, so config set through kit.set and extra mobs do not leak into
     * later tests on the shared host.
     */
    @AfterEach
    void reset() { kit.reset(); }

    /**
     * The armour a scaled mob is expected to have at a level: 0.4 × level^0.75, capped at 20.
     * Level 10 gives 10^0.75 ≈ 5.62, so about 2.25. The cap is first reached at level 185.
     */
    private static double armorAt(int level) { return Math.min(20.0, Math.pow(level, 0.75) * 0.4); }

    @Test
    void aMobJoiningTheLevelIsScaledAndADesignedBossIsAnnounced() {
        // Level 1 keeps the player's band low and below the boss-tier gate.
        kit.progress.setLevel(1);
        Mob mob = kit.spawn(3, 64, 3);
        MobData data = data(mob);
        MobRarity rarity = data.getRarity();
        // Near the player at world spawn the spawn zone (1-10) holds; boss tiers wait for level 25.
        assertTrue(data.isInitialised() && data.isScalingApplied() && data.getLevel() <= 10 && !rarity.isBossTier());
        assertEquals(rarity.affixCount(), data.getAffixes().size());
        // Expected max health is the base 20 × healthFactor(level) × the rarity's health
        // multiplier.
        assertEquals(20 * MobScalingService.healthFactor(data.getLevel()) * rarity.healthMultiplier(), mob.m_21233_(), 1e-3);
        // Current health must be raised along with the max, so a scaled mob starts full.
        assertEquals(mob.m_21233_(), mob.m_21223_());
        assertEquals(3 * MobScalingService.damageFactor(data.getLevel()) * rarity.damageMultiplier(), mob.m_21133_(Attributes.f_22281_), 1e-6);
        // Affix onSpawn: armored adds 10 armour.
        assertEquals(armorAt(data.getLevel()) + (data.hasAffix(AlnoTro.id("armored")) ? 10 : 0), mob.m_21133_(Attributes.f_22284_), 1e-6);

        // Naming zombie a designed boss makes the next zombie a BOSS whatever the rarity weights.
        kit.set(kit.cfg.bossIds, List.of("minecraft:zombie"));
        // Counting messages before the spawn lets the check require exactly one announcement.
        int told = kit.host.player.messages.size();
        Mob boss = kit.spawn(3, 64, 3);
        assertEquals(MobRarity.BOSS, data(boss).getRarity());
        assertEquals(MobScalingService.championRank(1), data(boss).getLevel());
        assertEquals(2, data(boss).getAffixes().size());
        // Designed-boss health is 20 × (1 + level × 4). A level-2 boss would have 20 × 9 = 180.
        assertEquals(20 * (1 + data(boss).getLevel() * 4.0), boss.m_21233_(), 1e-6);
        assertEquals(told + 1, kit.host.player.messages.size());
        String told1 = kit.host.player.messages.get(told).getString();
        assertTrue(told1.startsWith("A Boss ") && told1.endsWith(" (level 1) has appeared nearby!"), told1);
        kit.spawn(200, 64, 0);
        assertEquals(told + 1, kit.host.player.messages.size(), "a boss 200 blocks away is not announced");

        // Saved and loaded, the boss joins the level again with its scaled health.
        Mob loaded = EntityType.ZOMBIE.m_20615_(kit.host.level);
        loaded.m_20258_(boss.m_20240_(new CompoundTag()));
        kit.host.level.m_7967_(loaded);
        assertEquals(List.of(boss.m_21233_(), boss.m_21223_()), List.of(loaded.m_21233_(), loaded.m_21223_()));
    }

    @Test
    void mobAffixesActOnHurtAttackEverySecondAndDeath() {
        // Only COMMON can roll, so the rarity multipliers are known.
        kit.onlyRarity(kit.cfg.weightCommon);
        Mob mob = kit.spawn(40, 64, 40);
        Mob cow = kit.spawn(EntityType.COW, 41, 64, 40);
        // With the cow's affixes cleared, only the zombie's affixes act in this exchange.
        data(cow).getAffixes().clear();
        data(mob).getAffixes().addAll(Stream.of("fiery", "frozen", "vampiric", "armored", "swift", "explosive",
                "regenerating", "thorns").map(AlnoTro::id).toList());
        data(mob).setScalingApplied(false);
        kit.host.tick(); // the tick handler scales it again, running the affixes' onSpawn
        assertEquals(armorAt(data(mob).getLevel()) + 10, mob.m_21133_(Attributes.f_22284_), 1e-6);
        assertEquals(0.25 * 1.35, mob.m_21133_(Attributes.f_22279_), 1e-6);

        float max = mob.m_21233_();
        float cowHealth = cow.m_21223_();
        // An 8-point hit: armored removes a quarter, leaving 6. Thorns then returns 30% of 6,
        // which is 1.8, to the attacker.
        mob.m_6469_(kit.host.level.m_269111_().mobAttack(cow), 8);
        assertEquals(max - 6, mob.m_21223_(), 1e-4, "armored takes a quarter off");
        assertEquals(cowHealth - 1.8f, cow.m_21223_(), 1e-4, "thorns hits back for 30%");
        // The thorns hit is the mob's attack: fiery and frozen act on the cow.
        assertTrue(cow.isOnFire());
        // The frozen affix's effect on the cow is expected at amplifier 1.
        assertEquals(1, cow.m_21124_(MobEffects.f_19597_).m_19564_());

        // Twenty ticks make one second, so regenerating heals 2% of max once. With max 30 that is
        // 0.6.
        kit.ticks(20);
        assertEquals(max - 6 + max * 0.02f, mob.m_21223_(), 1e-4, "regenerating heals 2% once a second");
        float hurt = mob.m_21223_();
        // The mob deals 5 to the cow, and 40% of it, which is 2, returns to the mob.
        cow.m_6469_(kit.host.level.m_269111_().mobAttack(mob), 5);
        assertEquals(hurt + 2, mob.m_21223_(), 1e-4, "vampiric heals 40% of the hit");

        float cowBefore = cow.m_21223_();
        kit.ticks(20);
        // A 1000-point generic hit kills the mob, which sets off the explosive affix's death
        // effect.
        mob.m_6469_(kit.host.level.m_269111_().generic(), 1000);
        assertTrue(cow.m_21223_() < cowBefore, "explosive hurts what stands by");
    }

    @Test
    void aSummonersMinionIsScaledAndShownAtItsSummonersLevel() {
        // Every roll is EPIC with two affixes: a minion must not keep a roll of its own.
        kit.onlyRarity(kit.cfg.weightEpic);
        // Far from the player the minion's own roll stays in the lower third of the spawn zone (1-4).
        Mob summoner = kit.spawn(300, 64, 0);
        // Run once with a plain summoner far from the player, where its own roll stays low.
        assertSummonsAPlainMinionAtLevel8(summoner);
        // Discarded so it cannot summon during the boss part. The helper takes any new mob as the
        // minion.
        summoner.m_146870_();

        // A designed boss's minion is of its type, yet neither a champion nor announced.
        kit.set(kit.cfg.bossIds, List.of("minecraft:zombie"));
        Mob boss = kit.spawn(3, 64, 3);
        // Measured after the boss's own announcement, so only a message from the minion would
        // change the count.
        int told = kit.host.player.messages.size();
        assertSummonsAPlainMinionAtLevel8(boss);
        assertEquals(told, kit.host.player.messages.size());
    }

    private void assertSummonsAPlainMinionAtLevel8(Mob summoner) {
        // With the summoner at level 10 and summoner as its only affix, the minion is expected at
        // level 8.
        data(summoner).setLevel(10);
        data(summoner).getAffixes().clear();
        data(summoner).getAffixes().add(AlnoTro.id("summoner"));
        // Snapshot of the level, so any Mob appearing later counts as the minion. If several
        // appear in one tick, the last one iterated is kept.
        Set<Entity> before = new HashSet<>(kit.host.level.getAllEntities());
        Mob minion = null;
        // Ticks until a new mob appears, up to 6000 ticks (five minutes of game time).
        for (int i = 0; i < 6000 && minion == null; i++) {
            kit.host.tick();
            for (Entity entity : kit.host.level.getAllEntities()) {
                if (!before.contains(entity) && entity instanceof Mob found) minion = found;
            }
        }
        assertNotNull(minion, "the summoner summons");
        MobData data = data(minion);
        assertEquals(8, data.getLevel());
        assertEquals(MobRarity.COMMON, data.getRarity());
        // Although every roll is forced to EPIC, the minion carries no affixes and stays COMMON.
        assertEquals(List.of(), data.getAffixes());
        // Health is from level 8 alone, with no rarity multiplier.
        assertEquals(20 * MobScalingService.healthFactor(8), minion.m_21233_(), 1e-3);
        assertEquals(minion.m_21233_(), minion.m_21223_());
        assertEquals(armorAt(8), minion.m_21133_(Attributes.f_22284_), 1e-6);
        // The client cache, keyed by entity id, must show the same level, rarity and affixes the
        // server set.
        MobData shown = ClientProgressCache.mobData(minion.m_19879_());
        assertEquals(8, shown.getLevel());
        assertEquals(MobRarity.COMMON, shown.getRarity());
        assertEquals(List.of(), shown.getAffixes());
        minion.m_146870_();
    }

    @Test
    void trackingClientsLearnAMobsLevelRarityAndAffixes() {
        Mob mob = kit.spawn(5, 64, 5);
        MobData shown = ClientProgressCache.mobData(mob.m_19879_());
        // Comparing serialised forms checks every synced field at once.
        assertEquals(data(mob).serializeNBT(), shown.serializeNBT());

        data(mob).setLevel(data(mob).getLevel() + 3);
        data(mob).setRarity(MobRarity.EPIC);
        // Clearing the flag makes the next tick rescale the mob and resend its data. The cached
        // object read earlier must be updated in place.
        data(mob).setScalingApplied(false);
        kit.host.tick();
        assertEquals(data(mob).getLevel(), shown.getLevel());
        assertEquals(MobRarity.EPIC, shown.getRarity());
    }

    @Test
    void killRewardsFollowRarityAndToughness() {
        kit.progress.setLevel(50);
        // With XP at 0, the gain read afterwards is the kill reward alone.
        kit.progress.setXp(0);
        long souls = kit.progress.getSouls();
        Mob mob = kit.spawn(2, 64, 2);
        data(mob).getAffixes().clear();
        data(mob).setLevel(50);
        data(mob).setRarity(MobRarity.RARE);
        mob.m_21051_(Attributes.f_22276_).m_22100_(80); // toughness (80 / 20)^0.5 = 2
        // Damage from the player makes the kill count as the player's, so rewards go to this
        // progress.
        mob.m_6469_(kit.host.level.m_269111_().m_269075_(kit.host.player), 100000);
        assertFalse(mob.m_6084_());
        // XP 6 × 2.2 × (1 + 50 × 0.35) × toughness 2 = 488.4, rounded to 488. Souls 4 × (1 + 50 ×
        // 0.12) × 2 × 2.2 = 123.2, rounded to 123.
        assertEquals(Math.round(6 * 2.2 * (1 + 50 * 0.35) * 2), kit.progress.getXp());
        assertEquals(Math.round(4 * (1 + 50 * 0.12) * 2 * 2.2), kit.progress.getSouls() - souls);
    }

    @Test
    void anotherModsAffixBecomesRollable() throws ReflectiveOperationException {
        // An affix in a foreign namespace; the list records every mob its onSpawn ran for.
        ResourceLocation id = new ResourceLocation("othermod", "glowing");
        List<LivingEntity> glowing = new ArrayList<>();
        MobAffixes.register(new MobAffix() {
            @Override public ResourceLocation id() { return id; }
            @Override public void onSpawn(LivingEntity mob, MobData data) { glowing.add(mob); }
        });
        try {
            // Only LEGENDARY rolls, then up to 80 spawns are tried. Mobs without the affix are
            // discarded so they do not pile up.
            kit.onlyRarity(kit.cfg.weightLegendary);
            Mob rolled = null;
            for (int i = 0; i < 80 && rolled == null; i++) {
                Mob mob = kit.spawn(6, 64, 6);
                if (data(mob).hasAffix(id)) rolled = mob;
                else mob.m_146870_();
            }
            assertNotNull(rolled, "the registered affix is rolled");
            // Rolling the affix must also have run its onSpawn on that mob.
            assertTrue(glowing.contains(rolled));
        } finally {
            // Runs even when the test fails. It reaches the private static REGISTRY map by
            // reflection and removes the affix, so later tests cannot roll it.
            Field registry = MobAffixes.class.getDeclaredField("REGISTRY");
            registry.setAccessible(true);
            ((Map<?, ?>) registry.get(null)).remove(id);
        }
    }
}
