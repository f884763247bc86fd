// Stand-in for Minecraft 1.20.1's EntityModel; not the real class.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

/** The model an entity renderer draws for entities of type T. */
public abstract class EntityModel<T extends Entity> {
}
