/*
 * Drives the HUD overlay and its layout editor through the booted client. Commands and packets
 * change Dev's progress on the server, a tick carries it to the client cache, and each drawn frame
 * is searched for text at exact pixel positions. Two parameterized tests check the anchor
 * arithmetic on its own against a 427 by 240 screen. Config values changed here are put back and
 * saved after every test, since the editor writes them to the client file.
 */
package com.alnotro.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.AlnoTro;
import com.alnotro.client.hud.HudAnchor;
import com.alnotro.client.hud.HudElement;
import com.alnotro.client.hud.HudLayoutScreen;
import com.alnotro.client.key.ModKeyBindings;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.config.ClientConfig;
import com.alnotro.core.stat.StatType;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.packet.C2SSpendStatPoint;
import com.alnotro.registry.ModAttributes;
import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.lwjgl.glfw.GLFW;
import standin.Host;

class HudTest extends ClientTestBase
{
    /**
     * The overlay id the HUD is found by, both in the overlay order and in the list of overlays
     * drawn.
     */
    private static final ResourceLocation HUD = AlnoTro.id("alnotro_hud");

    @AfterEach
    void resetLayout() {
        // Resets all five settings of every element and then saves; without the save, the client
        // file would keep the layout the editor test wrote.
        for (HudElement element : HudElement.values()) {
            ClientConfig.Element e = element.config();
            e.show.set(e.show.getDefault());
            e.anchor.set(e.anchor.getDefault());
            e.x.set(e.x.getDefault());
            e.y.set(e.y.getDefault());
            e.scale.set(e.scale.getDefault());
        }
        AlnoTroConfig.CLIENT.hideVanillaXpBar.set(true);
        AlnoTroConfig.CLIENT_SPEC.save();
    }

    /** The text drawn with its top left corner at (x, y), or "" for none. */
    private static String textAt(GuiGraphics graphics, int x, int y) {
        // The first match wins, so a second text drawn at the same corner is never returned.
        return graphics.drawnTextAt.stream().filter(t -> t.x() == x && t.y() == y).map(GuiGraphics.Text::text).findFirst().orElse("");
    }

    /** "Lv n" drawn centred in the 182 px level bar whose left top corner is (x, y). */
    private void assertLevelAt(GuiGraphics graphics, int x, int y) {
        String level = "Lv " + ClientProgressCache.progress().getLevel();
        // Assumes 6 px per character: "Lv 1" is 24 px wide, so it starts (182 - 24) / 2 = 79 px in
        // and 2 px down.
        assertEquals(level, textAt(graphics, x + (182 - 6 * level.length()) / 2, y + 2));
    }

