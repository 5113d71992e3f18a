package unnamed;

import java.util.List;

public interface ChangeListener {
   /** The start offsets of every opening and the end offsets of every closing parenthesis of the compilation unit. */
   void onParentheses(List<Integer> openParenStarts, List<Integer> closeParenEnds);

   void onCompilationUnit(boolean packageOnly, Position2 first, Position2 last);

   void onAnnotationTypeDeclaration(boolean member, List<? extends Position2> modifiers, Position2 start, Position2 name, int headerEnd, Position2 open, Position2 close);

   void onAnonymousClass(Position2 start, int headerEnd, Position2 open, int extendsAt, Position2 close);

   void onAssert(int start, int end);

   /** A braced block of statements, also the body of a block lambda. */
   void onBlock(Position2 open, int lastStatementStart, Position2 close,  boolean blockFlag);

   void onBlockStatement(int start, int braceStart, int end, boolean inlined, boolean blockFlag);

   void onBreak(int start, int labelIndex, int end);

   void onYield(int start, int end);

   void onCaseGroup(int start, int separatorStart, int end, boolean arrow, List<? extends Statement> statements);

   /** A catch clause or the finally clause of a try statement. */
   void onCatchOrFinally(boolean isFinally, int start, int blockStart, int blockEnd, int end);

   void onClassDeclaration(boolean member, List<? extends Position2> modifiers, boolean anonymous, Position2 start, Position2 name, int headerEnd, Position2 open, int extendsAt, Position2 close);

   void onContinue(int start, int labelIndex, int end);

   void onLocalVariableDeclaration(int start, int end);

   void onDo(int start, int keywordStart, int bodyStart, int bodyEnd, int whileStart, int conditionStart, int conditionEnd, int end);

   /** An else or else-if part of an if statement. */
   void onElsePart(int start, int conditionStart, int conditionEnd, int bodyStart, int end);

   void onEmptyStatement(int start, int end);

   /** The name of an enum constant that has no class body. */
   void onEnumConstantName(int start, int end);

   void onEnumConstant(int start, int headerEnd, Position2 open, int nameStart, Position2 close, int end);

   void onEnumDeclaration(boolean member, List<? extends Position2> modifiers, Position2 start, Position2 name, int headerEnd, Position2 open, Position2 semicolon, Position2 close);

   void onExpressionStatement(int start, int end, boolean expressionHasBody);

   void onFieldDeclaration(int start, int end);

   void onFor(int start, int keywordStart, int conditionStart, int conditionEnd, int bodyStart, int end);

   void onIf(int start, int keywordStart, int conditionStart, int conditionEnd, int thenStart, int end);

   void onImport(int start, int end);

   void onInstanceInitializer(int start, int end);

   void onInterfaceDeclaration(boolean member, List<? extends Position2> modifiers, Position2 start, Position2 name, int headerEnd, Position2 open, Position2 close);

   /** An annotation type element, or a lone semicolon in an interface or annotation type body. */
   void onAnnotationElement(int start, int end);

   void onLambda(int start, int arrowEnd, int end);

   /** A method or constructor declaration. */
   void onMethodDeclaration(boolean member, int start, List<? extends Position2> modifiers, Sequence2 returnType, Position2 name, List<? extends Sequence2> parameterTypes, int headerEnd, int bodyStart, int bodyEnd, int end);

   void onPackageDeclaration(int start, Base name, int end);

   void onReturn(int start, int end);

   /** Follows the event of every statement (and type declaration) node. */
   void onStatement(int start, List<CommentNode> labels, int end, boolean inlined, boolean blockStatement);

   void onStaticInitializer(int start, int end);

   void onSwitch(int start, int keywordStart, Position2 open, int lastGroupEnd, Position2 close, int end);

   void onSynchronized(int start, int blockStart, int blockEnd, int end);

   void onThrow(int start, int end);

   void onTry(boolean hasFinally, int start, int keywordStart, int blockStart, int blockEnd, int firstHandlerStart, int end);

   void onWhile(int start, int keywordStart, int conditionStart, int conditionEnd, int bodyStart, int end);

   void onSwitchExpression(int start, Position2 closeParen, Position2 open, int lastGroupEnd, Position2 close, int end);

}
