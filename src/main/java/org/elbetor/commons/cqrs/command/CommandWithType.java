/*
 * Exposes a command's type, which may be absent, as an Optional.
 */
package org.elbetor.commons.cqrs.command;

import java.util.Optional;

public interface CommandWithType {
    Optional<CommandType> getCommandType();
}
