/*
 * Opens a licence-limit dialog when the text of an exception event reports that the gate limit was
 * reached.
 */
package com.dorvevia.studio.client.imp;

import com.dorvevia.studio.client.commons.jface.dialogs.LinkMessageDialog;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.exception.ExceptionEventHandler;
import com.dorvevia.studio.client.imp.messages.IMPMessages;

public class IMPExceptionEventHandler extends ExceptionEventHandler {

  @Override
  public void handleEvent(ExceptionEvent event) {
    Throwable exception = event.getException();
    if (exception == null) return;
    // Prefers the cause's text over the exception's own, so a wrapped limit error is still matched
    // by substring.
    String cause = exception.getCause() != null ? exception.getCause().toString() : exception.toString();
    if (cause.contains(IMPAddon.MAXIMUM_GATES_REACH)) {
      new LinkMessageDialog(SWTUtils.getDisplay().getActiveShell(), IMPMessages.IMPGateLimitationTooltip, IMPMessages.IMPInformationMessage).open();
    }
  }
}
