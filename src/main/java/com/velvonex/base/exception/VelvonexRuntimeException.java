/*
 * Unchecked exception built from a message alone, handed straight to RuntimeException.
 */
package com.velvonex.base.exception;

public class VelvonexRuntimeException extends RuntimeException {
    public VelvonexRuntimeException(String message) {
        super(message);
    }
}
