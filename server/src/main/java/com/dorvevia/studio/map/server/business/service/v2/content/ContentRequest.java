/*
 * Collects the filter, sort and pagination choices of a listing request and turns them into one
 * Predicate and one Comparator. Subclasses only map attribute names to comparators. Callers add
 * filters and sort keys, then read predicate(), comparator(), offset() and count() to shape their
 * result.
 */
package com.dorvevia.studio.map.server.business.service.v2.content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

public abstract class ContentRequest<M extends Comparable<M>> {

  private Collection<Predicate<M>> filters = new ArrayList<>();
  private List<Comparator<M>> sorts = new ArrayList<>();
  private long offset;
  private long count;

  public Comparator<M> comparator() {
    // Earlier keys take priority: sorting by "name" then "-id" compares by name and breaks ties by
    // descending id. With no keys, M's natural order applies.
    return sorts.stream().reduce(Comparator::thenComparing).orElseGet(Comparator::naturalOrder);
  }

  public long count() {
    return count;
  }

  public <V> void filter(Function<V, Predicate<M>> filterToPredicate, Stream<V> valuesForFiltering) {
    // Values given in one call are ORed, while separate calls are ANDed in predicate(). For
    // example, FILTER_BY_NAME with "web" and "db" keeps names containing either word. An empty
    // stream adds an always-true predicate.
    filters.add(
        valuesForFiltering.map(filterToPredicate).reduce(Predicate::or).orElse(x -> true));
  }

  public long offset() {
    return offset;
  }

  /**
   * Until this is called, both offset and count stay 0.
   */
  public void paginate(long offset, long count) {
    if (offset < 0) throw new IllegalArgumentException("Pagination offset can't be less than 0.");
    if (count < 0) throw new IllegalArgumentException("Pagination count can't be less than 0.");
    this.offset = offset;
    this.count = count;
  }

  public Predicate<M> predicate() {
    return filters.stream().reduce(Predicate::and).orElse(x -> true);
  }

  public void sort(Stream<String> attributes) {
    attributes.forEach(
        attribute -> {
          // A leading "-" requests descending order for that attribute
          boolean revertedOrder = false;
          if (attribute.startsWith("-")) {
            revertedOrder = true;
            attribute = attribute.substring(1);
          }
          // Trimming and lower-casing happen after the dash is removed, so "-Name" becomes a
          // descending name sort.
          Comparator<M> comparator = createComparator(attribute.trim().toLowerCase());
          sorts.add(revertedOrder ? comparator.reversed() : comparator);
        });
  }

  abstract Comparator<M> createComparator(String attribute);
}
