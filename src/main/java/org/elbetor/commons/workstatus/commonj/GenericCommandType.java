/*
 * Single CommandType under which BrokerWorkManager registers the default command limit of eight
 * consumers.
 */
package org.elbetor.commons.workstatus.commonj;

import org.elbetor.commons.cqrs.command.CommandType;

enum GenericCommandType implements CommandType {
    GENERIC_COMMAND
}
