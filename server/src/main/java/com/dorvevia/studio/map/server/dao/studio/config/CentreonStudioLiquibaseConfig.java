/*
 * Registers the bean named liquibase, which applies db/map.changelog.xml to the studio pool; the
 * entity manager factory depends on this name, so migrations finish first.
 */
package com.dorvevia.studio.map.server.dao.studio.config;

import javax.sql.DataSource;

import liquibase.integration.spring.SpringLiquibase;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Need for liquibase, works with datasource.
 */
@Configuration
public class CentreonStudioLiquibaseConfig {

    /**
     * Filled by type with the pool from studioDataSource.
     */
    @Autowired
    private DataSource studioDataSource;

    @Bean
    public SpringLiquibase liquibase() {
        SpringLiquibase springLiquibase = new SpringLiquibase();
        springLiquibase.setChangeLog("classpath:db/map.changelog.xml");
        springLiquibase.setDataSource(this.studioDataSource);
        return springLiquibase;
    }

}
