/*
 * Named symbol codes, each a distinct multiple of 0x100 from 0x000 to 0x1200.
 */
package solsavo.csd;

/**
 * Defines the predefined symbol values.
 */
public interface CsdglSymbol
{   
    int PLAIN_SLANTED = 0x000;
    
    int ARCHITECTURE = 0x100;
    
    int ENTITY = 0x200;
    
    /**
     * These values overlap the CsdglPrefix codes, for example 0x300 is both CLASS and SINGLE_STEM,
     * so the two sets cannot be told apart by value.
     */
    int CLASS = 0x300;
    
    int PROCEDURE = 0x400;
    
    int CLASS_SPEC = 0x500;
    
    int PROCEDURE_SPEC = 0x600;
    
    int PLAIN = 0x700;
    
    int GENERIC_CLASS = 0x800;
    
    int GENERIC_PROCEDURE = 0x900;
    
    int TASK_SPEC = 0xA00;
    
    int TASK = 0xB00;
    
    int PROTECTED_SPEC = 0xC00;
    
    int PROTECTED = 0xD00;
    
    int EXCEPTION = 0xE00;
    
    int PLAIN_STEMMED = 0xF00;
    
    int CATEGORY_SPEC = 0x1000;
    
    int CATEGORY = 0x1100;
    
    int FLOATING_STEM = 0x1200;
}
