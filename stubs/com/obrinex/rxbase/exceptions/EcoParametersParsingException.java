package com.obrinex.rxbase.exceptions;

/**
 * Stand-in for the SDK's exception for a missing or invalid field of an entity.
 */
public class EcoParametersParsingException extends EcoRuntimeException {
    public EcoParametersParsingException(String field, String className, Throwable cause) {
        super("field '" + field + "' of " + className + " is missing or invalid", cause);
    }

    public EcoParametersParsingException(String field, String className) {
        this(field, className, null);
    }
}
