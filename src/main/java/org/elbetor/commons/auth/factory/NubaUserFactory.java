/*
 * Builds NubaUser objects for the library's factory interface; the varargs form gathers roles into
 * a set and defers to the set form, while role creation is left to the default factory.
 */
package org.elbetor.commons.auth.factory;

import es.ralranor.auth.AuthEntitiesFactory;
import es.ralranor.auth.Role;
import es.ralranor.auth.User;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.elbetor.commons.auth.NubaUser;

public class NubaUserFactory implements AuthEntitiesFactory<NubaUser> {

    public NubaUser newUser(String login, String name, Role... roles) {
        // A HashSet drops roles that are equal to one another, so passing the same role twice
        // yields one entry.
        Set<Role> rolesSet = new HashSet<Role>();
        Collections.addAll(rolesSet, roles);
        return this.newUser(login, name, rolesSet);
    }

    @Override
    public NubaUser newUser(User user) {
        return new NubaUser(user);
    }

    @Override
    public NubaUser newUser(String login, String name, Set<Role> roles) {
        return new NubaUser(login, name, roles);
    }

    @Override
    public Role newRole(String role, String description, String organization) {
        return AuthEntitiesFactory.DEFAULT.newRole(role, description, organization);
    }

}
