// Stand-in for Forge's ModLoadingContext (Forge is not served here): collects the configs the loading mod registers.
package net.minecraftforge.fml;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new CopyOnWriteArrayList<>();
    private String activeModId;

    private ModLoadingContext() {
    }

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** The host's part: the mod being constructed, whose id the registered configs take. */
    public void setActiveModId(String modId) {
        activeModId = modId;
    }

    /** The loading mod's id, "minecraft" outside of mod loading. */
    public String getActiveNamespace() {
        return activeModId == null ? "minecraft" : activeModId;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, getActiveNamespace()));
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, getActiveNamespace(), fileName));
    }

    /** The configs registered so far, in order; the host loads them and posts ModConfigEvent.Loading. */
    public List<ModConfig> getConfigs() {
        return Collections.unmodifiableList(configs);
    }
}
