package unnamed;

import java.util.Collections;
import java.util.List;

public class BytecodeEmitter implements ChangeListener {
  private static final List<Position2> noArgs = Collections.emptyList();
  
  @Override
  public void onParentheses(List<Integer> indexes, List<Integer> jumps) {
    for (Integer i : indexes)
      MatchHistory.addReverseLink(i.intValue(), 235077632); 
    for (Integer i : jumps)
      MatchHistory.addLink(i.intValue(), 251658240); 
  }
  
  @Override
  public void onCompilationUnit(boolean flag, Position2 a, Position2 b) {}
  
  @Override
  public void onAnnotationTypeDeclaration(boolean hasElse, List<? extends Position2> elseifs, Position2 position, Position2 condition, int altOffset, Position2 elseifPos, Position2 body) {
    onInterfaceDeclaration(hasElse, elseifs, position, condition, altOffset, elseifPos, body);
  }
  
  @Override
  public void onAnonymousClass(Position2 array, int varIndex, Position2 from, int stepVar, Position2 to) {
    onClassDeclaration(false, noArgs, true, array, null, varIndex, from, stepVar, to);
    MatchHistory.addReverseLink(array.getStart(), 503316480);
    MatchHistory.addLink(to.getEnd(), 520093696);
  }
  
  @Override
  public void onAssert(int arrayVar, int indexVar) {
    MatchHistory.addReverseLink(arrayVar, 151060736);
    MatchHistory.addLink(indexVar, 100663296);
  }
  
  @Override
  public void onBlock(Position2 position, int method, Position2 operator, boolean hasArgs) {
    MatchHistory.addReverseLink(position.getStart(), 268435456);
    if (method >= 0 && !hasArgs)
      MatchHistory.addReverseLink(method, 83886080); 
    MatchHistory.addReverseLink(operator.getStart(), 268435456);
    if (hasArgs) {
      MatchHistory.addReverseLink(operator.getStart(), 553648128);
    } else {
      MatchHistory.addLink(operator.getStart(), 67108864);
    } 
  }
  
  @Override
  public void onBlockStatement(int position, int method, int operator, boolean method2, boolean hasArgs) {
    if (method2 || hasArgs)
      return; 
    MatchHistory.addReverseLink(position, 151782272);
    MatchHistory.addLink(operator, 100663296);
  }
  
  @Override
  public void onBreak(int position, int method, int operator) {
    MatchHistory.addReverseLink(position, 151060736);
    MatchHistory.addReverseLink(position, 0xA000000 | ((method >= 0) ? (method << 16 | 0x400) : 256));
    MatchHistory.addLink(operator, 100663296);
    MatchHistory.addLink(operator, 369098752);
  }
  
  @Override
  public void onYield(int position, int method) {
    MatchHistory.addReverseLink(position, 151060736);
    MatchHistory.addReverseLink(position, 167776256);
    MatchHistory.addLink(method, 100663296);
    MatchHistory.addLink(method, 369098752);
  }
  
  @Override
  public void onCaseGroup(int operator, int section, int start, boolean method, List<? extends Statement> stop) {
    MatchHistory.addReverseLink(operator, 218107904);
    if (method && stop.size() == 1)
      MatchHistory.addLink(stop.get(0).getEnd(), 369098752); 
  }
  
  @Override
  public void onCatchOrFinally(boolean state, int position, int method, int operator, int method2) {
    if (!state) {
      MatchHistory.addReverseLink(position, 136119296);
    } else {
      MatchHistory.addReverseLink(position, 134808320);
      MatchHistory.addReverseLink(position, 385884160);
    } 
  }
  
  @Override
  public void onClassDeclaration(boolean state, List<? extends Position2> elseifs, boolean arg2, Position2 start, Position2 condition, int op, Position2 body, int method, Position2 position2) {
    if (condition != null)
      MatchHistory.addReverseLink(condition.getStart(), 570425344); 
    MatchHistory.addReverseLink(body.getStart(), 268435456);
    if (method >= 0)
      MatchHistory.addReverseLink(method, 285212672); 
    MatchHistory.addReverseLink(position2.getStart(), 268435456);
    MatchHistory.addReverseLink(start.getStart(), ((arg2 ? 536870912 : 16777216) | 0x10000 | (Parser.hasContent(elseifs) ? 1280 : 768)));
    MatchHistory.addLink(op, 50331648);
    MatchHistory.addLink(position2.getEnd(), 100663296);
  }
  
