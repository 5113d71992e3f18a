package unnamed;

import java.util.List;

public class EmitterVisitor implements ChangeListener
{
  @Override
  public void updateIndexLists( List<Integer> param1, List<Integer> param2 )
  {
  }

  @Override
  public void setPairFlag( boolean param, Position2 param2, Position2 param3 )
  {
  }

  @Override
  public void applyGroupState( boolean param, List<? extends Position2> param2, Position2 param3, Position2 param4, int param5, Position2 param6, Position2 param7 )
  {
    LayoutSolver.markLeaf( param3.getStart() );
  }

  @Override
  public void applyStepped( Position2 param, int param2, Position2 param3, int param4, Position2 param5 )
  {
    LayoutSolver.markLink( param3.getStart(), param5.getEnd() );
  }

  @Override
  public void onIndexPair( int param, int param2 )
  {
  }

  @Override
  public void onFlaggedTarget( Position2 param, int param2, Position2 param3, boolean param4 )
  {
  }

  @Override
  public void onFlaggedTriple( int param, int param2, int param3, boolean param4, boolean param5 )
  {
    if (!param4)
      LayoutSolver.markGroupClose( param2, param3 );
  }

  @Override
  public void onTriple( int param, int param2, int param3 )
  {
  }

  @Override
  public void onPairB( int param, int param2 )
  {
  }

  @Override
  public void onListTriple( int param, int param2, int param3, boolean param4, List<? extends Statement> param5 )
  {
    LayoutSolver.markLeaf( param );
    LayoutSolver.markLink( param2, param3 );
  }

  @Override
  public void onStateQuad( boolean param, int param2, int param3, int param4, int param5 )
  {
    LayoutSolver.markAnchor( param2, param3, param4 );
    LayoutSolver.markLeaf( param2 );
  }

  @Override
  public void applyFullGroup( boolean param, List<? extends Position2> param2, boolean param3, Position2 param4, Position2 param5, int param6, Position2 param7, int param8, Position2 param9 )
  {
    LayoutSolver.markLink( param7.getStart(), param9.getEnd() );
  }

  @Override
  public void onTripleB( int param, int param2, int param3 )
  {
  }

  @Override
  public void onPairC( int param, int param2 )
  {
  }

  @Override
  public void onOctet( int param, int param2, int param3, int param4, int param5, int param6, int param7, int param8 )
  {
    LayoutSolver.markBox( param2, param6, param7, param3, param4 );
    LayoutSolver.markOpen( param5 );
  }

  @Override
  public void onQuint( int param, int param2, int param3, int param4, int param5 )
  {
    if (param2 >= 0)
      LayoutSolver.markSpan( param, param2, param3, param4, param5 );
    else
      LayoutSolver.markAnchor( param, param4, param5 );
    LayoutSolver.markOpen( param );
  }

  @Override
  public void onPairD( int param, int param2 )
  {
  }

  @Override
  public void onPairE( int param, int param2 )
  {
  }

  @Override
  public void applySixth( int param, int param2, Position2 param3, int param4, Position2 param5, int param6 )
  {
    if (param3 != null)
      LayoutSolver.markLink( param3.getStart(), param5.getEnd() );
  }

  @Override
  public void applyOctetGroup( boolean param, List<? extends Position2> param2, Position2 param3, Position2 param4, int param5, Position2 param6, Position2 param7, Position2 param8 )
  {
    LayoutSolver.markLink( param6.getStart(), param8.getEnd() );
  }

  @Override
  public void onFlaggedPair( int param, int param2, boolean param3 )
  {
  }

  @Override
  public void onPairF( int param, int param2 )
  {
    LayoutSolver.markLeaf( param );
  }

  @Override
  public void onSextet( int param, int param2, int param3, int param4, int param5, int param6 )
  {
    if (param3 >= 0)
      LayoutSolver.markSpan( param2, param3, param4, param5, param6 );
    else
      LayoutSolver.markAnchor( param2, param5, param6 );
  }

  @Override
  public void onSextetB( int param, int param2, int param3, int param4, int param5, int param6 )
  {
    LayoutSolver.markSpan( param2, param3, param4, param5, param6 );
  }

  @Override
  public void onPairG( int param, int param2 )
  {
    LayoutSolver.markOpen( param );
  }

  @Override
  public void onPairH( int param, int param2 )
  {
    LayoutSolver.markGroupClose( param, param2 );
    LayoutSolver.markLeaf( param );
  }

  @Override
  public void applySeptGroup( boolean param, List<? extends Position2> param2, Position2 param3, Position2 param4, int param5, Position2 param6, Position2 param7 )
  {
    LayoutSolver.markLink( param6.getStart(), param7.getEnd() );
  }

  @Override
  public void onPairI( int param, int param2 )
  {
    LayoutSolver.markLeaf( param );
  }

  @Override
  public void onTripleC( int param, int param2, int param3 )
  {
  }

  @Override
  public void applyDecoratedGroup( boolean param, int param2, List<? extends Position2> param3, Sequence2 param4, Position2 param5, List<? extends Sequence2> param6, int param7, int param8, int param9, int param10 )
  {
    if (param8 >= 0)
      LayoutSolver.markLink( param8, param9 );
    LayoutSolver.markLeaf( param2 );
  }

  @Override
  public void onTypedIndex( int param, Base param2, int param3 )
  {
    LayoutSolver.markOpen( param );
  }

  @Override
  public void onPairJ( int param, int param2 )
  {
  }

  @Override
  public void onListFlags( int param, List<CommentNode> param2, int param3, boolean param4, boolean param5 )
  {
    if (!param5 || !param4)
      LayoutSolver.markLeaf( param );
  }

  @Override
  public void onPairK( int param, int param2 )
  {
    LayoutSolver.markGroupClose( param, param2 );
    LayoutSolver.markLeaf( param );
  }

  @Override
  public void applySixthB( int param, int param2, Position2 param3, int param4, Position2 param5, int param6 )
  {
    LayoutSolver.markAnchor( param2, param3.getStart(), param6 );
  }

  @Override
  public void onQuad( int param, int param2, int param3, int param4 )
  {
    LayoutSolver.markGroupClose( param2, param3 );
  }

  @Override
  public void onPairL( int param, int param2 )
  {
  }

  @Override
  public void onSeptet( boolean param, int param2, int param3, int param4, int param5, int param6, int param7 )
  {
    LayoutSolver.markAnchor( param3, param4, param5 );
    if (param6 >= 0)
      LayoutSolver.markLink( param6, param7 );
  }

  @Override
  public void onSextetC( int param, int param2, int param3, int param4, int param5, int param6 )
  {
    LayoutSolver.markSpan( param2, param3, param4, param5, param6 );
  }

  @Override
  public void applySixthC( int param, Position2 param2, Position2 param3, int param4, Position2 param5, int param6 )
  {
  }
}
