/*
 * Filters items and entity types by a search string. The query is trimmed and lowercased, and an
 * empty query matches everything. A leading # tests tag membership and a leading @ matches against
 * the registry id. Any other text is a substring search over the display name and the full id.
 */
package yblk.features.client;

import java.util.Locale;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Search: plain text, #namespace:tag / #tag, or @namespace / @id */
public final class CatalogSearch {
    private CatalogSearch() {}

    public static boolean matchesItem(ItemStack stack, ResourceLocation id, String rawQuery) {
        String q = normalize(rawQuery);
        if (q.isEmpty()) {
            return true;
        }
        if (q.startsWith("#")) {
            // The text after # is parsed as a tag id, with minecraft as the namespace when none is
            // given.
            return itemHasTag(stack.m_41720_(), q.substring(1));
        }
        if (q.startsWith("@")) {
            return idMatches(id, q.substring(1));
        }
        // Plain queries are substring matches on the lowercased name or id, e.g. "ston" matches an
        // item named "Stone".
        String name = stack.m_41786_().getString().toLowerCase(Locale.ROOT);
        String idStr = id.toString().toLowerCase(Locale.ROOT);
        return name.contains(q) || idStr.contains(q);
    }

    public static boolean matchesEntity(EntityType<?> type, ResourceLocation id, String rawQuery) {
        String q = normalize(rawQuery);
        if (q.isEmpty()) {
            return true;
        }
        if (q.startsWith("#")) {
            return entityHasTag(type, q.substring(1));
        }
        if (q.startsWith("@")) {
            return idMatches(id, q.substring(1));
        }
        String name = type.m_20676_().getString().toLowerCase(Locale.ROOT);
        String idStr = id.toString().toLowerCase(Locale.ROOT);
        return name.contains(q) || idStr.contains(q);
    }

    private static String normalize(String raw) {
        return raw == null ? "" : raw.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean idMatches(ResourceLocation id, String query) {
        if (query.isEmpty() || id == null) {
            return false;
        }
        String full = id.toString().toLowerCase(Locale.ROOT);
        return full.equals(query)
                || full.contains(query)
                || (!query.contains(":") && id.m_135827_().equals(query));
    }

    private static boolean itemHasTag(Item item, String tagQuery) {
        ResourceLocation tagId = parseTagId(tagQuery);
        if (tagId == null) {
            return false;
        }
        TagKey<Item> key = TagKey.m_203882_(Registries.f_256913_, tagId);
        // Tag membership is checked through a fresh one-item stack of the item.
        return new ItemStack(item).m_204117_(key);
    }

    private static boolean entityHasTag(EntityType<?> type, String tagQuery) {
        ResourceLocation tagId = parseTagId(tagQuery);
        if (tagId == null) {
            return false;
        }
        TagKey<EntityType<?>> key = TagKey.m_203882_(Registries.f_256939_, tagId);
        return type.m_204039_(key);
    }

    /**
     * Also strips a second #, so "##logs" works like "#logs", and adds the minecraft namespace
     * when missing, so "logs" becomes "minecraft:logs". A string that does not parse yields null,
     * and the callers return false.
     */
    private static ResourceLocation parseTagId(String raw) {
        if (raw == null || raw.isBlank()) {
            return null;
        }
        String s = raw.trim();
        if (s.startsWith("#")) {
            s = s.substring(1);
        }
        if (!s.contains(":")) {
            s = "minecraft:" + s;
        }
        return ResourceLocation.m_135820_(s);
    }
}
