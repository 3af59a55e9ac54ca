/**
 * Routes a three-part code (group, type, op) to one outgoing event through a fixed nested switch,
 * and does nothing when EventSink.enabled is 0. Group 0 calls EventSink.emit with two
 * CodeTable.lookup results: one keyed by the LevelLoader.levels entry at index op plus id, and one
 * keyed by id alone. Group 1 calls EventSink.send with Screen.text(op) and Screen.option(op)
 * instead. In both groups the first argument is an event code read off the matching case, and x, y
 * and oid pass through unchanged. The class keeps no state of its own; it only reads the static
 * fields EventSink.enabled and LevelLoader.levels.
 */
public final class OpcodeDispatcher implements Dispatchable {

    ///  Emits the event matching the group, type and op; other combinations are ignored.
    static void dispatch(int type, int group, int op, int x, int y, int id, int oid) {
        // The flag is checked before any switch, so when it is 0 no lookup runs and neither
        // LevelLoader.levels, CodeTable nor Screen is touched. Any nonzero value, not just 1, lets
        // dispatch go on.
        if (EventSink.enabled == 0) return;
        // The outer switch is on group even though group is the second parameter. Callers pass
        // type first, then group, then op, and swapping the first two would select a different
        // branch or none. Any group other than 0 or 1 leaves this switch with nothing emitted.
        switch (group) {
            case 0:
                // Within group 0 the type picks an inner table of ops. Types with no case here,
                // such as 1, 8 to 12, 21 or 24, produce no event even when the op is one handled
                // elsewhere.
                switch (type) {
                    case 0:
                        // Every group 0 case follows one pattern: the levels index equals the op,
                        // and the event code is the only value that differs per case. A new op
                        // therefore needs a LevelLoader.levels entry at that same index. Ops 0 to
                        // 4 here map to codes 2, 6, 5, 3 and 4, so codes are not in op order.
                        switch (op) {
                            // Worked case: dispatch(0, 0, 0, x, y, id, oid) reaches this line and
                            // calls emit(2, x, y, CodeTable.lookup(LevelLoader.levels[0], id),
                            // CodeTable.lookup(id), oid). Both lookups are evaluated left to right
                            // before emit runs, and only for the case that matched.
                            case 0: EventSink.emit(2, x, y, CodeTable.lookup(LevelLoader.levels[0], id), CodeTable.lookup(id), oid); break;
                            case 1: EventSink.emit(6, x, y, CodeTable.lookup(LevelLoader.levels[1], id), CodeTable.lookup(id), oid); break;
                            case 2: EventSink.emit(5, x, y, CodeTable.lookup(LevelLoader.levels[2], id), CodeTable.lookup(id), oid); break;
                            case 3: EventSink.emit(3, x, y, CodeTable.lookup(LevelLoader.levels[3], id), CodeTable.lookup(id), oid); break;
                            case 4: EventSink.emit(4, x, y, CodeTable.lookup(LevelLoader.levels[4], id), CodeTable.lookup(id), oid); break;
                        }
                        // Each inner switch ends with break so that an op in one type never falls
                        // into the next type's case. Removing one of these would also run the
                        // following type's op table with the same op.
                        break;
                    // Type 2 accepts only ops 10 and 11. The same pair recurs under types 6, 7,
                    // 18, 19, 20, 22, 23, 33, 34 and 35, each time reading levels[10] or
                    // levels[11] but emitting a different code.
                    case 2:
                        switch (op) {
                            case 10: EventSink.emit(12, x, y, CodeTable.lookup(LevelLoader.levels[10], id), CodeTable.lookup(id), oid); break;
                            case 11: EventSink.emit(13, x, y, CodeTable.lookup(LevelLoader.levels[11], id), CodeTable.lookup(id), oid); break;
                        }
                        break;
                    // Ops 27 to 29 appear under both type 3 and type 5 with the same levels
                    // indices, but with codes 15 to 17 here against 25 to 27 there. Type 3 adds op
                    // 30 (code 18), while type 5 adds op 31 (code 28) instead.
                    case 3:
                        switch (op) {
                            case 27: EventSink.emit(15, x, y, CodeTable.lookup(LevelLoader.levels[27], id), CodeTable.lookup(id), oid); break;
                            case 28: EventSink.emit(16, x, y, CodeTable.lookup(LevelLoader.levels[28], id), CodeTable.lookup(id), oid); break;
                            case 29: EventSink.emit(17, x, y, CodeTable.lookup(LevelLoader.levels[29], id), CodeTable.lookup(id), oid); break;
                            case 30: EventSink.emit(18, x, y, CodeTable.lookup(LevelLoader.levels[30], id), CodeTable.lookup(id), oid); break;
                        }
                        break;
                    case 4:
                        switch (op) {
                            case 32: EventSink.emit(21, x, y, CodeTable.lookup(LevelLoader.levels[32], id), CodeTable.lookup(id), oid); break;
                            case 33: EventSink.emit(22, x, y, CodeTable.lookup(LevelLoader.levels[33], id), CodeTable.lookup(id), oid); break;
                        }
                        break;
                    case 5:
                        switch (op) {
                            case 27: EventSink.emit(25, x, y, CodeTable.lookup(LevelLoader.levels[27], id), CodeTable.lookup(id), oid); break;
                            case 28: EventSink.emit(26, x, y, CodeTable.lookup(LevelLoader.levels[28], id), CodeTable.lookup(id), oid); break;
                            case 29: EventSink.emit(27, x, y, CodeTable.lookup(LevelLoader.levels[29], id), CodeTable.lookup(id), oid); break;
                            case 31: EventSink.emit(28, x, y, CodeTable.lookup(LevelLoader.levels[31], id), CodeTable.lookup(id), oid); break;
                        }
                        break;
                    case 6:
                        switch (op) {
                            case 10: EventSink.emit(31, x, y, CodeTable.lookup(LevelLoader.levels[10], id), CodeTable.lookup(id), oid); break;
                            case 11: EventSink.emit(32, x, y, CodeTable.lookup(LevelLoader.levels[11], id), CodeTable.lookup(id), oid); break;
                        }
                        break;
                    case 7:
                        switch (op) {
                            case 10: EventSink.emit(35, x, y, CodeTable.lookup(LevelLoader.levels[10], id), CodeTable.lookup(id), oid); break;
                            case 11: EventSink.emit(36, x, y, CodeTable.lookup(LevelLoader.levels[11], id), CodeTable.lookup(id), oid); break;
                        }
                        break;
                    // Seven ops lead here and they are not contiguous: 44 to 48 plus 53 and 54.
                    // The last two get the lowest codes, 68 and 69.
                    case 13:
                        switch (op) {
                            case 44: EventSink.emit(70, x, y, CodeTable.lookup(LevelLoader.levels[44], id), CodeTable.lookup(id), oid); break;
                            case 45: EventSink.emit(71, x, y, CodeTable.lookup(LevelLoader.levels[45], id), CodeTable.lookup(id), oid); break;
                            // Ops 46 and 47 cross over: 46 emits 73 and 47 emits 72. A
                            // table-driven rewrite must keep this pairing rather than assume codes
                            // rise with the op.
                            case 46: EventSink.emit(73, x, y, CodeTable.lookup(LevelLoader.levels[46], id), CodeTable.lookup(id), oid); break;
                            case 47: EventSink.emit(72, x, y, CodeTable.lookup(LevelLoader.levels[47], id), CodeTable.lookup(id), oid); break;
                            case 48: EventSink.emit(74, x, y, CodeTable.lookup(LevelLoader.levels[48], id), CodeTable.lookup(id), oid); break;
                            case 53: EventSink.emit(68, x, y, CodeTable.lookup(LevelLoader.levels[53], id), CodeTable.lookup(id), oid); break;
                            case 54: EventSink.emit(69, x, y, CodeTable.lookup(LevelLoader.levels[54], id), CodeTable.lookup(id), oid); break;
                        }
                        break;
                    // Type 14 reuses ops 0 to 4 from type 0 with the same levels entries, but in a
                    // different code order: ops 0, 3, 4, 2 and 1 get 79, 80, 81, 82 and 83.
                    case 14:
                        switch (op) {
                            case 0: EventSink.emit(79, x, y, CodeTable.lookup(LevelLoader.levels[0], id), CodeTable.lookup(id), oid); break;
                            case 1: EventSink.emit(83, x, y, CodeTable.lookup(LevelLoader.levels[1], id), CodeTable.lookup(id), oid); break;
                            case 2: EventSink.emit(82, x, y, CodeTable.lookup(LevelLoader.levels[2], id), CodeTable.lookup(id), oid); break;
                            case 3: EventSink.emit(80, x, y, CodeTable.lookup(LevelLoader.levels[3], id), CodeTable.lookup(id), oid); break;
                            case 4: EventSink.emit(81, x, y, CodeTable.lookup(LevelLoader.levels[4], id), CodeTable.lookup(id), oid); break;
                        }
                        break;
                    // Here codes rise by one with the op, 57 to 60 giving 88 to 91, as they also
                    // do in types 3 and 25.
                    case 15:
                        switch (op) {
                            case 57: EventSink.emit(88, x, y, CodeTable.lookup(LevelLoader.levels[57], id), CodeTable.lookup(id), oid); break;
                            case 58: EventSink.emit(89, x, y, CodeTable.lookup(LevelLoader.levels[58], id), CodeTable.lookup(id), oid); break;
                            case 59: EventSink.emit(90, x, y, CodeTable.lookup(LevelLoader.levels[59], id), CodeTable.lookup(id), oid); break;
                            case 60: EventSink.emit(91, x, y, CodeTable.lookup(LevelLoader.levels[60], id), CodeTable.lookup(id), oid); break;
                        }
                        break;
                    // Types 16 and 17 share ops 26, 30, 48, 53, 54 and 75. In both, the largest
                    // op, 75, gets the smallest code (96 and 106), and the code falls as the op
                    // rises from 53 to 54 (99 then 98, and 111 then 110).
                    case 16:
                        switch (op) {
                            case 26: EventSink.emit(97, x, y, CodeTable.lookup(LevelLoader.levels[26], id), CodeTable.lookup(id), oid); break;
                            case 30: EventSink.emit(101, x, y, CodeTable.lookup(LevelLoader.levels[30], id), CodeTable.lookup(id), oid); break;
                            case 48: EventSink.emit(100, x, y, CodeTable.lookup(LevelLoader.levels[48], id), CodeTable.lookup(id), oid); break;
                            case 53: EventSink.emit(99, x, y, CodeTable.lookup(LevelLoader.levels[53], id), CodeTable.lookup(id), oid); break;
                            case 54: EventSink.emit(98, x, y, CodeTable.lookup(LevelLoader.levels[54], id), CodeTable.lookup(id), oid); break;
                            case 75: EventSink.emit(96, x, y, CodeTable.lookup(LevelLoader.levels[75], id), CodeTable.lookup(id), oid); break;
                        }
                        break;
                    case 17:
                        switch (op) {
                            case 26: EventSink.emit(109, x, y, CodeTable.lookup(LevelLoader.levels[26], id), CodeTable.lookup(id), oid); break;
                            case 30: EventSink.emit(113, x, y, CodeTable.lookup(LevelLoader.levels[30], id), CodeTable.lookup(id), oid); break;
                            case 48: EventSink.emit(112, x, y, CodeTable.lookup(LevelLoader.levels[48], id), CodeTable.lookup(id), oid); break;
                            case 53: EventSink.emit(111, x, y, CodeTable.lookup(LevelLoader.levels[53], id), CodeTable.lookup(id), oid); break;
                            case 54: EventSink.emit(110, x, y, CodeTable.lookup(LevelLoader.levels[54], id), CodeTable.lookup(id), oid); break;
                            // Type 17 adds ops 61 and 62 (codes 107 and 108), the same two ops
                            // that type 44 maps to 200 and 201.
                            case 61: EventSink.emit(107, x, y, CodeTable.lookup(LevelLoader.levels[61], id), CodeTable.lookup(id), oid); break;
                            case 62: EventSink.emit(108, x, y, CodeTable.lookup(LevelLoader.levels[62], id), CodeTable.lookup(id), oid); break;
                            case 75: EventSink.emit(106, x, y, CodeTable.lookup(LevelLoader.levels[75], id), CodeTable.lookup(id), oid); break;
                        }
                        break;
                    case 18:
                        switch (op) {
                            case 10: EventSink.emit(117, x, y, CodeTable.lookup(LevelLoader.levels[10], id), CodeTable.lookup(id), oid); break;
                            case 11: EventSink.emit(118, x, y, CodeTable.lookup(LevelLoader.levels[11], id), CodeTable.lookup(id), oid); break;
                        }
                        break;
                    case 19:
                        switch (op) {
                            case 10: EventSink.emit(121, x, y, CodeTable.lookup(LevelLoader.levels[10], id), CodeTable.lookup(id), oid); break;
                            case 11: EventSink.emit(122, x, y, CodeTable.lookup(LevelLoader.levels[11], id), CodeTable.lookup(id), oid); break;
                        }
                        break;
                    case 20:
                        switch (op) {
                            case 10: EventSink.emit(125, x, y, CodeTable.lookup(LevelLoader.levels[10], id), CodeTable.lookup(id), oid); break;
                            case 11: EventSink.emit(126, x, y, CodeTable.lookup(LevelLoader.levels[11], id), CodeTable.lookup(id), oid); break;
                        }
                        break;
                    case 22:
                        switch (op) {
                            case 10: EventSink.emit(131, x, y, CodeTable.lookup(LevelLoader.levels[10], id), CodeTable.lookup(id), oid); break;
                            case 11: EventSink.emit(132, x, y, CodeTable.lookup(LevelLoader.levels[11], id), CodeTable.lookup(id), oid); break;
                        }
                        break;
                    case 23:
                        switch (op) {
                            case 10: EventSink.emit(135, x, y, CodeTable.lookup(LevelLoader.levels[10], id), CodeTable.lookup(id), oid); break;
                            case 11: EventSink.emit(136, x, y, CodeTable.lookup(LevelLoader.levels[11], id), CodeTable.lookup(id), oid); break;
                        }
                        break;
                    // Ops 118 to 121 are the highest indices this group reads from
                    // LevelLoader.levels. That array must hold at least 122 entries, or these
                    // cases throw ArrayIndexOutOfBoundsException before emit is reached.
                    case 25:
                        switch (op) {
                            case 118: EventSink.emit(142, x, y, CodeTable.lookup(LevelLoader.levels[118], id), CodeTable.lookup(id), oid); break;
                            case 119: EventSink.emit(143, x, y, CodeTable.lookup(LevelLoader.levels[119], id), CodeTable.lookup(id), oid); break;
                            case 120: EventSink.emit(144, x, y, CodeTable.lookup(LevelLoader.levels[120], id), CodeTable.lookup(id), oid); break;
                            case 121: EventSink.emit(145, x, y, CodeTable.lookup(LevelLoader.levels[121], id), CodeTable.lookup(id), oid); break;
                        }
                        break;
                    // Types 33 to 35 continue the 10/11 pattern with codes 171/172, 175/176 and
                    // 179/180, each pair four above the last.
                    case 33:
                        switch (op) {
                            case 10: EventSink.emit(171, x, y, CodeTable.lookup(LevelLoader.levels[10], id), CodeTable.lookup(id), oid); break;
                            case 11: EventSink.emit(172, x, y, CodeTable.lookup(LevelLoader.levels[11], id), CodeTable.lookup(id), oid); break;
                        }
                        break;
                    case 34:
                        switch (op) {
                            case 10: EventSink.emit(175, x, y, CodeTable.lookup(LevelLoader.levels[10], id), CodeTable.lookup(id), oid); break;
                            case 11: EventSink.emit(176, x, y, CodeTable.lookup(LevelLoader.levels[11], id), CodeTable.lookup(id), oid); break;
                        }
                        break;
                    case 35:
                        switch (op) {
                            case 10: EventSink.emit(179, x, y, CodeTable.lookup(LevelLoader.levels[10], id), CodeTable.lookup(id), oid); break;
                            case 11: EventSink.emit(180, x, y, CodeTable.lookup(LevelLoader.levels[11], id), CodeTable.lookup(id), oid); break;
                        }
                        break;
                    // Type 44 is the last type in group 0. Op 26 emits 202 here, after ops 61 and
                    // 62 take 200 and 201.
                    case 44:
                        switch (op) {
                            case 26: EventSink.emit(202, x, y, CodeTable.lookup(LevelLoader.levels[26], id), CodeTable.lookup(id), oid); break;
                            case 61: EventSink.emit(200, x, y, CodeTable.lookup(LevelLoader.levels[61], id), CodeTable.lookup(id), oid); break;
                            case 62: EventSink.emit(201, x, y, CodeTable.lookup(LevelLoader.levels[62], id), CodeTable.lookup(id), oid); break;
                        }
                        break;
                }
                // Ends group 0. Without this break, control would fall into group 1's switch with
                // the same type and op and could also send an event.
                break;
            // Group 1 never reads id or LevelLoader.levels. The two middle arguments come from
            // Screen.text and Screen.option, both called with the op itself, so id has no effect
            // on what is sent.
            case 1:
                // Group 1's set of types overlaps group 0's but is not the same. Types 1, 8 to 12,
                // 21, 24, 26 to 31, 36 to 43 and 45 exist only here, while type 2 exists only in
                // group 0, and type 32 is handled in neither.
                switch (type) {
                    case 0:
                        switch (op) {
                            // Worked case: dispatch(0, 1, 433, x, y, id, oid) sends code 1 with
                            // Screen.text(433) and Screen.option(433). The same type with op 0
                            // sends nothing, because no op below 50 has a case anywhere in group
                            // 1.
                            case 433: EventSink.send(1, x, y, Screen.text(433), Screen.option(433), oid); break;
                            case 564: EventSink.send(7, x, y, Screen.text(564), Screen.option(564), oid); break;
                        }
                        break;
                    case 1:
                        switch (op) {
                            // Op 336 is handled only under types 1 and 36, which send codes 10 and
                            // 183.
                            case 336: EventSink.send(10, x, y, Screen.text(336), Screen.option(336), oid); break;
                        }
                        break;
                    case 3:
                        switch (op) {
                            // Op 50 is accepted only by types 3 and 5, which send codes 19 and 29.
                            // Elsewhere in group 1 it is ignored.
                            case 50: EventSink.send(19, x, y, Screen.text(50), Screen.option(50), oid); break;
                        }
                        break;
                    case 4:
                        switch (op) {
                            case 431: EventSink.send(23, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 5:
                        switch (op) {
                            case 50: EventSink.send(29, x, y, Screen.text(50), Screen.option(50), oid); break;
                        }
                        break;
                    case 6:
                        switch (op) {
                            case 431: EventSink.send(33, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 7:
                        switch (op) {
                            case 431: EventSink.send(37, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    // Types 8 and 9 accept the widest op set in this group: 241, 242, 431, 433 and
                    // 564. In both, op 433 gets the lowest code (44 and 55) although it is not the
                    // lowest op.
                    case 8:
                        switch (op) {
                            case 241: EventSink.send(45, x, y, Screen.text(241), Screen.option(241), oid); break;
                            case 242: EventSink.send(46, x, y, Screen.text(242), Screen.option(242), oid); break;
                            case 431: EventSink.send(48, x, y, Screen.text(431), Screen.option(431), oid); break;
                            case 433: EventSink.send(44, x, y, Screen.text(433), Screen.option(433), oid); break;
                            case 564: EventSink.send(47, x, y, Screen.text(564), Screen.option(564), oid); break;
                        }
                        break;
                    case 9:
                        switch (op) {
                            case 241: EventSink.send(56, x, y, Screen.text(241), Screen.option(241), oid); break;
                            case 242: EventSink.send(57, x, y, Screen.text(242), Screen.option(242), oid); break;
                            case 431: EventSink.send(59, x, y, Screen.text(431), Screen.option(431), oid); break;
                            case 433: EventSink.send(55, x, y, Screen.text(433), Screen.option(433), oid); break;
                            case 564: EventSink.send(58, x, y, Screen.text(564), Screen.option(564), oid); break;
                        }
                        break;
                    // Types 10 to 12 and 18 to 24 each accept only op 431, and the code rises with
                    // the type, for example 61, 63 and 65 for types 10, 11 and 12.
                    case 10:
                        switch (op) {
                            case 431: EventSink.send(61, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 11:
                        switch (op) {
                            case 431: EventSink.send(63, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 12:
                        switch (op) {
                            case 431: EventSink.send(65, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    // Types 13 to 17 and 25 share the triple 431, 433 and 564. In each, the codes
                    // order as 433 lowest, then 564, then 431; here that gives 67, 75 and 76.
                    case 13:
                        switch (op) {
                            case 431: EventSink.send(76, x, y, Screen.text(431), Screen.option(431), oid); break;
                            case 433: EventSink.send(67, x, y, Screen.text(433), Screen.option(433), oid); break;
                            case 564: EventSink.send(75, x, y, Screen.text(564), Screen.option(564), oid); break;
                        }
                        break;
                    case 14:
                        switch (op) {
                            case 431: EventSink.send(85, x, y, Screen.text(431), Screen.option(431), oid); break;
                            case 433: EventSink.send(78, x, y, Screen.text(433), Screen.option(433), oid); break;
                            case 564: EventSink.send(84, x, y, Screen.text(564), Screen.option(564), oid); break;
                        }
                        break;
                    case 15:
                        switch (op) {
                            case 431: EventSink.send(93, x, y, Screen.text(431), Screen.option(431), oid); break;
                            case 433: EventSink.send(87, x, y, Screen.text(433), Screen.option(433), oid); break;
                            case 564: EventSink.send(92, x, y, Screen.text(564), Screen.option(564), oid); break;
                        }
                        break;
                    case 16:
                        switch (op) {
                            case 431: EventSink.send(103, x, y, Screen.text(431), Screen.option(431), oid); break;
                            case 433: EventSink.send(95, x, y, Screen.text(433), Screen.option(433), oid); break;
                            case 564: EventSink.send(102, x, y, Screen.text(564), Screen.option(564), oid); break;
                        }
                        break;
                    case 17:
                        switch (op) {
                            case 431: EventSink.send(115, x, y, Screen.text(431), Screen.option(431), oid); break;
                            case 433: EventSink.send(105, x, y, Screen.text(433), Screen.option(433), oid); break;
                            case 564: EventSink.send(114, x, y, Screen.text(564), Screen.option(564), oid); break;
                        }
                        break;
                    case 18:
                        switch (op) {
                            case 431: EventSink.send(119, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 19:
                        switch (op) {
                            case 431: EventSink.send(123, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 20:
                        switch (op) {
                            case 431: EventSink.send(127, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 21:
                        switch (op) {
                            case 431: EventSink.send(129, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 22:
                        switch (op) {
                            case 431: EventSink.send(133, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 23:
                        switch (op) {
                            case 431: EventSink.send(137, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 24:
                        switch (op) {
                            case 431: EventSink.send(139, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 25:
                        switch (op) {
                            case 431: EventSink.send(147, x, y, Screen.text(431), Screen.option(431), oid); break;
                            case 433: EventSink.send(141, x, y, Screen.text(433), Screen.option(433), oid); break;
                            case 564: EventSink.send(146, x, y, Screen.text(564), Screen.option(564), oid); break;
                        }
                        break;
                    // Types 26 to 29 each take ops 241, 242 and 431 and give them three
                    // consecutive codes in that op order, for example 149, 150 and 151 here.
                    case 26:
                        switch (op) {
                            case 241: EventSink.send(149, x, y, Screen.text(241), Screen.option(241), oid); break;
                            case 242: EventSink.send(150, x, y, Screen.text(242), Screen.option(242), oid); break;
                            case 431: EventSink.send(151, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 27:
                        switch (op) {
                            case 241: EventSink.send(153, x, y, Screen.text(241), Screen.option(241), oid); break;
                            case 242: EventSink.send(154, x, y, Screen.text(242), Screen.option(242), oid); break;
                            case 431: EventSink.send(155, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 28:
                        switch (op) {
                            case 241: EventSink.send(157, x, y, Screen.text(241), Screen.option(241), oid); break;
                            case 242: EventSink.send(158, x, y, Screen.text(242), Screen.option(242), oid); break;
                            case 431: EventSink.send(159, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 29:
                        switch (op) {
                            case 241: EventSink.send(161, x, y, Screen.text(241), Screen.option(241), oid); break;
                            case 242: EventSink.send(162, x, y, Screen.text(242), Screen.option(242), oid); break;
                            case 431: EventSink.send(163, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 30:
                        switch (op) {
                            case 431: EventSink.send(165, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 31:
                        switch (op) {
                            case 431: EventSink.send(167, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    // Types 33 to 43 each take only op 431, except type 36. Codes step by 4 across
                    // types 33 to 35 (173, 177, 181) and by 2 from 185 at type 37 to 197 at type
                    // 43.
                    case 33:
                        switch (op) {
                            case 431: EventSink.send(173, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 34:
                        switch (op) {
                            case 431: EventSink.send(177, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 35:
                        switch (op) {
                            case 431: EventSink.send(181, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    // Type 36 takes op 336 rather than 431, which its neighbours 35 and 37 use.
                    case 36:
                        switch (op) {
                            case 336: EventSink.send(183, x, y, Screen.text(336), Screen.option(336), oid); break;
                        }
                        break;
                    case 37:
                        switch (op) {
                            case 431: EventSink.send(185, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 38:
                        switch (op) {
                            case 431: EventSink.send(187, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 39:
                        switch (op) {
                            case 431: EventSink.send(189, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 40:
                        switch (op) {
                            case 431: EventSink.send(191, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 41:
                        switch (op) {
                            case 431: EventSink.send(193, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 42:
                        switch (op) {
                            case 431: EventSink.send(195, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    case 43:
                        switch (op) {
                            case 431: EventSink.send(197, x, y, Screen.text(431), Screen.option(431), oid); break;
                        }
                        break;
                    // Like type 0, type 44 accepts 433 and 564 without 431. Its codes 199 and 203
                    // sit on either side of group 0's type 44 codes, 200 to 202.
                    case 44:
                        switch (op) {
                            case 433: EventSink.send(199, x, y, Screen.text(433), Screen.option(433), oid); break;
                            case 564: EventSink.send(203, x, y, Screen.text(564), Screen.option(564), oid); break;
                        }
                        break;
                    // Op 366 is handled only here, and type 45 exists only in group 1, so
                    // dispatch(45, 0, 366, ...) emits nothing.
                    case 45:
                        switch (op) {
                            case 366: EventSink.send(208, x, y, Screen.text(366), Screen.option(366), oid); break;
                        }
                        break;
                }
                // Ends group 1. Any other group value skips both branches, and dispatch returns
                // without emitting or sending.
                break;
        }
    }
}
