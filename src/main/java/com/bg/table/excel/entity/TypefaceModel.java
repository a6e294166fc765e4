package com.bg.table.excel.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A typeface the table offers: its display name (also the font name in a saved .xls) and the
 * path of its font file in assets.
 */
public class TypefaceModel {
    /**
     * The same three instances back every list, so cells and adapters can compare them by
     * identity.
     */
    private static final List<TypefaceModel> TYPEFACES = Arrays.asList(
            new TypefaceModel("默认", "fonts/DejaVuSans.ttf"),
            new TypefaceModel("衬线", "fonts/DejaVuSerif.ttf"),
            new TypefaceModel("等宽", "fonts/DejaVuSansMono.ttf"));

    private final String name;
    private final String typefacePath;

    private TypefaceModel(String name, String typefacePath) {
        this.name = name;
        this.typefacePath = typefacePath;
    }

    public String getName() {
        return this.name;
    }

    public String getTypefacePath() {
        return this.typefacePath;
    }

    /**
     * Returns a new list on every call, holding the shared instances in their fixed order.
     */
    public static List<TypefaceModel> getTypefaceData() {
        return new ArrayList<>(TYPEFACES);
    }

    /**
     * The first entry, used by new cells and for font names the app does not know.
     */
    public static TypefaceModel getDefaultTypeface() {
        return TYPEFACES.get(0);
    }
}
