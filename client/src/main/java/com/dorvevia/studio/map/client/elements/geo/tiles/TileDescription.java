package com.dorvevia.studio.map.client.elements.geo.tiles;

import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.map.client.elements.geo.providers.MapBoxProvider;

import java.util.Objects;

/**
 * One map tile: zoom z, tile column x and row y, and the style it is drawn in. The column and row
 * may lie beyond the world (around the centre tile); getActualX and getActualY wrap them to the
 * tile that is really fetched. pos is the tile's top-left corner in world pixels.
 */
public class TileDescription {

    public final int z;
    public final int x;
    public final int y;
    public final StyleDescription style;
    public final Pos pos;

    public TileDescription(final int z, final int x, final int y, final StyleDescription style) {
        this.z = z;
        this.x = x;
        this.y = y;
        this.style = style;
        this.pos = Pos.create((double) x * MapBoxProvider.TILE_SIZE, (double) y * MapBoxProvider.TILE_SIZE);
    }

    public int getActualX() {
        return Math.floorMod(x, 1 << z);
    }

    public int getActualY() {
        return Math.floorMod(y, 1 << z);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TileDescription)) {
            return false;
        }
        final TileDescription other = (TileDescription) obj;
        return z == other.z && x == other.x && y == other.y && Objects.equals(style, other.style);
    }

    @Override
    public int hashCode() {
        return Objects.hash(z, x, y, style);
    }

    @Override
    public String toString() {
        return z + "/" + x + "/" + y;
    }
}
