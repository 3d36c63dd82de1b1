//Constructor that fills the empty command table with all commands
class DviCommandTable
{
   /**
    * Fills every index from 0 to 255 of the caller's array, so the array needs at least 256 slots;
    * each family of opcodes shares one handler instance, and execute receives the opcode itself.
    */
   public DviCommandTable(DviCommand[] dviCommand, 
         DviPage dviPage)
   {
      int i;

      DviSetChar dviSetChar = new DviSetChar(dviPage);
      // 0 to 131 (kSet4) map to DviSetChar here.
      for (i = 0; i <= DviCommand.kSet4; i++)
      {
         dviCommand[i] = dviSetChar;
      }
      // The four put opcodes reuse the character handler, which receives the opcode as its
      // argument.
      dviCommand[DviCommand.kPut4] = dviSetChar;
      dviCommand[DviCommand.kPut3] = dviSetChar;
      dviCommand[DviCommand.kPut2] = dviSetChar;
      dviCommand[DviCommand.kPut1] = dviSetChar;
      DviSetRule dviSetRule = new DviSetRule(dviPage);
      dviCommand[DviCommand.kPutRule] = dviSetRule;
      dviCommand[DviCommand.kSetRule] = dviSetRule;
      DviNOP dviNOP = new DviNOP();
      dviCommand[DviCommand.kNOP] = dviNOP;
      // Opcodes 247 to 255 (preamble, postamble, post-postamble and the undefined codes) go to the
      // same handler as NOP.
      for (i = DviCommand.kPRE; i <= DviCommand.kLastUndefined; i++)
      {
         dviCommand[i] = dviNOP;
      }
      dviCommand[DviCommand.kBOP] = new DviBOP(dviPage);
      dviCommand[DviCommand.kEOP] = new DviEOP(dviPage);
      // Push and pop take the page's stack directly, so the page must already hold its stack when
      // this constructor runs.
      dviCommand[DviCommand.kPush] = new DviPush(dviPage.getStack());
      dviCommand[DviCommand.kPop] = new DviPop(dviPage.getStack());
      DviRight dviRight = new DviRight(dviPage);
      dviCommand[DviCommand.kRight4] = dviRight;
      dviCommand[DviCommand.kRight3] = dviRight;      
      dviCommand[DviCommand.kRight2] = dviRight;      
      dviCommand[DviCommand.kRight1] = dviRight;
      DviW dviW = new DviW(dviPage);
      dviCommand[DviCommand.kW4] = dviW;
      dviCommand[DviCommand.kW3] = dviW;
      dviCommand[DviCommand.kW2] = dviW;
      dviCommand[DviCommand.kW1] = dviW;
      dviCommand[DviCommand.kW0] = dviW;      
      DviX dviX = new DviX(dviPage);
      dviCommand[DviCommand.kX4] = dviX;
      dviCommand[DviCommand.kX3] = dviX;      
      dviCommand[DviCommand.kX2] = dviX;      
      dviCommand[DviCommand.kX1] = dviX;      
      dviCommand[DviCommand.kX0] = dviX;
      // DviDown works out the operand width from the opcode, so one instance serves all four down
      // opcodes.
      DviDown dviDown = new DviDown(dviPage);
      dviCommand[DviCommand.kDown4] = dviDown;
      dviCommand[DviCommand.kDown3] = dviDown;
      dviCommand[DviCommand.kDown2] = dviDown;
      dviCommand[DviCommand.kDown1] = dviDown;
      DviY dviY = new DviY(dviPage);
      dviCommand[DviCommand.kY4] = dviY;
      dviCommand[DviCommand.kY3] = dviY;
      dviCommand[DviCommand.kY2] = dviY;
      dviCommand[DviCommand.kY1] = dviY;
      dviCommand[DviCommand.kY0] = dviY;
      DviZ dviZ = new DviZ(dviPage);
      dviCommand[DviCommand.kZ4] = dviZ;
      dviCommand[DviCommand.kZ3] = dviZ;
      dviCommand[DviCommand.kZ2] = dviZ;
      dviCommand[DviCommand.kZ1] = dviZ;
      dviCommand[DviCommand.kZ0] = dviZ;
      DviSetFont dviSetFont = new DviSetFont(dviPage);
      // Opcodes 171 to 238 cover the 64 direct font-number codes (171 to 234) and the four
      // font-select variants with 1 to 4 operand bytes.
      for (i = DviCommand.kFirstFont; i <= DviCommand.kFont4; i++)
      {
         dviCommand[i] = dviSetFont;
      }
      DviSpecial dviSpecial = new DviSpecial(dviPage);
      dviCommand[DviCommand.kSpecial4] = dviSpecial;
      dviCommand[DviCommand.kSpecial3] = dviSpecial;
      dviCommand[DviCommand.kSpecial2] = dviSpecial;
      dviCommand[DviCommand.kSpecial1] = dviSpecial;
      // Font definitions take the file rather than the page; DviDefineFont reaches the page
      // through the file when it registers the font.
      DviDefineFont dviDefineFont = new DviDefineFont(dviPage.getFile());
      dviCommand[DviCommand.kDefineFont4] = dviDefineFont;
      dviCommand[DviCommand.kDefineFont3] = dviDefineFont;
      dviCommand[DviCommand.kDefineFont2] = dviDefineFont;
      dviCommand[DviCommand.kDefineFont1] = dviDefineFont;

   }

}
