/*
 * Assigns each F3 debug text line to an F3Element. State kept between calls lets lines after a
 * targeted block, fluid or entity header, or after a right-side property line, inherit that group.
 * Left and right lines follow different rule sets, so each side needs its own instance. Lines must
 * be fed in screen order, because a blank line resets the section. The static
 * rewriteDifficultyLine separately splits the text of the combined local difficulty and day line.
 */
package yblk.features.f3;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;

/**
 * Maps vanilla F3 text lines to {@link F3Element} groups.
 */
public final class F3LineClassifier {
    /**
     * Matches a "(Day N)" at the end of the line, with the whitespace around it, so it can be cut
     * off.
     */
    private static final Pattern DAY_IN_DIFFICULTY =
            Pattern.compile("\\s*\\(Day\\s+\\d+\\)\\s*$", Pattern.CASE_INSENSITIVE);
    /**
     * Captures just the day number from a "(Day N)" anywhere in the line.
     */
    private static final Pattern DAY_CAPTURE =
            Pattern.compile("\\(Day\\s+(\\d+)\\)", Pattern.CASE_INSENSITIVE);

    /**
     * Which multi-line block the classifier is inside; NONE means each line is judged by its own
     * text.
     */
    private enum Section {
        NONE,
        TARGETED_BLOCK,
        TARGETED_FLUID,
        TARGETED_ENTITY,
        BLOCK_DETAILS
    }

    /**
     * Carries over between classify calls. It changes only on a blank line, a header, a property
     * line, or a java, memory, cpu or display line on the right side.
     */
    private Section section = Section.NONE;
    private final boolean leftSide;

    public F3LineClassifier(boolean leftSide) {
        this.leftSide = leftSide;
    }

    /**
     * line is always the raw input, never the trimmed form; element is null for null or blank
     * input.
     */
    public record Classified(F3Element element, String line) {}

    /**
     * Header and section checks run before the side rules. For example, after "Targeted Block: 1 2
     * 3" a following "minecraft:stone" becomes LOOKING_BLOCK, and this holds until a blank line.
     */
    public Classified classify(String raw) {
        if (raw == null) {
            return new Classified(null, null);
        }
        // Matching uses the m_126649_ result, or raw when that is null, but the returned line
        // stays raw.
        String plain = ChatFormatting.m_126649_(raw);
        if (plain == null) {
            plain = raw;
        }
        String trimmed = plain.trim();
        if (trimmed.isEmpty()) {
            section = Section.NONE;
            return new Classified(null, raw);
        }

        String lower = trimmed.toLowerCase(Locale.ROOT);

        if (equalsHeader(lower, "targeted block")) {
            section = Section.TARGETED_BLOCK;
            return new Classified(F3Element.LOOKING_BLOCK, raw);
        }
        if (equalsHeader(lower, "targeted fluid")) {
            section = Section.TARGETED_FLUID;
            return new Classified(F3Element.LOOKING_FLUID, raw);
        }
        if (equalsHeader(lower, "targeted entity")) {
            section = Section.TARGETED_ENTITY;
            return new Classified(F3Element.TARGETED_ENTITY, raw);
        }

        if (section == Section.TARGETED_BLOCK) {
            return new Classified(F3Element.LOOKING_BLOCK, raw);
        }
        if (section == Section.TARGETED_FLUID) {
            return new Classified(F3Element.LOOKING_FLUID, raw);
        }
        if (section == Section.TARGETED_ENTITY) {
            return new Classified(F3Element.TARGETED_ENTITY, raw);
        }

        if (leftSide) {
            return classifyLeft(raw, trimmed, lower);
        }
        return classifyRight(raw, trimmed, lower);
    }

    /**
     * Rules are tried in order and the first match wins; any line left unmatched is MISC_LEFT.
     */
    private Classified classifyLeft(String raw, String trimmed, String lower) {
        if (lower.startsWith("minecraft ") || lower.startsWith("minecraft\t")) {
            return new Classified(F3Element.VERSION, raw);
        }
        // The help line names FPS ("Debug: Pie [shift]: hidden FPS [alt]: hidden"), so it is
        // tested before the fps rule.
        if (lower.startsWith("debug:") || lower.startsWith("for help:") || lower.contains("[shift]:")) {
            return new Classified(F3Element.HELP, raw);
        }
        // e.g. "60 fps T: 120" matches because it contains " fps".
        if (lower.contains(" fps") || lower.matches("^\\d+\\s+fps\\b.*")) {
            return new Classified(F3Element.FPS, raw);
        }
        if (lower.startsWith("xyz:")) {
            return new Classified(F3Element.COORDINATES, raw);
        }
        // Counts as coordinates only when three integers follow, e.g. "Block: 10 64 -5"; other
        // Block: lines fall through to the later rules.
        if (lower.startsWith("block:") && looksLikeBlockCoords(trimmed)) {
            return new Classified(F3Element.COORDINATES, raw);
        }
        if (lower.startsWith("chunk:")) {
            return new Classified(F3Element.COORDINATES, raw);
        }
        if (lower.startsWith("facing:")) {
            return new Classified(F3Element.COORDINATES, raw);
        }
        if (lower.startsWith("client light") || lower.startsWith("server light")) {
            return new Classified(F3Element.LIGHT, raw);
        }
        if (lower.startsWith("local difficulty")) {
            return new Classified(F3Element.DIFFICULTY, raw);
        }
        if (lower.startsWith("day ") || lower.matches("^day\\s+\\d+.*")) {
            return new Classified(F3Element.DAY, raw);
        }
        if (lower.startsWith("biome:")) {
            return new Classified(F3Element.BIOME, raw);
        }
        if (lower.startsWith("e:")) {
            return new Classified(F3Element.ENTITIES, raw);
        }
        if (lower.startsWith("p:")) {
            return new Classified(F3Element.PARTICLES, raw);
        }
        if (lower.startsWith("sounds:") || lower.startsWith("sound:")) {
            return new Classified(F3Element.SOUND, raw);
        }
        // Heightmap lines are recognised by these short prefixes.
        if (lower.startsWith("ch ") || lower.startsWith("sh ") || lower.startsWith("fc:")) {
            return new Classified(F3Element.HEIGHTMAP, raw);
        }
        return new Classified(F3Element.MISC_LEFT, raw);
    }

