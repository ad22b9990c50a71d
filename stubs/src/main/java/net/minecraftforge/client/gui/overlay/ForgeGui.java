// Stand-in for Forge's ForgeGui (Forge is not served here): the in-game HUD that draws the overlays.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

public class ForgeGui extends Gui {
    /**
     * How far up from the screen bottom the left (health, armour) and right (food, air) status
     * rows have reached; overlays drawn later stack above. The host sets both back to 39 (just
     * above the hotbar) before each frame's overlays.
     */
    public int leftHeight = 39;
    public int rightHeight = 39;

    private final Minecraft minecraft;

    public ForgeGui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Minecraft getMinecraft() {
        return minecraft;
    }

    /** Prepares blending and depth testing for an overlay; nothing is drawn here, so a no-op. */
    public void setupOverlayRenderState(boolean blend, boolean depthTest) {
    }
}
