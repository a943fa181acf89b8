/*
 * Checks VoteGui.formatDuration's rounding and its lower bound.
 */
package dev.ellario.votetracker.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.Duration;

import org.junit.jupiter.api.Test;

final class VoteGuiTest {

    @Test
    void formatDurationShowsHoursOnlyWhenThereAreAnyAndNeverANegativeTime() {
        // 332m 59s is 5h 32m with seconds dropped; under an hour, or negative, shows only minutes,
        // down to 0m.
        assertEquals("5h 32m", VoteGui.formatDuration(Duration.ofMinutes(332).plusSeconds(59)));
        assertEquals("0m", VoteGui.formatDuration(Duration.ofSeconds(59)));
        assertEquals("0m", VoteGui.formatDuration(Duration.ofMinutes(-5)));
    }
}
