/*
 * Named structure codes, each a distinct multiple of 0x10000 from 0x00000 to 0x1E0000. They are
 * plain ints, so nothing stops a value from another interface being passed in their place.
 */
package solsavo.csd;

/**
 * Defines the predefined structure values.
 */
public interface CsdglStructure 
{
    /**
     * The values 0x00000 to 0x60000 are numerically equal to the CsdglBox constants, so an int
     * alone does not show which set it came from.
     */
    int SINGLE_TO_DOUBLE = 0x00000;
    
    int OFFSHOOT = 0x10000;
    
    int DECLARATION = 0x20000;
    
    int TYPE = 0x30000;
    
    int INDENT = 0x40000;
    
    int FLOATING_BLOCK = 0x50000;
    
    int FLOATING_IF = 0x60000;
    
    int FLOATING_OPEN_LOOP = 0x70000;
    
    int BRANCHED_IF = 0x80000;
    
    int BRANCHED_ELSE = 0x90000;
    
    int BRANCHED_OPEN_LOOP = 0xA0000;
    
    int BRANCHED_CLOSED_LOOP = 0xB0000;
    
    int BRANCHED_STEM = 0xC0000;
    
    int SMALL_ANGLE_BOX = 0xD0000;
    
    int PORT = 0xE0000;
    
    int DIAMOND = 0xF0000;
    
    /**
     * From here the codes need more than 20 bits, with 0x100000 upward.
     */
    int RAISE = 0x100000;
    
    int SELECT_START = 0x110000;
    
    int SELECT_ALT = 0x120000;
    
    int DIAMOND_DOTTED = 0x130000;
    
    int NOTHING = 0x140000;
    
    int DECL_STMT = 0x150000;
    
    int FLOATING_CLOSED_LOOP = 0x160000;
    
    int ELSE_IF = 0x170000;
    
    int DIAMOND_SEP = 0x180000;
    
    int FINALLY = 0x190000;
    
    int IND = 0x1A0000;
    
    int LOOP_TO_SINGLE = 0x1B0000;
    
    int SQUARE_TO_SINGLE = 0x1C0000;
    
    int DOTTED_SQUARE = 0x1D0000;
    
    /**
     * This is the highest code, at 0x1E0000.
     */
    int SQUARE_TO_SINGLE_LEVEL = 0x1E0000;
}
