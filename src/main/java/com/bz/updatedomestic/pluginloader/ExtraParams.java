/*
 * Holds a game identifier in one class-wide string field.
 */
package com.bz.updatedomestic.pluginloader;

public class ExtraParams {

    /**
     * Static and non-final, so one shared value any class can reassign.
     */
    public static String gameId = "YOUR_GAME_ID";
}
