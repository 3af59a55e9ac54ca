/**
 * Turns the score into digit rolls for seven slots held in shared StatusBar arrays. The score's
 * decimal text is matched from its last character against slots 6 down to 0. Each slot's upward
 * distance to its new digit, wrapping past 9, becomes its roll magnitude, with a fresh counter,
 * start offset and flag. The dirty flag then marks the bar for redraw.
 */
public final class ClockDigitUpdater
        implements IdTables, GameInterface {

    // Compares the current score with the shown digits and starts a roll for each digit that changed.
    static void updateDigits() {
        int unitDivisor = 10;
        StatusBar.digitText.setLength(0);
        StatusBar.digitText.append(String.valueOf(GameState.score));
        // One tenth of the resource value, by integer division, is the offset step per digit; the
        // slot's old digit picks its start offset.
        final int digitSeg = ResourceTable.get(476) / unitDivisor;
        if (GameState.score == 0) {
            // A zero score touches only the rightmost slot, giving it a one-step roll.
            StatusBar.magnitudes[6] = 1;
            StatusBar.states[6] = 3;
        } else {
            // Slots left of the score's length are not visited and keep their values.
            for (int i = 6, j = StatusBar.digitText.length() - 1;
                 i >= 0 && j >= 0; i--, j--) {
                int newDigit = StatusBar.digitText.charAt(j) - '0';
                if (StatusBar.digits[i] > newDigit) {
                    // A lower digit is reached by rolling up through 9: from 7 to 3 is 10 - 4 = 6
                    // steps.
                    int diff = unitDivisor - (StatusBar.digits[i] - newDigit);
                    // A roll already under way is replaced only by a longer one.
                    if (diff > StatusBar.magnitudes[i]) {
                        StatusBar.magnitudes[i] = diff;
                        StatusBar.counters[i] = 0;
                        StatusBar.offsets[i] = 0 - (2 * ResourceTable.get(476)) + (StatusBar.digits[i] + 1) * digitSeg;
                        StatusBar.flags[i] = true;
                    }
                } else if (StatusBar.digits[i] < newDigit) {
                    int diff = newDigit - StatusBar.digits[i];
                    if (diff > StatusBar.magnitudes[i]) {
                        StatusBar.magnitudes[i] = diff;
                        StatusBar.counters[i] = 0;
                        StatusBar.offsets[i] = 0 - (2 * ResourceTable.get(476)) + (StatusBar.digits[i] + 1) * digitSeg;
                        StatusBar.flags[i] = true;
                    }
                } else if (StatusBar.digits[i] == newDigit) {
                    // An unchanged digit stops any roll in progress.
                    StatusBar.magnitudes[i] = 0;
                    StatusBar.counters[i] = 0;
                    StatusBar.offsets[i] = 0 - (2 * ResourceTable.get(476)) + (StatusBar.digits[i] + 1) * digitSeg;
                    StatusBar.flags[i] = false;
                }
                // Every magnitude from 1 to 9 selects state 3.
                if (StatusBar.magnitudes[i] > 0) {
                    if (StatusBar.magnitudes[i] <= 4) {
                        StatusBar.states[i] = 3;
                    } else if (StatusBar.magnitudes[i] > 4 && StatusBar.magnitudes[i] <= 6) {
                        StatusBar.states[i] = 3;
                    } else if (StatusBar.magnitudes[i] > 6 && StatusBar.magnitudes[i] <= 9) {
                        StatusBar.states[i] = 3;
                    }
                }
            }
        }
        StatusBar.dirty = true;
    }
}
