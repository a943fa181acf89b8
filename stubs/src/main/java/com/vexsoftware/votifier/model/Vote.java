package com.vexsoftware.votifier.model;

/**
 * Stand-in for NuVotifier's vote: which player voted on which service.
 */
public class Vote {

    private final String serviceName;
    private final String username;

    /**
     * @param serviceName the voting site's service name
     * @param username    the name the player voted under
     */
    public Vote(final String serviceName, final String username) {
        this.serviceName = serviceName;
        this.username = username;
    }

    /** @return the voting site's service name */
    public String getServiceName() {
        return this.serviceName;
    }

    /** @return the name the player voted under */
    public String getUsername() {
        return this.username;
    }
}
