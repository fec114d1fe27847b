/*
 * Sets up a second, independent persistence stack for the Centreon storage database: a pooled data
 * source, a JPA entity manager factory scanning the storage entity package, and a transaction
 * manager bound to it. Repositories in the storage repository package are tied to these beans
 * through the names given in the annotation, which keeps their transactions separate from those of
 * the Centreon database configuration. All connection details come from properties prefixed with
 * centreon_storage. Unlike the other configuration, Hibernate leaves this schema untouched.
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
 * entityManagerFactoryRef and transactionManagerRef must match the method names below, as they are
 * resolved as bean names.
 */
@Configuration
@EnableJpaRepositories(
  basePackages = "com.dorvevia.studio.map.server.dao.centreonstorage.repository",
  entityManagerFactoryRef = "centreonStorageEntityManagerFactory",
  transactionManagerRef = "centreonStorageTransactionManager"
)
@EnableTransactionManagement
public class CentreonStorageDaoConfig {

  /**
   * URL, driver, credentials and schema have no fallback, so each property must be defined or the
   * context fails to start.
   */
  @Value("${centreon_storage.connection.url}")
  private String centreonStorageJdbcUrl;

  @Value("${centreon_storage.connection.driver_class}")
  private String centreonStorageDriverClass;

  @Value("${centreon_storage.connection.username}")
  private String centreonStorageUser;

  @Value("${centreon_storage.connection.password}")
  private String centreonStoragePassword;

  @Value("${centreon_storage.default_schema}")
  private String centreonStorageDefaultSchema;

  /**
   * When unset, the pool grows to at most 10 connections and keeps 2 idle.
   */
  @Value("${centreon_storage.datasource.maxPoolSize:10}")
  private int centreonStorageMaxPoolSize;

  @Value("${centreon_storage.datasource.minPoolSize:2}")
  private int centreonStorageMinPoolSize;

  @Value("${centreon_storage.hibernate.dialect:org.hibernate.dialect.MariaDB10Dialect}")
  private String centreonStorageDialect;

  @Value("${centreon_storage.hibernate.show_sql:false}")
  private boolean showSql;

  @Bean
  public DataSource centreonStorageDataSource() {
    HikariDataSource dataSource = new HikariDataSource();
    dataSource.setJdbcUrl(this.centreonStorageJdbcUrl);
    dataSource.setDriverClassName(this.centreonStorageDriverClass);
    dataSource.setUsername(this.centreonStorageUser);
    dataSource.setPassword(this.centreonStoragePassword);
    dataSource.setMaximumPoolSize(this.centreonStorageMaxPoolSize);
    dataSource.setMinimumIdle(this.centreonStorageMinPoolSize);
    // A distinct pool name lets log and metric output tell this pool apart from the other
    // database's pool.
    dataSource.setPoolName("centreonStorageDS");
    // 300000 milliseconds is five minutes; a connection borrowed longer than that triggers a leak
    // warning in the log.
    dataSource.setLeakDetectionThreshold(300000);
    return dataSource;
  }

  @Bean
  public LocalContainerEntityManagerFactoryBean centreonStorageEntityManagerFactory() {
    LocalContainerEntityManagerFactoryBean entityManagerFactoryBean = new LocalContainerEntityManagerFactoryBean();

    HibernateJpaVendorAdapter vendorAdapter = new HibernateJpaVendorAdapter();
    vendorAdapter.setShowSql(this.showSql);
    entityManagerFactoryBean.setJpaVendorAdapter(vendorAdapter);

    // The configuration proxy makes this call return the existing pool bean, so the factory and
    // the container share one pool.
    entityManagerFactoryBean.setDataSource(centreonStorageDataSource());
    entityManagerFactoryBean.setPersistenceUnitName("centreonStoragePU");
    entityManagerFactoryBean.setPersistenceProviderClass(HibernatePersistenceProvider.class);
    entityManagerFactoryBean.setPackagesToScan("com.dorvevia.studio.map.server.dao.centreonstorage.entity");

    Properties properties = new Properties();
    // none means Hibernate neither creates nor changes tables here, so the entities must already
    // match the existing schema.
    properties.setProperty("hibernate.hbm2ddl.auto", "none");
    properties.setProperty("hibernate.default_schema", this.centreonStorageDefaultSchema);
    properties.setProperty("hibernate.dialect", this.centreonStorageDialect);

    entityManagerFactoryBean.setJpaProperties(properties);

    return entityManagerFactoryBean;
  }

  @Bean
  public PlatformTransactionManager centreonStorageTransactionManager() {
    JpaTransactionManager transactionManager = new JpaTransactionManager();
    // The transaction manager takes the factory's product, so only the storage entity manager
    // takes part in these transactions.
    transactionManager.setEntityManagerFactory(centreonStorageEntityManagerFactory().getObject());
    return transactionManager;
  }
}
