// Stand-in for Minecraft 1.20.1's EntityType (SRG names as the mod calls them); not the real class.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    // Players are not made by their type (create gives null), as in the game.
    public static final EntityType<Player> f_20532_ =
            register("player", new EntityType<>((type, level) -> null, MobCategory.MISC, false, 0.6F, 1.8F)); // PLAYER
    public static final EntityType<ItemEntity> f_20461_ =
            register("item", new EntityType<>(ItemEntity::new, MobCategory.MISC, true, 0.25F, 0.25F)); // ITEM

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final boolean canSummon;
    private final float width;
    private final float height;

    // A run registers further types (zombie, cow, ...) with this and ForgeRegistries.ENTITY_TYPES.register.
    public EntityType(EntityFactory<T> factory, MobCategory category, boolean canSummon, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.canSummon = canSummon;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityType<T> type) {
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }

    public T m_20615_(Level level) { // create
        return factory.create(this, level);
    }

    public MobCategory m_20674_() { // getCategory
        return category;
    }

    public boolean m_20654_() { // canSummon
        return canSummon;
    }

    public Component m_20676_() { // getDescription: "entity.<namespace>.<path>" of its registry id
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        // Unlike the game, which turns a '/' in the path into '.', the path is used as it stands
        // here.
        String key = id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_();
        return Component.m_237115_(key);
    }

    public boolean m_204039_(TagKey<EntityType<?>> tag) { // is
        return tag.values.contains(this);
    }

    public float m_20678_() { // getWidth
        return width;
    }

    public float m_20679_() { // getHeight
        return height;
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
