package com.pelnemex.tortadex.manager;

/**
 * Account changes that screens flag for the user page to pick up when it is shown again.
 */
public class AccountState {
    /** Set when the avatar was changed; the user page reloads the avatar and clears it. */
    public static boolean avatarChanged;
}
