/*
 * Registers the client-only pieces while the mod loads: the screen class for the character menu,
 * renderers for the three mod entities, an accessory render layer on every player renderer, and
 * the HUD overlay. Forge finds each static handler through the class-level subscriber annotation,
 * and they share no state.
 */
package com.alnotro.client;

import com.alnotro.client.gui.CharacterScreen;
import com.alnotro.client.hud.AlnoTroHud;
import com.alnotro.client.render.AccessoryLayer;
import com.alnotro.registry.ModEntities;
import com.alnotro.registry.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Client-only mod-bus setup: screens, entity renderers, render layers, overlays. */
@Mod.EventBusSubscriber(modid = "alnotro", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {

    private ClientSetup() {}

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Binding the menu to its screen is deferred with enqueueWork so it runs on the main
        // thread rather than on the parallel worker that delivers this setup event.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(ModMenus.CHARACTER.get(), CharacterScreen::new);
        });
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Projectiles render as their item.
        event.registerEntityRenderer(ModEntities.ARCANE_FIREBALL.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.SPELL_BOLT.get(), ThrownItemRenderer::new);
        // Spell zones have no model of their own.
        event.registerEntityRenderer(ModEntities.SPELL_ZONE.get(), NoopRenderer::new);
    }

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // Visible accessories on the player model (every player skin type).
        for (String skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            // A skin name that maps to no player renderer is skipped instead of being given a
            // layer.
            if (renderer != null) {
                renderer.m_115326_(new AccessoryLayer(renderer));
            }
        }
    }

    @SubscribeEvent
    public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        // Registered directly above the vanilla XP bar so the mod HUD draws after it; it keeps
        // that slot in the overlay order even when configuration cancels the XP bar.
        event.registerAbove(VanillaGuiOverlay.EXPERIENCE_BAR.id(), "alnotro_hud", AlnoTroHud.INSTANCE);
    }
}
