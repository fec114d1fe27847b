package com.dorvevia.studio.client.model.decoration.repository;

import com.dorvevia.studio.client.model.decoration.IIndexer;
import com.dorvevia.studio.client.model.decoration.node.NodeDecorator;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.repository.IRepositoryListener;
import com.dorvevia.studio.client.utils.CollectionsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Extends a {@code IRepository} by adding custom strategies.
 * 
 */
public class RepositoryDecorator extends NodeDecorator implements IRepository, IRepositoryListener {
  // The current selection
  private final List<INodeRelation> selection;

  // The application strategies
  private final List<IRepositoryStrategy> strategies;

  // The list of listeners, created lazily when the first listener is added
  private Collection<IRepositoryListener> listeners;

  /**
   * Initializes a new instance of the class.
   * 
   * @param decorated the node to decorate
   * @param strategies the application strategies
   */
  public RepositoryDecorator(IRepository decorated, IRepositoryStrategy... strategies) {
    this(decorated, new ArrayList<IRepositoryStrategy>(Arrays.asList(strategies)));
  }

  /**
   * Initializes a new instance of the class.
   * 
   * @param decorated the node to decorate
   * @param strategies the application strategies
   */
  private RepositoryDecorator(IRepository decorated, List<IRepositoryStrategy> strategies) {
    super(decorated, null);

    this.strategies = strategies;
    this.selection = CollectionsUtils.createList(1);

    init();
  }

  @Override
  public final void appendToSelection(Object source, Collection<? extends INodeRelation> selections) {
    Collection<INodeRelation> translated = undecorate(selections);

    for (IRepositoryStrategy strategy : strategies) {
      strategy.appendToSelection(this, source, translated);
    }

    getDecorated().appendToSelection(source, translated);
  }

  @Override
  public final RepositoryDecorator getRepository() {
    return this;
  }

  public final INodeRelation getSelection() {
    if (selection.isEmpty()) {
      return null;
    }
    return selection.get(0);
  }

  @Override
  public final List<INodeRelation> getSelections() {
    return Collections.unmodifiableList(selection);
  }

  /**
   * Returns the strategies that extend this decorator.
   * 
   * @return the list of strategies that extend this decorator
   */
  public List<IRepositoryStrategy> getStrategies() {
    return strategies;
  }

  @Override
  public void registerSelectionListener(IRepositoryListener listener) {
    if (listener == null) {
      return;
    }

    if (listeners == null) {
      listeners = new CopyOnWriteArrayList<>();
    }
    listeners.add(listener);
  }

  @Override
  public final void removeFromSelection(Collection<? extends INodeRelation> selections) {
    Collection<INodeRelation> translated = undecorate(selections);
    for (IRepositoryStrategy strategy : strategies) {
      strategy.removeFromSelection(this, translated);
    }

    getDecorated().removeFromSelection(translated);
  }

  @Override
  public final void selectionChanged(Object source, IRepository repository) {
    selection.clear();

    IIndexer index = this.adapt(IIndexer.class);
    for (INodeRelation selected : repository.getSelections()) {
      INodeRelation decorated;
      if (index != null) {
        decorated = index.getRelation(selected.getType(), selected.getId());
      } else {
        decorated = INodeUtils.findRelation(this, selected.getId(), new TypeDescriptor[] { selected.getType() });
      }
      if (decorated != null) {
        selection.add(decorated);
      }
    }

    for (IRepositoryStrategy strategy : strategies) {
      strategy.selectionChanged(this, source);
    }

    sendEvent(source);
  }

  @Override
  public final void setSelection(Object source, Collection<? extends INodeRelation> selections) {
    Collection<INodeRelation> translated = undecorate(selections);

    for (IRepositoryStrategy strategy : strategies) {
      strategy.setSelection(this, source, translated);
    }

    getDecorated().setSelection(source, translated);
  }

  public void unregisterSelectionListener(IRepositoryListener listener) {
    if (listeners == null) {
      return;
    }

    listeners.remove(listener);
    if (listeners.isEmpty()) {
      listeners = null;
    }
  }

  @Override
  protected final IRepository getDecorated() {
    return (IRepository) super.getDecorated();
  }

  @Override
  protected void init() {
    super.init();

    if (selection == null) {
      return;
    }

    if (!getDecorated().getSelections().isEmpty()) {
      selectionChanged(null, getDecorated());
    }
    getDecorated().registerSelectionListener(this);
  }

  /**
   * Allows subclass to remove strategies.
   * 
   * @param strategy the strategie to remove
   */
  protected final void removeStrategy(IRepositoryStrategy strategy) {
    strategies.remove(strategy);
  }

  /**
   * Sends an event to all listeners.
   * 
   * @param source the source of the event
   */
  private void sendEvent(Object source) {
    if (listeners == null) {
      return;
    }

    for (IRepositoryListener listener : listeners) {
      listener.selectionChanged(source, this);
    }
  }
}
