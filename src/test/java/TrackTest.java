/*
 * Each test rebuilds two tracks through loadTwoTracks, which resets the shared static state first,
 * then reads them back as lengths, positions, record lookups, the sample index and heading
 * sectors. Distances are fixed point with 16384 per pixel, and positions come back through a
 * shared two-element buffer.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// Track geometry as LevelLoader2 builds it (an origin, then points relative to it, then the track
// closes) and as the level reads it (lengths, positions and records by distance, headings).
public class TrackTest {
    private static final int PX = 16384;
    /**
     * Output buffer for getPosition, reused by every position check.
     */
    private static final int[] at = new int[2];

    // Track 0 from origin (20, 30): (20, 30) -> (50, 70) -> (50, 190); track 1: (100, 0) -> (100, 50).
    private static void loadTwoTracks() {
        PathTrail.reset();
        PathTrail.setDirection(20, 30);
        PathTrail.addSegment(0, 0, 1, false);
        PathTrail.addSegment(30, 40, 1, false);
        PathTrail.addSegment(30, 160, 9, false);
        // Closes track 0, whose length below is 50 + 120 = 170 px; track 1 is a single 50 px step.
        PathTrail.advanceSegment();
        PathTrail.setDirection(100, 0);
        PathTrail.addSegment(0, 0, 1, false);
        PathTrail.addSegment(0, 50, 2, false);
        PathTrail.advanceSegment();
    }

    private static void assertPosition(int track, int distance, int x, int y) {
        PathTrail.getPosition(track, distance, at);
        assertEquals(x, at[0], 1);
        assertEquals(y, at[1], 1);
    }

    @Test
    public void eachTrackMeasuresItsOwnLengthAndGivesPointsAlongIt() {
        loadTwoTracks();
        assertEquals(2, PathTrail.stateIndex);
        assertEquals(170 * PX, PathTrail.getTrackLength(0), PX / 8);
        assertEquals(50 * PX, PathTrail.getTrackLength(1), PX / 8);
        assertPosition(0, 0, 20, 30);
        // 25 px is halfway along the first 50 px leg, so the point is (20 + 15, 30 + 20) = (35,
        // 50).
        assertPosition(0, 25 * PX, 35, 50);
        // 140 px is 90 px past the 50 px leg, on the vertical step, so y = 70 + 90 = 160.
        assertPosition(0, 140 * PX, 50, 160);
        assertPosition(1, 25 * PX, 100, 25);
    }

    @Test
    public void aStepOfAHundredPixelsOrMoreIsSplitInHalves() {
        loadTwoTracks();
        // records: anchor 0, (50, 70) at 10, then (50, 130) and (50, 190) at 20 and 30
        assertEquals(10, PathTrail.findSegment(0, 10 * PX));
        // The 120 px step is split into two 60 px halves ending at y 130 and 190, so 80 px (30 px
        // into the step) falls in record 20 and 140 px (90 px in) falls in record 30.
        assertEquals(20, PathTrail.findSegment(0, 80 * PX));
        assertEquals(30, PathTrail.findSegment(0, 140 * PX));
        assertEquals(50, PathTrail.segmentData[20]);
        assertEquals(130, PathTrail.segmentData[20 + 1]);
        assertTrue(PathTrail.isSpecialSegment(PathTrail.findSegment(0, 140 * PX)));
        assertTrue(PathTrail.isMarkerSegment(PathTrail.findSegment(1, 10 * PX)));
    }

    @Test
    public void theSampleIndexTakesEveryFourteenPixelsThenTheTracksAreClosed() {
        loadTwoTracks();
        PathTrail.buildSegmentIndex();
        // 170 px: 0, 14, ... 168 (13 samples); 50 px: 0, 14, 28, 42 (4 samples)
        assertEquals(17, PathTrail.sampleCount);
        // Track 0 fills samples 0 to 12, so sample 13 is track 1's origin (100, 0).
        assertEquals(100, PathTrail.sampleX[13]);
        assertEquals(0, PathTrail.sampleY[13]);
        int length = PathTrail.getTrackLength(1);
        PathTrail.addSegment(100, 90, 1, true);
        PathTrail.addSegment(0, 40, 1, false);
        PathTrail.advanceSegment();
        assertEquals(length, PathTrail.getTrackLength(1));
        assertEquals(2, PathTrail.stateIndex);
    }

    @Test
    public void headingsFallInSixteenSectorsStartingAtFour() {
        assertEquals(4, PathTrail.quantizeAngle(0));
        assertEquals(5, PathTrail.quantizeAngle(6433));
        // One sector is 6433 wide and 25735 spans four, so angle 0 sits in sector 4 and -25735 in
        // sector 0, while an angle 1000 short of 102942 wraps back to 4.
        assertEquals(8, PathTrail.quantizeAngle(25735));
        assertEquals(4, PathTrail.quantizeAngle(102942 - 1000));
        assertEquals(0, PathTrail.quantizeAngle(-25735));
        loadTwoTracks();
        // the stored heading of a step down the screen is a quarter turn
        assertEquals(8, PathTrail.quantizeAngle(PathTrail.segmentData[30 + 8]));
    }
}
