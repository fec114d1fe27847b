package com.dorvevia.studio.client.acl;

import com.dorvevia.studio.client.acl.messages.ACLMessages;
import com.dorvevia.studio.client.model.ACommonRepository;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Repository of the ACL groups and the administrator rule, with their ACL
 * rules below them.
 */
@Creatable
@Singleton
public final class ACLRepository extends ACommonRepository {

    public ACLRepository() {
        super(ACLMessages.keywordAcls);
    }
}
