/*
 * Connects the mod's data and commands to server events: the skill and affix managers are added as
 * reload listeners, skill definitions are sent to players on datapack sync, and the mod's own
 * command tree plus a standalone /codex command are registered.
 */
package com.alnotro.event;

import com.alnotro.command.AlnoTroCommand;
import com.alnotro.core.affix.AffixManager;
import com.alnotro.core.skill.SkillManager;
import com.alnotro.network.ModNetwork;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Reload listeners, command registration, and datapack sync. */
@Mod.EventBusSubscriber(modid = "alnotro", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DataEvents {

    private DataEvents() {}

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        // Both managers are added on each reload-listener event, so their data reloads together
        // with datapacks.
        event.addListener(SkillManager.INSTANCE);
        event.addListener(AffixManager.INSTANCE);
    }

    @SubscribeEvent
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        // Send skill definitions to the single player given, or to everyone.
        ServerPlayer single = event.getPlayer();
        // A non-null player means only that player needs the definitions; otherwise every player
        // from m_11314_ on the list is sent them.
        if (single != null) {
            ModNetwork.syncSkillDefinitions(single);
        } else {
            for (ServerPlayer player : event.getPlayerList().m_11314_()) {
                ModNetwork.syncSkillDefinitions(player);
            }
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        AlnoTroCommand.register(event.getDispatcher());
        // /codex gives the guide book on request.
        event.getDispatcher().register(Commands
                .m_82127_("codex")
                .executes(ctx -> {
                    // The command returns 1 when the book was given and 0 otherwise, and the
                    // feedback text is built from the same result.
                    boolean given = GuideBookEvents.giveOnRequest(ctx.getSource().m_81375_());
                    ctx.getSource().m_288197_(() -> GuideBookEvents.feedback(given), false);
                    return given ? 1 : 0;
                }));
    }
}
