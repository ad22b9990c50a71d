// Stand-in for Minecraft's Minecraft (the game is not served here): only what alnotro calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * The one client. The host creates it with createForStandIn() and sets player and level; the
 * host calls tick() once per client tick.
 */
public class Minecraft
{
    private static Minecraft instance;

    public Font f_91062_ = new Font(); // font
    public GameRenderer f_91063_ = new GameRenderer(); // gameRenderer
    public Gui f_91065_; // gui
    public Options f_91066_ = new Options(); // options
    public ClientLevel f_91073_; // level
    public LocalPlayer f_91074_; // player
    public HitResult f_91077_; // hitResult
    public Screen f_91080_; // screen
    /** Stand-in: the player renderer of each skin ("default", "slim"), as the host built them. */
    public Map<String, EntityRenderer<?>> playerRenderers = new HashMap<>();
    private final Window window = new Window();
    private final ToastComponent toasts = new ToastComponent(this);
    private final SoundManager soundManager = new SoundManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final MobEffectTextureManager mobEffectTextures = new MobEffectTextureManager();

    private Minecraft()
    {
        f_91065_ = new ForgeGui(this);
    }

    /** Stand-in hook: a fresh client (no player, level or screen yet) that becomes getInstance(). */
    public static Minecraft createForStandIn()
    {
        instance = new Minecraft();
        return instance;
    }

    /** getInstance: the client the host created (one is made on first use if it made none). */
    public static Minecraft m_91087_()
    {
        if (instance == null)
        {
            createForStandIn();
        }
        return instance;
    }

    public SoundManager m_91106_() { return soundManager; } // getSoundManager
    public Window m_91268_() { return window; } // getWindow
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; } // getEntityRenderDispatcher
    public ItemRenderer m_91291_() { return itemRenderer; } // getItemRenderer
    public ToastComponent m_91300_() { return toasts; } // getToasts
    public MobEffectTextureManager m_91306_() { return mobEffectTextures; } // getMobEffectTextures

    /**
     * setScreen: Forge's ScreenEvent.Opening comes first (cancelled: nothing changes; a handler may
     * put another screen in), then the old screen is removed and the new one is set up at the
     * window's size. Null closes the screen.
     */
    public void m_91152_(Screen a0)
    {
        Screen old = f_91080_;
        Screen next = a0;
        if (next != null)
        {
            ScreenEvent.Opening event = new ScreenEvent.Opening(old, next);
            if (MinecraftForge.EVENT_BUS.post(event))
            {
                return;
            }
            next = event.getNewScreen();
        }
        if (old != null && next != old)
        {
            old.m_7861_();
        }
        f_91080_ = next;
        if (next != null)
        {
            next.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    /**
     * Stand-in hook, one client tick: ClientTickEvent START, the open screen's tick (or, with no
     * screen, the inventory key), ClientTickEvent END.
     */
    public void tick()
    {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null)
        {
            f_91080_.m_86600_();
        }
        else
        {
            handleKeybinds();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * Stand-in hook, one frame as the game draws it: the HUD (unless hidden with no screen open),
     * the open screen, then the toasts.
     */
    public void renderFrame(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
    {
        if (!f_91066_.f_92062_ || f_91080_ != null)
        {
            f_91065_.m_280421_(graphics, partialTick);
        }
        if (f_91080_ != null)
        {
            f_91080_.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
        toasts.m_94920_(graphics);
    }

    private void handleKeybinds()
    {
        while (f_91066_.f_92092_.m_90859_())
        {
            if (f_91074_ != null)
            {
                m_91152_(new InventoryScreen(f_91074_));
            }
        }
    }
}
