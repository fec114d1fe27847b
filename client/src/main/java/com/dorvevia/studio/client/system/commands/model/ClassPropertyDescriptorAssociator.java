package com.dorvevia.studio.client.system.commands.model;

import com.dorvevia.studio.client.model.node.ANode;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;

import org.eclipse.e4.core.contexts.IEclipseContext;

public class ClassPropertyDescriptorAssociator {

  private final PropertyDescriptor<?>  propertyDescriptor;
  private final IEclipseContext context;
  private final Class<? extends ANode> clazz;

  /**
   * Constructor
   * @param pd The {@link PropertyDescriptor} to link to
   * @param clazz The class holding the property
   * @param context The context used to look up the object
   */
  public ClassPropertyDescriptorAssociator(PropertyDescriptor<?> pd, Class<? extends ANode> clazz, IEclipseContext context){
    this.propertyDescriptor = pd;
    this.context = context;
    this.clazz = clazz;
  }

  /**
   * @return the clazz
   */
  public Class<? extends ANode> getClazz() {
    return this.clazz;
  }

  /**
   * @return the context
   */
  public IEclipseContext getContext() {
    return this.context;
  }

  /**
   * @return the propertyDescriptor
   */
  public PropertyDescriptor<?> getPropertyDescriptor() {
    return this.propertyDescriptor;
  }

}
