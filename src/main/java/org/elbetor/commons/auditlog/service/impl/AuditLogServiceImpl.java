package org.elbetor.commons.auditlog.service.impl;

import es.ralranor.repository.IEntityRepository;
import es.ralranor.service.impl.EntityServiceImpl;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.elbetor.commons.auditlog.domain.AuditLog;
import org.elbetor.commons.auditlog.repository.IAuditLogRepository;
import org.elbetor.commons.auditlog.service.IAuditLogService;
import org.elbetor.commons.auditlog.service.dto.AuditLogDTO;
import org.elbetor.commons.auditlog.service.dto.EventAuditLogDTO;
import org.elbetor.commons.auditlog.service.dto.EventAuditLogDifferenceDTO;
import org.elbetor.commons.auditlog.service.impl.assembler.AuditLogAssembler;
import org.elbetor.commons.auditlog.type.AuditLogFilter;
import org.elbetor.commons.auditlog.type.AuditLogFilterSlice;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Converts AuditLog entities to and from AuditLogDTO and turns raw audit rows, one per changed
 * property, into grouped events. getEventAuditLogs reads rows newest first through the repository.
 * It groups rows that share creation time, entity name and entity id into an EventAuditLogDTO. It
 * widens the read until it holds the requested number of events or the data runs out. The slice's
 * nextKey is passed on unchanged, so callers page by sending an earlier date.
 */
public class AuditLogServiceImpl extends EntityServiceImpl<AuditLog, AuditLogDTO> implements IAuditLogService {

    private static final Logger log = LoggerFactory.getLogger(AuditLogServiceImpl.class);

    @Autowired
    private IAuditLogRepository auditLogRepository;

    @Autowired
    private AuditLogAssembler auditLogAssembler;

    @Override
    public AuditLog getNewEntity() {
        return new AuditLog();
    }

    @Override
    public IEntityRepository<AuditLog> getRepository() {
        return auditLogRepository;
    }

    /**
     * A null entity is replaced by a new AuditLog, then every listed field is overwritten from
     * dto, which must not be null.
     */
    @Override
    public AuditLog mergeDTO(AuditLog entity, AuditLogDTO dto) {
        if (entity == null) {
            entity = new AuditLog();
        }

        entity.setCreationDate(dto.getCreationDate());
        entity.setEntityId(dto.getEntityId());
        entity.setEntityName(dto.getEntityName());
        entity.setIdEntity(dto.getIdEntity());
        entity.setPropertyName(dto.getPropertyName());
        entity.setPropertyNewValue(dto.getPropertyNewValue());
        entity.setPropertyOldValue(dto.getPropertyOldValue());
        entity.setType(dto.getType());
        entity.setUserName(dto.getUserName());

        return entity;
    }

    @Override
    public AuditLogDTO toDTO(AuditLog entity) {
        return auditLogAssembler.toDTO(entity);
    }

    public List<AuditLogDTO> toDTOList(Collection<AuditLog> entities) {
        return auditLogAssembler.toDTOList(entities);
    }

    @Override
    public List<EventAuditLogDTO> getEventAuditLogs(AuditLogFilter filter, AuditLogFilterSlice slice) {
        // Reverse string order of the group key keeps events in descending key order.
        Map<String, EventAuditLogDTO> groupedLogs = new TreeMap<>(Comparator.reverseOrder());

        int count = slice.count();
        int read = count * 3; // se leen más registros que eventos pedidos
        Date nextKey = slice.nextKey().orElse(null);

        boolean lastEventFinished = false;

        while (!lastEventFinished) {
            AuditLogFilterSlice sliceEntries = AuditLogFilterSlice.Builder.anAuditLogFilterSlice()
                    .withNextKey(nextKey)
                    .withCount(read)
                    .build();

            List<AuditLog> auditLogs = auditLogRepository.findFilteredEntities(filter, sliceEntries);
            // No rows ends the loop with the groups already held, which is an empty list on the
            // first pass.
            if (auditLogs.isEmpty()) {
                break;
            }
            // se relee desde el principio: seguir tras la fecha del último registro perdería los de esa fecha aún no leídos
            groupedLogs.clear();

            for (AuditLog auditLog : auditLogs) {
                String key = groupBy(auditLog);

                EventAuditLogDTO entryAuditLog = groupedLogs.get(key);

                // A key not yet seen while count events are already held ends the search. For
                // example, with count 2, the first row of a third event stops the loop.
                if (entryAuditLog == null) {
                    if (groupedLogs.size() == count) {
                        lastEventFinished = true;
                        break;
                    }

                    entryAuditLog = createEntryAuditLog(auditLog);
                    groupedLogs.put(key, entryAuditLog);
                }

                EventAuditLogDifferenceDTO propertyDifference = createPropertyDifference(auditLog);
                entryAuditLog.addDifference(propertyDifference);
            }
            // A page shorter than the limit means the repository has no more rows for this filter
            // and bound, so a larger read would add nothing.
            if (auditLogs.size() < read) {
                break;
            }
            // Rereads from the same nextKey with twice the limit: count 10 gives reads of 30, 60,
            // 120 and so on, until an exit condition holds.
            read *= 2;
        }

        // Reading the keys in map order carries the descending order into the returned list.
        return groupedLogs.keySet().stream().map(groupedLogs::get).collect(Collectors.toList());
    }

    /**
     * Rows with the same millisecond timestamp, entity name and entity id form one event, whatever
     * their user or type. A null name or id is joined as the text null, for example
     * 5000#Customer#42.
     */
    private String groupBy(AuditLog auditLog) {
        return String.join(
                "#",
                Long.toString(auditLog.getCreationDate().getTime()),
                auditLog.getEntityName(),
                auditLog.getEntityId()
        );
    }

    /**
     * The first row seen for a key supplies the event header; later rows with that key add only
     * differences.
     */
    private EventAuditLogDTO createEntryAuditLog(AuditLog auditLog) {
        return EventAuditLogDTO.Builder.newEventAuditLogDTO()
                .withCreationDate(auditLog.getCreationDate())
                .withUserName(auditLog.getUserName())
                .withEntityId(auditLog.getEntityId())
                .withEntityName(auditLog.getEntityName())
                .withType(auditLog.getType())
                .build();
    }

    private static EventAuditLogDifferenceDTO createPropertyDifference(AuditLog auditLog) {
        return EventAuditLogDifferenceDTO.Builder.newEventAuditLogDifferenceDTO()
                .withIdAuditLog(auditLog.getIdAuditLog())
                .withPropertyName(auditLog.getPropertyName())
                .withPropertyOldValue(auditLog.getPropertyOldValue())
                .withPropertyNewValue(auditLog.getPropertyNewValue())
                .build();
    }
}
