/*
 * Small replacement, for this project, of the Zest layouts library, which no Maven registry serves.
 * It holds only the types and members that the client (com.dorvevia.studio.client.zest) uses.
 */
package org.eclipse.zest.layouts.constraints;

/**
 * Marks the objects in which entities and relationships describe their layout constraints.
 */
public interface LayoutConstraint {
}
