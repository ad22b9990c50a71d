// Stand-in for Minecraft's DamageSources (the game is not served here): only what alnotro calls.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources
{
    public DamageSource source(ResourceKey<DamageType> type, Entity direct, Entity causing) { return new DamageSource(type, direct, causing); }
    public DamageSource generic() { return source(DamageTypes.GENERIC, null, null); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob, mob); }
    public DamageSource arrow(Entity arrow, Entity owner) { return source(DamageTypes.ARROW, arrow, owner); }
    /**
     * Here only a Player as the causing entity gives player_explosion. The game picks it whenever
     * both entities are non-null, so a creeper's explosion gets it too.
     */
    public DamageSource explosion(Entity direct, Entity causing) { return source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing); }
    public DamageSource m_269075_(Player a0) { return source(DamageTypes.f_268464_, a0, a0); } // playerAttack
    public DamageSource m_269104_(Entity a0, Entity a1) { return source(DamageTypes.f_268530_, a0, a1); } // indirectMagic
    public DamageSource m_269374_(Entity a0) { return source(DamageTypes.THORNS, a0, a0); } // thorns
    public DamageSource m_269425_() { return source(DamageTypes.f_268515_, null, null); } // magic
}
