/*
 * Declares which type descriptors a factory supports; INodeFactory builds on it.
 */
package com.dorvevia.studio.client.model;

import com.dorvevia.studio.client.model.object.TypeDescriptor;

import java.util.Collection;

public interface IFactory {

	Collection<TypeDescriptor> getSupportedTypes();

}
