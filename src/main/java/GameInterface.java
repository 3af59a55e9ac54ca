interface GameInterface {

    // Byte offset of each level's records in the resource "/lv" (LevelLoader2.loadLevel); one
    // entry per level of the level-name tables. All levels start at 0 until "/lv" holds them
    // one after another.
    int[] levelOffsets = new int[LevelInfo.COUNT];
}
