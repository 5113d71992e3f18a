package solsavo.csd;

/**
 * Defines a set of predefined t-stack values.
 */
public interface CsdglStack
{
    int T_STACK0 = 0x100;
    
    int T_STACK1 = 0x200;
    
    int T_STACK2 = 0x400;
    
    int T_STACK3 = 0x800;
    
    int T_STACK4 = 0x1000;
    
    int T_STACK5 = 0x2000;
}
