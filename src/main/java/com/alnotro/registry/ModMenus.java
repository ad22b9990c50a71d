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
     * The buffer passed as data is ignored. The menu is built from the window id and player
     * inventory alone, so nothing extra is read from it.
     */
    public static final RegistryObject<MenuType<CharacterMenu>> CHARACTER = MENUS.register("character",
            () -> IForgeMenuType.create((windowId, playerInventory, data) -> new CharacterMenu(windowId, playerInventory)));

    private ModMenus() {}
}
