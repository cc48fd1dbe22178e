/*
 * Spring component that converts EmptyBackToActionRequest, which carries only an optional BackTo,
 * to and from page parameters.
 */
package org.elbetor.commons.web.wicket.director.handler;

import org.elbetor.commons.web.wicket.director.impl.EmptyBackToActionRequest;
import org.springframework.stereotype.Component;

@Component
public class EmptyBackToActionPageParameters extends BackToActionPageParameters<EmptyBackToActionRequest> {
  public EmptyBackToActionPageParameters() {
    super(EmptyBackToActionRequest::newInstance);
  }
}
