/*
 * Describes one page of an audit log query: how many entries to fetch and an optional date key for
 * the next page. It is built through the nested Builder, and the count is checked only when build
 * runs.
 */
package org.elbetor.commons.auditlog.type;

import es.ralranor.utils.Args;

import java.util.Date;
import java.util.Optional;

public class AuditLogFilterSlice {

    private final Date nextKey;
    private final int count;

    private AuditLogFilterSlice(Builder builder) {
        this.nextKey = builder.nextKey;
        // The count check runs here at build time, not in withCount.
        this.count = Args.requirePositiveValueOrZero(builder.count, "count");
    }

    public Optional<Date> nextKey() {
        return Optional.ofNullable(nextKey);
    }

    public int count() {
        return count;
    }

    @Override
    public String toString() {
        return "AuditLogFilterSlice{" + ", nextKey=" + nextKey +
            ", count=" + count +
            '}';
    }

    public static final class Builder {
        /**
         * Used when withCount is never called.
         */
        private int count = 10;
        private Date nextKey;

        private Builder() {
        }

        public static Builder anAuditLogFilterSlice() {
            return new Builder();
        }

        public Builder withNextKey(final Date nextKey) {

            this.nextKey = nextKey;
            return this;
        }

        /**
         * Takes a boxed Integer, so null throws NullPointerException on unboxing; the range check
         * waits until build.
         */
        public Builder withCount(final Integer count) {
            this.count = count;
            return this;
        }

        public AuditLogFilterSlice build() {
            return new AuditLogFilterSlice(this);
        }
    }
}
