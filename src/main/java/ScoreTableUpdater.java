/**
 * Turns the player's score into per-row animation state on the shared Meter arrays by comparing
 * each score digit, from the right, with the digit each of seven rows targets. For each row it
 * sets the step count, the tick counter, the start timer and the flashing flag, then sets
 * Meter.updated.
 */
public final class ScoreTableUpdater implements Tables, Constants {

    static void updateScoreTable() {
        Meter.valueText.setLength(0);
        Meter.valueText.append(String.valueOf(Player.score));

        // One tenth of the item height, used to offset each row's timer by its target digit.
        int scale = Display2.itemHeight(500) / 10;

        if (Player.score == 0) {
            // A zero score changes only the rightmost row; the other rows keep their state.
            Meter.runLength[6] = 1;
            Meter.levelIndex[6] = 2;
        } else {
            // Walk the score digits from the right against the seven displayed rows
            int pos = Meter.valueText.length() - 1;
            int row = 6;

            // Stops when rows or digits run out, so digits beyond seven are ignored.
            while ((row >= 0)
                    && (pos >= 0)) {
                int digit = Meter.valueText.charAt(pos) - 48;

                if (Meter.targetDigits[row] > digit) {
                    int diff;

                    // Counts upward with a wrap past 9; e.g. target 7, digit 2 gives 10 - 5 = 5. A
                    // run is only ever lengthened here.
                    if ((diff
                            = 10
                            - (Meter.targetDigits[row] - digit)) > Meter.runLength[row]) {
                        Meter.runLength[row] = diff;
                        Meter.ticks[row] = 0;
                        // e.g. height 100, scale 10, target 3 gives -200 + 40 = -160.
                        Meter.timers[row] = (0 - (Display2.itemHeight(500) * 2))
                                + ((Meter.targetDigits[row] + 1) * scale);

                        Meter.flashing[row] = true;
                    }
                } else if (Meter.targetDigits[row] < digit) {
                    int diff;

                    if ((diff
                            = digit
                            - Meter.targetDigits[row]) > Meter.runLength[row]) {
                        Meter.runLength[row] = diff;
                        Meter.ticks[row] = 0;
                        Meter.timers[row] = (0 - (Display2.itemHeight(500) * 2))
                                + ((Meter.targetDigits[row] + 1) * scale);

                        Meter.flashing[row] = true;
                    }
                } else if (Meter.targetDigits[row] == digit) {
                    // A matching digit clears any pending run.
                    Meter.runLength[row] = 0;
                    Meter.ticks[row] = 0;
                    Meter.timers[row] = (0 - (Display2.itemHeight(500) * 2))
                            + ((Meter.targetDigits[row] + 1) * scale);

                    Meter.flashing[row] = false;
                }

                // Any run length from 1 to 9 sets level index 2.
                if (Meter.runLength[row] > 0) {
                    if (Meter.runLength[row] <= 4) {
                        Meter.levelIndex[row] = 2;
                    } else if ((Meter.runLength[row] > 4)
                            && (Meter.runLength[row] <= 6)) {
                        Meter.levelIndex[row] = 2;
                    } else if ((Meter.runLength[row] > 6)
                            && (Meter.runLength[row] <= 9)) {
                        Meter.levelIndex[row] = 2;
                    }
                }

                row--;
                pos--;
            }

        }

        Meter.updated = true;
    }
}
