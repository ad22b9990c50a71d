// Stand-in for Minecraft's AbstractContainerScreen (the game is not served here): only what alnotro calls.
package net.minecraft.client.gui.screens.inventory;

import java.util.function.Function;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * A screen over a menu. A click on a slot is the menu's clicked on this (client) menu and, as the
 * game's packet would, on the server player's open menu when it has the same id and class.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T>
{
    /**
     * Stand-in hook: the server-side player of a client player (the host sets it; one JVM holds
     * both sides). Returns null when there is none.
     */
    public static Function<Player, Player> serverPlayerLookup = player -> null;

    public AbstractContainerScreen(T menu, net.minecraft.world.entity.player.Inventory inventory, net.minecraft.network.chat.Component title)
    {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
    }

    public int getXSize() { return f_97726_; }
    public int getYSize() { return f_97727_; }
    public int f_97726_ = 176; // imageWidth
    public int f_97727_ = 166; // imageHeight
    public int f_97728_ = 8; // titleLabelX
    public int f_97729_ = 6; // titleLabelY
    public int f_97730_ = 8; // inventoryLabelX
    public int f_97731_ = f_97727_ - 94; // inventoryLabelY
    public final T f_97732_; // menu
    public final Component f_169604_; // playerInventoryTitle
    public Slot f_97734_; // hoveredSlot
    public int f_97735_; // leftPos
    public int f_97736_; // topPos

    @Override
    public T m_6262_() { return f_97732_; } // getMenu

    /** init: the panel is centred on the screen. */
    @Override
    protected void m_7856_()
    {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    /**
     * render: background, widgets, then (with the pose moved to the panel's corner) the slots'
     * items, the labels and Forge's foreground event. Screens draw their tooltip themselves.
     */
    @Override
    public void m_88315_(GuiGraphics a0, int a1, int a2, float a3)
    {
        m_7286_(a0, a3, a1, a2);
        MinecraftForge.EVENT_BUS.post(new ContainerScreenEvent.Render.Background(this, a0, a1, a2));
        super.m_88315_(a0, a1, a2, a3);
        a0.m_280168_().m_85836_();
        a0.m_280168_().m_252880_(f_97735_, f_97736_, 0.0F);
        f_97734_ = null;
        for (Slot slot : f_97732_.f_38839_)
        {
            if (slot.m_6659_())
            {
                ItemStack stack = slot.m_7993_();
                if (!stack.m_41619_())
                {
                    a0.m_280480_(stack, slot.f_40220_, slot.f_40221_);
                }
                if (m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, a1, a2))
                {
                    f_97734_ = slot;
                }
            }
        }
        m_280003_(a0, a1, a2);
        MinecraftForge.EVENT_BUS.post(new ContainerScreenEvent.Render.Foreground(this, a0, a1, a2));
        a0.m_280168_().m_85849_();
    }

    /** isHovering: a box given relative to the panel, with one pixel of slack around it. */
    public boolean m_6774_(int a0, int a1, int a2, int a3, double a4, double a5)
    {
        double x = a4 - f_97735_;
        double y = a5 - f_97736_;
        return x >= a0 - 1 && x < a0 + a2 + 1 && y >= a1 - 1 && y < a1 + a3 + 1;
    }

    protected void m_7286_(GuiGraphics a0, float a1, int a2, int a3) { } // renderBg

    @Override
    public void m_86600_() { m_181908_(); } // tick

    public void m_181908_() { } // containerTick

    /** renderLabels: the title and the inventory's name. */
    protected void m_280003_(GuiGraphics a0, int a1, int a2)
    {
        a0.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        a0.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    /** renderTooltip: the tooltip of the item in the slot under the mouse (found by the last render). */
    public void m_280072_(GuiGraphics a0, int a1, int a2)
    {
        if (f_97734_ != null && !f_97734_.m_7993_().m_41619_())
        {
            a0.m_280153_(f_96547_, f_97734_.m_7993_(), a1, a2);
        }
    }

    /** mouseClicked: widgets first, then a left or right click on an active slot (shift: quick move). */
    @Override
    public boolean m_6375_(double a0, double a1, int a2)
    {
        if (super.m_6375_(a0, a1, a2))
        {
            return true;
        }
        if (a2 != 0 && a2 != 1)
        {
            return false;
        }
        for (Slot slot : f_97732_.f_38839_)
        {
            if (slot.m_6659_() && m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, a0, a1))
            {
                m_6597_(slot, f_97732_.f_38839_.indexOf(slot), a2, m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
                return true;
            }
        }
        return false;
    }

    /** slotClicked: the click on the client's menu, then on the server player's matching menu. */
    protected void m_6597_(Slot a0, int a1, int a2, ClickType a3)
    {
        Player player = f_96541_.f_91074_;
        f_97732_.m_150399_(a1, a2, a3, player);
        AbstractContainerMenu serverMenu = serverMenu(player);
        if (serverMenu != null)
        {
            serverMenu.m_150399_(a1, a2, a3, serverPlayerLookup.apply(player));
        }
    }

    /** keyPressed: as any screen (Escape), and the inventory key closes the container too. */
    @Override
    public boolean m_7933_(int a0, int a1, int a2)
    {
        if (super.m_7933_(a0, a1, a2))
        {
            return true;
        }
        if (f_96541_.f_91066_.f_92092_.m_90832_(a0, a1))
        {
            m_7379_();
            return true;
        }
        return false;
    }

    /** onClose: the menu is closed on both sides (its removed), then no screen is shown. */
    @Override
    public void m_7379_()
    {
        Player player = f_96541_.f_91074_;
        if (player != null)
        {
            AbstractContainerMenu serverMenu = serverMenu(player);
            if (serverMenu != null)
            {
                serverPlayerLookup.apply(player).m_6915_();
            }
            f_97732_.m_6877_(player);
            player.f_36096_ = player.f_36095_;
        }
        super.m_7379_();
    }

    /** The server player's open menu when it is this screen's (same id and class), else null. */
    private AbstractContainerMenu serverMenu(Player player)
    {
        Player serverPlayer = player == null ? null : serverPlayerLookup.apply(player);
        if (serverPlayer == null || serverPlayer.f_36096_ == null || serverPlayer.f_36096_ == f_97732_)
        {
            return null;
        }
        AbstractContainerMenu menu = serverPlayer.f_36096_;
        return menu.f_38840_ == f_97732_.f_38840_ && menu.getClass() == f_97732_.getClass() ? menu : null;
    }
}
