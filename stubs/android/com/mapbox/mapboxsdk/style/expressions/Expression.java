// Stand-in for the Mapbox Maps SDK's style Expression: an operator and its arguments, as the style JSON writes them.
package com.mapbox.mapboxsdk.style.expressions;

import com.google.gson.JsonArray;
import com.mapbox.geojson.Feature;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;

public class Expression {
    private final String operator;
    private final Expression[] arguments;
    private final Object value;

    public Expression(String operator, Expression... arguments) {
        this(operator, arguments, null);
    }

    private Expression(String operator, Expression[] arguments, Object value) {
        this.operator = operator;
        this.arguments = arguments == null ? new Expression[0] : arguments;
        this.value = value;
    }

    public static Expression literal(String value) {
        return new Expression("literal", null, value);
    }

    public static Expression literal(Number value) {
        return new Expression("literal", null, value);
    }

    public static Expression literal(Object value) {
        return value instanceof Expression ? (Expression) value : new Expression("literal", null, value);
    }

    public static Expression get(String key) {
        return new Expression("get", literal(key));
    }

    public static Expression has(String key) {
        return new Expression("has", literal(key));
    }

    public static Expression eq(Expression compareOne, String compareTwo) {
        return new Expression("==", compareOne, literal(compareTwo));
    }

    public static Expression all(Expression... input) {
        return new Expression("all", input);
    }

    public static Expression coalesce(Expression... input) {
        return new Expression("coalesce", input);
    }

    public static Expression switchCase(Expression... input) {
        return new Expression("case", input);
    }

    public static Expression zoom() {
        return new Expression("zoom");
    }

    public static Interpolator linear() {
        return new Interpolator("linear");
    }

    public static Stop stop(Object input, Object output) {
        return new Stop(input, output);
    }

    /** ["match", input, label, output, ..., default] */
    public static Expression match(Expression input, Expression defaultOutput, Stop... stops) {
        Expression[] args = new Expression[2 + 2 * stops.length];
        args[0] = input;
        for (int i = 0; i < stops.length; i++) {
            args[1 + 2 * i] = literal(stops[i].input);
            args[2 + 2 * i] = literal(stops[i].output);
        }
        args[args.length - 1] = defaultOutput;
        return new Expression("match", args);
    }

    /** ["interpolate", interpolator, input, stop input, stop output, ...] */
    public static Expression interpolate(Interpolator interpolation, Expression number, Stop... stops) {
        Expression[] args = new Expression[2 + 2 * stops.length];
        args[0] = interpolation;
        args[1] = number;
        for (int i = 0; i < stops.length; i++) {
            args[2 + 2 * i] = literal(stops[i].input);
            args[3 + 2 * i] = literal(stops[i].output);
        }
        return new Expression("interpolate", args);
    }

    /** Nested arrays as in the style JSON; a plain literal is its value, an array literal stays ["literal", [...]]. */
    public Object[] toArray() {
        if ("literal".equals(operator)) return new Object[]{operator, value};
        Object[] a = new Object[arguments.length + 1];
        a[0] = operator;
        for (int i = 0; i < arguments.length; i++) {
            Expression e = arguments[i];
            a[i + 1] = e == null ? null : "literal".equals(e.operator) && !(e.value instanceof Object[]) ? e.value : e.toArray();
        }
        return a;
    }

    /** An expression from the style JSON: arrays headed by an operator are operations, anything else a literal. */
    public static Expression convert(JsonElement json) {
        JsonArray a = json != null && json.isJsonArray() ? json.getAsJsonArray() : null;
        if (a == null || a.size() == 0 || !a.get(0).isJsonPrimitive() || !a.get(0).getAsJsonPrimitive().isString()) return literal(plain(json));
        if ("literal".equals(a.get(0).getAsString())) return literal(plain(a.get(1)));
        Expression[] args = new Expression[a.size() - 1];
        for (int i = 1; i < a.size(); i++) args[i - 1] = convert(a.get(i));
        return new Expression(a.get(0).getAsString(), args);
    }

    private static Object plain(JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonArray()) {
            Object[] o = new Object[json.getAsJsonArray().size()];
            for (int i = 0; i < o.length; i++) o[i] = plain(json.getAsJsonArray().get(i));
            return o;
        }
        if (!json.isJsonPrimitive()) return json.toString();
        JsonPrimitive p = json.getAsJsonPrimitive();
        return p.isBoolean() ? (Object) p.getAsBoolean() : p.isNumber() ? p.getAsNumber() : p.getAsString();
    }

    /** Whether a feature passes this filter (a null filter passes all), evaluating get, has, ==, !=, all, any, !, coalesce, case, match. */
    public static boolean matches(Expression filter, Feature feature) {
        return filter == null || Boolean.TRUE.equals(eval(filter.toArray(), feature));
    }

    private static Object eval(Object node, Feature f) {
        if (!(node instanceof Object[]) || ((Object[]) node).length == 0 || !(((Object[]) node)[0] instanceof String)) return node;
        Object[] a = (Object[]) node;
        switch ((String) a[0]) {
            case "literal":
                return a[1];
            case "get":
                JsonElement v = f.properties() == null ? null : f.properties().get(String.valueOf(eval(a[1], f)));
                return v == null ? null : plain(v);
            case "has":
                return f.hasProperty(String.valueOf(eval(a[1], f)));
            case "!has":
                return !f.hasProperty(String.valueOf(eval(a[1], f)));
            case "==":
            case "!=":
                // the legacy filter form names the property bare: ["==", "floor", "1"]
                Object l = a[1] instanceof String ? eval(new Object[]{"get", a[1]}, f) : eval(a[1], f), r = eval(a[2], f);
                boolean same = l instanceof Number && r instanceof Number ? ((Number) l).doubleValue() == ((Number) r).doubleValue() : l == null ? r == null : l.equals(r);
                return same == "==".equals(a[0]);
            case "!":
                return !Boolean.TRUE.equals(eval(a[1], f));
            case "all":
            case "any":
                for (int i = 1; i < a.length; i++) {
                    if (Boolean.TRUE.equals(eval(a[i], f)) == "any".equals(a[0])) return "any".equals(a[0]);
                }
                return "all".equals(a[0]);
            case "coalesce":
                for (int i = 1; i < a.length; i++) {
                    Object o = eval(a[i], f);
                    if (o != null) return o;
                }
                return null;
            case "case":
                for (int i = 1; i + 1 < a.length; i += 2) {
                    if (Boolean.TRUE.equals(eval(a[i], f))) return eval(a[i + 1], f);
                }
                return eval(a[a.length - 1], f);
            case "match":
                Object in = eval(a[1], f);
                for (int i = 2; i + 1 < a.length; i += 2) {
                    if (in != null && in.equals(eval(a[i], f))) return eval(a[i + 1], f);
                }
                return eval(a[a.length - 1], f);
            // Any operator not listed above, such as <, >, in or zoom, evaluates to null here, so
            // a filter made of one alone rejects every feature, while the SDK evaluates these.
            default:
                return null;
        }
    }

    @Override
    public String toString() {
        return Arrays.deepToString(toArray());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Expression && Arrays.deepEquals(toArray(), ((Expression) o).toArray());
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(toArray());
    }

    public static class Stop {
        final Object input, output;

        Stop(Object input, Object output) {
            this.input = input;
            this.output = output;
        }
    }

    public static class Interpolator extends Expression {
        Interpolator(String type) {
            super(type);
        }
    }
}
