/* Stand-in for the maker's library es.ralranor.service (not the original): written from its callers in this project. */
package es.ralranor.service.impl;

import es.ralranor.domain.IEntity;
import es.ralranor.repository.IEntityRepository;
import es.ralranor.service.IEntityService;
import es.ralranor.service.dto.IEntityDTO;

/**
 * {@link IEntityService} on a repository: subclasses create, merge and convert the entities.
 */
public abstract class EntityServiceImpl<E extends IEntity, D extends IEntityDTO> implements IEntityService<D> {

    public abstract E getNewEntity();

    public abstract IEntityRepository<E> getRepository();

    /**
     * Copies the DTO's data into the entity.
     *
     * @param entity the entity to change, or null for a new one
     * @return the entity changed
     */
    public abstract E mergeDTO(E entity, D dto);

    public abstract D toDTO(E entity);

    @Override
    public D findById(Integer id) {
        E entity = getRepository().findById(id);
        return entity == null ? null : toDTO(entity);
    }

    @Override
    public D save(D dto) {
        E entity = dto.getIdEntity() == null ? null : getRepository().findById(dto.getIdEntity());
        entity = mergeDTO(entity == null ? getNewEntity() : entity, dto);
        getRepository().persist(entity);
        return toDTO(entity);
    }
}
