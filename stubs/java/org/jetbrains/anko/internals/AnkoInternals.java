// Stand-in for Anko's AnkoInternals (Anko is not served by any registry): starts an activity with
// the given pairs as intent extras.
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.Pair;

public final class AnkoInternals {

    private AnkoInternals() {
    }

    /**
     * Each pair becomes one extra. Strings and boxed numbers or booleans go in as Serializable,
     * which the Bundle keeps as the value itself, so getStringExtra/getIntExtra/getBooleanExtra
     * read them back; a value that is neither Parcelable nor Serializable fails the cast.
     */
    public static void internalStartActivity(Context ctx, Class<? extends Activity> cls, Pair<String, ?>[] params) {
        Intent intent = new Intent(ctx, cls);
        for (Pair<String, ?> pair : params) {
            Object value = pair.getSecond();
            if (value instanceof Parcelable) {
                intent.putExtra(pair.getFirst(), (Parcelable) value);
            } else {
                intent.putExtra(pair.getFirst(), (Serializable) value);
            }
        }
        ctx.startActivity(intent);
    }
}
