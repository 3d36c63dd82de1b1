//-------------------------------------------------
//Interface class for a DVI command
//It is used in a command table.
//-------------------------------------------------
interface DviCommand
{
   // PLACEHOLDER CLASS FOR AN OPERATOR IN A PAGE
   public void execute(int command);
 
   // Parameters

   int kSet1          =  128;          // add 1-4 to get number of bytes
   /**
    * The byte count of a parameter is the opcode minus kSet1, plus one, so kSet4 takes four bytes.
    */
   int kSet2          =  129;          // ends in command 131, kSet4
   int kSet3          =  130;
   int kSet4          =  131;
   int kSetRule       =  132;
   int kPut1          =  133;          // set without changing h
   int kPut2          =  134;
   int kPut3          =  135;
   int kPut4          =  136;
   int kPutRule       =  137;
   int kNOP           =  138;          // No Operator
   int kBOP           =  139; 
   int kEOP           =  140;
   int kPush          =  141;          // Push to w, x, y, z
   int kPop           =  142;          // POP from w, x, y, z
   int kRight1        =  143;          // add 1-4 to get number of bytes
   int kRight2        =  144;
   int kRight3        =  145;
   int kRight4        =  146;
   int kW0            =  147;
   int kW1            =  148;
   int kW2            =  149;
   int kW3            =  150;
   int kW4            =  151;
   int kX0            =  152;
   int kX1            =  153;
   int kX2            =  154;
   int kX3            =  155;
   int kX4            =  156;
   int kDown1         =  157;          // add 1-4 to get number of bytes
   int kDown2         =  158;
   int kDown3         =  159;
   int kDown4         =  160;
   int kY0            =  161;
   int kY1            =  162;
   int kY2            =  163;
   int kY3            =  164;
   int kY4            =  165;
   int kZ0            =  166;
   int kZ1            =  167;
   int kZ2            =  168;
   int kZ3            =  169;
   int kZ4            =  170;
   /**
    * Opcodes kFirstFont through kLastFont select fonts 0 to 63 with no parameter bytes.
    */
   int kFirstFont     =  171;
   int kLastFont      =  234;
   int kFont1         =  235;          // add 1-4 for number of bytes
   int kFont2         =  236;
   int kFont3         =  237;
   int kFont4         =  238;
   int kSpecial1      =  239;          // add 1-4 to get number of bytes
   int kSpecial2      =  240;
   int kSpecial3      =  241;
   int kSpecial4      =  242;
   int kDefineFont1   =  243;          // add 1-4 to get number of parameter bytes
   int kDefineFont2   =  244;
   int kDefineFont3   =  245;
   int kDefineFont4   =  246;
   int kPRE           =  247;
   int kPOST          =  248;
   int kPOSTPOST      =  249;
   int kFirstUndefined=  250;          // 250-255 undefined
   int kLastUndefined =  255;  
}
