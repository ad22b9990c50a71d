// Stand-in for Forge's IForgeMenuType (Forge is not served here): menu types whose client menu reads extra data.
package net.minecraftforge.common.extensions;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;
import net.minecraftforge.network.NetworkHooks;

public interface IForgeMenuType<T> {
    /** The factory gets the extra data NetworkHooks.openScreen is delivering, or null. */
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new MenuType<>((windowId, inv) -> factory.create(windowId, inv, NetworkHooks.pendingExtraData()));
    }
}
