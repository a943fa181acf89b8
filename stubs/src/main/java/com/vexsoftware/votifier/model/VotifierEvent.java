package com.vexsoftware.votifier.model;

import org.bukkit.event.Event;

/**
 * Stand-in for NuVotifier's vote event, fired when a vote arrives.
 */
public class VotifierEvent extends Event {

    private final Vote vote;

    /** @param vote the vote that arrived */
    public VotifierEvent(final Vote vote) {
        this.vote = vote;
    }

    /** @return the vote that arrived */
    public Vote getVote() {
        return this.vote;
    }
}
