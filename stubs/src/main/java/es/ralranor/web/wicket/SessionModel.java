/* Stand-in for the maker's library es.ralranor.web.wicket (not the original): written from its callers in this project. */
package es.ralranor.web.wicket;

import es.ralranor.auth.User;

import org.apache.wicket.Request;
import org.apache.wicket.protocol.http.WebSession;

/**
 * Wicket web session that holds the user signed in (null until one signs in).
 */
public class SessionModel extends WebSession {

    private static final long serialVersionUID = 1L;

    private User user;

    public SessionModel(final Request request) {
        super(request);
    }

    public User getUser() {
        return user;
    }

    public void setUser(final User user) {
        this.user = user;
        dirty();
    }
}
