package com.alnotro.registry;

import com.alnotro.AlnoTro;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "alnotro");

    private static RegistryObject<SoundEvent> sound(String name) {
        // The same name serves as the registry key and, through AlnoTro.id, as the sound event's
        // location. A sound registers lazily when the register fires, not when its field is
        // initialised.
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(AlnoTro.id(name)));
    }

    public static final RegistryObject<SoundEvent> LEVEL_UP = sound("level_up");
    public static final RegistryObject<SoundEvent> SKILL_CAST = sound("skill_cast");
    public static final RegistryObject<SoundEvent> SKILL_FAIL = sound("skill_fail");
    public static final RegistryObject<SoundEvent> UPGRADE_SUCCESS = sound("upgrade_success");
    public static final RegistryObject<SoundEvent> UPGRADE_FAIL = sound("upgrade_fail");
    public static final RegistryObject<SoundEvent> RARE_DROP = sound("rare_drop");

    private ModSounds() {}
}
