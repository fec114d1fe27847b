/*
 * Represents a group of business activities built from a resource of the activity-group type,
 * holding its id, name and description. Activities start empty and callers append them with
 * addBusinessActivity; views sort by id.
 */
package com.dorvevia.studio.map.server.model.v2;

import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.IResource;

import java.util.ArrayList;
import java.util.Collection;

public class BusinessView implements Comparable<BusinessView>{

  private final long id;
  private final String name;
  private final String description;
  private final Collection<BusinessActivity> businessActivities;

  public BusinessView(IResource resource) {
    // Any other resource type throws before fields are read.
    if (!Resource.BUSINESS_ACTIVITY_GROUP.isMatchingId(resource.getType())) {
      throw new IllegalArgumentException("Cannot construct a Business Activity Group based on a resource of type " + resource.getType());
    }
    this.id = resource.getId();
    this.name = resource.getProperties().get("name");
    this.description = resource.getProperties().get("description");
    this.businessActivities = new ArrayList<>();
  }

  public void addBusinessActivity(BusinessActivity ba) {
    this.businessActivities.add(ba);
  }

  @Override
  public int compareTo(BusinessView o) {
    return Long.compare(id, o.id);
  }

  public long getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  /**
   * Returns the live list, so changes made through it show up in this view.
   */
  public Collection<BusinessActivity> getBusinessActivities() {
    return businessActivities;
  }

}
