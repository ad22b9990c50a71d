package com.alnotro.registry;

import com.alnotro.menu.CharacterMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "alnotro");

    /**
     * The data carries the tab the menu opens at. A menu opened without it (the menu command)
     * starts on the inventory tab.
     */
    public static final RegistryObject<MenuType<CharacterMenu>> CHARACTER = MENUS.register("character",
            () -> IForgeMenuType.create((windowId, playerInventory, data) -> new CharacterMenu(windowId, playerInventory,
                    data.readableBytes() > 0 ? data.m_130242_() : CharacterMenu.TAB_INVENTORY)));

    private ModMenus() {}
}