    @Test
    void theHudDrawsTheCacheAtItsAnchorsAboveTheHiddenXpBar() {
        List<ResourceLocation> order = host.client.f_91065_.getOverlays().stream().map(o -> o.id()).toList();
        // The HUD overlay must sit directly after the vanilla experience bar in the overlay order.
        assertEquals(order.indexOf(VanillaGuiOverlay.EXPERIENCE_BAR.id()) + 1, order.indexOf(HUD));
        host.command("/alnotro souls Dev 12345");
        host.command("/alnotro points Dev stat 1");
        ModNetwork.toServer(new C2SSpendStatPoint(StatType.INTELLIGENCE, 1));
        // The tick lets the synced progress, with its 12345 souls and the spent point, reach the
        // client cache before any frame is drawn.
        host.tick();
        // The maxima the server's player has.
        float maxStamina = (float) host.player.m_21133_(ModAttributes.MAX_STAMINA.get());
        float maxMana = (float) host.player.m_21133_(ModAttributes.MAX_MANA.get());

        // Defaults on the 427 x 240 screen: level bottom centre (0, -22), souls, stamina and mana bottom left
        // (4, -44 / -30 / -16), the skill slots bottom right (-4, -4), health off.
        GuiGraphics hud = frame(0, 0);
        // The default level bar lands at x (427 - 182) / 2 = 122 and y 202, which leaves a 16 px
        // bar 22 px above the bottom.
        assertLevelAt(hud, 122, 202);
        // The 12345 souls are shown shortened to 12k.
        assertEquals("12k", textAt(hud, 18, 186));
        assertEquals((int) ClientProgressCache.progress().getStamina() + "/" + (int) maxStamina, textAt(hud, 118, 199));
        assertEquals((int) ClientProgressCache.progress().getMana() + "/" + (int) maxMana, textAt(hud, 118, 213));
        assertEquals("Z", textAt(hud, 304, 226));
        // Health is off by default, so nothing is drawn on its text row at y 240 - 16 - 58 + 4 =
        // 170.
        assertTrue(hud.drawnTextAt.stream().noneMatch(t -> t.y() == 240 - 16 - 58 + 4));
        assertFalse(host.client.f_91065_.drawn.contains(VanillaGuiOverlay.EXPERIENCE_BAR.id()));
        assertTrue(host.client.f_91065_.drawn.contains(HUD));
        // The vanilla left-side stack is raised to 47 px: the distance from the screen bottom to
        // the level bar's top at 202, plus 9.
        assertEquals(240 - 202 + 9, ((ForgeGui) host.client.f_91065_).leftHeight);

        AlnoTroConfig.CLIENT.level.anchor.set(HudAnchor.TOP_RIGHT);
        AlnoTroConfig.CLIENT.level.x.set(-3);
        AlnoTroConfig.CLIENT.level.y.set(5);
        AlnoTroConfig.CLIENT.health.show.set(true);
        AlnoTroConfig.CLIENT.hideVanillaXpBar.set(false);
        hud = frame(0, 0);
        // Top-right anchoring puts the bar's left edge at 427 - 182 - 3 = 242, so the -3 offset
        // moves it inward; y sits 5 down from the top.
        assertLevelAt(hud, 427 - 182 - 3, 5);
        String health = (int) host.client.f_91074_.m_21223_() + "/" + (int) host.client.f_91074_.m_21233_();
        // The health text is centred the same way, in a 128 px bar starting at x 4.
        assertEquals(health, textAt(hud, 4 + (128 - 6 * health.length()) / 2, 240 - 16 - 58 + 4));
        assertTrue(host.client.f_91065_.drawn.contains(VanillaGuiOverlay.EXPERIENCE_BAR.id()));
    }

