/*
 * Wraps the injected profile repository with a single sort strategy keyed on the last connection
 * property. Once injection is done, it selects the first profile in the decorated order.
 * Configuring the strategy needs the decorator itself, so it happens after the super call.
 */
package com.dorvevia.studio.client.authentication.model.repository.decorator;

import com.dorvevia.studio.client.authentication.model.AuthenticationPropertyDescriptors;
import com.dorvevia.studio.client.authentication.model.repository.ProfileRepository;
import com.dorvevia.studio.client.model.decoration.repository.IRepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.decoration.repository.SortRepositoryStrategy;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.Arrays;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * The decorator of {@link ProfileRepository} that handles the profile sort.
 */
@Creatable
@Singleton
public class ProfileRepositoryDecorator extends RepositoryDecorator {

	/**
	 * Create an instance of {@link ProfileRepositoryDecorator}.
	 * 
	 * @param repository
	 */
	@Inject
	public ProfileRepositoryDecorator(final ProfileRepository repository) {
		// The strategy starts with no sort properties; they are set a few lines below.
		super(repository, new IRepositoryStrategy[] { new SortRepositoryStrategy(new PropertyDescriptor[0]) });
		final SortRepositoryStrategy strategy = adapt(SortRepositoryStrategy.class);
		// The root is this decorator, which cannot be referenced before the super call returns.
		strategy.setRoot(this);
		// The direction value -1 and LAST_CONNEXION are passed through to the strategy unchanged.
		strategy.setSortingValues(-1, AuthenticationPropertyDescriptors.LAST_CONNEXION);
	}

	/**
	 * Selects the first profile, if any.
	 */
	@PostConstruct
	public void postConstruct() {
		// An empty type array is passed, and the first relation returned is taken as the one to
		// select.
		final List<INodeRelation> relations = getRelations(new TypeDescriptor[0]);
		// With no profiles, nothing is selected.
		if (!relations.isEmpty()) {
			setSelection(this, Arrays.asList(new INodeRelation[] { relations.get(0) }));
		}
	}
}
