// Stand-in for Minecraft's ParticleTypes (the game is not served here): only what alnotro calls.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

/** The vanilla particles alnotro names; nothing is ever drawn. */
public class ParticleTypes
{
    /**
     * Each type is built from its id alone and never enters a registry, whereas the game registers
     * every particle type it defines.
     */
    public static final SimpleParticleType f_123744_ = new SimpleParticleType(new ResourceLocation("minecraft", "flame")); // FLAME
    public static final SimpleParticleType f_123746_ = new SimpleParticleType(new ResourceLocation("minecraft", "soul")); // SOUL
    public static final SimpleParticleType f_123748_ = new SimpleParticleType(new ResourceLocation("minecraft", "happy_villager")); // HAPPY_VILLAGER
    public static final SimpleParticleType f_123749_ = new SimpleParticleType(new ResourceLocation("minecraft", "composter")); // COMPOSTER
    public static final SimpleParticleType f_123750_ = new SimpleParticleType(new ResourceLocation("minecraft", "heart")); // HEART
    public static final SimpleParticleType f_123753_ = new SimpleParticleType(new ResourceLocation("minecraft", "item_slime")); // ITEM_SLIME
    public static final SimpleParticleType f_123754_ = new SimpleParticleType(new ResourceLocation("minecraft", "item_snowball")); // ITEM_SNOWBALL
    public static final SimpleParticleType f_123755_ = new SimpleParticleType(new ResourceLocation("minecraft", "large_smoke")); // LARGE_SMOKE
    public static final SimpleParticleType f_123756_ = new SimpleParticleType(new ResourceLocation("minecraft", "lava")); // LAVA
    public static final SimpleParticleType f_123760_ = new SimpleParticleType(new ResourceLocation("minecraft", "portal")); // PORTAL
    public static final SimpleParticleType f_123762_ = new SimpleParticleType(new ResourceLocation("minecraft", "smoke")); // SMOKE
    public static final SimpleParticleType f_123763_ = new SimpleParticleType(new ResourceLocation("minecraft", "sneeze")); // SNEEZE
    public static final SimpleParticleType f_123765_ = new SimpleParticleType(new ResourceLocation("minecraft", "squid_ink")); // SQUID_INK
    public static final SimpleParticleType f_123766_ = new SimpleParticleType(new ResourceLocation("minecraft", "sweep_attack")); // SWEEP_ATTACK
    public static final SimpleParticleType f_123767_ = new SimpleParticleType(new ResourceLocation("minecraft", "totem_of_undying")); // TOTEM_OF_UNDYING
    public static final SimpleParticleType f_123796_ = new SimpleParticleType(new ResourceLocation("minecraft", "cloud")); // CLOUD
    public static final SimpleParticleType f_123797_ = new SimpleParticleType(new ResourceLocation("minecraft", "crit")); // CRIT
    public static final SimpleParticleType f_123798_ = new SimpleParticleType(new ResourceLocation("minecraft", "damage_indicator")); // DAMAGE_INDICATOR
    public static final SimpleParticleType f_123809_ = new SimpleParticleType(new ResourceLocation("minecraft", "enchant")); // ENCHANT
    public static final SimpleParticleType f_123810_ = new SimpleParticleType(new ResourceLocation("minecraft", "end_rod")); // END_ROD
    public static final SimpleParticleType f_123813_ = new SimpleParticleType(new ResourceLocation("minecraft", "explosion")); // EXPLOSION
    public static final SimpleParticleType f_123815_ = new SimpleParticleType(new ResourceLocation("minecraft", "firework")); // FIREWORK
    public static final SimpleParticleType f_175821_ = new SimpleParticleType(new ResourceLocation("minecraft", "snowflake")); // SNOWFLAKE
    public static final SimpleParticleType f_175827_ = new SimpleParticleType(new ResourceLocation("minecraft", "glow")); // GLOW
    public static final SimpleParticleType f_175830_ = new SimpleParticleType(new ResourceLocation("minecraft", "electric_spark")); // ELECTRIC_SPARK
}
