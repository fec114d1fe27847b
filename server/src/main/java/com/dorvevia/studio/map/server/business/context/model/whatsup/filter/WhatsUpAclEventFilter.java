/*
 * Keeps the session tokens whose ACL and preference notifications are suppressed; the listeners
 * check each session against this list before notifying it.
 */
package com.dorvevia.studio.map.server.business.context.model.whatsup.filter;

import com.dorvevia.studio.map.server.AComponent;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

public class WhatsUpAclEventFilter extends AComponent {

  private final Collection<String> filteredToken = Collections.synchronizedList(new LinkedList<>());

  public void filter(String tokenSession) {
    filteredToken.add(tokenSession);
  }

  public boolean isFiltered(String tokenSession) {
    return filteredToken.contains(tokenSession);
  }

  public void unfilter(String tokenSession) {
    // Removes only one occurrence, because the list keeps duplicates: a token filtered twice stays
    // filtered until this runs twice.
    filteredToken.remove(tokenSession);
  }
}
