/*
 * Holds two id-to-skill maps, one for the server and one for the client, and answers lookups
 * against either. Each setter replaces its map with an immutable copy, so a caller holding an
 * earlier map keeps a consistent snapshot while a reload swaps in the new one.
 */
package com.alnotro.core.skill;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * Live skill lookup. The server has the authoritative set; the client holds its own copy.
 */
public final class SkillRegistry {

    private static Map<ResourceLocation, Skill> serverSkills = Collections.emptyMap();
    private static Map<ResourceLocation, Skill> clientSkills = Collections.emptyMap();

    private SkillRegistry() {}

    public static void setServer(Map<ResourceLocation, Skill> skills) {
        // Map.copyOf throws on null keys or values.
        serverSkills = Map.copyOf(skills);
    }

    public static void setClient(Map<ResourceLocation, Skill> skills) {
        clientSkills = Map.copyOf(skills);
    }

    public static Map<ResourceLocation, Skill> server() {
        return serverSkills;
    }

    public static Map<ResourceLocation, Skill> client() {
        return clientSkills;
    }

    public static Map<ResourceLocation, Skill> forSide(boolean clientSide) {
        return clientSide ? clientSkills : serverSkills;
    }

    @Nullable
    public static Skill get(Player player, ResourceLocation id) {
        // Chooses the map from the player's level side flag, so the same call works on either
        // side.
        return forSide(player.m_9236_().m_5776_()).get(id);
    }

    @Nullable
    public static Skill getServer(ResourceLocation id) {
        return serverSkills.get(id);
    }

    @Nullable
    public static Skill getClient(ResourceLocation id) {
        return clientSkills.get(id);
    }

    /** Deterministic ordering: branch, then tree position, then id. */
    public static List<Skill> sorted(boolean clientSide) {
        // Returns a new mutable list on each call; sorting it leaves the stored map untouched.
        List<Skill> list = new ArrayList<>(forSide(clientSide).values());
        // Branch order follows the enum's declaration order, then row and column, with the id
        // string breaking ties so the result does not depend on map iteration order.
        list.sort(Comparator.comparing((Skill s) -> s.branch().ordinal())
                .thenComparingInt(Skill::row)
                .thenComparingInt(Skill::column)
                .thenComparing(s -> s.id().toString()));
        return list;
    }
}
