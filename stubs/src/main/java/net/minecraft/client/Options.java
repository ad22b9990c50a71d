// Stand-in for Minecraft's Options (the game is not served here): only what alnotro calls.
package net.minecraft.client;

import java.util.Arrays;
import java.util.List;
import org.lwjgl.glfw.GLFW;

public class Options
{
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", GLFW.GLFW_KEY_E, "key.categories.inventory"); // keyInventory
    /** keyMappings: the game's keys, then those added through addKeyMappings (or set by a test). */
    public KeyMapping[] f_92059_ = {
        new KeyMapping("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement"),
        new KeyMapping("key.left", GLFW.GLFW_KEY_A, "key.categories.movement"),
        new KeyMapping("key.back", GLFW.GLFW_KEY_S, "key.categories.movement"),
        new KeyMapping("key.right", GLFW.GLFW_KEY_D, "key.categories.movement"),
        new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement"),
        new KeyMapping("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement"),
        new KeyMapping("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL, "key.categories.movement"),
        f_92092_,
        new KeyMapping("key.swapOffhand", GLFW.GLFW_KEY_F, "key.categories.inventory"),
        new KeyMapping("key.drop", GLFW.GLFW_KEY_Q, "key.categories.inventory"),
        new KeyMapping("key.chat", GLFW.GLFW_KEY_T, "key.categories.multiplayer"),
        new KeyMapping("key.playerlist", GLFW.GLFW_KEY_TAB, "key.categories.multiplayer"),
        new KeyMapping("key.command", GLFW.GLFW_KEY_SLASH, "key.categories.multiplayer"),
    };
    public boolean f_92062_; // hideGui

    /** Stand-in hook: adds mappings (Forge's RegisterKeyMappingsEvent ones) after the game's. */
    public void addKeyMappings(List<KeyMapping> mappings)
    {
        KeyMapping[] all = Arrays.copyOf(f_92059_, f_92059_.length + mappings.size());
        for (int i = 0; i < mappings.size(); i++)
        {
            all[f_92059_.length + i] = mappings.get(i);
        }
        f_92059_ = all;
    }

    /** Stand-in record: how many times the options were saved. */
    public int saveCount;

    /** getBackgroundOpacity: the game's default shows text backgrounds only in chat, so the caller's value. */
    public float m_92141_(float a0) { return a0; }

    public void m_92169_() { saveCount++; } // save (nothing is written)
}
