/**
 * The balls: up to 150 slots rolling along the tracks of PathTrail. A ball's place is its distance
 * from the track start (position, 14-bit fixed point); flag 512 puts it on track 0 and 1024 on
 * track 1. Balls touch when their distances differ by SPACING. The tail group is pushed forward,
 * pushing every ball it touches; a group ahead of a gap stands still, or rolls back when the balls
 * on both sides of the gap have the same colour. Three or more touching balls of a colour pop.
 */
public final class Units {

    static final int MAX_UNITS = 150;
    // Distance between the centres of two touching balls: 18 pixels, twice the 9-pixel ball
    // radius BattleScene aims at (selectTarget, intersectCost).
    static final int SPACING = 18 << 14;
    // Distance a group rolls back per tick to close a gap of its own colour.
    private static final int PULL_SPEED = 4 << 14;

    static boolean[] active = new boolean[MAX_UNITS];
    // Distance along the track this tick and the tick before.
    static int[] position = new int[MAX_UNITS];
    static int[] pathPos = new int[MAX_UNITS];
    // Pixel position, Integer.MIN_VALUE while the ball is not on its track yet.
    static int[] posX = new int[MAX_UNITS];
    static int[] posY = new int[MAX_UNITS];
    // Offset of the PathTrail segment record under the ball.
    static int[] segments = new int[MAX_UNITS];
    // Colour, 0 to Palette.colorCount - 1.
    static int[] group = new int[MAX_UNITS];
    static int[] flags = new int[MAX_UNITS];
    static int[] animTimer = new int[MAX_UNITS];
    // Roll frame.
    static int[] speed = new int[MAX_UNITS];
    // Angle of the segment under the ball.
    static int[] headings = new int[MAX_UNITS];
    static int[] hitPoints = new int[MAX_UNITS];
    static int[] disguiseTypes = new int[MAX_UNITS];
    // An inserted ball slides from where the shot hit to its place: it is drawn offset by
    // velocity * speeds / 18, and speeds counts down from 18 (fixed point, as GameRenderer2 reads it).
    static int[] speeds = new int[MAX_UNITS];
    static int[] velocityX = new int[MAX_UNITS];
    static int[] velocityY = new int[MAX_UNITS];
    static int[] ballSprite = new int[MAX_UNITS];
    static int[] ballEffect = new int[MAX_UNITS];
    // Colours of the balls still to come, used in a ring.
    static int[] upcomingColors = new int[MAX_UNITS];
    // Set once a ball has rolled onto a track.
    static boolean ready;
    // Distance the tail group rolls per tick: the level's speed is blanked, so one pixel, the
    // plainest; LevelLogic.updateEntities takes a move of more than 23170 (1.41 pixels) for a jump.
    static int rollSpeed = 16384;

    private static int nextColor;
    private static int slowTimer;
    private static int reverseTimer;
    // Set on the ball in front of a gap while its group rolls back to close the gap.
    private static boolean[] closing = new boolean[MAX_UNITS];
    // One track's balls, front first.
    private static int[] order = new int[MAX_UNITS];
    private static int[] point = new int[2];

    static {
        for (int i = 0; i < MAX_UNITS; i++) {
            clear(i);
        }
    }

    static void reset() {
        for (int i = 0; i < MAX_UNITS; i++) {
            clear(i);
        }
        for (int i = 0; i < MAX_UNITS; i++) {
            upcomingColors[i] = ByteCodec.nextRandom(Palette.colorCount);
        }
        nextColor = 0;
        slowTimer = 0;
        reverseTimer = 0;
        ready = false;
        Targeting.resetTargets();
    }

    private static void clear(int i) {
        active[i] = false;
        closing[i] = false;
        position[i] = -1;
        pathPos[i] = -1;
        posX[i] = Integer.MIN_VALUE;
        posY[i] = Integer.MIN_VALUE;
        segments[i] = 0;
        group[i] = 0;
        flags[i] = 0;
        animTimer[i] = 0;
        speed[i] = 0;
        headings[i] = 0;
        hitPoints[i] = 0;
        disguiseTypes[i] = 0;
        speeds[i] = 0;
        velocityX[i] = 0;
        velocityY[i] = 0;
        ballSprite[i] = 0;
        ballEffect[i] = 0;
    }

    static void setFlag(int unit, int flag) {
        flags[unit] |= flag;
    }

    static void clearFlag(int unit, int flag) {
        flags[unit] &= ~flag;
    }

    static boolean hasFlag(int unit, int flag) {
        return (flags[unit] & flag) != 0;
    }

    static int pathOf(int unit) {
        return hasFlag(unit, 512) ? 0 : 1;
    }

    static int activeCount() {
        int count = 0;
        for (int i = 0; i < MAX_UNITS; i++) {
            if (active[i]) {
                count++;
            }
        }
        return count;
    }

    static boolean hasColor(int color) {
        for (int i = 0; i < MAX_UNITS; i++) {
            if (active[i] && group[i] == color) {
                return true;
            }
        }
        return false;
    }

