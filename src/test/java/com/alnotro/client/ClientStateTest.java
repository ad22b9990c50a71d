/*
 * Checks that the client drops the mob data it holds when a mob's client-side entity is removed
 * and when the player logs out. It also checks that a migration preview waiting behind an open
 * screen is dropped at logout, so it never shows once the screen closes.
 */
package com.alnotro.client;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alnotro.client.hud.HudLayoutScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

class ClientStateTest extends ClientTestBase
{
    @Test
    void mobsLeavingTheClientAndLoggingOutDropWhatTheClientHolds() {
        Mob gone = EntityType.ZOMBIE.m_262496_(host.level, new BlockPos(3, 0, 0), MobSpawnType.MOB_SUMMONED);
        Mob near = EntityType.ZOMBIE.m_262496_(host.level, new BlockPos(-3, 0, 0), MobSpawnType.MOB_SUMMONED);
        try {
            assertNotNull(ClientProgressCache.mobData(gone.m_19879_()));
            // The client's copy of the first mob leaves the client's level.
            Mob seen = EntityType.ZOMBIE.m_20615_(host.client.f_91073_);
            // The client copy takes the server mob's id. Removing it must drop the cached data for
            // that id, while the other mob's data stays.
            seen.m_20234_(gone.m_19879_());
            host.client.f_91073_.m_7967_(seen);
            seen.m_146870_();
            assertNull(ClientProgressCache.mobData(gone.m_19879_()));
            assertNotNull(ClientProgressCache.mobData(near.m_19879_()));

            // A preview waits behind an open screen; the client logs out before it shows.
            host.client.m_91152_(new HudLayoutScreen());
            host.command("/alnotro migration_preview");
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(host.client.f_91074_));
            // After LoggingOut, the remaining mob's data is gone as well.
            assertNull(ClientProgressCache.mobData(near.m_19879_()));
            host.client.m_91152_(null);
            host.tick();
            // Closing the screen and ticking leaves no screen open, which shows that the preview
            // waiting from before the logout was not shown.
            assertNull(host.client.f_91080_);
        } finally {
            // Both server mobs are removed even if an assertion fails, so later tests start with
            // an empty level around the player.
            gone.m_146870_();
            near.m_146870_();
        }
    }
}
