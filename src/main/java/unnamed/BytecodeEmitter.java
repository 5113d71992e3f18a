/*
 * Implements the ChangeListener callbacks by recording integer codes at source offsets through
 * MatchHistory, mostly addReverseLink at an element's start and addLink at its end. Several
 * handlers reuse others: annotation types go through onInterfaceDeclaration, anonymous classes and
 * enums through onClassDeclaration, instance and static initializers and synchronized through
 * onBlockStatement, and while through onFor. Enum constant names, imports and packages go through
 * emitSimpleOp. All recorded state lives in MatchHistory, and the class itself keeps only an empty
 * modifier list.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class BytecodeEmitter implements ChangeListener {
  /**
   * Empty modifier list that is handed to onClassDeclaration for anonymous classes.
   */
  private static final List<Position2> noArgs = Collections.emptyList();
  
  @Override
  public void onParentheses(List<Integer> openParenStarts, List<Integer> closeParenEnds) {
    // Every open-paren start gets a reverse link and every close-paren end gets a link, each with
    // its own fixed code; empty lists record nothing.
    for (Integer i : openParenStarts)
      MatchHistory.addReverseLink(i.intValue(), 235077632); 
    for (Integer i : closeParenEnds)
      MatchHistory.addLink(i.intValue(), 251658240); 
  }
  
  @Override
  public void onCompilationUnit(boolean packageOnly, Position2 first, Position2 last) {}
  
  @Override
  public void onAnnotationTypeDeclaration(boolean member, List<? extends Position2> modifiers, Position2 start, Position2 name, int headerEnd, Position2 open, Position2 close) {
    onInterfaceDeclaration(member, modifiers, start, name, headerEnd, open, close);
  }
  
  @Override
  public void onAnonymousClass(Position2 start, int headerEnd, Position2 open, int extendsAt, Position2 close) {
    // Because name is null, no name link is made. The start and end codes below are added on top
    // of the records onClassDeclaration made at the same offsets.
    onClassDeclaration(false, noArgs, true, start, null, headerEnd, open, extendsAt, close);
    MatchHistory.addReverseLink(start.getStart(), 503316480);
    MatchHistory.addLink(close.getEnd(), 520093696);
  }
  
  @Override
  public void onAssert(int start, int end) {
    MatchHistory.addReverseLink(start, 151060736);
    MatchHistory.addLink(end, 100663296);
  }
  
  @Override
  public void onBlock(Position2 open, int lastStatementStart, Position2 close, boolean blockFlag) {
    MatchHistory.addReverseLink(open.getStart(), 268435456);
    // The last statement is marked only when one exists (a negative index means none) and
    // blockFlag is false.
    if (lastStatementStart >= 0 && !blockFlag)
      MatchHistory.addReverseLink(lastStatementStart, 83886080); 
    MatchHistory.addReverseLink(close.getStart(), 268435456);
    // blockFlag decides how the closing brace is recorded: an extra reverse link at its start when
    // true, otherwise a link at its start.
    if (blockFlag) {
      MatchHistory.addReverseLink(close.getStart(), 553648128);
    } else {
      MatchHistory.addLink(close.getStart(), 67108864);
    } 
  }
  
  @Override
  public void onBlockStatement(int start, int braceStart, int end, boolean inlined, boolean blockFlag) {
    // Inlined statements and blockFlag statements record nothing. The three delegating callers
    // pass false for both flags, so they always record.
    if (inlined || blockFlag)
      return; 
    MatchHistory.addReverseLink(start, 151782272);
    MatchHistory.addLink(end, 100663296);
  }
  
  @Override
  public void onBreak(int start, int labelIndex, int end) {
    MatchHistory.addReverseLink(start, 151060736);
    // With a label, the code carries labelIndex from bit 16 up plus 0x400, so labelIndex 3 gives
    // 0xA030400. Without a label (negative index) the code is 0xA000100.
    MatchHistory.addReverseLink(start, 0xA000000 | ((labelIndex >= 0) ? (labelIndex << 16 | 0x400) : 256));
    MatchHistory.addLink(end, 100663296);
    MatchHistory.addLink(end, 369098752);
  }
  
  @Override
  public void onYield(int start, int end) {
    MatchHistory.addReverseLink(start, 151060736);
    MatchHistory.addReverseLink(start, 167776256);
    MatchHistory.addLink(end, 100663296);
    MatchHistory.addLink(end, 369098752);
  }
  
  @Override
  public void onCaseGroup(int start, int separatorStart, int end, boolean arrow, List<? extends Statement> statements) {
    MatchHistory.addReverseLink(start, 218107904);
    // Only an arrow case with a single statement gets a link at that statement's end, and
    // statements is read only when arrow is true.
    if (arrow && statements.size() == 1)
      MatchHistory.addLink(statements.get(0).getEnd(), 369098752); 
  }
  
  @Override
  public void onCatchOrFinally(boolean isFinally, int start, int blockStart, int blockEnd, int end) {
    // catch and finally get different start codes, and finally records a second code at the same
    // offset.
    if (!isFinally) {
      MatchHistory.addReverseLink(start, 136119296);
    } else {
      MatchHistory.addReverseLink(start, 134808320);
      MatchHistory.addReverseLink(start, 385884160);
    } 
  }
  
  @Override
  public void onClassDeclaration(boolean member, List<? extends Position2> modifiers, boolean anonymous, Position2 start, Position2 name, int headerEnd, Position2 open, int extendsAt, Position2 close) {
    if (name != null)
      MatchHistory.addReverseLink(name.getStart(), 570425344); 
    MatchHistory.addReverseLink(open.getStart(), 268435456);
    if (extendsAt >= 0)
      MatchHistory.addReverseLink(extendsAt, 285212672); 
    MatchHistory.addReverseLink(close.getStart(), 268435456);
    // The start code combines 0x20000000 for anonymous or 0x1000000 for named, plus 0x10000, plus
    // 0x500 with modifiers or 0x300 without. A named class with modifiers gives 0x1010500.
    MatchHistory.addReverseLink(start.getStart(), ((anonymous ? 536870912 : 16777216) | 0x10000 | (Parser.hasContent(modifiers) ? 1280 : 768)));
    MatchHistory.addLink(headerEnd, 50331648);
    MatchHistory.addLink(close.getEnd(), 100663296);
  }
  
  @Override
  public void onContinue(int start, int labelIndex, int end) {
    MatchHistory.addReverseLink(start, 151060736);
    // Same layout as onBreak but with base 0xB000000; without a label the code is 0xB000800.
    MatchHistory.addReverseLink(start, 0xB000000 | ((labelIndex >= 0) ? (labelIndex << 16 | 0x400) : 2048));
    MatchHistory.addLink(end, 100663296);
    MatchHistory.addLink(end, 369098752);
  }
  
  @Override
  public void onLocalVariableDeclaration(int start, int end) {
    MatchHistory.addReverseLink(start, 152371456);
    MatchHistory.addLink(end, 100663296);
  }
  
  @Override
  public void onDo(int start, int keywordStart, int bodyStart, int bodyEnd, int whileStart, int conditionStart, int conditionEnd, int end) {
    MatchHistory.addReverseLink(start, 151715977);
    MatchHistory.addLink(end, 117440512);
  }
  
  @Override
  public void onElsePart(int start, int conditionStart, int conditionEnd, int bodyStart, int end) {
    // An else with a condition gets 0x8000000|1508352, and one without gets 0x8000000|591104.
    // Nothing is recorded at the end.
    MatchHistory.addReverseLink(start, 0x8000000 | ((conditionStart >= 0) ? 1508352 : 591104));
  }
  
  @Override
  public void onEmptyStatement(int start, int end) {
    MatchHistory.addReverseLink(start, 151060736);
    MatchHistory.addLink(end, 100663296);
  }
  
  @Override
  public void onEnumConstantName(int start, int end) {
    emitSimpleOp(start, end);
  }
  
  @Override
  public void onEnumConstant(int start, int headerEnd, Position2 open, int nameStart, Position2 close, int end) {
    // Without a body, only the start gets a code. With a body, the braces, the name and the header
    // end are recorded much as for a class.
    if (open == null) {
      MatchHistory.addReverseLink(start, 151257600);
    } else {
      MatchHistory.addReverseLink(open.getStart(), 268435456);
      MatchHistory.addReverseLink(nameStart, 285212672);
      MatchHistory.addReverseLink(close.getStart(), 268435456);
      MatchHistory.addReverseLink(start, 16843520);
      MatchHistory.addLink(headerEnd, 50331648);
    } 
    MatchHistory.addLink(end, 100663296);
  }
  
  @Override
  public void onEnumDeclaration(boolean member, List<? extends Position2> modifiers, Position2 start, Position2 name, int headerEnd, Position2 open, Position2 semicolon, Position2 close) {
    // The semicolon after the constants is recorded only when present. The whole enum is then
    // recorded as a non-member class with no extends offset.
    if (semicolon != null) {
      MatchHistory.addReverseLink(semicolon.getStart(), 151257600);
      MatchHistory.addLink(semicolon.getEnd(), 100663296);
    } 
    onClassDeclaration(false, modifiers, false, start, name, headerEnd, open, -1, close);
  }
  
  @Override
  public void onExpressionStatement(int start, int end, boolean expressionHasBody) {
    // expressionHasBody adds 2816 instead of 256 to 0x9010000.
    MatchHistory.addReverseLink(start, 0x9010000 | (expressionHasBody ? 2816 : 256));
    MatchHistory.addLink(end, 100663296);
  }
  
  @Override
  public void onFieldDeclaration(int start, int end) {
    MatchHistory.addReverseLink(start, 151126528);
    MatchHistory.addLink(end, 100663296);
  }
  
  @Override
  public void onFor(int start, int keywordStart, int conditionStart, int conditionEnd, int bodyStart, int end) {
    MatchHistory.addReverseLink(start, 151650441);
    MatchHistory.addLink(end, 100663296);
  }
  
  @Override
  public void onIf(int start, int keywordStart, int conditionStart, int conditionEnd, int thenStart, int end) {
    MatchHistory.addReverseLink(start, 151520256);
    MatchHistory.addLink(end, 100663296);
  }
  
  @Override
  public void onImport(int start, int end) {
    emitSimpleOp(start, end);
  }
  
  /**
   * Shared start/end pair used for imports, package declarations and enum constant names. It is
   * static, so it can be called without an instance.
   */
  public static void emitSimpleOp(int start, int end) {
    MatchHistory.addReverseLink(start, 151257600);
    MatchHistory.addLink(end, 100663296);
  }
  
  @Override
  public void onInstanceInitializer(int start, int end) {
    // onBlockStatement ignores braceStart and uses only start and end, so the 0 here has no
    // effect.
    onBlockStatement(start, 0, end, false, false);
  }
  
  @Override
  public void onInterfaceDeclaration(boolean member, List<? extends Position2> modifiers, Position2 start, Position2 name, int headerEnd, Position2 open, Position2 close) {
    // name is dereferenced without a null check, so it must be non-null here, including for
    // annotation types routed in from onAnnotationTypeDeclaration.
    MatchHistory.addReverseLink(name.getStart(), 570425344);
    MatchHistory.addReverseLink(open.getStart(), 268435456);
    MatchHistory.addReverseLink(close.getStart(), 268435456);
    MatchHistory.addReverseLink(start.getStart(), 16844032);
    MatchHistory.addLink(headerEnd, 50331648);
    MatchHistory.addLink(close.getEnd(), 100663296);
  }
  
  @Override
  public void onAnnotationElement(int start, int end) {
    MatchHistory.addReverseLink(start, 16778752);
    MatchHistory.addLink(end, 33554432);
  }
  
  @Override
  public void onLambda(int start, int arrowEnd, int end) {
    MatchHistory.addReverseLink(start, 536871938);
    MatchHistory.addLink(arrowEnd, 50331648);
    MatchHistory.addLink(end, 100663296);
  }
  
  @Override
  public void onMethodDeclaration(boolean member, int start, List<? extends Position2> modifiers, Sequence2 returnType, Position2 name, List<? extends Sequence2> parameterTypes, int headerEnd, int bodyStart, int bodyEnd, int end) {
    if (name != null)
      MatchHistory.addReverseLink(name.getStart(), 570425344); 
    boolean hasModifiers = Parser.hasContent(modifiers);
    // The start code is 0x1000600 with modifiers and 0x1000402 without.
    MatchHistory.addReverseLink(start, 0x1000000 | (hasModifiers ? 1536 : 1024) | (hasModifiers ? 0 : 2));
    // A negative bodyStart means no body, and then only one link is made, at end, with a different
    // code and no header-end link.
    if (bodyStart >= 0) {
      MatchHistory.addLink(headerEnd, 50331648);
      MatchHistory.addLink(end, 100663296);
    } else {
      MatchHistory.addLink(end, 33554432);
    } 
  }
  
  @Override
  public void onPackageDeclaration(int start, Base name, int end) {
    emitSimpleOp(start, end);
  }
  
  @Override
  public void onReturn(int start, int end) {
    MatchHistory.addReverseLink(start, 151060736);
    MatchHistory.addReverseLink(start, 167772672);
    MatchHistory.addLink(end, 100663296);
    MatchHistory.addLink(end, 369098752);
  }
  
  @Override
  public void onStatement(int start, List<CommentNode> labels, int end, boolean inlined, boolean blockStatement) {
    if (labels != null) {
      // Only labelled statements (labels non-null) get the start/end pair. The 3072 bit is used
      // only when both inlined and blockStatement are true; inlined alone gives 0x9140804.
      MatchHistory.addReverseLink(start, 0x9140000 | ((inlined & blockStatement) ? 3072 : 2048) | 0x4);
      MatchHistory.addLink(end, 100663296);
    } 
    // An inlined statement that is not a block statement gets the same code onBlock uses for a
    // last statement.
    if (inlined && !blockStatement)
      MatchHistory.addReverseLink(start, 83886080); 
  }
  
  @Override
  public void onStaticInitializer(int start, int end) {
    onBlockStatement(start, 0, end, false, false);
  }
  
  @Override
  public void onSwitch(int start, int keywordStart, Position2 open, int lastGroupEnd, Position2 close, int end) {
    MatchHistory.addReverseLink(open.getStart(), 268435456);
    MatchHistory.addReverseLink(close.getStart(), 268435456);
    // The end of the last case group is linked only when a group exists (a negative value means
    // none).
    if (lastGroupEnd >= 0)
      MatchHistory.addLink(lastGroupEnd, 352321536); 
    MatchHistory.addReverseLink(start, 151782225);
    MatchHistory.addLink(end, 100663296);
  }
  
  @Override
  public void onSynchronized(int start, int blockStart, int blockEnd, int end) {
    onBlockStatement(start, 0, end, false, false);
  }
  
  @Override
  public void onThrow(int start, int end) {
    MatchHistory.addReverseLink(start, 152043776);
    MatchHistory.addLink(end, 100663296);
  }
  
  @Override
  public void onTry(boolean hasFinally, int start, int keywordStart, int blockStart, int blockEnd, int firstHandlerStart, int end) {
    // hasFinally sets bit 0x20, giving 0x90C04A0 instead of 0x90C0480.
    MatchHistory.addReverseLink(start, 0x90C0480 | (hasFinally ? 32 : 0));
    MatchHistory.addLink(end, 100663296);
  }
  
  @Override
  public void onWhile(int start, int keywordStart, int conditionStart, int conditionEnd, int bodyStart, int end) {
    // Loops share onFor's records, and onFor does not use the condition and body offsets.
    onFor(start, keywordStart, conditionStart, conditionEnd, bodyStart, end);
  }
  
  @Override
  public void onSwitchExpression(int start, Position2 closeParen, Position2 open, int lastGroupEnd, Position2 close, int end) {
    MatchHistory.addReverseLink(open.getStart(), 268435456);
    MatchHistory.addReverseLink(close.getStart(), 268435456);
    if (lastGroupEnd >= 0)
      MatchHistory.addLink(lastGroupEnd, 352321536); 
    // Unlike onSwitch, this also links the start of the closing parenthesis, using the same code
    // applied at header ends elsewhere.
    MatchHistory.addReverseLink(start, 537268817);
    MatchHistory.addLink(closeParen.getStart(), 50331648);
    MatchHistory.addLink(end, 100663296);
  }
}
