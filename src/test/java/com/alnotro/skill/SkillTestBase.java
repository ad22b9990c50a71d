package com.alnotro.skill;

import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.client.key.ModKeyBindings;
import com.alnotro.core.stat.StatCalculator;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.packet.C2SAssignSkillSlot;
import com.alnotro.registry.ModAttributes;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import standin.Host;

/** The host's player Dev, given back to the next test as this one found him; mobs spawned here are removed. */
abstract class SkillTestBase
{
    protected Host host;
    protected ServerPlayer player;
    protected PlayerProgress progress;
    private CompoundTag saved;

    @BeforeEach
    void keepDev() {
        host = Host.boot();
        player = host.player;
        progress = ModCapabilities.progress(player);
        saved = progress.serializeNBT();
        player.messages.clear();
    }

    @AfterEach
    void restoreDev() {
        host.level.getAllEntities().stream().filter(e -> !(e instanceof Player)).forEach(Entity::m_146870_);
        player.m_21219_();
        progress.deserializeNBT(saved);
        StatCalculator.recalculate(player);
        player.m_21153_(player.m_21233_());
        player.m_6034_(0.5, 64.0, 0.5);
        player.m_20256_(new Vec3(0.0, 0.0, 0.0));
        ModNetwork.syncProgress(player, true);
    }

    /** Dev holds the skill at the rank, binds it to the slot from the client and has full mana and stamina. */
    protected void learnAndBind(ResourceLocation skill, int rank, int slot) {
        progress.setSkillLevel(skill, rank);
        ModNetwork.toServer(new C2SAssignSkillSlot(slot, skill));
        StatCalculator.recalculate(player);
        refill();
    }

    protected void refill() {
        progress.setMana((float) player.m_21133_(ModAttributes.MAX_MANA.get()));
        progress.setStamina((float) player.m_21133_(ModAttributes.MAX_STAMINA.get()));
    }

    /** The slot's hotkey pressed on the client, then one tick. */
    protected void press(int slot) {
        ModKeyBindings.SKILL_SLOTS[slot].press();
        host.tick();
    }

    protected void ticks(int count) {
        for (int i = 0; i < count; i++) host.tick();
    }

    /** A zombie (without affixes) at the offset from Dev, who looks along +z. */
    protected Mob zombie(double dx, double dy, double dz) {
        Mob zombie = EntityType.ZOMBIE.m_20615_(host.level);
        zombie.m_6034_(player.m_20185_() + dx, player.m_20186_() + dy, player.m_20189_() + dz);
        host.level.m_7967_(zombie);
        ModCapabilities.mobData(zombie).getAffixes().clear();
        return zombie;
    }

    /** The texts Dev was sent. */
    protected List<String> told() {
        return player.messages.stream().map(Component::getString).toList();
    }

    protected static String text(String key, Object... args) {
        return Component.m_237110_(key, args).getString();
    }

    /** The test data pack (data/othermod/alnotro_skills). */
    protected static Path testPack() {
        try {
            return Paths.get(SkillTestBase.class.getResource("/packs/skill_test").toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
