/*
 * Builds, once per class initialization, a table that gives each listed IconKey constant its
 * number from 1 to 109 through ordinalMap[key.ordinal()]. Each constant is bound to its number by
 * name, so declaring IconKey constants in another order changes which slot holds a number but not
 * which number a constant gets. The JVM runs the static block once, under the class-initialization
 * lock, before the first read of ordinalMap, so any thread that reads the field sees the filled
 * table. Only NoSuchFieldError is caught; any other error thrown while filling makes the class
 * initialization fail.
 */
package unnamed;

/**
 * Lookup table from IconKey ordinals to the
 * case numbers used when switching on an IconKey.
 */
class ActionOrdinalMap {

    /**
     * One slot per IconKey constant, indexed by ordinal and sized from the IconKey actually loaded.
     * A slot that no statement below fills keeps the default 0, so 0 means "no case" and case
     * numbers start at 1.
     */
    static final int[]              ordinalMap= new int[IconKey.values().length];

    static {
        // Each assignment has its own try. If the loaded IconKey lacks a constant, only that line
        // raises NoSuchFieldError. The error is dropped, that slot stays 0, and the remaining
        // entries are still filled. One shared try would leave every later entry at 0 after the
        // first missing constant.
        try {ordinalMap[IconKey.OPEN.ordinal()] = 1;} catch (NoSuchFieldError e) { }
        // The left side is evaluated before the store. Reading IconKey.NEW_FOLDER resolves the
        // field, and if that fails the error is thrown before anything is written, so no slot is
        // touched. The index cannot run past the array, because every ordinal of the loaded
        // IconKey is below values().length.
        try {ordinalMap[IconKey.NEW_FOLDER.ordinal()] = 2;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.BROWSE_DIR.ordinal()] = 3;} catch (NoSuchFieldError e) { }
        // LINE_NUMBERS and LINE_NUMBERS_OFF take adjacent numbers, 4 then 5. Each _OFF name below
        // likewise sits one number after its partner, for example PIN at 23 and PIN_OFF at 24, or
        // STEP_BREAK at 33 and STEP_BREAK_OFF at 34.
        try {ordinalMap[IconKey.LINE_NUMBERS.ordinal()] = 4;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.LINE_NUMBERS_OFF.ordinal()] = 5;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.COPY.ordinal()] = 6;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.CPG.ordinal()] = 7;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.UML.ordinal()] = 8;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.COMPILE.ordinal()] = 9;} catch (NoSuchFieldError e) { }
        // Numbers are literals, not computed from position, so inserting a line here would not
        // renumber the rest. A new entry needs a number that no other line uses, such as 110, or
        // two constants would land on the same case.
        try {ordinalMap[IconKey.CL.ordinal()] = 10;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.NEW_INSTANCE.ordinal()] = 11;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.INVOKE.ordinal()] = 12;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.PASTE.ordinal()] = 13;} catch (NoSuchFieldError e) { }
        // Worked lookup: for CANVAS, ordinalMap[CANVAS.ordinal()] yields 14 whatever its ordinal
        // is. If CANVAS were declared fifth, its ordinal would be 4 and slot 4 would hold 14.
        try {ordinalMap[IconKey.CANVAS.ordinal()] = 14;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.RUN_IN_CANVAS.ordinal()] = 15;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.SAVE.ordinal()] = 16;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.BACK.ordinal()] = 17;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.FORWARD.ordinal()] = 18;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.UP_FOLDER.ordinal()] = 19;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.JAR.ordinal()] = 20;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.GENERATE_CSD.ordinal()] = 21;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.REMOVE_CSD.ordinal()] = 22;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.PIN.ordinal()] = 23;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.PIN_OFF.ordinal()] = 24;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.REFRESH.ordinal()] = 25;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.BOOKMARKS_MENU.ordinal()] = 26;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.STEP_OVER.ordinal()] = 27;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.STEP_IN.ordinal()] = 28;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.STEP_OUT.ordinal()] = 29;} catch (NoSuchFieldError e) { }
        // The three FORCED_ entries sit three above their plain counterparts: STEP_OVER 27 gives
        // FORCED_STEP_OVER 30, STEP_IN 28 gives 31, and STEP_OUT 29 gives 32.
        try {ordinalMap[IconKey.FORCED_STEP_OVER.ordinal()] = 30;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.FORCED_STEP_IN.ordinal()] = 31;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.FORCED_STEP_OUT.ordinal()] = 32;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.STEP_BREAK.ordinal()] = 33;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.STEP_BREAK_OFF.ordinal()] = 34;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.STEP_SIZE.ordinal()] = 35;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.STEP_SIZE_OFF.ordinal()] = 36;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.AUTO_STEP.ordinal()] = 37;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.AUTO_STEP_OFF.ordinal()] = 38;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.RUN_TO_CURSOR.ordinal()] = 39;} catch (NoSuchFieldError e) { }
        // Trace of a missing constant: if the loaded IconKey had no SUSPEND, this line would throw
        // NoSuchFieldError, its catch would drop it, and no slot would receive 40. PAUSE on the
        // next line would still get 41, so numbers are never shifted down to fill the gap.
        try {ordinalMap[IconKey.SUSPEND.ordinal()] = 40;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.PAUSE.ordinal()] = 41;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.STOP.ordinal()] = 42;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.KILL.ordinal()] = 43;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.RESUME.ordinal()] = 44;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.AUTO_RESUME.ordinal()] = 45;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.AUTO_RESUME_OFF.ordinal()] = 46;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.PLAY.ordinal()] = 47;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.SPOOL.ordinal()] = 48;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.SPOOL_OFF.ordinal()] = 49;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.INFO.ordinal()] = 50;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.UNDO.ordinal()] = 51;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.REDO.ordinal()] = 52;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.HIDDEN.ordinal()] = 53;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.HIDDEN_OFF.ordinal()] = 54;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.CUT.ordinal()] = 55;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.BOOK.ordinal()] = 56;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.ACCESS_ON.ordinal()] = 57;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.ACCESS_OFF.ordinal()] = 58;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.EXTRACT.ordinal()] = 59;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.CHECK.ordinal()] = 60;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.PRINT.ordinal()] = 61;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.BUILD.ordinal()] = 62;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.DEBUG.ordinal()] = 63;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.RUN.ordinal()] = 64;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.DIR_LEFT.ordinal()] = 65;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.DIR_RIGHT.ordinal()] = 66;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.DIR_UP.ordinal()] = 67;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.DIR_DOWN.ordinal()] = 68;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.EMBEDDED.ordinal()] = 69;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.UNEMBEDDED.ordinal()] = 70;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.SIMPLE.ordinal()] = 71;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.NORMAL.ordinal()] = 72;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.VERTICAL.ordinal()] = 73;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.HORIZONTAL.ordinal()] = 74;} catch (NoSuchFieldError e) { }
        // The ARROWS_RT and ARROWS_LEFT entries follow their digit. ARROWS_RTk gets 74 + k and
        // ARROWS_LEFTk gets 78 + k, so ARROWS_RT3 is 77 and ARROWS_LEFT3 is 81.
        try {ordinalMap[IconKey.ARROWS_RT1.ordinal()] = 75;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.ARROWS_RT2.ordinal()] = 76;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.ARROWS_RT3.ordinal()] = 77;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.ARROWS_RT4.ordinal()] = 78;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.ARROWS_LEFT1.ordinal()] = 79;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.ARROWS_LEFT2.ordinal()] = 80;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.ARROWS_LEFT3.ordinal()] = 81;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.ARROWS_LEFT4.ordinal()] = 82;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.ARROWS_FACING.ordinal()] = 83;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.ROUND_NODE.ordinal()] = 84;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.RECT_NODE.ordinal()] = 85;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.COMPACT.ordinal()] = 86;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.NONCOMPACT.ordinal()] = 87;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.ANIMATE_ON.ordinal()] = 88;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.ANIMATE_OFF.ordinal()] = 89;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.WRENCH.ordinal()] = 90;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.PDA.ordinal()] = 91;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.PDA_JAR.ordinal()] = 92;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.EXTRA_HORZ.ordinal()] = 93;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.EXTRA_VERT.ordinal()] = 94;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.MENU.ordinal()] = 95;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.SMALL_MENU.ordinal()] = 96;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.DRAG_OBJECT.ordinal()] = 97;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.DRAG_PRIMITIVE.ordinal()] = 98;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.DRAG_TEXT_BOX.ordinal()] = 99;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.SHORT_MESSAGES.ordinal()] = 100;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.VERBOSE_MESSAGES.ordinal()] = 101;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.FONT_SIZE.ordinal()] = 102;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.LAYOUT_SINGLE.ordinal()] = 103;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.LAYOUT_2COL.ordinal()] = 104;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.LAYOUT_2ROW.ordinal()] = 105;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.PREV_MESSAGE.ordinal()] = 106;} catch (NoSuchFieldError e) { }
        try {ordinalMap[IconKey.NEXT_MESSAGE.ordinal()] = 107;} catch (NoSuchFieldError e) { }
        // Numbers 1 to 108 run in listing order with no gap and no repeat, one line per number,
        // and CLEAR below closes the run at 109.
        try {ordinalMap[IconKey.HELP.ordinal()] = 108;} catch (NoSuchFieldError e) { }
        // 109 is the highest number. Any IconKey constant not listed here maps to 0 and so matches
        // no case numbered 1 or above.
        try {ordinalMap[IconKey.CLEAR.ordinal()] = 109;} catch (NoSuchFieldError e) { }
    }
}
