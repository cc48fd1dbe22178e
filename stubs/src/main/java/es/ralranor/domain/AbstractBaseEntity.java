/* Stand-in for the maker's library es.ralranor.domain (not the original): written from its callers in this project. */
package es.ralranor.domain;

/**
 * Base of the entities whose identity is their id: two entities are equal when they have the same non-null id
 * (and one's class is the other's or a subclass of it, as with Hibernate proxies). An entity without id is only
 * equal to itself.
 */
public abstract class AbstractBaseEntity implements IEntity {

    private static final long serialVersionUID = 1L;

    protected Integer idEntity;

    @Override
    public Integer getIdEntity() {
        return idEntity;
    }

    @Override
    public void setIdEntity(Integer idEntity) {
        this.idEntity = idEntity;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (getIdEntity() == null || !(obj instanceof AbstractBaseEntity)) {
            return false;
        }
        if (!getClass().isInstance(obj) && !obj.getClass().isInstance(this)) {
            return false;
        }
        return getIdEntity().equals(((AbstractBaseEntity) obj).getIdEntity());
    }

    @Override
    public int hashCode() {
        return getIdEntity() == null ? 0 : getIdEntity().hashCode();
    }
}
