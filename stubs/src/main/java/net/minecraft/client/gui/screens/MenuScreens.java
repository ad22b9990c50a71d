// Stand-in for Minecraft's MenuScreens (the game is not served here): only what alnotro calls.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Which screen shows each menu type, and opening one on the client. */
public class MenuScreens
{
    private static final Logger LOGGER = LoggerFactory.getLogger(MenuScreens.class);
    private static final Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    /** register: a later registration for the same type replaces the earlier one (the host may boot again). */
    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(MenuType<? extends M> a0, MenuScreens.ScreenConstructor<M, U> a1)
    {
        SCREENS.put(a0, a1);
    }

    /** Stand-in accessor: the constructor registered for a menu type, or null. */
    public static MenuScreens.ScreenConstructor<?, ?> getConstructor(MenuType<?> type)
    {
        return SCREENS.get(type);
    }

    /** create: builds the client's menu of the type with the id, then opens its screen (see open). */
    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft mc, int containerId, Component title)
    {
        open(type, type.m_39985_(containerId, mc.f_91074_.m_150109_()), mc, title);
    }

    /**
     * Stand-in hook for a client menu already built (Forge's extra-data menus): the registered
     * screen is made for it, it becomes the player's open menu and the screen is set.
     */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> void open(MenuType<T> type, T menu, Minecraft mc, Component title)
    {
        MenuScreens.ScreenConstructor<T, ?> constructor = (MenuScreens.ScreenConstructor<T, ?>) SCREENS.get(type);
        if (constructor == null)
        {
            LOGGER.warn("Failed to create screen for menu type: {}", type);
            return;
        }
        Screen screen = (Screen) constructor.m_96214_(menu, mc.f_91074_.m_150109_(), title);
        mc.f_91074_.f_36096_ = menu;
        mc.m_91152_(screen);
    }

    public static interface ScreenConstructor<T, U>
    {
        U m_96214_(T menu, net.minecraft.world.entity.player.Inventory inventory, net.minecraft.network.chat.Component title); // create
    }
}
