/* Stand-in for the maker's library es.ralranor.auth (not the original): written from its callers in this project. */
package es.ralranor.auth;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * An authenticated user: login, name and roles.
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String login;
    private final String name;
    private final Set<Role> roles;

    public User(String login, String name, Set<Role> roles) {
        this.login = Objects.requireNonNull(login, "login");
        this.name = name;
        this.roles = roles == null ? Collections.<Role>emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<>(roles));
    }

    /**
     * Copies the login, name and roles of another user.
     */
    public User(User user) {
        this(Objects.requireNonNull(user, "user").login, user.name, user.roles);
    }

    public String getLogin() {
        return login;
    }

    public String getName() {
        return name;
    }

    public Set<Role> getRoles() {
        return roles;
    }

    @Override
    public String toString() {
        return "User [login=" + login + ", name=" + name + ", roles=" + roles + "]";
    }
}
