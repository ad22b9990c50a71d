/*
 * Checks stat spending, hurt-event damage maths, the player's living tick and potion use on one
 * booted host. It reads back progress, attributes and the client progress cache. Tests on the
 * host's main player restore its progress, config caps and held item in finally blocks. Others log
 * in named players and remove them from the player list at the end. The hurt helper posts
 * LivingHurtEvent itself, so each check sees what the mod's handlers leave of the amount.
 */
package com.alnotro.progression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.AlnoTro;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.client.ClientProgressCache;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.stat.StatCalculator;
import com.alnotro.core.stat.StatType;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.packet.C2SSpendStatPoint;
import com.alnotro.registry.ModAttributes;
import com.alnotro.registry.ModEffects;
import com.alnotro.registry.ModItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Jobs 8 to 11 of the progression issue: stat points, combat maths, the living tick and potions. */
class CombatJobsTest
{
    /**
     * Booted once and shared by every test in the class, so state left by one test is seen by the
     * next.
     */
    private static final Host HOST = Host.boot();

    private static PlayerProgress progress(ServerPlayer player) { return ModCapabilities.progress(player); }

    /**
     * Sets an attribute's base value, which later hits and ticks read.
     */
    private static void base(LivingEntity entity, Attribute attribute, double value) {
        entity.m_21051_(attribute).m_22100_(value);
    }

    /** Posts the hurt event the game posts for this hit and returns what is left of it, or -1 when cancelled. */
    private static float hurt(LivingEntity victim, DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(victim, source, amount);
        // A cancelled event, as from a dodge or a protected player, returns -1. Otherwise the
        // amount the handlers left is returned.
        return MinecraftForge.EVENT_BUS.post(event) ? -1.0F : event.getAmount();
    }

    @Test
    void spendingStatPointsFromTheClientChangesThePlayersAttributes() {
        ServerPlayer player = HOST.player;
        PlayerProgress progress = progress(player);
        CompoundTag before = progress.serializeNBT();
        try {
            // Three points are owned but five requested, so only three are spent.
            progress.setStatPoints(3);
            double damage = player.m_21133_(ModAttributes.PHYSICAL_DAMAGE.get());

            // The packet goes through the network layer, so the server handler's checks apply.
            ModNetwork.toServer(new C2SSpendStatPoint(StatType.STRENGTH, 5));

            assertEquals(0, progress.getStatPoints());
            // The baseline comes from the saved tag, taken before any spending.
            assertEquals(before.m_128469_("Stats").m_128451_("strength") + 3, progress.getStat(StatType.STRENGTH));
            assertEquals(damage + 3 * AlnoTroConfig.SERVER.strengthDamagePerPoint.get(),
                    player.m_21133_(ModAttributes.PHYSICAL_DAMAGE.get()), 1e-9);
            // The spend must also reach the client cache.
            assertEquals(progress.getStat(StatType.STRENGTH), ClientProgressCache.progress().getStat(StatType.STRENGTH));
        } finally {
            // Progress is restored first, then recalculated, so the attributes follow the restored
            // stats.
            progress.deserializeNBT(before);
            StatCalculator.recalculate(player);
        }
    }

