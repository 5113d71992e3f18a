package unnamed;

/** Where RTF text of the current group goes: the document, the font table, or one font of the table. */
enum DestinationKind {
    NORMAL, FONT_TBL, FONT
}
