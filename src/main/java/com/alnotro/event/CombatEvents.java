/*
 * Scales damage and handles deaths for players and other living entities through two event
 * handlers. On a hurt event, the amount first goes through the attacker side (player offence
 * scaling, or the attacking mob's affix onAttack hooks), then through the victim side (player
 * defence, which can cancel the event as a dodge, or the victim's affix onHurt hooks), and the
 * result is clamped at zero before it is written back. On a player's death, an equipped phoenix
 * ring off cooldown cancels the death; otherwise streak-based level, XP and soul penalties apply
 * and accessories may drop. On any other death, death affixes run, and a player killer is given XP
 * and souls.
 */
package com.alnotro.event;

import com.alnotro.capability.AccessoryInventory;
import com.alnotro.capability.MobData;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.level.LegacyMigration;
import com.alnotro.core.level.LevelUpService;
import com.alnotro.core.rarity.MobRarity;
import com.alnotro.core.skill.SkillDamage;
import com.alnotro.core.skill.SkillExecutor;
import com.alnotro.core.soul.SoulService;
import com.alnotro.core.stat.CombatCaps;
import com.alnotro.entity.MobScalingService;
import com.alnotro.network.ModNetwork;
import com.alnotro.registry.ModAttributes;
import com.alnotro.registry.ModItems;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The combat pipeline: scales damage dealt by and to players (crit,
 * conditional damage, accessory hooks, dodge, resistance), applies mob affix
 * hooks, and handles player and mob deaths.
 */
