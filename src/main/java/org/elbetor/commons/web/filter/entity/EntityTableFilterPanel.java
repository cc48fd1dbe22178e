/*
 * Builds a panel holding a feedback area and a filter form bound to a query definition model.
 * Whenever the user searches or clears, it publishes the edited query definition as an
 * EntityTableFilterEvent. Subclasses add their own fields through
 * buildTitleFilterAndAddFilterFields, which runs inside the constructor before the buttons are
 * added. Searching sends the event on a valid submit and re-renders the feedback on errors.
 * Clearing empties the query's search terms and then filters with it.
 */
package org.elbetor.commons.web.filter.entity;

import es.ralranor.web.wicket.components.ClearButton;
import es.ralranor.web.wicket.components.panel.MessageLevelFeedbackPanels;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.form.AjaxFallbackButton;
import org.apache.wicket.markup.html.form.Button;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.elbetor.commons.type.QueryDef;
import org.elbetor.wicket.backport.markup.html.form.Panel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntityTableFilterPanel<T extends QueryDef<?, ?>> extends Panel {

    private static final Logger log = LoggerFactory.getLogger(EntityTableFilterPanel.class);

    private static final long serialVersionUID = 1L;

    public EntityTableFilterPanel(final String id) {
        this(id, null);
    }

    public EntityTableFilterPanel(final String id, final IModel<T> model) {
        super(id, model);

        // The feedback panel is created before the form because the search button's error handler
        // captures it for Ajax re-rendering.
        final Component filterFeedbackPanel = buildFeedBackPanel("filterFeedBack");
        add(filterFeedbackPanel);

        final Form<T> formFilter = buildFilterForm("filterForm", model, filterFeedbackPanel);
        add(formFilter);
    }
    
    private Component buildFeedBackPanel(final String id) {
        final MessageLevelFeedbackPanels filterFeedbackPanel = new MessageLevelFeedbackPanels(id);
        // An Ajax update needs a markup id, and the placeholder tag lets the panel be updated even
        // while it is hidden.
        filterFeedbackPanel.setOutputMarkupId(true);
        filterFeedbackPanel.setOutputMarkupPlaceholderTag(true);
        return filterFeedbackPanel;
    }

    private Form<T> buildFilterForm(final String id, final IModel<T> model, final Component filterFeedbackPanel) {
        final Form<T> formFilter = new Form<>(id, model);

        // Build and add filter fields
        buildTitleFilterAndAddFilterFields(formFilter);

        final Button filterButton = buildFilterButton(formFilter, filterFeedbackPanel);
        formFilter.add(filterButton);

        final Button cleanButton = buildCleanButton(formFilter);
        formFilter.add(cleanButton);
        return formFilter;
    }

    /**
     * Called from the superclass constructor path, so an override runs before the subclass's own
     * field initializers.
     */
    protected void buildTitleFilterAndAddFilterFields(final Form<T> formFilter) {
        // No filter fields by default
    }

    private Button buildFilterButton(final Form<T> formFilter, final Component filterFeedbackPanel) {
        return new AjaxFallbackButton("searchButton", formFilter) {

            @Override
            protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                onFilter(target, form);
            }

            @Override
            protected void onError(final AjaxRequestTarget target, final Form<?> form) {
                // The target is null when the button falls back to a plain non-Ajax submit, and
                // then there is nothing to add.
                if (target != null) {
                    target.addComponent(filterFeedbackPanel);
                }
            }

        };
    }

    private Button buildCleanButton(final Form<T> formFilter) {
        return new ClearButton<T>("cleanButton", formFilter) {
            @Override
            protected void onClearSubmit(final AjaxRequestTarget target) {
                super.onClearSubmit(target);
                onFilter(target, formFilter);
            }

            @Override
            protected T getOriginalModelObject(final T defaultModelObject) {
                // Clears and returns the same object, so the model keeps its query definition
                // instance with its search terms emptied.
                defaultModelObject.clearSearchTerms();
                return defaultModelObject;
            }
        };
    }

    protected void onFilter(final AjaxRequestTarget target, final Form<?> form) {
        // Unchecked because the form model is typed loosely; the cast holds for forms built by
        // this panel around an IModel of T.
        @SuppressWarnings("unchecked")
        final T qryDef = (T) form.getModelObject();
        if (log.isDebugEnabled()) {
            log.debug("Filtering by: {}", qryDef);
        }
        final EntityTableFilterEvent<T> filterEvent = new EntityTableFilterEvent<>(target, qryDef);
        send(filterEvent);
    }

}
