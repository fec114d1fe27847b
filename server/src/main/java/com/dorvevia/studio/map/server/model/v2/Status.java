/*
 * Orders statuses by rank so that lower ranks count as worse; worstBetween returns s2 on ties.
 */
package com.dorvevia.studio.map.server.model.v2;

import java.util.Comparator;

public interface Status {
    Comparator<Status> RANK_COMPARATOR = (s1, s2) -> s2.getRank() - s1.getRank();

    int getRank();

    static Status worstBetween(Status s1, Status s2) {
        return RANK_COMPARATOR.compare(s1, s2) > 0 ? s1 : s2;
    }

}
