/*
 * Immutable RGBA color value whose four components are checked to lie in 0..255 when built; the
 * three-argument constructor makes it fully opaque. It converts to and from a #RRGGBB string and
 * blends toward another color with interpolate. It also hands itself to the shared color registry
 * in StudioRegistries to get a SWT Color. equals and hashCode both use all four components, so
 * instances with the same values are interchangeable as map keys.
 */
package com.dorvevia.studio.client.model;

import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.utils.StringUtils;

import org.eclipse.swt.graphics.Color;

/**
 * Contient une couleur définit par sa couleur rouge, verte et bleue.
 */
public class StudioColor {
    /**
     * Upper bound of every component and the alpha given to opaque colors; the constructor's range
     * check and the clamping in interpolate both rely on it.
     */
    private static final int MAX_VALUE = 255;

    /**
     * Couleur blanche
     */
    public static final StudioColor WHITE = new StudioColor(240, 240, 240);

    /**
     * Couleur Noir
     */
    public static final StudioColor BLACK = new StudioColor(0, 0, 0);

    /**
     * Couleur Grise
     */
    public static final StudioColor GREY = new StudioColor(167, 169, 172);

    /**
     * Couleur Grise Claire
     */
    public static final StudioColor LIGHT_GREY = new StudioColor(220, 220, 220);

    /**
     * Couleur Rouge
     */
    public static final StudioColor RED = new StudioColor(224, 11, 61);

    /**
     * Couleur Vert
     */
    public static final StudioColor GREEN = new StudioColor(132, 189, 0);

    /**
     * Couleur Bleu
     */
    public static final StudioColor BLUE = new StudioColor(0, 159, 223);

    /**
     * Couleur Bleu foncé
     */
    public static final StudioColor DARK_BLUE = new StudioColor(0, 0, 255);

    /**
     * Couleur Jaune
     */
    public static final StudioColor YELLOW = new StudioColor(255, 154, 19);

    /**
     * Couleur Cyan
     */
    public static final StudioColor CYAN = new StudioColor(0, 255, 255);

    /**
     * Retourne la couleur définit par la chaine de caractère hexadécimal.
     *
     * @param hex la chaine de caractère à décoder.
     *
     * @return une couleur ou <code>null</code>.
     */
    public static StudioColor fromHexadecimal(String hex) {
        // Only the exact #RRGGBB form is accepted; anything else, including null or a three-digit
        // short form, gives null. Each pair is prefixed with # so Integer.decode reads it as hex:
        // "#FF8000" yields 255, 128, 0 with alpha 255. A well-shaped string with non-hex digits
        // makes Integer.decode throw NumberFormatException instead of returning null.
        if (hex != null && hex.length() == 7 && hex.charAt(0) == "#".charAt(0)) {
            int red = Integer.decode("#" + hex.substring(1, 3)).intValue();
            int green = Integer.decode("#" + hex.substring(3, 5)).intValue();
            int blue = Integer.decode("#" + hex.substring(5, 7)).intValue();
            return new StudioColor(red, green, blue);
        }
        return null;
    }

    /**
     * Linear blend that returns y when fraction is 0 and x when it is 1, truncated toward zero and
     * clamped to 0..255 so a fraction outside 0..1 still yields a valid component. Example: x=200,
     * y=100, fraction 0.25 gives 100 - (-100 * 0.25) = 125.
     */
    private static final int interpolate(int x, int y, double fraction) {
        return Math.max(0, Math.min(MAX_VALUE, (int)(y - (y - x) * fraction)));
    }

    private final int red;
    private final int green;
    private final int blue;
    private final int alpha;

    /**
     * Crée une nouvelle couleur à partir des composantes primaires.
     *
     * @param r la composante primaire rouge.
     * @param g la composante primaire vert.
     * @param b la composante primaire bleu.
     */
    public StudioColor(int r, int g, int b) {
        this(r, g, b, MAX_VALUE);
    }

