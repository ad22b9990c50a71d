// Stand-in for Minecraft's GameRules (the game is not served here): only what alnotro calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

/** Boolean rules by key; a rule never set reads its default. */
public class GameRules
{
    public static final GameRules.Key<GameRules.BooleanValue> f_46133_ = new GameRules.Key<>("keepInventory", false); // RULE_KEEPINVENTORY

    private final Map<GameRules.Key<GameRules.BooleanValue>, GameRules.BooleanValue> rules = new HashMap<>();

    public GameRules.BooleanValue m_46170_(GameRules.Key<GameRules.BooleanValue> a0) // getRule
    {
        return rules.computeIfAbsent(a0, key -> new GameRules.BooleanValue(key.defaultValue));
    }

    public boolean m_46207_(GameRules.Key<GameRules.BooleanValue> a0) { return m_46170_(a0).m_46223_(); } // getBoolean

    public static class BooleanValue
    {
        private boolean value;

        public BooleanValue(boolean value)
        {
            this.value = value;
        }

        public boolean m_46223_() { return value; } // get

        public void m_46246_(boolean a0, MinecraftServer a1) { value = a0; } // set
    }

    public static class Key<T>
    {
        private final String id;
        private final boolean defaultValue;

        public Key(String id, boolean defaultValue)
        {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        public String m_46328_() { return id; } // getId

        @Override
        public String toString()
        {
            return id;
        }
    }

    public static interface VisitorCaller<T>
    {
    }
}
