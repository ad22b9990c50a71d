// Stand-in for Minecraft's InventoryMenu (the game is not served here): only what alnotro calls.
package net.minecraft.world.inventory;

import java.util.Optional;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

/**
 * The player's own menu: slot 0 the 2x2 crafting result, 1-4 the grid, 5-8 the armor (head to
 * feet), 9-35 the main inventory, 36-44 the hotbar, 45 the offhand.
 */
public class InventoryMenu extends AbstractContainerMenu
{
    /**
     * Lays out the player's own 46-slot menu and, on the server, refills the 2x2 grid's result
     * slot from the recipe manager and tells the client about it.
     */
    public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png"); // BLOCK_ATLAS
    public static final int RESULT_SLOT = 0;
    public static final int CRAFT_SLOT_START = 1;
    public static final int CRAFT_SLOT_END = 5;
    public static final int ARMOR_SLOT_START = 5;
    public static final int ARMOR_SLOT_END = 9;
    public static final int INV_SLOT_START = 9;
    public static final int INV_SLOT_END = 36;
    public static final int USE_ROW_SLOT_START = 36;
    public static final int USE_ROW_SLOT_END = 45;
    public static final int SHIELD_SLOT = 45;
    private static final EquipmentSlot[] ARMOR_ORDER = { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };

    private final CraftingContainer craftSlots = new TransientCraftingContainer(this, 2, 2);
    private final ResultContainer resultSlots = new ResultContainer();
    private final Player owner;

    public InventoryMenu(Inventory inventory, boolean active, Player owner)
    {
        super(null, 0);
        this.owner = owner;
        m_38897_(new ResultSlot(owner, craftSlots, resultSlots, 0, 154, 28));
        for (int row = 0; row < 2; row++)
        {
            for (int column = 0; column < 2; column++)
            {
                m_38897_(new Slot(craftSlots, column + row * 2, 98 + column * 18, 18 + row * 18));
            }
        }
        for (int i = 0; i < 4; i++)
        {
            EquipmentSlot equipment = ARMOR_ORDER[i];
            m_38897_(new Slot(inventory, 39 - i, 8, 8 + i * 18)
            {
                @Override public int m_6641_() { return 1; }
                @Override public boolean m_5857_(ItemStack stack) { return stack.canEquip(equipment, owner); }
                @Override public boolean m_8010_(Player player)
                {
                    ItemStack current = m_7993_();
                    return (current.m_41619_() || player.m_7500_() || !EnchantmentHelper.m_44920_(current)) && super.m_8010_(player);
                }
            });
        }
        for (int row = 0; row < 3; row++)
        {
            for (int column = 0; column < 9; column++)
            {
                m_38897_(new Slot(inventory, column + (row + 1) * 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++)
        {
            m_38897_(new Slot(inventory, column, 8 + column * 18, 142));
        }
        m_38897_(new Slot(inventory, 40, 77, 62));
    }

    /** slotsChanged: on the server the grid's recipe result goes into the result slot (and to the player). */
    @Override
    public void m_6199_(Container a0)
    {
        if (!(owner instanceof ServerPlayer player)) return;
        Level level = player.m_9236_();
        ItemStack result = ItemStack.f_41583_;
        RecipeManager recipes = level.m_7465_();
        // A null recipe manager gives an empty result here, and the packet below is skipped
        // without a connection; the game assumes both are present.
        Optional<CraftingRecipe> recipe = recipes == null ? Optional.empty() : recipes.m_44015_(RecipeType.f_44107_, craftSlots, level);
        if (recipe.isPresent() && resultSlots.m_40135_(level, player, recipe.get()))
        {
            result = recipe.get().m_5874_(craftSlots, level.m_9598_());
        }
        resultSlots.m_6836_(0, result);
        m_150404_(RESULT_SLOT, result);
        if (player.f_8906_ != null)
        {
            player.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(f_38840_, m_182425_(), RESULT_SLOT, result));
        }
    }

    /** removed: the result is cleared and the grid's items go back to the player (on the server). */
    @Override
    public void m_6877_(Player a0)
    {
        super.m_6877_(a0);
        resultSlots.m_6211_();
        if (!a0.m_9236_().m_5776_()) m_150411_(a0, craftSlots);
    }

    @Override
    public boolean m_6875_(Player a0) { return true; } // stillValid

    /** quickMoveStack: result/grid/armor/offhand to the inventory, armor pieces to their slot, else between main inventory and hotbar. */
    @Override
    public ItemStack m_7648_(Player a0, int a1)
    {
        Slot slot = f_38839_.get(a1);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack before = stack.m_41777_();
        if (a1 == RESULT_SLOT)
        {
            if (!m_38903_(stack, INV_SLOT_START, USE_ROW_SLOT_END, true)) return ItemStack.f_41583_;
            slot.m_40234_(stack, before);
        }
        else if (a1 < INV_SLOT_START || a1 == SHIELD_SLOT)
        {
            // Unlike the game, no branch here sends an offhand item such as a shield into slot 45;
            // it goes to the main inventory or the armor slots like any other item.
            if (!m_38903_(stack, INV_SLOT_START, USE_ROW_SLOT_END, false)) return ItemStack.f_41583_;
        }
        else if (!m_38903_(stack, ARMOR_SLOT_START, ARMOR_SLOT_END, false))
        {
            boolean fromMain = a1 < INV_SLOT_END;
            if (!m_38903_(stack, fromMain ? USE_ROW_SLOT_START : INV_SLOT_START, fromMain ? USE_ROW_SLOT_END : INV_SLOT_END, false))
            {
                return ItemStack.f_41583_;
            }
        }
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        if (stack.m_41613_() == before.m_41613_()) return ItemStack.f_41583_;
        // The game also drops what is left of a shift-clicked crafting result; this stub leaves it
        // in the result slot.
        slot.m_142406_(a0, stack);
        return before;
    }
}
