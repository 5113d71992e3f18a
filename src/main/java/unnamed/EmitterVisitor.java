/*
 * Handles the same ChangeListener callbacks as a layout pass. Selected handlers report offsets to
 * LayoutSolver's static mark methods (leaf, link, anchor, span, box, open, group close), and the
 * rest do nothing. The class holds no state of its own, and ExpressionCompiler writes parsed
 * programs through it.
 */
package unnamed;

import java.util.List;

public class EmitterVisitor implements ChangeListener
{
  @Override
  public void onParentheses( List<Integer> openParenStarts, List<Integer> closeParenEnds )
  {
  }

  @Override
  public void onCompilationUnit( boolean packageOnly, Position2 first, Position2 last )
  {
  }

  @Override
  public void onAnnotationTypeDeclaration( boolean member, List<? extends Position2> modifiers, Position2 start, Position2 name, int headerEnd, Position2 open, Position2 close )
  {
    LayoutSolver.markLeaf( start.getStart() );
  }

  @Override
  public void onAnonymousClass( Position2 start, int headerEnd, Position2 open, int extendsAt, Position2 close )
  {
    // Links the body from the open brace's start to the close brace's end, the same way class,
    // interface and enum declarations are handled.
    LayoutSolver.markLink( open.getStart(), close.getEnd() );
  }

  @Override
  public void onAssert( int start, int end )
  {
  }

  @Override
  public void onBlock( Position2 open, int lastStatementStart, Position2 close, boolean blockFlag )
  {
  }

  @Override
  public void onBlockStatement( int start, int braceStart, int end, boolean inlined, boolean blockFlag )
  {
    // Inlined block statements are skipped; otherwise the group runs from braceStart to end.
    if (!inlined)
      LayoutSolver.markGroupClose( braceStart, end );
  }

  @Override
  public void onBreak( int start, int labelIndex, int end )
  {
  }

  @Override
  public void onYield( int start, int end )
  {
  }

  @Override
  public void onCaseGroup( int start, int separatorStart, int end, boolean arrow, List<? extends Statement> statements )
  {
    // The case start is marked as a leaf, and its separator is linked to the group end, for both
    // arrow and colon forms.
    LayoutSolver.markLeaf( start );
    LayoutSolver.markLink( separatorStart, end );
  }

  @Override
  public void onCatchOrFinally( boolean isFinally, int start, int blockStart, int blockEnd, int end )
  {
    // The handler's block is anchored at its start, and that start is also marked as a leaf.
    LayoutSolver.markAnchor( start, blockStart, blockEnd );
    LayoutSolver.markLeaf( start );
  }

  @Override
  public void onClassDeclaration( boolean member, List<? extends Position2> modifiers, boolean anonymous, Position2 start, Position2 name, int headerEnd, Position2 open, int extendsAt, Position2 close )
  {
    LayoutSolver.markLink( open.getStart(), close.getEnd() );
  }

  @Override
  public void onContinue( int start, int labelIndex, int end )
  {
  }

  @Override
  public void onLocalVariableDeclaration( int start, int end )
  {
  }

  @Override
  public void onDo( int start, int keywordStart, int bodyStart, int bodyEnd, int whileStart, int conditionStart, int conditionEnd, int end )
  {
    // All five offsets, from the keyword to the body, go into one box, and the trailing while
    // keyword is then marked open.
    LayoutSolver.markBox( keywordStart, conditionStart, conditionEnd, bodyStart, bodyEnd );
    LayoutSolver.markOpen( whileStart );
  }

  @Override
  public void onElsePart( int start, int conditionStart, int conditionEnd, int bodyStart, int end )
  {
    // An else with a condition uses markSpan; a plain else (negative conditionStart) anchors only
    // its body. In both cases the start is marked open.
    if (conditionStart >= 0)
      LayoutSolver.markSpan( start, conditionStart, conditionEnd, bodyStart, end );
    else
      LayoutSolver.markAnchor( start, bodyStart, end );
    LayoutSolver.markOpen( start );
  }

  @Override
  public void onEmptyStatement( int start, int end )
  {
  }

  @Override
  public void onEnumConstantName( int start, int end )
  {
  }

  @Override
  public void onEnumConstant( int start, int headerEnd, Position2 open, int nameStart, Position2 close, int end )
  {
    // Only constants with a body are linked, and close must then be non-null.
    if (open != null)
      LayoutSolver.markLink( open.getStart(), close.getEnd() );
  }

  @Override
  public void onEnumDeclaration( boolean member, List<? extends Position2> modifiers, Position2 start, Position2 name, int headerEnd, Position2 open, Position2 semicolon, Position2 close )
  {
    LayoutSolver.markLink( open.getStart(), close.getEnd() );
  }

