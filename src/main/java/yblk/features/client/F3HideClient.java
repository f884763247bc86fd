/*
 * Filters the left and right text columns of the debug overlay event, removing lines whose element
 * F3Hide reports as hidden. Each side gets its own F3LineClassifier, which maps each raw line to
 * an element. The difficulty line is rewritten using the hidden flags of DIFFICULTY and DAY rather
 * than dropped whole. Afterwards runs of blank lines are collapsed, and the event's lists are
 * replaced in place so the overlay shows the result.
 */
package yblk.features.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yblk.features.f3.F3Element;
import yblk.features.f3.F3Hide;
import yblk.features.f3.F3LineClassifier;

/**
 * Removes hidden elements from the F3 debug overlay lines.
 */
@Mod.EventBusSubscriber(modid = "features", value = Dist.CLIENT)
public final class F3HideClient {

    private F3HideClient() {
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onDebugText(CustomizeGuiOverlayEvent.DebugText event) {
        if (!F3Hide.isActive()) {
            return;
        }
        filterSide(event.getLeft(), true);
        filterSide(event.getRight(), false);
    }

    private static void filterSide(List<String> lines, boolean left) {
        if (lines == null || lines.isEmpty()) {
            return;
        }
        // A new classifier is built for each side on every event, with the side passed in.
        F3LineClassifier classifier = new F3LineClassifier(left);
        List<String> out = new ArrayList<>(lines.size());
        for (String raw : lines) {
            F3LineClassifier.Classified classified = classifier.classify(raw);
            // A line the classifier returns as null is dropped entirely.
            if (classified.line() == null) {
                continue;
            }
            if (classified.element() == null) {
                // A line with no element becomes a blank line, which collapseBlanks later merges
                // or removes.
                out.add("");
                continue;
            }
            if (classified.element() == F3Element.DIFFICULTY) {
                String rewritten = F3LineClassifier.rewriteDifficultyLine(
                    classified.line(),
                    F3Hide.isHidden(F3Element.DIFFICULTY),
                    F3Hide.isHidden(F3Element.DAY)
                );
                // A null or blank rewrite removes the difficulty line.
                if (rewritten != null && !rewritten.isBlank()) {
                    out.add(rewritten);
                }
                continue;
            }
            if (F3Hide.isHidden(classified.element())) {
                continue;
            }
            out.add(classified.line());
        }
        collapseBlanks(out);
        // The event's own list is cleared and refilled, because the overlay reads that list
        // object.
        lines.clear();
        lines.addAll(out);
    }

    private static void collapseBlanks(List<String> lines) {
        List<String> cleaned = new ArrayList<>(lines.size());
        // Starting as true drops leading blanks. For ["", "A", "", "", "B", ""] the loop yields
        // ["A", "", "B", ""], and trimming then leaves ["A", "", "B"].
        boolean prevBlank = true;
        for (String line : lines) {
            boolean blank = line == null || line.isBlank();
            if (blank) {
                if (!prevBlank) {
                    cleaned.add("");
                }
                prevBlank = true;
            } else {
                cleaned.add(line);
                prevBlank = false;
            }
        }
        // Removes trailing blanks, so the column never ends in an empty line.
        while (!cleaned.isEmpty() && cleaned.get(cleaned.size() - 1).isBlank()) {
            cleaned.remove(cleaned.size() - 1);
        }
        lines.clear();
        lines.addAll(cleaned);
    }
}
