/**
 * Builds up to two polyline tracks in static arrays and answers position and segment-type queries
 * along them by cumulative distance. addSegment appends 10-int records to segmentData, splitting
 * long steps and adding each record's length to the running total in the current track's 8-int
 * block of stateData, which stateIndex selects. advanceSegment closes that track and opens the
 * next. buildSegmentIndex then samples both tracks at a fixed distance step into the sample arrays
 * and sets finished. After that, addSegment, advanceSegment and buildSegmentIndex do nothing until
 * reset clears everything. findSegment locates the record covering a distance, and computePosition
 * interpolates a point inside it.
 */
public final class PathTrail
implements SlotTables {
    // 每段 10 个 int：x, y, dx, dy, 类型, 长度, 起始距离, 结束距离, 角度, 序号
    public static final int[] segmentData = new int[256 * 10];
    /**
     * Counts every record written over all tracks, anchors and split midpoints included;
     * findSegment uses it as its step limit.
     */
    private static int segmentCount = 0;
    /**
     * Start index of the next free record, so it moves in steps of 10 and the record just written
     * begins at writeOffset - 10.
     */
    private static int writeOffset = 0;
    /**
     * Holds two 8-int blocks, one per track. Slot 0 is the start taken from the previous track's
     * length, 1 the closed length, 2 the running length, 3 and 4 the relative step, 5 the anchor
     * offset, 6 the last angle, 7 the record count at close.
     */
    public static final int[] stateData = new int[16];
    /**
     * The block that addSegment, setDirection and advanceSegment work on starts at stateIndex <<
     * 3.
     */
    public static int stateIndex = 0;
    public static boolean finished = false;
    /**
     * When true, the next addSegment writes an anchor instead of a measured record; reset and
     * advanceSegment set it.
     */
    private static boolean needNewSegment = true;
    private static int maxSamples = 256;
    /**
     * The sample arrays are parallel: entry k holds the x, y, distance and track of the k-th point
     * that buildSegmentIndex took.
     */
    static int[] sampleX = new int[256];
    static int[] sampleY = new int[PathTrail.maxSamples];
    static int[] sampleDistance = new int[PathTrail.maxSamples];
    private static int[] sampleIndex = new int[PathTrail.maxSamples];
    static int sampleCount = 0;
    /**
     * Stamped into slot 9 of each measured record; advanceSegment adds 1000, so the next track's
     * records number apart from the previous track's.
     */
    private static int sequenceNumber = 0;

    /**
     * In relative mode the track's step is added to x and y and counts one unit of
     * sequenceNumber. The first call on a new track writes an anchor holding only x, y and type,
     * and later records measure from the previous record.
     */
    public static void addSegment(int x, int y, int type, boolean absolute) {
        // The loop lets a long step be split: after the midpoint is written, the remaining half is
        // measured again from that midpoint.
        while (true) {
            if (PathTrail.finished) {
                // Returning here also skips the segmentCount increment.
                return;
            }
            int state = PathTrail.stateIndex << 3;
            if (!absolute) {
                x += PathTrail.stateData[state + 3];
                y += PathTrail.stateData[state + 4];
                ++PathTrail.sequenceNumber;
            }
            // previous is the last record written, and an anchor counts as one, so the anchor is
            // the start point of the track's first measured record.
            int previous = PathTrail.writeOffset - 10;
            if (PathTrail.needNewSegment) {
                PathTrail.needNewSegment = false;
                PathTrail.stateData[state + 5] = PathTrail.writeOffset;
                PathTrail.segmentData[PathTrail.writeOffset] = x;
                PathTrail.segmentData[PathTrail.writeOffset + 1] = y;
                PathTrail.segmentData[PathTrail.writeOffset + 4] = type;
                PathTrail.writeOffset += 10;
                break;
            }
            int prevX = PathTrail.segmentData[previous];
            int prevY = PathTrail.segmentData[previous + 1];
            int dx = x - prevX;
            int dy = y - prevY;
            // 过长的段先在中点处拆分
            if (dx * dx + dy * dy >= 10000) {
                // absolute is set so the next pass does not add the track step a second time.
                // Example: from (0,0) to (300,0), the squared step is at least 10000, so the
                // recursive call writes 150, itself first splitting at 75. The loop then splits
                // 150..300 at 225, and records land at 75, 150, 225 and 300.
                absolute = true;
                PathTrail.addSegment(prevX + dx / 2, prevY + dy / 2, type, true);
                continue;
            }
            // Length is taken from the fixed-point deltas, so slots 5 to 7 use the same units as
            // the distances callers pass to findSegment.
            int length = Vector2.distance(FixedMath.toFixed(dx), FixedMath.toFixed(dy));
            PathTrail.segmentData[PathTrail.writeOffset] = prevX + dx;
            PathTrail.segmentData[PathTrail.writeOffset + 1] = prevY + dy;
            PathTrail.segmentData[PathTrail.writeOffset + 2] = dx;
            PathTrail.segmentData[PathTrail.writeOffset + 3] = dy;
            PathTrail.segmentData[PathTrail.writeOffset + 4] = type;
            PathTrail.segmentData[PathTrail.writeOffset + 5] = length;
            // Slot 6 takes the track's running length before this record and slot 7 the length
            // after it. Consecutive records therefore cover adjoining distance ranges from 0 up to
            // the track length.
            PathTrail.segmentData[PathTrail.writeOffset + 6] = PathTrail.stateData[state + 2];
            PathTrail.stateData[state + 2] = PathTrail.stateData[state + 2] + length;
            PathTrail.segmentData[PathTrail.writeOffset + 7] = PathTrail.stateData[state + 2];
            int fixedDx = FixedMath.toFixed(dx);
            int angle;
            // atan2 may return a negative angle; adding 102942, the period quantizeAngle also
            // reduces by, brings it into the non-negative range.
            if ((angle = FixedMath.atan2(FixedMath.toFixed(dy), fixedDx)) < 0) {
                angle += 102942;
            }
            PathTrail.segmentData[PathTrail.writeOffset + 8] = angle;
            PathTrail.segmentData[PathTrail.writeOffset + 9] = PathTrail.sequenceNumber;
            // The last angle is kept so that advanceSegment can pass the track's final heading on
            // as a cosine and sine.
            PathTrail.stateData[state + 6] = angle;
            PathTrail.writeOffset += 10;
            break;
        }
        // Runs once per call that writes, so each split midpoint written by recursion is counted
        // by its own call.
        ++PathTrail.segmentCount;
    }

    public static final void buildSegmentIndex() {
        if (!PathTrail.finished) {
            int track = 0;
            for (int i = 0; i < PathTrail.stateData.length; i += 8) {
                int trackLength = PathTrail.stateData[i + 2];
                // Samples run from distance 0 through the running length in steps of 229376, and
                // the end is included only when it falls on a step. Example: a length of 500000
                // yields samples at 0, 229376 and 458752.
                for (int distance = 0; distance <= trackLength; distance += 229376) {
                    PathTrail.getPosition(track, distance, GameRenderer2.scratchPair);
                    PathTrail.sampleX[PathTrail.sampleCount] = GameRenderer2.scratchPair[0];
                    PathTrail.sampleY[PathTrail.sampleCount] = GameRenderer2.scratchPair[1];
                    PathTrail.sampleDistance[PathTrail.sampleCount] = distance;
                    PathTrail.sampleIndex[PathTrail.sampleCount] = track;
                    ++PathTrail.sampleCount;
                }
                ++track;
            }
            PathTrail.finished = true;
        }
    }

    public static final void advanceSegment() {
        if (!PathTrail.finished) {
            // The pre-increment makes state the new track's block and previousState the block
            // being closed.
            int state = ++PathTrail.stateIndex << 3;
            int previousState = state - 8;
            // Slot 1, which getTrackLength reads, receives the running length, and slot 7 records
            // how many records exist at this point.
            PathTrail.stateData[previousState + 1] = PathTrail.stateData[previousState + 2];
            PathTrail.stateData[previousState + 7] = PathTrail.segmentCount;
            int cos = FixedMath.cos(PathTrail.stateData[previousState + 6]);
            int sin = FixedMath.sin(PathTrail.stateData[previousState + 6]);
            // The closed track's final heading goes to RadialMenu as item stateIndex - 1, the
            // closed track's number.
            RadialMenu.setItemTarget(PathTrail.stateIndex - 1, cos, sin);
            // Once the second track closes, stateIndex is 2 and no further track is prepared.
            // Otherwise the next track starts at the closed length, jumps sequence numbers by 1000
            // and begins with an anchor.
            if (PathTrail.stateIndex != 2) {
                PathTrail.stateData[state] = PathTrail.stateData[previousState + 1];
                PathTrail.sequenceNumber += 1000;
                PathTrail.needNewSegment = true;
            }
        }
    }

    /**
     * Clears all records, both track blocks and the samples, so building restarts from track 0;
     * maxSamples is left unchanged.
     */
    public static void reset() {
        PathTrail.needNewSegment = true;
        PathTrail.finished = false;
        PathTrail.writeOffset = 0;
        PathTrail.segmentCount = 0;
        PathTrail.stateIndex = 0;
        PathTrail.sequenceNumber = 0;
        ByteCodec.fillInts(PathTrail.segmentData, 0);
        ByteCodec.fillInts(PathTrail.stateData, 0);
        ByteCodec.fillInts(PathTrail.sampleX, 0);
        ByteCodec.fillInts(PathTrail.sampleY, 0);
        ByteCodec.fillInts(PathTrail.sampleDistance, 0);
        ByteCodec.fillInts(PathTrail.sampleIndex, 0);
        PathTrail.sampleCount = 0;
    }

    public static void getPosition(int track, int distance, int[] out) {
        PathTrail.getPositionAt(PathTrail.findSegment(track, distance), distance, out);
    }

    /**
     * Starts at the first measured record after the track's anchor and steps while the record's
     * end distance is below distance, for at most segmentCount steps. It returns the first record
     * whose range reaches distance. Example: end distances 10, 20, 30 and distance 15 return the
     * second record.
     */
    public static int findSegment(int track, int distance) {
        int offset = PathTrail.stateData[(track << 3) + 5] + 10;
        for (int i = 0; i < PathTrail.segmentCount && PathTrail.segmentData[offset + 7] < distance; ++i) {
            offset += 10;
        }
        return offset;
    }

    /**
     * After reduction into the 102942 period, sector k covers 6433k ± 3216, windows that meet edge
     * to edge, and the result is (k + 4) % 16. Sector 16, near a full turn, returns 4 like sector
     * 0. Example: 0 gives 4, 25732 lies in sector 4 and gives 8, and 51471 lies in sector 8 and
     * gives 12.
     */
    public static int quantizeAngle(int angle) {
        angle = angle < 0 ? (angle + 102942) % 102942 : angle % 102942;
        int sector = 0;
        int center = 0;
        while (sector < 17) {
            if (angle >= center - 3216 && angle <= center + 3216) {
                return (sector + 4) % 16;
            }
            ++sector;
            center += 6433;
        }
        return 0;
    }

    public static void getPositionAt(int segment, int distance, int[] out) {
        PathTrail.computePosition(segment, distance, 0, out, false);
    }

    /**
     * Interpolates from the previous record's point (segment - 10), which is this record's start,
     * by the share along/length of this record's delta. With fixed set the result stays in fixed
     * point; otherwise it is truncated to integers. unused is not read.
     */
    public static void computePosition(int segment, int distance, int unused, int[] out, boolean fixed) {
        int threshold = FixedMath.divide(16384, 163840000);
        // A negative distance first writes Integer.MIN_VALUE to both coordinates, and the branches
        // below replace them whenever they apply.
        if (distance < 0) {
            out[0] = Integer.MIN_VALUE;
            out[1] = Integer.MIN_VALUE;
        }
        int length = PathTrail.segmentData[segment + 5];
        int along = distance - PathTrail.segmentData[segment + 6];
        int startX = FixedMath.toFixed(PathTrail.segmentData[segment - 10]);
        int startY = FixedMath.toFixed(PathTrail.segmentData[segment - 10 + 1]);
        // Within threshold of the record's start, the start point is written; if along is also
        // nonzero, the interpolation below overwrites it.
        if (Math.abs(along) < threshold) {
            if (!fixed) {
                out[0] = FixedMath.toIntTruncated(startX);
                out[1] = FixedMath.toIntTruncated(startY);
            } else {
                out[0] = startX;
                out[1] = startY;
            }
        }
        // A zero-length record leaves out as already set. The scaled offset is read back from
        // Vector2.offsetX and offsetY.
        if (length != 0 && along != 0) {
            int ratio = FixedMath.divide(along, length);
            Vector2.setOffset(FixedMath.toFixed(PathTrail.segmentData[segment + 2]), FixedMath.toFixed(PathTrail.segmentData[segment + 3]), ratio);
            if (!fixed) {
                out[0] = FixedMath.toIntTruncated(startX + Vector2.offsetX);
                out[1] = FixedMath.toIntTruncated(startY + Vector2.offsetY);
                return;
            }
            out[0] = startX + Vector2.offsetX;
            out[1] = startY + Vector2.offsetY;
        }
    }

    public static void setDirection(int dx, int dy) {
        int state = PathTrail.stateIndex << 3;
        PathTrail.stateData[state + 3] = dx;
        PathTrail.stateData[state + 4] = dy;
    }

    /**
     * Slot 1 stays 0 until advanceSegment closes that track.
     */
    public static int getTrackLength(int track) {
        return PathTrail.stateData[(track << 3) + 1];
    }

    public static int getSegmentType(int segment) {
        return PathTrail.segmentData[segment + 4];
    }

    /**
     * Writes the track-0 point at distance into GameRenderer2.scratchPair instead of returning it.
     */
    public static void fetchEndpoint(int distance) {
        PathTrail.getPositionAt(PathTrail.findSegment(0, distance), distance, GameRenderer2.scratchPair);
    }

    public static int getSegmentTypeAt(int unit) {
        // Units with flag 512 are looked up on track 0 and all others on track 1, at the distance
        // held in Units.position.
        int segment = PathTrail.findSegment(Units.hasFlag(unit, 512) ? 0 : 1, Units.position[unit]);
        return PathTrail.segmentData[segment + 4];
    }

    public static boolean isSpecialSegment(int segment) {
        return PathTrail.segmentData[segment + 4] == 9;
    }

    public static boolean isMarkerSegment(int segment) {
        return PathTrail.segmentData[segment + 4] == 2;
    }

    public static boolean isJointSegment(int segment) {
        return PathTrail.segmentData[segment + 4] == 3 || PathTrail.segmentData[segment + 4] == 4;
    }

    public static boolean isBasicSegment(int segment) {
        // Any type below 3 counts as basic, so a marker segment (type 2) is basic too.
        return PathTrail.segmentData[segment + 4] < 3;
    }
}
