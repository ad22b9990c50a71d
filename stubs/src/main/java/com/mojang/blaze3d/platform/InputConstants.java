// Stand-in for Minecraft's InputConstants (the game is not served here): only what alnotro calls.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class InputConstants
{
    public static final InputConstants.Key f_84822_ = InputConstants.Type.KEYSYM.m_84895_(-1); // UNKNOWN

    /** getKey: a key code wins; -1 as key code falls back to the scan code. */
    public static InputConstants.Key m_84827_(int keyCode, int scanCode)
    {
        return keyCode == -1 ? InputConstants.Type.SCANCODE.m_84895_(scanCode) : InputConstants.Type.KEYSYM.m_84895_(keyCode);
    }

    /** One physical key or mouse button; one instance per type and value. */
    public static final class Key
    {
        private final String name;
        private final InputConstants.Type type;
        private final int value;

        private Key(String name, InputConstants.Type type, int value)
        {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public InputConstants.Type m_84868_() { return type; } // getType
        public int m_84873_() { return value; } // getValue
        public String m_84874_() { return name; } // getName

        /** getDisplayName: printable keys show their character, the others their translation key. */
        public Component m_84875_()
        {
            // The game asks GLFW for a keyboard key's name and shows that; this stub asks nothing
            // and shows the key code as a character for codes 33 to 96, else the translation key.
            if (type == InputConstants.Type.KEYSYM && value > 32 && value <= 96)
            {
                return Component.m_237113_(String.valueOf((char) value));
            }
            return Component.m_237115_(name);
        }

        @Override
        public String toString()
        {
            return name;
        }
    }

    public static enum Type
    {
        KEYSYM,
        SCANCODE,
        MOUSE;

        private final Map<Integer, InputConstants.Key> keys = new HashMap<>();

        /** getOrCreate */
        public InputConstants.Key m_84895_(int value)
        {
            InputConstants.Key key = keys.get(value);
            if (key == null)
            {
                key = new InputConstants.Key(keyName(this, value), this, value);
                keys.put(value, key);
            }
            return key;
        }
    }

    private static String keyName(InputConstants.Type type, int value)
    {
        if (type == InputConstants.Type.SCANCODE)
        {
            return "scancode." + value;
        }
        if (type == InputConstants.Type.MOUSE)
        {
            return switch (value)
            {
                case GLFW.GLFW_MOUSE_BUTTON_LEFT -> "key.mouse.left";
                case GLFW.GLFW_MOUSE_BUTTON_RIGHT -> "key.mouse.right";
                case GLFW.GLFW_MOUSE_BUTTON_MIDDLE -> "key.mouse.middle";
                default -> "key.mouse." + (value + 1);
            };
        }
        if ((value >= GLFW.GLFW_KEY_A && value <= GLFW.GLFW_KEY_Z) || (value >= GLFW.GLFW_KEY_0 && value <= GLFW.GLFW_KEY_9))
        {
            return "key.keyboard." + Character.toLowerCase((char) value);
        }
        if (value >= GLFW.GLFW_KEY_F1 && value <= GLFW.GLFW_KEY_F25)
        {
            return "key.keyboard.f" + (value - GLFW.GLFW_KEY_F1 + 1);
        }
        if (value >= GLFW.GLFW_KEY_KP_0 && value <= GLFW.GLFW_KEY_KP_9)
        {
            return "key.keyboard.keypad." + (value - GLFW.GLFW_KEY_KP_0);
        }
        // The game names more keys than these, such as page up and caps lock; here those fall to
        // the default and are named by their key code.
        String name = switch (value)
        {
            case -1 -> "unknown";
            case GLFW.GLFW_KEY_SPACE -> "space";
            case GLFW.GLFW_KEY_APOSTROPHE -> "apostrophe";
            case GLFW.GLFW_KEY_COMMA -> "comma";
            case GLFW.GLFW_KEY_MINUS -> "minus";
            case GLFW.GLFW_KEY_PERIOD -> "period";
            case GLFW.GLFW_KEY_SLASH -> "slash";
            case GLFW.GLFW_KEY_SEMICOLON -> "semicolon";
            case GLFW.GLFW_KEY_EQUAL -> "equal";
            case GLFW.GLFW_KEY_LEFT_BRACKET -> "left.bracket";
            case GLFW.GLFW_KEY_BACKSLASH -> "backslash";
            case GLFW.GLFW_KEY_RIGHT_BRACKET -> "right.bracket";
            case GLFW.GLFW_KEY_GRAVE_ACCENT -> "grave.accent";
            case GLFW.GLFW_KEY_ESCAPE -> "escape";
            case GLFW.GLFW_KEY_ENTER -> "enter";
            case GLFW.GLFW_KEY_TAB -> "tab";
            case GLFW.GLFW_KEY_BACKSPACE -> "backspace";
            case GLFW.GLFW_KEY_INSERT -> "insert";
            case GLFW.GLFW_KEY_DELETE -> "delete";
            case GLFW.GLFW_KEY_RIGHT -> "right";
            case GLFW.GLFW_KEY_LEFT -> "left";
            case GLFW.GLFW_KEY_DOWN -> "down";
            case GLFW.GLFW_KEY_UP -> "up";
            case GLFW.GLFW_KEY_HOME -> "home";
            case GLFW.GLFW_KEY_END -> "end";
            case GLFW.GLFW_KEY_LEFT_SHIFT -> "left.shift";
            case GLFW.GLFW_KEY_LEFT_CONTROL -> "left.control";
            case GLFW.GLFW_KEY_LEFT_ALT -> "left.alt";
            case GLFW.GLFW_KEY_RIGHT_SHIFT -> "right.shift";
            case GLFW.GLFW_KEY_RIGHT_CONTROL -> "right.control";
            case GLFW.GLFW_KEY_RIGHT_ALT -> "right.alt";
            default -> String.valueOf(value);
        };
        return "key.keyboard." + name;
    }
}
