package com.alnotro.client.gui.guide;

import com.alnotro.client.gui.GuiTheme;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The in-game guide book: a two-pane codex over {@link GuideContent}. The
 * chapter list on the left is a scroll box over the shared {@link GuiTheme#innerPanel}
 * style; the page on the right is one scrollable column, turned via the list.
 *
 * <p>Content lives in {@link GuideContent} and block rendering in
 * {@link GuideBlock}, so adding a chapter never touches this file.
 */
public class GuideScreen extends Screen {

    /**
     * Upper bounds on the panel; init() shrinks it to leave an 8 px margin on small screens.
     */
    private static final int MAX_WIDTH = 380;
    private static final int MAX_HEIGHT = 222;

    /** Width of the chapter list pane. */
    private static final int LIST_WIDTH = 104;
    /** Vertical size of one chapter-list row. */
    private static final int ROW = 16;

    private static final int PADDING = 6;

    private int left;
    private int top;
    private int panelWidth;
    private int panelHeight;

    /** Index of the open chapter. */
    private int chapter;
    /** Vertical scroll of the content column, in pixels. */
    private double contentScroll;
    /** Vertical scroll of the chapter list, in pixels. */
    private double listScroll;

    public GuideScreen() {
        super(Component.m_237115_("item.alnotro.guide_book"));
    }

    /** Opens the guide, rebuilding {@link GuideContent} first. */
    public static void open() {
        GuideContent.invalidate();
        Minecraft.m_91087_().m_91152_(new GuideScreen());
    }

    @Override
    protected void m_7856_() {
        // E.g. a 300 px wide screen gives panelWidth 284 and left 8; a 500 px screen caps at 380
        // with left 60.
        panelWidth = Math.min(MAX_WIDTH, f_96543_ - 16);
        panelHeight = Math.min(MAX_HEIGHT, f_96544_ - 16);
        left = (f_96543_ - panelWidth) / 2;
        top = (f_96544_ - panelHeight) / 2;
    }

    private int bodyTop() {
        // The extra 14 px leaves room for the title row drawn at the top of the panel.
        return top + PADDING + 14;
    }

    private int bodyHeight() {
        // At full height this is 222 - 12 - 14 = 196 px.
        return panelHeight - PADDING * 2 - 14;
    }

    private int contentX() {
        return left + LIST_WIDTH + 12;
    }

    private int contentWidth() {
        // Right padding + scrollbar gutter.
        return panelWidth - LIST_WIDTH - 18 - 4;
    }

    /** The open chapter's blocks. */
    private List<GuideBlock> blocks() {
        return GuideContent.chapters().get(chapter).blocks();
    }

    /** Total laid-out height of the open chapter's content column. */
    private int contentHeight() {
        int height = 0;
        for (GuideBlock block : blocks()) {
            // The 2 px gap has to match the step in renderPage; otherwise scroll limits and the
            // scrollbar drift from what is drawn.
            height += block.height(f_96547_, contentWidth()) + 2;
        }
        return height;
    }

    private int listHeight() {
        return GuideContent.chapters().size() * ROW;
    }

    /** Clamps a scroll offset into the reachable range for its axis. */
    private static double clamp(double value, double maxScroll) {
        // The inner max turns a negative limit (content shorter than the view) into 0, so
        // scrolling stays pinned at the top; e.g. value 30 with limit -10 gives 0.
        return Math.max(0, Math.min(Math.max(0, maxScroll), value));
    }

    private boolean overList(double mouseX, double mouseY) {
        return mouseX >= left + PADDING && mouseX < left + PADDING + LIST_WIDTH
                && mouseY >= bodyTop() && mouseY < bodyTop() + bodyHeight();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280509_(left, top, left + panelWidth, top + panelHeight, 0xFF10160C);
        GuiTheme.innerPanel(graphics, left, top, panelWidth, panelHeight);
        graphics.m_280614_(f_96547_, f_96539_, left + PADDING + 2, top + PADDING + 1,
                GuiTheme.TEXT_GOLD, false);

        renderChapterList(graphics, mouseX, mouseY);
        List<Component> tooltip = renderPage(graphics, mouseX, mouseY);

        // The tooltip is collected during the page pass but drawn last, so it sits above
        // everything super renders.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        if (tooltip != null) {
            graphics.m_280666_(f_96547_, tooltip, mouseX, mouseY);
        }
    }

    /** Scroll box listing every chapter; the open one is lit. */
    private void renderChapterList(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = left + PADDING;
        int y = bodyTop();
        int listBottom = y + bodyHeight();
        GuiTheme.innerPanel(graphics, x, y, LIST_WIDTH, bodyHeight());
        graphics.m_280588_(x, y, x + LIST_WIDTH, listBottom);

        List<GuideChapter> chapters = GuideContent.chapters();
        for (int index = 0; index < chapters.size(); index++) {
            // The 2 px offset insets the first row from the list panel's top edge.
            int rowTop = y + 2 + index * ROW - (int) listScroll;
            if (rowTop + ROW < y || rowTop > listBottom) {
                continue;
            }
            boolean selected = index == chapter;
            // The y bounds also require the list area, so the clipped part of a partly visible row
            // does not highlight.
            boolean hovered = mouseX >= x && mouseX < x + LIST_WIDTH
                    && mouseY >= rowTop && mouseY < rowTop + ROW
                    && mouseY >= y && mouseY < listBottom;
            if (selected) {
                graphics.m_280509_(x + 1, rowTop, x + LIST_WIDTH - 1, rowTop + ROW, 0x6090B45C);
            } else if (hovered) {
                graphics.m_280509_(x + 1, rowTop, x + LIST_WIDTH - 1, rowTop + ROW, GuiTheme.HOVER);
            }
            graphics.m_280480_(chapters.get(index).icon(), x + 3, rowTop);
            graphics.m_280056_(f_96547_, f_96547_.m_92834_(
                            chapters.get(index).title().getString(), LIST_WIDTH - 26),
                    x + 22, rowTop + 4, selected ? GuiTheme.TEXT_GOLD : GuiTheme.TEXT, false);
        }
        graphics.m_280618_();
    }

    /** The open chapter's content column; returns any hovered tooltip. */
    @Nullable
    private List<Component> renderPage(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = contentX();
        int y = bodyTop();
        // Leave a gutter on the right for the scrollbar.
        GuiTheme.innerPanel(graphics, x - PADDING, y, contentWidth() + PADDING * 2,
                bodyHeight());
        graphics.m_280588_(x - PADDING + 1, y + 1,
                x - PADDING + contentWidth() + PADDING * 2 - 1, y + bodyHeight() - 1);

        int blockTop = y + PADDING - (int) contentScroll;
        List<Component> tooltip = null;
        for (GuideBlock block : blocks()) {
            int blockHeight = block.height(f_96547_, contentWidth());
            // Only blocks overlapping the view are drawn or asked for tooltips; when blocks
            // overlap the mouse, the last one wins.
            if (blockTop + blockHeight >= y && blockTop <= y + bodyHeight()) {
                block.render(graphics, f_96547_, x, blockTop, contentWidth(), mouseX, mouseY);
                List<Component> blockTip = block.tooltip(f_96547_, x, blockTop, contentWidth(),
                        mouseX, mouseY);
                // Only the part of a block inside the visible column shows a tooltip.
                if (blockTip != null && mouseY >= y && mouseY < y + bodyHeight()) {
                    tooltip = blockTip;
                }
            }
            blockTop += blockHeight + 2;
        }
        graphics.m_280618_();

        renderScrollbar(graphics, x - PADDING + contentWidth() + PADDING * 2 - 4, y, bodyHeight());
        return tooltip;
    }

    /** Slim scrollbar thumb; draws nothing when the column fits. */
    private void renderScrollbar(GuiGraphics graphics, int x, int y, int height) {
        int contentTotal = contentHeight() + PADDING * 2;
        if (contentTotal <= height) {
            return;
        }
        // The thumb is proportional with a 12 px floor and travels the track, which is 2 px shorter
        // than the column. Example: height 196 and contentTotal 392 give a 98 px thumb and 96 px
        // travel; at the maximum scroll of 196 the offset is 96.
        int thumb = Math.max(12, height * height / contentTotal);
        int travel = height - 2 - thumb;
        // The early return guarantees contentTotal > height, so this divisor is positive.
        int offset = (int) (travel * contentScroll / (contentTotal - height));
        graphics.m_280509_(x, y + 1, x + 3, y + height - 1, 0x40000000);
        graphics.m_280509_(x, y + 1 + offset, x + 3, y + 1 + offset + thumb, GuiTheme.BRONZE);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Over the chapter list scrolls the list; anywhere else scrolls the page.
        if (overList(mouseX, mouseY)) {
            // One wheel notch moves a full row (16 px). The +4 covers the 2 px inset above and
            // below the rows; 14 chapters at 196 px allow 224 - 196 + 4 = 32 px.
            listScroll = clamp(listScroll - delta * ROW, listHeight() - bodyHeight() + 4);
        } else {
            // Same limit renderScrollbar uses (contentTotal - height), so the thumb reaches the
            // bottom exactly at the maximum scroll.
            contentScroll = clamp(contentScroll - delta * ROW,
                    contentHeight() + PADDING * 2 - bodyHeight());
        }
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0 && overList(mouseX, mouseY)) {
            // Inverts the rowTop formula in renderChapterList. Clicks in the 2 px inset above row
            // 0 give a small negative value that the cast truncates to 0.
            int index = (int) ((mouseY - bodyTop() - 2 + listScroll) / ROW);
            if (index >= 0 && index < GuideContent.chapters().size()) {
                if (index != chapter) {
                    chapter = index;
                    // A new chapter starts at its top; clicking the open chapter keeps its scroll
                    // position.
                    contentScroll = 0;
                }
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
