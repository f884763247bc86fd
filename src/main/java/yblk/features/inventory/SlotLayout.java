package yblk.features.inventory;

/**
 * Fixed GUI offsets for the inventory revamp.
 */
public final class SlotLayout {

    private SlotLayout() {}

    /** X of the 9-col inventory main block (vanilla was 8). */
    public static final int MAIN_ORIGIN_X = 8;

    /** Y of the storage grid. */
    public static final int GRID_ORIGIN_Y = 84;

    /** Width used for the vanilla 176-wide background anchor. */
    public static final int INVENTORY_WIDTH = 176;

    // Left wing sits one column width left of the left border.
    public static final int LEFT_WING_ORIGIN_X = -54;

    // Right wing starts just past the right border.
    public static final int RIGHT_WING_ORIGIN_X = 177;
}
