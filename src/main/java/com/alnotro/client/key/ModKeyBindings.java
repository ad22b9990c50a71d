package com.alnotro.client.key;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * Teclas de juego del modpack, registradas en el bus del mod y activas solo
 * dentro del juego.
 */
@Mod.EventBusSubscriber(modid = "alnotro", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ModKeyBindings {

    /** Categoría que agrupa nuestras teclas en Opciones → Controles. */
    public static final String CATEGORY = "key.categories.alnotro";

    /** Abre la pantalla del personaje. */
    public static final KeyMapping OPEN_CHARACTER = create("open_character", GLFW.GLFW_KEY_K);

    /** Menú radial de habilidades. */
    public static final KeyMapping SKILL_RADIAL = create("skill_radial", GLFW.GLFW_KEY_R);

    /** Disposición del HUD. */
    public static final KeyMapping HUD_LAYOUT = create("hud_layout", GLFW.GLFW_KEY_F6);

    /** Teclas de los huecos de habilidad, en orden de hueco. */
    public static final KeyMapping[] SKILL_SLOTS = {
            create("skill_1", GLFW.GLFW_KEY_Z), create("skill_2", GLFW.GLFW_KEY_X),
            create("skill_3", GLFW.GLFW_KEY_C), create("skill_4", GLFW.GLFW_KEY_V),
            create("skill_5", GLFW.GLFW_KEY_B), create("skill_6", GLFW.GLFW_KEY_N)};

    private ModKeyBindings() {}

    private static KeyMapping create(String name, int defaultKey) {
        // The translation key is "key.alnotro." plus the name, e.g. "skill_1" gives
        // "key.alnotro.skill_1"; the language files must use the same keys.
        return new KeyMapping("key.alnotro." + name,
                KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, defaultKey, CATEGORY);
    }

    /** Nombre corto (hasta 3 caracteres) de la tecla de un hueco; vacío si el hueco no existe. */
    public static String slotKeyLabel(int slot) {
        // Negative or out-of-range slots yield an empty string instead of throwing, so callers may
        // pass any index.
        if (slot >= 0 && slot < SKILL_SLOTS.length) {
            String label = SKILL_SLOTS[slot].m_90863_().getString();
            // Longer labels are cut to their first 3 characters, e.g. a 5-character label loses
            // its last 2; shorter ones pass unchanged.
            return label.length() > 3 ? label.substring(0, 3) : label;
        }
        return "";
    }

    @SubscribeEvent
    public static void onRegister(RegisterKeyMappingsEvent event) {
        event.register(OPEN_CHARACTER);
        event.register(SKILL_RADIAL);
        event.register(HUD_LAYOUT);
        // Registered in array order; a mapping declared above but left out here is never
        // registered.
        for (KeyMapping mapping : SKILL_SLOTS) {
            event.register(mapping);
        }
    }
}
