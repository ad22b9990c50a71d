/*
 * Plays the migration offer on the client. The server offers it to the player, and the offer
 * screen stays open through Escape. Its rows and accept button show after a timed reveal, and
 * accepting closes the screen and leaves the progress no longer legacy. A preview opened by
 * command then closes on Escape.
 */
package com.alnotro.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.client.gui.MigrationScreen;
import com.alnotro.core.level.LegacyMigration;
import java.util.List;
import net.minecraft.Util;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MigrationScreenTest extends ClientTestBase
{
    @Test
    void anOfferIsAcceptedAndAClosedPreviewStaysClosed() {
        // Respec generation 0 is set before the offer so that the progress is in the state the
        // offer is made for.
        progress().setRespecGeneration(0);
        LegacyMigration.offer(host.player, progress());
        MigrationScreen offer = assertInstanceOf(MigrationScreen.class, host.client.f_91080_);
        offer.m_7933_(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        // Escape does not close the offer.
        assertEquals(offer, host.client.f_91080_);
        // The rows and the accept button show once the reveal has played.
        Util.skippedMillis += 5000;
        // Adding 5000 ms to the skipped time and ticking lets the reveal finish without waiting.
        host.tick();
        assertTrue(frame(0, 0).drawnText.containsAll(List.of("A New Curve", "Before and after", "Strength", "Accept")));
        // A press at (213, 210), the horizontal middle of the 427 px screen, hits the accept
        // button.
        offer.m_6375_(213, 210, 0);
        assertNull(host.client.f_91080_);
        assertFalse(LegacyMigration.isLegacy(progress()));

        host.command("/alnotro migration_preview");
        MigrationScreen preview = assertInstanceOf(MigrationScreen.class, host.client.f_91080_);
        preview.m_7933_(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        host.tick();
        // Unlike the offer, the preview closes on Escape.
        assertNull(host.client.f_91080_);
    }
}
