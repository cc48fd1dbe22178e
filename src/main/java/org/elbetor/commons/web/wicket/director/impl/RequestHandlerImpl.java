/*
 * Dispatches each action to the single handler registered for it and builds links, response page
 * references and pages through that handler. The constructor fills the action map once and
 * registers each handler's page parameters converter in the shared back-to converter, so
 * construction must finish before any request arrives; afterwards the map is only read. Links
 * built with roles stay hidden unless the session user holds at least one of the given roles.
 */
package org.elbetor.commons.web.wicket.director.impl;

import es.ralranor.auth.Role;
import es.ralranor.auth.User;
import es.ralranor.web.wicket.SessionModel;
import es.ralranor.web.wicket.pageparameters.IPageParametersConverter;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.wicket.Page;
import org.apache.wicket.Session;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.elbetor.commons.web.wicket.director.IAction;
import org.elbetor.commons.web.wicket.director.IActionRequest;
import org.elbetor.commons.web.wicket.director.IRequestHandler;
import org.elbetor.commons.web.wicket.director.ResponsePageRef;
import org.elbetor.commons.web.wicket.director.handler.BackToPageParametersConverter;
import org.elbetor.commons.web.wicket.director.handler.ISpecificActionRequestHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@code DIRECTOR}: an {@code IRequestHandler} that hands each request to the {@code ISpecificActionRequestHandler}
 * of its action.
 * <p>
 * Each handler is registered under its {@code action()}; the {@code IPageParametersConverter} of those that have one is
 * registered in the {@code BackToPageParametersConverter}, so that their requests can be the destination of a back-to.
 */
public class RequestHandlerImpl implements IRequestHandler {

  private static final Logger log = LoggerFactory.getLogger(RequestHandlerImpl.class);

  /**
   * Filled only in the constructor; lookups depend on the equals and hashCode of IAction.
   */
  private final Map<IAction, ISpecificActionRequestHandler> handlers = new HashMap<>();

  /**
   * @param specificHandlers the handlers; each one must declare a distinct action.
   * @param backToConverter the converter of {@code BackTo} where the handlers' converters are registered.
   */
  public RequestHandlerImpl(Collection<? extends ISpecificActionRequestHandler> specificHandlers,
                            BackToPageParametersConverter backToConverter) {
    Objects.requireNonNull(specificHandlers, "specificHandlers");
    Objects.requireNonNull(backToConverter, "backToConverter");
    for (ISpecificActionRequestHandler handler : specificHandlers) {
      // A null action is rejected while building, so it can never be looked up or registered
      // later.
      IAction action = handler.action();
      if (action == null) {
        throw new IllegalArgumentException("Handler " + handler.getClass().getName() + " does not declare its action.");
      }
      // putIfAbsent keeps the first handler and returns it when the action is taken, so a second
      // handler for the same action fails construction naming both classes instead of replacing
      // the first.
      ISpecificActionRequestHandler previous = handlers.putIfAbsent(action, handler);
      if (previous != null) {
        throw new IllegalArgumentException("Action '" + action + "' has two handlers: "
            + previous.getClass().getName() + " and " + handler.getClass().getName() + ".");
      }
      // Registration comes after the duplicate check, so a rejected handler's converter is never
      // registered; a handler without a converter cannot be a back-to destination. Converters of
      // handlers accepted before a failure stay registered in backToConverter.
      IPageParametersConverter<? extends IActionRequest> converter = handler.getPageParametersConverter();
      if (converter != null) {
        backToConverter.register(action, converter);
      }
      log.debug("Registered handler {} for action {}", handler.getClass().getName(), action);
    }
  }

  @Override
  public BookmarkablePageLink<?> buildLink(IAction action, IActionRequest actionRequest, String id) {
    return handler(action).createLink(actionRequest, id);
  }

  @Override
  public BookmarkablePageLink<?> buildLink(IAction action, IActionRequest actionRequest, Role[] roles, String id) {
    BookmarkablePageLink<?> link = buildLink(action, actionRequest, id);
    // The link is always built; only its visibility is switched, so roles {ADMIN} against a user
    // holding {EDITOR} gives false and a hidden link.
    link.setVisibilityAllowed(currentUserHasAnyRole(roles));
    return link;
  }

  @Override
  public ResponsePageRef getResponsePageClassAndSettings(IAction action, IActionRequest actionRequest) {
    return handler(action).createResponsePageRef(actionRequest);
  }

  @Override
  public Page getResponsePage(IAction action, IActionRequest actionRequest) {
    return handler(action).createPage(actionRequest);
  }

  private ISpecificActionRequestHandler handler(IAction action) {
    // A null action fails with a NullPointerException; an unregistered one fails listing every
    // registered action.
    Objects.requireNonNull(action, "action");
    ISpecificActionRequestHandler handler = handlers.get(action);
    if (handler == null) {
      throw new IllegalArgumentException("No handler registered for action '" + action + "'. Registered: " + handlers.keySet());
    }
    return handler;
  }

  private boolean currentUserHasAnyRole(Role[] roles) {
    Session session = Session.get();
    // Null roles, or a session that is not a SessionModel, hide the link; an empty roles array
    // also does, since anyMatch on no elements is false.
    if (roles == null || !(session instanceof SessionModel)) {
      return false;
    }
    User user = ((SessionModel) session).getUser();
    // Each role is matched with contains on the user's roles, so the equality of Role decides the
    // match; a session without a user hides the link.
    return user != null && Arrays.stream(roles).anyMatch(user.getRoles()::contains);
  }

}
