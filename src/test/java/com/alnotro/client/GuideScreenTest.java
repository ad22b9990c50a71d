/*
 * Opens the guide through its book item, then checks two things by reading the strings and item
 * stacks that one rendered frame collects: the text of the opening page, and the recipe grid drawn
 * after a chapter is picked from the list.
 */
package com.alnotro.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.client.gui.guide.GuideScreen;
import com.alnotro.registry.ModItems;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class GuideScreenTest extends ClientTestBase
{
    @Test
    void theBookOpensItsChaptersAndShowsTheirRecipes() {
        // Using the book is what opens the screen; the cast on the next line fails if any other
        // screen came up.
        ModItems.GUIDE_BOOK.get().m_7203_(host.client.f_91073_, host.client.f_91074_, InteractionHand.MAIN_HAND);
        GuideScreen screen = assertInstanceOf(GuideScreen.class, host.client.f_91080_);
        List<String> intro = frame(0, 0).drawnText;
        assertTrue(intro.containsAll(List.of("Welcome", "Levels", "Crafting: Rea")), intro.toString());
        assertTrue(intro.contains("This codex explains how your character"), intro.toString());

        // The twelfth row of the list: the reagents' recipes, the first one a grid of iron and flint
        // making two lesser upgrade stones.
        screen.m_6375_(40, 31 + 11 * 16 + 4, 0);
        // The row was picked at (40, 211): rows start at y 31 and are 16 px tall, so 11 × 16 skips
        // eleven rows and the extra 4 lands inside the twelfth.
        GuiGraphics reagents = frame(0, 0);
        assertTrue(reagents.drawnText.containsAll(List.of("Upgrade materials and potions are crafted", "Lesser Upgrade Stone")));
        List<ItemStack> items = reagents.renderedItems;
        assertTrue(items.stream().anyMatch(stack -> stack.m_150930_(Items.f_42416_)));
        assertTrue(items.stream().anyMatch(stack -> stack.m_150930_(Items.f_42484_)));
        ItemStack made = items.stream().filter(stack -> stack.m_150930_(ModItems.UPGRADE_STONE_LESSER.get())).findFirst().orElseThrow();
        // The output stack holds 2, so the recipe's result count reaches the grid rather than a
        // single item.
        assertEquals(2, made.m_41613_());
    }
}
