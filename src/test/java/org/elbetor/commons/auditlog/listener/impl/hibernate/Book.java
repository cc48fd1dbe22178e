/*
 * Test entity with a title and a publication date, used to produce audit log rows.
 */
package org.elbetor.commons.auditlog.listener.impl.hibernate;

import es.ralranor.domain.AbstractBaseEntity;

import java.util.Date;

public class Book extends AbstractBaseEntity {
    private String title;
    private Date published;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getPublished() {
        return published;
    }

    public void setPublished(Date published) {
        this.published = published;
    }

    /**
     * `Pen` and `Cup` add no fields; they only give distinct entity names that the listener
     * configuration treats differently.
     */
    public static class Pen extends Book {
    }

    public static class Cup extends Book {
    }
}
