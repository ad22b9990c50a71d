package com.alnotro.event;

import com.alnotro.AlnoTro;
import com.alnotro.registry.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Ensures players receive the {@link ModItems#GUIDE_BOOK}.
 *
 * <p>Two safeguards:
 * <ul>
 *   <li><b>First login</b> — the book is granted once, and only to players whose play-time
 *       statistic is still zero, so an established player is not handed one.</li>
 *   <li><b>Death carry-over</b> — on death the book is pulled out of the inventory and flagged in
 *       player-persisted data, then returned on respawn / next login, so it is never lost with the
 *       death drops.</li>
 * </ul>
 *
 * <p>The book can also be handed out on request (see {@link #giveOnRequest}) without giving a
 * second copy.
 */
@Mod.EventBusSubscriber(modid = "alnotro", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GuideBookEvents {

    /**
     * Both flags live in the persisted compound, so they survive death and carry over on respawn.
     */
    private static final String GRANTED = "alnotro.guideGranted";
    private static final String CARRIED = "alnotro.guideCarried";

    private GuideBookEvents() {}

    /**
     * Runs at lowest priority, after other handlers of the same death event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Every copy is removed, but the flag is set only when at least one was found, and only
        // one book is returned later.
        if (removeAll(player.m_150109_())) {
            persisted(player).m_128379_(CARRIED, true);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        returnCarried(player);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // The carried book is returned at login only when this check passes; otherwise onRespawn
        // returns it.
        if (player.m_6084_()) returnCarried(player);

        CompoundTag data = persisted(player);
        // Once granted, there is no second grant, whether the flag came from login or from
        // giveOnRequest.
        if (data.m_128471_(GRANTED)) return;

        // Mark granted before giving: we must never hand out more than one, even if give() throws.
        data.m_128379_(GRANTED, true);

        // Don't grant to someone who demonstrably isn't starting fresh on this world.
        if (player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12989_)) != 0) return;

        give(player);
    }

    /**
     * Explicit grant. Refuses if the book is already carried, so it can be requested repeatedly
     * without accumulating copies.
     *
     * @return {@code true} if a book was given, {@code false} if one was already present.
     */
    public static boolean giveOnRequest(ServerPlayer player) {
        // Only the inventory is searched, so a book stored elsewhere does not block another copy.
        if (has(player.m_150109_())) return false;
        give(player);
        // Setting the flag here stops the first-login grant from adding a second copy later.
        persisted(player).m_128379_(GRANTED, true);
        return true;
    }

    private static void returnCarried(ServerPlayer player) {
        CompoundTag data = persisted(player);
        if (!data.m_128471_(CARRIED)) return;
        // The flag is cleared before giving, so a repeated respawn or login cannot return the book
        // twice.
        data.m_128473_(CARRIED);
        // If a book is already held, the flag is still cleared and nothing is given.
        if (!has(player.m_150109_())) give(player);
    }

    /** The per-player PERSISTED compound that survives death and is copied across respawn. */
    private static CompoundTag persisted(ServerPlayer player) {
        CompoundTag root = player.getPersistentData();
        // The compound is created when missing or stored as another tag type, so callers always
        // get one to write into.
        if (!root.m_128425_("PlayerPersisted", 10)) {
            root.m_128365_("PlayerPersisted", new CompoundTag());
        }
        return root.m_128469_("PlayerPersisted");
    }

    /**
     * Clears every matching slot and reports whether any was found.
     */
    private static boolean removeAll(Inventory inventory) {
        boolean found = false;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (inventory.m_8020_(i).m_150930_(ModItems.GUIDE_BOOK.get())) {
                inventory.m_6836_(i, ItemStack.f_41583_);
                found = true;
            }
        }
        return found;
    }

    private static boolean has(Inventory inventory) {
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (inventory.m_8020_(i).m_150930_(ModItems.GUIDE_BOOK.get())) return true;
        }
        return false;
    }

    private static void give(ServerPlayer player) {
        ItemStack book = new ItemStack(ModItems.GUIDE_BOOK.get());
        if (!player.m_150109_().m_36054_(book)) {
            player.m_36176_(book, false); // inventory full — the book still must exist
        }
    }

    /** Shared wording for the grant/no-op response, so every caller says the same thing. */
    public static Component feedback(boolean granted) {
        return Component.m_237115_(AlnoTro.key("command", granted ? "codex_given" : "codex_already"));
    }
}
