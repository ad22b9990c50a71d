// Stand-in for Minecraft's GuiGraphics (the game is not served here): only what alnotro calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;
import org.joml.Vector3f;

/**
 * Draws nothing: it records the text drawn (strings and tooltip lines, in order, and where each
 * string lands), the items drawn, the rectangles filled and the texture regions blitted, so what
 * a screen or overlay shows can be read back.
 */
public class GuiGraphics
{
    /** Every string drawn and every tooltip line, in drawing order. */
    public final List<String> drawnText = new ArrayList<>();
    /** The tooltip lines alone, in drawing order. */
    public final List<String> tooltipLines = new ArrayList<>();
    /** Every item stack drawn (renderItem, renderFakeItem), in drawing order. */
    public final List<ItemStack> renderedItems = new ArrayList<>();
    /** Every string drawn with the screen place of its top left corner (the pose applied), in drawing order. */
    public final List<GuiGraphics.Text> drawnTextAt = new ArrayList<>();
    /** Every rectangle filled (corners as given, and the colour), in drawing order. */
    public final List<GuiGraphics.Fill> fills = new ArrayList<>();
    /** Every texture region blitted, with the u and v of its top left corner, in drawing order. */
    public final List<GuiGraphics.Blit> blits = new ArrayList<>();
    /** The colour event of the last tooltip drawn (null before any), as the mod's handlers left it. */
    public RenderTooltipEvent.Color lastTooltipColor;
    /** The colour last set through setColor (r, g, b, a). */
    public final float[] color = {1.0F, 1.0F, 1.0F, 1.0F};

    private final int guiWidth;
    private final int guiHeight;
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    /** The size of the client's window (427x240 when there is no client yet). */
    public GuiGraphics()
    {
        this(Minecraft.m_91087_().m_91268_().m_85445_(), Minecraft.m_91087_().m_91268_().m_85446_());
    }

    public GuiGraphics(int guiWidth, int guiHeight)
    {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int m_280182_() { return guiWidth; } // guiWidth
    public int m_280206_() { return guiHeight; } // guiHeight
    public PoseStack m_280168_() { return pose; } // pose

    public void m_280024_(int a0, int a1, int a2, int a3, int a4, int a5) { } // fillGradient
    public void m_280509_(int a0, int a1, int a2, int a3, int a4) { fills.add(new GuiGraphics.Fill(a0, a1, a2, a3, a4)); } // fill
    public void m_280159_(int a0, int a1, int a2, int a3, int a4, TextureAtlasSprite a5) { } // blit
    public void m_280163_(ResourceLocation a0, int a1, int a2, float a3, float a4, int a5, int a6, int a7, int a8) { blits.add(new GuiGraphics.Blit(a0, (int) a3, (int) a4)); } // blit
    public void m_280218_(ResourceLocation a0, int a1, int a2, int a3, int a4, int a5, int a6) { blits.add(new GuiGraphics.Blit(a0, a3, a4)); } // blit
    public void m_280411_(ResourceLocation a0, int a1, int a2, int a3, int a4, float a5, float a6, int a7, int a8, int a9, int a10) { blits.add(new GuiGraphics.Blit(a0, (int) a5, (int) a6)); } // blit
    public void m_280543_(ResourceLocation a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8) { } // blitRepeating

    public void m_280246_(float a0, float a1, float a2, float a3) // setColor
    {
        color[0] = a0;
        color[1] = a1;
        color[2] = a2;
        color[3] = a3;
    }

    public void m_280588_(int a0, int a1, int a2, int a3) { scissors.push(new int[] {a0, a1, a2, a3}); } // enableScissor

    public void m_280618_() // disableScissor
    {
        if (scissors.isEmpty())
        {
            throw new IllegalStateException("disableScissor without enableScissor");
        }
        scissors.pop();
    }

    public int m_280056_(Font a0, String a1, int a2, int a3, int a4, boolean a5) { return text(a0, a1, a2, a3); } // drawString
    public int m_280614_(Font a0, Component a1, int a2, int a3, int a4, boolean a5) { return text(a0, Font.plain(a1), a2, a3); } // drawString
    public int m_280649_(Font a0, FormattedCharSequence a1, int a2, int a3, int a4, boolean a5) { return text(a0, Font.plain(a1), a2, a3); } // drawString
    public void m_280137_(Font a0, String a1, int a2, int a3, int a4) { text(a0, a1, a2 - a0.m_92895_(a1) / 2, a3); } // drawCenteredString
    public void m_280653_(Font a0, Component a1, int a2, int a3, int a4) { text(a0, Font.plain(a1), a2 - a0.m_92852_(a1) / 2, a3); } // drawCenteredString

    public void m_280480_(ItemStack a0, int a1, int a2) { renderedItems.add(a0); } // renderItem
    public void m_280203_(ItemStack a0, int a1, int a2) { renderedItems.add(a0); } // renderFakeItem
    public void m_280370_(Font a0, ItemStack a1, int a2, int a3) { } // renderItemDecorations

    /** renderComponentTooltip */
    public void m_280666_(Font a0, List<Component> a1, int a2, int a3)
    {
        List<String> lines = new ArrayList<>();
        for (Component line : a1)
        {
            lines.add(Font.plain(line));
        }
        tooltip(ItemStack.f_41583_, lines);
    }

    /** renderTooltip of a single line. */
    public void m_280557_(Font a0, Component a1, int a2, int a3)
    {
        tooltip(ItemStack.f_41583_, List.of(Font.plain(a1)));
    }

    /** renderTooltip of an item: its tooltip lines, built with the client's player. */
    public void m_280153_(Font a0, ItemStack a1, int a2, int a3)
    {
        List<String> lines = new ArrayList<>();
        for (Component line : itemTooltipLines(a1))
        {
            lines.add(Font.plain(line));
        }
        tooltip(a1, lines);
    }

    private static List<Component> itemTooltipLines(ItemStack stack)
    {
        return stack.m_41651_(Minecraft.m_91087_().f_91074_, TooltipFlag.f_256752_);
    }

    private void tooltip(ItemStack stack, List<String> lines)
    {
        if (lines.isEmpty())
        {
            return;
        }
        // The game's default panel colours; Forge lets handlers change them.
        RenderTooltipEvent.Color event = new RenderTooltipEvent.Color(stack, 0xF0100010, 0x505000FF, 0x5028007F);
        MinecraftForge.EVENT_BUS.post(event);
        lastTooltipColor = event;
        drawnText.addAll(lines);
        tooltipLines.addAll(lines);
    }

    private int text(Font font, String text, int x, int y)
    {
        drawnText.add(text);
        Vector3f at = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0.0F));
        drawnTextAt.add(new GuiGraphics.Text(text, Math.round(at.x), Math.round(at.y)));
        return x + font.m_92895_(text);
    }

    /** A string drawn, and where on the screen. */
    public record Text(String text, int x, int y) { }

    /** A rectangle filled: its corners and its colour. */
    public record Fill(int x1, int y1, int x2, int y2, int colour) { }

    /** A texture region blitted: the texture, and the u and v of the region's top left corner. */
    public record Blit(ResourceLocation texture, int u, int v) { }
}
