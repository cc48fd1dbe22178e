/*
 * A label whose text is a fixed string supplied at construction, held in a read-only model that
 * keeps returning that same string.
 */
package org.elbetor.commons.web.widgets;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.model.AbstractReadOnlyModel;

public class ProgressInfo extends Label {

    private static final long serialVersionUID = 1L;

    private static class ProgressInfoModel extends AbstractReadOnlyModel<String> {

        private static final long serialVersionUID = 1L;

        /**
         * Set once in the constructor and never changed, so the label shows the same text until
         * its model is replaced.
         */
        private String info;

        public ProgressInfoModel(String value) {
            this.info = value;
        }

        @Override
        public String getObject() {
            return info;
        }

    }

    public ProgressInfo(String id, String info) {
        super(id, new ProgressInfoModel(info));
    }
}
