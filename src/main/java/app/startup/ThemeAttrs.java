/*
 * Holds two constant int arrays as static fields: ACCENT_ATTRS with three entries and CARD_ATTRS
 * with six.
 */
package app.startup;

public abstract class ThemeAttrs {
    public static final int[] ACCENT_ATTRS = {2130903113, 2130903712, 2130904009};

    public static final int[] CARD_ATTRS = {
            2130903108,
            2130903994,
            2130904041,
            2130904133,
            2130904304,
            2130904405
    };
}
