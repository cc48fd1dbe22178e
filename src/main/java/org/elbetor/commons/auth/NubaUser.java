/*
 * Extends the library's User with a department string, carries it over when copying from another
 * NubaUser, and includes it in the text form.
 */
package org.elbetor.commons.auth;

import es.ralranor.auth.Role;
import es.ralranor.auth.User;

import java.util.Set;

public class NubaUser extends User {

    private static final long serialVersionUID = 8058990835454095538L;
    
    private String department;

    public NubaUser(User user) {
        super(user);
        // A plain User has no department, so the copy leaves it null; only a NubaUser source
        // passes its department on.
        if (user instanceof NubaUser) {
            department = ((NubaUser) user).getDepartment();
        }
    }

    public NubaUser(String login, String name, Set<Role> roles) {
        super(login, name, roles);
    }

    public NubaUser(String login, String name, Set<Role> roles, String department) {
        super(login, name, roles);
        this.department = department;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    @Override
    public String toString() {
        return "NubaUser [user=" + super.toString() + ", department=" + department + "]";
    }

}
