/* Stand-in for the maker's library org.elbetor.wicket.backport (not the original): written from its callers in this project. */
package org.elbetor.wicket.backport.markup.html.form;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.model.IModel;

/**
 * Wicket 1.4 panel with a backport of Wicket 1.5's event sending: {@link #send(Object)} hands the event to every
 * component of the page (the page first, then its children, depth first) that implements {@link IEventSink}; the
 * panel that sends it included.
 */
public class Panel extends org.apache.wicket.markup.html.panel.Panel {

    private static final long serialVersionUID = 1L;

    /**
     * A component that listens to the events sent with {@link Panel#send(Object)}.
     */
    public interface IEventSink {

        void onEvent(Object event);
    }

    public Panel(final String id) {
        super(id);
    }

    public Panel(final String id, final IModel<?> model) {
        super(id, model);
    }

    /**
     * Sends the event to the listeners of the page that holds this panel (or of the topmost container, if the panel
     * is not yet on a page).
     */
    protected void send(final Object event) {
        Component root = this;
        while (root.getParent() != null) {
            root = root.getParent();
        }
        // listeners are gathered first, so that they may change the component tree when they get the event
        final List<IEventSink> sinks = new ArrayList<>();
        if (root instanceof IEventSink) {
            sinks.add((IEventSink) root);
        }
        if (root instanceof MarkupContainer) {
            ((MarkupContainer) root).visitChildren(IEventSink.class, new IVisitor<Component>() {
                @Override
                public Object component(final Component component) {
                    sinks.add((IEventSink) component);
                    return CONTINUE_TRAVERSAL;
                }
            });
        }
        for (IEventSink sink : sinks) {
            sink.onEvent(event);
        }
    }
}
