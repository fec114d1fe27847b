/*
 * Copies the acknowledgement author and comment from a status object at construction, so later
 * changes to that status do not reach these fields.
 */
package com.dorvevia.studio.map.server.model.v2;

import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;

public class Acknowledgement {

  private final String author;
  private final String comment;
  
  public Acknowledgement(IStatusOwn status) {
    this.author = status.getAckAuthor();
    this.comment = status.getAckComment();
  }

  public String getAuthor() {
    return author;
  }

  public String getComment() {
    return comment;
  }
}
