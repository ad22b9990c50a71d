// Stand-in for Minecraft's KeyMapping (the game is not served here): only what alnotro calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping
{
    /** Every mapping created, in creation order. */
    public static final List<KeyMapping> ALL = new ArrayList<>();
    private static final Map<InputConstants.Key, List<KeyMapping>> MAP = new HashMap<>();

    private final String name;
    private final InputConstants.Key defaultKey;
    private final String category;
    private final IKeyConflictContext keyConflictContext;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    /** The game's own constructor (vanilla keys): a key code of the keyboard. */
    public KeyMapping(String name, int keyCode, String category)
    {
        this(name, KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category)
    {
        this.name = name;
        this.keyConflictContext = context;
        this.defaultKey = type.m_84895_(keyCode);
        this.key = this.defaultKey;
        this.category = category;
        ALL.add(this);
        MAP.computeIfAbsent(key, k -> new ArrayList<>()).add(this);
    }

    /** matches: the key code for keyboard keys, the scan code when the key code is unknown. */
    public boolean m_90832_(int a0, int a1)
    {
        if (a0 == InputConstants.f_84822_.m_84873_())
        {
            return key.m_84868_() == InputConstants.Type.SCANCODE && key.m_84873_() == a1;
        }
        return key.m_84868_() == InputConstants.Type.KEYSYM && key.m_84873_() == a0;
    }

    public void m_90848_(InputConstants.Key a0) { key = a0; } // setKey

    /** resetMapping: rebuilds the key -> mappings lookup after keys were changed. */
    public static void m_90854_()
    {
        MAP.clear();
        for (KeyMapping mapping : ALL)
        {
            MAP.computeIfAbsent(mapping.key, k -> new ArrayList<>()).add(mapping);
        }
    }

    /** click: one press of the physical key, for every mapping bound to it whose context is active. */
    public static void m_90835_(InputConstants.Key a0)
    {
        for (KeyMapping mapping : MAP.getOrDefault(a0, Collections.emptyList()))
        {
            if (mapping.keyConflictContext.isActive())
            {
                mapping.clickCount++;
            }
        }
    }

    /** set: holds or releases every mapping bound to the physical key. */
    public static void m_90837_(InputConstants.Key a0, boolean a1)
    {
        for (KeyMapping mapping : MAP.getOrDefault(a0, Collections.emptyList()))
        {
            mapping.m_7249_(a1);
        }
    }

    /** consumeClick: true once per press not yet consumed. */
    public boolean m_90859_()
    {
        if (clickCount == 0)
        {
            return false;
        }
        clickCount--;
        return true;
    }

    /** Stand-in hook: one press of this mapping, as the keyboard would give (a test or the host calls it). */
    public void press()
    {
        clickCount++;
    }

    public void m_7249_(boolean a0) { isDown = a0; } // setDown
    public boolean m_90857_() { return isDown; } // isDown
    public String m_90860_() { return name; } // getName
    public String m_90858_() { return category; } // getCategory
    public InputConstants.Key m_90861_() { return defaultKey; } // getDefaultKey
    public boolean m_90862_() { return key.equals(InputConstants.f_84822_); } // isUnbound
    public Component m_90863_() { return key.m_84875_(); } // getTranslatedKeyMessage

    // Forge's additions (IForgeKeyMapping).
    public InputConstants.Key getKey() { return key; }
    public IKeyConflictContext getKeyConflictContext() { return keyConflictContext; }
}
