// Stand-in for Minecraft's ToastComponent (the game is not served here): only what alnotro calls.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/** Keeps the toasts added; rendering them hands each its time on screen and drops those that hide. */
public class ToastComponent
{
    private final Minecraft minecraft;
    private final List<ToastComponent.Shown> shown = new ArrayList<>();

    public ToastComponent(Minecraft minecraft)
    {
        this.minecraft = minecraft;
    }

    public void m_94922_(Toast a0) { shown.add(new ToastComponent.Shown(a0)); } // addToast
    public Minecraft m_94929_() { return minecraft; } // getMinecraft
    public void m_94919_() { shown.clear(); } // clear

    /** Stand-in accessor: the toasts added and not yet hidden, oldest first. */
    public List<Toast> toasts()
    {
        List<Toast> toasts = new ArrayList<>();
        for (ToastComponent.Shown entry : shown)
        {
            toasts.add(entry.toast);
        }
        return toasts;
    }

    /** render: each toast with the milliseconds since it first showed; HIDE removes it. */
    public void m_94920_(GuiGraphics a0)
    {
        long now = Util.m_137550_();
        shown.removeIf(entry -> {
            if (entry.since < 0L)
            {
                entry.since = now;
            }
            return entry.toast.m_7172_(a0, this, now - entry.since) == Toast.Visibility.HIDE;
        });
    }

    private static final class Shown
    {
        private final Toast toast;
        private long since = -1L;

        private Shown(Toast toast)
        {
            this.toast = toast;
        }
    }
}