    static int randomIndex() {
        int count = activeCount();
        if (count == 0) {
            return -1;
        }
        int pick = ByteCodec.nextRandom(count);
        for (int i = 0; i < MAX_UNITS; i++) {
            if (active[i] && pick-- == 0) {
                return i;
            }
        }
        return -1;
    }

    /** Distance of the front ball on the track of the given flag (512 or 1024), 0 when none. */
    static int frontPosition(int trackFlag) {
        int front = 0;
        for (int i = 0; i < MAX_UNITS; i++) {
            if (active[i] && hasFlag(i, trackFlag) && position[i] > front) {
                front = position[i];
            }
        }
        return front;
    }

    /**
     * Of the balls flagged 4096, the one with the lowest posY at or below y; -1 when none. The
     * caller clears 4096 on each ball it draws, so equal heights are all returned.
     */
    static int nextInDrawOrder(int y) {
        int best = -1;
        for (int i = 0; i < MAX_UNITS; i++) {
            if (active[i] && hasFlag(i, 4096) && posY[i] >= y && (best == -1 || posY[i] < posY[best])) {
                best = i;
            }
        }
        return best;
    }

    static void slowAll(int ticks) {
        slowTimer = ticks;
    }

    // The chain rolls backwards for the given ticks.
    static void reverseAll(int ticks) {
        reverseTimer = ticks;
    }

    /** Pops every ball of the picked ball's colour on its track. */
    static void applyCharge(int ball) {
        int color = group[ball];
        int track = pathOf(ball);
        for (int i = 0; i < MAX_UNITS; i++) {
            if (active[i] && group[i] == color && pathOf(i) == track && position[i] >= 0) {
                Popper.pop(i);
            }
        }
    }

    static void insertBefore(int ball, int kind, int x, int y, int gap, int gaps) {
        insert(ball, position[ball], kind, x, y, gap, gaps);
    }

    static void insertAfter(int ball, int kind, int x, int y, int gap, int gaps) {
        insert(ball, position[ball] + SPACING, kind, x, y, gap, gaps);
    }

    /**
     * Puts a shot ball of colour kind at distance at on the ball's track. The balls touching ahead
     * of that spot move up by SPACING. x and y are where the shot hit (fixed point); gap is the
     * length in pixels of the gaps it flew through and gaps their count, paid as a bonus when the
     * ball makes a match.
     */
    private static void insert(int ball, int at, int kind, int x, int y, int gap, int gaps) {
        int track = pathOf(ball);
        int slot = -1;
        for (int i = 0; i < MAX_UNITS; i++) {
            if (!active[i]) {
                slot = i;
                break;
            }
        }
        if (slot == -1) {
            return;
        }
        int n = collect(track);
        int first = -1;
        for (int k = n - 1; k >= 0; k--) {
            if (position[order[k]] >= at) {
                first = k;
                break;
            }
        }
        if (first != -1 && position[order[first]] - at < SPACING) {
            position[order[first]] += SPACING;
            spaceAhead(first - 1);
        }
        clear(slot);
        active[slot] = true;
        group[slot] = kind;
        flags[slot] = track == 0 ? 512 : 1024;
        hitPoints[slot] = 1;
        position[slot] = at;
        pathPos[slot] = at;
        place(slot);
        if (posX[slot] != Integer.MIN_VALUE) {
            velocityX[slot] = x - FixedMath.toFixed(posX[slot]);
            velocityY[slot] = y - FixedMath.toFixed(posY[slot]);
            speeds[slot] = 18 << 14;
        }
        Levels.combo = 0;
        if (match(slot, gap, gaps)) {
            Levels.streak++;
        } else {
            Levels.streak = 0;
            Targeting.maybeRetarget(slot);
        }
    }

    /**
     * Pops the run of touching balls of the ball's colour when it holds three or more, and scores
     * it: 10 a ball from Popper, times the combo, plus the gap bonus.
     */
    private static boolean match(int ball, int gap, int gaps) {
        int n = collect(pathOf(ball));
        int at = -1;
        for (int k = 0; k < n; k++) {
            if (order[k] == ball) {
                at = k;
            }
        }
        if (at == -1) {
            return false;
        }
        int color = group[ball];
        int front = at;
        while (front > 0 && group[order[front - 1]] == color && touching(order[front - 1], order[front])) {
            front--;
        }
        int back = at;
        while (back < n - 1 && group[order[back + 1]] == color && touching(order[back], order[back + 1])) {
            back++;
        }
        int count = back - front + 1;
        if (count < 3) {
            return false;
        }
        int middle = order[(front + back) / 2];
        int x = posX[middle];
        int y = posY[middle];
        Levels.combo++;
        int bonus = 10 * count * (Levels.combo - 1);
        if (gaps > 0) {
            bonus += gap;
        }
        Levels.add(bonus);
        for (int k = front; k <= back; k++) {
            Popper.pop(order[k]);
        }
        LevelLogic.drawScoreText(10 * count + bonus, x, y, gaps > 0, color);
        return true;
    }

