/*
 * Process-wide singleton holding the application, the user identifier and the user age; the tests
 * expect the identifier to appear in adShow events.
 */
package com.drateno.mas.helper;

import android.app.Application;

/** What the app tells the mediation about itself and its user. */
public class Yodo1MasHelper {
    /**
     * Created eagerly when the class loads, so getInstance never returns null; its fields stay
     * null or 0 until set and keep their values for every caller.
     */
    private static final Yodo1MasHelper instance = new Yodo1MasHelper();

    private Application application;
    private String userIdentifier;
    private int userAge;

    public static Yodo1MasHelper getInstance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public int getUserAge() {
        return userAge;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }
}
