/*
 * Declares a single Forge config spec for the mod's feature toggles and tuning values, and mirrors
 * the spec entries in public static fields that other code reads directly. All spec entries are
 * defined on the shared BUILDER in declaration order, and SPEC is built only after the last one.
 * onLoad runs on the mod event bus when this spec is loaded. It copies the stored values into the
 * mirror fields and normalizes lists, colors and distance orderings along the way. The public
 * setters write a spec entry and its mirror field together, clamping numbers and normalizing ids
 * first. Several setters cascade into related setters so orderings stay intact. List settings are
 * held in memory as sets or maps and written back as sorted lists.
 */
package yblk.features.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;

import yblk.features.border.BorderBarrierVisual;
import yblk.features.border.BorderEffectOptions;
import yblk.features.border.BorderHarmMode;
import yblk.features.border.BorderWarningStyle;
import yblk.features.border.BorderZoneFx;
import yblk.features.compat.FashionClothingModBonus;
import yblk.features.f3.F3Category;
import yblk.features.f3.F3Element;
import yblk.features.hud.HudElement;
import yblk.features.hud.HudHideStyle;
import yblk.features.names.HideNamesMode;
import yblk.features.rfp.RfpHandMode;

@Mod.EventBusSubscriber(modid = "features", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class FeaturesConfig {
    /**
     * One builder is shared by every static define below. Static initializers run in source order,
     * so a define placed after SPEC is built would not be part of SPEC.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Each spec value here has a matching public static field further down. Callers read the
     * fields, onLoad refreshes them, and the setters update both.
     */
    private static final ForgeConfigSpec.BooleanValue INVENTORY_REVAMP = BUILDER
            .comment("Enable inventory revamp feature (hotbar-only until armor grants slots).")
            .define("features.inventoryRevamp", true);

    private static final ForgeConfigSpec.BooleanValue MOB_SPAWN_BLOCK = BUILDER
            .comment("Enable mob spawn block feature (prevent selected mobs from natural spawning).")
            .define("features.mobSpawnBlock", false);

    private static final ForgeConfigSpec.BooleanValue BORDER_DANGER = BUILDER
            .comment("Enable deadly zone near the world border.")
            .define("features.borderDanger", false);

    private static final ForgeConfigSpec.BooleanValue MOB_SPAWN_BLOCK_ALL = BUILDER
            .comment("If true, also block spawn eggs, commands, buckets, dispensers, breeding and conversion.",
                    "If false, only natural/spawner/structure-style spawns are blocked.")
            .define("mobSpawnBlock.blockAllSources", false);

    /**
     * The three border distances share the range 1..512. onLoad and the border setters keep them
     * ordered as distance <= visualDistance <= approachDistance.
     */
    private static final ForgeConfigSpec.IntValue BORDER_DISTANCE = BUILDER
            .comment("Blocks from the border where damage/hidden effects start.")
            .defineInRange("borderDanger.distance", 16, 1, 512);

    private static final ForgeConfigSpec.IntValue BORDER_VISUAL_DISTANCE = BUILDER
            .comment("Blocks from the border where weather/fog FX begin (should be >= distance).")
            .defineInRange("borderDanger.visualDistance", 24, 1, 512);

    private static final ForgeConfigSpec.IntValue BORDER_APPROACH_DISTANCE = BUILDER
            .comment("Blocks from the border where the approach warning starts (should be >= visualDistance).")
            .defineInRange("borderDanger.approachDistance", 32, 1, 512);

    /**
     * Stored as the enum name string. It is turned back into an enum by BorderHarmMode.fromConfig
     * in onLoad.
     */
    private static final ForgeConfigSpec.ConfigValue<String> BORDER_HARM_MODE = BUILDER
            .comment("DAMAGE = ~1 heart/sec, EFFECTS = hidden status effects.")
            .define("borderDanger.harmMode", BorderHarmMode.DAMAGE.name());

    /**
     * The validator trims and lower-cases each entry before the key lookup, so " Nausea " passes.
     * reloadBorderEffects applies the same normalization when it builds the set.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> BORDER_EFFECTS = BUILDER
            .comment("Effect keys when harmMode=EFFECTS: nausea, wither, poison, blindness, slowness, hunger, weakness.")
            .defineListAllowEmpty(
                    List.of("borderDanger", "effects"),
                    () -> List.of("nausea"),
                    o -> o instanceof String s && BorderEffectOptions.ALL.containsKey(s.trim().toLowerCase()));

    private static final ForgeConfigSpec.BooleanValue BORDER_WARNING = BUILDER
            .comment("Show warnings while approaching / inside the danger zone.")
            .define("borderDanger.showWarning", true);

    /**
     * onLoad also treats the literal string "OFF" here, in any case, as turning warnings off.
     */
    private static final ForgeConfigSpec.ConfigValue<String> BORDER_WARN_STYLE = BUILDER
            .comment("Warning display style: CHAT, HOTBAR, CENTER.")
            .define("borderDanger.warningStyle", BorderWarningStyle.CENTER.name());

    private static final ForgeConfigSpec.BooleanValue BORDER_HIDE_VANILLA_RED = BUILDER
            .comment("Hide the vanilla red screen vignette near the world border.")
            .define("borderDanger.hideVanillaRedTint", false);

    /**
     * Colors are kept as six-digit hex strings in the file and parsed with parseHex in onLoad. A
     * leading '#' is accepted.
     */
    private static final ForgeConfigSpec.ConfigValue<String> BORDER_WARN_COLOR_APPROACH_A = BUILDER
            .comment("Approach warning color A (hex RGB), blinks toward color B.")
            .define("borderDanger.warnColorApproachA", "FFFF55");

    private static final ForgeConfigSpec.ConfigValue<String> BORDER_WARN_COLOR_APPROACH_B = BUILDER
            .comment("Approach warning color B (hex RGB).")
            .define("borderDanger.warnColorApproachB", "FFD700");

    private static final ForgeConfigSpec.ConfigValue<String> BORDER_WARN_COLOR_DANGER_A = BUILDER
            .comment("Danger-zone warning color A (hex RGB).")
            .define("borderDanger.warnColorDangerA", "FFD700");

    private static final ForgeConfigSpec.ConfigValue<String> BORDER_WARN_COLOR_DANGER_B = BUILDER
            .comment("Danger-zone warning color B (hex RGB).")
            .define("borderDanger.warnColorDangerB", "FF3333");

    private static final ForgeConfigSpec.ConfigValue<String> BORDER_WARN_TEXT_APPROACH = BUILDER
            .comment("Custom approach warning text. Empty = language default.")
            .define("borderDanger.warnTextApproach", "");

    private static final ForgeConfigSpec.ConfigValue<String> BORDER_WARN_TEXT_DANGER = BUILDER
            .comment("Custom in-zone warning text. Empty = language default.")
            .define("borderDanger.warnTextDanger", "");

    private static final ForgeConfigSpec.ConfigValue<String> BORDER_BARRIER = BUILDER
            .comment("World border visual: VANILLA, HIDDEN, CUSTOM.")
            .define("borderDanger.barrierVisual", BorderBarrierVisual.VANILLA.name());

    /**
     * Defaults to an empty list. Entries are accepted only when BorderZoneFx.isValidKey returns
     * true.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> BORDER_ZONE_FX = BUILDER
            .comment("Zone visuals (multi-select): haze, fog, snow, rain.")
            .defineListAllowEmpty(
                    List.of("borderDanger", "zoneFxList"),
                    ArrayList::new,
                    o -> o instanceof String s && BorderZoneFx.isValidKey(s));

    private static final ForgeConfigSpec.BooleanValue KEEP_ITEMS = BUILDER
            .comment("When storage slots shrink, keep items in locked slots instead of dropping them.")
            .define("inventoryRevamp.keepItemsWhenSlotsShrink", false);

    /**
     * Uses defineList rather than defineListAllowEmpty and seeds its default from
     * defaultArmorBonusStrings. Each entry must pass validateArmorEntry, which limits the slot
     * count to 0..45. That is a wider range than the 0..27 that setArmorBonus clamps to.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> ARMOR_SLOTS = BUILDER
            .comment(
                    "Bonus storage slots granted by items worn in armor slots. Format: namespaceID:path=slots",
                    "Scaled by armor tier — only a full netherite set reaches 27.")
            .defineList("inventoryRevamp.armorSlotBonuses", defaultArmorBonusStrings(), FeaturesConfig::validateArmorEntry);

    /**
     * Entries must parse through validateEntityId. No default namespace is added here.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLOCKED_MOBS = BUILDER
            .comment(
                    "Entity IDs whose spawning is blocked when mob spawn block is enabled.",
                    "Whether eggs/commands are included depends on mobSpawnBlock.blockAllSources.")
            .defineListAllowEmpty(
                    List.of("mobSpawnBlock", "blockedMobs"),
                    ArrayList::new,
                    FeaturesConfig::validateEntityId);

    private static final ForgeConfigSpec.BooleanValue HUD_HIDE = BUILDER
            .comment("Enable modular HUD hide (hearts, hunger, armor, hotbar, crosshair).")
            .define("features.hudHide", false);

    private static final ForgeConfigSpec.BooleanValue HUD_HIDE_ADMIN_LOCK = BUILDER
            .comment("If true, only operators (permission level 2+) can change HUD hide settings.")
            .define("hudHide.adminLocked", false);

    /**
     * The per-element hide flags are read by isHudElementHidden and written by setHudElementHidden
     * through a switch on HudElement.
     */
    private static final ForgeConfigSpec.BooleanValue HUD_HIDE_HEARTS = BUILDER.define("hudHide.hideHearts", false);
    private static final ForgeConfigSpec.BooleanValue HUD_HIDE_HUNGER = BUILDER.define("hudHide.hideHunger", false);
    private static final ForgeConfigSpec.BooleanValue HUD_HIDE_ARMOR = BUILDER.define("hudHide.hideArmor", false);
    private static final ForgeConfigSpec.BooleanValue HUD_HIDE_HOTBAR = BUILDER.define("hudHide.hideHotbar", false);
    private static final ForgeConfigSpec.BooleanValue HUD_HIDE_CROSSHAIR = BUILDER.define("hudHide.hideCrosshair", false);
    private static final ForgeConfigSpec.BooleanValue HUD_HIDE_EXPERIENCE = BUILDER.define("hudHide.hideExperience", false);
    private static final ForgeConfigSpec.BooleanValue HUD_HIDE_EFFECTS = BUILDER.define("hudHide.hideEffects", false);

    /**
     * The show-on-change flags cover every HudElement except CROSSHAIR, which isHudShowOnChange
     * always reports as false.
     */
    private static final ForgeConfigSpec.BooleanValue HUD_SOC_HEARTS = BUILDER
            .comment("Temporarily show hidden hearts when health changes.")
            .define("hudHide.showOnChangeHearts", true);
    private static final ForgeConfigSpec.BooleanValue HUD_SOC_HUNGER = BUILDER.define("hudHide.showOnChangeHunger", true);
    private static final ForgeConfigSpec.BooleanValue HUD_SOC_ARMOR = BUILDER.define("hudHide.showOnChangeArmor", true);
    private static final ForgeConfigSpec.BooleanValue HUD_SOC_HOTBAR = BUILDER.define("hudHide.showOnChangeHotbar", true);
    private static final ForgeConfigSpec.BooleanValue HUD_SOC_EXPERIENCE = BUILDER.define("hudHide.showOnChangeExperience", true);
    private static final ForgeConfigSpec.BooleanValue HUD_SOC_EFFECTS = BUILDER.define("hudHide.showOnChangeEffects", true);

    /**
     * Stored as the enum name and parsed with HudHideStyle.fromConfig in onLoad.
     */
    private static final ForgeConfigSpec.ConfigValue<String> HUD_HIDE_STYLE = BUILDER
            .comment("Hide animation: FADE (alpha) or SLIDE (move off-screen).")
            .define("hudHide.style", HudHideStyle.FADE.name());

    private static final ForgeConfigSpec.BooleanValue F3_HIDE = BUILDER
            .comment("Enable modular F3 debug screen filtering.")
            .define("features.f3Hide", false);

    private static final ForgeConfigSpec.BooleanValue F3_HIDE_ADMIN_LOCK = BUILDER
            .comment("If true, only operators (permission level 2+) can change F3 hide settings.")
            .define("f3Hide.adminLocked", false);

    /**
     * The validator accepts any string. Keys that F3Element.byConfigKey does not recognise are
     * dropped in reloadF3Hidden.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> F3_HIDDEN = BUILDER
            .comment("F3 line groups to hide. Keys: coordinates, light, day, entities, version, fps, biome, ...")
            .defineListAllowEmpty(
                    List.of("f3Hide", "hidden"),
                    ArrayList::new,
                    o -> o instanceof String);

    private static final ForgeConfigSpec.BooleanValue HIDE_NAMES = BUILDER
            .comment("Enable hide player name tags feature.")
            .define("features.hideNames", false);

    /**
     * The mode string is the primary setting. setHideNamesMode also rewrites the two boolean
     * toggles below so that they agree with it.
     */
    private static final ForgeConfigSpec.ConfigValue<String> HIDE_NAMES_MODE = BUILDER
            .comment("Reveal mode: FULL, PROXIMITY_FADE, LOOK_CLOSE, MASKS.")
            .define("hideNames.mode", HideNamesMode.MASKS.name());

    /** Legacy toggles kept for older configs. */
    private static final ForgeConfigSpec.BooleanValue HIDE_NAMES_ALL = BUILDER
            .comment("Legacy. Prefer hideNames.mode=FULL.")
            .define("hideNames.hideAll", false);

    /**
     * Kept in step with the mode by setHideNamesMode: true only for MASKS.
     */
    private static final ForgeConfigSpec.BooleanValue HIDE_NAMES_BY_ITEMS = BUILDER
            .comment("Legacy. Prefer hideNames.mode=MASKS.")
            .define("hideNames.byItems", true);

    /**
     * The near and far ranges overlap. onLoad forces fadeFar to be strictly greater than fadeNear
     * after loading.
     */
    private static final ForgeConfigSpec.DoubleValue HIDE_NAMES_FADE_NEAR = BUILDER
            .comment("PROXIMITY_FADE: distance (blocks) where the name is fully visible.")
            .defineInRange("hideNames.fadeNear", 8.0, 1.0, 64.0);

    private static final ForgeConfigSpec.DoubleValue HIDE_NAMES_FADE_FAR = BUILDER
            .comment("PROXIMITY_FADE: distance (blocks) where the name is fully hidden.")
            .defineInRange("hideNames.fadeFar", 24.0, 2.0, 128.0);

    private static final ForgeConfigSpec.DoubleValue HIDE_NAMES_LOOK_DISTANCE = BUILDER
            .comment("LOOK_CLOSE: max distance (blocks) to show a name while looking at the player.")
            .defineInRange("hideNames.lookDistance", 6.0, 1.0, 32.0);

    /**
     * Compared as a dot-product threshold in the 0.5..1.0 range. Higher values require a more
     * direct look.
     */
    private static final ForgeConfigSpec.DoubleValue HIDE_NAMES_LOOK_ANGLE = BUILDER
            .comment("LOOK_CLOSE: minimum look-dot (1=dead center, 0.9≈25°).")
            .defineInRange("hideNames.lookAngle", 0.92, 0.5, 1.0);

    private static final ForgeConfigSpec.BooleanValue HIDE_NAMES_ADMIN_LOCK = BUILDER
            .comment("If true, only operators may change the mask item list / admin lock.")
            .define("hideNames.adminLocked", false);

    /**
     * The default comes from defaultHideNamesItems. Each entry is checked by validateItemId, which
     * adds the default namespace before parsing.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> HIDE_NAMES_ITEMS = BUILDER
            .comment("Head-slot item IDs that hide the wearer's name tag when mode is MASKS.")
            .defineListAllowEmpty(
                    List.of("hideNames", "items"),
                    FeaturesConfig::defaultHideNamesItems,
                    FeaturesConfig::validateItemId);

    private static final ForgeConfigSpec.BooleanValue REAL_FIRST_PERSON = BUILDER
            .comment("Real First Person: render your third-person body in first person.")
            .define("features.realFirstPerson", false);

    private static final ForgeConfigSpec.BooleanValue RFP_HIDE_HEAD = BUILDER
            .comment("Hide the head (and hat layer) in the FP body pass to avoid camera clipping.")
            .define("realFirstPerson.hideHead", true);

    private static final ForgeConfigSpec.BooleanValue RFP_RENDER_STUCK = BUILDER
            .comment("Show stuck arrows / bee stings on the FP body when the renderer provides them.")
            .define("realFirstPerson.renderStuck", true);

    private static final ForgeConfigSpec.ConfigValue<String> RFP_HAND_MODE = BUILDER
            .comment("Vanilla FP hands: OFF, DYNAMIC (keep while swimming/elytra), ALWAYS.")
            .define("realFirstPerson.handMode", RfpHandMode.OFF.name());

    /** Allowed range for the first-person body Z offsets. */
    public static final float RFP_OFFSET_MIN = -2.0f;
    /**
     * These bounds feed both the spec ranges below and clampRfpOffset, so the setters and the file
     * share one range.
     */
    public static final float RFP_OFFSET_MAX = 1.0f;
    /**
     * The default constants are used in three places: as spec defaults, as the mirror fields'
     * initial values, and by resetRfpOffsets.
     */
    public static final float RFP_DEFAULT_STAND = -0.25f;
    public static final float RFP_DEFAULT_SNEAK = -0.25f;
    public static final float RFP_DEFAULT_SIT = -0.25f;
    public static final float RFP_DEFAULT_SWIM = -0.5f;
    /** Elytra glide uses a larger offset by default. */
    public static final float RFP_DEFAULT_ELYTRA = -1.3f;

    /**
     * The float constants widen to double here because defineInRange on a DoubleValue works with
     * doubles. onLoad narrows the values back with floatValue.
     */
    private static final ForgeConfigSpec.DoubleValue RFP_OFFSET_STAND = BUILDER
            .comment("Body Z offset while standing (-2..1, positive pushes body away from camera).")
            .defineInRange("realFirstPerson.offsetStand", RFP_DEFAULT_STAND, RFP_OFFSET_MIN, RFP_OFFSET_MAX);

    private static final ForgeConfigSpec.DoubleValue RFP_OFFSET_SNEAK = BUILDER
            .comment("Body Z offset while sneaking (-2..1).")
            .defineInRange("realFirstPerson.offsetSneak", RFP_DEFAULT_SNEAK, RFP_OFFSET_MIN, RFP_OFFSET_MAX);

    private static final ForgeConfigSpec.DoubleValue RFP_OFFSET_SIT = BUILDER
            .comment("Body Z offset while sitting / riding (-2..1).")
            .defineInRange("realFirstPerson.offsetSit", RFP_DEFAULT_SIT, RFP_OFFSET_MIN, RFP_OFFSET_MAX);

    private static final ForgeConfigSpec.DoubleValue RFP_OFFSET_SWIM = BUILDER
            .comment("Body Z offset while swimming (-2..1). Separate from elytra.")
            .defineInRange("realFirstPerson.offsetSwim", RFP_DEFAULT_SWIM, RFP_OFFSET_MIN, RFP_OFFSET_MAX);

    private static final ForgeConfigSpec.DoubleValue RFP_OFFSET_ELYTRA = BUILDER
            .comment("Body Z offset while gliding with elytra (-2..1). Separate from swimming.")
            .defineInRange("realFirstPerson.offsetElytra", RFP_DEFAULT_ELYTRA, RFP_OFFSET_MIN, RFP_OFFSET_MAX);

    private static final ForgeConfigSpec.BooleanValue TRUE_NIGHT = BUILDER
            .comment("True Night: moon-phase outdoor darkness + random night fog.")
            .define("features.trueNight", false);

    private static final ForgeConfigSpec.BooleanValue TRUE_NIGHT_MOON_PHASES = BUILDER
            .comment("If true, sky darkness follows moon phase (True Darkness). If false, every night uses darkness strength.")
            .define("trueNight.moonPhases", true);

    private static final ForgeConfigSpec.DoubleValue TRUE_NIGHT_DARKNESS = BUILDER
            .comment("How hard nights crush outdoor sky light (0..1). With moon phases, scales the new-moon extreme.")
            .defineInRange("trueNight.darkness", 1.0, 0.0, 1.0);

    private static final ForgeConfigSpec.BooleanValue TRUE_NIGHT_FOG = BUILDER
            .comment("Random fog banks during night.")
            .define("trueNight.fogEnabled", true);

    private static final ForgeConfigSpec.DoubleValue TRUE_NIGHT_FOG_CHANCE = BUILDER
            .comment("Approximate chance per minute to start a fog bank while it is night (0..1).")
            .defineInRange("trueNight.fogChancePerMinute", 0.22, 0.0, 1.0);

    private static final ForgeConfigSpec.DoubleValue TRUE_NIGHT_FOG_MIN = BUILDER
            .comment("Minimum fog bank intensity (0..1).")
            .defineInRange("trueNight.fogMin", 0.35, 0.0, 1.0);

    private static final ForgeConfigSpec.DoubleValue TRUE_NIGHT_FOG_MAX = BUILDER
            .comment("Maximum fog bank intensity (0..1).")
            .defineInRange("trueNight.fogMax", 0.95, 0.0, 1.0);

    private static final ForgeConfigSpec.BooleanValue LOCAL_CHAT = BUILDER
            .comment("Local chat: default messages only reach nearby players; prefix ! for global. Ops only.")
            .define("features.localChat", false);

    private static final ForgeConfigSpec.IntValue LOCAL_CHAT_RANGE = BUILDER
            .comment("Local chat hear distance in blocks.")
            .defineInRange("localChat.range", 100, 1, 512);

    private static final ForgeConfigSpec.BooleanValue LOCAL_CHAT_ADMIN_BYPASS = BUILDER
            .comment("If true, operators (permission 2+) hear all local chat map-wide.")
            .define("localChat.adminBypass", true);

    private static final ForgeConfigSpec.BooleanValue WETNESS = BUILDER
            .comment("Wetness system: rain/water soak, drying, heat, freeze, armor slow.")
            .define("features.wetness", false);

    /**
     * The in-memory copy is a float. setWetnessRainRate clamps it to the same 0..100 range as the
     * spec.
     */
    private static final ForgeConfigSpec.DoubleValue WETNESS_RAIN = BUILDER
            .comment("Wetness %/s in open-sky rain/snow. Wading (not fully submerged) uses 2× this rate.")
            .defineInRange("wetness.rainRate", 1.0, 0.0, 100.0);

    private static final ForgeConfigSpec.DoubleValue WETNESS_DRY = BUILDER
            .comment("Wetness % lost per second on dry land (no rain/water).")
            .defineInRange("wetness.dryRate", 1.0, 0.0, 100.0);

    /**
     * Still loaded into wetnessWaterEnterBare and still settable through its setter, so removing
     * it would change the file format.
     */
    private static final ForgeConfigSpec.DoubleValue WETNESS_WATER_ENTER_BARE = BUILDER
            .comment("Unused (kept for config compatibility). Full submersion is always instant.")
            .defineInRange("wetness.waterEnterBare", 8.0, 0.0, 100.0);

    private static final ForgeConfigSpec.DoubleValue WETNESS_WATER_ENTER_FULL = BUILDER
            .comment("Unused (kept for config compatibility). Full submersion is always instant.")
            .defineInRange("wetness.waterEnterFull", 40.0, 0.0, 100.0);

    private static final ForgeConfigSpec.DoubleValue WETNESS_WATER_RATE_BARE = BUILDER
            .comment("Unused — wading uses rainRate. Kept for config compatibility.")
            .defineInRange("wetness.waterRateBare", 4.0, 0.0, 100.0);

    private static final ForgeConfigSpec.DoubleValue WETNESS_WATER_RATE_FULL = BUILDER
            .comment("Unused — wading uses rainRate. Kept for config compatibility.")
            .defineInRange("wetness.waterRateFull", 10.0, 0.0, 100.0);

    private static final ForgeConfigSpec.DoubleValue WETNESS_HEAT_TORCH = BUILDER
            .comment("Dry %/s near torches/lanterns.")
            .defineInRange("wetness.heatTorch", 1.5, 0.0, 100.0);

    private static final ForgeConfigSpec.DoubleValue WETNESS_HEAT_FIRE = BUILDER
            .comment("Dry %/s near campfire/fire.")
            .defineInRange("wetness.heatFire", 2.0, 0.0, 100.0);

    private static final ForgeConfigSpec.DoubleValue WETNESS_HEAT_LAVA = BUILDER
            .comment("Dry %/s near lava/magma.")
            .defineInRange("wetness.heatLava", 3.0, 0.0, 100.0);

    /**
     * The 1..8 range is repeated in setWetnessHeatRadius's clamp.
     */
    private static final ForgeConfigSpec.IntValue WETNESS_HEAT_RADIUS = BUILDER
            .comment("Block radius to scan for heat sources.")
            .defineInRange("wetness.heatRadius", 4, 1, 8);

    /**
     * The 30..1800 range is repeated in setWetnessFreezeSeconds's clamp.
     */
    private static final ForgeConfigSpec.IntValue WETNESS_FREEZE_SECONDS = BUILDER
            .comment("Seconds wet on land before freeze/slowness applies (~4 min default).")
            .defineInRange("wetness.freezeSeconds", 240, 30, 1800);

    private static final ForgeConfigSpec.DoubleValue WETNESS_ARMOR_SLOW = BUILDER
            .comment("Movement speed multiplier penalty while wet + armored (0.20 = -20%).")
            .defineInRange("wetness.armorSlow", 0.20, 0.0, 1.0);

    private static final ForgeConfigSpec.BooleanValue ITEM_REMOVER = BUILDER
            .comment("Item remover: ban items from crafts, loot, and inventories.")
            .define("features.itemRemover", false);

    /**
     * Uses the same item-id validator as the hide-names list. reloadBannedItems normalizes the
     * entries further when they are loaded.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> BANNED_ITEMS = BUILDER
            .comment("Item IDs banned when item remover is enabled.")
            .defineListAllowEmpty(
                    List.of("itemRemover", "bannedItems"),
                    ArrayList::new,
                    FeaturesConfig::validateItemId);

    /**
     * Built after every define above. Registering this spec is what makes onLoad's identity check
     * match.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * The mirror fields start at the same values as the spec defaults, so readers see defaults
     * before the first config load.
     */
    public static boolean inventoryRevampEnabled = true;
    public static boolean mobSpawnBlockEnabled = false;
    public static boolean mobSpawnBlockAllSources = false;
    public static boolean borderDangerEnabled = false;
    public static int borderDangerDistance = 16;
    public static int borderVisualDistance = 24;
    public static int borderApproachDistance = 32;
    public static BorderHarmMode borderHarmMode = BorderHarmMode.DAMAGE;
    /**
     * A mutable set seeded with the same single default key as BORDER_EFFECTS. setBorderEffects
     * and reloadBorderEffects replace it with a new set rather than mutating it.
     */
    public static Set<String> borderEffects = new HashSet<>(List.of("nausea"));
    public static boolean borderShowWarning = true;
    public static BorderWarningStyle borderWarningStyle = BorderWarningStyle.CENTER;
    public static boolean borderHideVanillaRedTint = false;
    /**
     * Colors are held as packed 24-bit RGB ints, masked with 0xFFFFFF by parseHex and by the color
     * setters.
     */
    public static int borderWarnColorApproachA = 0xFFFF55;
    public static int borderWarnColorApproachB = 0xFFD700;
    public static int borderWarnColorDangerA = 0xFFD700;
    public static int borderWarnColorDangerB = 0xFF3333;
    /**
     * An empty string means the warning uses its language default, per the spec comment. The text
     * setters and onLoad map null to "".
     */
    public static String borderWarnTextApproach = "";
    public static String borderWarnTextDanger = "";
    public static BorderBarrierVisual borderBarrierVisual = BorderBarrierVisual.VANILLA;
    /**
     * Holds trimmed, lower-cased keys accepted by BorderZoneFx.isValidKey. The set is swapped out
     * whole on every change.
     */
    public static Set<String> borderZoneFx = new HashSet<>();
    public static boolean keepItemsWhenSlotsShrink = false;
    /**
     * Maps an item id to its bonus slot count. Setters build a new map and then assign it, so code
     * holding the old reference never sees a partial update.
     */
    public static Map<ResourceLocation, Integer> armorBonuses = new HashMap<>();
    /**
     * Holds the string form of each entity id as produced by ResourceLocation.toString in
     * reloadBlockedMobs, or the entries as passed to setBlockedMobIds.
     */
    public static Set<String> blockedMobIds = new HashSet<>();
    public static boolean hudHideEnabled = false;
    public static boolean hudHideAdminLocked = false;
    public static boolean hudHideHearts = false;
    public static boolean hudHideHunger = false;
    public static boolean hudHideArmor = false;
    public static boolean hudHideHotbar = false;
    public static boolean hudHideCrosshair = false;
    public static boolean hudHideExperience = false;
    public static boolean hudHideEffects = false;
    public static boolean hudShowOnChangeHearts = true;
    public static boolean hudShowOnChangeHunger = true;
    public static boolean hudShowOnChangeArmor = true;
    public static boolean hudShowOnChangeHotbar = true;
    public static boolean hudShowOnChangeExperience = true;
    public static boolean hudShowOnChangeEffects = true;
    public static HudHideStyle hudHideStyle = HudHideStyle.FADE;
    public static boolean f3HideEnabled = false;
    public static boolean f3HideAdminLocked = false;
    /**
     * Holds F3Element config keys. Unlike most sets here, the F3 setters mutate it in place and
     * then persist it.
     */
    public static Set<String> f3HiddenElements = new HashSet<>();
    public static boolean hideNamesEnabled = false;
    /**
     * The mode is authoritative. hideNamesAll and hideNamesByItems are derived from it by
     * setHideNamesMode but loaded independently in onLoad.
     */
    public static HideNamesMode hideNamesMode = HideNamesMode.MASKS;
    public static boolean hideNamesAll = false;
    public static boolean hideNamesByItems = true;
    public static float hideNamesFadeNear = 8.0f;
    public static float hideNamesFadeFar = 24.0f;
    public static float hideNamesLookDistance = 6.0f;
    public static float hideNamesLookAngle = 0.92f;
    public static boolean hideNamesAdminLocked = false;
    /**
     * Mutated in place by addHideNamesItem and removeHideNamesItem, and replaced by
     * reloadHideNamesItems on load.
     */
    public static Set<String> hideNamesItems = new HashSet<>();
    public static boolean realFirstPersonEnabled = false;
    public static boolean rfpHideHead = true;
    public static boolean rfpRenderStuck = true;
    public static RfpHandMode rfpHandMode = RfpHandMode.OFF;
    public static float rfpOffsetStand = RFP_DEFAULT_STAND;
    public static float rfpOffsetSneak = RFP_DEFAULT_SNEAK;
    public static float rfpOffsetSit = RFP_DEFAULT_SIT;
    public static float rfpOffsetSwim = RFP_DEFAULT_SWIM;
    public static float rfpOffsetElytra = RFP_DEFAULT_ELYTRA;
    public static boolean trueNightEnabled = false;
    public static boolean trueNightMoonPhases = true;
    public static float trueNightDarkness = 1.0f;
    public static boolean trueNightFogEnabled = true;
    public static float trueNightFogChance = 0.22f;
    public static float trueNightFogMin = 0.35f;
    public static float trueNightFogMax = 0.95f;
    public static boolean localChatEnabled = false;
    public static int localChatRange = 100;
    public static boolean localChatAdminBypass = true;
    public static boolean wetnessEnabled = false;
    public static float wetnessRainRate = 1.0f;
    public static float wetnessDryRate = 1.0f;
    public static float wetnessWaterEnterBare = 8.0f;
    public static float wetnessWaterEnterFull = 40.0f;
    public static float wetnessWaterRateBare = 4.0f;
    public static float wetnessWaterRateFull = 10.0f;
    public static float wetnessHeatTorch = 1.5f;
    public static float wetnessHeatFire = 2.0f;
    public static float wetnessHeatLava = 3.0f;
    public static int wetnessHeatRadius = 4;
    public static int wetnessFreezeSeconds = 240;
    public static float wetnessArmorSlow = 0.20f;
    public static boolean itemRemoverEnabled = false;
    /**
     * Lower-cased, namespaced item ids. isItemBanned compares against this set.
     */
    public static Set<String> bannedItemIds = new HashSet<>();

    /**
     * A static holder; it is never instantiated.
     */
    private FeaturesConfig() {
    }

    /**
     * Builds a fresh mutable list on each call, so callers and the spec default supplier can
     * modify their copy without affecting later calls.
     */
    public static List<String> defaultHideNamesItems() {
        return new ArrayList<>(List.of(
                "minecraft:carved_pumpkin",
                "minecraft:skeleton_skull",
                "minecraft:wither_skeleton_skull",
                "minecraft:zombie_head",
                "minecraft:player_head",
                "minecraft:creeper_head",
                "minecraft:dragon_head",
                "minecraft:piglin_head"));
    }

    /**
     * Blank and non-string entries fail. An id without a colon gets "minecraft:" prepended before
     * the ResourceLocation.m_135820_ check, so "zombie_head" is checked as
     * "minecraft:zombie_head". The string is not trimmed or lower-cased here.
     */
    private static boolean validateItemId(Object raw) {
        if (!(raw instanceof String s) || s.isBlank()) {
            return false;
        }
        String id = s.contains(":") ? s : "minecraft:" + s;
        return ResourceLocation.m_135820_(id) != null;
    }

    /**
     * A null style falls back to FADE. The spec entry stores the enum name and the mirror field
     * stores the enum.
     */
    public static void setHudHideStyle(HudHideStyle style) {
        HudHideStyle resolved = style == null ? HudHideStyle.FADE : style;
        HUD_HIDE_STYLE.set(resolved.name());
        hudHideStyle = resolved;
    }

    /**
     * Per-piece bonuses for each vanilla armor material, in helmet, chestplate, leggings, boots
     * order. The set totals are leather 9, chainmail 12, iron 15, golden 15, diamond 21 and
     * netherite 6+9+7+5 = 27. The turtle helmet entry is appended last.
     */
    public static List<String> defaultArmorBonusStrings() {
        List<String> list = new ArrayList<>();
        addSet(list, "leather", 2, 3, 2, 2);
        addSet(list, "chainmail", 2, 4, 3, 3);
        addSet(list, "iron", 3, 5, 4, 3);
        addSet(list, "golden", 3, 5, 4, 3);
        addSet(list, "diamond", 5, 7, 5, 4);
        addSet(list, "netherite", 6, 9, 7, 5);
        list.add("minecraft:turtle_helmet=3");
        return list;
    }

    /**
     * Appends four "minecraft:<material>_<piece>=<n>" strings. For example, ("iron", 3, 5, 4, 3)
     * adds "minecraft:iron_helmet=3" first and "minecraft:iron_boots=3" last.
     */
    private static void addSet(List<String> list, String material, int helm, int chest, int legs, int boots) {
        list.add("minecraft:" + material + "_helmet=" + helm);
        list.add("minecraft:" + material + "_chestplate=" + chest);
        list.add("minecraft:" + material + "_leggings=" + legs);
        list.add("minecraft:" + material + "_boots=" + boots);
    }

    /**
     * Accepts only "id=number" with exactly one '=' sign. The id part is trimmed and must pass
     * ResourceLocation.m_135820_, and the trimmed number must parse as an int from 0 to 45. For
     * example, "minecraft:iron_helmet=3" passes, while "a=b=c", "x=-1" and "x=abc" fail.
     */
    private static boolean validateArmorEntry(Object obj) {
        if (!(obj instanceof String raw)) {
            return false;
        }
        String[] parts = raw.split("=");
        if (parts.length != 2) {
            return false;
        }
        if (ResourceLocation.m_135820_(parts[0].trim()) == null) {
            return false;
        }
        try {
            int value = Integer.parseInt(parts[1].trim());
            return value >= 0 && value <= 45;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * Trims before parsing but adds no namespace and does not lower-case.
     */
    private static boolean validateEntityId(Object obj) {
        return obj instanceof String raw && ResourceLocation.m_135820_(raw.trim()) != null;
    }

    /**
     * Like the other simple setters, this writes the spec entry first and then the mirror field,
     * so both report the new value.
     */
    public static void setInventoryRevampEnabled(boolean enabled) {
        INVENTORY_REVAMP.set(enabled);
        inventoryRevampEnabled = enabled;
    }

    public static void setMobSpawnBlockEnabled(boolean enabled) {
        MOB_SPAWN_BLOCK.set(enabled);
        mobSpawnBlockEnabled = enabled;
    }

    public static void setMobSpawnBlockAllSources(boolean allSources) {
        MOB_SPAWN_BLOCK_ALL.set(allSources);
        mobSpawnBlockAllSources = allSources;
    }

    public static void setHudHideEnabled(boolean enabled) {
        HUD_HIDE.set(enabled);
        hudHideEnabled = enabled;
    }

    public static void setHudHideAdminLocked(boolean locked) {
        HUD_HIDE_ADMIN_LOCK.set(locked);
        hudHideAdminLocked = locked;
    }

    public static void setF3HideEnabled(boolean enabled) {
        F3_HIDE.set(enabled);
        f3HideEnabled = enabled;
    }

    public static void setHideNamesEnabled(boolean enabled) {
        HIDE_NAMES.set(enabled);
        hideNamesEnabled = enabled;
    }

    public static void setRealFirstPersonEnabled(boolean enabled) {
        REAL_FIRST_PERSON.set(enabled);
        realFirstPersonEnabled = enabled;
    }

    public static void setRfpHideHead(boolean hide) {
        RFP_HIDE_HEAD.set(hide);
        rfpHideHead = hide;
    }

    public static void setRfpRenderStuck(boolean render) {
        RFP_RENDER_STUCK.set(render);
        rfpRenderStuck = render;
    }

    /**
     * A null mode is replaced with OFF before storing, so the spec never receives a null name.
     */
    public static void setRfpHandMode(RfpHandMode mode) {
        if (mode == null) {
            mode = RfpHandMode.OFF;
        }
        RFP_HAND_MODE.set(mode.name());
        rfpHandMode = mode;
    }

    /**
     * Clamps to RFP_OFFSET_MIN..RFP_OFFSET_MAX before storing. For example, 1.5 becomes 1.0 and -3
     * becomes -2.0. The other offset setters follow the same pattern.
     */
    public static void setRfpOffsetStand(float value) {
        float v = clampRfpOffset(value);
        RFP_OFFSET_STAND.set((double) v);
        rfpOffsetStand = v;
    }

    public static void setRfpOffsetSneak(float value) {
        float v = clampRfpOffset(value);
        RFP_OFFSET_SNEAK.set((double) v);
        rfpOffsetSneak = v;
    }

    public static void setRfpOffsetSit(float value) {
        float v = clampRfpOffset(value);
        RFP_OFFSET_SIT.set((double) v);
        rfpOffsetSit = v;
    }

    public static void setRfpOffsetSwim(float value) {
        float v = clampRfpOffset(value);
        RFP_OFFSET_SWIM.set((double) v);
        rfpOffsetSwim = v;
    }

    public static void setRfpOffsetElytra(float value) {
        float v = clampRfpOffset(value);
        RFP_OFFSET_ELYTRA.set((double) v);
        rfpOffsetElytra = v;
    }

    /**
     * Goes through the individual setters so the spec entries are rewritten along with the fields.
     */
    public static void resetRfpOffsets() {
        setRfpOffsetStand(RFP_DEFAULT_STAND);
        setRfpOffsetSneak(RFP_DEFAULT_SNEAK);
        setRfpOffsetSit(RFP_DEFAULT_SIT);
        setRfpOffsetSwim(RFP_DEFAULT_SWIM);
        setRfpOffsetElytra(RFP_DEFAULT_ELYTRA);
    }

    /**
     * Limits a value to the shared offset range, for example 0.4 stays 0.4 and -2.5 becomes -2.0.
     */
    private static float clampRfpOffset(float value) {
        return Math.max(RFP_OFFSET_MIN, Math.min(RFP_OFFSET_MAX, value));
    }

    public static void setTrueNightEnabled(boolean enabled) {
        TRUE_NIGHT.set(enabled);
        trueNightEnabled = enabled;
    }

    public static void setTrueNightMoonPhases(boolean moonPhases) {
        TRUE_NIGHT_MOON_PHASES.set(moonPhases);
        trueNightMoonPhases = moonPhases;
    }

    /**
     * Clamped to 0..1, matching the spec range, so 1.3 is stored as 1.0.
     */
    public static void setTrueNightDarkness(float value) {
        float v = Math.max(0f, Math.min(1f, value));
        TRUE_NIGHT_DARKNESS.set((double) v);
        trueNightDarkness = v;
    }

    public static void setTrueNightFogEnabled(boolean enabled) {
        TRUE_NIGHT_FOG.set(enabled);
        trueNightFogEnabled = enabled;
    }

    public static void setTrueNightFogChance(float value) {
        float v = Math.max(0f, Math.min(1f, value));
        TRUE_NIGHT_FOG_CHANCE.set((double) v);
        trueNightFogChance = v;
    }

    /**
     * fogMin and fogMax are clamped independently. Nothing here orders them relative to each
     * other.
     */
    public static void setTrueNightFogMin(float value) {
        float v = Math.max(0f, Math.min(1f, value));
        TRUE_NIGHT_FOG_MIN.set((double) v);
        trueNightFogMin = v;
    }

    public static void setTrueNightFogMax(float value) {
        float v = Math.max(0f, Math.min(1f, value));
        TRUE_NIGHT_FOG_MAX.set((double) v);
        trueNightFogMax = v;
    }

    public static void setLocalChatEnabled(boolean enabled) {
        LOCAL_CHAT.set(enabled);
        localChatEnabled = enabled;
    }

    /**
     * Clamped to 1..512, matching the spec range. For example, 0 is stored as 1 and 1000 as 512.
     */
    public static void setLocalChatRange(int blocks) {
        int v = Math.max(1, Math.min(512, blocks));
        LOCAL_CHAT_RANGE.set(v);
        localChatRange = v;
    }

    public static void setLocalChatAdminBypass(boolean bypass) {
        LOCAL_CHAT_ADMIN_BYPASS.set(bypass);
        localChatAdminBypass = bypass;
    }

    public static void setWetnessEnabled(boolean enabled) {
        WETNESS.set(enabled);
        wetnessEnabled = enabled;
    }

    /**
     * The wetness rate and heat setters all clamp to 0..100 through clampFloat before writing.
     */
    public static void setWetnessRainRate(float value) {
        float v = clampFloat(value, 0f, 100f);
        WETNESS_RAIN.set((double) v);
        wetnessRainRate = v;
    }

    public static void setWetnessDryRate(float value) {
        float v = clampFloat(value, 0f, 100f);
        WETNESS_DRY.set((double) v);
        wetnessDryRate = v;
    }

    public static void setWetnessWaterEnterBare(float value) {
        float v = clampFloat(value, 0f, 100f);
        WETNESS_WATER_ENTER_BARE.set((double) v);
        wetnessWaterEnterBare = v;
    }

    public static void setWetnessWaterEnterFull(float value) {
        float v = clampFloat(value, 0f, 100f);
        WETNESS_WATER_ENTER_FULL.set((double) v);
        wetnessWaterEnterFull = v;
    }

    public static void setWetnessWaterRateBare(float value) {
        float v = clampFloat(value, 0f, 100f);
        WETNESS_WATER_RATE_BARE.set((double) v);
        wetnessWaterRateBare = v;
    }

    public static void setWetnessWaterRateFull(float value) {
        float v = clampFloat(value, 0f, 100f);
        WETNESS_WATER_RATE_FULL.set((double) v);
        wetnessWaterRateFull = v;
    }

    public static void setWetnessHeatTorch(float value) {
        float v = clampFloat(value, 0f, 100f);
        WETNESS_HEAT_TORCH.set((double) v);
        wetnessHeatTorch = v;
    }

    public static void setWetnessHeatFire(float value) {
        float v = clampFloat(value, 0f, 100f);
        WETNESS_HEAT_FIRE.set((double) v);
        wetnessHeatFire = v;
    }

    public static void setWetnessHeatLava(float value) {
        float v = clampFloat(value, 0f, 100f);
        WETNESS_HEAT_LAVA.set((double) v);
        wetnessHeatLava = v;
    }

    /**
     * Clamped to 1..8, the same bounds as WETNESS_HEAT_RADIUS.
     */
    public static void setWetnessHeatRadius(int value) {
        int v = Math.max(1, Math.min(8, value));
        WETNESS_HEAT_RADIUS.set(v);
        wetnessHeatRadius = v;
    }

    /**
     * Clamped to 30..1800 seconds. For example, 10 is stored as 30.
     */
    public static void setWetnessFreezeSeconds(int value) {
        int v = Math.max(30, Math.min(1800, value));
        WETNESS_FREEZE_SECONDS.set(v);
        wetnessFreezeSeconds = v;
    }

    /**
     * Clamped to 0..1, so 0.2 is a 20% slowdown and 1.5 is stored as 1.0.
     */
    public static void setWetnessArmorSlow(float value) {
        float v = clampFloat(value, 0f, 1f);
        WETNESS_ARMOR_SLOW.set((double) v);
        wetnessArmorSlow = v;
    }

    public static void setItemRemoverEnabled(boolean enabled) {
        ITEM_REMOVER.set(enabled);
        itemRemoverEnabled = enabled;
    }

    /**
     * A null id returns false. The id's string form is lower-cased before lookup because
     * bannedItemIds holds only lower-cased keys.
     */
    public static boolean isItemBanned(ResourceLocation id) {
        return id != null && bannedItemIds.contains(id.toString().toLowerCase());
    }

    /**
     * Returns a sorted copy, so callers can change it without touching the live set.
     */
    public static List<String> bannedItemIdList() {
        List<String> list = new ArrayList<>(bannedItemIds);
        Collections.sort(list);
        return list;
    }

    /**
     * Each entry is trimmed, lower-cased and given "minecraft:" when it has no namespace. Null,
     * blank and unparsable entries are skipped, and duplicates collapse. For example, "
     * Diamond_Sword " and "minecraft:diamond_sword" both become one "minecraft:diamond_sword". The
     * ids argument itself must not be null.
     */
    public static void setBannedItemIds(Set<String> ids) {
        Set<String> set = new HashSet<>();
        for (String entry : ids) {
            if (entry == null || entry.isBlank()) {
                continue;
            }
            String key = entry.trim().toLowerCase();
            if (!key.contains(":")) {
                key = "minecraft:" + key;
            }
            if (ResourceLocation.m_135820_(key) != null) {
                set.add(key);
            }
        }
        // The spec receives a sorted list so the file order is stable. The field receives the new
        // set.
        List<String> list = new ArrayList<>(set);
        Collections.sort(list);
        BANNED_ITEMS.set(list);
        bannedItemIds = set;
    }

    /**
     * Returns min for values below it, max for values above it, and the value otherwise.
     */
    private static float clampFloat(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Applies the same normalization as setBannedItemIds but only replaces the in-memory set.
     * Nothing is written back to the spec during a load.
     */
    private static void reloadBannedItems(List<? extends String> values) {
        Set<String> set = new HashSet<>();
        for (String entry : values) {
            if (entry == null || entry.isBlank()) {
                continue;
            }
            String key = entry.trim().toLowerCase();
            if (!key.contains(":")) {
                key = "minecraft:" + key;
            }
            if (ResourceLocation.m_135820_(key) != null) {
                set.add(key);
            }
        }
        bannedItemIds = set;
    }

    /**
     * Derives the legacy booleans from the mode. FULL gives hideAll=true and byItems=false, MASKS
     * gives false and true, and the other modes clear both. A null mode becomes MASKS.
     */
    public static void setHideNamesMode(HideNamesMode mode) {
        HideNamesMode resolved = mode == null ? HideNamesMode.MASKS : mode;
        HIDE_NAMES_MODE.set(resolved.name());
        hideNamesMode = resolved;
        hideNamesAll = resolved == HideNamesMode.FULL;
        hideNamesByItems = resolved == HideNamesMode.MASKS;
        HIDE_NAMES_ALL.set(hideNamesAll);
        HIDE_NAMES_BY_ITEMS.set(hideNamesByItems);
    }

    /**
     * Switches between FULL and MASKS only. Turning it off from PROXIMITY_FADE or LOOK_CLOSE
     * therefore selects MASKS.
     */
    public static void setHideNamesAll(boolean on) {
        setHideNamesMode(on ? HideNamesMode.FULL : HideNamesMode.MASKS);
    }

    /**
     * Turning it on always selects MASKS. Turning it off changes the mode to FULL only when the
     * current mode is MASKS, and otherwise writes nothing.
     */
    public static void setHideNamesByItems(boolean on) {
        if (on) {
            setHideNamesMode(HideNamesMode.MASKS);
        } else if (hideNamesMode == HideNamesMode.MASKS) {
            setHideNamesMode(HideNamesMode.FULL);
        }
    }

    public static void setHideNamesAdminLocked(boolean locked) {
        HIDE_NAMES_ADMIN_LOCK.set(locked);
        hideNamesAdminLocked = locked;
    }

    /**
     * Normalizes the id like the banned-item list does and ignores null, blank or unparsable
     * input. Adding an id already present leaves the set unchanged but still rewrites the spec
     * list.
     */
    public static void addHideNamesItem(String id) {
        if (id == null || id.isBlank()) {
            return;
        }
        String key = id.trim().toLowerCase();
        if (!key.contains(":")) {
            key = "minecraft:" + key;
        }
        if (ResourceLocation.m_135820_(key) == null) {
            return;
        }
        hideNamesItems.add(key);
        persistHideNamesItems();
    }

    /**
     * Trimmed, lower-cased and given the default namespace as addHideNamesItem does, so removing
     * "zombie_head" matches the stored "minecraft:zombie_head". The file is rewritten even when
     * nothing was removed.
     */
    public static void removeHideNamesItem(String id) {
        if (id == null) {
            return;
        }
        String key = id.trim().toLowerCase();
        hideNamesItems.remove(key.contains(":") ? key : "minecraft:" + key);
        persistHideNamesItems();
    }

    /**
     * Writes the live set as a list sorted case-insensitively. The entries are lower-case, so this
     * order matches plain string order.
     */
    private static void persistHideNamesItems() {
        List<String> list = new ArrayList<>(hideNamesItems);
        list.sort(String::compareToIgnoreCase);
        HIDE_NAMES_ITEMS.set(list);
    }

    /**
     * Rebuilds the set from the loaded list with the same trim, lower-case and default-namespace
     * rules as addHideNamesItem, skipping blank and unparsable entries.
     */
    private static void reloadHideNamesItems(List<? extends String> values) {
        Set<String> set = new HashSet<>();
        for (String entry : values) {
            if (entry == null || entry.isBlank()) {
                continue;
            }
            String key = entry.trim().toLowerCase();
            if (!key.contains(":")) {
                key = "minecraft:" + key;
            }
            if (ResourceLocation.m_135820_(key) != null) {
                set.add(key);
            }
        }
        hideNamesItems = set;
    }

    public static void setF3HideAdminLocked(boolean locked) {
        F3_HIDE_ADMIN_LOCK.set(locked);
        f3HideAdminLocked = locked;
    }

    /**
     * Looks the element up by its configKey, the same string form the F3 setters store.
     */
    public static boolean isF3ElementHidden(F3Element element) {
        return f3HiddenElements.contains(element.configKey());
    }

    /**
     * Adds or removes one key in the live set, then rewrites the spec list from the whole set.
     */
    public static void setF3ElementHidden(F3Element element, boolean hidden) {
        if (hidden) {
            f3HiddenElements.add(element.configKey());
        } else {
            f3HiddenElements.remove(element.configKey());
        }
        persistF3Hidden();
    }

    /**
     * Hiding adds every F3Element key. Showing clears the set entirely.
     */
    public static void setAllF3ElementsHidden(boolean hidden) {
        if (hidden) {
            for (F3Element element : F3Element.values()) {
                f3HiddenElements.add(element.configKey());
            }
        } else {
            f3HiddenElements.clear();
        }
        persistF3Hidden();
    }

    /**
     * Touches only elements whose category equals the given one. Keys of other categories are left
     * as they were.
     */
    public static void setF3CategoryHidden(F3Category category, boolean hidden) {
        for (F3Element element : F3Element.values()) {
            if (element.category() == category) {
                if (hidden) {
                    f3HiddenElements.add(element.configKey());
                } else {
                    f3HiddenElements.remove(element.configKey());
                }
            }
        }
        persistF3Hidden();
    }

    /**
     * Sorted in natural string order so the written list does not depend on HashSet iteration
     * order.
     */
    private static void persistF3Hidden() {
        List<String> list = new ArrayList<>(f3HiddenElements);
        list.sort(String::compareTo);
        F3_HIDDEN.set(list);
    }

    /**
     * Resolves each entry through F3Element.byConfigKey and stores that element's configKey rather
     * than the raw string. Unknown entries are dropped.
     */
    private static void reloadF3Hidden(List<? extends String> values) {
        Set<String> set = new HashSet<>();
        for (String entry : values) {
            F3Element element = F3Element.byConfigKey(entry);
            if (element != null) {
                set.add(element.configKey());
            }
        }
        f3HiddenElements = set;
    }

    /**
     * A switch expression over the enum with no default must cover every constant, so adding a
     * HudElement constant fails to compile here until it is mapped.
     */
    public static boolean isHudElementHidden(HudElement element) {
        return switch (element) {
            case HEARTS -> hudHideHearts;
            case HUNGER -> hudHideHunger;
            case ARMOR -> hudHideArmor;
            case HOTBAR -> hudHideHotbar;
            case EXPERIENCE -> hudHideExperience;
            case EFFECTS -> hudHideEffects;
            case CROSSHAIR -> hudHideCrosshair;
        };
    }

    /**
     * A switch statement does not have to be exhaustive. A new HudElement constant would pass
     * through here without storing anything.
     */
    public static void setHudElementHidden(HudElement element, boolean hidden) {
        switch (element) {
            case HEARTS -> {
                HUD_HIDE_HEARTS.set(hidden);
                hudHideHearts = hidden;
            }
            case HUNGER -> {
                HUD_HIDE_HUNGER.set(hidden);
                hudHideHunger = hidden;
            }
            case ARMOR -> {
                HUD_HIDE_ARMOR.set(hidden);
                hudHideArmor = hidden;
            }
            case HOTBAR -> {
                HUD_HIDE_HOTBAR.set(hidden);
                hudHideHotbar = hidden;
            }
            case EXPERIENCE -> {
                HUD_HIDE_EXPERIENCE.set(hidden);
                hudHideExperience = hidden;
            }
            case EFFECTS -> {
                HUD_HIDE_EFFECTS.set(hidden);
                hudHideEffects = hidden;
            }
            case CROSSHAIR -> {
                HUD_HIDE_CROSSHAIR.set(hidden);
                hudHideCrosshair = hidden;
            }
        }
    }

    /**
     * CROSSHAIR always reports false because it has no show-on-change entry in the spec.
     */
    public static boolean isHudShowOnChange(HudElement element) {
        return switch (element) {
            case HEARTS -> hudShowOnChangeHearts;
            case HUNGER -> hudShowOnChangeHunger;
            case ARMOR -> hudShowOnChangeArmor;
            case HOTBAR -> hudShowOnChangeHotbar;
            case EXPERIENCE -> hudShowOnChangeExperience;
            case EFFECTS -> hudShowOnChangeEffects;
            case CROSSHAIR -> false;
        };
    }

    public static void setHudShowOnChange(HudElement element, boolean on) {
        switch (element) {
            case HEARTS -> {
                HUD_SOC_HEARTS.set(on);
                hudShowOnChangeHearts = on;
            }
            case HUNGER -> {
                HUD_SOC_HUNGER.set(on);
                hudShowOnChangeHunger = on;
            }
            case ARMOR -> {
                HUD_SOC_ARMOR.set(on);
                hudShowOnChangeArmor = on;
            }
            case HOTBAR -> {
                HUD_SOC_HOTBAR.set(on);
                hudShowOnChangeHotbar = on;
            }
            case EXPERIENCE -> {
                HUD_SOC_EXPERIENCE.set(on);
                hudShowOnChangeExperience = on;
            }
            case EFFECTS -> {
                HUD_SOC_EFFECTS.set(on);
                hudShowOnChangeEffects = on;
            }
            // Intentionally empty: the crosshair has no show-on-change setting to store.
            case CROSSHAIR -> {
            }
        }
    }

    public static void setBorderDangerEnabled(boolean enabled) {
        BORDER_DANGER.set(enabled);
        borderDangerEnabled = enabled;
    }

    /**
     * The field is assigned before the cascade because setBorderVisualDistance clamps up to
     * borderDangerDistance. For example, with visual 24 and approach 32, setting 40 raises visual
     * to 40, and that setter then raises approach to 40. The second check catches an approach that
     * is still below visual.
     */
    public static void setBorderDangerDistance(int distance) {
        int clamped = Math.max(1, Math.min(512, distance));
        BORDER_DISTANCE.set(clamped);
        borderDangerDistance = clamped;
        if (borderVisualDistance < clamped) {
            setBorderVisualDistance(clamped);
        }
        if (borderApproachDistance < borderVisualDistance) {
            setBorderApproachDistance(borderVisualDistance);
        }
    }

    /**
     * Raises the value to at least the danger distance. For example, with danger 16, a request of
     * 10 stores 16. It then lifts the approach distance if needed so the ordering holds.
     */
    public static void setBorderVisualDistance(int distance) {
        int clamped = Math.max(1, Math.min(512, distance));
        if (clamped < borderDangerDistance) {
            clamped = borderDangerDistance;
        }
        BORDER_VISUAL_DISTANCE.set(clamped);
        borderVisualDistance = clamped;
        if (borderApproachDistance < clamped) {
            setBorderApproachDistance(clamped);
        }
    }

    /**
     * Clamped to 1..512 and then raised to at least the visual distance. For example, with visual
     * 24, a request of 20 stores 24.
     */
    public static void setBorderApproachDistance(int distance) {
        int clamped = Math.max(1, Math.min(512, distance));
        if (clamped < borderVisualDistance) {
            clamped = borderVisualDistance;
        }
        BORDER_APPROACH_DISTANCE.set(clamped);
        borderApproachDistance = clamped;
    }

    /**
     * Stores the enum name in the spec so BorderHarmMode.fromConfig can read it back on the next
     * load.
     */
    public static void setBorderHarmMode(BorderHarmMode mode) {
        BORDER_HARM_MODE.set(mode.name());
        borderHarmMode = mode;
    }

    /**
     * Keys are trimmed and lower-cased, and unknown keys are dropped. The spec gets a sorted list
     * and the field gets a new set built from that list.
     */
    public static void setBorderEffects(Set<String> effects) {
        List<String> list = new ArrayList<>();
        for (String key : effects) {
            String normalized = key.trim().toLowerCase();
            if (BorderEffectOptions.ALL.containsKey(normalized)) {
                list.add(normalized);
            }
        }
        Collections.sort(list);
        BORDER_EFFECTS.set(list);
        borderEffects = new HashSet<>(list);
    }

    /**
     * HashSet.add returns false when the key is already present, and that case becomes a removal.
     * For example, {nausea} toggled with "Wither" gives {nausea, wither}, and then "nausea" gives
     * {wither}. Unknown keys are ignored.
     */
    public static void toggleBorderEffect(String key) {
        String normalized = key.trim().toLowerCase();
        if (!BorderEffectOptions.ALL.containsKey(normalized)) {
            return;
        }
        Set<String> next = new HashSet<>(borderEffects);
        if (!next.add(normalized)) {
            next.remove(normalized);
        }
        setBorderEffects(next);
    }

    public static void setBorderShowWarning(boolean show) {
        BORDER_WARNING.set(show);
        borderShowWarning = show;
    }

    public static void setBorderWarningStyle(BorderWarningStyle style) {
        BORDER_WARN_STYLE.set(style.name());
        borderWarningStyle = style;
    }

    public static void setBorderHideVanillaRedTint(boolean hide) {
        BORDER_HIDE_VANILLA_RED.set(hide);
        borderHideVanillaRedTint = hide;
    }

    /**
     * Masks to 24 bits before storing and writes the spec as six uppercase hex digits. For
     * example, 0x12FFAA00 is stored as 0xFFAA00 and written as "FFAA00".
     */
    public static void setBorderWarnColorApproachA(int rgb) {
        borderWarnColorApproachA = rgb & 0xFFFFFF;
        BORDER_WARN_COLOR_APPROACH_A.set(toHex(borderWarnColorApproachA));
    }

    public static void setBorderWarnColorApproachB(int rgb) {
        borderWarnColorApproachB = rgb & 0xFFFFFF;
        BORDER_WARN_COLOR_APPROACH_B.set(toHex(borderWarnColorApproachB));
    }

    public static void setBorderWarnColorDangerA(int rgb) {
        borderWarnColorDangerA = rgb & 0xFFFFFF;
        BORDER_WARN_COLOR_DANGER_A.set(toHex(borderWarnColorDangerA));
    }

    public static void setBorderWarnColorDangerB(int rgb) {
        borderWarnColorDangerB = rgb & 0xFFFFFF;
        BORDER_WARN_COLOR_DANGER_B.set(toHex(borderWarnColorDangerB));
    }

    /**
     * Null becomes "", which the spec comment treats as falling back to the language default.
     */
    public static void setBorderWarnTextApproach(String text) {
        borderWarnTextApproach = text == null ? "" : text;
        BORDER_WARN_TEXT_APPROACH.set(borderWarnTextApproach);
    }

    public static void setBorderWarnTextDanger(String text) {
        borderWarnTextDanger = text == null ? "" : text;
        BORDER_WARN_TEXT_DANGER.set(borderWarnTextDanger);
    }

    public static void setBorderBarrierVisual(BorderBarrierVisual visual) {
        BORDER_BARRIER.set(visual.name());
        borderBarrierVisual = visual;
    }

    /**
     * Validity is checked on the raw key, but the stored form is trimmed and lower-cased. The spec
     * list is sorted and the field is replaced with a new set.
     */
    public static void setBorderZoneFx(Set<String> fx) {
        List<String> list = new ArrayList<>();
        for (String key : fx) {
            if (BorderZoneFx.isValidKey(key)) {
                list.add(key.trim().toLowerCase());
            }
        }
        Collections.sort(list);
        BORDER_ZONE_FX.set(list);
        borderZoneFx = new HashSet<>(list);
    }

    /**
     * Normalizes first so that toggling " Fog " matches a stored "fog". A present key is removed
     * and an absent one is added.
     */
    public static void toggleBorderZoneFx(String key) {
        String normalized = key.trim().toLowerCase();
        if (!BorderZoneFx.isValidKey(normalized)) {
            return;
        }
        Set<String> next = new HashSet<>(borderZoneFx);
        if (!next.add(normalized)) {
            next.remove(normalized);
        }
        setBorderZoneFx(next);
    }

    public static void setKeepItemsWhenSlotsShrink(boolean keep) {
        KEEP_ITEMS.set(keep);
        keepItemsWhenSlotsShrink = keep;
    }

    /**
     * Formats each map entry as "id=slots" and sorts the result as plain strings. When the map is
     * empty, the default list is returned instead. The armor setters write this output back to the
     * spec.
     */
    public static List<String> armorBonusStrings() {
        List<String> list = new ArrayList<>();
        for (Map.Entry<ResourceLocation, Integer> entry : armorBonuses.entrySet()) {
            list.add(entry.getKey() + "=" + entry.getValue());
        }
        if (list.isEmpty()) {
            return defaultArmorBonusStrings();
        }
        list.sort(String::compareTo);
        return list;
    }

    /**
     * Writes the given list to the spec, then rebuilds the map with reloadArmorMap, which skips
     * malformed entries.
     */
    public static void setArmorBonusStrings(List<String> values) {
        ARMOR_SLOTS.set(values);
        reloadArmorMap(values);
    }

    /**
     * Normalizes the id like the other id setters and clamps slots to 0..27. A clamped value of 0
     * removes the entry. For example, ("diamond_helmet", 40) stores minecraft:diamond_helmet=27.
     * The map is copied, changed and then swapped in.
     */
    public static void setArmorBonus(String itemId, int slots) {
        if (itemId == null || itemId.isBlank()) {
            return;
        }
        String key = itemId.trim().toLowerCase();
        if (!key.contains(":")) {
            key = "minecraft:" + key;
        }
        ResourceLocation id = ResourceLocation.m_135820_(key);
        if (id == null) {
            return;
        }
        int clamped = Math.max(0, Math.min(27, slots));
        Map<ResourceLocation, Integer> next = new HashMap<>(armorBonuses);
        if (clamped <= 0) {
            next.remove(id);
        } else {
            next.put(id, clamped);
        }
        armorBonuses = next;
        ARMOR_SLOTS.set(armorBonusStrings());
    }

    /**
     * Normalizes the id the same way as setArmorBonus. The map and spec are replaced only when an
     * entry was actually removed.
     */
    public static void removeArmorBonus(String itemId) {
        if (itemId == null || itemId.isBlank()) {
            return;
        }
        String key = itemId.trim().toLowerCase();
        if (!key.contains(":")) {
            key = "minecraft:" + key;
        }
        ResourceLocation id = ResourceLocation.m_135820_(key);
        if (id == null) {
            return;
        }
        Map<ResourceLocation, Integer> next = new HashMap<>(armorBonuses);
        if (next.remove(id) != null) {
            armorBonuses = next;
            ARMOR_SLOTS.set(armorBonusStrings());
        }
    }

    /**
     * Routes through setArmorBonusStrings so the spec list and the in-memory map are rebuilt
     * together.
     */
    public static void resetArmorBonusesToDefault() {
        setArmorBonusStrings(defaultArmorBonusStrings());
    }

    /**
     * Compares the id's toString against the stored strings, without trimming or case folding at
     * lookup.
     */
    public static boolean isMobSpawnBlocked(ResourceLocation id) {
        return blockedMobIds.contains(id.toString());
    }

    public static List<String> blockedMobIdList() {
        List<String> list = new ArrayList<>(blockedMobIds);
        Collections.sort(list);
        return list;
    }

    /**
     * Entries are stored as given. The spec gets a sorted list and the field gets a new set copied
     * from that list.
     */
    public static void setBlockedMobIds(Set<String> ids) {
        List<String> list = new ArrayList<>(ids);
        Collections.sort(list);
        BLOCKED_MOBS.set(list);
        blockedMobIds = new HashSet<>(list);
    }

    /**
     * A null stack, or one for which m_41619_ returns true, yields 0. Otherwise the configured
     * bonus for the stack's item from m_41720_ is added to FashionClothingModBonus.bonus(stack).
     */
    public static int bonusFor(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return 0;
        }
        return bonusFor(stack.m_41720_()) + FashionClothingModBonus.bonus(stack);
    }

    /**
     * Looks the item's id up in ForgeRegistries.ITEMS. An item without a registry key, or one with
     * no configured bonus, yields 0.
     */
    public static int bonusFor(Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        if (id == null) {
            return 0;
        }
        return armorBonuses.getOrDefault(id, 0);
    }

    /**
     * Splits each entry on '=' and skips entries that do not have exactly two parts, whose id does
     * not parse, or whose number is not an int. The number is not clamped here. If an id appears
     * twice, the later entry wins. For example, "minecraft:iron_chestplate=5" maps that id to 5.
     */
    private static void reloadArmorMap(List<? extends String> values) {
        Map<ResourceLocation, Integer> map = new HashMap<>();
        for (String entry : values) {
            String[] parts = entry.split("=");
            if (parts.length != 2) {
                continue;
            }
            ResourceLocation id = ResourceLocation.m_135820_(parts[0].trim());
            if (id == null) {
                continue;
            }
            try {
                map.put(id, Integer.parseInt(parts[1].trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        armorBonuses = map;
    }

    /**
     * Stores each id as ResourceLocation.toString after trimming, which is the form
     * isMobSpawnBlocked compares against. Unparsable entries are skipped.
     */
    private static void reloadBlockedMobs(List<? extends String> values) {
        Set<String> set = new HashSet<>();
        for (String entry : values) {
            ResourceLocation id = ResourceLocation.m_135820_(entry.trim());
            if (id != null) {
                set.add(id.toString());
            }
        }
        blockedMobIds = set;
    }

    /**
     * Trims and lower-cases each entry and keeps only keys present in BorderEffectOptions.ALL.
     */
    private static void reloadBorderEffects(List<? extends String> values) {
        Set<String> set = new HashSet<>();
        for (String entry : values) {
            String key = entry.trim().toLowerCase();
            if (BorderEffectOptions.ALL.containsKey(key)) {
                set.add(key);
            }
        }
        borderEffects = set;
    }

    /**
     * Subscribing to the ModConfigEvent base type means the handler runs for both the load and
     * reload subclasses. The SPEC identity check ignores events for any other config.
     */
    @SubscribeEvent
    static void onLoad(ModConfigEvent event) {
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }
        inventoryRevampEnabled = INVENTORY_REVAMP.get();
        mobSpawnBlockEnabled = MOB_SPAWN_BLOCK.get();
        mobSpawnBlockAllSources = MOB_SPAWN_BLOCK_ALL.get();
        borderDangerEnabled = BORDER_DANGER.get();
        borderDangerDistance = BORDER_DISTANCE.get();
        // The distance ordering is enforced in memory only, without writing back. For example, a
        // file with distance 40, visual 24 and approach 32 yields 40, 40 and 40.
        borderVisualDistance = Math.max(BORDER_VISUAL_DISTANCE.get(), borderDangerDistance);
        borderApproachDistance = Math.max(BORDER_APPROACH_DISTANCE.get(), borderVisualDistance);
        borderHarmMode = BorderHarmMode.fromConfig(BORDER_HARM_MODE.get());
        reloadBorderEffects(BORDER_EFFECTS.get());
        borderWarningStyle = BorderWarningStyle.fromConfig(BORDER_WARN_STYLE.get());
        borderShowWarning = BORDER_WARNING.get();
        // An "OFF" style string in any case suppresses warnings even when showWarning is true. The
        // style itself is still parsed by fromConfig above.
        if ("OFF".equalsIgnoreCase(BORDER_WARN_STYLE.get())) {
            borderShowWarning = false;
        }
        borderHideVanillaRedTint = BORDER_HIDE_VANILLA_RED.get();
        // Unparsable color strings fall back to the same defaults as the spec entries.
        borderWarnColorApproachA = parseHex(BORDER_WARN_COLOR_APPROACH_A.get(), 0xFFFF55);
        borderWarnColorApproachB = parseHex(BORDER_WARN_COLOR_APPROACH_B.get(), 0xFFD700);
        borderWarnColorDangerA = parseHex(BORDER_WARN_COLOR_DANGER_A.get(), 0xFFD700);
        borderWarnColorDangerB = parseHex(BORDER_WARN_COLOR_DANGER_B.get(), 0xFF3333);
        // Maps a null stored text to "", the same normalization the text setters apply.
        borderWarnTextApproach = BORDER_WARN_TEXT_APPROACH.get() == null ? "" : BORDER_WARN_TEXT_APPROACH.get();
        borderWarnTextDanger = BORDER_WARN_TEXT_DANGER.get() == null ? "" : BORDER_WARN_TEXT_DANGER.get();
        borderBarrierVisual = BorderBarrierVisual.fromConfig(BORDER_BARRIER.get());
        reloadBorderZoneFx(BORDER_ZONE_FX.get());
        keepItemsWhenSlotsShrink = KEEP_ITEMS.get();
        reloadArmorMap(ARMOR_SLOTS.get());
        reloadBlockedMobs(BLOCKED_MOBS.get());
        hudHideEnabled = HUD_HIDE.get();
        hudHideAdminLocked = HUD_HIDE_ADMIN_LOCK.get();
        hudHideHearts = HUD_HIDE_HEARTS.get();
        hudHideHunger = HUD_HIDE_HUNGER.get();
        hudHideArmor = HUD_HIDE_ARMOR.get();
        hudHideHotbar = HUD_HIDE_HOTBAR.get();
        hudHideCrosshair = HUD_HIDE_CROSSHAIR.get();
        hudHideExperience = HUD_HIDE_EXPERIENCE.get();
        hudHideEffects = HUD_HIDE_EFFECTS.get();
        hudShowOnChangeHearts = HUD_SOC_HEARTS.get();
        hudShowOnChangeHunger = HUD_SOC_HUNGER.get();
        hudShowOnChangeArmor = HUD_SOC_ARMOR.get();
        hudShowOnChangeHotbar = HUD_SOC_HOTBAR.get();
        hudShowOnChangeExperience = HUD_SOC_EXPERIENCE.get();
        hudShowOnChangeEffects = HUD_SOC_EFFECTS.get();
        hudHideStyle = HudHideStyle.fromConfig(HUD_HIDE_STYLE.get());
        f3HideEnabled = F3_HIDE.get();
        f3HideAdminLocked = F3_HIDE_ADMIN_LOCK.get();
        reloadF3Hidden(F3_HIDDEN.get());
        hideNamesEnabled = HIDE_NAMES.get();
        hideNamesMode = HideNamesMode.fromConfig(HIDE_NAMES_MODE.get());
        // The legacy booleans are loaded as stored rather than re-derived from the mode.
        hideNamesAll = HIDE_NAMES_ALL.get();
        hideNamesByItems = HIDE_NAMES_BY_ITEMS.get();
        // When hideAll is true and the stored mode string is literally MASKS, the mode becomes
        // FULL and is written back. Checking the string, not just the parsed enum, limits this to
        // an explicitly configured MASKS.
        if (hideNamesAll && hideNamesMode == HideNamesMode.MASKS && "MASKS".equalsIgnoreCase(HIDE_NAMES_MODE.get())) {
            hideNamesMode = HideNamesMode.FULL;
            HIDE_NAMES_MODE.set(HideNamesMode.FULL.name());
        } else if (!hideNamesByItems && hideNamesMode == HideNamesMode.MASKS && !hideNamesAll
                && "MASKS".equalsIgnoreCase(HIDE_NAMES_MODE.get())) {
            // byItems=false legacy: keep mode as configured — no auto change
        }
        hideNamesFadeNear = HIDE_NAMES_FADE_NEAR.get().floatValue();
        hideNamesFadeFar = HIDE_NAMES_FADE_FAR.get().floatValue();
        // Keeps the fade band non-empty. For example, near 30 and far 24 become near 30 and far
        // 31.
        if (hideNamesFadeFar <= hideNamesFadeNear) {
            hideNamesFadeFar = hideNamesFadeNear + 1.0f;
        }
        hideNamesLookDistance = HIDE_NAMES_LOOK_DISTANCE.get().floatValue();
        hideNamesLookAngle = HIDE_NAMES_LOOK_ANGLE.get().floatValue();
        hideNamesAdminLocked = HIDE_NAMES_ADMIN_LOCK.get();
        reloadHideNamesItems(HIDE_NAMES_ITEMS.get());
        realFirstPersonEnabled = REAL_FIRST_PERSON.get();
        rfpHideHead = RFP_HIDE_HEAD.get();
        rfpRenderStuck = RFP_RENDER_STUCK.get();
        rfpHandMode = RfpHandMode.fromConfig(RFP_HAND_MODE.get());
        // Read without clamping because the spec range already matches
        // RFP_OFFSET_MIN..RFP_OFFSET_MAX.
        rfpOffsetStand = RFP_OFFSET_STAND.get().floatValue();
        rfpOffsetSneak = RFP_OFFSET_SNEAK.get().floatValue();
        rfpOffsetSit = RFP_OFFSET_SIT.get().floatValue();
        rfpOffsetSwim = RFP_OFFSET_SWIM.get().floatValue();
        rfpOffsetElytra = RFP_OFFSET_ELYTRA.get().floatValue();
        trueNightEnabled = TRUE_NIGHT.get();
        trueNightMoonPhases = TRUE_NIGHT_MOON_PHASES.get();
        trueNightDarkness = TRUE_NIGHT_DARKNESS.get().floatValue();
        trueNightFogEnabled = TRUE_NIGHT_FOG.get();
        trueNightFogChance = TRUE_NIGHT_FOG_CHANCE.get().floatValue();
        // fogMin and fogMax are loaded independently. A file may hold a min above its max.
        trueNightFogMin = TRUE_NIGHT_FOG_MIN.get().floatValue();
        trueNightFogMax = TRUE_NIGHT_FOG_MAX.get().floatValue();
        localChatEnabled = LOCAL_CHAT.get();
        localChatRange = LOCAL_CHAT_RANGE.get();
        localChatAdminBypass = LOCAL_CHAT_ADMIN_BYPASS.get();
        wetnessEnabled = WETNESS.get();
        wetnessRainRate = WETNESS_RAIN.get().floatValue();
        wetnessDryRate = WETNESS_DRY.get().floatValue();
        wetnessWaterEnterBare = WETNESS_WATER_ENTER_BARE.get().floatValue();
        wetnessWaterEnterFull = WETNESS_WATER_ENTER_FULL.get().floatValue();
        wetnessWaterRateBare = WETNESS_WATER_RATE_BARE.get().floatValue();
        wetnessWaterRateFull = WETNESS_WATER_RATE_FULL.get().floatValue();
        wetnessHeatTorch = WETNESS_HEAT_TORCH.get().floatValue();
        wetnessHeatFire = WETNESS_HEAT_FIRE.get().floatValue();
        wetnessHeatLava = WETNESS_HEAT_LAVA.get().floatValue();
        wetnessHeatRadius = WETNESS_HEAT_RADIUS.get();
        wetnessFreezeSeconds = WETNESS_FREEZE_SECONDS.get();
        wetnessArmorSlow = WETNESS_ARMOR_SLOW.get().floatValue();
        itemRemoverEnabled = ITEM_REMOVER.get();
        // The banned list is normalized last, after the other fields are refreshed, and is not
        // written back.
        reloadBannedItems(BANNED_ITEMS.get());
    }

    /**
     * Trims and lower-cases each entry and keeps only keys that BorderZoneFx.isValidKey accepts.
     */
    private static void reloadBorderZoneFx(List<? extends String> values) {
        Set<String> set = new HashSet<>();
        for (String entry : values) {
            String key = entry.trim().toLowerCase();
            if (BorderZoneFx.isValidKey(key)) {
                set.add(key);
            }
        }
        borderZoneFx = set;
    }

    /**
     * Produces exactly six uppercase hex digits, padding with zeros. For example, 0xFFAA00 gives
     * "FFAA00" and 0x1234 gives "001234".
     */
    public static String toHex(int rgb) {
        return String.format("%06X", rgb & 0xFFFFFF);
    }

    /**
     * Null returns the fallback. A single leading '#' is stripped and the rest is parsed as
     * base-16 and masked to 24 bits, so "#ff8800" gives 0xFF8800 and "-1" gives 0xFFFFFF. Input
     * that parseInt rejects, such as "zz" or the out-of-range "FFFFFFFF", returns the fallback.
     */
    public static int parseHex(String raw, int fallback) {
        if (raw == null) {
            return fallback;
        }
        String s = raw.trim();
        if (s.startsWith("#")) {
            s = s.substring(1);
        }
        try {
            return Integer.parseInt(s, 16) & 0xFFFFFF;
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }
}
