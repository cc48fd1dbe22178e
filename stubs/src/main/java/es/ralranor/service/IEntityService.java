/* Stand-in for the maker's library es.ralranor.service (not the original): written from its callers in this project. */
package es.ralranor.service;

import es.ralranor.service.dto.IEntityDTO;

/**
 * Service of one kind of entity, seen through its DTOs.
 */
public interface IEntityService<T extends IEntityDTO> {

    /** @return the DTO of the entity with the id, or null if there is none */
    T findById(Integer id);

    /**
     * Saves the DTO: a new entity when it has no id, else the changes of the entity with its id.
     *
     * @return the DTO of the saved entity
     */
    T save(T dto);
}
