/*
 * Spring Data repository for TimeZone entities; getCentreonTimeZone runs native SQL matching the
 * value of the options row keyed by TIMEZONE_OPTION_KEY to a timezone_id.
 */
package com.dorvevia.studio.map.server.dao.centreon.repository;

import com.dorvevia.studio.map.server.dao.centreon.entity.TimeZone;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface CentreonTimeZoneDao extends JpaRepository<TimeZone, Integer> {

    String TIMEZONE_OPTION_KEY = "gmt";

    /**
     * Gives an empty Optional when no timezone matches the option value, and fails when the join
     * yields more than one row.
     */
    @Query(value = "select TZ.* from timezone TZ join options OP on OP.value = TZ.timezone_id and OP.key = '" + TIMEZONE_OPTION_KEY + "'", nativeQuery = true)
    Optional<TimeZone> getCentreonTimeZone();
}
