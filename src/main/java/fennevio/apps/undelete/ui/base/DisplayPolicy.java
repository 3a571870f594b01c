/*
 * Three display choices; JobNotifications starts at Never.
 */
package fennevio.apps.undelete.ui.base;

public enum DisplayPolicy {
    Always,

    Background,

    Never
}
