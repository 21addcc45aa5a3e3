package com.obrinex.rxbase.exceptions;

/**
 * Stand-in for the SDK's base runtime exception.
 */
public class EcoRuntimeException extends RuntimeException {
    public EcoRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
