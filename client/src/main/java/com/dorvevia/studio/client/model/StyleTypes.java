/*
 * Defines four graphic-style TypeDescriptors with ids 7000 to 7003, three of them carrying an icon
 * path, and exposes them together as a read-only set. The static block fills that set once when
 * the class initialises, and the class itself cannot be instantiated.
 */
package com.dorvevia.studio.client.model;

import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.model.object.TypeDescriptor;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class StyleTypes {

    /**
     * platform:/plugin URIs resolve against the named bundle inside the Eclipse platform.
     */
    private static final String ICON_ICON =
        "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/icon.png";

    private static final String WEATHER_ICON =
        "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/weather.png";

    private static final String GEOMETRIC_ICON =
        "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/geometric.png";

    /**
     * Cet identifiant postfix l'id des styles par défauts
     */
    public static final TypeDescriptor DEFAULT_STYLE =
        new TypeDescriptor(7000, "style.default",
            CommonsMessages.defaultStyle, null, null, false);

    /**
     * Identifiant du stype graphique Icone
     */
    public static final TypeDescriptor ICON_STYLE =
        new TypeDescriptor(DEFAULT_STYLE.getId().intValue() + 1, "style.icon",
            CommonsMessages.iconStyle, ICON_ICON, null, false);

    /**
     * Identifiant du stype graphique géométrique
     */
    public static final TypeDescriptor GEOMETRIC_STYLE =
        new TypeDescriptor(DEFAULT_STYLE.getId().intValue() + 2, "style.geometric",
            CommonsMessages.geometricStyle, GEOMETRIC_ICON, null, false);

    /**
     * Identifiant du stype graphique météo
     */
    public static final TypeDescriptor WEATHER_STYLE =
        new TypeDescriptor(DEFAULT_STYLE.getId().intValue() + 3, "style.weather",
            CommonsMessages.weatherStyle, WEATHER_ICON, null, false);

    /**
     * The static block below runs after the four descriptors above are built, because static
     * initialisers run in source order; placed above them, it would add nulls.
     */
    private static final Set<TypeDescriptor> STYLES =
        new HashSet<TypeDescriptor>(4);

    static {
        StyleTypes.STYLES.add(DEFAULT_STYLE);
        StyleTypes.STYLES.add(ICON_STYLE);
        StyleTypes.STYLES.add(GEOMETRIC_STYLE);
        StyleTypes.STYLES.add(WEATHER_STYLE);
    }

    /**
     * Retourne les styles existants
     *
     * @return un Set non modifiable de TypeDescriptor.
     */
    public static final Set<TypeDescriptor> getAllStyles() {
        // Returns a view rather than a copy: callers cannot change it, and iteration follows
        // HashSet order, not declaration order.
        return Collections.unmodifiableSet(StyleTypes.STYLES);
    }

    private StyleTypes() {
    }

}
