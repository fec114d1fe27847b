/*
 * Builds the connection pool, JPA entity manager factory and transaction manager for the Centreon
 * database from externally supplied properties. Spring Data repositories under the centreon
 * repository package are wired to this factory and transaction manager by bean name, so they stay
 * apart from any other persistence unit in the application. The data source feeds the entity
 * manager factory, which in turn feeds the transaction manager. At startup Hibernate may alter the
 * schema to match the scanned entities.
 */
package com.dorvevia.studio.map.server.dao.config;

import com.zaxxer.hikari.HikariDataSource;

import java.util.Properties;

import javax.sql.DataSource;

import org.hibernate.jpa.HibernatePersistenceProvider;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * The refs name the bean methods below, so renaming either method without updating these strings
 * breaks repository wiring.
 */
@Configuration
@EnableJpaRepositories(
  basePackages = "com.dorvevia.studio.map.server.dao.centreon.repository",
  entityManagerFactoryRef = "centreonEntityManagerFactory",
  transactionManagerRef = "centreonTransactionManager"
)
@EnableTransactionManagement
public class CentreonDaoConfig {

  /**
   * These placeholders have no default, so startup fails if any of them is unset.
   */
  @Value("${centreon.connection.url}")
  private String centreonJdbcUrl;

  @Value("${centreon.connection.driver_class}")
  private String centreonDriverClass;

  @Value("${centreon.connection.username}")
  private String centreonUser;

  @Value("${centreon.connection.password}")
  private String centreonPassword;

  @Value("${centreon.default_schema}")
  private String centreonDefaultSchema;

  /**
   * Pool size defaults to 10 connections, with 2 kept idle, when these properties are absent.
   */
  @Value("${centreon.datasource.maxPoolSize:10}")
  private int centreonMaxPoolSize;

  @Value("${centreon.datasource.minPoolSize:2}")
  private int centreonMinPoolSize;

  @Value("${centreon.hibernate.dialect:org.hibernate.dialect.MariaDB10Dialect}")
  private String centreonDialect;

  @Value("${centreon.hibernate.show_sql:false}")
  private boolean showSql;

  @Bean
  public DataSource centreonDataSource() {
    HikariDataSource dataSource = new HikariDataSource();
    dataSource.setJdbcUrl(this.centreonJdbcUrl);
    dataSource.setDriverClassName(this.centreonDriverClass);
    dataSource.setUsername(this.centreonUser);
    dataSource.setPassword(this.centreonPassword);
    dataSource.setMaximumPoolSize(this.centreonMaxPoolSize);
    dataSource.setMinimumIdle(this.centreonMinPoolSize);
    dataSource.setPoolName("centreonDS");
    // The threshold is in milliseconds: a connection held for more than five minutes is logged as
    // a possible leak.
    dataSource.setLeakDetectionThreshold(300000);
    return dataSource;
  }

  @Bean
  public LocalContainerEntityManagerFactoryBean centreonEntityManagerFactory() {
    LocalContainerEntityManagerFactoryBean entityManagerFactoryBean = new LocalContainerEntityManagerFactoryBean();

    HibernateJpaVendorAdapter vendorAdapter = new HibernateJpaVendorAdapter();
    vendorAdapter.setShowSql(this.showSql);
    entityManagerFactoryBean.setJpaVendorAdapter(vendorAdapter);

    // Inside a @Configuration class this call is routed through the container, so it returns the
    // single pool bean rather than opening a second pool.
    entityManagerFactoryBean.setDataSource(centreonDataSource());
    entityManagerFactoryBean.setPersistenceUnitName("centreonPU");
    entityManagerFactoryBean.setPersistenceProviderClass(HibernatePersistenceProvider.class);
    entityManagerFactoryBean.setPackagesToScan("com.dorvevia.studio.map.server.dao.centreon.entity");

    Properties properties = new Properties();
    // With update, Hibernate adds missing tables and columns to fit the entities at startup but
    // does not drop existing ones.
    properties.setProperty("hibernate.hbm2ddl.auto", "update");
    properties.setProperty("hibernate.default_schema", this.centreonDefaultSchema);
    properties.setProperty("hibernate.dialect", this.centreonDialect);

    entityManagerFactoryBean.setJpaProperties(properties);

    return entityManagerFactoryBean;
  }

  @Bean
  public PlatformTransactionManager centreonTransactionManager() {
    JpaTransactionManager transactionManager = new JpaTransactionManager();
    // getObject yields the EntityManagerFactory that the factory bean built, so transactions use
    // the same persistence unit as the repositories.
    transactionManager.setEntityManagerFactory(centreonEntityManagerFactory().getObject());
    return transactionManager;
  }
}
