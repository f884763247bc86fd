// Stand-in for Minecraft 1.20.1's FoodData (a player's hunger; SRG names as the mod calls them); not the real class.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;

    public int m_38702_() { // getFoodLevel
        return foodLevel;
    }

    public void m_38705_(int foodLevel) { // setFoodLevel
        this.foodLevel = foodLevel;
    }
}
