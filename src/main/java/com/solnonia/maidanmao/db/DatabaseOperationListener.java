/*
 * Callback invoked once a batch of database writes finishes without error.
 */
package com.solnonia.maidanmao.db;

public interface DatabaseOperationListener {
    public void operationSuccess();
}
