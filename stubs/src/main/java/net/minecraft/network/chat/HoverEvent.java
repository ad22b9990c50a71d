// Stand-in for Minecraft's HoverEvent (the game is not served here): only what alnotro calls.
package net.minecraft.network.chat;

import java.util.Objects;

/** What hovering a piece of chat text shows: an action and its value (e.g. a text). */
public class HoverEvent
{
    private final HoverEvent.Action<?> action;
    private final Object value;

    public <T> HoverEvent(HoverEvent.Action<T> action, T value)
    {
        this.action = action;
        this.value = value;
    }

    public HoverEvent.Action<?> m_130820_() { return action; } // getAction

    /** getValue: the value when this event has the given action, else null. */
    @SuppressWarnings("unchecked")
    public <T> T m_130823_(HoverEvent.Action<T> a0)
    {
        return action == a0 ? (T) value : null;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof HoverEvent other && action == other.action && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(action, value);
    }

    @Override
    public String toString()
    {
        return "HoverEvent{action=" + action + ", value='" + value + "'}";
    }

    public static class Action<T>
    {
        public static final HoverEvent.Action<Component> f_130831_ = new HoverEvent.Action<>("show_text"); // SHOW_TEXT

        private final String name;

        private Action(String name)
        {
            this.name = name;
        }

        @Override
        public String toString()
        {
            return "<action " + name + ">";
        }
    }
}
