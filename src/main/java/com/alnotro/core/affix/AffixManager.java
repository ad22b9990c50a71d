/*
 * Reload listener that turns each JSON file under the alnotro_affixes data directory into an Affix
 * and hands the finished map to AffixRegistry in one step. A file that fails to parse is logged
 * and left out, so one bad definition does not abort the whole reload.
 */
package com.alnotro.core.affix;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.alnotro.AlnoTroMod;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Loads affix definitions from data/&lt;namespace&gt;/alnotro_affixes/**.json,
 * so packs can add or remove affixes without code changes.
 */
public class AffixManager extends SimpleJsonResourceReloadListener {

    public static final String DIRECTORY = "alnotro_affixes";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * The constructor is private, so this shared instance is the only one and is the one to
     * register as a reload listener.
     */
    public static final AffixManager INSTANCE = new AffixManager();

    private AffixManager() {
        super(GSON, DIRECTORY);
    }

    protected void apply(Map<ResourceLocation, JsonElement> object, ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, Affix> loaded = new HashMap<>();
        // Each key is the resource id of a file, and it becomes the affix id.
        object.forEach((id, element) -> {
            try {
                JsonObject json = GsonHelper.m_13918_(element, "affix");
                Affix affix = Affix.fromJson(id, json);
                loaded.put(id, affix);
            } catch (Exception e) {
                AlnoTroMod.LOGGER.error("Failed to parse affix {}: {}", id, e.toString());
            }
        });
        // The map is built locally and swapped in whole, so readers never see a partly loaded set.
        // Affixes whose files are gone drop out on the next reload.
        AffixRegistry.set(loaded);
        AlnoTroMod.LOGGER.info("Loaded {} AlnoTro affixes", loaded.size());
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> object, ResourceManager manager, ProfilerFiller profiler) {
        // The overridden reload hook forwards to apply with the same arguments.
        apply(object, manager, profiler);
    }
}
