package com.alnotro.client;

import com.alnotro.client.gui.CharacterScreen;
import com.alnotro.client.gui.SkillTreeScreen;
import com.alnotro.client.hud.HudElement;
import com.alnotro.client.hud.HudLayoutScreen;
import com.alnotro.client.key.ForeignKeys;
import com.alnotro.client.key.ModKeyBindings;
import com.alnotro.config.ClientConfig;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.menu.CharacterMenu;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.packet.C2SCastSkill;
import com.alnotro.network.packet.C2SOpenCharacterScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Forge-bus client hooks: HUD overlay suppression, the Character / Skill Tree key actions. */
@Mod.EventBusSubscriber(modid = "alnotro", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientForgeEvents {

    private ClientForgeEvents() {}

    /**
     * Hides the vanilla XP bar when configured, and while any of the health/armour/food/air/mount
     * rows is drawn, raises the Forge GUI row heights on both sides so those rows sit above the
     * level bar.
     */
    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Pre event) {
        // Checked first, so the XP bar's own event never lifts the rows. The lift runs on each
        // status-row event and repeats the same max, so it has no cumulative effect.
        if (event.getOverlay() == VanillaGuiOverlay.EXPERIENCE_BAR.type()
                && AlnoTroConfig.CLIENT.hideVanillaXpBar.get()) {
            event.setCanceled(true);
        } else if (isStatusRow(event.getOverlay())) {
            liftVanillaRows();
        }
    }

    private static boolean isStatusRow(NamedGuiOverlay overlay) {
        return overlay == VanillaGuiOverlay.PLAYER_HEALTH.type()
                || overlay == VanillaGuiOverlay.ARMOR_LEVEL.type()
                || overlay == VanillaGuiOverlay.FOOD_LEVEL.type()
                || overlay == VanillaGuiOverlay.AIR_LEVEL.type()
                || overlay == VanillaGuiOverlay.MOUNT_HEALTH.type();
    }

    /**
     * Raises leftHeight and rightHeight to at least the gap from the bar's top to the screen
     * bottom plus 9, so status rows drawn after this stack above the bar. Math.max keeps any
     * larger height already set.
     */
    private static void liftVanillaRows() {
        ClientConfig.Element cfg = HudElement.LEVEL.config();
        if (!cfg.visible()) {
            return; // no custom bar left under the vanilla rows
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (!(minecraft.f_91065_ instanceof ForgeGui gui)) {
            return;
        }
        int screenW = minecraft.m_91268_().m_85445_();
        int screenH = minecraft.m_91268_().m_85446_();
        float scale = cfg.scale();
        int barX = HudElement.LEVEL.x(screenW, scale);
        int barY = HudElement.LEVEL.y(screenH, scale);
        int barW = HudElement.LEVEL.width(scale);
        // Only occupy rows if the bar actually overlaps the status columns (center ∓ 91).
        int columnLeft = screenW / 2 - 91;
        // Open range overlap against the 182-wide column. Screen width 400 gives columnLeft 109,
        // so a bar starting at x 291 or further right leaves the heights alone.
        if (barX < columnLeft + 182 && barX + barW > columnLeft) {
            // Example: screen height 240 with the bar at y 220 gives a height of 29.
            int need = screenH - barY + 9;
            gui.leftHeight = Math.max(gui.leftHeight, need);
            gui.rightHeight = Math.max(gui.rightHeight, need);
        }
    }

    /** Gives the Character / Skill Tree item tooltips dark panel colours. */
    @SubscribeEvent
    public static void onTooltipColour(RenderTooltipEvent.Color event) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen instanceof CharacterScreen || screen instanceof SkillTreeScreen) {
            event.setBackground(0xF00E0B09);
            event.setBorderStart(0xFFB08A48);
            event.setBorderEnd(0xFF3A2C1A);
        }
    }

    /** Replaces the inventory with the Character Screen outside creative mode. */
    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event) {
        if (!AlnoTroConfig.CLIENT.replaceInventoryScreen.get()) {
            return;
        }
        // CharacterScreen is excluded so that opening it is not itself cancelled and turned into
        // another request.
        if (event.getNewScreen() instanceof InventoryScreen
                && !(event.getNewScreen() instanceof CharacterScreen)) {
            Minecraft minecraft = Minecraft.m_91087_();
            // Without a player nothing is cancelled, and the vanilla screen opens.
            if (minecraft.f_91074_ == null || minecraft.f_91074_.m_7500_()) {
                return; // creative keeps vanilla's own screen
            }
            // The inventory is cancelled locally, and the replacement is requested from the server
            // instead of being opened here.
            event.setCanceled(true);
            ModNetwork.toServer(new C2SOpenCharacterScreen(CharacterMenu.TAB_INVENTORY));
        }
    }

    /**
     * Runs only in the END phase. The binding cleanup comes before the world check, so it also
     * runs with no world loaded.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Free the foreign bindings every tick.
        ForeignKeys.unbindUnwanted();

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }
        ClientProgressCache.tick(); // HUD animations and cooldowns
        ClientPacketHandler.tryOpenMigration(); // pending migration plan → wizard

        // Keybinds → server actions (while a world is loaded).
        while (ModKeyBindings.OPEN_CHARACTER.m_90859_()) {
            ModNetwork.toServer(new C2SOpenCharacterScreen(CharacterMenu.TAB_CHARACTER));
        }
        while (ModKeyBindings.SKILL_RADIAL.m_90859_()) {
            ModNetwork.toServer(new C2SOpenCharacterScreen(CharacterMenu.TAB_SKILLS));
        }
        while (ModKeyBindings.HUD_LAYOUT.m_90859_()) {
            minecraft.m_91152_(new HudLayoutScreen());
        }
        // The array index is sent as the slot number, so the order of SKILL_SLOTS fixes which key
        // casts which slot.
        for (int i = 0; i < ModKeyBindings.SKILL_SLOTS.length; i++) {
            while (ModKeyBindings.SKILL_SLOTS[i].m_90859_()) {
                ModNetwork.toServer(new C2SCastSkill(i));
            }
        }
    }

    /**
     * Drops mob data, animation state and any pending migration plan. Progress and accessories are
     * not reset here.
     */
    @SubscribeEvent
    public static void onLoggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientProgressCache.clear();
        ClientPacketHandler.migrationFinished();
    }

    /** Drops the cached mob data of an entity that leaves the client's level. */
    @SubscribeEvent
    public static void onEntityLeave(EntityLeaveLevelEvent event) {
        if (event.getLevel().m_5776_()) {
            ClientProgressCache.forget(event.getEntity().m_19879_());
        }
    }
}
