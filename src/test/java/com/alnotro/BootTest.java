/*
 * Boots the mod through Host, then checks that each deferred register put exactly the expected
 * number of entries into its Forge registry, and that the network channel holds the expected
 * number of message types.
 */
package com.alnotro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.network.ModNetwork;
import com.alnotro.registry.ModAttributes;
import com.alnotro.registry.ModEffects;
import com.alnotro.registry.ModEntities;
import com.alnotro.registry.ModItems;
import com.alnotro.registry.ModMenus;
import java.util.Collection;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import standin.Host;

class BootTest
{
    @Test
    void theModBootsWithItsRegistersAndPackets() {
        Host.boot();
        // The counts are exact, so adding or removing an entry in one of these registers means
        // changing its number here.
        assertRegistered(ModItems.ITEMS, ForgeRegistries.ITEMS, 51);
        assertRegistered(ModEffects.EFFECTS, ForgeRegistries.MOB_EFFECTS, 17);
        assertRegistered(ModAttributes.ATTRIBUTES, ForgeRegistries.ATTRIBUTES, 16);
        assertRegistered(ModEntities.ENTITIES, ForgeRegistries.ENTITY_TYPES, 3);
        assertRegistered(ModMenus.MENUS, ForgeRegistries.MENU_TYPES, 1);
        assertEquals(17, ModNetwork.CHANNEL.messageTypes().size());
    }

    /**
     * Checks the count first. Then, for each entry, it checks that m_135827_ of the id equals
     * AlnoTro.MODID and that the registry returns the very same object under that id, not just an
     * equal one.
     */
    private static <T> void assertRegistered(DeferredRegister<T> register, IForgeRegistry<T> registry, int count) {
        Collection<RegistryObject<T>> entries = register.getEntries();
        assertEquals(count, entries.size());
        for (RegistryObject<T> entry : entries) {
            assertEquals(AlnoTro.MODID, entry.getId().m_135827_());
            assertSame(entry.get(), registry.getValue(entry.getId()));
        }
    }
}
