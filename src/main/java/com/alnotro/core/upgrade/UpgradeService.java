/*
 * Carries out upgrade-station actions on the server. perform reads the target and material stacks
 * from the menu and stops early when upgrades are disabled or the target is empty. Otherwise it
 * hands off to one operation per action, passing the player's random source and their DROP_QUALITY
 * attribute as luck. Each operation checks its material and edits the shared target and material
 * stacks in place through ItemStats. It reports the outcome through success/fail or its own chat
 * lines. After any operation, perform calls menu.m_38946_.
 */
package com.alnotro.core.upgrade;

import com.alnotro.capability.ModCapabilities;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.affix.AffixInstance;
import com.alnotro.core.affix.AffixRoller;
import com.alnotro.core.rarity.ItemRarity;
import com.alnotro.item.ItemStats;
import com.alnotro.item.upgrade.RuneItem;
import com.alnotro.item.upgrade.UpgradeMaterialItem;
import com.alnotro.menu.CharacterMenu;
import com.alnotro.registry.ModAttributes;
import com.alnotro.registry.ModItems;
import com.alnotro.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Server-side application of upgrade operations. Every operation checks its material,
 * consumes it, updates the target's stats, and reports back with a sound + chat result.
 */
public final class UpgradeService {

    private UpgradeService() {
    }

    /**
     * The parameter is read only by EXTRACT_RUNE and REMOVE_AFFIX, where it is a list index; the
     * other actions ignore it. When upgrades are disabled in config, this returns with no message
     * or sound.
     */
    public static void perform(ServerPlayer player, CharacterMenu menu, UpgradeAction action, int parameter) {
        if (!AlnoTroConfig.SERVER.enableUpgrades.get()) {
            return;
        }
        ItemStack target = menu.getUpgradeTarget();
        ItemStack material = menu.getUpgradeMaterial();
        // An empty target is rejected before any material check, so nothing is consumed.
        if (target.m_41619_()) {
            fail(player, "message.alnotro.upgrade_no_item");
            return;
        }
        RandomSource random = player.m_217043_();
        // Luck feeds the odds of APPRAISE (rarity roll), ENHANCE and EXALT only.
        double luck = player.m_21133_(ModAttributes.DROP_QUALITY.get());
        switch (action) {
            case APPRAISE -> appraise(player, menu, target, material, random, luck);
            case ENHANCE -> enhance(player, menu, target, material, random, luck);
            case ADD_SOCKET -> addSocket(player, menu, target, material, random);
            case INSERT_RUNE -> insertRune(player, menu, target, material);
            case EXTRACT_RUNE -> extractRune(player, menu, target, material, parameter, random);
            case REROLL_ALL -> rerollAll(player, menu, target, material, random);
            case REROLL_VALUES -> rerollValues(player, menu, target, material, random);
            case REMOVE_AFFIX -> removeAffix(player, menu, target, material, parameter);
            case EXALT -> exalt(player, menu, target, material, random, luck);
        }
        // Consumed scrolls/stones must flush out of the material slot immediately.
        menu.m_38946_();
    }

    // ---- operations ----

    private static void appraise(ServerPlayer player, CharacterMenu menu, ItemStack target, ItemStack material,
                                 RandomSource random, double luck) {
        if (!material.m_150930_(ModItems.SCROLL_OF_APPRAISAL.get())) {
            fail(player, "message.alnotro.upgrade_wrong_material");
            return;
        }
        // Already-initialised items are rejected before the scroll is consumed, so a second
        // appraisal costs nothing.
        if (ItemStats.isInitialised(target)) {
            fail(player, "message.alnotro.already_appraised");
            return;
        }
        // Item level comes from the player's progress level, or 1 when the progress capability is
        // absent.
        int itemLevel = ModCapabilities.progress(player) == null ? 1 : ModCapabilities.progress(player).getLevel();
        AffixRoller.applyIdentity(target, random, itemLevel, AffixRoller.rollRarity(random, luck));
        material.m_41774_(1);
        success(player, "message.alnotro.appraised");
    }

