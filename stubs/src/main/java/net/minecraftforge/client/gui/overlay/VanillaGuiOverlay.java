// Stand-in for Forge's VanillaGuiOverlay (Forge is not served here): the game's own HUD overlays alnotro names.
package net.minecraftforge.client.gui.overlay;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

/**
 * The game's HUD overlays, in drawing order. Their drawing is not rebuilt here, so each draws
 * nothing; they exist to be cancelled, compared and placed against.
 */
public enum VanillaGuiOverlay {
    PLAYER_HEALTH,
    ARMOR_LEVEL,
    FOOD_LEVEL,
    AIR_LEVEL,
    MOUNT_HEALTH,
    EXPERIENCE_BAR;

    private final ResourceLocation id;
    private final NamedGuiOverlay type;

    VanillaGuiOverlay() {
        this.id = new ResourceLocation("minecraft", name().toLowerCase(Locale.ROOT));
        this.type = new NamedGuiOverlay(id, (gui, guiGraphics, partialTick, width, height) -> {
        });
    }

    public ResourceLocation id() {
        return id;
    }

    /** The same instance on every call, so it can be compared with ==. */
    public NamedGuiOverlay type() {
        return type;
    }
}
