package unnamed;

import java.util.List;

public class EmitterVisitor implements ChangeListener
{
  @Override
  public void onParentheses( List<Integer> param1, List<Integer> param2 )
  {
  }

  @Override
  public void onCompilationUnit( boolean param, Position2 param2, Position2 param3 )
  {
  }

  @Override
  public void onAnnotationTypeDeclaration( boolean param, List<? extends Position2> param2, Position2 param3, Position2 param4, int param5, Position2 param6, Position2 param7 )
  {
    LayoutSolver.markLeaf( param3.getStart() );
  }

  @Override
  public void onAnonymousClass( Position2 param, int param2, Position2 param3, int param4, Position2 param5 )
  {
    LayoutSolver.markLink( param3.getStart(), param5.getEnd() );
  }

  @Override
  public void onAssert( int param, int param2 )
  {
  }

  @Override
  public void onBlock( Position2 param, int param2, Position2 param3, boolean param4 )
  {
  }

  @Override
  public void onBlockStatement( int param, int param2, int param3, boolean param4, boolean param5 )
  {
    if (!param4)
      LayoutSolver.markGroupClose( param2, param3 );
  }

  @Override
  public void onBreak( int param, int param2, int param3 )
  {
  }

  @Override
  public void onYield( int param, int param2 )
  {
  }

  @Override
  public void onCaseGroup( int param, int param2, int param3, boolean param4, List<? extends Statement> param5 )
  {
    LayoutSolver.markLeaf( param );
    LayoutSolver.markLink( param2, param3 );
  }

  @Override
  public void onCatchOrFinally( boolean param, int param2, int param3, int param4, int param5 )
  {
    LayoutSolver.markAnchor( param2, param3, param4 );
    LayoutSolver.markLeaf( param2 );
  }

  @Override
  public void onClassDeclaration( boolean param, List<? extends Position2> param2, boolean param3, Position2 param4, Position2 param5, int param6, Position2 param7, int param8, Position2 param9 )
  {
    LayoutSolver.markLink( param7.getStart(), param9.getEnd() );
  }

  @Override
  public void onContinue( int param, int param2, int param3 )
  {
  }

  @Override
  public void onLocalVariableDeclaration( int param, int param2 )
  {
  }

  @Override
  public void onDo( int param, int param2, int param3, int param4, int param5, int param6, int param7, int param8 )
  {
    LayoutSolver.markBox( param2, param6, param7, param3, param4 );
    LayoutSolver.markOpen( param5 );
  }

  @Override
  public void onElsePart( int param, int param2, int param3, int param4, int param5 )
  {
    if (param2 >= 0)
      LayoutSolver.markSpan( param, param2, param3, param4, param5 );
    else
      LayoutSolver.markAnchor( param, param4, param5 );
    LayoutSolver.markOpen( param );
  }

  @Override
  public void onEmptyStatement( int param, int param2 )
  {
  }

  @Override
  public void onEnumConstantName( int param, int param2 )
  {
  }

  @Override
  public void onEnumConstant( int param, int param2, Position2 param3, int param4, Position2 param5, int param6 )
  {
    if (param3 != null)
      LayoutSolver.markLink( param3.getStart(), param5.getEnd() );
  }

  @Override
  public void onEnumDeclaration( boolean param, List<? extends Position2> param2, Position2 param3, Position2 param4, int param5, Position2 param6, Position2 param7, Position2 param8 )
  {
    LayoutSolver.markLink( param6.getStart(), param8.getEnd() );
  }

  @Override
  public void onExpressionStatement( int param, int param2, boolean param3 )
  {
  }

  @Override
  public void onFieldDeclaration( int param, int param2 )
  {
    LayoutSolver.markLeaf( param );
  }

  @Override
  public void onFor( int param, int param2, int param3, int param4, int param5, int param6 )
  {
    if (param3 >= 0)
      LayoutSolver.markSpan( param2, param3, param4, param5, param6 );
    else
      LayoutSolver.markAnchor( param2, param5, param6 );
  }

  @Override
  public void onIf( int param, int param2, int param3, int param4, int param5, int param6 )
  {
    LayoutSolver.markSpan( param2, param3, param4, param5, param6 );
  }

  @Override
  public void onImport( int param, int param2 )
  {
    LayoutSolver.markOpen( param );
  }

  @Override
  public void onInstanceInitializer( int param, int param2 )
  {
    LayoutSolver.markGroupClose( param, param2 );
    LayoutSolver.markLeaf( param );
  }

  @Override
  public void onInterfaceDeclaration( boolean param, List<? extends Position2> param2, Position2 param3, Position2 param4, int param5, Position2 param6, Position2 param7 )
  {
    LayoutSolver.markLink( param6.getStart(), param7.getEnd() );
  }

  @Override
  public void onAnnotationElement( int param, int param2 )
  {
    LayoutSolver.markLeaf( param );
  }

  @Override
  public void onLambda( int param, int param2, int param3 )
  {
  }

  @Override
  public void onMethodDeclaration( boolean param, int param2, List<? extends Position2> param3, Sequence2 param4, Position2 param5, List<? extends Sequence2> param6, int param7, int param8, int param9, int param10 )
  {
    if (param8 >= 0)
      LayoutSolver.markLink( param8, param9 );
    LayoutSolver.markLeaf( param2 );
  }

  @Override
  public void onPackageDeclaration( int param, Base param2, int param3 )
  {
    LayoutSolver.markOpen( param );
  }

  @Override
  public void onReturn( int param, int param2 )
  {
  }

  @Override
  public void onStatement( int param, List<CommentNode> param2, int param3, boolean param4, boolean param5 )
  {
    if (!param5 || !param4)
      LayoutSolver.markLeaf( param );
  }

  @Override
  public void onStaticInitializer( int param, int param2 )
  {
    LayoutSolver.markGroupClose( param, param2 );
    LayoutSolver.markLeaf( param );
  }

  @Override
  public void onSwitch( int param, int param2, Position2 param3, int param4, Position2 param5, int param6 )
  {
    LayoutSolver.markAnchor( param2, param3.getStart(), param6 );
  }

  @Override
  public void onSynchronized( int param, int param2, int param3, int param4 )
  {
    LayoutSolver.markGroupClose( param2, param3 );
  }

  @Override
  public void onThrow( int param, int param2 )
  {
  }

  @Override
  public void onTry( boolean param, int param2, int param3, int param4, int param5, int param6, int param7 )
  {
    LayoutSolver.markAnchor( param3, param4, param5 );
    if (param6 >= 0)
      LayoutSolver.markLink( param6, param7 );
  }

  @Override
  public void onWhile( int param, int param2, int param3, int param4, int param5, int param6 )
  {
    LayoutSolver.markSpan( param2, param3, param4, param5, param6 );
  }

  @Override
  public void onSwitchExpression( int param, Position2 param2, Position2 param3, int param4, Position2 param5, int param6 )
  {
  }
}