    /**
     * Java, memory, cpu and display lines clear the section and so end a block-details run; GPU
     * lines leave it as it is.
     */
    private Classified classifyRight(String raw, String trimmed, String lower) {
        if (lower.startsWith("java:")) {
            section = Section.NONE;
            return new Classified(F3Element.JAVA, raw);
        }
        if (lower.startsWith("mem:") || lower.startsWith("allocation rate:") || lower.startsWith("allocated:")) {
            section = Section.NONE;
            return new Classified(F3Element.MEMORY, raw);
        }
        if (lower.startsWith("cpu:")) {
            section = Section.NONE;
            return new Classified(F3Element.CPU, raw);
        }
        if (lower.startsWith("display:")) {
            section = Section.NONE;
            return new Classified(F3Element.DISPLAY, raw);
        }
        // Any line naming OpenGL or one of these vendor or driver words counts as GPU, wherever
        // the word appears.
        if (lower.contains("opengl") || lower.startsWith("gl ") || lower.contains("nvidia")
                || lower.contains("amd ") || lower.contains("intel ") || lower.contains("radeon")
                || lower.contains("geforce") || lower.contains("mesa ")) {
            return new Classified(F3Element.GPU, raw);
        }

        // Any other line with a colon starts or continues BLOCK_DETAILS, e.g. "facing: north".
        // Because the section then persists, later lines without a colon stay BLOCK_DETAILS until
        // a reset.
        if (lower.contains(":") && !lower.startsWith("java") && looksLikeBlockProperty(trimmed)) {
            section = Section.BLOCK_DETAILS;
            return new Classified(F3Element.BLOCK_DETAILS, raw);
        }
        if (section == Section.BLOCK_DETAILS) {
            return new Classified(F3Element.BLOCK_DETAILS, raw);
        }

        if (lower.startsWith("debug:") || lower.startsWith("for help:")) {
            return new Classified(F3Element.HELP, raw);
        }
        return new Classified(F3Element.MISC_RIGHT, raw);
    }

    /**
     * Expects lowercased input. True for the bare header or the header followed by a colon, e.g.
     * "targeted entity: minecraft:pig".
     */
    private static boolean equalsHeader(String lower, String header) {
        return lower.equals(header) || lower.startsWith(header + ":");
    }

    /**
     * Relies on the caller having checked the "block:" prefix, which is as long as "Block:". Needs
     * at least three whitespace-separated tokens, and the first three must parse as ints.
     */
    private static boolean looksLikeBlockCoords(String trimmed) {
        String rest = trimmed.substring("Block:".length()).trim();
        String[] parts = rest.split("\\s+");
        if (parts.length < 3) {
            return false;
        }
        try {
            Integer.parseInt(parts[0]);
            Integer.parseInt(parts[1]);
            Integer.parseInt(parts[2]);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Needs a leading # or a colon; text starting with xyz in any case is rejected.
     */
    private static boolean looksLikeBlockProperty(String trimmed) {
        if (!trimmed.startsWith("#") && !trimmed.contains(":")) {
            return false;
        }
        return !trimmed.toLowerCase(Locale.ROOT).startsWith("xyz");
    }

    /**
     * Rewrites the local difficulty / day line according to the hide flags.
     *
     * @return replacement line, or null to drop the line
     */
    public static String rewriteDifficultyLine(String raw, boolean hideDifficulty, boolean hideDay) {
        // With nothing hidden the raw line comes back unchanged; every other path returns text
        // built from the m_126649_ result, or null.
        if (!hideDifficulty && !hideDay) {
            return raw;
        }
        String plain = ChatFormatting.m_126649_(raw);
        if (plain == null) {
            plain = raw;
        }
        if (hideDifficulty && hideDay) {
            return null;
        }
        if (hideDay) {
            // e.g. "Local Difficulty: 2.25 // 0.75 (Day 12)" becomes "Local Difficulty: 2.25 //
            // 0.75"; if nothing but blanks remain, the line is dropped.
            String stripped = DAY_IN_DIFFICULTY.matcher(plain).replaceFirst("");
            return stripped.isBlank() ? null : stripped;
        }
        // Keeps only the day, so the same line yields "Day 12"; a line without "(Day N)" is
        // dropped.
        Matcher m = DAY_CAPTURE.matcher(plain);
        if (m.find()) {
            return "Day " + m.group(1);
        }
        return null;
    }
}
