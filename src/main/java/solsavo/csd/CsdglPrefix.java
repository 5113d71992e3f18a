/*
 * Named prefix codes, each a distinct multiple of 0x100 from 0x000 to 0xC00. They are plain int
 * constants with no type of their own, so any int is accepted where one is expected.
 */
package solsavo.csd;

/**
 * Specifies common values that may define a prefix.
 */
public interface CsdglPrefix
{   
    int DOUBLE_STEM = 0x000;
    
    int INDENT_SIX = 0x100;
    
    int INDENT_THREE = 0x200;
    
    int SINGLE_STEM = 0x300;
    
    int DOTTED_AND_SINGLE_STEMS = 0x400;
    
    int SPARSE_DOTTED_AND_SINGLE_STEMS = 0x500;
    
    int DOTTED_STEM = 0x600;
    
    int DOTTED_CENTER_STEM = 0x700;
    
    int NOTHING_NO_DRAW = 0x800;

    int INDENT_THREE_NO_FOLD = 0x900;

    /**
     * NOTHING here is 0xA00, while CsdglStructure.NOTHING is 0x140000, so the two names are not
     * interchangeable.
     */
    int NOTHING = 0xA00;
    
    int INDENT_THREE_DRAW =  0xB00;
    
    int NOTHING_NO_DRAW_COMPONENT = 0xC00;
}
