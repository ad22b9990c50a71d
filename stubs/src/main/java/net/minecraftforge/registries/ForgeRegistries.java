// Stand-in for Forge's ForgeRegistries (Forge is not served here): the registries the mod names, plus any asked for by key.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    private static final Map<ResourceLocation, IForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();

    // Made in the game's registration order, which is the order the host posts RegisterEvent in.
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event", null);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = make("mob_effect", null);
    public static final IForgeRegistry<Block> BLOCKS = make("block", "air");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type", "pig");
    public static final IForgeRegistry<Item> ITEMS = make("item", "air");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = make("menu", null);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = make("attribute", null);

    private ForgeRegistries() {
    }

    private static <V> IForgeRegistry<V> make(String name, String defaultKey) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        IForgeRegistry<V> registry = new ForgeRegistry<>(id, defaultKey == null ? null : new ResourceLocation("minecraft", defaultKey));
        REGISTRIES.put(id, registry);
        return registry;
    }

    /** The registry with this id, made empty on first use (e.g. minecraft:creative_mode_tab). */
    @SuppressWarnings("unchecked")
    public static synchronized <V> IForgeRegistry<V> registry(ResourceLocation name) {
        return (IForgeRegistry<V>) REGISTRIES.computeIfAbsent(name, id -> new ForgeRegistry<>(id, null));
    }

    public static <V> IForgeRegistry<V> registry(ResourceKey<? extends Registry<V>> key) {
        return registry(key.m_135782_());
    }

    /** Every registry so far, in creation order (later ones, e.g. creative_mode_tab, at the end); the host posts a RegisterEvent for each. */
    public static synchronized List<IForgeRegistry<?>> all() {
        return new ArrayList<>(REGISTRIES.values());
    }
}
