/*
 * Holds the ordered list of every feature and hands out views of it. bootstrap fills the list, and
 * until it runs every query returns an empty list. playerFacing and operatorOnly split the same
 * list by requiresOperator, so each feature lands in exactly one of them.
 */
package yblk.features.feature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import yblk.features.border.BorderDangerFeature;
import yblk.features.chat.LocalChatFeature;
import yblk.features.f3.F3HideFeature;
import yblk.features.hud.HudHideFeature;
import yblk.features.inventory.InventoryRevampFeature;
import yblk.features.names.HideNamesFeature;
import yblk.features.night.TrueNightFeature;
import yblk.features.remover.ItemRemoverFeature;
import yblk.features.rfp.RealFirstPersonFeature;
import yblk.features.spawn.MobSpawnBlockFeature;
import yblk.features.wetness.WetnessFeature;

public final class FeatureRegistry {

    private static final List<Feature> FEATURES = new ArrayList<>();

    private FeatureRegistry() {}

    /**
     * Clearing first lets bootstrap run again without duplicating entries; the add order below is
     * the order every query returns.
     */
    public static void bootstrap() {
        FEATURES.clear();
        FEATURES.add(new HudHideFeature());
        FEATURES.add(new F3HideFeature());
        FEATURES.add(new HideNamesFeature());
        FEATURES.add(new RealFirstPersonFeature());
        FEATURES.add(new TrueNightFeature());
        FEATURES.add(new InventoryRevampFeature());
        FEATURES.add(new MobSpawnBlockFeature());
        FEATURES.add(new BorderDangerFeature());
        FEATURES.add(new LocalChatFeature());
        FEATURES.add(new WetnessFeature());
        FEATURES.add(new ItemRemoverFeature());
    }

    /**
     * A read-only wrapper over the live list, so a later bootstrap shows through in a view taken
     * earlier.
     */
    public static List<Feature> all() {
        return Collections.unmodifiableList(FEATURES);
    }

    /**
     * Builds a new mutable list on each call, so callers may change it freely without touching the
     * registry.
     */
    public static List<Feature> playerFacing() {
        List<Feature> out = new ArrayList<>();
        for (Feature f : FEATURES) {
            if (!f.requiresOperator()) {
                out.add(f);
            }
        }
        return out;
    }

    /**
     * InventoryRevampFeature returns true from requiresOperator, so it appears here and not in
     * playerFacing.
     */
    public static List<Feature> operatorOnly() {
        List<Feature> out = new ArrayList<>();
        for (Feature f : FEATURES) {
            if (f.requiresOperator()) {
                out.add(f);
            }
        }
        return out;
    }
}
