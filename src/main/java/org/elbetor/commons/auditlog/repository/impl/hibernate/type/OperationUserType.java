/*
 * Hibernate user type that stores OperationType as a string column and turns the stored key back
 * into the enum through getOperationTypeByKey.
 */
package org.elbetor.commons.auditlog.repository.impl.hibernate.type;

import es.ralranor.repository.impl.type.StringEnumType;

import java.util.Properties;

import org.hibernate.usertype.ParameterizedType;
import org.elbetor.commons.auditlog.type.OperationType;

public class OperationUserType extends StringEnumType implements ParameterizedType {

    @Override
    protected Object parse(String name) {
        return OperationType.getOperationTypeByKey(name);
    }

    @Override
    public Class<?> returnedClass() {
        return OperationType.class;
    }

    /**
     * Mapping parameters are accepted and ignored.
     */
    @Override
    public void setParameterValues(Properties parameters) {

    }
}
