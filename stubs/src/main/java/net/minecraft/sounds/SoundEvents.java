// Stand-in for Minecraft's SoundEvents (the game is not served here): only what alnotro calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla sounds alnotro names, registered under their ids in ForgeRegistries.SOUND_EVENTS. */
public class SoundEvents
{
    private static final ResourceKey<Registry<SoundEvent>> SOUND_EVENT = ResourceKey.m_135788_(new ResourceLocation("minecraft", "sound_event"));

    /**
     * Only the sounds listed here exist in this stub, while the game's SoundEvents declares every
     * vanilla sound.
     */
    public static final SoundEvent f_11668_ = register("block.anvil.land"); // ANVIL_LAND
    public static final SoundEvent f_11686_ = register("entity.arrow.hit_player"); // ARROW_HIT_PLAYER
    public static final SoundEvent f_11736_ = register("block.beacon.activate"); // BEACON_ACTIVATE
    public static final SoundEvent f_11772_ = register("block.brewing_stand.brew"); // BREWING_STAND_BREW
    public static final SoundEvent f_11852_ = register("entity.enderman.teleport"); // ENDERMAN_TELEPORT
    public static final SoundEvent f_11860_ = register("block.end_portal.spawn"); // END_PORTAL_SPAWN
    public static final SoundEvent f_11871_ = register("entity.experience_orb.pickup"); // EXPERIENCE_ORB_PICKUP
    public static final SoundEvent f_11874_ = register("item.firecharge.use"); // FIRECHARGE_USE
    public static final SoundEvent f_11911_ = register("entity.generic.drink"); // GENERIC_DRINK
    public static final SoundEvent f_11913_ = register("entity.generic.explode"); // GENERIC_EXPLODE
    public static final SoundEvent f_11914_ = register("entity.generic.extinguish_fire"); // GENERIC_EXTINGUISH_FIRE
    public static final SoundEvent f_11983_ = register("block.glass.break"); // GLASS_BREAK
    public static final SoundEvent f_11988_ = register("block.grass.break"); // GRASS_BREAK
    public static final SoundEvent f_12049_ = register("entity.illusioner.cast_spell"); // ILLUSIONER_CAST_SPELL
    public static final SoundEvent f_12089_ = register("entity.lightning_bolt.impact"); // LIGHTNING_BOLT_IMPACT
    public static final SoundEvent f_12090_ = register("entity.lightning_bolt.thunder"); // LIGHTNING_BOLT_THUNDER
    public static final SoundEvent f_12313_ = register("entity.player.attack.crit"); // PLAYER_ATTACK_CRIT
    public static final SoundEvent f_12314_ = register("entity.player.attack.knockback"); // PLAYER_ATTACK_KNOCKBACK
    public static final SoundEvent f_12317_ = register("entity.player.attack.sweep"); // PLAYER_ATTACK_SWEEP
    public static final SoundEvent f_12318_ = register("entity.player.attack.weak"); // PLAYER_ATTACK_WEAK
    public static final SoundEvent f_12323_ = register("entity.player.hurt"); // PLAYER_HURT
    public static final SoundEvent f_12388_ = register("entity.slime.squish"); // SLIME_SQUISH
    public static final SoundEvent f_12404_ = register("particle.soul_escape"); // SOUL_ESCAPE
    public static final Holder.Reference<SoundEvent> f_12490_ = registerForHolder("ui.button.click"); // UI_BUTTON_CLICK
    public static final SoundEvent f_12513_ = register("item.totem.use"); // TOTEM_USE
    public static final SoundEvent f_12558_ = register("entity.wither.shoot"); // WITHER_SHOOT
    public static final SoundEvent f_144050_ = register("block.amethyst_cluster.break"); // AMETHYST_CLUSTER_BREAK
    public static final SoundEvent f_144073_ = register("block.azalea_leaves.break"); // AZALEA_LEAVES_BREAK
    public static final SoundEvent f_144205_ = register("entity.player.hurt_freeze"); // PLAYER_HURT_FREEZE
    public static final SoundEvent f_144243_ = register("block.amethyst_block.chime"); // AMETHYST_BLOCK_CHIME

    private static SoundEvent register(String id)
    {
        ResourceLocation location = new ResourceLocation("minecraft", id);
        SoundEvent sound = SoundEvent.m_262824_(location);
        ForgeRegistries.SOUND_EVENTS.register(location, sound);
        return sound;
    }

    /**
     * The stub builds this holder itself from the key and the sound, while the game's
     * registerForHolder returns the holder that the registry keeps.
     */
    private static Holder.Reference<SoundEvent> registerForHolder(String id)
    {
        SoundEvent sound = register(id);
        return new Holder.Reference<>(ResourceKey.m_135785_(SOUND_EVENT, sound.m_11660_()), sound);
    }
}
