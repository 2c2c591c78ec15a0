/*
 * Integer ID of the download notification layout.
 */
package com.eltatro.diandeows;

public final class LayoutRes {
    public static int ows_notification_downloadview=2130903040;
}
