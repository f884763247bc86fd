// Stand-in for Curios' CurioStacksHandler (the slots of one curio type); not the real class.
package top.theillusivec4.curios.common.inventory;

import net.minecraftforge.items.ItemStackHandler;

public class CurioStacksHandler {
    private final ItemStackHandler stacks;

    public CurioStacksHandler(int slots) {
        this.stacks = new ItemStackHandler(slots);
    }

    public ItemStackHandler getStacks() {
        return stacks;
    }
}