    @Test
    void hurtEventsApplyFlatBonusesCappedConditionalBonusCritLifeStealDodgeAndResistance() {
        ServerPlayer attacker = HOST.logIn("Fighter");
        Mob zombie = EntityType.ZOMBIE.m_20615_(HOST.level);
        HOST.level.m_7967_(zombie);
        ModCapabilities.mobData(zombie).getAffixes().clear();
        // Crit chance 0 makes the first hits deterministic.
        base(attacker, ModAttributes.CRIT_CHANCE.get(), 0.0);
        base(attacker, ModAttributes.PHYSICAL_DAMAGE.get(), 4.0);
        base(attacker, ModAttributes.FIRE_DAMAGE.get(), 2.0);
        DamageSource melee = attacker.m_269291_().m_269075_(attacker);

        // Melee gets both flat bonuses: 6 + physical 4 + fire 2 = 12. The other source built from
        // the attacker gets none and stays 6.
        assertEquals(12.0F, hurt(zombie, melee, 6.0F));
        assertEquals(6.0F, hurt(zombie, attacker.m_269291_().m_269104_(attacker, attacker), 6.0F));

        // The berserker ring adds 20% below 40% health, under the conditional cap.
        ModCapabilities.accessories(attacker).setStackInSlot(0, new ItemStack(ModItems.RING_OF_THE_BERSERKER.get()));
        StatCalculator.recalculate(attacker);
        // Health 5 of 20 is below the ring's 40% threshold.
        attacker.m_21153_(5.0F);
        // The flat total here is 14, and the ring's 20% multiplies it.
        assertEquals(14.0F * 1.2F, hurt(zombie, melee, 6.0F), 1e-4);
        // Lowering the conditional cap to 0.1 limits the ring to +10%.
        AlnoTroConfig.SERVER.conditionalDamageBonusCap.set(0.1);
        try {
            assertEquals(14.0F * 1.1F, hurt(zombie, melee, 6.0F), 1e-4);
        } finally {
            AlnoTroConfig.SERVER.conditionalDamageBonusCap.set(1.0);
        }
        ModCapabilities.accessories(attacker).setStackInSlot(0, ItemStack.f_41583_);
        StatCalculator.recalculate(attacker);

        base(attacker, ModAttributes.CRIT_CHANCE.get(), 1.0);
        base(attacker, ModAttributes.LIFE_STEAL.get(), 0.1);
        // Crit chance 1 and a cap raised to 1 make every hit crit: 12 × 1.5 = 18.
        AlnoTroConfig.SERVER.critChanceCap.set(1.0);
        try {
            assertEquals(12.0F * 1.5F, hurt(zombie, melee, 6.0F), 1e-4);
        } finally {
            AlnoTroConfig.SERVER.critChanceCap.set(0.5);
        }
        // Life steal 0.1 of the 18 dealt heals 1.8 on top of health 5.
        assertEquals(5.0F + 1.8F, attacker.m_21223_(), 1e-4);

        ServerPlayer defender = HOST.logIn("Defender");
        base(defender, ModAttributes.RESISTANCE.get(), 0.2);
        // Resistance 0.2 leaves 10 × 0.8 = 8.
        assertEquals(8.0F, hurt(defender, defender.m_269291_().mobAttack(zombie), 10.0F), 1e-4);
        base(defender, ModAttributes.DODGE_CHANCE.get(), 0.8);
        float left = 0.0F;
        // With dodge 0.8, repeats until a hit is cancelled. Fifty misses in a row have probability
        // 0.2^50.
        for (int i = 0; i < 50 && left >= 0.0F; i++) left = hurt(defender, defender.m_269291_().mobAttack(zombie), 10.0F);
        assertEquals(-1.0F, left);
        assertTrue(defender.messages.stream().anyMatch(m -> m.getString().equals("Dodged!")));

        // A player who still has to answer the migration offer takes no damage.
        ServerPlayer veteran = HOST.logIn("Veteran");
        // Level 40 with respec generation 0, then logging in again, leaves the migration offer
        // pending, and the player is then protected from damage.
        progress(veteran).setLevel(40);
        progress(veteran).setRespecGeneration(0);
        HOST.server.m_6846_().remove(veteran);
        veteran = HOST.logIn("Veteran");
        assertEquals(-1.0F, hurt(veteran, veteran.m_269291_().mobAttack(zombie), 10.0F));

        for (ServerPlayer player : new ServerPlayer[] {attacker, defender, veteran}) HOST.server.m_6846_().remove(player);
        zombie.m_146870_();
    }

    @Test
    void theLivingTickRegeneratesCountsCooldownsAndAppliesOverload() {
        ServerPlayer player = HOST.logIn("Ticker");
        PlayerProgress progress = progress(player);
        // Health regen 1 should add exactly one point on the tick below.
        base(player, ModAttributes.HEALTH_REGEN.get(), 1.0);
        player.m_21153_(10.0F);
        progress.setMana(0.0F);
        progress.setStamina(0.0F);
        ResourceLocation skill = AlnoTro.id("fireball");
        progress.setCooldown(skill, 5);
        // Filling slots 9 to 29 with full stacks of an item is meant to bring on the overload
        // effect.
        for (int i = 0; i < 21; i++) player.m_150109_().m_6836_(9 + i, new ItemStack(Items.f_42398_, 64));

        // Setting the tick count to 20 puts this single tick on the once-a-second work:
        // regeneration, cooldown countdown and the overload check.
        player.f_19797_ = 20;
        player.m_8119_();

        assertEquals(11.0F, player.m_21223_());
        assertEquals(2.0F + 1.0F, progress.getMana());
        assertEquals(4.0F + 1.0F, progress.getStamina());
        // The cooldown counts down one per second: 5 becomes 4.
        assertEquals(4, progress.getCooldown(skill));
        assertTrue(player.m_21023_(ModEffects.OVERLOAD.get()));
        HOST.server.m_6846_().remove(player);
    }

    @Test
    void potionsRestoreManaAndStaminaRefuseAtFullAndSync() {
        ServerPlayer player = HOST.player;
        PlayerProgress progress = progress(player);
        float mana = progress.getMana();
        float stamina = progress.getStamina();
        try {
            progress.setMana(0.0F);
            float maxMana = (float) player.m_21133_(ModAttributes.MAX_MANA.get());
            // A stack of two shows whether using a potion takes exactly one.
            ItemStack potion = new ItemStack(ModItems.MANA_POTION.get(), 2);
            player.m_8061_(EquipmentSlot.MAINHAND, potion);
            potion.m_41720_().m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
            // The mana potion restores up to 40, capped by max mana.
            assertEquals(Math.min(maxMana, 40.0F), progress.getMana());
            assertEquals(1, potion.m_41613_());
            assertEquals(progress.getMana(), ClientProgressCache.progress().getMana());

            // At full stamina the tonic is refused, so the stack keeps both.
            progress.setStamina((float) player.m_21133_(ModAttributes.MAX_STAMINA.get()));
            ItemStack tonic = new ItemStack(ModItems.STAMINA_POTION.get(), 2);
            player.m_8061_(EquipmentSlot.MAINHAND, tonic);
            tonic.m_41720_().m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
            assertEquals(2, tonic.m_41613_());
        } finally {
            // Clears the hand and restores mana and stamina, since the main player is shared.
            player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
            progress.setMana(mana);
            progress.setStamina(stamina);
        }
    }
}
