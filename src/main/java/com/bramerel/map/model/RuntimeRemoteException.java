/*
 * An unchecked exception that carries either a message or a wrapped RemoteException, so callers
 * need no throws clause.
 */
package com.bramerel.map.model;

import android.os.RemoteException;

/**
 * 运行时远程调用异常
 */
public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(String message) {
        super(message);
    }

    public RuntimeRemoteException(RemoteException cause) {
        super(cause);
    }
}
