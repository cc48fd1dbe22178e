/*
 * Ajax UI event carrying a query definition. The filter panel's onFilter builds it with the
 * submit's request target and sends it through Wicket's event system.
 */
package org.elbetor.commons.web.filter.entity;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.elbetor.commons.type.QueryDef;
import org.elbetor.commons.web.event.AjaxUIEventImpl;

public class EntityTableFilterEvent<T extends QueryDef<?, ?>> extends AjaxUIEventImpl {

    private final T qryDef;

    public EntityTableFilterEvent(final AjaxRequestTarget target, final T qryDef) {
        super(target);
        this.qryDef = qryDef;
    }

    public T getQryDef() {
        return qryDef;
    }

}
