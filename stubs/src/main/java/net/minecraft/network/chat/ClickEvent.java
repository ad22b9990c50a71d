// Stand-in for Minecraft's ClickEvent (the game is not served here): only what alnotro calls.
package net.minecraft.network.chat;

import java.util.Objects;

/** What clicking a piece of chat text does: an action and its value (e.g. the command to run). */
public class ClickEvent
{
    private final ClickEvent.Action action;
    private final String value;

    public ClickEvent(ClickEvent.Action action, String value)
    {
        this.action = action;
        this.value = value;
    }

    public ClickEvent.Action m_130622_() { return action; } // getAction
    public String m_130623_() { return value; } // getValue

    @Override
    public boolean equals(Object o)
    {
        return o instanceof ClickEvent other && action == other.action && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(action, value);
    }

    @Override
    public String toString()
    {
        return "ClickEvent{action=" + action + ", value='" + value + "'}";
    }

    public static enum Action
    {
        RUN_COMMAND;
    }
}
