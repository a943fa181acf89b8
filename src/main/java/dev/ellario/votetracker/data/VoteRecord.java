package dev.ellario.votetracker.data;

/**
 * Snapshot of a player's vote data for a single vote site.
 *
 * @param lastConfirmedVoteMillis epoch millis of the last confirmed vote
 *        (0 if never confirmed)
 * @param lastClickMillis epoch millis of the last vote link click (0 if never)
 * @param lastClickIp IP address the last vote link was clicked from, or null
 */
public record VoteRecord(long lastConfirmedVoteMillis, long lastClickMillis, String lastClickIp) {

    /** Sentinel value used when a player has no data for the site. */
    public static final VoteRecord EMPTY = new VoteRecord(0L, 0L, null);

    /**
     * @return true if at least one vote has been confirmed for this site
     */
    public boolean hasConfirmedVote() {
        // A stored value of 0 or a negative value counts as never voted.
        return this.lastConfirmedVoteMillis > 0L;
    }
}
