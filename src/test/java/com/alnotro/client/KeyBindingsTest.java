/*
 * Checks that the mod's keys are registered in the options, and that pressing each key and ticking
 * opens its screen or casts its slot. The vanilla inventory key is included, since with the
 * replacement setting on it also leads to the character screen.
 */
package com.alnotro.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.AlnoTro;
import com.alnotro.client.gui.CharacterScreen;
import com.alnotro.client.hud.HudLayoutScreen;
import com.alnotro.client.key.ModKeyBindings;
import com.alnotro.config.AlnoTroConfig;
import java.util.Arrays;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class KeyBindingsTest extends ClientTestBase
{
    @Test
    void keysOpenTheScreensAndCastTheirSlots() {
        // The options list each mapping by its translation key, so all nine names with the
        // key.alnotro. prefix must appear.
        List<String> options = Arrays.stream(host.client.f_91066_.f_92059_).map(KeyMapping::m_90860_).toList();
        for (String key : List.of("open_character", "skill_radial", "hud_layout", "skill_1", "skill_2", "skill_3", "skill_4", "skill_5", "skill_6")) {
            assertTrue(options.contains("key.alnotro." + key), key);
        }

        // The third key, the one the later loop presses for the vanilla inventory, also opens the
        // character screen while the replacement setting is on.
        for (KeyMapping key : List.of(ModKeyBindings.OPEN_CHARACTER, ModKeyBindings.SKILL_RADIAL, host.client.f_91066_.f_92092_)) {
            key.press();
            host.tick();
            assertInstanceOf(CharacterScreen.class, host.client.f_91080_, key.m_90860_());
            host.client.m_91152_(null);
        }
        ModKeyBindings.HUD_LAYOUT.press();
        host.tick();
        assertInstanceOf(HudLayoutScreen.class, host.client.f_91080_);
        host.client.m_91152_(null);

        // The vanilla inventory stays with the setting off, and in creative.
        for (boolean creative : new boolean[] {false, true}) {
            // The two passes cover the setting off in survival, then the setting on in creative.
            // The finally block puts the setting and survival mode back even when the assertion
            // fails.
            AlnoTroConfig.CLIENT.replaceInventoryScreen.set(creative);
            host.client.f_91074_.setCreative(creative);
            try {
                host.client.f_91066_.f_92092_.press();
                host.tick();
                assertInstanceOf(InventoryScreen.class, host.client.f_91080_);
            } finally {
                AlnoTroConfig.CLIENT.replaceInventoryScreen.set(true);
                host.client.f_91074_.setCreative(false);
            }
            host.client.m_91152_(null);
        }

        // Each slot key casts its own slot: the skill there is still cooling down, and the server says so.
        ResourceLocation skill = AlnoTro.id("barkskin");
        progress().setSkillLevel(skill, 1);
        progress().setCooldown(skill, 200);
        String notReady = text("message.alnotro.skill_on_cooldown");
        // Only the slot under test holds the skill, so the cooldown message can only come from
        // that slot's key. Messages are cleared first, so each pass expects exactly one.
        for (int slot = 0; slot < 6; slot++) {
            for (int other = 0; other < 6; other++) {
                progress().setSkillInSlot(other, other == slot ? skill : null);
            }
            host.player.messages.clear();
            ModKeyBindings.SKILL_SLOTS[slot].press();
            host.tick();
            assertEquals(List.of(notReady), messages(), "slot " + slot);
        }
    }
}
