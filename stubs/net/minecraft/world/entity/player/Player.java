// Stand-in for Minecraft 1.20.1's Player (SRG names as the mod calls them); not the real class.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory;
    private final FoodData foodData = new FoodData();
    public final InventoryMenu f_36095_; // inventoryMenu
    public AbstractContainerMenu f_36096_; // containerMenu: the open menu, the inventory menu when none
    public int f_36078_; // experienceLevel
    public float f_36080_; // experienceProgress
    // The server's op level for this player's profile and its game mode; a run sets them.
    public int permissionLevel;
    public boolean creative;
    public boolean spectator;

    public Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
        this.inventory = new Inventory(this);
        attributes.put(Attributes.f_22279_, new AttributeInstance(Attributes.f_22279_, 0.1));
        this.f_36095_ = new InventoryMenu(inventory, !level.f_46443_, this);
        this.f_36096_ = f_36095_;
    }

    @Override
    protected float eyeHeight() {
        return switch (m_20089_()) {
            case SWIMMING, FALL_FLYING -> 0.4F;
            case CROUCHING -> 1.27F;
            default -> 1.62F;
        };
    }

    public Component m_5446_() { // getDisplayName
        return Component.m_237113_(name);
    }

    public Inventory m_150109_() { // getInventory
        return inventory;
    }

    public FoodData m_36324_() { // getFoodData
        return foodData;
    }

    public boolean m_20310_(int level) { // hasPermissions
        return permissionLevel >= level;
    }

    public boolean m_7500_() { // isCreative
        return creative;
    }

    public boolean m_5833_() { // isSpectator
        return spectator;
    }

    public void m_36321_() { // stopFallFlying
        fallFlying = false;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) { // getItemBySlot: the hands and armor live in the inventory
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { // setItemSlot
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    /** drop: throws the stack from the eyes; on the server it joins the level (which may refuse it). */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) {
            return null;
        }
        // Unlike the game, no throw motion or pickup delay is set, and includeThrowerName is
        // ignored where the game records the thrower.
        ItemEntity entity = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        if (!m_9236_().f_46443_) {
            m_9236_().m_7967_(entity);
        }
        return entity;
    }
}
