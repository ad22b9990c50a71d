/*
 * Defines the layout units of a guide chapter. Each block reports its height for a given width,
 * draws itself at a given origin and may offer a tooltip for the cursor. Text and Entry wrap their
 * text with the font on every height and render call, using the same width, so the measured height
 * matches what is drawn. CraftingGrid looks its recipe up by id on every render and tooltip call,
 * so nothing is cached between frames. The default tooltip is null; Entry and CraftingGrid
 * override it with checks on 16x16 item areas.
 */
package com.alnotro.client.gui.guide;

import com.alnotro.client.gui.GuiTheme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;

/** One block of a chapter - text, a recipe, an icon with a line of words. */
public abstract class GuideBlock {

    /**
     * Pixel height of one text line, shared by Text, Heading and Entry for both measuring and
     * drawing.
     */
    public static final int LINE = 10;

    /** Height needed with this much room to fill. */
    public abstract int height(Font font, int width);

    /**
     * The mouse coordinates are passed to every block, but none of the blocks here reads them
     * while drawing.
     */
    public abstract void render(GuiGraphics graphics, Font font, int x, int y, int width, int mouseX, int mouseY);

    /** Tooltip to show if the cursor is over this block, or {@code null} for none. */
    @Nullable
    public List<Component> tooltip(Font font, int x, int y, int width, int mouseX, int mouseY) {
        return null;
    }

    /** A paragraph of wrapped text. */
    public static final class Text extends GuideBlock {

        private final Component text;
        private final int colour;

        public Text(Component text, int colour) {
            this.text = text;
            this.colour = colour;
        }

        @Override
        public int height(Font font, int width) {
            // The height is the wrapped line count times LINE; three lines give 30.
            return font.m_92923_(text, width).size() * LINE;
        }

        @Override
        public void render(GuiGraphics graphics, Font font, int x, int y, int width, int mouseX, int mouseY) {
            for (FormattedCharSequence line : font.m_92923_(text, width)) {
                // The false argument draws the line without a shadow.
                graphics.m_280649_(font, line, x, y, colour, false);
                y += LINE;
            }
        }
    }

    /** A section heading with a rule under it. */
    public static final class Heading extends GuideBlock {

        private final Component text;

        public Heading(Component text) {
            this.text = text;
        }

        @Override
        public int height(Font font, int width) {
            // Gives 14 px: one text line, the rule at y+11, and a pixel of gap below it.
            return LINE + 4;
        }

        @Override
        public void render(GuiGraphics graphics, Font font, int x, int y, int width, int mouseX, int mouseY) {
            graphics.m_280614_(font, text, x, y, GuiTheme.TEXT_GOLD, false);
            graphics.m_280509_(x, y + LINE + 1, x + width, y + LINE + 2, GuiTheme.BRONZE_DARK);
        }
    }

    /** Blank space. */
    public static final class Spacer extends GuideBlock {

        private final int amount;

        public Spacer(int amount) {
            this.amount = amount;
        }

        @Override
        public int height(Font font, int width) {
            // The spacer's amount is returned as given, and its render draws nothing.
            return amount;
        }

        @Override
        public void render(GuiGraphics graphics, Font font, int x, int y, int width, int mouseX, int mouseY) {
        }
    }

    /** An icon, a name, and a line or two of what it means. */
    public static final class Entry extends GuideBlock {

        private final ItemStack icon;
        private final Component name;
        private final Component description;

        public Entry(ItemStack icon, Component name, Component description) {
            this.icon = icon;
            this.name = name;
            this.description = description;
        }

        @Override
        public int height(Font font, int width) {
            // The description wraps in width minus 22 because the icon column takes 22 px. The
            // height is the name line, the description lines and 2 px, but at least 18 so the 16
            // px icon fits. Two description lines give 32; an empty description gives 12, which is
            // raised to 18.
            return Math.max(18, LINE + font.m_92923_(description, width - 22).size() * LINE + 2);
        }

        @Override
        public void render(GuiGraphics graphics, Font font, int x, int y, int width, int mouseX, int mouseY) {
            // An empty icon is skipped, but the text keeps its 22 px offset.
            if (!icon.m_41619_()) {
                graphics.m_280480_(icon, x, y);
            }
            graphics.m_280614_(font, name, x + 22, y + 1, GuiTheme.TEXT, false);

            // Description lines start 12 px down, below the name.
            int lineY = y + LINE + 2;
            for (FormattedCharSequence line : font.m_92923_(description, width - 22)) {
                graphics.m_280649_(font, line, x + 22, lineY, GuiTheme.TEXT_DIM, false);
                lineY += LINE;
            }
        }

        @Override
        public List<Component> tooltip(Font font, int x, int y, int width, int mouseX, int mouseY) {
            // The hover box is the 16x16 square where the icon is drawn, exclusive at its right
            // and bottom edges.
            if (!icon.m_41619_() && mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
                return List.of(icon.m_41786_());
            }
            return null;
        }
    }

    /** A 3x3 crafting grid, an arrow, and the result. */
    public static final class CraftingGrid extends GuideBlock {

        /**
         * Each slot takes 18 px, so the grid is 54 px square and the block is 58 px tall.
         */
        private static final int CELL = 18;
        private static final int GRID = 3 * CELL;

