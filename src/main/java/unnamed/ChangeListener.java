package unnamed;

import java.util.List;

public interface ChangeListener {
   /** The start offsets of every opening and the end offsets of every closing parenthesis of the compilation unit. */
   void onParentheses(List<Integer> indexLists, List<Integer> indexListss);

   void onCompilationUnit(boolean pairFlag, Position2 fn, Position2 fns);

   void onAnnotationTypeDeclaration(boolean flag, List<? extends Position2> groupList, Position2 first, Position2 second, int stateP, Position2 n1, Position2 n2);

   void onAnonymousClass(Position2 fn, int st, Position2 fns, int stes, Position2 ns);

   void onAssert(int pb, int b);

   /** A braced block of statements, also the body of a block lambda. */
   void onBlock(Position2 target, int flagOne, Position2 targetdff,  boolean useB);

   void onBlockStatement(int x, int y, int z, boolean bi, boolean k);

   void onBreak(int a, int b, int c);

   void onYield(int a, int b);

   void onCaseGroup(int inner, int e, int r, boolean f, List<? extends Statement> nodes);

   /** A catch clause or the finally clause of a try statement. */
   void onCatchOrFinally(boolean flag, int d, int p, int n_3, int n_5);

   void onClassDeclaration(boolean pairFlag, List<? extends Position2> groupList, boolean resumeFlag, Position2 first, Position2 second, int paramState, Position2 n1, int paramStete, Position2 ni);

   void onContinue(int x, int y, int z);

   void onLocalVariableDeclaration(int a, int b);

   void onDo(int runsDfv, int runsDfvDf, int runsNss, int runsZbb, int cc, int iii, int yig, int p);

   /** An else or else-if part of an if statement. */
   void onElsePart(int qi, int qw, int qs, int listSize, int listSezd);

   void onEmptyStatement(int a, int b);

   /** The name of an enum constant that has no class body. */
   void onEnumConstantName(int a, int b);

   void onEnumConstant(int pidx, int scope, Position2 target, int step, Position2 unuSed, int depth);

   void onEnumDeclaration(boolean pathFlag, List<? extends Position2> path, Position2 leftt, Position2 unused, int scopedx, Position2 scopeMostx, Position2 scopeMos, Position2 leftx);

   void onExpressionStatement(int resultx, int leftVall, boolean flags);

   void onFieldDeclaration(int entSz, int cretent);

   void onFor(int createdsx, int potentialss, int doneseq, int sNzZZZ, int orky, int cedccc);

   void onIf(int ddd, int dtt, int four, int lexx, int eff, int eff3s);

   void onImport(int ddddd, int bbb);

   void onInstanceInitializer(int afasf, int fed);

   void onInterfaceDeclaration(boolean valueASsk, List<? extends Position2> expems, Position2 isesss, Position2 expuds, int initte, Position2 exprj, Position2 exprs);

   /** An annotation type element, or a lone semicolon in an interface or annotation type body. */
   void onAnnotationElement(int apt, int m);

   void onLambda(int sss, int stack, int found);

   /** A method or constructor declaration. */
   void onMethodDeclaration(boolean resumei, int unusedi, List<? extends Position2> mopst, Sequence2 neww, Position2 pfx, List<? extends Sequence2> pfxss, int depth, int depthed, int originNode, int openNode);

   void onPackageDeclaration(int idx, Base base, int minidx);

   void onReturn(int mmf, int mmf2);

   /** Follows the event of every statement (and type declaration) node. */
   void onStatement(int everyNfa, List<CommentNode> everyNfaTerms, int everyNfad, boolean netyrbb, boolean netyrb);

   void onStaticInitializer(int uid, int max);

   void onSwitch(int fila, int autoProjx, Position2 eent, int cnfg, Position2 pushd, int pushef);

   void onSynchronized(int startCret, int earlyTmp, int intVacc, int i);

   void onThrow(int y, int x);

   void onTry(boolean extap, int aii, int ajj, int akk, int jj, int ii, int kk);

   void onWhile(int conn, int oendff, int endN, int endff, int endd, int endc);

   void onSwitchExpression(int index, Position2 fap, Position2 lptxrr, int shdtxrr, Position2 lptxrrh, int ftmm);

}
