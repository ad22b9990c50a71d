// Stand-in for the Curios API's CuriosApi (Curios is not served here): only what alnotro calls, plus host/test hooks.
package top.theillusivec4.curios.api;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;
import top.theillusivec4.curios.api.type.ISlotType;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Curio slot types, per-entity curio inventories and per-item curio behaviour. Nothing is there
 * until the host or a test puts it there with {@link #registerSlotType}, {@link #setSlots} and
 * {@link #registerCurio}; an entity without slots has no curio inventory.
 */
public final class CuriosApi {
    private static final Map<String, ISlotType> SLOT_TYPES = new HashMap<>();
    private static final Map<LivingEntity, Inventory> INVENTORIES = new WeakHashMap<>();
    private static final Map<Item, ICurio> CURIOS = new HashMap<>();

    private CuriosApi() {}

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        Inventory inventory = INVENTORIES.get(entity);
        return inventory == null ? LazyOptional.empty() : LazyOptional.of(() -> inventory);
    }

    public static LazyOptional<ICurio> getCurio(ItemStack stack) {
        ICurio curio = stack.m_41619_() ? null : CURIOS.get(stack.m_41720_());
        return curio == null ? LazyOptional.empty() : LazyOptional.of(() -> curio);
    }

    public static Optional<ISlotType> getSlot(String identifier, Level level) {
        return Optional.ofNullable(SLOT_TYPES.get(identifier));
    }

    /** Host/test hook (not Curios API): declares a slot type and its icon. */
    public static void registerSlotType(String identifier, ResourceLocation icon, int size) {
        SLOT_TYPES.put(identifier, new SlotType(identifier, icon, size));
    }

    /**
     * Host/test hook (not Curios API): gives the entity {@code size} slots of the type, keeping
     * the stacks that still fit; a size of 0 or less takes the type away again.
     */
    public static void setSlots(LivingEntity entity, String identifier, int size, boolean visible) {
        Inventory inventory = INVENTORIES.computeIfAbsent(entity, e -> new Inventory());
        StacksHandler old = inventory.curios.remove(identifier);
        if (size <= 0) {
            return;
        }
        StacksHandler handler = new StacksHandler(size, visible);
        for (int i = 0; old != null && i < Math.min(size, old.getSlots()); i++) {
            handler.getStacks().setStackInSlot(i, old.getStacks().getStackInSlot(i));
        }
        inventory.curios.put(identifier, handler);
    }

    /** Host/test hook (not Curios API): stacks of this item behave as the given curio. */
    public static void registerCurio(Item item, ICurio curio) {
        CURIOS.put(item, curio);
    }

    private record SlotType(String identifier, ResourceLocation icon, int size) implements ISlotType {
        @Override
        public String getIdentifier() {
            return identifier;
        }

        @Override
        public ResourceLocation getIcon() {
            return icon;
        }

        @Override
        public int getSize() {
            return size;
        }
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final Map<String, StacksHandler> curios = new LinkedHashMap<>();

        @Override
        public Map<String, ICurioStacksHandler> getCurios() {
            return Collections.unmodifiableMap(curios);
        }
    }

    private static final class StacksHandler implements ICurioStacksHandler {
        private final Stacks stacks;
        private final boolean visible;

        private StacksHandler(int size, boolean visible) {
            this.stacks = new Stacks(size);
            this.visible = visible;
        }

        @Override
        public IDynamicStackHandler getStacks() {
            return stacks;
        }

        @Override
        public int getSlots() {
            return stacks.getSlots();
        }

        @Override
        public boolean isVisible() {
            return visible;
        }
    }

    private static final class Stacks extends ItemStackHandler implements IDynamicStackHandler {
        private Stacks(int size) {
            super(size);
        }
    }
}
