// Stand-in for Minecraft's Gui (the game is not served here): only what alnotro calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

/** The in-game HUD: the overlays in their order (the client's HUD is Forge's ForgeGui). */
public class Gui
{
    private List<NamedGuiOverlay> overlays = List.of();
    /** Stand-in record: the overlays the last frame drew (those whose Pre event was not cancelled), in order. */
    public final List<ResourceLocation> drawn = new ArrayList<>();

    /** Stand-in hook: the overlays in drawing order, as RegisterGuiOverlaysEvent left them (the host sets them). */
    public void setOverlays(List<NamedGuiOverlay> overlays)
    {
        this.overlays = List.copyOf(overlays);
    }

    public List<NamedGuiOverlay> getOverlays()
    {
        return overlays;
    }

    /**
     * render: as Forge's HUD does, the status rows start just above the hotbar (39) and every
     * overlay is drawn between RenderGuiOverlayEvent.Pre (cancelled: skipped, no Post) and Post.
     */
    public void m_280421_(GuiGraphics a0, float a1)
    {
        ForgeGui gui = (ForgeGui) this;
        Window window = gui.getMinecraft().m_91268_();
        gui.leftHeight = 39;
        gui.rightHeight = 39;
        drawn.clear();
        for (NamedGuiOverlay overlay : overlays)
        {
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, a0, a1, overlay)))
            {
                continue;
            }
            overlay.overlay().render(gui, a0, a1, window.m_85445_(), window.m_85446_());
            drawn.add(overlay.id());
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, a0, a1, overlay));
        }
    }
}