        private final ResourceLocation recipeId;

        public CraftingGrid(ResourceLocation recipeId) {
            this.recipeId = recipeId;
        }

        @Override
        public int height(Font font, int width) {
            return GRID + 4;
        }

        @Nullable
        private CraftingRecipe resolve() {
            Minecraft minecraft = Minecraft.m_91087_();
            // With no level loaded there is nothing to look up, and render then prints the id's
            // path instead.
            if (minecraft.f_91073_ == null) {
                return null;
            }
            Recipe<?> recipe = minecraft.f_91073_.m_7465_().m_44043_(recipeId).orElse(null);
            // An id that resolves to a recipe that is not a crafting recipe also gives null.
            return recipe instanceof CraftingRecipe crafting ? crafting : null;
        }

        /**
         * Lays the ingredients into a 3x3 grid: shaped recipes at their own width,
         * the rest in order from the top left.
         */
        private ItemStack[] layout(CraftingRecipe recipe) {
            ItemStack[] cells = new ItemStack[9];
            Arrays.fill(cells, ItemStack.f_41583_);
            NonNullList<Ingredient> ingredients = recipe.m_7527_();

            // Shaped recipes map ingredient i to a row and column by their own width; everything
            // else uses width 3, so i is the slot. For a shaped width of 2, i = 3 lands in row 1,
            // column 1, which is slot 4.
            int recipeWidth = recipe instanceof ShapedRecipe shaped ? shaped.m_44220_() : 3;
            for (int i = 0; i < ingredients.size() && i < 9; i++) {
                int slot = recipe instanceof ShapedRecipe
                        ? (i / recipeWidth) * 3 + (i % recipeWidth)
                        : i;
                // Guards against a computed slot past the 3x3 grid.
                if (slot < 9) {
                    cells[slot] = displayStack(ingredients.get(i));
                }
            }
            return cells;
        }

        private static ItemStack displayStack(Ingredient ingredient) {
            ItemStack[] options = ingredient.m_43908_();
            if (options.length == 0) {
                return ItemStack.f_41583_;
            }
            /* Cycle through the accepted items, one per second. */
            int index = (int) ((System.currentTimeMillis() / 1000L) % options.length);
            return options[index];
        }

        @Override
        public void render(GuiGraphics graphics, Font font, int x, int y, int width, int mouseX, int mouseY) {
            CraftingRecipe recipe = resolve();
            if (recipe == null) {
                /* Not in the recipe manager - say so rather than draw a gap. */
                graphics.m_280614_(font, Component.m_237113_(recipeId.m_135815_()), x, y, GuiTheme.TEXT_DIM, false);
                return;
            }

            ItemStack[] cells = layout(recipe);
            for (int i = 0; i < 9; i++) {
                int cx = x + (i % 3) * CELL;
                int cy = y + (i / 3) * CELL;
                // Slot frames and items sit 1 px inside each 18 px cell.
                GuiTheme.slot(graphics, cx + 1, cy + 1, 0, false);
                if (!cells[i].m_41619_()) {
                    graphics.m_280480_(cells[i], cx + 1, cy + 1);
                }
            }

            // The arrow is placed 6 px right of the grid, near its vertical middle.
            GuiTheme.craftArrow(graphics, x + GRID + 6, y + GRID / 2 - 4);

            // The result slot is 24 px right of the grid and centred on it: 27 - 9 puts its top at
            // y + 18.
            int rx = x + GRID + 24;
            int ry = y + GRID / 2 - CELL / 2;
            GuiTheme.slot(graphics, rx + 1, ry + 1, 0, false);
            ItemStack result = recipe.m_8043_(Minecraft.m_91087_().f_91073_.m_9598_());
            graphics.m_280480_(result, rx + 1, ry + 1);
            graphics.m_280370_(font, result, rx + 1, ry + 1);
        }

        @Override
        public List<Component> tooltip(Font font, int x, int y, int width, int mouseX, int mouseY) {
            CraftingRecipe recipe = resolve();
            if (recipe == null) {
                return null;
            }

            ItemStack[] cells = layout(recipe);
            for (int i = 0; i < 9; i++) {
                // Uses the same +1 offsets as render, so hover boxes match the drawn items.
                int cx = x + (i % 3) * CELL + 1;
                int cy = y + (i / 3) * CELL + 1;
                // Returns the first non-empty hovered cell, naming whichever option displayStack
                // shows that second.
                if (!cells[i].m_41619_() && hovering(cx, cy, mouseX, mouseY)) {
                    return List.of(cells[i].m_41786_());
                }
            }

            // Matches the result slot position used in render.
            int rx = x + GRID + 24 + 1;
            int ry = y + GRID / 2 - CELL / 2 + 1;
            if (hovering(rx, ry, mouseX, mouseY)) {
                ItemStack result = recipe.m_8043_(Minecraft.m_91087_().f_91073_.m_9598_());
                List<Component> lines = new ArrayList<>();
                lines.add(result.m_41786_());
                return lines;
            }
            return null;
        }

        private static boolean hovering(int x, int y, int mouseX, int mouseY) {
            // The hover box is 16x16, including its left and top edges and excluding its right and
            // bottom edges.
            return mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16;
        }
    }
}
