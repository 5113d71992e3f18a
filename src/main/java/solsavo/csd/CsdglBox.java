package solsavo.csd;

/**
 * Specifies common values that a box may take on.
 */
public interface CsdglBox
{
    int PLAIN_BOX = 0x00000;
    
    int DOUBLE_BOX = 0x10000;
    
    int SLANTED_BOX = 0x20000;
    
    int DASHED_BOX = 0x30000;

    int DASHED_DOUBLE_BOX = 0x40000;

    int DASHED_SLANTED_BOX = 0x50000;

    int NO_BOX = 0x60000;
}