  @Override
  public void onContinue(int position, int method, int operator) {
    MatchHistory.addReverseLink(position, 151060736);
    MatchHistory.addReverseLink(position, 0xB000000 | ((method >= 0) ? (method << 16 | 0x400) : 2048));
    MatchHistory.addLink(operator, 100663296);
    MatchHistory.addLink(operator, 369098752);
  }
  
  @Override
  public void onLocalVariableDeclaration(int position, int method) {
    MatchHistory.addReverseLink(position, 152371456);
    MatchHistory.addLink(method, 100663296);
  }
  
  @Override
  public void onDo(int position, int method, int operator, int method2, int array, int varIndex, int method3, int operator2) {
    MatchHistory.addReverseLink(position, 151715977);
    MatchHistory.addLink(operator2, 117440512);
  }
  
  @Override
  public void onElsePart(int position, int method, int operator, int method2, int array) {
    MatchHistory.addReverseLink(position, 0x8000000 | ((method >= 0) ? 1508352 : 591104));
  }
  
  @Override
  public void onEmptyStatement(int position, int method) {
    MatchHistory.addReverseLink(position, 151060736);
    MatchHistory.addLink(method, 100663296);
  }
  
  @Override
  public void onEnumConstantName(int position, int method) {
    emitSimpleOp(position, method);
  }
  
  @Override
  public void onEnumConstant(int position, int method, Position2 operator, int method2, Position2 array, int varIndex) {
    if (operator == null) {
      MatchHistory.addReverseLink(position, 151257600);
    } else {
      MatchHistory.addReverseLink(operator.getStart(), 268435456);
      MatchHistory.addReverseLink(method2, 285212672);
      MatchHistory.addReverseLink(array.getStart(), 268435456);
      MatchHistory.addReverseLink(position, 16843520);
      MatchHistory.addLink(method, 50331648);
    } 
    MatchHistory.addLink(varIndex, 100663296);
  }
  
  @Override
  public void onEnumDeclaration(boolean flag, List<? extends Position2> list1, Position2 pos2, Position2 pos3, int arg, Position2 pos4, Position2 pos5, Position2 pos6) {
    if (pos5 != null) {
      MatchHistory.addReverseLink(pos5.getStart(), 151257600);
      MatchHistory.addLink(pos5.getEnd(), 100663296);
    } 
    onClassDeclaration(false, list1, false, pos2, pos3, arg, pos4, -1, pos6);
  }
  
  @Override
  public void onExpressionStatement(int position, int method, boolean is) {
    MatchHistory.addReverseLink(position, 0x9010000 | (is ? 2816 : 256));
    MatchHistory.addLink(method, 100663296);
  }
  
  @Override
  public void onFieldDeclaration(int position, int method) {
    MatchHistory.addReverseLink(position, 151126528);
    MatchHistory.addLink(method, 100663296);
  }
  
  @Override
  public void onFor(int position, int method, int operator, int method2, int array, int varIndex) {
    MatchHistory.addReverseLink(position, 151650441);
    MatchHistory.addLink(varIndex, 100663296);
  }
  
  @Override
  public void onIf(int position, int method, int operator, int method2, int array, int varIndex) {
    MatchHistory.addReverseLink(position, 151520256);
    MatchHistory.addLink(varIndex, 100663296);
  }
  
  @Override
  public void onImport(int position, int method) {
    emitSimpleOp(position, method);
  }
  
  public static void emitSimpleOp(int position, int method) {
    MatchHistory.addReverseLink(position, 151257600);
    MatchHistory.addLink(method, 100663296);
  }
  
  @Override
  public void onInstanceInitializer(int position, int method) {
    onBlockStatement(position, 0, method, false, false);
  }
  
  @Override
  public void onInterfaceDeclaration(boolean hasElse, List<? extends Position2> elseifs, Position2 start, Position2 condition, int op, Position2 body, Position2 position) {
    MatchHistory.addReverseLink(condition.getStart(), 570425344);
    MatchHistory.addReverseLink(body.getStart(), 268435456);
    MatchHistory.addReverseLink(position.getStart(), 268435456);
    MatchHistory.addReverseLink(start.getStart(), 16844032);
    MatchHistory.addLink(op, 50331648);
    MatchHistory.addLink(position.getEnd(), 100663296);
  }
  
