/*
 * Builds the persistence stack for the studio database: a Hikari connection pool from the injected
 * centreon_map settings, a Hibernate JPA entity manager factory on that pool, and a JPA
 * transaction manager on that factory. Spring Data repositories in the repository package are
 * bound by bean name to that factory and manager. Because of the liquibase dependency, migrations
 * run before Hibernate checks the schema. Pool sizes, dialect, SQL logging and statistics have
 * defaults, while connection settings and the default schema have none and must be resolvable for
 * startup.
 */
package com.dorvevia.studio.map.server.dao.studio.config;

import com.zaxxer.hikari.HikariDataSource;

import java.util.Properties;

import javax.sql.DataSource;

import org.hibernate.jpa.HibernatePersistenceProvider;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.dao.annotation.PersistenceExceptionTranslationPostProcessor;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * To configure CENTREON Studio Data Access Object.
 */
@Configuration
@EnableJpaRepositories(
        basePackages = "com.dorvevia.studio.map.server.dao.studio.repository",
        entityManagerFactoryRef = "centreonStudioEntityManagerFactory",
        transactionManagerRef = "centreonStudioTransactionManager"
)
@EnableTransactionManagement
public class CentreonStudioDaoConfig {

    /**
     * No default follows the colon, so this placeholder, like the other connection settings below,
     * must be defined.
     */
    @Value("${centreon_map.connection.url}")
    private String centreonStudioJdbcUrl;

    @Value("${centreon_map.connection.driver_class}")
    private String centreonStudioDriverClass;

    @Value("${centreon_map.connection.username}")
    private String centreonStudioUser;

    @Value("${centreon_map.connection.password}")
    private String centreonStudioPassword;

    @Value("${centreon_map.default_schema}")
    private String centreonStudioDefaultSchema;

    /**
     * Defaults give a pool of at most 10 connections with at least 2 kept idle.
     */
    @Value("${centreon_map.datasource.maxPoolSize:10}")
    private int centreonStudioMaxPoolSize;

    @Value("${centreon_map.datasource.minPoolSize:2}")
    private int centreonStudioMinPoolSize;

    @Value("${centreon_map.hibernate.dialect:org.hibernate.dialect.MariaDB10Dialect}")
    private String centreonStudioDialect;

    @Value("${centreon_map.hibernate.show_sql:false}")
    private boolean showSql;

    /**
     * Kept as a String because it is passed straight to Properties.setProperty below; note its key
     * lacks the centreon_map prefix.
     */
    @Value("${hibernate.enableStatistics:false}")
    private String enableStatistics;

    @Bean
    public DataSource studioDataSource() {
        final HikariDataSource dataSource = new HikariDataSource();
        dataSource.setJdbcUrl(this.centreonStudioJdbcUrl);
        dataSource.setDriverClassName(this.centreonStudioDriverClass);
        dataSource.setUsername(this.centreonStudioUser);
        dataSource.setPassword(this.centreonStudioPassword);
        dataSource.setMaximumPoolSize(this.centreonStudioMaxPoolSize);
        dataSource.setMinimumIdle(this.centreonStudioMinPoolSize);
        dataSource.setPoolName("centreonStudioDS");
        // 5 * 60 * 1000 = 300000 ms: Hikari logs a possible leak for any connection borrowed
        // longer than this.
        dataSource.setLeakDetectionThreshold(5L * 60 * 1000); /* 5min */
        return dataSource;
    }

    @Bean
    @DependsOn("liquibase") // Run liquibase before the entity manager factory is built
    public LocalContainerEntityManagerFactoryBean centreonStudioEntityManagerFactory() {
        final LocalContainerEntityManagerFactoryBean entityManagerFactoryBean = new LocalContainerEntityManagerFactoryBean();
        final HibernateJpaVendorAdapter vendorAdapter = new HibernateJpaVendorAdapter();
        vendorAdapter.setShowSql(this.showSql);
        entityManagerFactoryBean.setJpaVendorAdapter(vendorAdapter);
        // The call goes through Spring's proxy of this configuration class, so it returns the
        // singleton pool bean, not a second pool.
        entityManagerFactoryBean.setDataSource(this.studioDataSource());
        entityManagerFactoryBean.setPersistenceUnitName("centreonStudioPU");
        entityManagerFactoryBean.setPersistenceProviderClass(HibernatePersistenceProvider.class);
        // Entities are found by scanning this package, so no persistence.xml is needed.
        entityManagerFactoryBean.setPackagesToScan("com.dorvevia.studio.map.server.dao.studio.entity");
        final Properties properties = new Properties();
        // validate makes Hibernate compare mappings with existing tables at startup and fail on
        // mismatch without altering anything, which is why Liquibase must have run first.
        properties.setProperty("hibernate.hbm2ddl.auto", "validate");
        properties.setProperty("hibernate.default_schema", this.centreonStudioDefaultSchema);
        properties.setProperty("hibernate.dialect", this.centreonStudioDialect);
        properties.setProperty("hibernate.generate_statistics", this.enableStatistics);
        entityManagerFactoryBean.setJpaProperties(properties);
        return entityManagerFactoryBean;
    }

    @Bean
    public PlatformTransactionManager centreonStudioTransactionManager() {
        JpaTransactionManager transactionManager = new JpaTransactionManager();
        // getObject() yields the EntityManagerFactory built by the proxied factory bean, the same
        // one the repositories use.
        transactionManager.setEntityManagerFactory(this.centreonStudioEntityManagerFactory().getObject());
        return transactionManager;
    }

    @Bean
    public PersistenceExceptionTranslationPostProcessor exceptionTranslation() {
        // Translates persistence exceptions thrown from @Repository beans into Spring's
        // DataAccessException hierarchy.
        return new PersistenceExceptionTranslationPostProcessor();
    }

}
