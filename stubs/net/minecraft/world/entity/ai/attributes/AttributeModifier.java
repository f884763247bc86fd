// Stand-in for Minecraft 1.20.1's AttributeModifier (SRG names as the mod calls them); not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    private final UUID id;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        // The name is dropped here, unlike the game, which keeps it.
        this.id = id;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID m_22209_() { // getId
        return id;
    }

    public double m_22218_() { // getAmount
        return amount;
    }

    public Operation m_22217_() { // getOperation
        return operation;
    }

    public enum Operation {
        ADDITION,
        MULTIPLY_BASE,
        MULTIPLY_TOTAL
    }
}
