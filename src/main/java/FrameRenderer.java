/*
 * Routes one drawing request, named by a group and a key, to a single call on the shared Sprites
 * helper. The type argument picks the path. For type 0, the key indexes Sprites.partTable;
 * pickFrame combines that entry with state to choose a frame, and frameOffset(state) supplies an
 * offset; drawPart receives both with a part id fixed for that pair. For type 1, the key goes
 * straight to spriteImage and spriteOffset, and drawSprite receives the results with a sprite id
 * fixed for that pair. Sprites.enabled gates every call, and any combination without a case
 * returns having drawn nothing.
 */
import javax.microedition.lcdui.Graphics;

/**
 * All the shown behaviour lives in one static method and the class declares no fields, so drawing
 * needs no instance and nothing is remembered between calls here. Any value that changes the
 * result, such as the enabled flag or the part table, is read from Sprites at call time.
 */
public class FrameRenderer implements Drawable {

    // Draws the piece mapped to (group, key): type 0 draws a part with a state-dependent frame, type 1 a fixed sprite.
    static void drawFrame(final int group, final int type, final int key, final Graphics graphics,
                          final int x, final int y, final int state, final int anchor) {
        // The flag is read from Sprites on every call, before any table access or frame choice.
        // While it is 0, a call does no lookups and draws nothing. Any nonzero value lets drawing
        // go on, not just 1.
        if (Sprites.enabled == 0) return;
        // The outer switch on type has two live branches. Type 0 depends on both key and state,
        // type 1 on key alone, so passing a different state for a type-1 piece changes nothing.
        // Every path ends in an explicit return, which stops Java's switch fall-through from
        // carrying control into a later case.
        switch (type) {
            // In every type-0 case the partTable index equals the key literal, so the key decides
            // which table entry feeds pickFrame and the group only decides which part id is drawn.
            // For example, group 0 with key 3 reads partTable[3] and draws part 3, while group 14
            // with key 3 reads the same entry and draws part 80.
            case 0:
                // Groups with no case here draw nothing for type 0, even where the type-1 branch
                // has cases for the same group number. These are 1, 8 through 12, 21, 24, 26
                // through 32, 36 through 43, and anything above 44 or below 0.
                switch (group) {
                    case 0:
                        // Group 0 accepts keys 0 through 4, but the part ids do not follow key
                        // order. Key 0 draws part 2, key 1 part 6, key 2 part 5, key 3 part 3 and
                        // key 4 part 4, so each new key needs its own case rather than a formula.
                        switch (key) {
                            case 0:
                                // Both helper arguments are evaluated, left to right, before
                                // drawPart runs. pickFrame gets the table entry and state, and
                                // frameOffset gets state alone. So for one state every type-0
                                // piece receives the same offset, while the frame also varies with
                                // the key's table entry. x, y and anchor pass through unchanged.
                                Sprites.drawPart(2, x, y, Sprites.pickFrame(Sprites.partTable[0], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 1:
                                Sprites.drawPart(6, x, y, Sprites.pickFrame(Sprites.partTable[1], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 2:
                                Sprites.drawPart(5, x, y, Sprites.pickFrame(Sprites.partTable[2], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 3:
                                Sprites.drawPart(3, x, y, Sprites.pickFrame(Sprites.partTable[3], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 4:
                                Sprites.drawPart(4, x, y, Sprites.pickFrame(Sprites.partTable[4], state), Sprites.frameOffset(state), anchor);
                                return;
                            default:
                                // Returning here rather than breaking matters, because the outer
                                // case has no break after this inner switch. An unmatched key
                                // would otherwise fall out into the group-2 case and run that
                                // group's key switch; key 10, for instance, would then draw group
                                // 2's part 12. The same holds for every inner default in both
                                // branches.
                                return;
                        }

                    // Group 2 maps keys 10 and 11 to parts 12 and 13. The same two keys, reading
                    // partTable[10] and partTable[11], recur in groups 6, 7, 18, 19, 20, 22, 23,
                    // 33, 34 and 35. Each group has its own pair of consecutive part ids, for
                    // instance 31 and 32 in group 6 or 179 and 180 in group 35.
                    case 2:
                        switch (key) {
                            case 10:
                                Sprites.drawPart(12, x, y, Sprites.pickFrame(Sprites.partTable[10], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 11:
                                Sprites.drawPart(13, x, y, Sprites.pickFrame(Sprites.partTable[11], state), Sprites.frameOffset(state), anchor);
                                return;
                            default:
                                return;
                        }

                    // Group 3 covers keys 27 through 30 with parts 15 through 18 in key order.
                    // Group 5 reuses keys 27 to 29 but has 31 where this group has 30. So a
                    // group-5 call with key 30 draws nothing, and so does a group-3 call with key
                    // 31.
                    case 3:
                        switch (key) {
                            case 27:
                                Sprites.drawPart(15, x, y, Sprites.pickFrame(Sprites.partTable[27], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 28:
                                Sprites.drawPart(16, x, y, Sprites.pickFrame(Sprites.partTable[28], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 29:
                                Sprites.drawPart(17, x, y, Sprites.pickFrame(Sprites.partTable[29], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 30:
                                Sprites.drawPart(18, x, y, Sprites.pickFrame(Sprites.partTable[30], state), Sprites.frameOffset(state), anchor);
                                return;
                            default:
                                return;
                        }

                    // Group 4 takes only keys 32 and 33, drawing parts 21 and 22 with frames
                    // picked from partTable[32] and partTable[33]. No other group here reads these
                    // two entries.
                    case 4:
                        switch (key) {
                            case 32:
                                Sprites.drawPart(21, x, y, Sprites.pickFrame(Sprites.partTable[32], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 33:
                                Sprites.drawPart(22, x, y, Sprites.pickFrame(Sprites.partTable[33], state), Sprites.frameOffset(state), anchor);
                                return;
                            default:
                                return;
                        }

                    case 5:
                        switch (key) {
                            case 27:
                                Sprites.drawPart(25, x, y, Sprites.pickFrame(Sprites.partTable[27], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 28:
                                Sprites.drawPart(26, x, y, Sprites.pickFrame(Sprites.partTable[28], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 29:
                                Sprites.drawPart(27, x, y, Sprites.pickFrame(Sprites.partTable[29], state), Sprites.frameOffset(state), anchor);
                                return;
                            // Key 31 is the one key group 5 has that group 3 lacks. It draws part
                            // 28 from partTable[31], so parts 25 to 28 stay in key order even
                            // though the keys skip 30.
                            case 31:
                                Sprites.drawPart(28, x, y, Sprites.pickFrame(Sprites.partTable[31], state), Sprites.frameOffset(state), anchor);
                                return;
                            default:
                                return;
                        }

                    case 6:
                        switch (key) {
                            case 10:
                                Sprites.drawPart(31, x, y, Sprites.pickFrame(Sprites.partTable[10], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 11:
                                Sprites.drawPart(32, x, y, Sprites.pickFrame(Sprites.partTable[11], state), Sprites.frameOffset(state), anchor);
                                return;
                            default:
                                return;
                        }

                    case 7:
                        switch (key) {
                            case 10:
                                Sprites.drawPart(35, x, y, Sprites.pickFrame(Sprites.partTable[10], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 11:
                                Sprites.drawPart(36, x, y, Sprites.pickFrame(Sprites.partTable[11], state), Sprites.frameOffset(state), anchor);
                                return;
                            default:
                                return;
                        }

                    // Group 13 accepts two key runs, 44 through 48 and 53 through 54; keys 49 to
                    // 52 draw nothing. Part ids leave key order twice: key 46 draws 73 while key
                    // 47 draws 72. Keys 53 and 54 draw 68 and 69, lower than every id in the first
                    // run.
                    case 13:
                        switch (key) {
                            case 44:
                                Sprites.drawPart(70, x, y, Sprites.pickFrame(Sprites.partTable[44], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 45:
                                Sprites.drawPart(71, x, y, Sprites.pickFrame(Sprites.partTable[45], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 46:
                                Sprites.drawPart(73, x, y, Sprites.pickFrame(Sprites.partTable[46], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 47:
                                Sprites.drawPart(72, x, y, Sprites.pickFrame(Sprites.partTable[47], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 48:
                                Sprites.drawPart(74, x, y, Sprites.pickFrame(Sprites.partTable[48], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 53:
                                Sprites.drawPart(68, x, y, Sprites.pickFrame(Sprites.partTable[53], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 54:
                                Sprites.drawPart(69, x, y, Sprites.pickFrame(Sprites.partTable[54], state), Sprites.frameOffset(state), anchor);
                                return;
                            default:
                                return;
                        }

                    // Group 14 takes the same keys 0 to 4 as group 0 and reads the same partTable
                    // entries, so for a given state both groups pick frames from identical data.
                    // Only the part ids differ: 79, 83, 82, 80 and 81 here, against 2, 6, 5, 3 and
                    // 4 in group 0.
                    case 14:
                        switch (key) {
                            case 0:
                                Sprites.drawPart(79, x, y, Sprites.pickFrame(Sprites.partTable[0], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 1:
                                Sprites.drawPart(83, x, y, Sprites.pickFrame(Sprites.partTable[1], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 2:
                                Sprites.drawPart(82, x, y, Sprites.pickFrame(Sprites.partTable[2], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 3:
                                Sprites.drawPart(80, x, y, Sprites.pickFrame(Sprites.partTable[3], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 4:
                                Sprites.drawPart(81, x, y, Sprites.pickFrame(Sprites.partTable[4], state), Sprites.frameOffset(state), anchor);
                                return;
                            default:
                                return;
                        }

                    // Within group 15, each part id equals the key plus 31. Key 57 draws part 88,
                    // and key 59 draws part 90 from partTable[59]. The offset of 31 holds only
                    // inside this group.
                    case 15:
                        switch (key) {
                            case 57:
                                Sprites.drawPart(88, x, y, Sprites.pickFrame(Sprites.partTable[57], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 58:
                                Sprites.drawPart(89, x, y, Sprites.pickFrame(Sprites.partTable[58], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 59:
                                Sprites.drawPart(90, x, y, Sprites.pickFrame(Sprites.partTable[59], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 60:
                                Sprites.drawPart(91, x, y, Sprites.pickFrame(Sprites.partTable[60], state), Sprites.frameOffset(state), anchor);
                                return;
                            default:
                                return;
                        }

                    // Groups 16 and 17 share keys 26, 30, 48, 53, 54 and 75. For keys 26 through
                    // 54, group 17's part id is this group's plus 12; key 48, for example, draws
                    // 100 here and 112 there. Key 75 breaks the step, drawing 96 here and 106
                    // there.
                    case 16:
                        switch (key) {
                            case 26:
                                Sprites.drawPart(97, x, y, Sprites.pickFrame(Sprites.partTable[26], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 30:
                                Sprites.drawPart(101, x, y, Sprites.pickFrame(Sprites.partTable[30], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 48:
                                Sprites.drawPart(100, x, y, Sprites.pickFrame(Sprites.partTable[48], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 53:
                                Sprites.drawPart(99, x, y, Sprites.pickFrame(Sprites.partTable[53], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 54:
                                Sprites.drawPart(98, x, y, Sprites.pickFrame(Sprites.partTable[54], state), Sprites.frameOffset(state), anchor);
                                return;
                            // Key 75 reads partTable[75], and in both group 16 and group 17 it
                            // draws the lowest part id of its group, 96 here and 106 there.
                            case 75:
                                Sprites.drawPart(96, x, y, Sprites.pickFrame(Sprites.partTable[75], state), Sprites.frameOffset(state), anchor);
                                return;
                            default:
                                return;
                        }

                    case 17:
                        switch (key) {
                            case 26:
                                Sprites.drawPart(109, x, y, Sprites.pickFrame(Sprites.partTable[26], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 30:
                                Sprites.drawPart(113, x, y, Sprites.pickFrame(Sprites.partTable[30], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 48:
                                Sprites.drawPart(112, x, y, Sprites.pickFrame(Sprites.partTable[48], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 53:
                                Sprites.drawPart(111, x, y, Sprites.pickFrame(Sprites.partTable[53], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 54:
                                Sprites.drawPart(110, x, y, Sprites.pickFrame(Sprites.partTable[54], state), Sprites.frameOffset(state), anchor);
                                return;
                            // Keys 61 and 62 appear in group 17 and group 44 but not in group 16,
                            // so group 16 draws nothing for them. Here they draw parts 107 and 108
                            // from partTable[61] and partTable[62].
                            case 61:
                                Sprites.drawPart(107, x, y, Sprites.pickFrame(Sprites.partTable[61], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 62:
                                Sprites.drawPart(108, x, y, Sprites.pickFrame(Sprites.partTable[62], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 75:
                                Sprites.drawPart(106, x, y, Sprites.pickFrame(Sprites.partTable[75], state), Sprites.frameOffset(state), anchor);
                                return;
                            default:
                                return;
                        }

                    // Groups 18, 19 and 20, like groups 22 and 23, step their key-10 part id by
                    // four per group: 117, 121 and 125, then 131 and 135. In each of these groups
                    // the key-11 id is the key-10 id plus one.
                    case 18:
                        switch (key) {
                            case 10:
                                Sprites.drawPart(117, x, y, Sprites.pickFrame(Sprites.partTable[10], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 11:
                                Sprites.drawPart(118, x, y, Sprites.pickFrame(Sprites.partTable[11], state), Sprites.frameOffset(state), anchor);
                                return;
                            default:
                                return;
                        }

                    case 19:
                        switch (key) {
                            case 10:
                                Sprites.drawPart(121, x, y, Sprites.pickFrame(Sprites.partTable[10], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 11:
                                Sprites.drawPart(122, x, y, Sprites.pickFrame(Sprites.partTable[11], state), Sprites.frameOffset(state), anchor);
                                return;
                            default:
                                return;
                        }

                    case 20:
                        switch (key) {
                            case 10:
                                Sprites.drawPart(125, x, y, Sprites.pickFrame(Sprites.partTable[10], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 11:
                                Sprites.drawPart(126, x, y, Sprites.pickFrame(Sprites.partTable[11], state), Sprites.frameOffset(state), anchor);
                                return;
                            default:
                                return;
                        }

                    case 22:
                        switch (key) {
                            case 10:
                                Sprites.drawPart(131, x, y, Sprites.pickFrame(Sprites.partTable[10], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 11:
                                Sprites.drawPart(132, x, y, Sprites.pickFrame(Sprites.partTable[11], state), Sprites.frameOffset(state), anchor);
                                return;
                            default:
                                return;
                        }

                    case 23:
                        switch (key) {
                            case 10:
                                Sprites.drawPart(135, x, y, Sprites.pickFrame(Sprites.partTable[10], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 11:
                                Sprites.drawPart(136, x, y, Sprites.pickFrame(Sprites.partTable[11], state), Sprites.frameOffset(state), anchor);
                                return;
                            default:
                                return;
                        }

                    // Group 25 reads partTable at 118 to 121, the highest indexes any case uses.
                    // The table therefore needs at least 122 entries for these keys to draw
                    // instead of throwing ArrayIndexOutOfBoundsException. Parts 142 to 145 follow
                    // key order.
                    case 25:
                        switch (key) {
                            case 118:
                                Sprites.drawPart(142, x, y, Sprites.pickFrame(Sprites.partTable[118], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 119:
                                Sprites.drawPart(143, x, y, Sprites.pickFrame(Sprites.partTable[119], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 120:
                                Sprites.drawPart(144, x, y, Sprites.pickFrame(Sprites.partTable[120], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 121:
                                Sprites.drawPart(145, x, y, Sprites.pickFrame(Sprites.partTable[121], state), Sprites.frameOffset(state), anchor);
                                return;
                            default:
                                return;
                        }

                    // Groups 33, 34 and 35 repeat the key 10 and 11 pattern, with part ids four
                    // apart from group to group: 171 and 172, 175 and 176, then 179 and 180.
                    case 33:
                        switch (key) {
                            case 10:
                                Sprites.drawPart(171, x, y, Sprites.pickFrame(Sprites.partTable[10], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 11:
                                Sprites.drawPart(172, x, y, Sprites.pickFrame(Sprites.partTable[11], state), Sprites.frameOffset(state), anchor);
                                return;
                            default:
                                return;
                        }

                    case 34:
                        switch (key) {
                            case 10:
                                Sprites.drawPart(175, x, y, Sprites.pickFrame(Sprites.partTable[10], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 11:
                                Sprites.drawPart(176, x, y, Sprites.pickFrame(Sprites.partTable[11], state), Sprites.frameOffset(state), anchor);
                                return;
                            default:
                                return;
                        }

                    case 35:
                        switch (key) {
                            case 10:
                                Sprites.drawPart(179, x, y, Sprites.pickFrame(Sprites.partTable[10], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 11:
                                Sprites.drawPart(180, x, y, Sprites.pickFrame(Sprites.partTable[11], state), Sprites.frameOffset(state), anchor);
                                return;
                            default:
                                return;
                        }

                    // Group 44 reads partTable[26], [61] and [62] like group 17, and orders its
                    // ids 202, 200 and 201 the same way group 17 orders 109, 107 and 108. In both
                    // groups key 26 gets the highest of the three.
                    case 44:
                        switch (key) {
                            case 26:
                                Sprites.drawPart(202, x, y, Sprites.pickFrame(Sprites.partTable[26], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 61:
                                Sprites.drawPart(200, x, y, Sprites.pickFrame(Sprites.partTable[61], state), Sprites.frameOffset(state), anchor);
                                return;
                            case 62:
                                Sprites.drawPart(201, x, y, Sprites.pickFrame(Sprites.partTable[62], state), Sprites.frameOffset(state), anchor);
                                return;
                            default:
                                return;
                        }

                    // This default returns instead of breaking because the type-0 case has no
                    // break of its own. A group missing from this switch would otherwise fall into
                    // the type-1 case and draw that group's sprite for the same key, if one
                    // exists.
                    default:
                        return;
                }

            // Every type-1 case passes its key literal to both spriteImage and spriteOffset, and
            // state is never passed on. Only eight key values appear in this branch: 52, 254, 255,
            // 362, 395, 462, 463 and 605. The group decides which sprite id drawSprite receives.
            case 1:
                switch (group) {
                    // Group 0 draws sprite 1 for key 463 and sprite 7 for key 605. It has no case
                    // for 462, although most groups in this branch do.
                    case 0:
                        switch (key) {
                            case 463:
                                // The same literal goes to spriteImage and spriteOffset, so image
                                // and offset are looked up for one key together. Changing one
                                // argument without the other would pair an image with another
                                // key's offset.
                                Sprites.drawSprite(1, x, y, Sprites.spriteImage(463), Sprites.spriteOffset(463), anchor);
                                return;
                            case 605:
                                Sprites.drawSprite(7, x, y, Sprites.spriteImage(605), Sprites.spriteOffset(605), anchor);
                                return;
                            default:
                                return;
                        }

                    // Key 362 appears only in groups 1 and 36, drawing sprite 10 here and 183
                    // there. Every other key returns for group 1.
                    case 1:
                        switch (key) {
                            case 362:
                                Sprites.drawSprite(10, x, y, Sprites.spriteImage(362), Sprites.spriteOffset(362), anchor);
                                return;
                            default:
                                return;
                        }

                    // Key 52 appears only in groups 3 and 5, drawing sprite 19 here and 29 in
                    // group 5. Both groups also have type-0 cases for keys 27 to 29.
                    case 3:
                        switch (key) {
                            case 52:
                                Sprites.drawSprite(19, x, y, Sprites.spriteImage(52), Sprites.spriteOffset(52), anchor);
                                return;
                            default:
                                return;
                        }

                    // Key 462 has a case in groups 4, 6 through 31, 33 through 35 and 37 through
                    // 43, each with its own sprite id. Groups 0, 1, 3, 5, 36, 44 and 45 have none,
                    // so a 462 call for them draws nothing.
                    case 4:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(23, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 5:
                        switch (key) {
                            case 52:
                                Sprites.drawSprite(29, x, y, Sprites.spriteImage(52), Sprites.spriteOffset(52), anchor);
                                return;
                            default:
                                return;
                        }

                    case 6:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(33, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 7:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(37, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    // Groups 8 and 9 accept the same five keys, and each sprite id in group 9 is
                    // 11 more than group 8's for that key. Key 254 draws 45 here and 56 there; key
                    // 463 draws 44 and 55.
                    case 8:
                        switch (key) {
                            case 254:
                                Sprites.drawSprite(45, x, y, Sprites.spriteImage(254), Sprites.spriteOffset(254), anchor);
                                return;
                            case 255:
                                Sprites.drawSprite(46, x, y, Sprites.spriteImage(255), Sprites.spriteOffset(255), anchor);
                                return;
                            case 462:
                                Sprites.drawSprite(48, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            case 463:
                                Sprites.drawSprite(44, x, y, Sprites.spriteImage(463), Sprites.spriteOffset(463), anchor);
                                return;
                            case 605:
                                Sprites.drawSprite(47, x, y, Sprites.spriteImage(605), Sprites.spriteOffset(605), anchor);
                                return;
                            default:
                                return;
                        }

                    case 9:
                        switch (key) {
                            case 254:
                                Sprites.drawSprite(56, x, y, Sprites.spriteImage(254), Sprites.spriteOffset(254), anchor);
                                return;
                            case 255:
                                Sprites.drawSprite(57, x, y, Sprites.spriteImage(255), Sprites.spriteOffset(255), anchor);
                                return;
                            case 462:
                                Sprites.drawSprite(59, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            case 463:
                                Sprites.drawSprite(55, x, y, Sprites.spriteImage(463), Sprites.spriteOffset(463), anchor);
                                return;
                            case 605:
                                Sprites.drawSprite(58, x, y, Sprites.spriteImage(605), Sprites.spriteOffset(605), anchor);
                                return;
                            default:
                                return;
                        }

                    case 10:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(61, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 11:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(63, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 12:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(65, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    // In groups 8, 9, 13 through 17 and 25, the id for 605 is one less than the id
                    // for 462, and 463 gets the lowest id of the group. Group 13, for example,
                    // draws 76 for 462, 75 for 605 and 67 for 463.
                    case 13:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(76, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            case 463:
                                Sprites.drawSprite(67, x, y, Sprites.spriteImage(463), Sprites.spriteOffset(463), anchor);
                                return;
                            case 605:
                                Sprites.drawSprite(75, x, y, Sprites.spriteImage(605), Sprites.spriteOffset(605), anchor);
                                return;
                            default:
                                return;
                        }

                    case 14:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(85, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            case 463:
                                Sprites.drawSprite(78, x, y, Sprites.spriteImage(463), Sprites.spriteOffset(463), anchor);
                                return;
                            case 605:
                                Sprites.drawSprite(84, x, y, Sprites.spriteImage(605), Sprites.spriteOffset(605), anchor);
                                return;
                            default:
                                return;
                        }

                    case 15:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(93, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            case 463:
                                Sprites.drawSprite(87, x, y, Sprites.spriteImage(463), Sprites.spriteOffset(463), anchor);
                                return;
                            case 605:
                                Sprites.drawSprite(92, x, y, Sprites.spriteImage(605), Sprites.spriteOffset(605), anchor);
                                return;
                            default:
                                return;
                        }

                    case 16:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(103, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            case 463:
                                Sprites.drawSprite(95, x, y, Sprites.spriteImage(463), Sprites.spriteOffset(463), anchor);
                                return;
                            case 605:
                                Sprites.drawSprite(102, x, y, Sprites.spriteImage(605), Sprites.spriteOffset(605), anchor);
                                return;
                            default:
                                return;
                        }

                    case 17:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(115, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            case 463:
                                Sprites.drawSprite(105, x, y, Sprites.spriteImage(463), Sprites.spriteOffset(463), anchor);
                                return;
                            case 605:
                                Sprites.drawSprite(114, x, y, Sprites.spriteImage(605), Sprites.spriteOffset(605), anchor);
                                return;
                            default:
                                return;
                        }

                    case 18:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(119, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 19:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(123, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 20:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(127, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 21:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(129, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 22:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(133, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 23:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(137, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 24:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(139, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 25:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(147, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            case 463:
                                Sprites.drawSprite(141, x, y, Sprites.spriteImage(463), Sprites.spriteOffset(463), anchor);
                                return;
                            case 605:
                                Sprites.drawSprite(146, x, y, Sprites.spriteImage(605), Sprites.spriteOffset(605), anchor);
                                return;
                            default:
                                return;
                        }

                    // Groups 26 through 29 accept 254, 255 and 462 with three consecutive sprite
                    // ids, each group starting four above the previous one: 149 to 151, 153 to
                    // 155, 157 to 159 and 161 to 163. Unlike groups 8 and 9, they have no case for
                    // 463 or 605.
                    case 26:
                        switch (key) {
                            case 254:
                                Sprites.drawSprite(149, x, y, Sprites.spriteImage(254), Sprites.spriteOffset(254), anchor);
                                return;
                            case 255:
                                Sprites.drawSprite(150, x, y, Sprites.spriteImage(255), Sprites.spriteOffset(255), anchor);
                                return;
                            case 462:
                                Sprites.drawSprite(151, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 27:
                        switch (key) {
                            case 254:
                                Sprites.drawSprite(153, x, y, Sprites.spriteImage(254), Sprites.spriteOffset(254), anchor);
                                return;
                            case 255:
                                Sprites.drawSprite(154, x, y, Sprites.spriteImage(255), Sprites.spriteOffset(255), anchor);
                                return;
                            case 462:
                                Sprites.drawSprite(155, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 28:
                        switch (key) {
                            case 254:
                                Sprites.drawSprite(157, x, y, Sprites.spriteImage(254), Sprites.spriteOffset(254), anchor);
                                return;
                            case 255:
                                Sprites.drawSprite(158, x, y, Sprites.spriteImage(255), Sprites.spriteOffset(255), anchor);
                                return;
                            case 462:
                                Sprites.drawSprite(159, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 29:
                        switch (key) {
                            case 254:
                                Sprites.drawSprite(161, x, y, Sprites.spriteImage(254), Sprites.spriteOffset(254), anchor);
                                return;
                            case 255:
                                Sprites.drawSprite(162, x, y, Sprites.spriteImage(255), Sprites.spriteOffset(255), anchor);
                                return;
                            case 462:
                                Sprites.drawSprite(163, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    // From group 30 on, most groups accept key 462 alone, so a call with any other
                    // key returns without drawing.
                    case 30:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(165, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 31:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(167, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 33:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(173, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 34:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(177, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 35:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(181, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    // Group 36 draws sprite 183 for key 362, the key group 1 also handles. It has
                    // no type-0 cases, so a type-0 call for group 36 draws nothing.
                    case 36:
                        switch (key) {
                            case 362:
                                Sprites.drawSprite(183, x, y, Sprites.spriteImage(362), Sprites.spriteOffset(362), anchor);
                                return;
                            default:
                                return;
                        }

                    case 37:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(185, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 38:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(187, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 39:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(189, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 40:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(191, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 41:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(193, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 42:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(195, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    case 43:
                        switch (key) {
                            case 462:
                                Sprites.drawSprite(197, x, y, Sprites.spriteImage(462), Sprites.spriteOffset(462), anchor);
                                return;
                            default:
                                return;
                        }

                    // Group 44 has type-1 cases for 463 and 605 only, drawing sprites 199 and 203,
                    // and lacks the 462 case most groups have. Its type-0 cases for keys 26, 61
                    // and 62 are separate.
                    case 44:
                        switch (key) {
                            case 463:
                                Sprites.drawSprite(199, x, y, Sprites.spriteImage(463), Sprites.spriteOffset(463), anchor);
                                return;
                            case 605:
                                Sprites.drawSprite(203, x, y, Sprites.spriteImage(605), Sprites.spriteOffset(605), anchor);
                                return;
                            default:
                                return;
                        }

                    // Group 45 is the highest group with any case and the only one accepting key
                    // 395. It has no type-0 cases.
                    case 45:
                        switch (key) {
                            case 395:
                                Sprites.drawSprite(208, x, y, Sprites.spriteImage(395), Sprites.spriteOffset(395), anchor);
                                return;
                            default:
                                return;
                        }

                    // An unmatched group returns here. Only the type default follows this case and
                    // it also returns, so falling through could draw nothing; the explicit return
                    // keeps this branch ending the same way as the type-0 branch.
                    default:
                        return;
                }

            // Any type other than 0 or 1, including negative values, draws nothing and raises no
            // error, so callers get no signal that a request was ignored.
            default:
                return;
        }
    }
}
