/*
 * Loads skill definitions from datapack JSON on each resource reload and publishes them as the
 * server skill set. Each file is parsed into a Skill on its own, the resulting map replaces the
 * previous server registry whole, and then every skill is checked for a behaviour key
 * SkillBehaviors does not know before a summary is logged.
 */
package com.alnotro.core.skill;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.alnotro.AlnoTroMod;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Datapack skill loader: {@code data/<ns>/alnotro_skills/<path>.json}.
 */
public class SkillManager extends SimpleJsonResourceReloadListener {

    public static final String DIRECTORY = "alnotro_skills";

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Single shared instance; the private constructor keeps it the only one.
     */
    public static final SkillManager INSTANCE = new SkillManager();

    private SkillManager() {
        super(GSON, DIRECTORY);
    }

    protected void apply(Map<ResourceLocation, JsonElement> object, ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, Skill> loaded = new HashMap<>();
        // A file that fails to parse is logged and left out, so the remaining skills still load.
        object.forEach((id, element) -> {
            try {
                loaded.put(id, Skill.fromJson(id, GsonHelper.m_13918_(element, "skill")));
            } catch (Exception e) {
                AlnoTroMod.LOGGER.error("Failed to parse skill {}: {}", id, e.toString());
            }
        });
        // Published before the behaviour check, so skills with an unknown behaviour stay
        // registered and are only logged.
        SkillRegistry.setServer(loaded);

        int broken = 0;
        for (Skill skill : loaded.values()) {
            if (SkillBehaviors.get(skill.behavior()) == null) {
                AlnoTroMod.LOGGER.error("Skill {} references unknown behavior {} — the node will do nothing when used",
                        skill.id(), skill.behavior());
                broken++;
            }
        }
        // The triggered count is derived as total minus active minus passive, so any kind other
        // than those two is counted there.
        long passives = loaded.values().stream().filter(s -> s.kind() == SkillKind.PASSIVE).count();
        long actives = loaded.values().stream().filter(s -> s.kind() == SkillKind.ACTIVE).count();
        AlnoTroMod.LOGGER.info("Loaded {} AlnoTro skills ({} active, {} passive, {} triggered){}",
                loaded.size(), actives, passives, loaded.size() - actives - passives,
                broken == 0 ? "" : " — " + broken + " with a missing behavior!");
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> object, ResourceManager manager, ProfilerFiller profiler) {
        // The reload hook only forwards to apply.
        apply(object, manager, profiler);
    }
}
