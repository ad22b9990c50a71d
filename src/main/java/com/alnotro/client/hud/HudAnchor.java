package com.alnotro.client.hud;

/**
 * The point of the screen a HUD element's offsets are measured from: one cell of the thirds
 * grid. Left and top anchors measure from the screen edge, centre anchors from the centred
 * position, right and bottom anchors from the position flush with the far edge.
 *
 * <p>Names no client class, so the client config can be built on a dedicated server.</p>
 */
public enum HudAnchor {
    TOP_LEFT(0, 0),
    TOP_CENTER(1, 0),
    TOP_RIGHT(2, 0),
    MIDDLE_LEFT(0, 1),
    MIDDLE_CENTER(1, 1),
    MIDDLE_RIGHT(2, 1),
    BOTTOM_LEFT(0, 2),
    BOTTOM_CENTER(1, 2),
    BOTTOM_RIGHT(2, 2);

    /** 0 left, 1 centre, 2 right. */
    private final int column;
    /** 0 top, 1 middle, 2 bottom. */
    private final int row;

    HudAnchor(int column, int row) {
        this.column = column;
        this.row = row;
    }

    /** The element's left edge for a screen and element width, shifted by {@code offset}. */
    public int x(int screenW, int elemW, int offset) {
        return place(column, screenW, elemW) + offset;
    }

    /** The element's top edge for a screen and element height, shifted by {@code offset}. */
    public int y(int screenH, int elemH, int offset) {
        return place(row, screenH, elemH) + offset;
    }

    private static int place(int cell, int screen, int elem) {
        return switch (cell) {
            case 0 -> 0;
            case 1 -> (screen - elem) / 2;
            default -> screen - elem;
        };
    }

    /**
     * The cell of the thirds grid holding the given centre. A centre off the screen counts as the
     * nearest edge cell.
     */
    public static HudAnchor nearest(int centreX, int centreY, int screenW, int screenH) {
        return values()[third(centreY, screenH) * 3 + third(centreX, screenW)];
    }

    private static int third(int pos, int size) {
        // The floor of 1 avoids dividing by zero on a screen that has no size yet.
        return Math.max(0, Math.min(2, pos * 3 / Math.max(1, size)));
    }
}
