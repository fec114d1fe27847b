/*
 * Maps pixel positions to indices of 512-pixel tiles and lists the tiles in a rectangle around a
 * centre tile, keeping its zoom and style.
 */
package com.dorvevia.studio.map.client.elements.geo.tiles;

import com.dorvevia.studio.client.model.Pos;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Utils
 */
public class TilesUtils {

    public static final TileDescription posToTileDescription(Pos pos, int z, StyleDescription style) {
        return new TileDescription(z, posToTileIndex(pos.x.intValue()), posToTileIndex(pos.y.intValue()), style);
    }

    /**
     * Covers x offsets from -w to w and y offsets from -h to h around the centre, centre included;
     * offsets of zero make the four mirrored adds repeat a tile.
     */
    public static Collection<TileDescription> tilesAround(TileDescription centerTile, int w, int h) {
        Set<TileDescription> set = new HashSet<>(2 * w + 1 + 2 * h + 1);
        for (int x = 0; x < w + 1; x++) {
            for (int y = 0; y < h + 1; y++) {
                set.add(new TileDescription(centerTile.z, centerTile.x + x, centerTile.y + y, centerTile.style));
                set.add(new TileDescription(centerTile.z, centerTile.x - x, centerTile.y + y, centerTile.style));
                set.add(new TileDescription(centerTile.z, centerTile.x + x, centerTile.y - y, centerTile.style));
                set.add(new TileDescription(centerTile.z, centerTile.x - x, centerTile.y - y, centerTile.style));
            }
        }
        return set;
    }

    private static int posToTileIndex(int x) {
        // Floor division, so negatives round down: x = -1 gives mx = 511 and (-1 - 511) / 512 =
        // -1, where -1 / 512 would give 0.
        int mx = x % 512;
        if (mx < 0) {
            mx += 512;
        }
        return (x - mx) / 512;
    }

    private TilesUtils() {
        // empty constructor
    }

}