  @Override
  public void onExpressionStatement( int start, int end, boolean expressionHasBody )
  {
  }

  @Override
  public void onFieldDeclaration( int start, int end )
  {
    LayoutSolver.markLeaf( start );
  }

  @Override
  public void onFor( int start, int keywordStart, int conditionStart, int conditionEnd, int bodyStart, int end )
  {
    // A for with no condition (negative conditionStart) is anchored from the keyword to its body
    // instead of spanned.
    if (conditionStart >= 0)
      LayoutSolver.markSpan( keywordStart, conditionStart, conditionEnd, bodyStart, end );
    else
      LayoutSolver.markAnchor( keywordStart, bodyStart, end );
  }

  @Override
  public void onIf( int start, int keywordStart, int conditionStart, int conditionEnd, int thenStart, int end )
  {
    LayoutSolver.markSpan( keywordStart, conditionStart, conditionEnd, thenStart, end );
  }

  @Override
  public void onImport( int start, int end )
  {
    LayoutSolver.markOpen( start );
  }

  @Override
  public void onInstanceInitializer( int start, int end )
  {
    // Unlike onBlockStatement, the group close runs from the initializer start rather than a brace
    // offset, and the start is also marked as a leaf.
    LayoutSolver.markGroupClose( start, end );
    LayoutSolver.markLeaf( start );
  }

  @Override
  public void onInterfaceDeclaration( boolean member, List<? extends Position2> modifiers, Position2 start, Position2 name, int headerEnd, Position2 open, Position2 close )
  {
    LayoutSolver.markLink( open.getStart(), close.getEnd() );
  }

  @Override
  public void onAnnotationElement( int start, int end )
  {
    LayoutSolver.markLeaf( start );
  }

  @Override
  public void onLambda( int start, int arrowEnd, int end )
  {
  }

  @Override
  public void onMethodDeclaration( boolean member, int start, List<? extends Position2> modifiers, Sequence2 returnType, Position2 name, List<? extends Sequence2> parameterTypes, int headerEnd, int bodyStart, int bodyEnd, int end )
  {
    // A method without a body (negative bodyStart) skips the link but is still marked as a leaf.
    if (bodyStart >= 0)
      LayoutSolver.markLink( bodyStart, bodyEnd );
    LayoutSolver.markLeaf( start );
  }

  @Override
  public void onPackageDeclaration( int start, Base name, int end )
  {
    LayoutSolver.markOpen( start );
  }

  @Override
  public void onReturn( int start, int end )
  {
  }

  @Override
  public void onStatement( int start, List<CommentNode> labels, int end, boolean inlined, boolean blockStatement )
  {
    // Marked as a leaf unless the statement is both inlined and a block statement.
    if (!blockStatement || !inlined)
      LayoutSolver.markLeaf( start );
  }

  @Override
  public void onStaticInitializer( int start, int end )
  {
    LayoutSolver.markGroupClose( start, end );
    LayoutSolver.markLeaf( start );
  }

  @Override
  public void onSwitch( int start, int keywordStart, Position2 open, int lastGroupEnd, Position2 close, int end )
  {
    // Anchored from the keyword to the open brace, ending at the statement end; lastGroupEnd is
    // not used.
    LayoutSolver.markAnchor( keywordStart, open.getStart(), end );
  }

  @Override
  public void onSynchronized( int start, int blockStart, int blockEnd, int end )
  {
    // Only the block's span is closed; start and end are not used.
    LayoutSolver.markGroupClose( blockStart, blockEnd );
  }

  @Override
  public void onThrow( int start, int end )
  {
  }

  @Override
  public void onTry( boolean hasFinally, int start, int keywordStart, int blockStart, int blockEnd, int firstHandlerStart, int end )
  {
    // The try block is anchored at the keyword. The handlers, from the first one to the end, are
    // linked only when a handler exists.
    LayoutSolver.markAnchor( keywordStart, blockStart, blockEnd );
    if (firstHandlerStart >= 0)
      LayoutSolver.markLink( firstHandlerStart, end );
  }

  @Override
  public void onWhile( int start, int keywordStart, int conditionStart, int conditionEnd, int bodyStart, int end )
  {
    // Unlike onFor, this does not check conditionStart, because a Java while always has a
    // condition.
    LayoutSolver.markSpan( keywordStart, conditionStart, conditionEnd, bodyStart, end );
  }

  @Override
  public void onSwitchExpression( int start, Position2 closeParen, Position2 open, int lastGroupEnd, Position2 close, int end )
  {
  }
}