  @Override
  public void onAnnotationElement(int position, int method) {
    MatchHistory.addReverseLink(position, 16778752);
    MatchHistory.addLink(method, 33554432);
  }
  
  @Override
  public void onLambda(int position, int method, int operator) {
    MatchHistory.addReverseLink(position, 536871938);
    MatchHistory.addLink(method, 50331648);
    MatchHistory.addLink(operator, 100663296);
  }
  
  @Override
  public void onMethodDeclaration(boolean hasElse, int position, List<? extends Position2> elseifs, Sequence2 condition, Position2 start, List<? extends Sequence2> elifs, int body, int dataVar, int stackVar, int unused) {
    if (start != null)
      MatchHistory.addReverseLink(start.getStart(), 570425344); 
    boolean hasEntries = Parser.hasContent(elseifs);
    MatchHistory.addReverseLink(position, 0x1000000 | (hasEntries ? 1536 : 1024) | (hasEntries ? 0 : 2));
    if (dataVar >= 0) {
      MatchHistory.addLink(body, 50331648);
      MatchHistory.addLink(unused, 100663296);
    } else {
      MatchHistory.addLink(unused, 33554432);
    } 
  }
  
  @Override
  public void onPackageDeclaration(int varIndex, Base typeInfo, int varIndex2) {
    emitSimpleOp(varIndex, varIndex2);
  }
  
  @Override
  public void onReturn(int position, int method) {
    MatchHistory.addReverseLink(position, 151060736);
    MatchHistory.addReverseLink(position, 167772672);
    MatchHistory.addLink(method, 100663296);
    MatchHistory.addLink(method, 369098752);
  }
  
  @Override
  public void onStatement(int position, List<CommentNode> list1, int arg, boolean of, boolean paramBoolean3) {
    if (list1 != null) {
      MatchHistory.addReverseLink(position, 0x9140000 | ((of & paramBoolean3) ? 3072 : 2048) | 0x4);
      MatchHistory.addLink(arg, 100663296);
    } 
    if (of && !paramBoolean3)
      MatchHistory.addReverseLink(position, 83886080); 
  }
  
  @Override
  public void onStaticInitializer(int position, int method) {
    onBlockStatement(position, 0, method, false, false);
  }
  
  @Override
  public void onSwitch(int position, int method, Position2 operator, int method2, Position2 array, int varIndex) {
    MatchHistory.addReverseLink(operator.getStart(), 268435456);
    MatchHistory.addReverseLink(array.getStart(), 268435456);
    if (method2 >= 0)
      MatchHistory.addLink(method2, 352321536); 
    MatchHistory.addReverseLink(position, 151782225);
    MatchHistory.addLink(varIndex, 100663296);
  }
  
  @Override
  public void onSynchronized(int position, int method, int operator, int method2) {
    onBlockStatement(position, 0, method2, false, false);
  }
  
  @Override
  public void onThrow(int position, int method) {
    MatchHistory.addReverseLink(position, 152043776);
    MatchHistory.addLink(method, 100663296);
  }
  
  @Override
  public void onTry(boolean hasBody, int position, int method, int operator, int method2, int array, int start) {
    MatchHistory.addReverseLink(position, 0x90C0480 | (hasBody ? 32 : 0));
    MatchHistory.addLink(start, 100663296);
  }
  
  @Override
  public void onWhile(int position, int method, int operator, int method2, int array, int index) {
    onFor(position, method, operator, method2, array, index);
  }
  
  @Override
  public void onSwitchExpression(int position, Position2 operator, Position2 array, int varIndex, Position2 end, int end2) {
    MatchHistory.addReverseLink(array.getStart(), 268435456);
    MatchHistory.addReverseLink(end.getStart(), 268435456);
    if (varIndex >= 0)
      MatchHistory.addLink(varIndex, 352321536); 
    MatchHistory.addReverseLink(position, 537268817);
    MatchHistory.addLink(operator.getStart(), 50331648);
    MatchHistory.addLink(end2, 100663296);
  }
}