    /**
     * Crée une nouvelle couleur à partir des composantes primaires.
     *
     * @param r la composante primaire rouge.
     * @param g la composante primaire vert.
     * @param b la composante primaire bleu.
     * @param a la composante primaire alpha.
     */
    public StudioColor(int r, int g, int b, int a) {
        // Any component outside 0..255 is rejected before a field is set, so every instance holds
        // valid values.
        if (r > MAX_VALUE || r < 0 || g > MAX_VALUE || g < 0 || b > MAX_VALUE
            || b < 0 || a > MAX_VALUE || a < 0) {
            throw new IllegalArgumentException(
                                               "Provided values must be between 0 and " + MAX_VALUE);
        }
        red = r;
        blue = b;
        green = g;
        alpha = a;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        StudioColor other = (StudioColor) obj;
        if (alpha != other.alpha) {
            return false;
        }
        if (blue != other.blue) {
            return false;
        }
        if (green != other.green) {
            return false;
        }
        if (red != other.red) {
            return false;
        }
        return true;
    }

    /**
     * Renvoie la valeur alpha de la couleur.
     *
     * @return une valeur comprise entre 0 et 255.
     */
    public int getAlpha() {
        return alpha;
    }

    /**
     * Renvoie la valeur bleue de la couleur.
     *
     * @return une valeur comprise entre 0 et 255.
     */
    public int getBlue() {
        return blue;
    }

    /**
     * Renvoie la valeur verte de la couleur.
     *
     * @return une valeur comprise entre 0 et 255.
     */
    public int getGreen() {
        return green;
    }

    /**
     * Renvoie la valeur rouge de la couleur.
     *
     * @return une valeur comprise entre 0 et 255.
     */
    public int getRed() {
        return red;
    }

    /**
     * Combines the same four fields that equals compares, keeping hash codes equal for equal
     * colors.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + alpha;
        result = 31 * result + blue;
        result = 31 * result + green;
        result = 31 * result + red;
        return result;
    }

    /**
     * Calcule la moyenne entre cette couleur et la couleur passé en paramètre
     * pondérée par le second paramètre.
     *
     * @param maxColor la couleur qui sera lepoint <code>1</code> de la moyenne.
     * @param alpha la pondération. Cette valeur doit être comprise entre
     *            <code>0</code> et <code>1</code>.
     *
     * @return la couleur résultante.
     */
    public StudioColor interpolate(StudioColor maxColor, double alpha) {
        // This color is the 0 end and maxColor the 1 end, so with alpha 0.25 each channel moves a
        // quarter of the way toward maxColor. The result is always opaque; neither color's alpha
        // is blended.
        int r = interpolate(maxColor.red, red, alpha);
        int g = interpolate(maxColor.green, green, alpha);
        int b = interpolate(maxColor.blue, blue, alpha);
        return new StudioColor(r, g, b);
    }

    /**
     * Retourne une chaine de caractère correspondant à la couleur en notation
     * hexadécimale.
     *
     * @return une chaine de caractère.
     */
    public String toHexadecimal() {
        // Alpha is left out, so the string carries only the three color channels; each is passed
        // to StringUtils.toHex with a width of 2.
        String hexaRed = StringUtils.toHex(red, 2);
        String hexaGreen = StringUtils.toHex(green, 2);
        String hexaBlue = StringUtils.toHex(blue, 2);
        return "#" + hexaRed + hexaGreen + hexaBlue;
    }

    @Override
    public String toString() {
        return "StudioColor [red=" + red + ", green=" + green + ", blue="
            + blue + ", alpha=" + alpha + "]";
    }

    /**
     * Converti cette couleur StudioCommun en une couleur utilisable sous SWT.
     *
     * @return une couleur ou <code>null</code>.
     */
    public Color toSWT() {
        // Conversion goes through the shared registry rather than creating a SWT Color here.
        return StudioRegistries.colorRegistry().getSWTColorFrom(this);
    }

}
