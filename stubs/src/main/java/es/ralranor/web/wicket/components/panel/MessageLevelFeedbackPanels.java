/* Stand-in for the maker's library es.ralranor.web.wicket (not the original): written from its callers in this project. */
package es.ralranor.web.wicket.components.panel;

import org.apache.wicket.feedback.FeedbackMessage;
import org.apache.wicket.feedback.IFeedbackMessageFilter;
import org.apache.wicket.markup.html.panel.FeedbackPanel;
import org.apache.wicket.markup.html.panel.Panel;

/**
 * Feedback messages split by level: one feedback panel for errors (error and fatal), one for warnings and one for
 * information (info and debug). A panel without messages is not shown.
 */
public class MessageLevelFeedbackPanels extends Panel {

    private static final long serialVersionUID = 1L;

    public MessageLevelFeedbackPanels(final String id) {
        super(id);
        add(newLevelPanel("errors", FeedbackMessage.ERROR, Integer.MAX_VALUE));
        add(newLevelPanel("warnings", FeedbackMessage.WARNING, FeedbackMessage.ERROR - 1));
        add(newLevelPanel("infos", Integer.MIN_VALUE, FeedbackMessage.WARNING - 1));
    }

    private static FeedbackPanel newLevelPanel(final String id, final int minLevel, final int maxLevel) {
        return new FeedbackPanel(id, new LevelRangeFilter(minLevel, maxLevel)) {

            private static final long serialVersionUID = 1L;

            @Override
            public boolean isVisible() {
                return anyMessage();
            }
        };
    }

    /** Accepts the messages whose level is between the two given (both included). */
    private static final class LevelRangeFilter implements IFeedbackMessageFilter {

        private static final long serialVersionUID = 1L;

        private final int minLevel;
        private final int maxLevel;

        private LevelRangeFilter(final int minLevel, final int maxLevel) {
            this.minLevel = minLevel;
            this.maxLevel = maxLevel;
        }

        @Override
        public boolean accept(final FeedbackMessage message) {
            return message.getLevel() >= minLevel && message.getLevel() <= maxLevel;
        }
    }
}
