/* Stand-in for the maker's library es.ralranor.auth (not the original): written from its callers in this project. */
package es.ralranor.auth;

import java.util.Set;

/**
 * Creates the users and roles of an application.
 *
 * @param <U> the user type created
 */
public interface AuthEntitiesFactory<U extends User> {

    /** Creates plain {@link User}s and {@link Role}s. */
    AuthEntitiesFactory<User> DEFAULT = new AuthEntitiesFactory<User>() {

        @Override
        public User newUser(User user) {
            return new User(user);
        }

        @Override
        public User newUser(String login, String name, Set<Role> roles) {
            return new User(login, name, roles);
        }

        @Override
        public Role newRole(String role, String description, String organization) {
            return new Role(role, description, organization);
        }
    };

    U newUser(User user);

    U newUser(String login, String name, Set<Role> roles);

    Role newRole(String role, String description, String organization);
}
