/*
 * Checks SkillExecutor's skill rules: the order of the unlock checks, what ranks cost in points,
 * how cost and cooldown follow rank and cooldown-reduction skills, and which casts are refused
 * before anything is paid. Some skills are built inline from JSON, others come from the server
 * SkillRegistry. Each test changes the shared player of SkillTestBase, which snapshots his
 * progress first and restores it afterwards.
 */
package com.alnotro.skill;

import static com.alnotro.core.skill.SkillExecutor.UnlockCheck.EXCLUDED;
import static com.alnotro.core.skill.SkillExecutor.UnlockCheck.KEYSTONE_LIMIT;
import static com.alnotro.core.skill.SkillExecutor.UnlockCheck.LEVEL;
import static com.alnotro.core.skill.SkillExecutor.UnlockCheck.MAXED;
import static com.alnotro.core.skill.SkillExecutor.UnlockCheck.NO_POINTS;
import static com.alnotro.core.skill.SkillExecutor.UnlockCheck.OK;
import static com.alnotro.core.skill.SkillExecutor.UnlockCheck.PARENT;
import static com.alnotro.core.skill.SkillExecutor.UnlockCheck.STATS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.alnotro.AlnoTro;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.skill.Skill;
import com.alnotro.core.skill.SkillExecutor;
import com.alnotro.core.skill.SkillRegistry;
import com.alnotro.core.stat.StatType;
import com.google.gson.JsonParser;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class SkillRulesTest extends SkillTestBase
{
    private static final ResourceLocation FIREBALL = AlnoTro.id("fireball");

    /**
     * Builds a Skill under the mod's namespace from a JSON literal; a literal that is not a JSON
     * object makes Gson throw, failing the test at setup.
     */
    private static Skill skill(String path, String json) {
        return Skill.fromJson(AlnoTro.id(path), JsonParser.parseString(json).getAsJsonObject());
    }

    @Test
    void unlockChecksRunInOrderAndTheFirstFailureWins() {
        Skill root = skill("root", "{\"type\":\"passive\",\"node\":\"root\",\"max_level\":1}");
        Skill sage = skill("sage", "{\"required_level\":5,\"parents\":[\"alnotro:root\"],\"stat_requirements\":{\"intelligence\":3},\"max_level\":2}");
        Skill rival = skill("rival", "{\"type\":\"passive\",\"excludes\":[\"alnotro:sage\"]}");
        Skill crown = skill("crown", "{\"type\":\"passive\",\"node\":\"keystone\"}");
        Skill orb = skill("orb", "{\"type\":\"passive\",\"node\":\"keystone\"}");
        Skill throne = skill("throne", "{\"type\":\"passive\",\"node\":\"keystone\"}");
        // Collectors.toMap throws on a duplicate id, so each skill needs its own path; ids not in
        // the map give null.
        Function<ResourceLocation, Skill> tree = Stream.of(root, sage, rival, crown, orb, throne)
                .collect(Collectors.toMap(Skill::id, s -> s))::get;
        PlayerProgress p = new PlayerProgress();
        // Each step below meets only the failing requirement, so the next assertion shows the next
        // check: level 5 meets required_level 5, one rank of root meets the parent, intelligence 3
        // meets the requirement of 3, and two points suffice.
        assertEquals(LEVEL, SkillExecutor.check(p, sage, tree));
        p.setLevel(5);
        assertEquals(PARENT, SkillExecutor.check(p, sage, tree));
        p.setSkillLevel(root.id(), 1);
        assertEquals(STATS, SkillExecutor.check(p, sage, tree));
        p.setStat(StatType.INTELLIGENCE, 3);
        assertEquals(NO_POINTS, SkillExecutor.check(p, sage, tree));
        p.setSkillPoints(2);
        assertEquals(OK, SkillExecutor.check(p, sage, tree));
        // With sage at max_level 2 and no points the answer is MAXED, so that check precedes
        // NO_POINTS; both EXCLUDED cases below also hold with zero points.
        p.setSkillLevel(sage.id(), 2);
        p.setSkillPoints(0);
        assertEquals(MAXED, SkillExecutor.check(p, sage, tree));
        assertEquals(EXCLUDED, SkillExecutor.check(p, rival, tree));
        // Exclusion works both ways: only rival lists sage, yet holding rival refuses sage.
        p.setSkillLevel(sage.id(), 0);
        p.setSkillLevel(rival.id(), 1);
        assertEquals(EXCLUDED, SkillExecutor.check(p, sage, tree));

        // Five points keep NO_POINTS out of the way; with crown and orb held a third keystone is
        // refused, while crown, already held, still passes.
        p.setSkillPoints(5);
        p.setSkillLevel(crown.id(), 1);
        p.setSkillLevel(orb.id(), 1);
        assertEquals(KEYSTONE_LIMIT, SkillExecutor.check(p, throne, tree));
        assertEquals(OK, SkillExecutor.check(p, crown, tree));
    }

    @Test
    void ranksCostTheirPointsAndEachRankScalesCostAndCooldown() {
        progress.setSkillPoints(4);
        assertEquals(true, SkillExecutor.unlock(player, FIREBALL));
        assertEquals(true, SkillExecutor.unlock(player, FIREBALL));
        assertEquals(true, SkillExecutor.unlock(player, FIREBALL));
        assertEquals(0, progress.getSkillPoints());
        // Three unlocks used all four points, so at least one rank costs more than one;
        // spentPoints rebuilds the total from the learned ranks.
        assertEquals(4, SkillExecutor.spentPoints(progress, SkillRegistry::getServer));

        Skill fireball = SkillRegistry.getServer(FIREBALL);
        // Full mana first, so the drop measured below is the whole rank-3 cost of 12.
        refill();
        float mana = progress.getMana();
        SkillExecutor.cast(player, fireball, 3);
        assertEquals(mana - 12F, progress.getMana(), 1e-4);
        assertEquals(80, progress.getCooldown(FIREBALL));

        // Shares fireball's id, so its cooldown lands under FIREBALL, zeroed first; at rank 5 the
        // -30 per level drives the 100-tick base below zero, and the test expects 0.
        Skill spent = skill("fireball", "{\"scaling\":{\"cooldown\":100,\"cooldown_per_level\":-30}}");
        progress.setCooldown(FIREBALL, 0);
        SkillExecutor.cast(player, spent, 5);
        assertEquals(0, progress.getCooldown(FIREBALL));
    }

    @ParameterizedTest
    @CsvSource({"0, 0, 100", "3, 0, 91", "5, 5, 75"})
    void cooldownReductionShortensTheCooldownUpToItsCap(int quickHands, int manaEfficiency, int ticks) {
        // Set before learnAndBind, whose stat recalculation then sees these ranks.
        progress.setSkillLevel(AlnoTro.id("quick_hands"), quickHands);
        progress.setSkillLevel(AlnoTro.id("mana_efficiency"), manaEfficiency);
        learnAndBind(FIREBALL, 1, 0);
        SkillExecutor.castFromSlot(player, 0);
        assertEquals(ticks, progress.getCooldown(FIREBALL));
    }

    @Test
    void aCastIsRefusedBeforeItCostsAnything() {
        Skill fireball = SkillRegistry.getServer(FIREBALL);
        Skill both = skill("fireball", "{\"cost\":{\"mana\":5,\"stamina\":5}}");
        Skill unknown = skill("unknown", "{\"behavior\":\"othermod:missing\",\"cost\":{\"mana\":5}}");
        refill();
        float mana = progress.getMana();
        // These refusals, and the one with skills disabled, send no text: told() at the end holds
        // only three.
        assertFalse(SkillExecutor.cast(player, fireball, 0));
        assertFalse(SkillExecutor.cast(player, SkillRegistry.getServer(AlnoTro.id("brute_force")), 1));
        assertFalse(SkillExecutor.cast(player, unknown, 1));
        assertFalse(SkillExecutor.cast(player, SkillRegistry.getServer(AlnoTro.id("hunters_mark")), 1));
        assertEquals(mana, progress.getMana(), 1e-4);
        assertEquals(0, progress.getCooldown(AlnoTro.id("hunters_mark")));
        // The config value is shared across tests, so finally restores it even when the assertion
        // fails.
        AlnoTroConfig.SERVER.enableSkills.set(false);
        try {
            assertFalse(SkillExecutor.cast(player, fireball, 1));
        } finally {
            AlnoTroConfig.SERVER.enableSkills.set(true);
        }

        // Empty resources give the mana message and mana alone the stamina one, so mana is checked
        // first.
        progress.setMana(0F);
        progress.setStamina(0F);
        assertFalse(SkillExecutor.cast(player, both, 1));
        progress.setMana(5F);
        assertFalse(SkillExecutor.cast(player, both, 1));
        progress.setCooldown(FIREBALL, 1);
        assertFalse(SkillExecutor.cast(player, fireball, 1));
        assertEquals(List.of(text("message.alnotro.not_enough_mana"), text("message.alnotro.not_enough_stamina"),
                text("message.alnotro.skill_on_cooldown")), told());
    }
}
