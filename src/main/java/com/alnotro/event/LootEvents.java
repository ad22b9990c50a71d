package com.alnotro.event;

import com.alnotro.capability.MobData;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.affix.AffixRoller;
import com.alnotro.core.rarity.ItemRarity;
import com.alnotro.core.rarity.MobRarity;
import com.alnotro.item.ItemStats;
import com.alnotro.registry.ModAttributes;
import com.alnotro.registry.ModItems;
import com.alnotro.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * Mob drops killed by a player.
 *
 * <p>Uninitialised gear dropped by a mob may be initialised at drop time from the mob's level,
 * with a chance raised by the killer's Drop Quality.
 *
 * <p>On top of the gear, the rolls for materials, runes and accessories depend on the mob: their
 * chance rises with the mob's rarity tier and with the killer's Drop Quality.
 */
@Mod.EventBusSubscriber(modid = "alnotro", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LootEvents {

    /** Upgrade and crafting materials that any mob may drop. */
    private static final List<RegistryObject<Item>> MATERIALS = List.of(
            ModItems.UPGRADE_STONE_LESSER,
            ModItems.UPGRADE_STONE,
            ModItems.UPGRADE_STONE_GREATER,
            ModItems.SOCKET_PUNCH,
            ModItems.RUNE_EXTRACTOR,
            ModItems.PROTECTION_CHARM,
            ModItems.CHAOS_SCROLL,
            ModItems.DIVINE_SCROLL,
            ModItems.EXCLUSION_SCROLL,
            ModItems.SCROLL_OF_APPRAISAL,
            ModItems.MANA_POTION,
            ModItems.STAMINA_POTION);

    /** Runes that elite mobs may drop. */
    private static final List<RegistryObject<Item>> RUNES = List.of(
            ModItems.RUNE_FIRE,
            ModItems.RUNE_ICE,
            ModItems.RUNE_EARTH,
            ModItems.RUNE_AIR,
            ModItems.RUNE_LIGHT,
            ModItems.RUNE_SHADOW,
            ModItems.RUNE_BLOOD,
            ModItems.RUNE_IRON,
            ModItems.RUNE_SWIFT,
            ModItems.RUNE_WISDOM,
            ModItems.RUNE_FORTUNE,
            ModItems.RUNE_VOID);

    /**
     * Accessories dropped by epic and higher mobs; each is rolled with a rarity and an identity.
     */
    private static final List<RegistryObject<Item>> ACCESSORIES = List.of(
            ModItems.RING_OF_VIGOR,
            ModItems.RING_OF_THE_ADEPT,
            ModItems.RING_OF_THE_BERSERKER,
            ModItems.RING_OF_SHADOWS,
            ModItems.RING_OF_FORTUNE,
            ModItems.RING_OF_THE_PHOENIX,
            ModItems.AMULET_OF_VITALITY,
            ModItems.AMULET_OF_WARDING,
            ModItems.AMULET_OF_THE_SAGE,
            ModItems.AMULET_OF_THE_HUNTER,
            ModItems.BELT_OF_SWIFTNESS,
            ModItems.BELT_OF_ENDURANCE,
            ModItems.BELT_OF_THE_TITAN,
            ModItems.EARRING_OF_FOCUS,
            ModItems.EARRING_OF_PRECISION,
            ModItems.CLOAK_OF_THE_WIND,
            ModItems.CLOAK_OF_FLAMES,
            ModItems.CLOAK_OF_SHADOWS,
            ModItems.RELIC_OF_THE_ANCIENTS,
            ModItems.RELIC_OF_BLOODLUST,
            ModItems.RELIC_OF_THE_GUARDIAN,
            ModItems.RELIC_OF_ARCANA,
            ModItems.LUCKY_CHARM,
            ModItems.WARDING_CHARM);

    private LootEvents() {}

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        LivingEntity dier = event.getEntity();
        if (dier.m_9236_().m_5776_()) return;

        // Drops are changed only when the source resolves to a server player.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;

        MobData mob = ModCapabilities.mobData(dier);
        // Mobs without mob data fall back to level 1 and common rarity.
        int mobLevel = mob == null ? 1 : mob.getLevel();
        MobRarity rarity = mob == null ? MobRarity.COMMON : mob.getRarity();

        RandomSource random = dier.m_217043_();

        // The killer's luck, read live from their Drop Quality attribute.
        double luck = player.m_21133_(ModAttributes.DROP_QUALITY.get());

        // 1. Possibly initialise each uninitialised piece of gear among the drops, by the mob's level.
        if (AlnoTroConfig.SERVER.enableItemAffixes.get()) {
            // Stacks are changed in place; the drop list itself is not modified during this loop.
            for (ItemEntity drop : event.getDrops()) {
                ItemStack stack = drop.m_32055_();
                if (!ItemStats.isGear(stack) || ItemStats.isInitialised(stack)) continue;
                // A base chance plus luck of 1 or more initialises every eligible piece.
                if (random.m_188500_() >= AlnoTroConfig.SERVER.dropRarityChance.get() + luck) continue;

                AffixRoller.initialise(stack, random,
                        AffixRoller.itemLevelForMob(mobLevel, random), luck);
            }
        }

        // 2. Materials, runes and accessories — chance rises with the mob's rarity and the killer's luck.
        List<ItemStack> extra = new ArrayList<>();

        // Ordinal 2 with luck 0.1 gives 0.05 + 0.16 + 0.05 = 0.26. Luck counts half here but fully
        // for runes.
        double materialChance = 0.05 + rarity.ordinal() * 0.08 + luck * 0.5;
        if (random.m_188500_() < materialChance) extra.add(new ItemStack(pick(MATERIALS, random)));

        // Elite mobs get a rune at 0.25 plus luck, so luck of 0.75 or more makes it certain.
        if (rarity.isElite() && random.m_188500_() < 0.25 + luck) {
            extra.add(new ItemStack(pick(RUNES, random)));
        }

        // Relies on enum order: every rarity declared at or after EPIC drops an accessory every
        // time, with no roll.
        if (rarity.ordinal() >= MobRarity.EPIC.ordinal()) {
            ItemStack accessory = new ItemStack(pick(ACCESSORIES, random));
            // Each step of mob rarity lifts the tier roll by 0.15 on top of luck.
            ItemRarity tier = AffixRoller.rollRarity(random, luck + rarity.ordinal() * 0.15);
            AffixRoller.applyIdentity(accessory, random,
                    AffixRoller.itemLevelForMob(mobLevel, random), tier);
            extra.add(accessory);
        }

        // 3. Legendary and Champion mobs drop the Sphere of Exaltation, announced with a sound.
        if (rarity == MobRarity.LEGENDARY || rarity == MobRarity.CHAMPION) {
            extra.add(new ItemStack(ModItems.SPHERE_OF_EXALTATION.get()));
            player.m_9236_().m_5594_(null, dier.m_20183_(), ModSounds.RARE_DROP.get(),
                    SoundSource.PLAYERS, 1.0F, 1.0F);
        }

        for (ItemStack stack : extra) {
            // Extras appear half a block above the body and join the event's drop list, so normal
            // drop handling applies.
            ItemEntity entity = new ItemEntity(dier.m_9236_(), dier.m_20185_(), dier.m_20186_() + 0.5, dier.m_20189_(), stack);
            entity.m_32060_();
            event.getDrops().add(entity);
        }
    }

    private static Item pick(List<RegistryObject<Item>> pool, RandomSource random) {
        // Uniform pick; the pools are fixed non-empty lists, so the bound is never zero.
        return pool.get(random.m_188503_(pool.size())).get();
    }
}
