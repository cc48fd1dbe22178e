/* Stand-in for the maker's library es.ralranor.repository (not the original): written from its callers in this project. */
package es.ralranor.repository;

import es.ralranor.domain.IEntity;

import java.util.List;

/**
 * Data access of one kind of entity.
 */
public interface IEntityRepository<T extends IEntity> {

    /** @return the entity with the id, or null if there is none */
    T findById(Integer id);

    /** @return every entity, in the repository's default order */
    List<T> findAll();

    /** Saves a new entity or the changes of an existing one. */
    void persist(T transientInstance);

    void delete(T persistentInstance);
}
