/*
 * Fallback banner colours as packed ARGB ints, each with alpha 0xFF, plus a fully opaque
 * background alpha.
 */
package com.tencent.mobwin.core.a;

/**
 * The banner's colours when the server gives none: light text on a dark blue background.
 */
public class DefaultColors {
    public static final int TITLE_COLOR = 0xFFFFFFFF;
    public static final int WORDS_COLOR = 0xFFE0E0E0;
    public static final int BANNER_BG_COLOR = 0xFF1F3A5F;
    /** An alpha, 0-255. */
    public static final int BANNER_BG_OPACITY = 255;
}
