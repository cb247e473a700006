// Stand-in for the Facebook SDK's user profile: no profile is fetched here, so there is none.
package com.facebook;

public final class Profile {
    public static Profile getCurrentProfile() {
        return null;
    }
}
