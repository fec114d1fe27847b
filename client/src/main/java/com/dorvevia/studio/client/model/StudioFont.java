/*
 * Immutable font description made of a name, a height, a Style and a locale string. It can be
 * serialized to a #-separated string and rebuilt from it, or turned into a SWT Font through the
 * shared font registry. Style maps its four variants to the integer ids 0 to 3, and those ids are
 * what the serialized form stores. equals and hashCode cover all four fields, so fonts that differ
 * only in locale are distinct.
 */
package com.dorvevia.studio.client.model;

import com.dorvevia.studio.client.commons.jface.StudioRegistries;

import org.eclipse.swt.graphics.Font;

/**
 * Contient une font définit par son nom, sa taille et ses attributs.
 */
public class StudioFont {

    /**
     * Spécifie le style de la font.
     */
    public enum Style {
        /**
         * Cette font est présentée en style <i>normal</i>.
         */
        NORMAL(0),
        /**
         * Cette font est présentée en style <b>gras</b>.
         */
        BOLD(1), /**
         * Cette font est présentée en style <i>italique</i>.
         */
        ITALIC(2), /**
         * Cette font est présentée en style <i><b>gras</b> italique</i>.
         */
        BOLD_ITALIC(3), ;

        /**
         * Retourne le style correspondant à l'id passé en paramètre.
         *
         * @param id l'id représentant le style.
         *
         * @return un style.
         */
        public static Style fromId(int id) {
            // Reverse of getId; ids other than 0..3 throw IllegalArgumentException, which also
            // escapes from fromFormatedString.
            switch (id) {
                case 0:
                    return NORMAL;
                case 1:
                    return BOLD;
                case 2:
                    return ITALIC;
                case 3:
                    return BOLD_ITALIC;
                default:
                    throw new IllegalArgumentException();
            }
        }

        final int id;

        Style(int id) {
            this.id = id;
        }

        /**
         * Renvoie la valeur de l'identifiant.
         *
         * @return une valeur entière.
         */
        public int getId() {
            return this.id;
        }
    }

    /**
     * Font par défaut du client.
     */
    public static final StudioFont DEFAULT =
        new StudioFont("Liberation Sans", 10,
            StudioFont.Style.NORMAL);

    /**
     * Petite font par défaut du client.
     */
    public static final StudioFont SMALL =
        new StudioFont("Liberation Sans", 8,
            StudioFont.Style.NORMAL);

    /**
     * Font par défaut du client en gras.
     */
    public static final StudioFont BOLD =
        new StudioFont("Liberation Sans", 10,
            StudioFont.Style.BOLD);

    /**
     * Réinstancie une font à partir de la valeur retourné par la methode
     * <code>toFormatedString()</code>.
     *
     * @param formatedString la chaine de charactère sérialisée.
     *
     * @return la nouvelle font ou <code>null</code> si la chaine de caractère
     *         est invalide.
     */
    public static StudioFont fromFormatedString(String formatedString) {
        // Expects name#locale#styleId#height, the layout written by toFormatedString; a null
        // argument throws NullPointerException here.
        String[] inputParts = formatedString.split("#");

        // A name or locale containing # yields more than four parts and so returns null.
        // Non-numeric style or height parts are not caught, and Integer.parseInt throws
        // NumberFormatException.
        if (inputParts.length != 4) {
            return null;
        }
        // For "Liberation Sans#fr#1#10" this builds name Liberation Sans, locale fr, Style BOLD
        // and height 10.
        String name = inputParts[0];
        String locale = inputParts[1];
        Style style = Style.fromId(Integer.parseInt(inputParts[2]));
        // A negative height parses here but is then rejected by the constructor.
        int height = Integer.parseInt(inputParts[3]);

        return new StudioFont(name, height, style, locale);
    }

    private final String name;
    private final int height;
    private final Style style;
    private final String locale;

    /**
     * Crée une nouvelle instance de StudioFont.
     *
     * @param name le nom de la font.
     * @param height la taille de la font.
     * @param style le style de la font.
     */
    public StudioFont(String name, int height, Style style) {
        // Fonts built this way carry an empty locale, which still counts in equals and appears in
        // the serialized string.
        this(name, height, style, "");
    }

    /**
     * Crée une nouvelle instance de StudioFont.
     *
     * @param name le nom de la font.
     * @param height la taille de la font.
     * @param style le style de la font.
     * @param locale la locale de la font.
     */
    public StudioFont(String name, int height, Style style, String locale) {
        // Null name or locale and negative heights throw IllegalArgumentException. style may be
        // null here, but toFormatedString then throws NullPointerException from style.getId().
        if (name == null || locale == null || height < 0) {
            throw new IllegalArgumentException();
        }
        this.name = name;
        this.locale = locale;
        this.style = style;
        this.height = height;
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
        StudioFont other = (StudioFont) obj;
        if (height != other.height) {
            return false;
        }
        if (locale == null) {
            if (other.locale != null) {
                return false;
            }
        } else if (!locale.equals(other.locale)) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (style != other.style) {
            return false;
        }
        return true;
    }

    /**
     * Renvoi la taille de la font.
     *
     * @return un entier.
     */
    public int getHeight() {
        return height;
    }

    /**
     * Renvoi la locale de la font.
     *
     * @return une chaine de caractère.
     */
    public String getLocale() {
        return locale;
    }

    /**
     * Renvoi le nom de la font.
     *
     * @return une chaine de caractère.
     */
    public String getName() {
        return name;
    }

    /**
     * Renvoi le style de la font.
     *
     * @return un style.
     */
    public Style getStyle() {
        return style;
    }

    /**
     * Uses the same four fields as equals, so equal fonts hash alike.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + height;
        result = 31 * result + (locale == null ? 0 : locale.hashCode());
        result = 31 * result + (name == null ? 0 : name.hashCode());
        // An enum's hashCode is its identity hash, which need not match between runs, so these
        // hash codes should not be stored.
        result = 31 * result + (style == null ? 0 : style.hashCode());
        return result;
    }

    /**
     * Renvoie une chaine de caractère représentant cette font. Cette chaine de
     * caractère peut ensuite être utiliser avec la methode
     * <code>fromFormatedString()</code> pour reconstruire cette font.
     *
     * @return une chaine de caractère.
     */
    public String toFormatedString() {
        // new StudioFont("Liberation Sans", 10, BOLD, "fr") gives "Liberation Sans#fr#1#10".
        // fromFormatedString splits this back into the same four values as long as neither the
        // name nor the locale contains #.
        return name + "#" + locale + "#" + style.getId() + "#" + height;
    }

    /**
     * Converti cette font en une font utilisable sous SWT.
     *
     * @return une font ou <code>null</code> en cas d'impossibilité de
     *         converti.
     */
    public Font toSWT() {
        // Lookup is delegated to the shared font registry; the javadoc allows a null result.
        return StudioRegistries.fontRegistry().getSWTFontFrom(this);
    }

}
