/*
 * Reports which modules are installed by testing every constant of the CentreonModule enum against
 * the module-information DAO. The DAO arrives through the Spring-autowired constructor and is held
 * final, so every check reuses the same instance.
 */
package com.dorvevia.studio.map.server.business.service.v2;

import com.dorvevia.studio.map.server.ATransactionalComponent;
import com.dorvevia.studio.map.server.dal.CentreonModule;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonModuleInformationDao;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

public class ModuleDomainLayer extends ATransactionalComponent {

  private final CentreonModuleInformationDao modulesDao;

  @Autowired
  public ModuleDomainLayer(CentreonModuleInformationDao modulesDao) {
    this.modulesDao = modulesDao;
  }

  public Collection<CentreonModule> getInstalledModules() {
    // The result keeps the enum's declaration order and holds only the modules whose isInstalled
    // check passed.
    return Arrays.stream(CentreonModule.values())
      .filter(module -> module.isInstalled(modulesDao))
      .collect(Collectors.toList());
  }

}
