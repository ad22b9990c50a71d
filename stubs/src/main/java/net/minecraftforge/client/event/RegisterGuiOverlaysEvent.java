// Stand-in for Forge's RegisterGuiOverlaysEvent (Forge is not served here): mod-bus event placing HUD overlays.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

/**
 * Builds the HUD's overlay order. It starts with the game's own overlays; a mod's overlay gets
 * the id {@code <namespace>:<id>}, the namespace being the mod the event is posted for.
 */
public class RegisterGuiOverlaysEvent extends Event {
    private final String namespace;
    private final List<NamedGuiOverlay> overlays = new ArrayList<>();

    public RegisterGuiOverlaysEvent(String namespace) {
        this.namespace = namespace;
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            overlays.add(overlay.type());
        }
    }

    /** Places the overlay so it draws right after (on top of) {@code other}. */
    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        ResourceLocation key = new ResourceLocation(namespace, id);
        if (indexOf(key) >= 0) {
            throw new IllegalStateException("Overlay already registered: " + key);
        }
        int index = indexOf(other);
        if (index < 0) {
            throw new IllegalArgumentException("Unknown overlay to place " + key + " above: " + other);
        }
        overlays.add(index + 1, new NamedGuiOverlay(key, overlay));
    }

    /** Every overlay in drawing order; the host draws them so. */
    public List<NamedGuiOverlay> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    private int indexOf(ResourceLocation id) {
        for (int i = 0; i < overlays.size(); i++) {
            if (overlays.get(i).id().equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
