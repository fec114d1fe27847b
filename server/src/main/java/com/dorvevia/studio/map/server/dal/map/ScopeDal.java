/*
 * Data access for scopes: it pairs the scope DAO given to the constructor with a new
 * StudioScopeMapper and leaves all behaviour to the generic AModelDal base.
 */
package com.dorvevia.studio.map.server.dal.map;

import com.dorvevia.studio.map.server.dal.AModelDal;
import com.dorvevia.studio.map.server.dal.mapper.StudioScopeMapper;
import com.dorvevia.studio.map.server.dao.studio.entity.Scope;
import com.dorvevia.studio.map.server.dao.studio.repository.StudioScopeDao;
import com.dorvevia.studio.map.server.model.map.preferenceBusiness.IScopeBusiness;

import org.springframework.beans.factory.annotation.Autowired;

public class ScopeDal extends AModelDal<IScopeBusiness, Scope>
{

    @Autowired
    public ScopeDal(StudioScopeDao dao)
    {
        super(new StudioScopeMapper(), dao);
    }
    
}
