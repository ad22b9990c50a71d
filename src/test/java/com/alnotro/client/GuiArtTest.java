/*
 * Checks which sprite cells the theme and bar helpers pick, by reading back the u and v texture
 * offsets that each blit records on a 427 by 240 graphics surface. No game state is involved, so
 * the class needs no booted host.
 */
package com.alnotro.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alnotro.client.gui.BarArt;
import com.alnotro.client.gui.GuiTheme;
import java.util.Arrays;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class GuiArtTest
{
    /** The u of each blit, then its v. */
    private static List<Integer> uv(GuiGraphics graphics) {
        // Flattens the blits in draw order, so six blits give twelve numbers, u then v for each.
        return graphics.blits.stream().flatMap(blit -> List.of(blit.u(), blit.v()).stream()).toList();
    }

    @Test
    void theThemePicksTheSlotAndTabSprites() {
        GuiGraphics graphics = new GuiGraphics(427, 240);
        GuiTheme.slot(graphics, 10, 10, 0, false);
        GuiTheme.slot(graphics, 10, 10, 0xFFFF0000, true);
        GuiTheme.tab(graphics, 0, 0, true, false);
        GuiTheme.tab(graphics, 0, 0, true, true);
        GuiTheme.tab(graphics, 0, 0, false, true);
        GuiTheme.tab(graphics, 0, 0, false, false);
        // The slots and all four tabs sit on row v 222. The slot's last flag moves u from 0 to 18.
        // A tab with its first flag set keeps u 54 whatever its second flag, while with the first
        // flag clear the second picks 106 over 80.
        assertEquals(List.of(0, 222, 18, 222, 54, 222, 54, 222, 106, 222, 80, 222), uv(graphics));
    }

    /** A bar sheet's frames are 16 px rows: stepped bars show the nearest, smooth ones the empty frame then the full one. */
    @ParameterizedTest
    @CsvSource({"0, false, 0", "0.5, false, 128", "1, false, 256", "1.5, false, 256", "-1, false, 0",
            "0.03, false, 0", "0.04, false, 16", "NaN, false, 0", "0, true, 0", "0.5, true, 0 256", "2, true, 0 256"})
    void aBarPicksItsFrames(float fraction, boolean smooth, String frames) {
        GuiGraphics graphics = new GuiGraphics(427, 240);
        BarArt.draw(graphics, BarArt.HEALTH, 4, 4, fraction, 1.5F, smooth);
        List<Integer> v = graphics.blits.stream().map(GuiGraphics.Blit::v).toList();
        // A sheet of 16 steps: 0.5 gives frame 8 at v 128, 0.03 × 16 = 0.48 rounds to frame 0, and
        // 0.04 × 16 = 0.64 rounds to frame 1 at v 16. Fractions below 0, above 1 and NaN all end
        // on the first or last frame.
        assertEquals(Arrays.stream(frames.split(" ")).map(Integer::valueOf).toList(), v);
    }
}
