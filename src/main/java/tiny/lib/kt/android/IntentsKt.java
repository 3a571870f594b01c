/*
 * Builds Android intents whose extras come from key/value pairs, and starts activities with them.
 * createIntent gets a base intent from IntentFactory.intentFor for the target class. When pairs
 * were given, it passes that intent to putExtras, which picks a putExtra overload from each
 * value's runtime type. startActivityWithAction reuses createIntent, sets the action on the result
 * and hands it to the context. A value of no listed type stops with IllegalStateException, so the
 * call returns no intent.
 */
package tiny.lib.kt.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * Helpers for building intents with extras and starting activities from them.
 */
public final class IntentsKt {

    /**
     * Private so the only instance is the one the static block creates.
     */
    private IntentsKt() {
    }

    /**
     * Builds an intent for the given class with the pairs stored as extras.
     */
    public static <T> Intent createIntent(final Context ctx, Class<? extends T> clazz, Pair<String, Object>[] params) {
        // Kotlin null checks: a null argument throws at once, with the parameter's name in the
        // message, before any intent is built.
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        Intrinsics.checkParameterIsNotNull(clazz, "clazz");
        Intrinsics.checkParameterIsNotNull(params, "params");
        Intent intent = IntentFactory.intentFor(clazz, null);
        // An empty array skips putExtras, so the intent comes back with no added extras.
        if (params.length != 0) {
            Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
            putExtras(intent, params);
        }
        // Throws if intentFor returned null, so a caller never receives a null intent.
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        return intent;
    }

    /**
     * Starts the activity with the given action and extras.
     * @param actionName action set on the intent
     */
    public static void startActivityWithAction(Context ctx, String actionName, Class<? extends Activity> activity, Pair<String, Object>[] params) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(params, "params");
        // setAction returns the same intent, so the action lands on the intent that already
        // carries the extras.
        ctx.startActivity(createIntent(ctx, activity, params).setAction(actionName));
    }

    /**
     * Branches are tried in order and the first match wins: an Integer 5 goes to putExtra(String,
     * int), and a Boolean true goes to putExtra(String, boolean). Each key is cast to String, so a
     * non-String key throws ClassCastException. A later pair with a key already used replaces the
     * earlier extra.
     */
    private static void putExtras(Intent intent, Pair<String, Object>[] params) {
        /* Store each pair's value under its key, picking the extra type from the value's type */
        for (Pair pair : params) {
            Object value = pair.getSecond();
            if (value instanceof Integer) {
                // The Number cast unboxes to the primitive, so the primitive overload stores the
                // value rather than a boxed object.
                intent.putExtra((String) pair.getFirst(), ((Number) value).intValue());
            } else if (value instanceof Long) {
                intent.putExtra((String) pair.getFirst(), ((Number) value).longValue());
            } else if (value instanceof CharSequence) {
                intent.putExtra((String) pair.getFirst(), (CharSequence) value);
            } else if (value instanceof String) {
                intent.putExtra((String) pair.getFirst(), (String) value);
            } else if (value instanceof Float) {
                intent.putExtra((String) pair.getFirst(), ((Number) value).floatValue());
            } else if (value instanceof Double) {
                intent.putExtra((String) pair.getFirst(), ((Number) value).doubleValue());
            } else if (value instanceof Character) {
                intent.putExtra((String) pair.getFirst(), ((Character) value).charValue());
            } else if (value instanceof Short) {
                intent.putExtra((String) pair.getFirst(), ((Number) value).shortValue());
            } else if (value instanceof Boolean) {
                intent.putExtra((String) pair.getFirst(), ((Boolean) value).booleanValue());
            } else if (value instanceof Serializable) {
                intent.putExtra((String) pair.getFirst(), (Serializable) value);
            } else if (value instanceof Bundle) {
                intent.putExtra((String) pair.getFirst(), (Bundle) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra((String) pair.getFirst(), (Parcelable) value);
            } else if (value instanceof Object[]) {
                if (value instanceof CharSequence[]) {
                    intent.putExtra((String) pair.getFirst(), (Serializable) value);
                } else if (value instanceof String[]) {
                    intent.putExtra((String) pair.getFirst(), (Serializable) value);
                } else if (value instanceof Parcelable[]) {
                    intent.putExtra((String) pair.getFirst(), (Serializable) value);
                } else {
                    throw new IllegalStateException(new StringBuilder().append("Intent extra ").append((String) pair.getFirst())
                            .append(" has wrong type ").append(value.getClass().getName()).toString());
                }
            } else if (value instanceof int[]) {
                intent.putExtra((String) pair.getFirst(), (int[]) value);
            } else if (value instanceof long[]) {
                intent.putExtra((String) pair.getFirst(), (long[]) value);
            } else if (value instanceof float[]) {
                intent.putExtra((String) pair.getFirst(), (float[]) value);
            } else if (value instanceof double[]) {
                intent.putExtra((String) pair.getFirst(), (double[]) value);
            } else if (value instanceof char[]) {
                intent.putExtra((String) pair.getFirst(), (char[]) value);
            } else if (value instanceof short[]) {
                intent.putExtra((String) pair.getFirst(), (short[]) value);
            } else if (value instanceof boolean[]) {
                intent.putExtra((String) pair.getFirst(), (boolean[]) value);
            } else {
                // Reached for a value of no listed type, such as a plain Object. The message names
                // the key and the value's class, for example "Intent extra id has wrong type
                // java.lang.Object".
                throw new IllegalStateException(new StringBuilder().append("Intent extra ").append((String) pair.getFirst())
                        .append(" has wrong type ").append(value.getClass().getName()).toString());
            }
        }
    }

    static {
        // One instance is created here and published under both INSTANCE and ALT_INSTANCE, so the
        // two fields hold the same object.
        IntentsKt intentsKt = new IntentsKt();
        ALT_INSTANCE = intentsKt;
        INSTANCE = intentsKt;
    }

    public static final IntentsKt ALT_INSTANCE;
    public static final IntentsKt INSTANCE;

}
