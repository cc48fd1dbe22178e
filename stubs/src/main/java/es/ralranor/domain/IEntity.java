/* Stand-in for the maker's library es.ralranor.domain (not the original): written from its callers in this project. */
package es.ralranor.domain;

import java.io.Serializable;

/**
 * A persistent entity identified by an integer id.
 */
public interface IEntity extends Serializable {

    Integer getIdEntity();

    void setIdEntity(Integer idEntity);
}
