/*
 * Opens the selected relations through OpenFactories and keeps a shared back/forward history of
 * what was opened. PREVIOUS holds opened relations with the most recent at its head; NEXT holds
 * relations stepped back over. Opening from a selection pushes onto PREVIOUS and empties NEXT.
 * openPrevious moves the head of PREVIOUS onto NEXT and reopens the entry below it, and openNext
 * moves the head of NEXT back onto PREVIOUS. Entries are weak references, so the history does not
 * keep relations alive.
 */
package com.dorvevia.studio.client.model.ui.actions.navigation;

import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction;
import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;

import java.lang.ref.WeakReference;
import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.eclipse.e4.core.contexts.IEclipseContext;

public class OpenNodeAction extends AACLRepositoryAction {
    /**
     * Static and concurrent, so the history is shared by all instances and by the handlers; the
     * head is the relation currently shown.
     */
    private static final Deque<WeakReference<INodeRelation>> PREVIOUS = new ConcurrentLinkedDeque<>();
    private static final Deque<WeakReference<INodeRelation>> NEXT = new ConcurrentLinkedDeque<>();
    private final IEclipseContext context;

    /**
     * @return <code>true</code> if we can open next relation
     */
    public static boolean canOpenNext() {
        return !NEXT.isEmpty();
    }

    /**
     * @return <code>true</code> if we can open previous relation
     */
    public static boolean canOpenPrevious() {
        // The head is the relation already shown, so a second entry is needed to have something to
        // go back to.
        if (PREVIOUS.size() > 1)
            return true;
        return false;
    }

    /**
     * Open the next relation.
     */
    public static void openNext(final IEclipseContext context) {
        // A missing or cleared head reference ends the walk with nothing opened.
        final WeakReference<INodeRelation> ref = NEXT.pollFirst();
        if (ref != null && ref.get() != null) {
            final INodeRelation relation = ref.get();
            if (relation != null) {
                PREVIOUS.addFirst(new WeakReference<>(relation));
                // The relation is pushed onto PREVIOUS even when no factory opens it, and the walk
                // then moves on to the next entry.
                if (!OpenFactories.INSTANCE.open(relation, context)) {
                    openNext(context);
                }
            } else {
                openNext(context);
            }
        }
    }

    /**
     * Open the previous relation.
     */
    public static void openPrevious(final IEclipseContext context) {
        final WeakReference<INodeRelation> ref = PREVIOUS.pollFirst();
        if (ref != null && ref.get() != null) {
            final INodeRelation relation = ref.get();
            if (relation != null) {
                // Mirrors openNext: the current relation moves to NEXT so it can be reopened going
                // forward, and the entry below it is opened.
                NEXT.addFirst(new WeakReference<>(relation));
                // Peeked, not polled, so the relation reopened stays at the head of PREVIOUS as
                // the current one.
                final WeakReference<INodeRelation> previous = PREVIOUS.peekFirst();
                final INodeRelation target = previous == null ? null : previous.get();
                // When no factory opens the target, the walk steps back again, moving that target
                // onto NEXT too.
                if (target != null && !OpenFactories.INSTANCE.open(target, context)) {
                    openPrevious(context);
                }
            } else {
                openPrevious(context);
            }
        }
    }

    /**
     * Constructor.
     *
     * @param repository repository
     * @param context    e4 context
     */
    public OpenNodeAction(final IRepository repository, final IEclipseContext context) {
        super(ModelUiMessages.open, repository);
        // Both single and multiple selections are accepted; each selected relation is opened in
        // turn.
        this.setSelectionSingleAccepted(true);
        this.setSelectionMultiAccepted(true);
        this.context = context;
    }

    @Override
    public final int getAccelerator() {
        // carriage return (Enter key)
        return 13;
    }

    @Override
    protected IUndoHandler internalRun() {
        for (final INodeRelation selection : this.getInput().getSelections()) {
            // Only successful opens enter the history, so with several selections the last one
            // opened ends up at the head.
            if (OpenFactories.INSTANCE.open(selection, context)) {
                PREVIOUS.addFirst(new WeakReference<>(selection));
                // A fresh open drops the forward history, as in a browser.
                NEXT.clear();
            }
        }
        return null;
    }
}
