// Stand-in for Minecraft's Tooltip (the game is not served here): only what alnotro calls.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** A widget's hover text; Screen.render draws it (through renderTooltip) for the hovered widget. */
public class Tooltip
{
    private final Component message;

    private Tooltip(Component message)
    {
        this.message = message;
    }

    public static Tooltip m_257550_(Component a0) { return new Tooltip(a0); } // create

    /** Stand-in accessor: the text the tooltip shows. */
    public Component getMessage() { return message; }
}