    /** From order[last] to the front, each ball closer than SPACING to the one behind moves up. */
    private static void spaceAhead(int last) {
        for (int k = last; k >= 0; k--) {
            if (position[order[k]] - position[order[k + 1]] < SPACING) {
                position[order[k]] = position[order[k + 1]] + SPACING;
            }
        }
    }

    private static boolean touching(int ahead, int behind) {
        return position[ahead] - position[behind] <= SPACING + 16384;
    }

    /** Sorts the live balls of a track into order, front first, and returns their count. */
    private static int collect(int track) {
        int n = 0;
        for (int i = 0; i < MAX_UNITS; i++) {
            if (active[i] && pathOf(i) == track) {
                int k = n++;
                while (k > 0 && position[order[k - 1]] < position[i]) {
                    order[k] = order[k - 1];
                    k--;
                }
                order[k] = i;
            }
        }
        return n;
    }

    /** Takes a ball out without popping it. */
    static void remove(int unit) {
        clear(unit);
    }

    /** Works out pixel position, segment and heading from the distance. */
    private static void place(int unit) {
        int track = pathOf(unit);
        int segment = PathTrail.findSegment(track, position[unit] < 0 ? 0 : position[unit]);
        segments[unit] = segment;
        headings[unit] = PathTrail.segmentData[segment + 8];
        if (position[unit] < 0) {
            posX[unit] = Integer.MIN_VALUE;
            posY[unit] = Integer.MIN_VALUE;
        } else {
            PathTrail.getPositionAt(segment, position[unit], point);
            posX[unit] = point[0];
            posY[unit] = point[1];
        }
    }

    private static void spawn(int track, int at) {
        for (int i = 0; i < MAX_UNITS; i++) {
            if (!active[i]) {
                clear(i);
                active[i] = true;
                group[i] = upcomingColors[nextColor];
                upcomingColors[nextColor] = ByteCodec.nextRandom(Palette.colorCount);
                nextColor = (nextColor + 1) % MAX_UNITS;
                flags[i] = track == 0 ? 512 : 1024;
                hitPoints[i] = 1;
                position[i] = at;
                pathPos[i] = at;
                place(i);
                return;
            }
        }
    }

    /** One tick: feeds, rolls and closes the chains, then runs the power-ups. */
    static void update() {
        for (int i = 0; i < MAX_UNITS; i++) {
            if (active[i]) {
                pathPos[i] = position[i];
                if (speeds[i] > 0) {
                    speeds[i] -= 16384;
                }
            }
        }
        int step = rollSpeed;
        if (slowTimer > 0) {
            slowTimer--;
            step >>= 1;
        }
        if (reverseTimer > 0) {
            reverseTimer--;
            step = -step;
        }
        for (int track = 0; track < PathTrail.stateIndex && track < 2; track++) {
            int n = collect(track);
            // A new ball waits behind the tail while the level's goal is not reached.
            if (Levels.progress < LevelInfo.goal && (n == 0 || position[order[n - 1]] > 0)) {
                spawn(track, n == 0 ? 0 : position[order[n - 1]] - SPACING);
                n = collect(track);
            }
            if (n == 0) {
                continue;
            }
            // Groups in front of a gap with the same colour on both sides roll back.
            for (int k = n - 2; k >= 0; k--) {
                int ahead = order[k];
                int behind = order[k + 1];
                int gap = position[ahead] - position[behind] - SPACING;
                if (gap > 0 && group[ahead] == group[behind]) {
                    int back = gap < PULL_SPEED ? gap : PULL_SPEED;
                    int j = k;
                    while (j > 0 && touching(order[j - 1], order[j])) {
                        j--;
                    }
                    for (int m = j; m <= k; m++) {
                        position[order[m]] -= back;
                    }
                    closing[ahead] = true;
                } else if (gap > 0) {
                    closing[ahead] = false;
                }
            }
            // The tail group rolls: forwards it pushes the balls it runs into, backwards the
            // whole group goes.
            int j = n - 1;
            if (step < 0) {
                while (j > 0 && touching(order[j - 1], order[j])) {
                    j--;
                }
            }
            for (int k = j; k < n; k++) {
                position[order[k]] += step;
            }
            spaceAhead(n - 2);
            int length = PathTrail.getTrackLength(track);
            for (int k = 0; k < n; k++) {
                int unit = order[k];
                // A ball that reaches the end of its track falls into the hole.
                if (position[unit] >= length) {
                    remove(unit);
                } else {
                    place(unit);
                    if (position[unit] >= 0) {
                        ready = true;
                    }
                }
            }
            // A closed gap may make a match, which counts towards the combo.
            for (int k = 0; k < n - 1; k++) {
                int ahead = order[k];
                int behind = order[k + 1];
                if (active[ahead] && active[behind] && closing[ahead] && touching(ahead, behind)) {
                    closing[ahead] = false;
                    match(behind, 0, 0);
                    break;
                }
            }
        }
        Targeting.updateTargeting();
    }
}