    @Test
    void theLayoutEditorMovesHidesNudgesScalesResetsAndSaves() throws IOException {
        ModKeyBindings.HUD_LAYOUT.press();
        host.tick();
        HudLayoutScreen editor = assertInstanceOf(HudLayoutScreen.class, host.client.f_91080_);
        ClientConfig.Element level = AlnoTroConfig.CLIENT.level;
        ClientConfig.Element souls = AlnoTroConfig.CLIENT.souls;

        // The level bar, grabbed 78 px in, dropped with its corner at (12, 17): the top left third.
        editor.m_6375_(200, 205, 0);
        // The bar was grabbed at (200, 205), which is 78 px right of and 3 px below its corner at
        // (122, 202). Let go at (90, 20), the corner ends at (12, 17), a point in the top-left
        // third, so the element is re-anchored there with offsets from that corner.
        editor.m_7979_(90, 20, 0, -110, -185);
        editor.m_6348_(90, 20, 0);
        assertEquals(List.of(HudAnchor.TOP_LEFT, 12, 17), List.of(level.anchor(), level.offsetX(), level.offsetY()));
        assertLevelAt(frame(0, 0), 12, 17);

        // Button 1 on the souls counter at (10, 190) hides it, and the keys that follow act on
        // souls.
        editor.m_6375_(10, 190, 1);
        assertFalse(souls.visible());
        editor.m_7933_(GLFW.GLFW_KEY_RIGHT, 0, 0);
        Screen.shiftDown = true;
        editor.m_7933_(GLFW.GLFW_KEY_UP, 0, 0);
        Screen.shiftDown = false;
        // A plain arrow moves 1 px (x 4 to 5) and a shifted one 10 px (y -44 to -54).
        assertEquals(List.of(HudAnchor.BOTTOM_LEFT, 5, -54), List.of(souls.anchor(), souls.offsetX(), souls.offsetY()));
        editor.m_7933_(GLFW.GLFW_KEY_RIGHT_BRACKET, 0, 0);
        assertEquals(1.25F, souls.scale());
        editor.m_7933_(GLFW.GLFW_KEY_LEFT_BRACKET, 0, 0);
        editor.m_7933_(GLFW.GLFW_KEY_LEFT_BRACKET, 0, 0);
        // Each bracket changes the scale by 0.25: 1.0 up to 1.25, then down twice to 0.75.
        assertEquals(0.75F, souls.scale());
        editor.m_7933_(GLFW.GLFW_KEY_R, 0, 0);
        // R restores every setting of the element to its default, visibility included.
        assertEquals(List.of(true, HudAnchor.BOTTOM_LEFT, 4, -44, 1.0F),
                List.of(souls.visible(), souls.anchor(), souls.offsetX(), souls.offsetY(), souls.scale()));

        editor.m_7933_(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertEquals(null, host.client.f_91080_);
        CommentedConfig file = new TomlParser().parse(Files.readString(Host.runFolder.resolve("config/alnotro-client.toml")));
        // Escape both closes the editor and saves, so the moved level bar is read back from the
        // TOML file on disk.
        assertEquals(List.of("TOP_LEFT", 12, 17), List.of(file.get("hud.level.anchor"), file.get("hud.level.x"), file.get("hud.level.y")));
    }

    @ParameterizedTest
    @CsvSource({"TOP_LEFT, 5, -3", "TOP_CENTER, 168, -3", "TOP_RIGHT, 332, -3", "MIDDLE_LEFT, 5, 107",
            "MIDDLE_CENTER, 168, 107", "MIDDLE_RIGHT, 332, 107", "BOTTOM_LEFT, 5, 217", "BOTTOM_CENTER, 168, 217",
            "BOTTOM_RIGHT, 332, 217"})
    void anAnchorPlacesA100By20ElementOnA427By240Screen(HudAnchor anchor, int x, int y) {
        // The 100 px element is placed first and the offset added after it: left 5, centre (427 -
        // 100) / 2 + 5 = 168, right 427 - 100 + 5 = 332. The offset is not mirrored for right
        // anchors.
        assertEquals(x, anchor.x(427, 100, 5));
        // The same for y, with a 20 px element and offset -3: top -3, middle (240 - 20) / 2 - 3 =
        // 107, bottom 240 - 20 - 3 = 217.
        assertEquals(y, anchor.y(240, 20, -3));
    }

    @ParameterizedTest
    @CsvSource({"0, 0, 427, 240, TOP_LEFT", "142, 79, 427, 240, TOP_LEFT", "143, 80, 427, 240, MIDDLE_CENTER",
            "426, 239, 427, 240, BOTTOM_RIGHT", "284, 159, 427, 240, MIDDLE_CENTER", "285, 160, 427, 240, BOTTOM_RIGHT",
            "-50, 500, 427, 240, BOTTOM_LEFT", "5000, -1, 427, 240, TOP_RIGHT", "10, 10, 0, 0, BOTTOM_RIGHT"})
    void theNearestAnchorIsTheThirdHoldingTheCentre(int x, int y, int width, int height, HudAnchor anchor) {
        // Thirds fall at 142.3 and 284.7 across and at 80 and 160 down: x 142 is left but 143
        // middle, y 79 is top but 80 middle, and 160 is already bottom. Off-screen points go to
        // the nearest edge third, and on a 0 by 0 screen this point counts as bottom right.
        assertEquals(anchor, HudAnchor.nearest(x, y, width, height));
    }
}
