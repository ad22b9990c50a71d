/*
 * Registers one creative tab whose contents come from ModItems.ALL.
 */
package com.alnotro.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "alnotro");

    /**
     * The builder gets a component from the itemGroup.alnotro.main key, a supplier for the relic
     * icon stack and a callback that adds each ModItems.ALL entry to output; the ModItems get()
     * calls are deferred until the icon and contents are requested.
     */
    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.alnotro.main"))
                    .m_257737_(() -> new ItemStack(ModItems.RELIC_OF_THE_ANCIENTS.get()))
                    .m_257501_((parameters, output) ->
                            ModItems.ALL.forEach(item -> output.m_246326_(item.get())))
                    .m_257652_());

    private ModCreativeTabs() {
    }
}
