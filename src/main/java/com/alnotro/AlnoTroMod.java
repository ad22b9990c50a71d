package com.alnotro;

import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.skill.SkillBehaviors;
import com.alnotro.entity.affix.MobAffixes;
import com.alnotro.network.ModNetwork;
import com.alnotro.registry.ModAttributes;
import com.alnotro.registry.ModCreativeTabs;
import com.alnotro.registry.ModEffects;
import com.alnotro.registry.ModEntities;
import com.alnotro.registry.ModItems;
import com.alnotro.registry.ModMenus;
import com.alnotro.registry.ModSounds;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entry point: puts every registry on the mod bus, registers the configs and the
 * network channel, and installs the built-in skill behaviors and mob affixes.
 */
@Mod("alnotro")
public final class AlnoTroMod
{
    public static final Logger LOGGER = LoggerFactory.getLogger(AlnoTroMod.class);

    public AlnoTroMod()
    {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModAttributes.ATTRIBUTES.register(modBus);
        ModEffects.EFFECTS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModCreativeTabs.TABS.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModEntities.ENTITIES.register(modBus);

        AlnoTroConfig.register(ModLoadingContext.get());
        // Runs on both sides in the same order, since packet ids follow the registration order.
        ModNetwork.register();

        // Both sides, before the first data load: skills are checked against these behaviors when
        // they load, and the client's guide lists the affix ids.
        SkillBehaviors.bootstrap();
        MobAffixes.bootstrap();
    }
}
