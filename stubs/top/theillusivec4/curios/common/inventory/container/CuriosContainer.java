// Stand-in for Curios' CuriosContainer (the player inventory menu with curio slots); not the real class.
package top.theillusivec4.curios.common.inventory.container;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class CuriosContainer extends InventoryMenu {
    public final Player player;

    // The window id is not kept: the stand-in inventory menu has a fixed id, as the game's does.
    public CuriosContainer(int windowId, Inventory playerInventory, boolean local) {
        super(playerInventory, local, playerInventory.f_35978_);
        this.player = playerInventory.f_35978_;
    }
}
