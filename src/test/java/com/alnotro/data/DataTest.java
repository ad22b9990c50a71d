/*
 * Checks the data the mod loads at boot: the skill tree's shape, the affix pool through one seeded
 * roll, and that the guide can find and draw a generated recipe. Each test boots the host itself,
 * since the class has no shared base.
 */
package com.alnotro.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.AlnoTro;
import com.alnotro.client.gui.guide.GuideBlock;
import com.alnotro.core.affix.AffixRoller;
import com.alnotro.core.rarity.ItemRarity;
import com.alnotro.core.skill.Skill;
import com.alnotro.core.skill.SkillBehaviors;
import com.alnotro.core.skill.SkillExecutor;
import com.alnotro.core.skill.SkillRegistry;
import com.alnotro.item.ItemStats;
import com.alnotro.registry.ModItems;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.Host;

class DataTest
{
    @Test
    void theSkillTreeLoadsWholeAndReachableFromTheRoot() {
        Host.boot();
        Map<ResourceLocation, Skill> skills = SkillRegistry.server();
        assertTrue(skills.containsKey(SkillExecutor.ROOT_NODE));
        Set<ResourceLocation> reached = new HashSet<>();
        Deque<ResourceLocation> open = new ArrayDeque<>();
        // A breadth-first walk from the root, where a node's children are the skills that list it
        // among their parents.
        open.add(SkillExecutor.ROOT_NODE);
        while (!open.isEmpty()) {
            ResourceLocation at = open.poll();
            // A node reached twice, through two parents or a loop in the data, is expanded only
            // once, so the walk ends.
            if (!reached.add(at)) continue;
            skills.values().stream().filter(s -> s.parents().contains(at)).forEach(s -> open.add(s.id()));
        }
        // Every skill must have a known behaviour, only parents that exist, and a path from the
        // root. An orphan or a broken parent link fails with the skill's id.
        for (Skill skill : skills.values()) {
            assertNotNull(SkillBehaviors.get(skill.behavior()), skill.id() + " has an unknown behaviour");
            skill.parents().forEach(p -> assertTrue(skills.containsKey(p), skill.id() + " has a missing parent " + p));
            assertTrue(reached.contains(skill.id()), skill.id() + " is not reachable from the root");
        }
    }

    @Test
    void loadedAffixesRollOntoAWeapon() {
        Host.boot();
        ItemStack sword = new ItemStack(Items.f_42383_);
        // Seed 7 makes the roll repeatable. With it, a mythic sword at 60 gets the rarity's full
        // count of prefixes plus suffixes, a count a pool short of weapon affixes may not reach.
        AffixRoller.applyIdentity(sword, RandomSource.m_216335_(7L), 60, ItemRarity.MYTHIC);
        assertEquals(ItemRarity.MYTHIC.maxPrefixes() + ItemRarity.MYTHIC.maxSuffixes(), ItemStats.getAffixes(sword).size());
    }

    @Test
    void theGuideShowsTheGeneratedGuideBookRecipe() {
        Host.boot();
        GuiGraphics graphics = new GuiGraphics();
        new GuideBlock.CraftingGrid(AlnoTro.id("guide_book")).render(graphics, Minecraft.m_91087_().f_91062_, 0, 0, 200, -1, -1);
        // When the recipe is missing, its id is drawn as text, so the id's absence means it was
        // found.
        assertFalse(graphics.drawnText.contains("guide_book"), "the recipe was not found");
        assertTrue(graphics.renderedItems.stream().anyMatch(s -> s.m_150930_(ModItems.GUIDE_BOOK.get())));
        // Both the book and an ingredient of its recipe appear among the rendered stacks.
        assertTrue(graphics.renderedItems.stream().anyMatch(s -> s.m_150930_(Items.f_42517_)));
    }
}
