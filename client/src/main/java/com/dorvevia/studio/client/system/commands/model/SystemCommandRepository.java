package com.dorvevia.studio.client.system.commands.model;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.authentication.model.AuthenticationPropertyDescriptors;
import com.dorvevia.studio.client.authentication.model.object.Profile;
import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.commons.ContextUtils;
import com.dorvevia.studio.client.model.node.ANode;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.XMLRepository;
import com.dorvevia.studio.client.system.commands.messages.SystemCommandMessages;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class SystemCommandRepository extends XMLRepository {

  private static final String                                           FILE_NAME              = "SystemCommandRepository.xml";                    //$NON-NLS-1$

  private static final File                                             FILE                   = new File(Configuration.APPLI_HOME, FILE_NAME);

  /** Hash used to access the property descriptor associated to a macro */
  public static final Map<String, PropertyDescriptor<?>> MACRO_TO_PROPERTY_DESCRIPTOR  = new HashMap<>(20);

  /** Hash used to access the class and property descriptor associated to a context macro */
  public static final Map<String, ClassPropertyDescriptorAssociator>    MACRO_TO_DUO           = new HashMap<>(20);

  /** Hash used to access the system variable name associated to a system macro */
  public static final Map<String, String>                               MACRO_TO_SYSTEM        =  new HashMap<>(20);

  /**
   * Method used to add a macro in the list
   *
   * @param name The name of the macro
   * @param pd The property descriptor associated
   */
  public static void addMacro(String name, PropertyDescriptor<?> pd) {
    MACRO_TO_PROPERTY_DESCRIPTOR.put(name, pd);
  }

  /**
   * Method used to add a context macro in the list
   *
   * @param name The name of the macro
   * @param clazz The class holding the property
   * @param pd The property descriptor associated
   * @param context The context used to look up the object
   */
  private static void addContextMacro(String name, Class<? extends ANode> clazz, PropertyDescriptor<?> pd, IEclipseContext context) {
    ClassPropertyDescriptorAssociator cpda = new ClassPropertyDescriptorAssociator(pd, clazz, context);
    MACRO_TO_DUO.put(name, cpda);
  }

  /**
   * Method used to add a system macro in the list
   *
   * @param name The name of the macro
   * @param path The name of the system variable
   */
  private static void addSystemMacro(String name, String path) {
    MACRO_TO_SYSTEM.put(name, path);
  }

  /**
   * Constructor: <code>SystemCommandRepository.java</code>
   */
  @Inject
  public SystemCommandRepository(IEclipseContext context) {
    super(SystemCommandMessages.labelCommands, FILE, null);
    SystemCommandRepository.addMacro("%label%", AObject.LABEL); //$NON-NLS-1$
    SystemCommandRepository.addMacro("%host.address%", PropertyDescriptors.ADDRESS); //$NON-NLS-1$


    SystemCommandRepository.addSystemMacro("#temp#", "TEMP");
    SystemCommandRepository.addSystemMacro("#home#", "HOME");
    SystemCommandRepository.addSystemMacro("#shell#", "SHELL");
    SystemCommandRepository.addSystemMacro("#user#", "USERNAME");

    SystemCommandRepository.addContextMacro("$user.alias$", ACLUser.class, AObject.LABEL,
        ContextUtils.getTopContext(context));

    SystemCommandRepository.addContextMacro("$user.login$", Profile.class,
        AuthenticationPropertyDescriptors.LOGIN, ContextUtils.getTopContext(context));

    SystemCommandRepository.addContextMacro("$user.password$", Profile.class,
        AuthenticationPropertyDescriptors.PWD, ContextUtils.getTopContext(context));
  }

  /*
   * (non-Javadoc)
   *
   * @see com.dorvevia.studio.client.model.repository.XMLRepository#load()
   */
  @PostConstruct
  @Override
  public void load() throws Exception {
    super.load();
  }

  /*
   * (non-Javadoc)
   *
   * @see com.dorvevia.studio.client.model.repository.XMLRepository#save()
   */
  @PreDestroy
  @Override
  public void save() throws IOException {
    super.save();
  }
}
