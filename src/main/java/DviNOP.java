/**
 * Command that accepts any opcode and performs no action when executed.
 */
class DviNOP implements DviCommand
{
  public DviNOP()
  {
  }

  public void execute(int op)
  {
    // DO Nothing
  } 
}
