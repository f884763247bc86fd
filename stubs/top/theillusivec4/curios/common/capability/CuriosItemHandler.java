// Stand-in for Curios' ICuriosItemHandler implementation; not the real class. Slot types by id, in the order added.
package top.theillusivec4.curios.common.capability;

import java.util.LinkedHashMap;
import java.util.Map;

import top.theillusivec4.curios.common.inventory.CurioStacksHandler;

public class CuriosItemHandler {
    private final Map<String, CurioStacksHandler> curios = new LinkedHashMap<>();

    public CuriosItemHandler() {
    }

    /** Slot type id (e.g. "head", "necklace") to its slots; a run puts slot types in here. */
    public Map<String, CurioStacksHandler> getCurios() {
        return curios;
    }
}
