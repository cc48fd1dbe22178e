/* Stand-in for the maker's library es.ralranor.auth (not the original): written from its callers in this project. */
package es.ralranor.auth;

import java.io.Serializable;
import java.util.Objects;

/**
 * A role of an organization; two roles are equal when their name and organization are.
 */
public class Role implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String role;
    private final String description;
    private final String organization;

    public Role(String role, String description, String organization) {
        this.role = Objects.requireNonNull(role, "role");
        this.description = description;
        this.organization = organization;
    }

    public String getRole() {
        return role;
    }

    public String getDescription() {
        return description;
    }

    public String getOrganization() {
        return organization;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Role that = (Role) o;
        return role.equals(that.role) && Objects.equals(organization, that.organization);
    }

    @Override
    public int hashCode() {
        return Objects.hash(role, organization);
    }

    @Override
    public String toString() {
        return "Role [role=" + role + ", description=" + description + ", organization=" + organization + "]";
    }
}
