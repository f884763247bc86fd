// Stand-in for Forge's ForgeConfigSpec (config layout with defaults, ranges and validators, backed by night-config); not the real class.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;

public class ForgeConfigSpec {
    /** What the spec knows of one path: comment, default, what is valid and how to correct the rest. */
    private record ValueSpec(String comment, Predicate<Object> validator, Function<Object, Object> corrector) {
    }

    private final Map<List<String>, ValueSpec> values;
    private CommentedConfig config;

    private ForgeConfigSpec(Map<List<String>, ValueSpec> values) {
        this.values = Collections.unmodifiableMap(values);
    }

    /**
     * Binds the config the values read from and write to. Missing values get their default,
     * values of the wrong type or refused by the validator are corrected (numbers out of range
     * are clamped to the range), comments are written; a FileConfig is saved when anything changed.
     * Called again after the file was re-read.
     */
    public void setConfig(CommentedConfig config) {
        this.config = config;
        if (config == null) {
            return;
        }
        boolean changed = false;
        for (Map.Entry<List<String>, ValueSpec> entry : values.entrySet()) {
            List<String> path = entry.getKey();
            ValueSpec spec = entry.getValue();
            Object present = config.get(path);
            if (!spec.validator().test(present)) {
                config.set(path, spec.corrector().apply(present));
                changed = true;
            }
            if (spec.comment() != null && !spec.comment().equals(config.getComment(path))) {
                config.setComment(path, spec.comment());
                changed = true;
            }
        }
        if (changed && config instanceof FileConfig fileConfig) {
            fileConfig.save();
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final Supplier<T> defaultSupplier;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
        }

        /** The value in the bound config; the default while no config is bound. */
        public T get() {
            // Forge throws when the spec is not built yet and caches the read value until reload.
            // This stub instead returns the default when there is no spec and reads the config on
            // each call.
            CommentedConfig config = spec == null ? null : spec.config;
            if (config == null) {
                return defaultSupplier.get();
            }
            Object raw = config.get(path);
            if (raw == null) {
                return defaultSupplier.get();
            }
            return convert(raw);
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        /** Writes into the bound config (a file config with autosave writes the file). */
        public void set(T value) {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot set config value " + String.join(".", path)
                        + " without a config bound to its spec");
            }
            spec.config.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Supplier<Boolean> defaultSupplier) {
            super(path, defaultSupplier);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Supplier<Integer> defaultSupplier) {
            super(path, defaultSupplier);
        }

        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Supplier<Double> defaultSupplier) {
            super(path, defaultSupplier);
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }

    public static class Builder {
        private final Map<List<String>, ValueSpec> specs = new LinkedHashMap<>();
        private final List<ConfigValue<?>> created = new ArrayList<>();
        private String comment;

        public Builder() {
        }

        /** Comment lines for the next value defined. */
        public Builder comment(String... lines) {
            this.comment = String.join("\n", lines);
            return this;
        }

        /**
         * In this stub a string such as "true" fails the check and is reset to the default, while
         * Forge also accepts the strings "true" and "false", ignoring case, as valid.
         */
        public BooleanValue define(String path, boolean defaultValue) {
            return add(split(path), new BooleanValue(split(path), () -> defaultValue),
                    o -> o instanceof Boolean, null);
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            Objects.requireNonNull(defaultValue, "Default value can not be null");
            Class<?> clazz = defaultValue.getClass();
            return add(split(path), new ConfigValue<>(split(path), () -> defaultValue),
                    o -> o != null && clazz.isAssignableFrom(o.getClass()), null);
        }

        /**
         * In this stub the comment is always "Range: min ~ max", while Forge writes "> min" when
         * max is Integer.MAX_VALUE and "< max" when min is Integer.MIN_VALUE.
         */
        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(split(path), new IntValue(split(path), () -> defaultValue),
                    o -> o instanceof Integer i && i >= min && i <= max,
                    o -> o instanceof Integer i ? Math.max(min, Math.min(max, i)) : defaultValue,
                    "Range: " + min + " ~ " + max);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(split(path), new DoubleValue(split(path), () -> defaultValue),
                    o -> o instanceof Double d && d >= min && d <= max,
                    o -> o instanceof Double d ? Math.max(min, Math.min(max, d)) : defaultValue,
                    "Range: " + min + " ~ " + max);
        }

        /** A list whose elements all pass the validator; correction drops the bad ones, an empty result becomes the default. */
        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                                                             Predicate<Object> elementValidator) {
            return list(split(path), () -> defaultValue, elementValidator, false);
        }

        /** Like defineList, but a list left empty by correction stays empty. */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path,
                                                                      Supplier<List<? extends T>> defaultSupplier,
                                                                      Predicate<Object> elementValidator) {
            return list(new ArrayList<>(path), defaultSupplier, elementValidator, true);
        }

        private <T> ConfigValue<List<? extends T>> list(List<String> path, Supplier<List<? extends T>> defaultSupplier,
                                                        Predicate<Object> elementValidator, boolean allowEmpty) {
            Predicate<Object> validator = o -> o instanceof List<?> l && l.stream().allMatch(elementValidator);
            Function<Object, Object> corrector = o -> {
                if (!(o instanceof List<?> l) || (!allowEmpty && l.isEmpty())) {
                    return new ArrayList<>(defaultSupplier.get());
                }
                List<Object> kept = new ArrayList<>(l);
                kept.removeIf(elementValidator.negate());
                if (!allowEmpty && kept.isEmpty()) {
                    return new ArrayList<>(defaultSupplier.get());
                }
                return kept;
            };
            return add(path, new ConfigValue<>(path, defaultSupplier), validator, corrector);
        }

        private <V extends ConfigValue<?>> V add(List<String> path, V value, Predicate<Object> validator,
                                                 Function<Object, Object> corrector, String... extraComment) {
            if (specs.containsKey(path)) {
                throw new IllegalArgumentException("Config value " + String.join(".", path) + " defined twice");
            }
            List<String> lines = new ArrayList<>();
            if (comment != null) {
                lines.add(comment);
            }
            lines.addAll(Arrays.asList(extraComment));
            Supplier<?> defaultSupplier = ((ConfigValue<?>) value).defaultSupplier;
            Function<Object, Object> correct = corrector != null ? corrector : o -> defaultSupplier.get();
            specs.put(path, new ValueSpec(lines.isEmpty() ? null : String.join("\n", lines), validator, correct));
            created.add(value);
            comment = null;
            return value;
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(new LinkedHashMap<>(specs));
            for (ConfigValue<?> value : created) {
                value.spec = spec;
            }
            return spec;
        }
    }
}
