package solsavo.data_collection;

/**
 * Describes the user-level action that caused an edit.
 */
public enum DescriptiveEditType
{
	/**
	 * Listed first, so CHAR_TYPED and the other kinds have ordinals from 1.
	 */
	UNUSED,
	CHAR_TYPED,
	RETURN,
	BACKSPACE,
	DELETE,
	CUT,
	PASTE,
	REPLACE_ALL,
	COMMENT,
	UNCOMMENT,
	TAB,
	UNTAB,
	FOLD,
	UNFOLD,
	INSERT_TEMPLATE,
	TABIFY,
	UNTABIFY,
	STRIP_TRAILING_WHITESPACE,
	CSD_GENERATE,
	CSD_REMOVE,
	KEYWORDS_TO_UPPER,
	KEYWORDS_TO_LOWER,
	REVERSE_TAB
}