    private static void enhance(ServerPlayer player, CharacterMenu menu, ItemStack target, ItemStack material,
                                RandomSource random, double luck) {
        // Tier 0 or non-stone materials are refused, matching UpgradeAction.forMaterial, which
        // maps only tier > 0 stones to ENHANCE.
        if (!(material.m_41720_() instanceof UpgradeMaterialItem stone) || stone.tier() <= 0) {
            fail(player, "message.alnotro.upgrade_wrong_material");
            return;
        }
        int current = ItemStats.getEnhancement(target);
        int max = AlnoTroConfig.SERVER.maxEnhancement.get();
        if (current >= max) {
            fail(player, "message.alnotro.already_max_enhancement");
            return;
        }
        // The chance is computed from the pre-attempt level. The stone is then consumed whatever
        // the outcome.
        double chance = successChance(current, stone.tier(), luck);
        material.m_41774_(1);
        // A draw in [0,1) below chance succeeds, so a chance clamped to 1.0 cannot fail.
        if (random.m_188500_() < chance) {
            ItemStats.setEnhancement(target, current + 1);
            player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.UPGRADE_SUCCESS.get(), SoundSource.PLAYERS, 0.9f, 1.0f);
            player.m_5661_(Component.m_237110_("message.alnotro.enhance_success", current + 1)
                    .m_130940_(ChatFormatting.GREEN), false);
            return;
        }
        // Failure: a Charm of Protection (or a protecting stone) prevents the downgrade; a
        // tier-1 stone at +8 or higher may shatter the item outright.
        if (stone.protectsOnFail() || consumeProtection(player)) {
            // Because of the || short-circuit, a stone that protects on its own leaves any Charm
            // of Protection untouched. A charm is spent only when the stone lacks protection. The
            // enhancement level is unchanged on this path.
            player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.UPGRADE_FAIL.get(), SoundSource.PLAYERS, 0.8f, 1.0f);
            player.m_5661_(Component.m_237115_("message.alnotro.enhance_protected").m_130940_(ChatFormatting.YELLOW), false);
            return;
        }
        // Only tier-1 stones can break an item, at +8 or above with a 15% roll. Higher-tier stones
        // fall through to the one-level downgrade instead.
        if (stone.tier() == 1 && current >= 8 && random.m_188501_() < 0.15f) {
            // Empty the target slot — the item is destroyed.
            menu.setUpgradeTarget(ItemStack.f_41583_);
            player.m_5661_(Component.m_237115_("message.alnotro.enhance_broke")
                    .m_130940_(ChatFormatting.DARK_RED), false);
        } else {
            // The downgrade floors at 0, though current is already below max and the target came
            // through at least one level here.
            ItemStats.setEnhancement(target, Math.max(0, current - 1));
            player.m_5661_(Component.m_237115_("message.alnotro.enhance_failed")
                    .m_130940_(ChatFormatting.RED), false);
        }
        // Shared by the break and downgrade paths. Its lower pitch of 0.8 distinguishes it from
        // the protected-failure sound.
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.UPGRADE_FAIL.get(), SoundSource.PLAYERS, 0.8f, 0.8f);
    }

    /** Success chance for enhancing from {@code currentEnhancement} with a tier-{@code stoneTier} stone. */
    public static double successChance(int currentEnhancement, int stoneTier, double luck) {
        // Worked example with base 0.9, falloff 0.05, endgameFrom 10 and endgame falloff 0.05, at
        // current 12 with a tier-2 stone and luck 0.1. Base gives 0.9 − 0.6 = 0.3. The endgame
        // step subtracts 0.05 × 3 = 0.15, leaving 0.15. The tier adds 0.08 for 0.23, and luck adds
        // 0.05 for 0.28.
        double base = AlnoTroConfig.SERVER.enhanceBaseChance.get();
        double falloff = AlnoTroConfig.SERVER.enhanceChanceFalloff.get();
        double chance = base - falloff * currentEnhancement;
        int endgameFrom = AlnoTroConfig.SERVER.enhanceEndgameFrom.get();
        // The endgame penalty counts the threshold level itself as one step, so at current ==
        // endgameFrom one extra falloff is already applied.
        if (currentEnhancement >= endgameFrom) {
            chance -= AlnoTroConfig.SERVER.enhanceEndgameFalloff.get() * (currentEnhancement - endgameFrom + 1);
        }
        chance += (stoneTier - 1) * 0.08;   // better stones push odds up
        chance += luck * 0.5;               // Drop Quality raises the odds
        // Clamping keeps every attempt at no less than 5% and no more than 100%, however high the
        // level or luck.
        return Math.max(0.05, Math.min(1.0, chance));
    }

    /**
     * Scans inventory slots in index order and takes one charm from the first matching stack. It
     * returns false with nothing removed when no charm is found.
     */
    private static boolean consumeProtection(ServerPlayer player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(ModItems.PROTECTION_CHARM.get())) {
                stack.m_41774_(1);
                return true;
            }
        }
        return false;
    }

    private static void addSocket(ServerPlayer player, CharacterMenu menu, ItemStack target, ItemStack material, RandomSource random) {
        if (!material.m_150930_(ModItems.SOCKET_PUNCH.get())) {
            fail(player, "message.alnotro.upgrade_wrong_material");
            return;
        }
        // The cap is checked before the punch is consumed, so a maxed item keeps the punch.
        int sockets = ItemStats.getSockets(target);
        if (sockets >= AlnoTroConfig.SERVER.maxSockets.get()) {
            fail(player, "message.alnotro.max_sockets");
            return;
        }
        material.m_41774_(1);
        // 75% success. The punch is already spent, so a failed roll costs the material and adds no
        // socket.
        if (random.m_188501_() < 0.75f) {
            ItemStats.setSockets(target, sockets + 1);
            success(player, "message.alnotro.socket_added");
        } else {
            fail(player, "message.alnotro.socket_failed");
        }
    }

    private static void insertRune(ServerPlayer player, CharacterMenu menu, ItemStack target, ItemStack material) {
        if (!(material.m_41720_() instanceof RuneItem)) {
            fail(player, "message.alnotro.upgrade_wrong_material");
            return;
        }
        // Works on a new list built from the stored runes and writes it back with setRunes. Free
        // sockets are sockets minus inserted runes, so a full item is refused here.
        List<ResourceLocation> runes = new ArrayList<>(ItemStats.getRunes(target));
        if (runes.size() >= ItemStats.getSockets(target)) {
            fail(player, "message.alnotro.no_free_socket");
            return;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(material.m_41720_());
        // An unregistered rune item ends the operation with no message, and the material stays in
        // the slot.
        if (id == null) {
            return;
        }
        // Runes are appended, so their list order is insertion order. That order gives the indices
        // EXTRACT_RUNE later uses.
        runes.add(id);
        ItemStats.setRunes(target, runes);
        material.m_41774_(1);
        success(player, "message.alnotro.rune_inserted");
    }

    private static void extractRune(ServerPlayer player, CharacterMenu menu, ItemStack target, ItemStack material,
                                    int index, RandomSource random) {
        if (!material.m_150930_(ModItems.RUNE_EXTRACTOR.get())) {
            fail(player, "message.alnotro.upgrade_wrong_material");
            return;
        }
        List<ResourceLocation> runes = new ArrayList<>(ItemStats.getRunes(target));
        if (index < 0 || index >= runes.size()) {
            fail(player, "message.alnotro.no_rune_there");
            return;
        }
        // Removing shifts every later rune down one index.
        ResourceLocation removed = runes.remove(index);
        ItemStats.setRunes(target, runes);
        material.m_41774_(1);
        // The rune is already gone from the item and the extractor spent. Only on a 50% roll is
        // the rune item given back.
        if (random.m_188501_() < 0.5f) {
            Item item = ForgeRegistries.ITEMS.getValue(removed);
            // A fresh stack is tried in the inventory. If the add reports failure, another new
            // stack is dropped at the player via m_36176_.
            if (item != null && !player.m_150109_().m_36054_(new ItemStack(item))) {
                player.m_36176_(new ItemStack(item), false);
            }
            success(player, "message.alnotro.rune_extracted");
        } else {
            fail(player, "message.alnotro.rune_destroyed");
        }
    }

    private static void rerollAll(ServerPlayer player, CharacterMenu menu, ItemStack target, ItemStack material, RandomSource random) {
        if (!material.m_150930_(ModItems.CHAOS_SCROLL.get())) {
            fail(player, "message.alnotro.upgrade_wrong_material");
            return;
        }
        // Keeps the current rarity and item level and replaces the whole affix list. Unlike
        // rerollValues, there is no empty-affix check, so an item without affixes still rolls and
        // spends the scroll.
        ItemRarity rarity = ItemStats.getRarity(target);
        int itemLevel = ItemStats.getItemLevel(target);
        ItemStats.setAffixes(target, AffixRoller.roll(target, random, itemLevel, rarity));
        material.m_41774_(1);
        success(player, "message.alnotro.affixes_rerolled");
    }

    private static void rerollValues(ServerPlayer player, CharacterMenu menu, ItemStack target, ItemStack material, RandomSource random) {
        if (!material.m_150930_(ModItems.DIVINE_SCROLL.get())) {
            fail(player, "message.alnotro.upgrade_wrong_material");
            return;
        }
        List<AffixInstance> affixes = ItemStats.getAffixes(target);
        // An item with no affixes is refused before the scroll is consumed.
        if (affixes.isEmpty()) {
            fail(player, "message.alnotro.no_affixes");
            return;
        }
        ItemStats.setAffixes(target, AffixRoller.rerollValues(affixes, random, ItemStats.getItemLevel(target)));
        material.m_41774_(1);
        success(player, "message.alnotro.values_rerolled");
    }

    private static void removeAffix(ServerPlayer player, CharacterMenu menu, ItemStack target, ItemStack material, int index) {
        if (!material.m_150930_(ModItems.EXCLUSION_SCROLL.get())) {
            fail(player, "message.alnotro.upgrade_wrong_material");
            return;
        }
        List<AffixInstance> affixes = new ArrayList<>(ItemStats.getAffixes(target));
        // An out-of-range index reuses the no_affixes message, and the scroll is kept.
        if (index < 0 || index >= affixes.size()) {
            fail(player, "message.alnotro.no_affixes");
            return;
        }
        affixes.remove(index);
        ItemStats.setAffixes(target, affixes);
        material.m_41774_(1);
        success(player, "message.alnotro.affix_removed");
    }

    private static void exalt(ServerPlayer player, CharacterMenu menu, ItemStack target, ItemStack material,
                              RandomSource random, double luck) {
        if (!material.m_150930_(ModItems.SPHERE_OF_EXALTATION.get())) {
            fail(player, "message.alnotro.upgrade_wrong_material");
            return;
        }
        ItemRarity rarity = ItemStats.getRarity(target);
        // UNIQUE is treated as the top rarity; anything below it can call rarity.next().
        if (rarity == ItemRarity.UNIQUE) {
            fail(player, "message.alnotro.already_max_rarity");
            return;
        }
        material.m_41774_(1);
        // The chance is the config value plus 0.3 × luck, capped at 0.95 but not floored. For
        // example, 0.4 plus 0.3 × 0.5 gives 0.55. The sphere is consumed before this roll.
        double chance = Math.min(0.95, AlnoTroConfig.SERVER.exaltChance.get() + luck * 0.3);
        if (random.m_188500_() < chance) {
            ItemRarity next = rarity.next();
            ItemStats.setRarity(target, next);
            // Affixes are rolled fresh for the new rarity, discarding the previous ones.
            ItemStats.setAffixes(target, AffixRoller.roll(target, random, ItemStats.getItemLevel(target), next));
            player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.RARE_DROP.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
            player.m_5661_(Component.m_237110_("message.alnotro.exalt_success", next.displayName())
                    .m_130940_(ChatFormatting.GOLD), false);
        } else {
            fail(player, "message.alnotro.exalt_failed");
        }
    }

    // ---- feedback ----

    private static void success(ServerPlayer player, String key) {
        // Passing true shows the message on the action bar, unlike the enhance outcomes, which go
        // to chat with false.
        player.m_5661_(Component.m_237115_(key).m_130940_(ChatFormatting.GREEN), true);
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.UPGRADE_SUCCESS.get(), SoundSource.PLAYERS, 0.7f, 1.0f);
    }

    private static void fail(ServerPlayer player, String key) {
        // Mirrors success in red, with the failure sound at volume 0.6.
        player.m_5661_(Component.m_237115_(key).m_130940_(ChatFormatting.RED), true);
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.UPGRADE_FAIL.get(), SoundSource.PLAYERS, 0.6f, 1.0f);
    }
}
