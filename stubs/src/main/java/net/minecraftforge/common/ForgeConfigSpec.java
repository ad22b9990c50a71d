// Stand-in for Forge's ForgeConfigSpec (Forge is not served here): config values with paths, comments, ranges and defaults.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

/**
 * The values keep their defaults in memory until set; the spec keeps every value and section in
 * definition order with its comment, range or element check, so a loader can persist them.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> levelComments;
    /**
     * The default saver is a no-op, so save() in this stub writes nothing until the host calls
     * setSaver; Forge's save writes the loaded config to its file.
     */
    private Runnable saver = () -> {
    };

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> levelComments) {
        this.values = Collections.unmodifiableList(values);
        this.levelComments = Collections.unmodifiableMap(levelComments);
    }

    /** Every value, in the order it was defined. */
    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /** The comment given to the section at this path by comment(...).push(...), or null. */
    public String getLevelComment(List<String> path) {
        return levelComments.get(path);
    }

    /** Every commented section, in the order it was pushed. */
    public Map<List<String>, String> getLevelComments() {
        return levelComments;
    }

    /** The host's part: what save() does (writing the file). */
    public void setSaver(Runnable saver) {
        this.saver = saver;
    }

    public void save() {
        saver.run();
    }

    /**
     * The host's part: takes every value from the config read from a file; one that is missing, of
     * the wrong type or out of range takes its default. Returns whether any did.
     */
    public boolean load(UnmodifiableConfig config) {
        boolean corrected = false;
        for (ConfigValue<?> value : values) {
            corrected |= !value.load(config.get(value.getPath()));
        }
        return corrected;
    }

    /** The host's part: puts the values as they are now, with the sections' and values' comments, into the config. */
    public void write(CommentedConfig config) {
        for (ConfigValue<?> value : values) {
            Object v = value.get();
            config.set(value.getPath(), v instanceof Enum<?> e ? e.name() : v);
            if (value.getValueSpec().getComment() != null) {
                config.setComment(value.getPath(), value.getValueSpec().getComment());
            }
        }
        levelComments.forEach(config::setComment);
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> levelComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder comment(String... comment) {
            this.comment = String.join("\n", comment);
            return this;
        }

        /** A dotted path opens one section per element. */
        public Builder push(String path) {
            return push(Arrays.asList(path.split("\\.")));
        }

        public Builder push(List<String> path) {
            currentPath.addAll(path);
            if (comment != null) {
                levelComments.put(List.copyOf(currentPath), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            }
            for (int i = 0; i < count; i++) {
                currentPath.remove(currentPath.size() - 1);
            }
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            Class<?> type = defaultValue.getClass();
            return add(new ConfigValue<>(spec(defaultValue, null, type::isInstance, null), path(path), defaultValue));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(spec(defaultValue, null, o -> o instanceof Boolean, null), path(path), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            Range<Integer> range = new Range<>(Integer.class, min, max);
            return add(new IntValue(spec(defaultValue, range, range::test, null), path(path), defaultValue));
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            Range<Long> range = new Range<>(Long.class, min, max);
            return add(new LongValue(spec(defaultValue, range, range::test, null), path(path), defaultValue));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            Range<Double> range = new Range<>(Double.class, min, max);
            return add(new DoubleValue(spec(defaultValue, range, range::test, null), path(path), defaultValue));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            Class<V> type = defaultValue.getDeclaringClass();
            return add(new EnumValue<>(spec(defaultValue, null, type::isInstance, null), path(path), defaultValue));
        }

        /** Every element of a set list must pass elementValidator. */
        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            Predicate<Object> listCheck = o -> o instanceof List<?> list && list.stream().allMatch(elementValidator);
            return add(new ConfigValue<>(spec(defaultValue, null, listCheck, elementValidator), path(path), defaultValue));
        }

        /** Runs the constructor against this builder, then builds: both the filled instance and the spec. */
        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T object = consumer.apply(this);
            return Pair.of(object, build());
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(new ArrayList<>(values), new LinkedHashMap<>(levelComments));
            for (ConfigValue<?> value : values) {
                value.owner = spec;
            }
            return spec;
        }

        private List<String> path(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(Arrays.asList(path.split("\\.")));
            return List.copyOf(full);
        }

        private ValueSpec spec(Object defaultValue, Range<?> range, Predicate<Object> validator,
                Predicate<Object> elementValidator) {
            ValueSpec spec = new ValueSpec(comment, defaultValue, range, validator, elementValidator);
            comment = null;
            return spec;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    /** What a value allows: its comment, default, range (numbers) and validator. */
    public static class ValueSpec {
        private final String comment;
        private final Object defaultValue;
        private final Range<?> range;
        private final Predicate<Object> validator;
        private final Predicate<Object> elementValidator;

        private ValueSpec(String comment, Object defaultValue, Range<?> range, Predicate<Object> validator,
                Predicate<Object> elementValidator) {
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.range = range;
            this.validator = validator;
            this.elementValidator = elementValidator;
        }

        public String getComment() {
            return comment;
        }

        public Object getDefault() {
            return defaultValue;
        }

        /** Null unless defined in a range. */
        public Range<?> getRange() {
            return range;
        }

        public boolean test(Object value) {
            return validator.test(value);
        }

        /** Null unless the value is a list. */
        public Predicate<Object> getElementValidator() {
            return elementValidator;
        }
    }

    public static class Range<V extends Comparable<? super V>> {
        private final Class<V> type;
        private final V min;
        private final V max;

        private Range(Class<V> type, V min, V max) {
            this.type = type;
            this.min = min;
            this.max = max;
        }

        public Class<V> getClazz() {
            return type;
        }

        public V getMin() {
            return min;
        }

        public V getMax() {
            return max;
        }

        public boolean test(Object value) {
            if (!type.isInstance(value)) {
                return false;
            }
            V v = type.cast(value);
            return v.compareTo(min) >= 0 && v.compareTo(max) <= 0;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final ValueSpec spec;
        private final List<String> path;
        private final T defaultValue;
        private ForgeConfigSpec owner;
        private T value;

        ConfigValue(ValueSpec spec, List<String> path, T defaultValue) {
            this.spec = spec;
            this.path = path;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        @Override
        public T get() {
            return value;
        }

        public T getDefault() {
            return defaultValue;
        }

        /**
         * This stub only replaces the value held in memory and checks neither that the spec is
         * built nor that a config is loaded; Forge's set requires both and also writes the value
         * into the loaded config.
         */
        public void set(T value) {
            this.value = value;
        }

        /** Takes the value read from a file (TOML has no enums and no int/long split), or the default if it is not valid. */
        @SuppressWarnings("unchecked")
        boolean load(Object raw) {
            Object read = raw;
            if (defaultValue instanceof Enum<?> e) {
                read = null;
                for (Object constant : e.getDeclaringClass().getEnumConstants()) {
                    if (((Enum<?>) constant).name().equals(raw)) {
                        read = constant;
                    }
                }
            } else if (raw instanceof Number n && !(raw instanceof Double)) {
                if (defaultValue instanceof Integer && n.longValue() == n.intValue()) {
                    read = n.intValue();
                } else if (defaultValue instanceof Long) {
                    read = n.longValue();
                } else if (defaultValue instanceof Double) {
                    read = n.doubleValue();
                }
            }
            boolean valid = read != null && spec.test(read);
            value = valid ? (T) read : defaultValue;
            return valid;
        }

        /** Saves the whole spec this value belongs to. */
        public void save() {
            if (owner == null) {
                throw new IllegalStateException("Cannot save config value without assigned Config object present");
            }
            owner.save();
        }

        public ValueSpec getValueSpec() {
            return spec;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(ValueSpec spec, List<String> path, Boolean defaultValue) {
            super(spec, path, defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(ValueSpec spec, List<String> path, Integer defaultValue) {
            super(spec, path, defaultValue);
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(ValueSpec spec, List<String> path, Long defaultValue) {
            super(spec, path, defaultValue);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(ValueSpec spec, List<String> path, Double defaultValue) {
            super(spec, path, defaultValue);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(ValueSpec spec, List<String> path, T defaultValue) {
            super(spec, path, defaultValue);
        }
    }
}
