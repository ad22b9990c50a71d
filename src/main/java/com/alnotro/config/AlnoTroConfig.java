/*
 * Builds two Forge config specs in the static initializer, pairing each typed settings object with
 * the spec that backs it, and register hands them to the mod loading context as the server and
 * client configs. The nested Reloads subscriber listens on the mod event bus for config load and
 * reload events. Only when the event carries the server spec does it clear the ToolTierEvents
 * cache, so values derived from server settings are rebuilt after a change.
 */
package com.alnotro.config;

import com.alnotro.event.ToolTierEvents;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Holds the two config specs: {@link #SERVER} for gameplay settings and {@link #CLIENT} for
 * presentation.
 */
public final class AlnoTroConfig {
    public static final ServerConfig SERVER;
    public static final ForgeConfigSpec SERVER_SPEC;

    public static final ClientConfig CLIENT;
    public static final ForgeConfigSpec CLIENT_SPEC;

    static {
        // configure passes the builder to the ServerConfig constructor, which defines the entries,
        // then returns that object together with the finished spec.
        Pair<ServerConfig, ForgeConfigSpec> server = new ForgeConfigSpec.Builder().configure(ServerConfig::new);
        SERVER = server.getLeft();
        SERVER_SPEC = server.getRight();

        Pair<ClientConfig, ForgeConfigSpec> client = new ForgeConfigSpec.Builder().configure(ClientConfig::new);
        CLIENT = client.getLeft();
        CLIENT_SPEC = client.getRight();
    }

    private AlnoTroConfig() {
    }

    public static void register(ModLoadingContext ctx) {
        ctx.registerConfig(ModConfig.Type.SERVER, SERVER_SPEC);
        ctx.registerConfig(ModConfig.Type.CLIENT, CLIENT_SPEC);
    }

    /**
     * Drops caches built from the server config whenever that config is loaded or reloaded.
     */
    @Mod.EventBusSubscriber(modid = "alnotro", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Reloads {
        private Reloads() {
        }

        @SubscribeEvent
        public static void onLoad(ModConfigEvent.Loading event) {
            invalidateCaches(event.getConfig());
        }

        @SubscribeEvent
        public static void onReload(ModConfigEvent.Reloading event) {
            invalidateCaches(event.getConfig());
        }

        private static void invalidateCaches(ModConfig config) {
            // Compares by identity against SERVER_SPEC, so client config events pass through with
            // no effect.
            if (config.getSpec() == SERVER_SPEC) {
                ToolTierEvents.invalidate();
            }
        }
    }

}
