package com.dorvevia.studio.client.model.ui.part;

/**
 * Interface to listen to part creation.
 *
 */
public interface IPartCreationListener {

  /**
   * Notifies that a part has been created.
   * @param pPart created part
   */
  void notifyPartCreated(IPart pPart);

}
