/*
 * Callback told when a display update starts, completes or fails.
 */
package com.dorvevex.core;

public interface DisplayUpdateListener
{

    void displayUpdateInitiated();

    void displayUpdateCompleted();

    void displayUpdateError(String message);

}
