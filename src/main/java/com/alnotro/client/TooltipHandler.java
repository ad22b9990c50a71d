package com.alnotro.client;

import com.alnotro.AlnoTro;
import com.alnotro.core.affix.AffixInstance;
import com.alnotro.core.rarity.ItemRarity;
import com.alnotro.item.ItemStats;
import com.alnotro.item.accessory.AccessoryItem;
import com.alnotro.item.upgrade.RuneItem;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Rebuilds the tooltip of RPG items:
 *
 * <ul>
 *   <li>the title becomes the rarity-coloured name with affix nicknames and an
 *       <em>enhancement badge</em> ({@code +3});</li>
 *   <li>a rarity line names the rarity and the item level;</li>
 *   <li>the required level is shown, green when the player meets it, red otherwise;</li>
 *   <li>every affix, the sockets with their runes and the item XP are listed;</li>
 *   <li><b>Epic+</b> items get a flavour-lore line.</li>
 * </ul>
 *
 * <p>Accessories additionally get a slot-type line and a comparison hint.
 */
@Mod.EventBusSubscriber(modid = "alnotro", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class TooltipHandler {

    /** List bullet marker. */
    private static final String BULLET = "\u25B8 ";
    /** Section heading marker. */
    private static final String HEADING = "\u25C8 ";

    private TooltipHandler() {}

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        List<Component> tip = event.getToolTip();
        // The empty-list return protects the set at row 0 and the inserts at row 1 below, which
        // need at least one existing line.
        if (stack.m_41619_() || tip.isEmpty()) {
            return;
        }
        boolean bauble = stack.m_41720_() instanceof AccessoryItem;

        // Items without stored stats keep their tooltip as it is, apart from the accessory line.
        if (!ItemStats.hasData(stack)) {
            // Untouched item: tag accessories with a plain slot-type line, leave everything else alone.
            if (bauble) {
                tip.add(1, accessoryLine(stack));
            }
            return;
        }

        ItemRarity rarity = ItemStats.getRarity(stack);
        List<AffixInstance> affixes = ItemStats.getAffixes(stack);
        int enhancement = ItemStats.getEnhancement(stack);
        // This is the insertion cursor. Each added line goes at index and advances it, so these
        // lines stay in order directly under the name and push the lines already in the list
        // further down.
        int index = 1;

        // The name: rarity-coloured, with affix nicknames and the enhancement badge.
        tip.set(0, buildName(stack, rarity, enhancement, affixes));

        if (bauble) {
            tip.add(index++, accessoryLine(stack));
        }

        // Rarity and item level.
        tip.add(index++, rarity.decoratedName()
                .m_7220_(Component.m_237113_("  "))
                .m_7220_(Component.m_237110_(AlnoTro.key("tooltip", "item_level"),
                        ItemStats.getItemLevel(stack)).m_130940_(ChatFormatting.DARK_GRAY)));

        // Level requirement.
        int required = ItemStats.getRequiredLevel(stack);
        // A requirement of 1 or less is not shown at all.
        if (required > 1) {
            int playerLevel = ClientProgressCache.progress().getLevel();
            // Meeting the requirement exactly counts as met.
            ChatFormatting color = playerLevel >= required ? ChatFormatting.DARK_GREEN : ChatFormatting.RED;
            tip.add(index++, Component.m_237110_(AlnoTro.key("tooltip", "required_level"), required)
                    .m_130940_(color));
        }

        // Affixes, each in full under a gold heading.
        if (!affixes.isEmpty()) {
            tip.add(index++, Component.m_237119_());
            tip.add(index++, Component.m_237113_(HEADING).m_130940_(ChatFormatting.GOLD)
                    .m_7220_(Component.m_237115_(AlnoTro.key("tooltip", "affixes"))
                            .m_130940_(ChatFormatting.GOLD)));
            for (AffixInstance affix : affixes) {
                tip.add(index++, Component.m_237113_(" " + BULLET).m_130940_(ChatFormatting.DARK_GRAY)
                        .m_7220_(affix.describe()));
            }
        }

        // Sockets: one filled or empty gem per socket, then the inserted runes by name.
        int sockets = ItemStats.getSockets(stack);
        if (sockets > 0) {
            List<ResourceLocation> runes = ItemStats.getRunes(stack);
            MutableComponent socketLine = Component.m_237113_(HEADING).m_130940_(ChatFormatting.GOLD)
                    .m_7220_(Component.m_237115_(AlnoTro.key("tooltip", "sockets"))
                            .m_130940_(ChatFormatting.GOLD));
            // Sockets past the rune count draw as empty gems. Runes past the socket count get no
            // gem but are still listed by name below.
            for (int i = 0; i < sockets; i++) {
                if (i < runes.size()) {
                    Item item = ForgeRegistries.ITEMS.getValue(runes.get(i));
                    // A stored id that is not a RuneItem still fills its socket, only in grey.
                    ChatFormatting color = item instanceof RuneItem ? ChatFormatting.LIGHT_PURPLE
                            : ChatFormatting.GRAY;
                    socketLine.m_7220_(Component.m_237113_(" \u25c6").m_130940_(color));
                } else {
                    socketLine.m_7220_(Component.m_237113_(" \u25c7").m_130940_(ChatFormatting.DARK_GRAY));
                }
            }
            tip.add(index++, Component.m_237119_());
            tip.add(index++, socketLine);
            for (ResourceLocation id : runes) {
                Item item = ForgeRegistries.ITEMS.getValue(id);
                // Ids with no registry item (the item registry answers them with air) are left out
                // of the name list, although they still occupy a gem above.
                if (item != null && item != Items.f_41852_) {
                    tip.add(index++, Component.m_237113_(" " + BULLET).m_130940_(ChatFormatting.DARK_GRAY)
                            .m_7220_(item.m_41466_().m_6881_().m_130940_(ChatFormatting.LIGHT_PURPLE)));
                }
            }
        }

        // Item XP towards the next item level.
        int itemXp = ItemStats.getItemXp(stack);
        if (itemXp > 0) {
            // The target is taken from the item's current level, so the line reads as progress
            // towards the next one.
            int need = ItemStats.itemXpForNextLevel(ItemStats.getItemLevel(stack));
            tip.add(index++, Component.m_237119_());
            tip.add(index++, Component.m_237110_(AlnoTro.key("tooltip", "item_xp"), itemXp, need)
                    .m_130940_(ChatFormatting.DARK_AQUA));
        }

        // Flavour tale on Epic+.
        if (rarity.ordinal() >= ItemRarity.EPIC.ordinal()) {
            // This depends on ItemRarity declaration order: every constant at or after EPIC gets a
            // lore line. The line is keyed by the serialized name, so each such rarity needs its
            // own translation.
            tip.add(index++, Component.m_237119_());
            // This is the last indexed insert, so index is not advanced.
            tip.add(index, Component
                    .m_237115_(AlnoTro.key("tooltip", "flavour_" + rarity.getSerializedName()))
                    .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
        }

        // Stat comparison hint for equippable accessories, appended at the end.
        if (Minecraft.m_91087_().f_91074_ != null && bauble) {
            // Plain add puts the hint after every line already present, not at the cursor. It
            // appears only when Minecraft.m_91087_().f_91074_ is non-null.
            tip.add(Component.m_237119_());
            tip.add(Component.m_237115_(AlnoTro.key("tooltip", "compare_hint"))
                    .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }
    }

    /** Accessory slot-type line. */
    private static Component accessoryLine(ItemStack stack) {
        // Unchecked cast. Both callers reach here only after the instanceof AccessoryItem check.
        AccessoryItem accessory = (AccessoryItem) stack.m_41720_();
        return Component.m_237110_(AlnoTro.key("tooltip", "accessory"),
                accessory.getAccessoryType().displayName()).m_130940_(ChatFormatting.DARK_GRAY);
    }

    /**
     * The item name (tooltip row 0): rarity-coloured, wrapped with the first prefix and first
     * suffix affix nickname, preceded by the enhancement badge ({@code +3}) when enhanced and
     * framed by the rarity symbol when the rarity glows.
     */
    private static MutableComponent buildName(ItemStack stack, ItemRarity rarity, int enhancement,
                                              List<AffixInstance> affixes) {
        MutableComponent name = stack.m_41786_().m_6881_().m_130940_(rarity.color());

        // Only the first prefix and the first suffix reach the name; further affixes show only in
        // the affix list. The suffix wraps the already prefixed name, so translations nest as
        // name_suffix(name_prefix(prefix, base), suffix).
        AffixInstance prefix = firstOf(affixes, false);
        if (prefix != null) {
            name = Component.m_237110_(AlnoTro.key("tooltip", "name_prefix"),
                    prefix.shortName(), name).m_130940_(rarity.color());
        }
        AffixInstance suffix = firstOf(affixes, true);
        if (suffix != null) {
            name = Component.m_237110_(AlnoTro.key("tooltip", "name_suffix"),
                    name, suffix.shortName()).m_130940_(rarity.color());
        }

        MutableComponent line = Component.m_237119_();
        if (enhancement > 0) {
            // The badge goes before the rarity symbol. For enhancement 3, a glowing item reads "+3
            // " followed by symbol, name, symbol.
            line.m_7220_(Component.m_237113_("+" + enhancement + " ").m_130940_(ChatFormatting.YELLOW));
        }
        if (rarity.glows()) {
            line.m_7220_(Component.m_237113_(rarity.symbol() + " ").m_130940_(rarity.color()));
            line.m_7220_(name);
            line.m_7220_(Component.m_237113_(" " + rarity.symbol()).m_130940_(rarity.color()));
        } else {
            line.m_7220_(name);
        }
        return line;
    }

    @Nullable
    private static AffixInstance firstOf(List<AffixInstance> affixes, boolean wantSuffix) {
        // Returns the first affix whose suffix flag matches. Returns null on an empty list or when
        // none match.
        for (AffixInstance a : affixes) {
            if (a.suffix() == wantSuffix) {
                return a;
            }
        }
        return null;
    }
}
