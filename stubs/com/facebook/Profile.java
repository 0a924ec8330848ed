/*
 * Stand-in for the Facebook SDK (com.facebook.Profile): the profile of the logged-in Facebook
 * user, set by LoginManager from the login result intent and cleared on logOut.
 */
package com.facebook;

public final class Profile {

    /**
     * Kept in memory only, unlike the SDK's cached profile.
     */
    private static volatile Profile currentProfile;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getId() {
        return id;
    }

    /** May be null when the login result carried no name. */
    public String getName() {
        return name;
    }
}