@Mod.EventBusSubscriber(modid = "alnotro", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CombatEvents {

    private CombatEvents() {}

    // ======================== incoming / outgoing =========================
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().m_5776_()) {
            return;
        }
        // Players with a pending legacy migration take no damage.
        if (victim instanceof ServerPlayer sp && LegacyMigration.isPending(sp)) {
            // Cancelling drops the hit entirely instead of setting it to zero, so no later handler
            // or hook sees it.
            event.setCanceled(true);
            return;
        }

        float amount = event.getAmount();
        // May be null; then neither offence branch runs, and the victim side gets a null attacker.
        Entity source = event.getSource().m_7639_();

        // Offensive scaling.
        if (source instanceof ServerPlayer attacker) {
            // Player attackers go only through the player branch, so no mob affix onAttack hook
            // runs for them; any other living source runs its affix hooks instead.
            amount = applyPlayerOffence(attacker, victim, amount, event.getSource());
        } else if (source instanceof LivingEntity sourceLiving) {
            amount = MobScalingService
                    .applyAffixesOnAttack(sourceLiving, victim, amount);
        }

        // Defensive scaling.
        if (victim instanceof ServerPlayer defender) {
            // A player victim gets the defence path and no affix hooks; any other victim gets its
            // affix onHurt hooks, which see the amount after offence scaling.
            Float defended = applyPlayerDefence(defender, amount,
                    source instanceof LivingEntity l ? l : null);
            if (defended == null) {
                event.setCanceled(true); // dodged
                return;
            }
            amount = defended;
        } else {
            amount = MobScalingService
                    .applyAffixesOnHurt(victim, amount, source);
        }

        // Results pushed below zero by a resistance above 1 or by hooks are clamped to 0 before
        // being written back.
        event.setAmount(Math.max(0F, amount));
    }

    private static float applyPlayerOffence(ServerPlayer attacker, LivingEntity target,
                                            float amount, DamageSource damageSource) {
        PlayerProgress progress = ModCapabilities.progress(attacker);
        if (progress == null) {
            return amount;
        }
        // A hit counts as a skill attack while SkillDamage.isActive() is true or when the source
        // has either of the two damage types; such hits skip the flat bonus and the conditional
        // bonus, but still roll crit and life steal.
        boolean skillAttack = SkillDamage.isActive()
                || damageSource.m_276093_(DamageTypes.f_268530_)
                || damageSource.m_276093_(DamageTypes.f_268515_);
        // Only hits that are not skill attacks and match the one damage type or the tag get the
        // flat PHYSICAL_DAMAGE and FIRE_DAMAGE values added.
        boolean weaponAttack = !skillAttack && (
                damageSource.m_276093_(DamageTypes.f_268464_)
                        || damageSource.m_269533_(DamageTypeTags.f_268524_));
        float result = amount;

        if (weaponAttack) {
            result = amount
                    + (float) attacker.m_21133_(ModAttributes.PHYSICAL_DAMAGE.get())
                    + (float) attacker.m_21133_(ModAttributes.FIRE_DAMAGE.get());
        }
        // The clamp comes before the bonus step, so the result > 0 check and the cap below are
        // based on a value that is not negative.
        result = Math.max(0F, result);

        // Class conditional damage + accessory attack hooks (non-skill attacks only).
        if (!skillAttack && result > 0F) {
            float bonus = SkillExecutor.outgoingBonus(
                    attacker, progress, result, target);
            bonus += accessoryAttackBonus(attacker, target, result);
            float cap = (float) (result * AlnoTroConfig.SERVER.conditionalDamageBonusCap.get());
            // The combined bonus is held between -90% of result and cap, so penalties can never
            // remove more than 90% of the hit. Example: result 10 with a cap factor of 0.5 and a
            // bonus of 8 is clamped to 5, giving 15; a bonus of -12 is clamped to -9, giving 1.
            bonus = Math.max(-result * 0.9F, Math.min(cap, bonus));
            result = result + bonus;
        }

        // Crit (applies to any attack).
        if (attacker.m_217043_().m_188500_() < CombatCaps.critChance(attacker)) {
            result *= (float) CombatCaps.critDamage(attacker);
            attacker.m_284548_().m_8767_(ParticleTypes.f_123797_,
                    target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.6,
                    target.m_20189_(), 8, 0.3, 0.3, 0.3, 0.1);
            attacker.m_9236_().m_5594_(null, attacker.m_20183_(),
                    SoundEvents.f_12313_,
                    SoundSource.PLAYERS, 0.7F, 1.2F);
        }

        // Life steal uses the final outgoing value and is applied here, before the victim side
        // runs, so it does not depend on what the victim's defence later does; e.g. a result of 20
        // and a lifeSteal of 0.1 passes 2 to m_5634_.
        double lifeSteal = CombatCaps.lifeSteal(attacker);
        if (lifeSteal > 0) {
            attacker.m_5634_((float) (result * lifeSteal));
        }

        return result;
    }

    /** @return null when the player dodges. */
    @Nullable
    private static Float applyPlayerDefence(ServerPlayer player, float amount, @Nullable LivingEntity attacker) {
        // Without progress data, the player takes the amount unchanged, skipping dodge,
        // resistance, accessories and skill hooks.
        PlayerProgress progress = ModCapabilities.progress(player);
        if (progress == null) {
            return amount;
        }

        double dodge = CombatCaps.dodge(player);
        // Dodge is rolled first, so a dodged hit skips resistance and all hooks; the caller
        // cancels the event when it gets the null return.
        if (dodge > 0 && player.m_217043_().m_188500_() < dodge) {
            player.m_5661_(Component
                    .m_237115_("message.alnotro.dodged")
                    .m_130940_(ChatFormatting.AQUA), true);
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    SoundEvents.f_12317_,
                    SoundSource.PLAYERS, 0.6F, 1.6F);
            return null;
        }

        float result = amount;
        double resistance = CombatCaps.resistance(player);
        if (resistance != 0) {
            // Resistance scales the hit multiplicatively, e.g. 0.3 turns 10 into 7; a negative
            // resistance raises the damage.
            result *= (float) (1.0 - resistance);
        }
        // Accessory hooks run before the skill hooks, and each step works on the previous step's
        // output.
        result = applyAccessoryHurt(player, attacker, result);
        result = SkillExecutor.modifyIncoming(player, progress, result, attacker);
        return result;
    }

    private static float accessoryAttackBonus(ServerPlayer player, LivingEntity target, float base) {
        AccessoryInventory inv = ModCapabilities.accessories(player);
        if (inv == null || !AlnoTroConfig.SERVER.enableAccessories.get()) {
            return 0F;
        }
        // The one-element array lets the lambda add to a local value. Each accessory returns a
        // full amount computed from the same base, and only its difference from base is summed, so
        // accessories add rather than compound: base 10 with two accessories returning 12 and 13
        // gives a bonus of 5.
        final float[] bonus = { 0F };
        inv.forEachEquipped((slot, stack, a) ->
                bonus[0] += a.onPlayerAttack(player, stack, target, base) - base);
        return bonus[0];
    }

    private static float applyAccessoryHurt(ServerPlayer player, @Nullable LivingEntity attacker, float amount) {
        AccessoryInventory inv = ModCapabilities.accessories(player);
        if (inv == null || !AlnoTroConfig.SERVER.enableAccessories.get()) {
            return amount;
        }
        // Unlike the attack side, hurt hooks chain: each accessory gets the previous one's output,
        // e.g. 10 halved and then reduced by 2 gives 3.
        float[] box = { amount };
        inv.forEachEquipped((slot, stack, a) -> box[0] = a.onPlayerHurt(player, stack, attacker, box[0]));
        return box[0];
    }

    // ============================ death ==================================
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        if (dead.m_9236_().m_5776_()) {
            return;
        }

        if (dead instanceof ServerPlayer player) {
            // Ring of the Phoenix revives once per cooldown window.
            if (tryPhoenixRevive(player)) {
                event.setCanceled(true);
                return;
            }
            PlayerProgress progress = ModCapabilities.progress(player);
            // Track the death streak; repeat deaths raise the penalty.
            int repeats = progress == null
                    ? -1
                    : LevelUpService.registerDeath(progress);
            // Level/XP penalty.
            LevelUpService.applyDeathPenalty(player, repeats);
            if (progress != null) {
                long lost = SoulService.applyDeathPenalty(player, progress, repeats);
                if (lost > 0) {
                    player.m_213846_(Component
                            .m_237110_("message.alnotro.death_souls_lost", lost)
                            .m_130940_(ChatFormatting.RED));
                }
                // The repeat-penalty message is only sent when repeats is above zero, and it shows
                // the penalty fraction as a whole percentage.
                if (repeats > 0) {
                    double pct = LevelUpService.penaltyFraction(
                            AlnoTroConfig.SERVER.deathPenaltyPercent.get(), repeats) * 100.0;
                    player.m_213846_(Component
                            .m_237110_("message.alnotro.death_repeat_penalty",
                                    String.format(Locale.ROOT, "%.0f%%", pct))
                            .m_130940_(ChatFormatting.DARK_RED));
                }
                // Progress is synced when souls were lost or when registerDeath returned zero or
                // more.
                if (lost > 0 || repeats >= 0) {
                    ModNetwork.syncProgress(player, true);
                }
            }
            dropAccessoriesIfNeeded(player);
        } else {
            // Death affixes run for every non-player death, whatever caused it; XP and souls go
            // only to a player named as the source's entity.
            MobScalingService.applyAffixesOnDeath(dead);
            if (event.getSource().m_7639_() instanceof ServerPlayer killer) {
                awardKillXp(killer, dead);
                SoulService.awardKill(killer, dead);
            }
        }
    }

    private static void awardKillXp(ServerPlayer killer, LivingEntity dead) {
        MobData data = ModCapabilities.mobData(dead);
        // A mob without data counts as level 1 and COMMON.
        int mobLevel = data == null ? 1 : data.getLevel();
        MobRarity rarity = data == null
                ? MobRarity.COMMON : data.getRarity();

        // Example: a base of 10, a multiplier of 1, a rarity multiplier of 2, level 4 and a
        // toughness factor of 1 give 10 × 1 × 2 × (1 + 1.4) = 48.
        double value = AlnoTroConfig.SERVER.xpMobKillBase.get()
                * AlnoTroConfig.SERVER.xpMobKillMultiplier.get()
                * rarity.xpMultiplier()
                * (1.0 + mobLevel * 0.35)
                // Tougher mobs pay more.
                * MobScalingService.toughnessRewardFactor(dead);

        // Designed bosses are valued at the killer's level rather than their
        // own, without the kill multiplier or toughness factor.
        int referenceLevel = mobLevel;
        if (MobScalingService.isDesignedBoss(dead)) {
            PlayerProgress progress = ModCapabilities.progress(killer);
            // A killer without progress data falls back to the mob's own level.
            referenceLevel = progress == null ? mobLevel : progress.getLevel();
            value = AlnoTroConfig.SERVER.xpMobKillBase.get()
                    * rarity.xpMultiplier()
                    * (1.0 + referenceLevel * 0.35);
        }
        // The rounded value is handed to addScaledXp together with the reference level, which is
        // the killer's level only for designed bosses.
        LevelUpService.addScaledXp(killer, Math.round(value), referenceLevel);
    }

    private static boolean tryPhoenixRevive(ServerPlayer player) {
        AccessoryInventory inv = ModCapabilities.accessories(player);
        if (inv == null) {
            return false;
        }
        // Slots are scanned in order, and the first matching ring whose stored time has passed is
        // used; rings still waiting are skipped, so another ring further on can still fire.
        for (int i = 0; i < inv.getSlots(); i++) {
            ItemStack stack = inv.getStackInSlot(i);
            if (!stack.m_150930_(ModItems.RING_OF_THE_PHOENIX.get())) {
                continue;
            }
            long now = player.m_9236_().m_46467_();
            long readyAt = stack.m_41784_().m_128454_("AscPhoenixReady");
            if (now < readyAt) {
                continue;
            }
            // Stores a ready time 12000 past the current m_46467_ value and marks the inventory
            // dirty so the synced data includes it.
            stack.m_41784_().m_128356_("AscPhoenixReady", now + 12000L);
            inv.markDirty();
            // Health is set to half of the m_21233_ value before the effects are added.
            player.m_21153_(player.m_21233_() * 0.5F);
            player.m_20095_();
            player.m_21219_();
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19607_, 200, 0));
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19606_, 100, 1));
            player.m_284548_().m_8767_(ParticleTypes.f_123744_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    60, 0.6, 1.0, 0.6, 0.15);
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    SoundEvents.f_12513_,
                    SoundSource.PLAYERS, 1.0F, 1.0F);
            player.m_213846_(Component
                    .m_237115_("message.alnotro.phoenix_revive")
                    .m_130940_(ChatFormatting.GOLD));
            // The sync runs after the NBT change, so the client sees the new ready time.
            ModNetwork.syncAccessories(player, true);
            return true;
        }
        return false;
    }

    private static void dropAccessoriesIfNeeded(ServerPlayer player) {
        // Accessories stay in place when the config keeps them or when the f_46133_ game rule is
        // on.
        if (AlnoTroConfig.SERVER.keepAccessoriesOnDeath.get()) {
            return;
        }
        if (player.m_9236_().m_46469_()
                .m_46207_(GameRules.f_46133_)) {
            return;
        }
        AccessoryInventory inv = ModCapabilities.accessories(player);
        if (inv == null) {
            return;
        }
        for (int i = 0; i < inv.getSlots(); i++) {
            ItemStack stack = inv.getStackInSlot(i);
            if (!stack.m_41619_()) {
                // A copy is passed to m_7197_ and the slot is then emptied, so the dropped stack
                // is separate from what the slot held.
                player.m_7197_(stack.m_41777_(), true, false);
                inv.setStackInSlot(i, ItemStack.f_41583_);
            }
        }
        // Marked dirty once after the loop, even when every slot was already empty.
        inv.markDirty();
    }

    /** Whether the entity is a living, non-player entity. */
    public static boolean isTrackedMob(Entity entity) {
        // Players are excluded even though they are LivingEntity instances.
        return entity instanceof LivingEntity living && !(living instanceof Player);
    }
}
