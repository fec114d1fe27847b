/*
 * Runs native SQL on the database behind the injected EntityManagerFactory and returns one scalar
 * result as text. count and getCentreonVersion build their SQL and delegate to executeQuery, which
 * opens a new EntityManager for each call and closes it in finally.
 */
package com.dorvevia.studio.map.server.dao.centreon.repository;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class CentreonInfoDao {

    private static final String KEY_VERSION = "version";
    private final EntityManagerFactory centreonEntityManagerFactory;

    @Autowired
    public CentreonInfoDao(final EntityManagerFactory centreonEntityManagerFactory) {
        this.centreonEntityManagerFactory = centreonEntityManagerFactory;
    }

    /**
     * Count rows in a given table
     *
     * @param table A table name
     * @return total count of rows, 0 if table is empty
     */
    public String count(final String table) {
        // The table name goes into the SQL text verbatim, so it must name an existing table; a
        // count such as 42 comes back as "42".
        final var query = "select count(*) from " + table + ";";

        return executeQuery(query);
    }

    /**
     * Execute the query on centreon
     *
     * @param query Query to execute
     * @return Result as string
     */
    private String executeQuery(final String query, final String... params) {
        EntityManager em = centreonEntityManagerFactory.createEntityManager();
        final String res;

        try {
            final Query nativeQuery = em.createNativeQuery(query);
            for (final String param : params) {
                nativeQuery.setParameter("param", param);
            }
            // getSingleResult throws when the query yields no row or several, so a missing version
            // key surfaces as an exception, not null; the finally block still closes the manager.
            res = nativeQuery.getSingleResult().toString();
        } finally {
            em.close();
        }
        return res;
    }

    /**
     * Get the centreon Version
     *
     * @return Centreon version
     */
    public String getCentreonVersion() {
        final String query = "select DS.value from informations DS where DS.key =:param";

        return executeQuery(query, KEY_VERSION);
    }
}
