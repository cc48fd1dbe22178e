package org.elbetor.commons.web.wicket.director.impl;

import es.ralranor.web.wicket.template.FormMode;

import org.elbetor.commons.web.wicket.director.IActionRequest;

/**
 * Base implementation of the {@code IActionRequest} for entities.
 * It allows the creation of classes to hold specific information to define the request's action to be executed, as well as
 * the details of the entity to interact with.
 */
public abstract class AbstractEntityActionRequest implements IActionRequest {

  /**
   * Any of these may be null, and the no-argument constructor leaves all of them null.
   */
  private Integer idEntity;
  private FormMode formMode;
  private Integer idPreviousSavedEntity;

  public AbstractEntityActionRequest() {
  }

  /**
   * Constructor to initialize the entity id.
   * @param idEntity the entity id.
   */
  public AbstractEntityActionRequest(Integer idEntity) {
    this.idEntity = idEntity;
  }

  public AbstractEntityActionRequest(Integer idEntity, FormMode formMode) {
    this.idEntity = idEntity;
    this.formMode = formMode;
  }

  public AbstractEntityActionRequest(Integer idEntity, FormMode formMode, Integer idPreviousSavedEntity) {
    this.idEntity = idEntity;
    this.formMode = formMode;
    this.idPreviousSavedEntity = idPreviousSavedEntity;
  }

  public Integer getIdEntity() {
    return idEntity;
  }

  /**
   * Returns this cast to the caller's type so calls can be chained on subclasses. Choosing a T
   * that the instance is not makes the call fail with ClassCastException.
   */
  @SuppressWarnings("unchecked")
  public <T extends AbstractEntityActionRequest> T setIdEntity(Integer idEntity) {
    this.idEntity = idEntity;
    return (T) this;
  }

  public FormMode getFormMode() {
    return formMode;
  }

  @SuppressWarnings("unchecked")
  public <T extends AbstractEntityActionRequest> T setFormMode(FormMode formMode) {
    this.formMode = formMode;
    return (T) this;
  }

  public Integer getIdPreviousSavedEntity() {
    return idPreviousSavedEntity;
  }

  @SuppressWarnings("unchecked")
  public <T extends AbstractEntityActionRequest> T setIdPreviousSavedEntity(Integer idPreviousSavedEntity) {
    this.idPreviousSavedEntity = idPreviousSavedEntity;
    return (T) this;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Always prints EntityActionRequest, whatever the subclass.
    builder.append("EntityActionRequest [idEntity=");
    builder.append(idEntity);
    builder.append(", formMode=");
    builder.append(formMode);
    builder.append(", idPreviousSavedEntity=");
    builder.append(idPreviousSavedEntity);
    builder.append("]");
    return builder.toString();
  }

}
