// Stand-in for Minecraft's MobEffects (the game is not served here): only what alnotro calls.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla effects alnotro names, made at class init and registered under their ids ("minecraft:poison", ...). */
public class MobEffects
{
    public static final MobEffect f_19597_ = register("slowness", new MobEffect(MobEffectCategory.HARMFUL, 0x5A6C81)
        .m_19472_(Attributes.f_22279_, "4a1f7c2e-3b5d-4e6f-8a9b-0c1d2e3f4a01", -0.15D, AttributeModifier.Operation.MULTIPLY_TOTAL)); // MOVEMENT_SLOWDOWN
    public static final MobEffect f_19606_ = register("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0x99453A)); // DAMAGE_RESISTANCE
    public static final MobEffect f_19607_ = register("fire_resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0xE49A3A)); // FIRE_RESISTANCE
    public static final MobEffect f_19608_ = register("water_breathing", new MobEffect(MobEffectCategory.BENEFICIAL, 0x2E5299)); // WATER_BREATHING
    public static final MobEffect f_19609_ = register("invisibility", new MobEffect(MobEffectCategory.BENEFICIAL, 0x7F8392)); // INVISIBILITY
    public static final MobEffect f_19610_ = register("blindness", new MobEffect(MobEffectCategory.HARMFUL, 0x1F1F23)); // BLINDNESS
    public static final MobEffect f_19611_ = register("night_vision", new MobEffect(MobEffectCategory.BENEFICIAL, 0x1F1FA1)); // NIGHT_VISION
    public static final MobEffect f_19612_ = register("hunger", new MobEffect(MobEffectCategory.HARMFUL, 0x587653)); // HUNGER
    public static final MobEffect f_19614_ = register("poison", new DamageOverTime(0x4E9331, 25, DamageTypes.f_268515_, false)); // POISON
    public static final MobEffect f_19615_ = register("wither", new DamageOverTime(0x352A27, 40,
        ResourceKey.m_135785_(DamageTypes.REGISTRY, new ResourceLocation("minecraft", "wither")), true)); // WITHER
    public static final MobEffect f_19619_ = register("glowing", new MobEffect(MobEffectCategory.NEUTRAL, 0x94A061)); // GLOWING

    private static MobEffect register(String id, MobEffect effect)
    {
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", id), effect);
        return effect;
    }

    /**
     * Poison and wither: 1 damage every (interval >> amplifier) ticks (every tick once that reaches 0).
     * Poison spares the last health point; wither can kill.
     */
    private static class DamageOverTime extends MobEffect
    {
        private final int interval;
        private final ResourceKey<DamageType> damageType;
        private final boolean lethal;

        DamageOverTime(int color, int interval, ResourceKey<DamageType> damageType, boolean lethal)
        {
            super(MobEffectCategory.HARMFUL, color);
            this.interval = interval;
            this.damageType = damageType;
            this.lethal = lethal;
        }

        @Override
        public boolean m_6584_(int a0, int a1) // isDurationEffectTick
        {
            // Capping the shift at 31 makes amplifiers of 32 or more deal damage every tick; the
            // game shifts by the raw amplifier, which Java masks to its low five bits, so 32 acts
            // like 0 there.
            int ticks = interval >> Math.min(31, a1);
            return ticks <= 0 || a0 % ticks == 0;
        }

        @Override
        public void m_6742_(LivingEntity a0, int a1) // applyEffectTick
        {
            if (!lethal && a0.m_21223_() <= 1.0F) return;
            a0.m_6469_(a0.m_269291_().source(damageType, null, null), 1.0F);
        }
    }
}
