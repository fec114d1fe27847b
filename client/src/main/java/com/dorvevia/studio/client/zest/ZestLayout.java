/*
 * Lists the selectable Zest layout algorithms, each with a numeric id and a label that toString
 * returns for display. Each constant keeps one algorithm instance that every call to layout
 * reuses. Layout runs that algorithm over a ZestModel inside an area inset by a margin, then
 * pushes the results back into the model.
 */
package com.dorvevia.studio.client.zest;

import org.eclipse.zest.layouts.InvalidLayoutConfiguration;
import org.eclipse.zest.layouts.LayoutAlgorithm;
import org.eclipse.zest.layouts.algorithms.GridLayoutAlgorithm;
import org.eclipse.zest.layouts.algorithms.HorizontalTreeLayoutAlgorithm;
import org.eclipse.zest.layouts.algorithms.RadialLayoutAlgorithm;
import org.eclipse.zest.layouts.algorithms.SpringLayoutAlgorithm;
import org.eclipse.zest.layouts.algorithms.TreeLayoutAlgorithm;

public enum ZestLayout {
    TREE(1L, "Tree", new TreeLayoutAlgorithm(1)),
    HTREE(2L, "Horizontal Tree", new HorizontalTreeLayoutAlgorithm(1)),
    GRID(3L, "Grid", new GridLayoutAlgorithm(1)),
    RADIAL(4L, "Radial", new RadialLayoutAlgorithm(1)),
    SPRING(5L, "Spring", new SpringLayoutAlgorithm(1));
    private static final int MARGIN = 25;
    private final Long id;
    private final String label;
    private final LayoutAlgorithm algo;

    ZestLayout(Long id, String label, LayoutAlgorithm algo) {
        this.id = id;
        this.label = label;
        this.algo = algo;
    }

    public Long getId() {
        return id;
    }

    public void layout(final ZestModel model, final double width, final double height) {
        try {
            // The area is inset by MARGIN on every side, so width 800 and height 600 give bounds
            // at (25, 25) of size 750 by 550; the layout runs synchronously and not continuously.
            algo.applyLayout(model.getEntities(), model.getRelationships(), MARGIN, MARGIN, width - 2 * MARGIN, height - 2 * MARGIN, false, false);
            // This runs only if the layout finished; when the configuration is rejected, nothing
            // is written back to the model.
            model.apply();
        } catch (InvalidLayoutConfiguration e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return label;
    }
}
